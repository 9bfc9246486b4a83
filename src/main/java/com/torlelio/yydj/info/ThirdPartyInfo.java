/*
 * Holds a reply whose body lists Body items, each with a long uid.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

/**
 * description:第三方登录绑定手机号
 */

public class ThirdPartyInfo {

    /**
     * iOS_VERSION :
     * status : 1
     * ANDROID_VERSION :
     * msg : 绑定成功
     * body : [{"uid":85}]
     */

    public String iOS_VERSION;
    public String status;
    public String aNDROID_VERSION;
    public String msg;
    public ArrayList<Body> body;

    /**
     * Inner, not static: building one with new needs a ThirdPartyInfo instance.
     */
    public class Body{
        public long uid;
    }
}
