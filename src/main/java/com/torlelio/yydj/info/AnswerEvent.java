/*
 * Wraps one boolean set at construction; isBack and isAnswer both return that same value.
 */
package com.torlelio.yydj.info;

public class AnswerEvent {



    private boolean isBack;

    public AnswerEvent( boolean isBack) {

        this.isBack = isBack;


    }

    public boolean isBack() {
        return isBack;
    }

    public boolean isAnswer() {
        return isBack;
    }
}
