/*
 * Shows the StepInfo records passed in the intent extra "exerciseInfos" in a ListView, titled with
 * a fixed heading. The back icon finishes the screen. The activity is registered with EventBus
 * from initView until onDestroy. While registered, it stores the BluetoothGatt carried by each
 * GattEvent.
 */
package com.torlelio.yydj.ui.home2;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.StepDetailAdapter;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.fragment.GattEvent;
import com.torlelio.yydj.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StepDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = StepDetailActivity.class.getSimpleName();
	private ListView list_step;
	private ImageView im_fanhui;
	private TextView title;
	private BluetoothGatt gatt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stepnum);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		// Registering with EventBus here is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		title = (TextView) findViewById(R.id.tv_Overall_title);
		list_step = (ListView) findViewById(R.id.list_step);
		title.setText("步数详情");
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			ArrayList<StepInfo> exerciseInfos = intent.getParcelableArrayListExtra("exerciseInfos");
			// The adapter is set only for a non-empty list; otherwise the ListView is left without
			// one.
			if (exerciseInfos != null && exerciseInfos.size() > 0) {
				list_step.setAdapter(new StepDetailAdapter(this, exerciseInfos));
				LogUtils.e(TAG, "" + exerciseInfos.size());
			}
		}
	}

	private void initListener() {
		im_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_fanhui:
			finish();
			break;
		}
	}

	/**
	 * EventBus finds this method by its onEventMainThread name and calls it on the main thread for
	 * each posted GattEvent; the most recent gatt replaces the previous one.
	 */
	public void onEventMainThread(GattEvent event) {
		gatt = event.getGatt();
		if (gatt == null)
			return;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base class tears down, so no further GattEvent reaches this
		// finished screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
