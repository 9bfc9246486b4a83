/*
 * Models order-confirmation data as a tree of plain objects. The outer object carries status,
 * message and version strings plus a list of Body records. Each Body holds amounts, one Address, a
 * list of GoodsCart lines and image links, and each cart line can carry spec lists and a list of
 * DeliveryGoods. Every type implements Serializable, so the whole graph can go through Java
 * serialization.
 */
package com.torlelio.yydj.info;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmationInfo implements Serializable {

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<Body> body;

    /**
     * Non-static inner class: each instance keeps a hidden reference to an enclosing
     * OrderConfirmationInfo, so Java serialization also writes that outer object, which succeeds
     * because the outer class is Serializable too.
     */
    public class Body implements Serializable {

        /**
         * Amounts are doubles, while credit_fee and couponSize are whole numbers held as long.
         */
        public double credit_price;
        public long credit_fee;
        public double totalPrice;
        public double yf;
        public double tax;
        public Address address;
        public String secret;
        public List<GoodsCart> goodsCart;
        public long couponSize;
        public double coupon_amount;
        public String coupon_name;
        public double package_weight;
        public double goods_price;
        public String creditStatus;
        public String couponId;
        public List<String> imgList;

    }

    public class GoodsCart implements Serializable{

        public String goodsName;
        public String goodsImg;
        public long count;
        public double price;
        public GoodsSpecssMapVal goodsSpecssMapVal;
        public String buyType;
        public List<DeliveryGoods> goodsSet;
        public String speInfo;

    }
    /**
     * Groups three spec lists whose element types share one shape, an id plus a value; a list that
     * is never set stays null.
     */
    public class GoodsSpecssMapVal implements Serializable
    {

        public List<SizeSpec> 尺码;
        public List<ShoeSizeSpec> 鞋码;
        public List<ColorSpec> 颜色;

    }
    public class SizeSpec implements Serializable
    {
        public long goodsSpecsId;
        public String goodsSpecsValue;
    }
    public class ShoeSizeSpec implements Serializable
    {
        public long goodsSpecsId;
        public String goodsSpecsValue;
    }
    public class ColorSpec implements Serializable
    {
        public long goodsSpecsId;
        public String goodsSpecsValue;
    }
    /**
     * One named item with an image, listed per cart line through GoodsCart.goodsSet.
     */
    public class DeliveryGoods implements Serializable{

        public String aliverydName;
        public String img;
    }
    public class Address implements Serializable {

        public String mobile;
        public String zip;
        public String IDCard;
        public String aid;
        public String name;
        public String areaName;
        public long state;
        public String area_info;

    }
}
