/*
 * Holds a paged reply: body lists Body pages, each carrying page numbers, the search word and an
 * objs list of Objs items with article, goods and image data.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class SubjectInfo {

    public String iOS_VERSION_CODE;
    public String iOS_VERSION;
    public String status;
    public String aNDROID_VERSION_CODE;
    public String aNDROID_VERSION;
    public String msg;
    public ArrayList<Body> body;

    /**
     * Body and Objs are inner, not static, classes, so creating one with new needs an enclosing
     * SubjectInfo instance.
     */
    public class Body{
        public long currentPage;
        public String searchWord;
        public long pageSize;
        public long totalPage;
        public long rows;
        public ArrayList<Objs> objs;
    }

    public class Objs{
        public long artcleId;
        public String title;
        public String zy;
        public String goodsId;
        public String goodsImg;
        public int mid;
        public String mName;
        public String goodsName;
        public String img;
        public String img1;
        public long heigth;
        public long width;
        public String video;
    }
}
