package com.torlelio.yydj.business;

/** 同 WxPayManager */
public class WeixinPayHelper extends WxPayManager {

    private static final WeixinPayHelper INSTANCE = new WeixinPayHelper();

    public static WeixinPayHelper getInstance() {
        return INSTANCE;
    }
}
