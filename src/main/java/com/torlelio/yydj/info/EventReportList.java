/*
 * Carries a message, an int status and a list position, plus either a content string or a list of
 * video strings, depending on which constructor was used. The field that a constructor leaves out
 * stays null, so getContent or getVideos may return null.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class EventReportList {

    private String mMsg;

    private int status;

    private ArrayList<String> videos;

    private int position;
    private String content;

    public EventReportList(String msg,int status,int position) {
        mMsg = msg;
        this.status = status;
        this.position = position;
    }


    public EventReportList(String mMsg, int status, int position, String content) {
        this.mMsg = mMsg;
        this.status = status;
        this.position = position;
        this.content = content;
    }


    /**
     * Keeps the caller's list itself, so changes made to it afterwards show through getVideos.
     */
    public EventReportList(String mMsg, int status, int position, ArrayList<String> videos) {
        this.mMsg = mMsg;
        this.status = status;
        this.position = position;
        this.videos = videos;
    }

    public String getMsg() {
        return mMsg;
    }
    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }


    public ArrayList<String> getVideos() {
        return videos;
    }
}
