package com.torlelio.yydj.info;

public class SinaInfo {
    public String access_token;
    public String description;
    /**
     * Counts and gender are longs, and verified is the only boolean.
     */
    public long favourites_count; // 此用户收藏数
    public long followers_count; //此用户 粉丝数
    public long friends_count;// 此用户 关注好友数目
    public long gender; // 性别
    public String location;// 此用户 注册位置
    public String profile_image_url;//头像
    public String screen_name; //昵称
    public long statuses_count;
    public long uid;
    public boolean verified;
}
