/*
 * User profile with openid, unionid, nickname, avatar URL, location fields and a numeric sex code.
 */
package com.torlelio.yydj.info;

public class WeixinInfo {
    public long sex;
    public String openid;
    public String language;
    public String headimgurl;
    public String unionid;
    public String country;
    public String province;
    public String city;
    public String nickname;
}
