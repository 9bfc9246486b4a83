/*
 * Lets the user pick a new birthday and save it on the server, then returns it to the caller as
 * the "birthday" result extra. birthday holds the last confirmed value, which starts as the
 * incoming one. selectedBirthday holds the picker's current choice. Confirm posts
 * selectedBirthday, and only a status of "1" copies it into birthday and finishes. Both back paths
 * return birthday, so a pick that was never confirmed is dropped.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlterBirthdayActivity extends BaseActivity {
	TextView confirmButton;
	ImageView backButton;
	TextView birthdayView;
	long uid;
	String birthday;
	String selectedBirthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alter_birthday);
		initViews();
		setListeners();
	}

	public void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("birthday", birthday);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		birthdayView.setOnClickListener(new DebouncedClickListener(1000) {
			@Override
			public void onDebouncedClick(View v) {
				showDatePicker();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateBirthday(selectedBirthday);
			}
		});
	}

	private void initViews() {
		// When no uid is stored, 0 is used and sent in the request.
		uid = SpUtils.getLong("uid", 0, App.getContext());
		backButton = findView(R.id.im_fanhui);
		confirmButton = findView(R.id.tv_overall_right);
		confirmButton.setVisibility(View.VISIBLE);
		birthdayView = findView(R.id.tv_sr);
		confirmButton.setText("确认");
		Intent intent = getIntent();
		((TextView) findView(R.id.tv_Overall_title)).setText("修改生日");
		birthday = intent.getStringExtra("birthday");
		// Starting selectedBirthday at the incoming value means confirming without picking resends
		// the current birthday.
		selectedBirthday = birthday;
		birthdayView.setText(birthday);
	}

	/**
	 * 更新生日信息
	 * @param birthday
	 */
	private void updateBirthday(final String birthday) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("type", "4");
		params.put("value", birthday);
		String path = "https://api.service.example/json/updateInfo.htm";
		HttpUtils.request(this, path, params, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("修改信息result", result);
				SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
				// The result is null-checked here, like the other screens.
				if (info == null) {
					return;
				}
				if (info.status.equals("1")) {
					ToastUtils.show(App.getContext(), "修改成功");
					// The picked value becomes birthday only once the server accepts it, so the
					// result extra carries the saved date.
					AlterBirthdayActivity.this.birthday = selectedBirthday;
					Intent intent = new Intent();
					intent.putExtra("birthday", AlterBirthdayActivity.this.birthday);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					ToastUtils.show(App.getContext(), info.msg);
				}
			}

			// On a request error nothing is shown and the activity stays open with the old
			// birthday.
			@Override
			public void onError(Exception e, String errorMsg) {
			}
		});
	}
	/**
	 * 显示日期选择框
	 */
	private void showDatePicker() {
		// The soft keyboard is hidden first so it does not cover the popup.
		KeyboardUtils.hideSoftInput(this);
		// The picker allows years from 1900 to one year after the current year, which is read by
		// formatting today with "yyyy". It opens on 1990-01-01 rather than on the current
		// birthday. The picked dateDesc string becomes both the shown text and selectedBirthday.
		DatePickerPopWin picker = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
			@Override
			public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
				selectedBirthday = dateDesc;
				birthdayView.setText(selectedBirthday);
			}
		})
				.textConfirm("确定")
				.textCancel("取消")
				.btnTextSize(16)
				.viewTextSize(25)
				.colorCancel(Color.parseColor("#999999"))
				.colorConfirm(Color.parseColor("#009900"))
				.minYear(1900)
				.maxYear(Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()))+1)
				.dateChose("1990-01-01")
				.build();
		picker.showPopWin(this);
	}
	@Override
	public void onBackPressed() {
		// The system back key returns the last confirmed birthday, the same as the toolbar back
		// button.
		Intent intent = new Intent();
		intent.putExtra("birthday", birthday);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
}
