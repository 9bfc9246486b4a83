/*
 * Collects a name, company, position and sex choice for a sign-up form and posts them to a JSON
 * endpoint. The post also carries a user id read from shared preferences and an enrollment id
 * taken from the launching intent. Text watchers copy each field into static strings, and the
 * check boxes and their labels set sex to "0", "1" or empty. Every change calls checkInput to swap
 * the submit button's background between two drawables. Submit runs check first: incomplete input
 * opens a dialog, otherwise the loading dialog shows and getInfo posts. A status of "1" returns
 * RESULT_OK to the caller and finishes; any other status toasts the server message.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SignTabInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

public class SignUpActivity extends BaseActivity {

	private EditText et_username;
	private EditText et_company;
	private EditText et_position;
	private CheckBox rb_man;
	private CheckBox rb_woman;
	private TextView tv_man;
	private TextView tv_woman;
	/**
	 * Static so that the static checkInput, which the static MyTextWatcher calls, can reach it.
	 */
	private static Button btn_ok;
	private ImageView im_fanhui;
	private TextView title;

	/**
	 * Mirror the two check boxes so that a tap on a label can toggle the matching box.
	 */
	private boolean isMan;
	private boolean isWoman;
	/**
	 * Written untrimmed by MyTextWatcher on every edit, read by checkInput and sent as-is by
	 * getInfo.
	 */
	private static String name;
	/**
	 * "0" for man, "1" for woman, and empty when neither box is checked.
	 */
	private static String sex;
	private static String position;
	private static String company;
	private String eid;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		// Static fields outlive an activity instance, so a sex value left by an earlier sign-up
		// screen is cleared here.
		sex = "";
		initView();
		initData();
		initListener();
	}

	private void initView() {
		et_username = (EditText) findViewById(R.id.et_name);
		et_company = (EditText) findViewById(R.id.et_company);
		et_position = (EditText) findViewById(R.id.et_position);
		rb_man = (CheckBox) findViewById(R.id.rb_boy);
		rb_woman = (CheckBox) findViewById(R.id.rb_gril);
		tv_man = (TextView) findViewById(R.id.tv_man);
		tv_woman = (TextView) findViewById(R.id.tv_woman);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		title = (TextView) findViewById(R.id.tv_Overall_title);
		title.setText("报名表");
	}

	private void initData() {
		loadingDialog = LoadingDialog.getLoading(this);

		Intent intent = getIntent();
		if (intent != null) {
			eid = intent.getStringExtra("EID");
		}
		tanKeyboard();
	}

	/**
	 * Waits 600 ms, then asks the input method service to show the soft keyboard for the name
	 * field.
	 */
	private void tanKeyboard() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_username.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_username, 0);
			}
		}, 600);
	}

	/**
	 * 检测用户输入
	 */
	private boolean check() {
		// Reads and trims the live field text rather than the static strings. Input of only spaces
		// therefore fails here even when checkInput shows the button as complete: a name of "  "
		// trims to "" and check returns false.
		String nameText = et_username.getText().toString().trim();
		String companyText = et_company.getText().toString().trim();
		String positionText = et_position.getText().toString().trim();
		if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(companyText) || TextUtils.isEmpty(positionText) || TextUtils.isEmpty(sex)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns without sending anything when uid is the default 0 or no enrollment id arrived in
	 * the intent.
	 */
	private void getInfo() {
		long uid = SpUtils.getLong("uid", 0, this);
		if (uid == 0 || TextUtils.isEmpty(eid))
			return;
		String url = "http://service.example/json/updateUserEnroll.htm";
		LogUtils.e("上传个人信息==", "trueName=" + name + " ;sex" + sex + " ;post=" + position + " ;companyName=" + company
				+ " ;uid=" + uid + " ;enrollId=" + eid);
		RequestParams params = new RequestParams();
		params.addBodyParameter("trueName", name);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("post", position);
		params.addBodyParameter("companyName", company);
		// Concatenating with "" turns the long uid into the string the form body needs.
		params.addBodyParameter("uid", "" + uid);
		params.addBodyParameter("enrollId", "" + eid);

		HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String s) {
				LogUtils.e("报名表信息 ===", s);
				// A null bean means the response could not be parsed; that case is only logged.
				SignTabInfo info = JsonUtils.parseJsonToBean(s, SignTabInfo.class);
				if (info == null) {
					LogUtils.e("JSON解析错误");
				} else {
					// The null test comes first so that equals is never called on a missing
					// status. Only "1" counts as success, and the caller receives RESULT_OK with
					// an empty intent.
					if (info.status != null && info.status.equals("1")) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtils.show(SignUpActivity.this, "" + info.msg);
					}
				}
				// Runs after both the success and failure branches, closing the loading dialog
				// that the submit click opened.
				loadingDialog.dismiss();
			}
		});

	}

	private void initListener() {
		// Unchecking the woman box fires its own listener, which sets sex to "". That is why sex
		// is assigned after the setChecked call, so the final value stays "0".
		rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isMan = isChecked;
				if (isChecked) {
					rb_woman.setChecked(!isChecked);
					sex = "0";
					LogUtils.e("选择的性别 ===", sex);
				} else {
					sex = "";
					LogUtils.e("选择的性别 ===", sex);
				}
				// The box already holds this state; CompoundButton only notifies listeners on a
				// real change, so this does not re-enter the listener.
				rb_man.setChecked(isChecked);
				checkInput();
				LogUtils.e("isChecked===", isChecked + "");
			}
		});
		rb_woman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isWoman = isChecked;
				if (isChecked) {
					rb_man.setChecked(!isChecked);
					sex = "1";
					LogUtils.e("选择的性别 ===", sex);
				} else {
					sex = "";
					LogUtils.e("选择的性别 ===", sex);
				}
				rb_woman.setChecked(isChecked);
				checkInput();
				LogUtils.e("isChecked===", isChecked + "");
			}
		});

		// A label tap toggles isMan and pushes the new state into the box. When the state actually
		// changes, the box listener then unchecks the other box and sets sex again.
		tv_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMan = !isMan;
				if (isMan) {
					sex = "0";
					LogUtils.e("选择的性别 ===", sex);
				} else {
					sex = "";
					LogUtils.e("选择的性别 ===", sex);
				}
				rb_man.setChecked(isMan);
				checkInput();

			}
		});
		tv_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isWoman = !isWoman;
				if (isWoman) {
					sex = "1";
					LogUtils.e("选择的性别 ===", sex);
				} else {
					sex = "";
					LogUtils.e("选择的性别 ===", sex);
				}
				rb_woman.setChecked(isWoman);
				checkInput();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An incomplete form opens the dialog instead of showing the loading dialog or
				// posting.
				if (check() == false) {
					showDialog();
					return;
				}
				loadingDialog.show();
				getInfo();
			}
		});

		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// One watcher class serves all three fields and tells them apart by view id.
		et_username.addTextChangedListener(new MyTextWatcher(et_username));

		et_company.addTextChangedListener(new MyTextWatcher(et_company));
		et_position.addTextChangedListener(new MyTextWatcher(et_position));
	}

	/**
	 * Only changes the background; the button stays clickable, and check does the real gating.
	 * With name "a", company "b", position "c" and sex "", the plain btn_background is used.
	 */
	private static void checkInput() {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(company) || TextUtils.isEmpty(position)
				|| TextUtils.isEmpty(sex)) {
			btn_ok.setBackgroundResource(R.drawable.btn_background);
			return;
		}
		btn_ok.setBackgroundResource(R.drawable.btn_select_background);
	}

	/**
	 * OK only closes the dialog, while Cancel closes the whole sign-up screen.
	 */
	private void showDialog() {
		final MyDialog dialog = new MyDialog(this, "请输入完整报名信息");
		dialog.show();
		dialog.btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Holds only the watched view and writes the activity's static fields, so it needs no activity
	 * reference.
	 */
	private static class MyTextWatcher implements TextWatcher {
		private View view;

		public MyTextWatcher(View v) {
			view = v;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// s.toString() keeps surrounding spaces, unlike the trimmed values that check reads.
			switch (view.getId()) {
			case R.id.et_name:
				name = s.toString();
				LogUtils.e("姓名====", name);
				break;
			case R.id.et_position:
				position = s.toString();
				LogUtils.e("职位====", position);
				break;
			case R.id.et_company:
				company = s.toString();
				LogUtils.e("公司名称====", company);
				break;
			}
			checkInput();
		}
	}
}
