/*
 * Mirrors a reply whose body list holds Body entries, each with an addressList of AddressList
 * records that nest a User and an Area. All nested classes are inner and non-static, so creating
 * one directly needs an enclosing AddressBean instance.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class AddressBean {
    public String status;
    public String msg;
    public ArrayList<Body> body;
public class AddressList{
    public String addressId;
    public String addressInfo;
    public String mobile;
    public String addTime;
    public String trueName;
    public String IDCard;
    public String IDImg;
    public String userZip;
    public User user;
    public Area area;
    public long status;
}
public class Area{
    public String areaId;
    public String areaName;
}
public  class User{
    public String idCart_img;
    public String idCart_img_id;
    public String userName;
    public long userId;
}
public class Body{
     public ArrayList<AddressList>addressList;
}
}
