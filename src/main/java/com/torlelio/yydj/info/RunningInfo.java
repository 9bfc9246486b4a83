/*
 * Plain record of a step count as an int with distance and calorie as doubles; no units are fixed
 * here.
 */
package com.torlelio.yydj.info;

public class RunningInfo {
	public int step_num;
	public double distance;
	public double calorie;
}
