/*
 * Response holder whose Body list starts empty; only the body has a getter.
 */
package com.torlelio.yydj.info.coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponBean {

    private String status;
    private String msg;
    private List<Body> body = new ArrayList<Body>();

    public List<Body> getBody() {
        return body;
    }
}
