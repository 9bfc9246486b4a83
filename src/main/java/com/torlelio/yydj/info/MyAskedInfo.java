/*
 * Paged wrapper: BodyEntity gives a row count, a total page count and the items as ObjsEntity,
 * which expose only fid. Fields are private with getters only, so an instance is read-only once
 * filled.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 我问过的问题（分页）
 */
public class MyAskedInfo {
    private String status;
    private String msg;
    private List<BodyEntity> body;

    public List<BodyEntity> getBody() {
        return body;
    }

    public static class BodyEntity {
        private int rows;
        private int totalPage;
        private List<ObjsEntity> objs;

        public int getRows() {
            return rows;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ObjsEntity> getObjs() {
            return objs;
        }

        public static class ObjsEntity {
            private String fid;

            public String getFid() {
                return fid;
            }
        }
    }
}
