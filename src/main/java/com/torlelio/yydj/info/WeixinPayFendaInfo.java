/*
 * Payment response whose body list carries prepay_id, fdId, timeStamp and the nStr and sgStr
 * strings, all kept as text.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * @describe:微信支付得到返回实体类
 */

public class WeixinPayFendaInfo {
    public String status ;
    public String msg ;
    public List<BodyEntity> body;

    public static class BodyEntity {

        public String prepay_id;
        public String fdId;
        public String nStr;
        public String timeStamp;
        public String sgStr;


    }



}
