/*
 * Models a paged reply. Each BodyEntity carries totalPage, pageSize, rows, currentPage and an objs
 * list of ObjsEntity records with a user id, name, image and title. Both nested classes are
 * static, so they can be created without enclosing instances.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ExpertFeiLeiInfo {
    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public int totalPage;
        public int pageSize;
        public int rows;
        public int currentPage;
        public List<ObjsEntity> objs;

        public static class ObjsEntity {
            public int uid;
            public String trueName;
            public String body_img;
            public String title;
        }
    }
}
