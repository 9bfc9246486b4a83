/*
 * Response holder for image-and-text details; its Body list starts empty and only body is exposed.
 */
package com.torlelio.yydj.info.goodsdetail.imageword;

import java.util.ArrayList;
import java.util.List;

public class GoodsImageWordBean {

    private String status;
    private String msg;
    private List<Body> body = new ArrayList<Body>();

    public List<Body> getBody() {
        return body;
    }
}
