/*
 * Holds a reply's status, message, per-platform version strings and a body of plain strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class AnswerNumInfo {
    public List<String> body;
    public String msg;
    public String status;
    public String aNDROID_VERSION;
    public String aNDROID_VERSION_CODE;
    public String iOS_VERSION;
    public String iOS_VERSION_CODE;
}
