/*
 * One page of articles: read-only paging values currentPage, pageSize, rows and totalPage, plus
 * the page's Obj items, whose list starts empty rather than null.
 */
package com.torlelio.yydj.info.article.list;

import java.util.ArrayList;
import java.util.List;

public class Body {

    private int currentPage;
    private int pageSize;
    private int rows;
    private int totalPage;
    private List<Obj> objs = new ArrayList<Obj>();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<Obj> getObjs() {
        return objs;
    }
}
