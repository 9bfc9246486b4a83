/*
 * Menu screen for adding health data, with links to the report, manual entry, device binding and
 * bracelet screens. An incoming "from" extra decides whether the upload section and the report
 * link are visible. Both the back icon and the system back button return RESULT_OK with "add" set
 * to true, so the caller is always told to refresh.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.ble.BleController;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.bledata.ui.ExerciseActivity;
import com.torlelio.yydj.ui.pyp.PaiyipaiActivity;
import com.torlelio.yydj.ui.rq_code.MyDeviceActivity;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.LogUtils;

public class AddHealthActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;
        private TextView addDataText, reportText , bindBraceletText  ,    bindDeviceText;
	/**
	 * Shared BLE controller taken from getInstance; it is reset before the bracelet screen opens.
	 */
	private BleController bleManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_data);
		
		bleManager = BleController.getInstance();
		
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		bindDeviceText.setOnClickListener(this);
		addDataText.setOnClickListener(this);
		reportText.setOnClickListener(this);
                bindBraceletText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		
	}

	private void initViews() {
		
                bindDeviceText = (TextView) findView(R.id.id_tv_bind_device);
		addDataText = (TextView) findView(R.id.id_tv_add_data);
		reportText = (TextView) findView(R.id.id_tv_report);
                bindBraceletText = (TextView) findView(R.id.id_tv_bind_bracelet);
                View uPloadView = findView(R.id.id_upload_view);

		backImage = (ImageView) findView(R.id.im_fanhui);
		TextView titleText = (TextView) findView(R.id.tv_Overall_title);
		titleText.setText("添加数据");
		
		// "data" hides the upload section and the report link, and "report" shows them. Any other
		// value, including a missing extra, keeps the visibility set in the layout.
		String from = getIntent().getStringExtra("from");
		if("data".equals(from)) {
			
                        uPloadView.setVisibility(View.GONE);
			reportText.setVisibility(View.GONE);
		} else if("report".equals(from)) {
			
                        uPloadView.setVisibility(View.VISIBLE);
			reportText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.id_tv_report://跳转到報告
			Intent intent = new Intent(this, PaiyipaiActivity.class);
			intent.putExtra("from", "user");
			startActivity(intent);
			break;

		case R.id.id_tv_add_data://跳转到录入数据
                    		
			startActivity(new Intent(this, UpdateDataActivity.class));

			break;

		case R.id.id_tv_bind_device://跳转到绑定设备、二维码
			startActivity(new Intent(this, MyDeviceActivity.class));

			break;

		case R.id.id_tv_bind_bracelet://跳转到绑定手环

               // Device models whose name contains "PE" or "H60" get a toast instead of the
               // bracelet screen.
               String phoneType = Build.MODEL;
               LogUtils.log("获取到的手机型号是===", phoneType);

		if(!phoneType.contains("PE") && !phoneType.contains("H60")){

			
			if(bleManager != null) {

				// The controller is reset before ExerciseActivity starts; the reset is skipped if
				// getInstance returned null.
				bleManager.reset();
			}
			
			startActivity(new Intent(this, ExerciseActivity.class));
		}else{
                    ToastUtils.show(this , "手机不支持蓝牙4.0!");
                }
			break;

		case R.id.im_fanhui:
			
			// Same result as onBackPressed, so both exits report in the same way.
			Intent intent01 = new Intent();
			intent01.putExtra("add", true);
			setResult(RESULT_OK, intent01);
			finish();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		
		// super.onBackPressed is not called, so the activity closes only through the finish call
		// below.
		Intent intent = new Intent();
		intent.putExtra("add", true);
		setResult(RESULT_OK, intent);
		finish();
	}
}
