/*
 * Holds a paged list: each BodyEntity has a search word, four int paging counters and a list of
 * ObjsEntity items with image size, link, name and id, the same shape as ShoppingInfo.MetesEntity
 * but without toString.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SubjectBean {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public String ANDROID_VERSION;

    public List<BodyEntity> body;

    public static class BodyEntity {
        public String searchWord;
        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;

        public List<ObjsEntity> objs;

        public static class ObjsEntity {
            public int heigth;
            public int width;
            public String img;
            public String mName;
            public int mid;

        }
    }
}
