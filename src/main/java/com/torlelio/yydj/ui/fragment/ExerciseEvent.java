/*
 * Holds one exercise message string, fixed when the event is constructed.
 */
package com.torlelio.yydj.ui.fragment;

public class ExerciseEvent {

    private String exerciseMsg;

    public ExerciseEvent(String exerciseMsg) {
        this.exerciseMsg = exerciseMsg;
    }

    public String getExerciseMsg() {
        return exerciseMsg;
    }
}
