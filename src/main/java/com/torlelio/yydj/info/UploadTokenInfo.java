/*
 * Holds a reply with version strings and a body list of Body items, each a token and a key.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class UploadTokenInfo {

    public String status;
    public String msg;
    public String iOS_VERSION;
    public String aNDROID_VERSION;
    public ArrayList<Body> body;

    public class Body{

        public String token;
        public String key;
    }
}
