/*
 * Mutable holder of three ints, namely step count, calories and distance. Each has a plain getter
 * and setter with no range checks, and all three start at 0.
 */
package com.torlelio.yydj.info;

public class ExerciseInfo {

    private int stepNum;//步数
    private int calories;//卡路里
    private int distance;//距离

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
