/*
 * Parsed page of questions: body holds BodyEntity entries with a row count, a total page count and
 * the items as ObjsEntity. Each item carries the question text, its add time, a user image,
 * a_title and a_trueName, and fdId as its id. All fields are private and exposed through getters
 * only, so a filled instance is read-only.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 我听过的问答（分页）
 */
public class HelperInfo {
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
            private String question;
            private String addTime;
            private String userImg;
            /**
             * a_title and a_trueName sit flat on the item here, whereas HomeDataInfo.FendaBean and
             * QuestInfo nest title and trueName inside an a_user object.
             */
            private String a_title;
            private String a_trueName;
            private String fdId;

            public String getQuestion() {
                return question;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getUserImg() {
                return userImg;
            }

            public String getA_title() {
                return a_title;
            }

            public String getA_trueName() {
                return a_trueName;
            }

            public String getFdId() {
                return fdId;
            }
        }
    }
}
