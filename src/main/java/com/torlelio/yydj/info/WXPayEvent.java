/*
 * Immutable event carrying one boolean result, read back through isB().
 */
package com.torlelio.yydj.info;

/**
 * 微信支付结果，b 为 true 表示支付成功
 */
public class WXPayEvent {
    private boolean b;

    public WXPayEvent(boolean b) {
        this.b = b;
    }

    public boolean isB() {
        return b;
    }
}
