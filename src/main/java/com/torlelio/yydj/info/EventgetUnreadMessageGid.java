/*
 * Carries one gid string, fixed at construction and returned by getGid.
 */
package com.torlelio.yydj.info;

public class EventgetUnreadMessageGid {
    public EventgetUnreadMessageGid(String gid) {
        this.gid = gid;
    }

    private String gid;
    public String getGid() {
        return gid;
    }
}
