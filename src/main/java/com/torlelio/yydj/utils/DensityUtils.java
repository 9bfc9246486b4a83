/*
 * Converts between dp and pixels using the display density. It also builds LinearLayout parameters
 * whose sizes and margins are given in dp and resolved through the context from App.gainContext().
 * Screen height is read once and cached in a static field, while screen width is read on each
 * call.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torlelio.yydj.App;

public class DensityUtils {
	public static int screenHeight = -1;
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context ctx, float dp) {
		// 获取屏幕的分辨率密度
		float density = ctx.getResources().getDisplayMetrics().density;
		// 获取dp转px的值
		int px = (int) (dp * density + 0.5f);
		// Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 2.75 is 13.75,
		// plus 0.5 gives 14.
		return px;
	}

	/**
	 * 据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float px2dp(Context ctx, int px) {
	 	// 获取屏幕的分辨率密度
		float density = ctx.getResources().getDisplayMetrics().density;
		// 获取px转成dp的值
		float dp = px / density;
		return dp;
	}


	public static LinearLayout.LayoutParams getLayoutParams(int w, int h){
		return getLayoutParams(w, h, 0,0,0,0);
	}
	public static LinearLayout.LayoutParams getLayoutParams(){
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * All six values are taken as dp, so layout constants are scaled too: MATCH_PARENT (-1) at
	 * density 3 becomes (int)(-2.5) = -2.
	 */
	public static LinearLayout.LayoutParams getLayoutParams(int w, int h, int l, int t, int r, int b){
		int w1 = dp2px(App.gainContext(), w);
		int h1 = dp2px(App.gainContext(), h);
		
		int l1 = dp2px(App.gainContext(), l);
		int t1 = dp2px(App.gainContext(), t);
		int r1 = dp2px(App.gainContext(), r);
		int b1 = dp2px(App.gainContext(), b);
		
		LinearLayout.LayoutParams result = new LinearLayout.LayoutParams(w1,h1);
		
		result.setMargins(l1, t1, r1, b1);
		return result;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

	    return wm.getDefaultDisplay().getWidth();
	}
	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		// -1 marks a height not yet read. The first value is kept for the life of the process, so
		// later display changes are not picked up.
		if (screenHeight == -1) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			screenHeight = wm.getDefaultDisplay().getHeight() ;
		}

		return screenHeight;
	}


	public static int is5dp(){

		return DensityUtils.dp2px(App.gainContext(), 5);
	}
	public static int is6dp(){

		return DensityUtils.dp2px(App.gainContext(), 6);
	}

	public static int is7dp(){

		return DensityUtils.dp2px(App.gainContext(), 7);
	}



}
