package com.torlelio.yydj.info;

public class GroupNoPayInfo {
    public String status;
    public String msg;
}
