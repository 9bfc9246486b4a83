/*
 * Holds status, message and a body list whose BodyEntity declares no fields, so entries carry no
 * data.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PaiyipaiInfo {

    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {
    }
}
