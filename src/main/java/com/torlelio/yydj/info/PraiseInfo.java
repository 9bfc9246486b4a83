/*
 * Holds a status, a message and a body that is a plain list of strings rather than nested records.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PraiseInfo {

    public String status;
    public String msg;

    public List<String> body;
}
