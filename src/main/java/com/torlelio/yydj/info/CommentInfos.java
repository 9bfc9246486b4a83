/*
 * Holds a reply whose body is one string rather than a list.
 */
package com.torlelio.yydj.info;

public class CommentInfos {
    public String status;
    public String msg;
    public String body;

}
