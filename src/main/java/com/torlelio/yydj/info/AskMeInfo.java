/*
 * Holds a paged reply. Each Body gives pageSize, rows, totalPage and an objs list of Objs entries,
 * and each Objs is one comment with its sender, the user replied to, a like count and untyped
 * picture and child lists. All nested classes are inner, so constructing one directly needs an
 * AskMeInfo instance.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

public class AskMeInfo {
    public String status;
    public String msg;
    public String aNDROID_VERSION;
    public String iOS_VERSION;
    public List<Body>body;
    public class Body{
        public int pageSize;
        public int rows;
        public int totalPage;
        public ArrayList<Objs> objs;
    }
    public class Objs{
        public long cid;
        public String time;
        public String content;
        public long zanNum;
        public SendUser sendUser;
        public ReplyUser replyUser;
        public List<Object>picDesc;
        public List<Object>commentSon;
    }
    public class SendUser{
        public String userName;
        public long uid;
        public String userImg;
    }
    public class ReplyUser{
        public String userName;
        public long uid;
        public String userImg;
    }
}
