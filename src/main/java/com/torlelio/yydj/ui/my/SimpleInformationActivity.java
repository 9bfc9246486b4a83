/*
 * Read-only page that shows the string passed in the "value" extra. It closes with a bottom-to-top
 * animation from either the back arrow or the system back key.
 */
package com.torlelio.yydj.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;

/**
* @Description: 简单信息页面（显示传入的文字）
* @FileName: com.torlelio.yydj.ui.my.SimpleInformationActivity.java 
*/
public class SimpleInformationActivity extends Activity {

	//点击左上角箭头返回
	private ImageView mFanhui;

	//显示的信息
	private TextView tv_msg;
	//传递值
	private String msg;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The entry transition is set before the layout. The matching exit animation is applied
		// after finish in both close paths.
		AnimUtil.fromTopToBottom(this);
		setContentView(R.layout.avtivity_simple_info);

		//初始化控件
		initView();
		//为各个控件设置点击监听
		variousClick();
	}

	private void variousClick() {

	mFanhui.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		finish();
		AnimUtil.fromBottomToTop(SimpleInformationActivity.this);
		}
	});
	}

	private void initView() {
	tv_msg = (TextView) findViewById(R.id.tv_msg);

	mFanhui = (ImageView) findViewById(R.id.im_fanhui);

	msg = getIntent().getStringExtra("value");
		tv_msg.setText(msg);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		AnimUtil.fromBottomToTop(this);
	}
}
