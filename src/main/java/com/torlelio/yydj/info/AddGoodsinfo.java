/*
 * Carries two string fields, status and msg, for a parsed reply.
 */
package com.torlelio.yydj.info;

public class AddGoodsinfo {
    public String status;
    public String msg;

}
