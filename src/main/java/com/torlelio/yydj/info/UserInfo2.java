package com.torlelio.yydj.info;

/**
 * Summary for the profile header. Counts such as unReadNum are held as text.
 */
public class UserInfo2 {
    public String  unReadNum;//未读消息数量
    public String  trueName;//用户真实姓名
    public String  userImg;//用户头像
    public String coupon;
    public String role;//身份
    public String nutrition;//积分
    /**
     * Defaults to false when absent.
     */
    public boolean login;// 登录状态
}
