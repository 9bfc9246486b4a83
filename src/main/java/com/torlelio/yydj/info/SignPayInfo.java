/*
 * Parsed payment reply: BodyBean carries prepay_id, tId and type, all as strings, while
 * SignNutritionistInfo holds tId as an int.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SignPayInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String prepay_id;
        public String tId;
        public String type;
    }
}
