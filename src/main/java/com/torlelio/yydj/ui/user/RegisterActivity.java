/*
 * Runs the registration screen. The user enters a phone number and requests an SMS code, then
 * enters that code and a password. The get-code tap stores the code the server returns in yzm. The
 * register tap first compares the typed code with yzm, confirms it through checkSmsCode, and calls
 * register() only when that check returns status "1". After a successful registration, stored
 * login keys are cleared, a coupon dialog may appear, and jump() either opens the login screen or
 * hands the phone number back to the caller, depending on the className read in initView().
 */
package com.torlelio.yydj.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CheckNum;
import com.torlelio.yydj.info.GoRegisterInfo2;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.CountDownButtonHelper;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.MyDialogFavorable2;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ProvingUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
    private ImageView mRback;
    private TextView mGetCode;
    private TextView mRegister;
    private EditText mNum;
    private EditText mIupCode;
    private EditText mOnePassword;
    /**
     * Set only when the get-code button is tapped, so jump() passes on the number as it was when
     * the code was last requested.
     */
    private String phoneNum;
    LoadingDialog loadingDialog;
    /**
     * Starts empty. Both register paths reject an empty input before comparing, so an empty yzm
     * never matches and registration stays blocked until a code request succeeds.
     */
    private String yzm = "";//验证码
    /**
     * Chooses the exit path in jump(). Only the exact value "MyFragment" leads to the login
     * screen.
     */
    private String className = "";
    private ImageView mAgree;
    /**
     * Flipped by the mAgree image. While false, the register button's click does nothing.
     */
    private boolean agreed = true;// 是否同意注册协议defalut true
    private RegisterActivity context = this;
    private TextView tv_protocol;
    /**
     * Holds the last parsed response of the phone-existence request, whose body becomes the
     * expected code.
     */
    private CheckNum into;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // One loading dialog is shared by every request here, and each response callback dismisses
        // it.
        loadingDialog = LoadingDialog.getLoading(this);
        // initView() must run before variousClick(), because the listeners are attached to views
        // that initView() looks up.
        initView();
        variousClick();
    }
    /**
     * 设置点击事件
     */
    private void variousClick() {
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProtocolActivity.class);
                startActivity(intent);
                AnimUtil.forward(context);
            }
        });

        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherUtils.hideKeyboard(RegisterActivity.this);
                // A new helper is built on every tap with the arguments 180 and 1. It is started
                // only when the server accepts the number, so a rejected number leaves the button
                // unchanged.
                final CountDownButtonHelper helper = new CountDownButtonHelper(mGetCode, "倒计时", 180, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                    }
                });
                phoneNum = mNum.getText().toString();
                // The format check runs before any request, so an invalid number never reaches the
                // server.
                if (!ProvingUtil.isMobileNO(phoneNum)) {
                    showDialog("请输入正确手机号", false);
                } else {
                    loadingDialog.show();
                    String url = "http://api.example/json/" + "isTelephoneExistV2.htm?" +
                        "userName=" + phoneNum;
                    HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            LogUtils.e("验证码result", result);
                            into = JsonUtils.parseJsonToBean(result, CheckNum.class);
                            if (into != null) {
                                // Status "0" means the server refused the number, and its message
                                // appears in a blocking dialog. Any other status is toasted and
                                // its body is kept as the expected code.
                                if (into.status.equals("0")) {
                                    showDialog(into.msg, false);
                                } else {
                                    ToastUtils.show(context,into.msg);
                                    yzm = "" + into.body;
                                    helper.start();
                                }
                            }
                            // Runs whether or not parsing produced an object, so the loading
                            // dialog closes even on unparsable responses.
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreed) {
                    final String userName = mNum.getText().toString();
                    if (ProvingUtil.isMobileNO(userName)) {
                        String code = mIupCode.getText().toString();
                        if (!TextUtils.isEmpty(code)) {
                            // The local match against yzm is checked first, so only a code equal
                            // to the stored one is sent to checkSmsCode.
                            if (yzm.equals(code)) {
                                //验证码验证
                                String url = "http://api.example/json/" + "checkSmsCode.htm?" +
                                        "phone=" + userName + "&" +
                                        "code=" + code;
                                LogUtils.e("检查验证码url", url);
                                loadingDialog.show();
                                HttpHelperPost.post(url, RegisterActivity.this, new HttpHelperPost.OnResultListener() {
                                    @Override
                                    public void getResult(String result) {
                                        LogUtils.e("检查验证码result", result);
                                        SimpleInfo responseInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                                        if (responseInfo != null) {
                                            if (responseInfo.status.equals("1")) {
                                                // register() re-reads every field and repeats the
                                                // phone and code checks, then adds the password
                                                // checks before posting.
                                                register();
                                            } else {
                                                showDialog(responseInfo.msg, false);
                                            }
                                        } else {
                                            LogUtils.e("Json解析失败", "检查验证码Json");
                                        }
                                        loadingDialog.dismiss();
                                    }
                                });
                            } else {
                                showDialog("验证码错误", false);
                            }
                        } else {
                            showDialog("验证码错误", false);
                        }

                    } else {
                        showDialog("请输入正确手机号", false);
                    }
                }
            }
        });
        // Hides the keyboard before finishing so the soft input does not stay over the previous
        // screen.
        mRback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherUtils.hideKeyboard(RegisterActivity.this);
                finish();
                AnimUtil.back(context);
            }
        });
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the checkbox image and flips agreed. weixuanzhong shows the unchecked
                // state and tiwen_dian the checked one.
                if (agreed) {
                    mAgree.setImageResource(R.drawable.weixuanzhong);
                    agreed = !agreed;
                } else {
                    mAgree.setImageResource(R.drawable.tiwen_dian);
                    agreed = !agreed;
                }
            }
        });
    }

    private void initView() {
        // Prefixing "" turns a missing extra into the text "null", which is not "MyFragment", so
        // jump() then returns a result to the caller.
        className = "" + getIntent().getStringExtra("CLASSNANE");
        mRback = (ImageView) findViewById(R.id.iv_rback);
        mGetCode = (TextView) findViewById(R.id.iv_get_identifying_code);
        mRegister = (TextView) findViewById(R.id.im_register);
        mNum = (EditText) findViewById(R.id.et_user_name);
        mIupCode = (EditText) findViewById(R.id.et_identifying_code);
        mOnePassword = (EditText) findViewById(R.id.et_one_password);
        mAgree = (ImageView) findViewById(R.id.iv_agree);
        // watcher is a field initializer, so it is already built when the activity is constructed,
        // even though it is declared further down.
        mNum.addTextChangedListener(watcher);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
    }

    /**
     * 注册成功
     */
    private void registerOnSuccess(GoRegisterInfo2 responseInfo) {
        // 清空上一次登录数据
        SpUtils.remove("isRemember", App.gainContext());
        SpUtils.remove("uid", App.gainContext());
        SpUtils.remove("userName", App.gainContext());
        SpUtils.remove("password", App.gainContext());
        SpUtils.remove("isFirstr", App.gainContext());
        // Reads only the first entry of body, which must exist. The coupon dialog appears only
        // when that entry has a non-empty couponMsg list and give is "1". Every other case goes
        // straight to jump().
        if (responseInfo .body.get(0).couponInfo != null && responseInfo.body.get(0).couponInfo.couponMsg != null && responseInfo.body.get(0).couponInfo.couponMsg.size() != 0 ) {
            if (responseInfo .body.get(0).give.equals("1")){
                tansimida(responseInfo);
            }else {
                jump();
            }
        } else {
            jump();
        }
    }

    /**
     * 展示优惠劵弹框
     */
    public void tansimida(GoRegisterInfo2 info) {
        // jump() is called from the dialog's doSomething callback, so navigation waits until the
        // dialog triggers it.
        MyDialogFavorable2 myDialogFavorable = new MyDialogFavorable2(
                RegisterActivity.this, info, "",
                new MyDialogFavorable2.Favorable() {

                    @Override
                    public void doSomething() {
                        LogUtils.e("msg","手动取消了CCC+AAAA");
                       jump();
                    }
                });
        myDialogFavorable.show();
    }

    /**
     * 跳转
     */
    public void jump() {
        // From "MyFragment" the activity opens LoginActivity, passing the phone number and an
        // ActivitySkip marker, then finishes. From anywhere else it puts phoneNum on its own
        // launching intent and returns it with RESULT_OK, for a caller that started it for a
        // result.
        if (className.equals("MyFragment")) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("ActivitySkip", "com.torlelio.yydj.activity.RegisterActivity");
            startActivity(intent);
            finish();
            AnimUtil.forward(context);
        } else {
            Intent intent = getIntent();
            intent.putExtra("phoneNum", phoneNum);
            setResult(RESULT_OK, intent);
            finish();
            AnimUtil.back(context);
        }
    }

    @Override
    public void onBackPressed() {
        // Besides the default back handling, hides the keyboard and plays the backward transition.
        super.onBackPressed();
        OtherUtils.hideKeyboard(this);
        finish();
        AnimUtil.back(this);
    }

    /**
     * 弹出对话框
     */
    private void showDialog(String hint, boolean isDisappear) {
        // Every validation message goes through this one-button dialog. Each call here passes
        // isDisappear as false, so touching outside never closes it and OK is the only way out.
        final MyDialog dialog = new MyDialog(this, hint);
        dialog.setCanceledOnTouchOutside(isDisappear);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The prefix check fires only when the length is exactly 3. For example, typing the
            // third digit of an invalid prefix shows the dialog and clears the field. Clearing
            // calls this method again with length 0, which skips the check, so it does not loop.
            if (s.toString().length() == 3) {
                String ss = s.toString().substring(0, 3);
                if (!ProvingUtil.isMobileHead(ss)) {
                    showDialog("请输入正确手机号!", false);
                    mNum.setText("");
                }
            }
        }

    };

    /**
     * Puts the given value into the map under "user_registered" and reports eventId with that map
     * through MobclickAgent. The only call passes 999.
     */
    public void onEvent(Context context, String eventId, HashMap<String, String> map, int value) {
        map.put("user_registered", String.valueOf(value));
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * URL-encodes the value as UTF-8. Java platforms must support UTF-8, so the fallback that
     * returns the raw value is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 联网注册
     */
    private void register() {
        if (agreed) {
            final String userName = mNum.getText().toString();
            if (ProvingUtil.isMobileNO(userName)) {
                String code = mIupCode.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    if (yzm.equals(code)) {
                        String one = mOnePassword.getText().toString();
                        if (!TextUtils.isEmpty(one)) {
                            // Requires at least six characters. For example, "12345" (length 5) is
                            // rejected with the length dialog, while "123456" proceeds.
                            if (one.length() > 5) {
                                //联网注册
                                final HttpUtils httpUtils = new HttpUtils();
                                // The uuid parameter is added only when a non-empty uuid is stored
                                // in preferences. Otherwise the URL ends after verificationCode.
                                String uuid = SpUtils.getString("uuid", "", this);
                                String url;
                                if (!TextUtils.isEmpty(uuid)) {
                                    url = "https://api.example/json/" + "register.htm?" +
                                            "mobile=" + userName + "&" +
                                            "password=" + encodeParam(one) + "&" +
                                            "verificationCode=" + code + "&" +
                                            "uuid=" + uuid;
                                } else {
                                    url = "https://api.example/json/" + "register.htm?" +
                                            "mobile=" + userName + "&" +
                                            "password=" + encodeParam(one) + "&" +
                                            "verificationCode=" + code;
                                }
                                // 日志中隐藏密码
                                LogUtils.e("去注册url", url.replace("password=" + encodeParam(one), "password=***"));
                                loadingDialog.show();
                                // Posts through xUtils HttpUtils directly, with all parameters in
                                // the query string rather than a request body.
                                httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        String registerResult = responseInfo.result;
                                        LogUtils.e("注册registerResult", "" + registerResult);
                                        final GoRegisterInfo2 responseInfo1 = JsonUtils.parseJsonToBean(registerResult, GoRegisterInfo2.class);
                                        if (responseInfo1 != null) {
                                            // On status "1", the registration count event is
                                            // recorded before registerOnSuccess clears stored data
                                            // and navigates. Any other status shows the server
                                            // message as a toast and keeps the user on the form.
                                            if (responseInfo1.status.equals("1")) {
                                                HashMap<String, String> m = new HashMap<String, String>();

                                                onEvent(context, "user_registered", m, 999);//注册数自统计

                                                registerOnSuccess(responseInfo1);
                                            } else {
                                                ToastUtils.show(context,responseInfo1.msg);
                                            }
                                        }
                                        // Dismisses the loading dialog after the outcome is
                                        // handled, including when the response could not be
                                        // parsed.
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        // On network failure, closes the loading dialog and shows
                                        // a generic toast. The form input is kept, so the user can
                                        // tap register again.
                                        loadingDialog.dismiss();
                                        ToastUtils.show(context,"网络不给力");
                                    }
                                });
                            } else {
                                showDialog("密码长度不够", false);
                            }
                        } else {
                            showDialog("请输入密码", false);
                        }
                    } else {
                        showDialog("验证码错误", false);
                    }
                } else {
                    showDialog("验证码错误", false);
                }

            } else {
                showDialog("请输入正确手机号", false);
            }
        } else {
            showDialog("请同意协议", false);
        }
    }
}
