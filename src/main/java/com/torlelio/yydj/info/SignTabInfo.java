/*
 * Holds status, message and a body kept as one String.
 */
package com.torlelio.yydj.info;

/**
 * 签到信息
 */
public class SignTabInfo {
    public String status;
    public String msg;
    public String body;
}
