/*
 * Holds a reply made of status, msg, four platform version strings and a list of BodyEntity posts,
 * each with author, media, counters and ids, all typed as String. Nothing here parses or checks
 * values, so a reader must convert counters such as zanNum or readNum itself, and any field left
 * unset stays null. Both toString methods only build debug text; the outer one prints body through
 * List.toString, which in turn calls BodyEntity.toString for each item.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 专题页
 */
public class SubjectEntity {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyEntity> body;

    @Override
    public String toString() {
        return "SubjectEntity{" +
                "IOS_VERSION_CODE='" + IOS_VERSION_CODE + '\'' +
                ", IOS_VERSION='" + IOS_VERSION + '\'' +
                ", status='" + status + '\'' +
                ", ANDROID_VERSION_CODE='" + ANDROID_VERSION_CODE + '\'' +
                ", ANDROID_VERSION='" + ANDROID_VERSION + '\'' +
                ", msg='" + msg + '\'' +
                ", body=" + body +
                '}';
    }

    /**
     * Static nested, so it can be created without a SubjectEntity instance; every field, ids and
     * counts included, is a String.
     */
    public static class BodyEntity {

        public String zanNum;
        public String remark;
        public String img;
        public String collection;
        public String shareCount;
        public String readNum;
        public String type1;
        public String user_img;
        public String hfNum;
        public String userId;
        public String title;
        public String type3;
        public String thumUrl;
        public String userName;
        public String type2;
        public String follow;
        public String meteDatas;
        public String publishTime;
        public String videoUrl;
        public String zanStatus;
        public String dashang;
        public String scNum;
        public String dsnum;
        public String context;
        public String artcleId;

        @Override
        public String toString() {
            // Counters and ids such as zanNum, userId and artcleId are printed without quotes
            // though they are strings, so a null shows as null and an empty value leaves nothing
            // after the equals sign.
            return "BodyEntity{" +
                    "zanNum=" + zanNum +
                    ", remark='" + remark + '\'' +
                    ", img='" + img + '\'' +
                    ", collection=" + collection +
                    ", shareCount=" + shareCount +
                    ", title='" + title + '\'' +
                    ", readNum=" + readNum +
                    ", type1='" + type1 + '\'' +
                    ", user_img='" + user_img + '\'' +
                    ", hfNum=" + hfNum +
                    ", userId=" + userId +
                    ", type3='" + type3 + '\'' +
                    ", thumUrl='" + thumUrl + '\'' +
                    ", userName='" + userName + '\'' +
                    ", type2='" + type2 + '\'' +
                    ", follow=" + follow +
                    ", meteDatas='" + meteDatas + '\'' +
                    ", publishTime='" + publishTime + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", zanStatus=" + zanStatus +
                    ", dashang=" + dashang +
                    ", scNum=" + scNum +
                    ", dsnum=" + dsnum +
                    ", context='" + context + '\'' +
                    ", artcleId=" + artcleId +
                    '}';
        }

    }
}
