/*
 * Holds a reply's status, message, version strings and a body list that starts out empty rather
 * than null.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

/**
 *   广场的bean
 */
public class CommentItemBean {
    public String status;
    public String msg;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    /**
     * Starts as an empty list, so code that reads it before any assignment gets no null.
     */
    public List<Body> body=new ArrayList<>();

    public class Body{
        public String user_img;
        public String trueName;
        public long credit;
        public Integer cid;//评论的id
    }

}
