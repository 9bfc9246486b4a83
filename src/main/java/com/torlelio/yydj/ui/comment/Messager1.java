/*
 * Plain data holder for a comment: author, text, like count and like state.
 */
package com.torlelio.yydj.ui.comment;

public class Messager1 {
	public int responseCode;
	public String user_img;
	public String trueName;
	public String content;
	public long zanNum;
	public Integer cid;
	public int zanStatus;// 点赞状态,0为未点赞,1为点赞
}
