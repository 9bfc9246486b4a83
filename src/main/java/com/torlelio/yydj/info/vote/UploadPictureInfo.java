/*
 * Public fields describing a picture; width and height are kept as strings.
 */
package com.torlelio.yydj.info.vote;

public class UploadPictureInfo {
	public String width; // 宽
	public String height;// 高
	public String key;
	public String domain;  //域名 地址
	public String url;
	public int accessoryId;
	public String good_url;
}
