/*
 * Parsed list of recorded videos, where each BodyBean holds a title, a remark, bz, a cover image,
 * a video URL and a user.
 */
package com.torlelio.yydj.info;

import java.util.List;
import java.io.Serializable;

/**
 * 学习记录里的视频，整个放进 Intent 传递，所以要能序列化
 */
public class RecordVideoInfo implements Serializable {
    public String status;
    public String msg;
    public List<BodyBean> body;

    /**
     * BodyBean must implement Serializable too, because serializing the outer object walks into
     * every list element, and any element that does not implement it throws
     * NotSerializableException.
     */
    public static class BodyBean implements Serializable {
        public String title;
        public String remark;
        public String bz;
        public String recordingImg;
        public String recordingUrl;
        public String user;
    }
}
