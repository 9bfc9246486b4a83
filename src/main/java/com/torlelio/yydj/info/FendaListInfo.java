/*
 * Models a paged reply in which each BodyEntity carries paging counters and an objs list of
 * ObjsEntity records. It also holds its own single-item fields: fid, title, zan, listen, aUser and
 * qUser. Each ObjsEntity reuses the AUserEntity and QUserEntity types for its two users. All
 * nested classes are static, so none needs an enclosing instance.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class FendaListInfo {
    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public int totalPage;
        public int pageSize;
        public int zan;
        public int listen;
        public String title;
        public int rows;
        public AUserEntity aUser;
        public int fid;
        public QUserEntity qUser;
        public int currentPage;
        public List<ObjsEntity> objs;

        /**
         * Same shape as QUserEntity plus a title field.
         */
        public static class AUserEntity {
            public String userName;
            public int uid;
            public String userImg;
            public String title;
        }

        public static class QUserEntity {
            public String userName;
            public int uid;
            public String userImg;
        }

        public static class ObjsEntity {
            public int zan;
            public int listen;
            /**
             * A long, while the counters beside it are ints.
             */
            public long price;
            public String question;
            public AUserEntity aUser;
            public String addTime;
            public String videoTime;
            public int fid;
            /**
             * Kept as a string, not a number.
             */
            public String status;
            public QUserEntity qUser;
        }
    }
}
