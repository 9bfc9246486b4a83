/*
 * Opens a screen that shows only the activity_my_huati_list layout; onCreate sets the view and
 * does nothing else.
 */
package com.torlelio.yydj.ui.myinfo;

import android.app.Activity;
import android.os.Bundle;

import com.torlelio.yydj.R;

/**
 * 我的话题列表
 */
public class MyHuaTiList extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_huati_list);
		
	}
}
