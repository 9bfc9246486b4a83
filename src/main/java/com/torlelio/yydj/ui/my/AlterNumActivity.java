/*
 * Binds a phone number to the logged-in account in two steps. Get-code checks the number's format
 * and sends it to the isTelephoneExist endpoint. On a non-"0" status it starts a countdown on the
 * button and stores the number as a long under "unReadNum". Bind checks uid, phone, code and
 * password in that order, POSTs them, and opens MainActivity when the status is "1". A TextWatcher
 * clears the phone field when its first three digits fail the prefix check.
 */
package com.torlelio.yydj.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.CheckNum;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.CountDownHelper;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.PhoneUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号
 */
public class AlterNumActivity extends BaseActivity {
    EditText phoneEdit;
    TextView getCodeButton;
    EditText codeEdit;
    TextView bindButton;
    ImageView backButton;
    String phone;
    EditText passwordEdit;
    /**
     * Holds the last parsed reply from the phone check and is written only by the get-code
     * callback.
     */
    private CheckNum checkResult;
    /**
     * activity is this same instance, used as the Context inside the anonymous listeners.
     */
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_num);
        initViews();
        setListeners();
    }

    private void setListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                KeyboardUtils.hideSoftInput(AlterNumActivity.this);
                // A new CountDownHelper is built on each tap, for getCodeButton with 60 and 1. It
                // starts only after a non-"0" reply, and its finish callback does nothing.
                final CountDownHelper countDown = new CountDownHelper(getCodeButton, "倒计时", 60, 1);
                countDown.setCallback(new CountDownHelper.CountDownCallback() {
                    @Override
                    public void onFinish() {
                    }
                });
                phone = phoneEdit.getText().toString();
                // An invalid number only shows a toast and sends no request.
                if (!PhoneUtils.isMobile(phone)) {
                    ToastUtils.show(activity, "请输入正确手机号");
                } else {
                    String path = "https://api.service.example/json/isTelephoneExist.htm?userName=" + phone;
                    HttpUtils.get(activity, path, new HttpUtils.HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.debug("验证码result", result);
                            checkResult = JsonUtils.parseJsonToBean(result, CheckNum.class);
                            // A null parse result shows nothing.
                            if (checkResult != null) {
                                // Status "0" shows the server message without a countdown. Any
                                // other status shows the message and starts the countdown.
                                if (checkResult.status.equals("0")) {
                                    ToastUtils.show(activity, checkResult.msg);
                                } else {
                                    ToastUtils.show(activity, checkResult.msg);
                                    countDown.start();
                                    // parseLong throws on text that is not a whole number or is
                                    // too large for a long. The exception is only logged, and the
                                    // countdown already started keeps running.
                                    try {
                                        SpUtils.putLong("unReadNum", Long.parseLong(phone), AlterNumActivity.this);
                                    } catch (Exception e) {
                                        LogUtils.debug("手机字符串转换", e.getMessage());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, String errorMsg) {
                            ToastUtils.show(activity, errorMsg);
                        }
                    });
                }
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneEdit.getText().toString();
                long uid = SpUtils.getLong("uid", 0, activity);
                // With no stored uid (0), the tap does nothing and shows no message.
                if (uid != 0) {
                    if (!TextUtils.isEmpty(phone)) {
                        String code = codeEdit.getText().toString();
                        if (!TextUtils.isEmpty(code)) {
                            String password = passwordEdit.getText().toString();
                            // The first check that fails decides the toast. A password under 6
                            // characters fails here with the same message the pattern check gives.
                            if (!TextUtils.isEmpty(password) && password.length() > 5) {
                                // The pattern needs a letter or digit first, then 5 to 18 letters,
                                // digits or underscores, so 6 to 19 characters in total. For
                                // example, "abc123" passes, "_abc123" fails on its first
                                // character, and "ab@123" fails on the @.
                                String regular = "^[a-zA-Z0-9]\\w{5,18}$";
                                Pattern pattern = Pattern.compile(regular);
                                Matcher matcher = pattern.matcher(password);
                                if (matcher.matches()) {
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("password", password);
                                    params.put("phone", phone);
                                    params.put("code", code);
                                    params.put("uid", uid);
                                    String path = "https://api.service.example/json/bingTelNo.htm";
                                    HttpUtils.request(activity, path, params, new HttpUtils.HttpCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                                            // A null parse result shows no message.
                                            if (info != null) {
                                                if (info.status.equals("1")) {
                                                    // On success MainActivity is started, but this
                                                    // activity is not finished.
                                                    startActivity(new Intent(AlterNumActivity.this, MainActivity.class));
                                                } else {
                                                    ToastUtils.show(activity, info.msg);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e, String errorMsg) {
                                            ToastUtils.show(activity, errorMsg);
                                        }
                                    });
                                } else {
                                    ToastUtils.show(activity, "密码格式不对");
                                }
                            } else {
                                ToastUtils.show(activity, "密码格式不对");
                            }
                        } else {
                            ToastUtils.show(activity, "请输入验证码");
                        }
                    } else {
                        ToastUtils.show(activity, "请输入手机号");
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish runs before ActivityUtils.back, which receives this same activity.
                ActivityUtils.back(activity);
            }
        });
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.ed_num);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.iv_get_code);
        bindButton = (TextView) findViewById(R.id.tv_bound);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        phoneEdit.addTextChangedListener(phoneWatcher);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("绑定");
    }

    /**
     * Shows a confirm-only dialog: the cancel button is hidden after show(), and confirm only
     * dismisses it.
     */
    private void showDialog(String message) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, message);
        dialog.show();
        dialog.cancelButton.setVisibility(View.GONE);
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // check the first three digits as soon as they are typed
            if (s.toString().length() == 3) {
                // The prefix is checked only when the text is exactly 3 characters long, so a
                // longer number pasted in one step skips the check. The setText("") below calls
                // this watcher again with empty text, which the length test ignores.
                if (!PhoneUtils.isMobilePrefix(s.toString().substring(0, 3))) {
                    showDialog("请输入正确手机号!");
                    phoneEdit.setText("");
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then finish and ActivityUtils.back, the same steps as
        // the toolbar back button.
        super.onBackPressed();
        finish();
        ActivityUtils.back(activity);
    }
}
