/*
 * Plain holder for one letter; cid is a boxed Integer, so unlike the other numbers it can be null.
 */
package com.torlelio.yydj.info;

public class Messager1 {
	public String content;
	public String user_img;
	public String trueName;
	public Integer cid;
	public int responseCode;//0为散播信件，1为回复信件
	public long zanNum;
	public int zanStatus;
}
