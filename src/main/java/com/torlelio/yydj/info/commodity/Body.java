/*
 * Product details: name, prices, fees, inventory, photos with annotated points, specs and a share
 * URL. Most fields are private behind plain getters and setters, while goods_price, photosMap and
 * shareUrl are public fields with no accessors. The boxed Integer, Double and Float fields stay
 * null when unset, whereas goodsCurrentPrice is a primitive and reads as 0.0.
 */
package com.torlelio.yydj.info.commodity;

import java.util.ArrayList;
import java.util.List;

public class Body {

    public String goods_price;//是否显示价格
    public List<PhotosMap> photosMap;
    private String buy_type;//特批，批发标识
    private String cf_mc;//参考名称
    /**
     * Starts as an empty list, so getGoodsSet returns non-null until setGoodsSet is passed null.
     */
    private List<String> goodsSet = new ArrayList<String>();
    private String storeAreaName;
    private String zy;
    private Double emsTransFee;
    private Double expresstransFee;
    private String goodsAddTime;
    /**
     * Primitive double, so an unset value reads as 0.0 and getGoodsCurrentPrice can never return
     * null.
     */
    private double goodsCurrentPrice;
    /**
     * Boxed Integer: unboxing a null goodsId into an int throws NullPointerException.
     */
    private Integer goodsId;
    private Integer goodsInventory;
    private String goodsInventoryDetail;
    private String goodsInventoryType;
    private String goodsMainPhoto;
    private String goodsName;
    private Integer goodsSalenum;
    private Float goodsWeight;
    private Double mailTransFee;
    private Integer g_status;
    //商品分享
    public String shareUrl;
    /**
     * Non-static inner class, so each PhotosMap needs an enclosing Body instance; its goodsPoint
     * list is not initialized and stays null until assigned.
     */
    public class PhotosMap {
        public String goodsImg;
        public List<GoodsPoint> goodsPoint;
    }
    /**
     * points_words_x and points_words_y are held as strings, so any numeric use needs parsing
     * first.
     */
    public class GoodsPoint {
        public String txt_RorL;
        public String points_words;
        public String points_words_x;
        public String points_words_y;
    }

    /**
     * 规格列表
     */
    private List<GoodsSpecssMapVal> goodsSpecssMapVal = new ArrayList<GoodsSpecssMapVal>();

    public Double getEmsTransFee() {
        return emsTransFee;
    }

    public String getCf_mc() {
        return cf_mc;
    }

    public void setCf_mc(String cf_mc) {
        this.cf_mc = cf_mc;
    }

    public void setEmsTransFee(Double emsTransFee) {
        this.emsTransFee = emsTransFee;
    }

    public Double getExpresstransFee() {
        return expresstransFee;
    }

    public void setExpresstransFee(Double expresstransFee) {
        this.expresstransFee = expresstransFee;
    }

    public String getGoodsAddTime() {
        return goodsAddTime;
    }

    public void setGoodsAddTime(String goodsAddTime) {
        this.goodsAddTime = goodsAddTime;
    }

    public double getGoodsCurrentPrice() {
        return goodsCurrentPrice;
    }

    public void setGoodsCurrentPrice(double goodsCurrentPrice) {
        this.goodsCurrentPrice = goodsCurrentPrice;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsInventory() {
        return goodsInventory;
    }

    public void setGoodsInventory(Integer goodsInventory) {
        this.goodsInventory = goodsInventory;
    }

    public String getGoodsInventoryDetail() {
        return goodsInventoryDetail;
    }

    public void setGoodsInventoryDetail(String goodsInventoryDetail) {
        this.goodsInventoryDetail = goodsInventoryDetail;
    }

    public String getGoodsInventoryType() {
        return goodsInventoryType;
    }

    public void setGoodsInventoryType(String goodsInventoryType) {
        this.goodsInventoryType = goodsInventoryType;
    }

    public String getGoodsMainPhoto() {
        return goodsMainPhoto;
    }

    public void setGoodsMainPhoto(String goodsMainPhoto) {
        this.goodsMainPhoto = goodsMainPhoto;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getGoodsSalenum() {
        return goodsSalenum;
    }

    public void setGoodsSalenum(Integer goodsSalenum) {
        this.goodsSalenum = goodsSalenum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<String> getGoodsSet() {
        return goodsSet;
    }

    /**
     * Stores the given reference without copying; passing null makes getGoodsSet return null.
     */
    public void setGoodsSet(List<String> goodsSet) {
        this.goodsSet = goodsSet;
    }

    /**
     * The list starts empty, so this returns non-null unless setGoodsSpecssMapVal was given null.
     */
    public List<GoodsSpecssMapVal> getGoodsSpecssMapVal() {
        return goodsSpecssMapVal;
    }

    /**
     * Like setGoodsSet, keeps the caller's list by reference, null included.
     */
    public void setGoodsSpecssMapVal(List<GoodsSpecssMapVal> goodsSpecssMapVal) {
        this.goodsSpecssMapVal = goodsSpecssMapVal;
    }

    /**
     * Float rather than Double, unlike the fee fields, and null when unset.
     */
    public Float getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(Float goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public Double getMailTransFee() {
        return mailTransFee;
    }

    public void setMailTransFee(Double mailTransFee) {
        this.mailTransFee = mailTransFee;
    }


    public String getStoreAreaName() {
        return storeAreaName;
    }

    public void setStoreAreaName(String storeAreaName) {
        this.storeAreaName = storeAreaName;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    /**
     * 批发标识
     * @return
     */
    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }


    /**
     * 商品上下架状态
     * @return
     */
    public Integer getG_status() {
        return g_status;
    }

    public void setG_status(Integer g_status) {
        this.g_status = g_status;
    }
}
