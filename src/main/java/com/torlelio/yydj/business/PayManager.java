package com.torlelio.yydj.business;

/** 同 WxPayManager */
public class PayManager extends WxPayManager {

    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }
}
