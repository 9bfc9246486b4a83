package com.torlelio.yydj.business;

/** 打赏页的下单助手；页面只建实例，下单请求在页面里发 */
public class RewardOrderHelper {
}
