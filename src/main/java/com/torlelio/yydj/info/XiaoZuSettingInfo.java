/*
 * Response holder for group settings: each entry has name, intro, cover, headPortrait, images,
 * invitation and standard strings, an int nextPage, and a member list of image strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class XiaoZuSettingInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String name;
        public String intro;
        public String cover;
        public String headPortrait;
        public String images;
        public String invitation;
        public String standard;
        public int nextPage;
        public List<MembersBean> members;
    }

    public static class MembersBean {
        public String images;
    }
}
