/*
 * Parsed column intro: each BodyBean holds two titles, title and title1, plus context text, an
 * image and a share link.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 订阅专栏介绍
 */
public class SubscribeInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String title1;
        public String context;
        public String img;
        public String shareUrl;
    }
}
