/*
 * Response holder whose Body list starts empty; each Body carries one accessoryId.
 */
package com.torlelio.yydj.info.reply;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传回复图片的结果
 */
public class ReplyBean {

    private String status;
    private String msg;
    private List<Body> body = new ArrayList<Body>();

    public List<Body> getBody() {
        return body;
    }
}
