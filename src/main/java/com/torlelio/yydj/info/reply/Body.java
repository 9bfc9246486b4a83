/*
 * Holds one boxed accessoryId, which is null when no value was assigned.
 */
package com.torlelio.yydj.info.reply;

public class Body {

    private Integer accessoryId;

    public Integer getAccessoryId() {
        return accessoryId;
    }
}
