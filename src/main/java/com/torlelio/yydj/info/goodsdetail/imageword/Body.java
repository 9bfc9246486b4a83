/*
 * Wraps a single goodsPorperty string behind a plain getter and setter pair.
 */
package com.torlelio.yydj.info.goodsdetail.imageword;

public class Body {
	private String goodsPorperty;

	public String getGoodsPorperty() {
		return goodsPorperty;
	}

	public void setGoodsPorperty(String goodsPorperty) {
		this.goodsPorperty = goodsPorperty;
	}
}
