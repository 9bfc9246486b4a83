/*
 * Holds paged comment data: each BodyEntity carries page counters and a list of ObjsEntity
 * comments, and each comment has a sender record and a reply user record. All nested classes are
 * static, so they can be created without an outer instance.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class GoodsCommentBean {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public int currentPage;

        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsEntity> objs;

        public static class ObjsEntity {
            public int cid;
            public int zanNum;
            /**
             * Declared as Object, so any value type is accepted and a reader must check it before
             * casting.
             */
            public Object type;
            public String content;
            public String time;
            public int zanStatus;
            public SendUserEntity sendUser;
            public ReplyUserEntity replyUser;

            public static class SendUserEntity {
                public int uid;
                public String userName;
                public String userImg;
            }

            public static class ReplyUserEntity {
                public int uid;
                public String userName;
                public String userImg;
            }
        }
    }
}
