/*
 * Carries the detail of one goods item: prices, three per-channel transport fees, stock count and
 * stock type, sales count, weight, add time, store area, main photo, and three lists of set
 * entries, GoodsSpecssMapVal spec values and photo strings. Every method is a plain get or set of
 * one field; no method reads or changes any other field, so fields can be filled in any order.
 */
package com.torlelio.yydj.info.goodsdetail;

import com.torlelio.yydj.info.commodity.GoodsSpecssMapVal;
import java.util.ArrayList;
import java.util.List;

public class Body {
	/**
	 * The transport fees and goodsCurrentPrice are whole ints, while goodsPrice and goodsWeight
	 * below are doubles.
	 */
	private int emsTransFee;
	private int expresstransFee;
	private String goodsAddTime;
	private int goodsCurrentPrice;
	private int goodsId;
	private int goodsInventory;
	private String goodsInventoryType;
	private String goodsMainPhoto;
	private String goodsName;
	private double goodsPrice;
	private int goodsSalenum;
	private double goodsWeight;
	private int mailTransFee;
	/**
	 * The three lists start empty, so their getters return non-null lists unless a setter has
	 * stored null.
	 */
	private List<String> goodsSet = new ArrayList<String>();
	private List<GoodsSpecssMapVal> goodsSpecssMapVal = new ArrayList<GoodsSpecssMapVal>();
	private List<String> photosMap = new ArrayList<String>();
	private String storeAreaName;

	
	public int getEmsTransFee() {
		return 	emsTransFee;
	}

	public void setEmsTransFee(int emsTransFee) {
		this.emsTransFee = emsTransFee;
	}

	public int getExpresstransFee() {
		return expresstransFee;
	}

	public void setExpresstransFee(int expresstransFee) {
		this.expresstransFee = expresstransFee;
	}

	public String getGoodsAddTime() {
		return goodsAddTime;
	}

	public void setGoodsAddTime(String goodsAddTime) {
		this.goodsAddTime = goodsAddTime;
	}

	public int getGoodsCurrentPrice() {
		return goodsCurrentPrice;
	}

	public void setGoodsCurrentPrice(int goodsCurrentPrice) {
		this.goodsCurrentPrice = goodsCurrentPrice;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodId) {
		this.goodsId = goodId;
	}

	public int getGoodsInventory() {
		return goodsInventory;
	}

	public void setGoodsInventory(int goodsInventory) {
		this.goodsInventory = goodsInventory;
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

	public double getGoodsPrice() {
		return goodsPrice;
	}

	/**
	 * Takes a boxed Double and unboxes it into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getGoodsSalenum() {
		return goodsSalenum;
	}

	public void setGoodsSalenum(int goodsSalenum) {
		this.goodsSalenum = goodsSalenum;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<String> getGoodsSet() {
		return goodsSet;
	}

	/**
	 * Keeps the caller's list reference as is, without copying it.
	 */
	public void setGoodsSet(List<String> goodsSet) {
		this.goodsSet = goodsSet;
	}

	public List<GoodsSpecssMapVal> getGoodsSpecssMapVal() {
		return goodsSpecssMapVal;
	}

	public void setGoodsSpecssMapVal(List<GoodsSpecssMapVal> goodsSpecssMapVal) {
		this.goodsSpecssMapVal = goodsSpecssMapVal;
	}

	public double getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsWeight(double goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public int getMailTransFee() {
		return mailTransFee;
	}

	public void setMailTransFee(int mailTransFee) {
		this.mailTransFee = mailTransFee;
	}

	public List<String> getPhotosMap() {
		return photosMap;
	}

	/**
	 * Replacing photosMap swaps the reference; storing null here makes getPhotosMap return null.
	 */
	public void setPhotosMap(List<String> photosMap) {
		this.photosMap = photosMap;
	}

	public String getStoreAreaName() {
		return storeAreaName;
	}

	public void setStoreAreaName(String storeAreaName) {
		this.storeAreaName = storeAreaName;
	}
	
	
}
