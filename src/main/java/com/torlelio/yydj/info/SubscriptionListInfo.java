/*
 * Parsed list whose BodyBean entries each carry only a string rssId.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SubscriptionListInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String rssId;
    }
}
