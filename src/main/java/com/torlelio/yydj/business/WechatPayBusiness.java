package com.torlelio.yydj.business;

/** 同 WxPayManager，调起支付叫 callpay */
public class WechatPayBusiness extends WxPayManager {

    private static final WechatPayBusiness INSTANCE = new WechatPayBusiness();

    public static WechatPayBusiness getInstance() {
        return INSTANCE;
    }

    public void callpay(String prepayId) {
        pay(prepayId);
    }
}
