/*
 * Plain holder of six strings, price and time among them.
 */
package com.torlelio.yydj.info;

public class AskedInfo {
    public String name;
    public String headPortrait;
    public String label;
    public String question;
    public String price;
    public String time;
}
