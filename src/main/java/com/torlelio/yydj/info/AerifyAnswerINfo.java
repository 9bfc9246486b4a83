/*
 * Holds a reply's status, message and per-platform version strings, plus a body list whose entries
 * each describe one answer check.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 获取积分和答案是否正确
 */
public class AerifyAnswerINfo {
    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<Body> body;
    public class Body{
        public long status;//答案是否正确 0错误 1 正确
        public String qlId;
        public long jf; //获取积分
        public String ts; //成功提示
    }

}
