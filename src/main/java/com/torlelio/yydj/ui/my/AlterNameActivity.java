/*
 * Edits the user's nickname. The current name arrives as the "name" extra and goes back to the
 * caller as the "name" result extra. Confirm sends the edited text in a GET request. Any
 * successful response closes the screen, but the new name is set as the result only when status is
 * "1". Both back paths return the original name.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

public class AlterNameActivity extends BaseActivity {
	TextView confirmButton;
	ImageView backButton;
	ImageView clearButton;
	EditText nameEdit;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alter_name);
		initViews();
		setListeners();
	}

	public void setListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String inputName = nameEdit.getText().toString();
				// Empty input shows a prompt and no request is sent.
				if (TextUtils.isEmpty(inputName)) {
					ToastUtils.show(AlterNameActivity.this, "请输入姓名");
				} else if (inputName.length() < 1) {
					ToastUtils.show(AlterNameActivity.this, "姓名不够长");
				} else {
					//上传信息
					String path = "https://api.service.example/json/updateUserInfo.htm?" +
							"param=" + 0 + "&" +
							"value=" + Uri.encode(inputName) + "&" +
							"uid=" + SpUtils.getLong("uid",0,App.getContext());
					// The query built above carries param 0, the name encoded with Uri.encode so
					// spaces and non-ASCII characters survive, and the stored uid, or 0 if none is
					// stored.
					HttpUtils.get(AlterNameActivity.this, path, new HttpUtils.HttpCallback() {
						@Override
						public void onSuccess(String result) {
							SimpleInfo info = JsonUtils.parseJsonToBean(result,SimpleInfo.class);
							if (info == null){
								ToastUtils.show(AlterNameActivity.this," Json解析失败");
							}else {
								ToastUtils.show(AlterNameActivity.this,info.msg);
								if (info.status.equals("1")){
									// The result reuses the launching intent, so its extras go
									// back together with the new name.
									Intent intent = getIntent();
									intent.putExtra("name",inputName);
									setResult(RESULT_OK, intent);
								}
							}
							// finish runs on every successful response, including a failed parse
							// or a non-"1" status, after the toast is shown.
							finish();
						}

						@Override
						public void onError(Exception e, String errorMsg) {
							// On a network error the screen stays open, so the user can try again.
							ToastUtils.show(AlterNameActivity.this,errorMsg);
						}
					});
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEdit.setText("");
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("name",name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.im_fanhui);
		confirmButton = (TextView) findViewById(R.id.tv_overall_right);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("确认");
		nameEdit = (EditText) findViewById(R.id.et_name);
		clearButton = (ImageView) findViewById(R.id.im_quchu);
		Intent intent = getIntent();
		((TextView) this.findView(R.id.tv_Overall_title)).setText("修改昵称");
		name = intent.getStringExtra("name");
		nameEdit.setText(name);
		// The caller must pass a non-null "name" extra, because its length is read here to put the
		// cursor at the end.
		nameEdit.setSelection(name.length());
	}
	@Override
	public void onBackPressed() {
		// The system back key returns the name first received, not the edited text.
		Intent intent = new Intent();
		intent.putExtra("name", name);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
}
