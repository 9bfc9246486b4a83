package com.torlelio.yydj.business;

/** 打赏页的支付 SDK 助手；页面只建实例，支付走 WxPayManager / AlipayManager */
public class PaySdkHelper {
}
