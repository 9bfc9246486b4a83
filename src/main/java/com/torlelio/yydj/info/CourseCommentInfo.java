/*
 * Parsed page of course comments: body holds BodyBean entries, each with a total page count and
 * that page's comments as ObjsBean, and each comment carries its sender in SendUserBean. Fields
 * are private and read through getters. Only zanNum and zanStatus have setters, so a caller can
 * update those two values on a shown comment without reloading the page.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 课程评论（分页）
 */
public class CourseCommentInfo {
    private String status;
    public String msg;
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * totalPage counts pages, not comments; the comments on this page are the entries in objs.
         */
        private int totalPage;
        private List<ObjsBean> objs;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ObjsBean> getObjs() {
            return objs;
        }

        public static class ObjsBean {
            private String cid;
            private String content;
            private String time;
            private int zanNum;
            private int zanStatus;
            private SendUserBean sendUser;

            public String getCid() {
                return cid;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public int getZanNum() {
                return zanNum;
            }

            /**
             * This and setZanStatus are the only setters in the comment bean, so the shown count
             * can change locally; nothing in this class sends the change anywhere.
             */
            public void setZanNum(int zanNum) {
                this.zanNum = zanNum;
            }

            public int getZanStatus() {
                return zanStatus;
            }

            public void setZanStatus(int zanStatus) {
                this.zanStatus = zanStatus;
            }

            public SendUserBean getSendUser() {
                return sendUser;
            }

            public static class SendUserBean {
                /**
                 * uid is a long, while the comment's own id, cid, is a string.
                 */
                private long uid;
                private String userName;
                private String userImg;

                public long getUid() {
                    return uid;
                }

                public String getUserName() {
                    return userName;
                }

                public String getUserImg() {
                    return userImg;
                }
            }
        }
    }
}
