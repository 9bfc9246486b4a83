/*
 * Parsed question detail: each BodyEntity holds the question, price, time, media path, status,
 * video length, listen count, like count and like state, and a share link. It also holds the
 * asking user as QUserEntity, the answering user as AUserEntity and attached pictures as
 * PicDescEntity.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 一个问答的详情
 */
public class QuestInfo {
    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public String question;
        public String price;
        public String time;
        public String path;
        /**
         * This status is an int on the entity and is separate from the response-level string
         * status.
         */
        public int status;
        public String videoTime;
        public String listen;
        /**
         * zan and zanStatus are ints here, unlike the string zan in HomeDataInfo.FendaBean.
         */
        public int zan;
        public int zanStatus;
        public String shareUrl;
        public QUserEntity q_user;
        public AUserEntity a_user;
        public List<PicDescEntity> picDesc;

        public static class QUserEntity {
            public String trueName;
            public String user_img;
        }

        public static class AUserEntity {
            /**
             * uid is a long, and only the answering user carries one.
             */
            public long uid;
            public String title;
            public String trueName;
            public String user_img;
        }

        public static class PicDescEntity {
            public String accessory;
        }
    }
}
