/*
 * Holds a submit reply whose body is a flat list of numeric strings, so each entry, such as
 * "60.2", needs Double.parseDouble before use.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class TestSubmitInfo {


    /**
     * IOS_VERSION_CODE :
     * IOS_VERSION :
     * status : 1
     * ANDROID_VERSION_CODE :
     * ANDROID_VERSION :
     * msg : 操作成功
     * body : ["8.5","0","60.2","15.9","65.2","16.0","70","16.0","0","16.6","293.6","5.4","29.9"]
     */

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<String> body;
}
