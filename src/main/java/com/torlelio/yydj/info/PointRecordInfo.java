/*
 * Holds one page of point records: each BodyEntity carries the page number, the total page count
 * and the records list, and RecordEntity supplies toString for printing one record.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PointRecordInfo {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyEntity> body;

    public static class BodyEntity {

        /**
         * pageNo is a String while totalPageCount is an int, so comparing them to find the last
         * page needs a parse first.
         */
        public String pageNo;
        public int totalPageCount;
        public List<RecordEntity> records;

        public static class RecordEntity {

            public String addTime;
            public String type;
            public String description;
            public String points;

            /**
             * Prints fields in a different order from their declaration, with description and
             * points before type; null strings appear as 'null'.
             */
            @Override
            public String toString() {
                return "RecordEntity{" +
                        "addTime='" + addTime + '\'' +
                        ", description='" + description + '\'' +
                        ", points='" + points + '\'' +
                        ", type='" + type + '\'' +
                        '}';
            }
        }
    }
}
