/*
 * Static helpers for activity transitions and window dimming. Each transition method passes an
 * enter and exit animation pair to overridePendingTransition. dark and light set the window's
 * alpha to 0.5 and 1, and getPointArray builds a fixed list of coordinate arrays.
 */
package com.torlelio.yydj.anim;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torlelio.yydj.R;

import java.util.ArrayList;
import java.util.List;

public class AnimUtil {
	
	public static List<View> mViewList;
	public static List<List<List>> randomList=new ArrayList<List<List>>();

	/**
	 * Like the other transition helpers, this only takes effect when called right after
	 * startActivity or finish on the same activity, since it overrides the transition Android is
	 * about to play.
	 */
	public static void fromTopToBottom(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.in_from_top,
				R.anim.out_to_bottom);
	}
	public static void fromBottomToTop(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.in_from_bottom,
				R.anim.out_to_top);
	}
	public static void forward(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
	public static void jump(Activity mActivity){
		mActivity.overridePendingTransition(
        		R.anim.activiy_in_from_down,
        		R.anim.activity_out_to_up);
	}
	public static void fastOpen(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.activity_in_just_now,
				R.anim.activity_out_just_now);
	}
	public static void back(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
	}
	public static void backVerticle(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
	}
	

	/** 改变屏幕透明度 */
	public static void dark(Activity activity) {
		Window window = activity.getWindow();
		// The same attributes object is read, changed and written back, so the window's other
		// attributes keep their values.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		window.setAttributes(lp);
		// Blocks the calling thread, typically the UI thread, for 50 ms after the change.
		SystemClock.sleep(50);// 短暂暂停
	}
	
	/** 恢复屏幕透明度 */
	public static void light(Activity activity){
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		window.setAttributes(lp);
		// Turns FLAG_DIM_BEHIND on and leaves the other window flags unchanged.
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	/**
	 * 获取自定义float点数组
	 */
	public static ArrayList<float[]> getPointArray(){
		// Each entry holds four coordinates, and several entries share points: (25,0) ends the
		// first entry and starts the third, so the pieces join up.
		ArrayList<float[]> points=new ArrayList<float[]>();
		points.add(new float[]{0, 0, 25, 0});
		points.add(new float[]{0, 0, 0, 30});
		points.add(new float[]{25, 0, 50, 10});
		points.add(new float[]{50, 10, 50, 20});
		points.add(new float[]{50, 20, 20, 30});
		points.add(new float[]{20, 30, 0, 30});
		points.add(new float[]{60, 0, 60, 15});
		points.add(new float[]{60, 15, 60, 30});
		points.add(new float[]{60, 15, 85, 15});
		points.add(new float[]{85, 15, 108, 0});
		points.add(new float[]{85, 15, 108, 30});
		return points;
	}
}
