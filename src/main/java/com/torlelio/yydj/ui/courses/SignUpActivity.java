/*
 * Collects name, company, position and sex for an enrolment and posts them with the stored uid and
 * the EID extra, returning RESULT_OK when the server accepts. The text watchers and gender
 * controls write static fields, and updateSubmitButton reads those fields to switch the submit
 * background. The submit press instead checks the EditTexts directly through isInputValid. The two
 * gender check boxes stay mutually exclusive through their change listeners, and the text labels
 * toggle the boxes so the same listeners run. initViews must run before initData and setListeners,
 * since both use its views.
 */
package com.torlelio.yydj.ui.courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SignTabInfo;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends BaseActivity {

	/**
	 * These fields are static because the static InputWatcher and updateSubmitButton write and
	 * read them without an activity instance. Their values therefore outlive this activity and,
	 * except sex, which initData clears, carry over into the next instance.
	 */
	private static String trueName;
	private static String post;
	private static String companyName;
	private static Button submitButton;
	private CheckBox boyCheck;
	private CheckBox girlCheck;
	private static String sex; // 性别：0，表示男，1，表示女
	private TextView manView;
	private TextView womanView;
	/**
	 * Mirror each box's state so the labels can toggle it; the box listeners keep these flags in
	 * step.
	 */
	private boolean boyChecked;
	private boolean girlChecked;
	private EditText nameEdit;
	private EditText companyEdit;
	private EditText positionEdit;
	private ImageView backButton;
	private TextView titleView;
	private String enrollId;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		initViews();
		initData();
		setListeners();
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_name);
		companyEdit = (EditText) findViewById(R.id.et_company);
		positionEdit = (EditText) findViewById(R.id.et_position);
		boyCheck = (CheckBox) findViewById(R.id.rb_boy);
		girlCheck = (CheckBox) findViewById(R.id.rb_gril);
		manView = (TextView) findViewById(R.id.tv_man);
		womanView = (TextView) findViewById(R.id.tv_woman);
		submitButton = (Button) findViewById(R.id.btn_ok);
		backButton = (ImageView) findViewById(R.id.im_fanhui);
		titleView = (TextView) findViewById(R.id.tv_Overall_title);
		titleView.setText("报名表");
	}
	private void initData() {
		loadingDialog = LoadingDialog.getLoading(this);
		// Starts with no sex chosen, so both the button state and isInputValid need a fresh
		// choice.
		sex = "";
		Intent intent = getIntent();
		if (intent != null) {
			// Without an EID extra, enrollId stays null and submitInfo sends nothing.
			enrollId = intent.getStringExtra("EID");
		}
		showKeyboard();
	}
	
	private void showKeyboard() {
		// The Handler is created on the main thread in onCreate, so the keyboard request runs
		// there 600 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) 
						nameEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.showSoftInput(nameEdit, 0);
			}}, 600);
	}
	
	/**
	 * Trims the field texts, so whitespace-only input counts as empty here even when the untrimmed
	 * static fields have already turned the button background on.
	 */
	private boolean isInputValid() {
		String name = nameEdit.getText().toString().trim();
		String company = companyEdit.getText().toString().trim();
		String position = positionEdit.getText().toString().trim();
		return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(position)
				&& !TextUtils.isEmpty(sex);
	}
	
	private void submitInfo() {
		// 0 is the default when no uid is stored; in that case, or with no enrollId, no request is
		// made.
		long uid = SpUtils.getLong("uid", 0, this);
		if (uid == 0 || TextUtils.isEmpty(enrollId)) {//上传的参数没有齐全就不上传
			return;
		}
		LogUtils.debug("上传个人信息==","trueName="+trueName+" ;sex"+sex+" ;post="+post+" ;companyName="+companyName+" ;uid="+uid+" ;enrollId="+enrollId);
		Map<String,String> map=new HashMap<>();
		// The text values come from the static fields that InputWatcher writes, untrimmed.
		map.put("trueName",trueName);
		map.put("sex",sex);
		map.put("post",post);
		map.put("companyName",companyName);
		map.put("uid",uid+"");
		map.put("enrollId",enrollId+"");
		HttpUtils.request(this, "https://app.service.example/json/updateUserEnroll.htm", map, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("报名表信息 ===", result);
				SignTabInfo parse = JsonUtils.parseJsonToBean(result, SignTabInfo.class);
				if (parse == null) {
					LogUtils.debug("JSON解析错误");
				} else {
					// A null or non-"1" status toasts the server's msg and keeps the form; "1"
					// returns RESULT_OK with an empty intent and closes it.
					if (parse.status == null || !parse.status.equals("1")) {
						ToastUtils.show(SignUpActivity.this,parse.msg+"");
					} else {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				// Runs after every outcome, including a parse failure.
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg) {
				// The loading dialog is dismissed on a network error as well.
				loadingDialog.dismiss();
				ToastUtils.show(SignUpActivity.this,msg);
			}
		});
	}
	private void setListeners() {
		boyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boyChecked = isChecked;
				if (isChecked) {
					// Unchecking the girl box fires its listener first, which sets sex to ""; the
					// assignment of "0" below then wins. If the girl box was already unchecked,
					// setChecked changes nothing and no listener fires.
					girlCheck.setChecked(!isChecked);
					sex = "0";//男
					LogUtils.debug("选择的性别 ===",sex);
				} else {
					sex = "";
					LogUtils.debug("选择的性别 ===",sex);
				}
				// The box already holds this state, so this call fires no further callback.
				boyCheck.setChecked(isChecked);
				updateSubmitButton();
				LogUtils.debug("isChecked===", isChecked+"");
			}});
		
		girlCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				girlChecked = isChecked;
				if (isChecked) {
					boyCheck.setChecked(!isChecked);
					sex = "1";//女
					LogUtils.debug("选择的性别 ===",sex);
				} else {
					sex = "";
					LogUtils.debug("选择的性别 ===",sex);
				}
				girlCheck.setChecked(isChecked);
				updateSubmitButton();
				LogUtils.debug("isChecked===", isChecked+"");
			}});
		
		manView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pushing the toggled flag into boyCheck fires that box's listener when the state
				// changes, and that listener repeats the exclusivity and the sex update.
				boyChecked = !boyChecked;
				if (boyChecked) {
					sex = "0";//男
					LogUtils.debug("选择的性别 ===",sex);
				} else {
					sex = "";
					LogUtils.debug("选择的性别 ===",sex);
				}
				boyCheck.setChecked(boyChecked);
				updateSubmitButton();
			}
		});
		womanView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				girlChecked = !girlChecked;
				if (girlChecked) {
					sex = "1";//女
					LogUtils.debug("选择的性别 ===",sex);
				} else {
					sex = "";
					LogUtils.debug("选择的性别 ===",sex);
				}
				girlCheck.setChecked(girlChecked);
				updateSubmitButton();
			}
		});
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isInputValid()) { // 输入不完整
					// The dialog appears instead of a submission, and its cancel button leaves the
					// form entirely.
					showIncompleteDialog();
				} else {
					loadingDialog.show();
					submitInfo();
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		nameEdit.addTextChangedListener(new InputWatcher(nameEdit));
		companyEdit.addTextChangedListener(new InputWatcher(companyEdit));
		positionEdit.addTextChangedListener(new InputWatcher(positionEdit));
	}
	
	/**
	 * Static so that InputWatcher can call it. It uses the submitButton that the latest initViews
	 * stored.
	 */
	private static void updateSubmitButton() {
		if (!TextUtils.isEmpty(trueName) && !TextUtils.isEmpty(companyName) 
				&& !TextUtils.isEmpty(post) && !TextUtils.isEmpty(sex)) {
			submitButton.setBackgroundResource(R.drawable.btn_select_background);
		} else {
			submitButton.setBackgroundResource(R.drawable.btn_background);
		}
	}
	
	/**
	 * 展示输入不完整弹框
	 */
	private void showIncompleteDialog() {
		final ConfirmDialog2 dialog = new ConfirmDialog2(this,"请输入完整报名信息");
		dialog.show();
		// Confirm only closes the dialog so editing can continue, while cancel finishes the whole
		// activity.
		dialog.confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Static nested class, so each instance holds only its watched view and writes to the static
	 * fields; setListeners creates one per EditText.
	 */
	private static class InputWatcher implements TextWatcher{
		private View view;
		public InputWatcher(View v) {
			this.view = v;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The watched view's id picks which static field is set; the text is stored untrimmed,
			// and a cleared field stores "".
			switch (view.getId()) {
			case R.id.et_name:
				trueName = s.toString();
				LogUtils.debug("姓名====", trueName);
				break;
			case R.id.et_position:
				post = s.toString();
				LogUtils.debug("职位====", post);
				break;
			case R.id.et_company:
				companyName = s.toString();
				LogUtils.debug("公司名称====", companyName);
				break;
			default:
				break;
			}
			updateSubmitButton();	
		}
		
	}
}
