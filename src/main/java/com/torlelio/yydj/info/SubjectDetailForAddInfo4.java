/*
 * Serializable holder for a list of BodyEntity totals and GoodsCartEntity lines, shaped like
 * OrderConfirmationInfo.Body with fewer fields.
 */
package com.torlelio.yydj.info;

import java.io.Serializable;
import java.util.List;

public class SubjectDetailForAddInfo4 implements Serializable{

    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyEntity> body;



    /**
     * Non-static inner class: serializing it also writes the enclosing SubjectDetailForAddInfo4,
     * which is Serializable too.
     */
    public class BodyEntity implements Serializable {
        /**
         * Amounts here are ints, unlike the doubles in OrderConfirmationInfo, so a value such as
         * 12.5 cannot be held; only credit_price is a double.
         */
        public int totalPrice;
        public int yf;
        public int tax;
        public int couponSize;
        public int goods_price;
        public String secret;
        public double credit_price;
        public int credit_fee;
        public String creditStatus;
        public List<String> imgList;
        public List<GoodsCartEntity> goodsCart;
    }

    public class GoodsCartEntity implements Serializable {
        public int count;
        public int price;
        public String goodsName;
        public String buyType;
        public String goodsImg;
        public String speInfo;
    }
}
