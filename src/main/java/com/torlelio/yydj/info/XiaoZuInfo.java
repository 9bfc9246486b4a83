/*
 * Response holder for groups: each entry has sid, name, intro and the long fields isMember and
 * isInvitation.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class XiaoZuInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public long sid;
        public String name;
        public String intro;
        public long isMember;
        public long isInvitation;
    }
}
