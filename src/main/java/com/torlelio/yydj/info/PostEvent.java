/*
 * Holds one boolean fixed at construction; isB and isPost both return that same value.
 */
package com.torlelio.yydj.info;

public class PostEvent {
    private boolean post = false;

    public PostEvent(boolean post) {
        this.post = post;
    }

    public boolean isB() {
        return post;
    }

    public boolean isPost() {
        return post;
    }
}
