/*
 * Pairs an int time with an info string, both set in the constructor and left as public fields.
 */
package com.torlelio.yydj.info;

public class SleepInfo2 {
	public int time;
	public String info;
	public SleepInfo2(int time,String info){
		this.time=time;
		this.info=info;
	}

}
