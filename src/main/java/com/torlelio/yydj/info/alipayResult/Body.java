/*
 * Mutable order holder with getter/setter pairs for info, it_b_pay, order_no, goodsName and price;
 * className and notify_url are public fields with no accessors.
 */
package com.torlelio.yydj.info.alipayResult;

/**
 * 交给支付宝支付的订单信息
 */
public class Body {

    private String info;
    private String it_b_pay;
    private String order_no;
    private String goodsName;
    /**
     * Price is a double, so a value such as 0.1 is stored as a binary approximation; format it
     * before showing or sending it.
     */
    private double price;
    public String className;
    public String notify_url;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
