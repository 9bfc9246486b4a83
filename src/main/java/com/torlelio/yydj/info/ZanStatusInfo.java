/*
 * Response whose body entries each carry one zanStatus string; its version fields are spelled
 * starting with lowercase letters.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ZanStatusInfo {
    public String status;
    public String msg;
    public String aNDROID_VERSION;
    public String aNDROID_VERSION_CODE;
    public String iOS_VERSION;
    public String iOS_VERSION_CODE;
    public List<Body> body;

    public class Body {
        public String zanStatus;
    }
}
