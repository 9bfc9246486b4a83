/*
 * Holds a changeable title string; the constructor ignores its context argument.
 */
package com.torlelio.yydj.widgets;

import android.content.Context;

public class ActionItem{
	
	public String mTitle;
	public ActionItem(Context context,String title) {
		mTitle = title;
	}

	public void setItemTv(String tv) {
		mTitle = tv;
	}
}
