package com.torlelio.yydj.info;

import java.util.List;

/**
 * Parsed response with status, message and a body list whose BodyBean declares no fields, so only
 * status and msg carry data.
 */
public class FindFriendInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
    }
}
