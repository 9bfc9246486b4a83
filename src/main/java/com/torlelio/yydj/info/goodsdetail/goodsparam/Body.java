/*
 * Wraps a single goodsParam string with a plain getter and setter.
 */
package com.torlelio.yydj.info.goodsdetail.goodsparam;

public class Body {
	private String goodsParam;

	public String getGoodsParam() {
		return goodsParam;
	}

	public void setGoodsParam(String goodsParam) {
		this.goodsParam = goodsParam;
	}
}
