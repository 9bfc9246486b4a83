/*
 * Holds a Weixin profile: openid, unionid, nickname, location strings, headimgurl and sex as a
 * long.
 */
package com.torlelio.yydj.info.login;

public class WeixinInfo {


    public String openid;
    public String unionid;
    public String nickname;
    public String language;
    public String province;
    public String country;
    public long sex;
    public String headimgurl;
    public String city;


}
