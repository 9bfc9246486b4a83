/*
 * Response whose body is a list of Double values; its version fields are spelled starting with
 * lowercase letters.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class YunInfo {
    public String status;
    public String msg;
    public String aNDROID_VERSION;
    public String aNDROID_VERSION_CODE;
    public String iOS_VERSION;
    public String iOS_VERSION_CODE;
    public List<Double> body;
}
