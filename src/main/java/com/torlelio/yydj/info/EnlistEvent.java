/*
 * Immutable carrier of one enlist string, set in the constructor and read through getEnlist.
 */
package com.torlelio.yydj.info;

public class EnlistEvent {

    public EnlistEvent(String enlist) {
        this.enlist = enlist;
    }

    private String enlist;

    public String getEnlist() {
        return enlist;
    }
}
