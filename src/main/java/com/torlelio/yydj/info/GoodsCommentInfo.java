/*
 * Holds paged evaluation data behind getters and setters. The outer class carries status, message,
 * four version strings and a list of BodyEntity pages, and each page carries counters and a list
 * of ObjsEntity evaluations. Setters assign the passed reference directly and getters return that
 * same reference, so lists are shared with the caller and not copied. Fields that are never set
 * keep Java defaults: null for objects and 0 for ints. Every nested class is static.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentInfo {
    private String status;
    private String msg;

    public void setANDROID_VERSION(String ANDROID_VERSION) {
        this.ANDROID_VERSION = ANDROID_VERSION;
    }

    public void setANDROID_VERSION_CODE(String ANDROID_VERSION_CODE) {
        this.ANDROID_VERSION_CODE = ANDROID_VERSION_CODE;
    }

    public void setIOS_VERSION(String IOS_VERSION) {
        this.IOS_VERSION = IOS_VERSION;
    }

    public void setIOS_VERSION_CODE(String IOS_VERSION_CODE) {
        this.IOS_VERSION_CODE = IOS_VERSION_CODE;
    }

    /**
     * These fields come after their accessors; Java resolves instance fields regardless of
     * declaration order, so moving them changes nothing.
     */
    private String IOS_VERSION_CODE;
    private String IOS_VERSION;
    private String ANDROID_VERSION_CODE;
    private String ANDROID_VERSION;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getBody.
     */
    public void setBody(List<BodyEntity> body) {
        this.body = body;
    }

    /**
     * Null until setBody is called, so getBody can return null.
     */
    private List<BodyEntity> body;

    public String getANDROID_VERSION() {
        return ANDROID_VERSION;
    }

    public String getANDROID_VERSION_CODE() {
        return ANDROID_VERSION_CODE;
    }

    public String getIOS_VERSION() {
        return IOS_VERSION;
    }

    public String getIOS_VERSION_CODE() {
        return IOS_VERSION_CODE;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public List<BodyEntity> getBody() {
        return body;
    }

    /**
     * The page counters are plain ints with no check tying them together. A currentPage above
     * totalPage, or a rows count that differs from the size of objs, is kept as given.
     */
    public static class BodyEntity {
        private int currentPage;

        private int pageSize;
        private int rows;
        private int totalPage;
        private List<ObjsEntity> objs;

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setObjs(List<ObjsEntity> objs) {
            this.objs = objs;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getRows() {
            return rows;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Returns the list passed to setObjs, or null if it was never set.
         */
        public List<ObjsEntity> getObjs() {
            return objs;
        }

        /**
         * One evaluation; every field except imgs is private and reached only through its
         * accessors.
         */
        public static class ObjsEntity {
            private String evaluatesAddTime;
            private int evaluatesDescription;
            private String evaluatesGoodsSpec;
            private int evaluatesId;
            private String evaluatesInfo;
            private String trueName;
            private String user_img;
            private int userid;
            /**
             * Public and without a getter or setter, unlike the other fields, so it is read and
             * written directly and stays null until assigned.
             */
            public ArrayList<String> imgs;

            public void setEvaluatesAddTime(String evaluatesAddTime) {
                this.evaluatesAddTime = evaluatesAddTime;
            }

            public void setEvaluatesDescription(int evaluatesDescription) {
                this.evaluatesDescription = evaluatesDescription;
            }

            public void setEvaluatesGoodsSpec(String evaluatesGoodsSpec) {
                this.evaluatesGoodsSpec = evaluatesGoodsSpec;
            }

            public void setEvaluatesId(int evaluatesId) {
                this.evaluatesId = evaluatesId;
            }

            public void setEvaluatesInfo(String evaluatesInfo) {
                this.evaluatesInfo = evaluatesInfo;
            }



            public void setTrueName(String trueName) {
                this.trueName = trueName;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getEvaluatesAddTime() {
                return evaluatesAddTime;
            }

            /**
             * Returns 0 when never set, since int fields default to zero.
             */
            public int getEvaluatesDescription() {
                return evaluatesDescription;
            }

            public String getEvaluatesGoodsSpec() {
                return evaluatesGoodsSpec;
            }

            public int getEvaluatesId() {
                return evaluatesId;
            }

            public String getEvaluatesInfo() {
                return evaluatesInfo;
            }



            public String getTrueName() {
                return trueName;
            }

            public String getUser_img() {
                return user_img;
            }

            public int getUserid() {
                return userid;
            }

        }
    }
}
