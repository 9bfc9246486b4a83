/*
 * Parsed intro: each BodyBean has a title, context text, an image, a price kept as a string and an
 * int type.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SignIntroInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String context;
        public String img;
        public String price;
        public int type;
    }
}
