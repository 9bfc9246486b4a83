/*
 * Holds a reply's status, message and an untyped body list.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class AskInfo {
    public String status;
    public String msg;
    public List<Object>body;
}
