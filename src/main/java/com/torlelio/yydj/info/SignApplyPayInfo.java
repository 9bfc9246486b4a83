/*
 * Parsed order reply: BodyBean holds an order_no string, an int payType, an int pay_status and a
 * prepay_id string, and this class gives no meaning to the int codes.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 签约下单结果
 */
public class SignApplyPayInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String order_no;
        public int payType;
        public int pay_status;
        public String prepay_id;
    }
}
