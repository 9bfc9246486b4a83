package com.torlelio.yydj.info;

public class SavePypInfo {
    public String status;
    public String msg;
}
