/*
 * Response holder for goods detail; its Body list starts empty and is read through getBody().
 */
package com.torlelio.yydj.info.goodsdetail;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBean {

    private String status;
    private String msg;
    private List<Body> body = new ArrayList<Body>();

    public List<Body> getBody() {
        return body;
    }
}
