/*
 * Carries one boolean that is set at construction and read back through isPost; there is no
 * setter, so it never changes afterwards.
 */
package com.torlelio.yydj.info;

public class MessageEvent {
    private boolean isPost = false;

    public MessageEvent(boolean isPost) {
        this.isPost = isPost;
    }

    public boolean isPost() {
        return isPost;
    }
}
