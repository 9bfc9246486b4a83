/*
 * Holds a reply's status, message and a body list of Body records, each with a mobile string, an
 * image, a credit value and five long order counts, one per order state.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class GetmineInfo {
    public ArrayList<Body>  body;
    public String status;
    public String msg;

    public class Body{
        public String mobile;
        public long credit;
        public long order_evaluate;
        public long order_finish;
        public long order_shipping;
        public long order_pay;
        public long order_submit;
        public String userImg;

    }
}
