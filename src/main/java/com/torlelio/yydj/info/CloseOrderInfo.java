/*
 * Parsed reply to an order-close request; its only payload is the int code inside head.
 */
package com.torlelio.yydj.info;

public class CloseOrderInfo {
    public HeadBean head;

    public static class HeadBean {
        public int code;
    }
}
