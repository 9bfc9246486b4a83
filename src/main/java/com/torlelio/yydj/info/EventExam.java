/*
 * Carries one boolean, read by isExam; unlike the other event classes it can be changed after
 * creation through setExam.
 */
package com.torlelio.yydj.info;

public class EventExam {

    private boolean isExam ;

    public boolean isExam() {
        return isExam;
    }

    public void setExam(boolean exam) {
        isExam = exam;
    }

    public EventExam(boolean isExam) {
        this.isExam = isExam;
    }
}
