/*
 * Holds a reply whose body is a single string, not a list.
 */
package com.torlelio.yydj.info;

public class CheckNum {
    public String body;
    public String msg;
    public String status;
}
