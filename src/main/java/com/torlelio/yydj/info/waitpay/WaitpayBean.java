/*
 * Response holder that reuses the order package's Body type; the list starts empty and is exposed
 * through getBody().
 */
package com.torlelio.yydj.info.waitpay;

import com.torlelio.yydj.info.order.Body;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款订单列表
 */
public class WaitpayBean {

    private String status;
    private String msg;
    private List<Body> body = new ArrayList<Body>();

    public List<Body> getBody() {
        return body;
    }
}
