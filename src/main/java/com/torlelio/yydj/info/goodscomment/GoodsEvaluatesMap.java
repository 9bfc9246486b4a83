/*
 * One product review: its time, score, spec text, id, content, the reviewer's name, avatar and
 * user id, each behind a plain getter and setter.
 */
package com.torlelio.yydj.info.goodscomment;

/**
 * 商品评论
 */
public class GoodsEvaluatesMap {

	/**
	 * Kept as a string, so ordering or formatting by time requires parsing it first.
	 */
	private String evaluatesAddTime;
	/**
	 * Boxed Integer that is null when unset, so unboxing it into an int needs a null check first.
	 */
	private Integer evaluatesDescription;
	private String evaluatesGoodsSpec;
	/**
	 * Boxed, so comparing two ids with == compares references; equals compares the values.
	 */
	private Integer evaluatesId;
	private String evaluatesInfo;
	private String trueName;
	private String user_img;
	/**
	 * Boxed like evaluatesId, and null when unset.
	 */
	private Integer userid;

	/**
	 * 评论时间
	 * 
	 * @return
	 */
	public String getEvaluatesAddTime() {
		return evaluatesAddTime;
	}

	public void setEvaluatesAddTime(String evaluatesAddTime) {
		this.evaluatesAddTime = evaluatesAddTime;
	}

	/**
	 * 商品评分
	 * 
	 * @return
	 */
	public Integer getEvaluatesDescription() {
		return evaluatesDescription;
	}

	public void setEvaluatesDescription(Integer evaluatesDescription) {
		this.evaluatesDescription = evaluatesDescription;
	}

	/**
	 * 商品规格
	 * 
	 * @return
	 */
	public String getEvaluatesGoodsSpec() {
		return evaluatesGoodsSpec;
	}

	public void setEvaluatesGoodsSpec(String evaluatesGoodsSpec) {
		this.evaluatesGoodsSpec = evaluatesGoodsSpec;
	}

	/**
	 * 评论id
	 * 
	 * @return
	 */
	public Integer getEvaluatesId() {
		return evaluatesId;
	}

	public void setEvaluatesId(Integer evaluatesId) {
		this.evaluatesId = evaluatesId;
	}

	/**
	 * 评论内容
	 * 
	 * @return
	 */
	public String getEvaluatesInfo() {
		return evaluatesInfo;
	}

	public void setEvaluatesInfo(String evaluatesInfo) {
		this.evaluatesInfo = evaluatesInfo;
	}

	/**
	 * 评论昵称
	 * 
	 * @return
	 */
	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	/**
	 * 评论人头像
	 * 
	 * @return
	 */
	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	/**
	 * 评论人ID
	 * 
	 * @return
	 */
	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

}
