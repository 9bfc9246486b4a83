/*
 * Holds a QQ profile entirely as strings, including level and VIP flags, so any numeric or boolean
 * use needs parsing first.
 */
package com.torlelio.yydj.info.login;

public class QQinfo {

    public String vip;
    public String level;
    public String province;
    public String city;
    public String is_yellow_vip;
    public String screen_name;
    public String is_yellow_year_vip;
    public String yellow_vip_level;
    public String msg;
    public String gender;
    public String profile_image_url;


}
