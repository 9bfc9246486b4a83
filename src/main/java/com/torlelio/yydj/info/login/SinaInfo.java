/*
 * Holds a Sina profile with an access token; counts, uid and gender are longs and verified is a
 * boolean.
 */
package com.torlelio.yydj.info.login;

public class SinaInfo {

    public String description;
    public String location;
    public String screen_name;
    public boolean verified;
    public long followers_count;
    public long friends_count;
    public String access_token;
    public long favourites_count;
    public String profile_image_url;
    public long uid;
    public long statuses_count;
    public long gender;

}
