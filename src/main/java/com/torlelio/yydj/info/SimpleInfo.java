/*
 * Carries just status and message, with no body field.
 */
package com.torlelio.yydj.info;

/**
 * 单纯的得到返回信息
 */
public class SimpleInfo {
    public String status;
    public String msg;
}
