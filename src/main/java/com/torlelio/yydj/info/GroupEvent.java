/*
 * Immutable event holding a group id, set in the constructor and read back with getGid.
 */
package com.torlelio.yydj.info;

/**
 * 切换了小组，带上新的小组id
 */
public class GroupEvent {
    private int gid;

    public GroupEvent(int gid) {
        this.gid = gid;
    }

    public int getGid() {
        return gid;
    }
}
