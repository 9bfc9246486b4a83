/*
 * Shows activity_test and loads the test_loading drawable into its gif_image drawee view through
 * ImageLoader.loadResource.
 */
package com.torlelio.yydj.ui.test;

import android.app.Activity;
import android.os.Bundle;

import com.torlelio.yydj.utils.ImageLoader;

import com.torlelio.yydj.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		SimpleDraweeView draweeView = (SimpleDraweeView)findViewById(R.id.gif_image);
		ImageLoader.loadResource(draweeView, R.drawable.test_loading);
	}
}
