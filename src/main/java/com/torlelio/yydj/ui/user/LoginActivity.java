/*
 * Logs a user in with phone number and password. The input is checked and posted to the login
 * endpoint, and on success the uid and status flags are stored through SpUtils before the screen
 * moves on to label selection or the main screen. A second request then fetches the user's profile
 * and posts it on EventBus as a UserInfo2, so other screens learn of the login without a direct
 * call. Register and forgot-password screens are opened for a result and can hand back a phone
 * number that refills the form.
 */
package com.torlelio.yydj.ui.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Url;
import com.torlelio.yydj.info.login.LoginBody;
import com.torlelio.yydj.info.login.MyUserInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.ProvingUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 登录界面：手机号+密码登录，注册、忘记密码返回手机号
 */
public class LoginActivity extends BaseActivity {
    /**
     * onActivityResult does not tell the two request codes apart; it only reads the returned
     * phoneNum.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_FORGET = 2;
    private ImageView mRback;
    private EditText mNum;
    private EditText mPassword;
    private TextView mLogin;
    private TextView mRegister;
    private TextView mForget;
    private LoadingDialog loadingDialog;
    /**
     * Filled from the launching intent; the value "first" makes a successful login start
     * MainActivity.
     */
    private String className = "";
    private LoginActivity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        variousClick();
    }

    private void initView() {
        // Joining with an empty string turns a missing extra into the text "null" instead of null,
        // so the later equals check never meets null.
        className = "" + getIntent().getStringExtra("className");
        mRback = (ImageView) findViewById(R.id.iv_rback);
        mNum = (EditText) findViewById(R.id.et_user_name);
        mPassword = (EditText) findViewById(R.id.et_password);
        mLogin = (TextView) findViewById(R.id.tv_login);
        mRegister = (TextView) findViewById(R.id.tv_register);
        mForget = (TextView) findViewById(R.id.tv_forget_password);
        // A number passed by the caller wins; otherwise the field shows the last number saved by a
        // successful login.
        String phoneNum = getIntent().getStringExtra("phoneNum");
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = SpUtils.getString("userName", "", this);
        }
        mNum.setText(phoneNum);
    }

    private void variousClick() {
        mRback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, RegisterActivity.class), REQUEST_REGISTER);
                AnimUtil.forward(context);
            }
        });
        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ForgetPasswordActivity.class), REQUEST_FORGET);
                AnimUtil.forward(context);
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.hideKeyboard(LoginActivity.this);
                login();
            }
        });
    }

    /**
     * 联网登录
     */
    private void login() {
        // Only the phone number is trimmed; the password is sent exactly as typed, spaces
        // included.
        final String userName = mNum.getText().toString().trim();
        String password = mPassword.getText().toString();
        // Validation stops at the first failure and shows one dialog; no request is sent.
        if (!ProvingUtil.isMobileNO(userName)) {
            showDialog("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showDialog("请输入密码");
            return;
        }
        // Encoding keeps characters such as & or = in the password from splitting the query
        // string.
        String encodedPassword = Uri.encode(password);
        String url = Url.SERVER_CART + Url.login + "?userName=" + userName + "&password=" + encodedPassword;
        // The logged copy replaces the encoded password with ***.
        LogUtils.e("登录url", url.replace("password=" + encodedPassword, "password=***"));
        loadingDialog.show();
        HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                // The dialog is dismissed before parsing, so every outcome closes it, an
                // unreadable reply included.
                loadingDialog.dismiss();
                LogUtils.e("登录result", "" + result);
                // A null bean means the reply could not be parsed and is reported as a network
                // problem. Success needs status "1" and a non-empty body, and only the first entry
                // is used; any other reply shows the server's msg.
                LoginBody loginBody = JsonUtils.parseJsonToBean(result, LoginBody.class);
                if (loginBody == null) {
                    ToastUtils.show(context, "网络不给力");
                } else if ("1".equals(loginBody.status) && loginBody.body != null && loginBody.body.size() > 0) {
                    loginOnSuccess(userName, loginBody.body.get(0));
                } else {
                    showDialog(loginBody.msg);
                }
            }
        });
    }

    /**
     * 登录成功：保存用户，未打标签先去选标签
     */
    private void loginOnSuccess(String userName, LoginBody.LoginInfo info) {
        // The values are written before any navigation, so the next screen can read uid and the
        // flags.
        SpUtils.putLong("uid", info.uid, getApplicationContext());
        SpUtils.putLong("meteStatus", info.meteStatus, getApplicationContext());
        SpUtils.putLong("messageStatus", info.messageStatus, getApplicationContext());
        SpUtils.putString("userName", userName, getApplicationContext());
        // The profile request runs while this screen finishes; its result is not awaited.
        postLogin(info.uid);
        // meteStatus 0 means no labels yet, so MyLabelActivity opens with change 1 in place of the
        // main screen.
        if (info.meteStatus == 0) {
            Intent intent = new Intent(this, MyLabelActivity.class);
            intent.putExtra("uid", info.uid);
            intent.putExtra("change", 1);
            startActivity(intent);
        } else if ("first".equals(className) || MainActivity.instance == null || MainActivity.instance.isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Every success branch hands the caller RESULT_OK together with its own intent.
        setResult(RESULT_OK, getIntent());
        finish();
        AnimUtil.back(this);
    }

    /**
     * 广播登录成功：取我的信息，存头像和名字，以 UserInfo2 告诉各页面
     */
    private void postLogin(long uid) {
        // The application context is used because this activity may already have finished when the
        // reply arrives.
        final Context app = getApplicationContext();
        HttpHelperPost.post("https://app.example/json/getMyFaceV2.htm?uid=" + uid, app, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                MyUserInfo face = JsonUtils.parseJsonToBean(result, MyUserInfo.class);
                // An empty or unparseable reply is dropped silently, and no event is posted.
                if (face == null || face.body == null || face.body.isEmpty()) {
                    return;
                }
                MyUserInfo.BodyBean body = face.body.get(0);
                UserInfo2 info = new UserInfo2();
                info.login = true;
                info.userImg = body.user_img;
                info.trueName = body.trueName;
                info.coupon = body.coponNum;
                // points and unReadNum become strings by concatenation.
                info.nutrition = body.points + "";
                info.role = body.role;
                info.unReadNum = body.unReadNum + "";
                // The portrait URL and name are also cached in SpUtils for later reads.
                SpUtils.putString("portraitUrl", info.userImg, app);
                SpUtils.putString("trueName", info.trueName, app);
                EventBus.getDefault().post(info);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册、找回密码成功后带回手机号
        if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("phoneNum"))) {
            mNum.setText(data.getStringExtra("phoneNum"));
            // Clearing the password means the user must type the password for the returned number.
            mPassword.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // super closes the screen first; after that the keyboard is hidden and the back transition
        // is applied.
        super.onBackPressed();
        OtherUtils.hideKeyboard(this);
        AnimUtil.back(this);
    }

    /**
     * Shows a one-button dialog: cancel is hidden, and because outside touches are ignored, only
     * OK closes it.
     */
    private void showDialog(String hint) {
        final MyDialog dialog = new MyDialog(this, hint);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
}
