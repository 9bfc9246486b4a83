/*
 * Holds a reply's message, status and a body list of BodyBean records. Every BodyBean field is a
 * string, times and status flags included, so any date or number parsing is left to the reader.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CoureTeachInfo {

    public String msg;
    public String status;

    public List<BodyBean> body;

    public class BodyBean {
        public String img;
        public String videoStatus;
        public String lessonStatus;
        public String endTime;
        public String zy;
        public String startTime;
        public String name;
        public String lid;
        public String context;
        public String videoIamgeUrl;
        public String videoUrl;
    }
}
