/*
 * Parsed payment reply whose BodyBean carries two ints, need and num, and a prepay_id string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ReportPayInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int need;
        public int num;
        public String prepay_id;
    }
}
