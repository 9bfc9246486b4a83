/*
 * Response holder for articles; body starts as an empty list, so getBody returns a list even
 * before any data is assigned.
 */
package com.torlelio.yydj.info.article.list;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表（分页）
 */
public class ArticleList {

    public String status;
    public String msg;
    public String ANDROID_VERSION_CODE;
    private List<Body> body = new ArrayList<Body>();

    public List<Body> getBody() {
        return body;
    }
}
