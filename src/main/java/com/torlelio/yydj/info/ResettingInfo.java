/*
 * Holds status, message and a body given as a single String rather than a list.
 */
package com.torlelio.yydj.info;

public class ResettingInfo {
    public String status;
    public String msg;
    public String body;
}
