/*
 * Parsed recommendation list in which body is a list of lists, so items arrive grouped; each
 * BodyBean carries a title and a path.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 猜你喜欢
 */
public class GuessLikeInfo {
    public String status;
    public String msg;
    public List<List<BodyBean>> body;

    public static class BodyBean {
        public String title;
        public String path;
    }
}
