/*
 * Menu screen that sets its header to 量化身体 and sends the user into one of two body tests. Each
 * test row starts BMITestActivity with the "BMI_TEST" extra set to "TEST1" or "TEST2", which
 * selects the page that screen loads and shares. The back icon just finishes.
 */
package com.torlelio.yydj.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;

/**
 * 量化身体
 */
public class QuantifyActivity extends BaseActivity {

	private ImageView im_fanhui;
	private RelativeLayout health_test1;
	private RelativeLayout health_test2;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quantity);
		initView();
		initListener();

	}

	private void initListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		health_test1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "TEST1" opens the page from test_url1 and "TEST2" the one from test_url2; these
				// strings must match exactly what BMITestActivity compares against.
				Intent intent = new Intent(QuantifyActivity.this, BMITestActivity.class);
				intent.putExtra("BMI_TEST", "TEST1");
				startActivity(intent);
				
			}
		});
		health_test2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuantifyActivity.this, BMITestActivity.class);
				intent.putExtra("BMI_TEST", "TEST2");
				startActivity(intent);
				
			}
		});
		
		
		
		
	}

	private void initView() {
		health_test1 = (RelativeLayout) findViewById(R.id.health_test1);
		health_test2 = (RelativeLayout) findViewById(R.id.health_test2);
		
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		TextView tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
		tv_Overall_title.setText("量化身体");

	}

	

}
