/*
 * Flat profile record with every field, level and VIP values included, stored as a String; no
 * nested types.
 */
package com.torlelio.yydj.info;

public class QQinfo {
    public String city;
    public String gender;
    public String is_yellow_vip;
    public String is_yellow_year_vip;
    public String level;
    public String msg;
    public String profile_image_url; //头像
    public String province;
    public String screen_name; //昵称
    public String vip;
    public String yellow_vip_level;
}
