/*
 * Formats and rounds money amounts held as doubles, either as display text with a yen sign or as
 * two-decimal strings and values.
 */
package com.torlelio.yydj.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtil { 
	/**
	 * 格式化金额数字展示，确保整数和带小数位均正确展示
	 */
	public static String toString(Double money) {
		String moneyString = "";
		// 如果是整数，则直接展示，不用保留小数位
		if (Math.abs(money - Math.round(money)) <= 0.000000001) {
			moneyString = String.valueOf(Math.round(money));
		} else {
			// DecimalFormat rounds half-even by default, so 0.125 formats as "0.12".
			DecimalFormat df2 = new DecimalFormat("0.00");// 格式化小数，不足的补0
			moneyString = df2.format(money);// 返回的是String类型的
		}
		return "￥ " + moneyString;
	}

	/**
	 * 格式化价格显示，强制保留两位小数返回String
	 */
	public static String formatPriceByString(double doubleNum) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(doubleNum);
	}
	
	/**
	 * 格式化价格显示，强制保留两位小数返回String
	 */
	public static String formatPriceByString(String stringNum) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Throws NumberFormatException for text that does not parse as a number.
		double doubleNum=Double.parseDouble(stringNum);
		return df.format(doubleNum);
	}

	/**
	 * 格式化价格显示，强制保留两位小数，返回double
	 */
	public static double formattPricebyDouble(double money){
		// 四舍五入
		BigDecimal b = BigDecimal.valueOf(money);
		// BigDecimal.valueOf(double) uses the double's shortest decimal string, so rounding follows
		// the decimal literal as written.
		money = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Half-up to two places, e.g. 2.345 becomes 2.35.
		return money;
	}
}
