/*
 * Response with status, msg, two version strings and a body list whose entries hold only a long
 * uid.
 */
package com.torlelio.yydj.info.login;

import java.util.ArrayList;

public class ThirdPartyInfo {


    public String status;
    public String msg;
    public String iOS_VERSION;
    public String aNDROID_VERSION;
    public ArrayList<Body> body;

    public class Body{
        public long uid;

    }
}
