/*
 * Response whose body entries pair a bank card's type, number and ubcId with the now, least_amount
 * and raiseCash_scale amounts held as doubles.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class YuEInfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyEntity> body;

    public class BodyEntity {
        public String ubcId;
        public String bankType;
        public double now;
        public String bankNo;
        public double least_amount;
        public double raiseCash_scale;
    }
}
