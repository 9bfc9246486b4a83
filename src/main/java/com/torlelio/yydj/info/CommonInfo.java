/*
 * Models a paged list reply. Each Body carries long paging counters and an objs list of Objs
 * records, and each Objs describes one article with its author, counters and media fields.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CommonInfo {
    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    /**
     * Parsed as a boolean, unlike status, which stays a string; when it is never set it keeps
     * Java's default of false.
     */
    public boolean errorCode;
    public List<Body>body;

    public class Body{
        public List<Objs>objs;
        public long  currentPage;
        public long  rows;
        public long  pageSize;
        public long  totalPage;
    }
    public class Objs{
        public long  artcleId;
        public String  title;
        public String  column;
        public String  time;
        public String  img;
        public long  userId;
        public String  userName;
        public String  user_img;
        public String  zy;
        public long  zanNum;
        public long  scNum;
        public long  readNum;
        public String  artcle_from;
        public String  hot;
        public long  dsnum;
        public long  shareNum;
        public String  author_info;
        public long  dashang;
        public long  hfNum;
        public long  videoExist;
        public String meteDatas;
        public String pushTime;
    }

}
