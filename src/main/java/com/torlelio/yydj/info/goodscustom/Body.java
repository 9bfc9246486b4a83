/*
 * Holds two string fields and a goods id, each behind a getter and setter; goodsId is a boxed
 * Integer, so it may be null.
 */
package com.torlelio.yydj.info.goodscustom;

public class Body {
	private String cf_mc;
	private String cf_ms;
	private Integer goodsId;

	public String getCf_mc() {
		return cf_mc;
	}

	public void setCf_mc(String cf_mc) {
		this.cf_mc = cf_mc;
	}

	public String getCf_ms() {
		return cf_ms;
	}

	public void setCf_ms(String cf_ms) {
		this.cf_ms = cf_ms;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}
}
