package com.torlelio.yydj.info;

import java.util.List;

/**
 * 报名状态，skipStatus 决定点开课程后去哪一页
 */
public class ApplyInfo {
    private String status;
    private String msg;
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int skipStatus;

        public int getSkipStatus() {
            return skipStatus;
        }
    }
}
