/*
 * Shows the tracking text for one order. onCreate shows a loading dialog, initView binds the views
 * and reads ofId from the launching intent, and initHttp posts that id to the tracking endpoint.
 * The response callback writes the first body entry's info into tv_msg and then closes the dialog.
 * initView must run before initHttp because the request URL is built from ofId.
 */
package com.torlelio.yydj.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.LogisticsInfo2;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

public class LogisticsActivity2 extends BaseActivity{
	 LoadingDialog loading;
	 String ofId;
	 TextView tv_msg;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics2);
		if(loading==null){
			loading = LoadingDialog.getLoading(this);
		}
		loading.show();
		initView();
		initHttp();
	}
	
	private void initView() { 
		ImageView im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ofId = getIntent().getStringExtra("ofId");
		tv_msg = (TextView) findViewById(R.id.tv_msg);
	}

	private void initHttp() {
		// The request is sent only when an ofId extra was supplied; with a null or empty id no
		// call is made.
		if (!TextUtils.isEmpty(ofId)) {
			String url = "http://shop.example/json/emsInfoV3.htm?ofId="+ofId;
			LogUtils.e("物流信息url", url);
			HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
				
				@Override
				public void getResult(String result) {
					LogUtils.e("物流信息result", result);
					LogisticsInfo2 info= JsonUtils.parseJsonToBean(result, LogisticsInfo2.class);
					if (info==null) {
						LogUtils.e("Json解析失败", "物流信息Json");
					}else if (info.body!=null && !info.body.isEmpty()) {
						// Only the first body entry is shown; a null or empty body leaves tv_msg
						// with its layout text.
						tv_msg.setText(info.body.get(0).info);
					}
					// Reached on both the parse-failure and the success paths, so the dialog
					// closes once any response arrives.
					loading.dismiss();
				}
			});
		}
	}
}
