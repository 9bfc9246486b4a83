/*
 * Flat user summary with a boolean login flag; every other field, including unReadNum, is a
 * String.
 */
package com.torlelio.yydj.info.login;

public class UserInfo2 {

    public boolean login;
    public String nutrition;
    public String coupon;
    public String role;
    public String userImg;
    public String trueName;
    public String unReadNum;

}
