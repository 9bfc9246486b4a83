/*
 * Shows a list of SleepInfo records, taken from the intent extra "sleepInfos", in a ListView
 * backed by SleepAdapter. The screen has no listeners and sends nothing back to the caller.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.SleepAdapter;
import com.torlelio.yydj.info.SleepInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;

public class SleepDetailActivity extends BaseActivity {
	private ArrayList<SleepInfo> sleepInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep_detail);

		Intent intent = getIntent();
		if (intent != null) {
			sleepInfos = intent.getParcelableArrayListExtra("sleepInfos");
			LogUtils.e("sleepInfos size===", sleepInfos.size() + "");
			ListView list_sleep = (ListView) findViewById(R.id.list_sleep);
			// The adapter receives the same list object that was read from the intent.
			list_sleep.setAdapter(new SleepAdapter(this, sleepInfos));
		}
	}
}
