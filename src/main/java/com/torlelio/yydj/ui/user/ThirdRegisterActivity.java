/*
 * Binds a phone number and password to the stored user id once the user has requested and entered
 * a verification code. onCreate inflates the layout, creates the loading dialog, looks up the
 * views and reads the stored uid, then wires the back, get-code and submit buttons. The get-code
 * button validates the number and asks the server to send a code; the countdown on that button
 * starts only when the server answers status "1". Submitting posts phone, code, password and uid,
 * and a status "1" reply records success for this uid and opens MainActivity.
 */
package com.torlelio.yydj.ui.user;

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
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.CountDownHelper;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.PhoneUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * phoneNumber is refilled from the input on every code request and every submit, while uid is read
 * once in initViews and then gates submission.
 */
public class ThirdRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;

    private TextView getCodeView;
    private TextView registerView;
    private String phoneNumber;
    private long uid;
    private LoadingDialog loadingDialog;
    private EditText passwordEdit;
    private String className;
    private ImageView backButton;
    private TextView titleView;
    private boolean isFlagSet;
    private String bodyText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        loadingDialog = LoadingDialog.getLoading(this);
        // initViews must run before bindListeners because the listeners attach to the views it
        // looks up.
        initViews();
        readIntentExtras();
        bindListeners();
    }

    private void initViews() {
        // Falls back to 0 when no uid is stored, and bindPhone then returns without a request or a
        // message.
        uid = SpUtils.getLong("uid", 0, this);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        codeEdit = (EditText) findViewById(R.id.et_identifying_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_identifying_code);
        registerView = (TextView) findViewById(R.id.tv_register);
        passwordEdit = (EditText) findViewById(R.id.et_one_password);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("手机号验证");
        // The key embeds the uid, so uid 42 writes "isThird42" and each account keeps its own
        // flag; with no stored uid it is written as "isThird0".
        SpUtils.putBoolean("isThird" + uid, true, this);

    }

    private void readIntentExtras() {
        className = getIntent().getStringExtra("className");
    }

    private void bindListeners() {
        // Only the phone field is watched while typing; the code and password are checked only
        // when the register button is tapped.
        phoneEdit.addTextChangedListener(phoneWatcher);
        getCodeView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                KeyboardUtils.hideSoftInput(this);
                finish();
                ActivityUtils.back(this);
                break;
            case R.id.tv_get_identifying_code:
                sendIdentifyingCode();
                break;
            case R.id.tv_register:
                bindPhone();
                break;
        }
    }

    private void bindPhone() {
        // The number is read untrimmed here, whereas sendIdentifyingCode trims it, so any
        // surrounding spaces are sent as typed.
        phoneNumber = phoneEdit.getText().toString();
        if (uid == 0) return;
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }

        String password = passwordEdit.getText().toString();
        // Accepts 6 to 19 characters: one letter or digit, then 5 to 18 letters, digits or
        // underscores. For example, "a12345" passes, "_abcde" fails on its first character and
        // "abc12" is too short. Any failure shows the format toast and sends nothing.
        if (!TextUtils.isEmpty(password) && password.length() > 5 && Pattern.compile("^[a-zA-Z0-9]\\w{5,18}$").matcher(password).matches()) {
            //请求网络
            Map<String, Object> params = new HashMap<>();
            params.put("password", password);
            params.put("phone", phoneNumber);
            params.put("code", code);
            // uid is sent as a long; the other three are the raw strings read above.
            params.put("uid", uid);
            HttpUtils.request(this, "https://app.example/json/bingTelNo.htm", params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                    // A reply that cannot be parsed is dropped without any message.
                    if (simpleInfo != null) {
                        LogUtils.debug("info ==", simpleInfo + " info status==" + simpleInfo.status + " info msg==" + simpleInfo.msg);
                        // status is compared as the string "1"; any other value, including a
                        // missing one, shows the server's msg instead.
                        if (simpleInfo.status != null && simpleInfo.status.equals("1")) {
                            // Success is stored under a uid-keyed flag, such as
                            // "isThirdSuccess42", before MainActivity opens and this screen
                            // closes.
                            SpUtils.putBoolean("isThirdSuccess" + uid, true, ThirdRegisterActivity.this);
                            startActivity(new Intent(ThirdRegisterActivity.this, MainActivity.class));
                            finish();
                        } else {
                            ToastUtils.show(ThirdRegisterActivity.this, simpleInfo.msg);
                        }
                    }
                }

                @Override
                public void onError(Exception e, String msg) {
                    ToastUtils.showL(ThirdRegisterActivity.this, msg);
                }
            });
        } else {
            ToastUtils.show(this, "密码格式不对");
        }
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
            // Fires the check only when the field holds exactly three characters, so just the
            // first three typed digits are tested. Clearing the field calls this watcher again at
            // length 0, which the check skips, so the clear does not loop.
            if (s.toString().length() == 3) {
                if (!PhoneUtils.isValidPhonePrefix(s.toString().substring(0, 3))) {
                    showTip("请输入正确手机号!", false);
                    phoneEdit.setText("");
                }
            }
        }
    };


    private void sendIdentifyingCode() {
        KeyboardUtils.hideSoftInput(this);
        // The countdown is built on the code button before validation but started only from the
        // success callback, so an invalid number or a rejected request leaves the button
        // unchanged.
        CountDownHelper countDownHelper = new CountDownHelper(getCodeView, "倒计时", 180, 1, true);
        countDownHelper.setCallback(new CountDownHelper.CountDownCallback() {
            @Override
            public void onFinish() {
            }
        });
        phoneNumber = phoneEdit.getText().toString().trim();
        // Validation uses the trimmed number; an invalid one shows the tip dialog and sends
        // nothing.
        if (!PhoneUtils.isValidPhone(phoneNumber)) {
            showTip("请输入正确手机号", false);
        } else {
            loadingDialog.show();
            Map<String, Object> params = new HashMap<>();
            // For this request the number is sent under the key userName.
            params.put("userName", phoneNumber);
            HttpUtils.request(this, "https://app.example/json/isTelephoneExistV2.htm", params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.debug("验证码result", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when body, status or msg is absent; the
                        // catch below only logs, and the countdown does not start.
                        String body = jsonObject.getString("body");
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        LogUtils.debug("into==", " body==" + body + " status==" + status + " msg===" + msg);
                        // Only status "1" stores the body in bodyText and starts the countdown;
                        // the server's msg is shown either way, as a toast here or in the tip
                        // dialog otherwise.
                        if (status != null && status.equals("1")) {
                            ToastUtils.show(ThirdRegisterActivity.this, msg);
                            bodyText = body + "";
                            countDownHelper.start();
                        } else {
                            showTip(msg, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.debug("错误信息", e.getMessage().toString());
                    }
                }

                @Override
                public void onError(Exception e, String msg) {
                    ToastUtils.show(ThirdRegisterActivity.this, msg);
                }
            });
            loadingDialog.dismiss();
        }
    }

    private void showTip(String msg, boolean cancelable) {
        // Builds a one-button dialog for msg, and every caller here passes false for cancelable.
        // The message view is hidden after show(), and the confirm button only dismisses the
        // dialog.
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, msg);
        confirmDialog.setCancelable(cancelable);
        confirmDialog.show();
        confirmDialog.messageView.setVisibility(View.GONE);
        confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

}
