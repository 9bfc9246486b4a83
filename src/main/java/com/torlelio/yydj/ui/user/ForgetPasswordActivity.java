/*
 * Resets a forgotten password in three server calls driven by two buttons. The code button
 * validates the phone number, asks the server to send a code, keeps the returned body in yzm and
 * starts a countdown on that button. The reset button requires the typed code to equal yzm, has
 * the server check it, and only on status "1" calls changePassword, which checks the new password
 * fields and posts the reset. On success it removes the saved password and returns the phone
 * number to the caller with RESULT_OK, and a text watcher clears the phone field when its first
 * three digits fail the prefix check.
 */
package com.torlelio.yydj.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CheckNum;
import com.torlelio.yydj.info.ResettingInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.CountDownButtonHelper;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ProvingUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ForgetPasswordActivity extends BaseActivity{

    private ImageView mRback;
    private TextView mGetCode;
    private TextView mRegister;
    private EditText mNum;
    private EditText mIupCode;
    private String phoneNum;
    /**
     * Last parsed reply of the send-code request; it is read only inside that callback.
     */
    private CheckNum into;
    private EditText mOnePassword;
    private EditText mTwoPassword;
    public Activity context;
    /**
     * Code taken from the send-code reply's body as text; it is null until a send succeeds, so
     * both later comparisons with it fail before then.
     */
    private String yzm;
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password2);

        // Created before intoView and the listeners so that every handler shows and dismisses the
        // same dialog.
        loadingDialog = LoadingDialog.getLoading(this);

        intoView();

        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phoneNum = mNum.getText().toString();

                // The empty check comes first so an empty field gets its own message instead of
                // the format message.
                if(TextUtils.isEmpty(phoneNum)){
                    showDialog("请输入手机号");
                    return;
                }

                if (!ProvingUtil.isMobileNO(phoneNum)) {
                    showDialog("请输入正确手机号");
                    return;
                }

                // Both onSuccess and onFailure dismiss this dialog, so it closes whatever the
                // network outcome.
                loadingDialog.show();

                HttpUtils httpUtils = new HttpUtils();

                String url = "http://api.service.example/json/changeSMSV2.htm?phone=" + phoneNum;

                httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        String result = response.result;
                        into= JsonUtils.parseJsonToBean(result, CheckNum.class);

                        if(into != null){

                            // Status "0" is treated as refusal and shows the server message; any
                            // other status is treated as a sent code.
                            if(into.status.equals("0")){
                                showDialog(into.msg);

                            }else {
                                // "" + body stores the body's string form, for example a numeric
                                // body 4821 becomes "4821", which is what the typed code must
                                // equal.
                                yzm = into.body + "";
                                ToastUtils.showL(ForgetPasswordActivity.this,into.msg);

                                // Countdown on the code button with arguments 180 and 1; its
                                // finish listener is empty, so nothing extra runs when it ends.
                                CountDownButtonHelper helper = new CountDownButtonHelper(mGetCode, "倒计时", 180, 1);
                                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                                    @Override
                                    public void finish() {

                                    }
                                });

                                helper.start();
                            }
                        }

                        // Reached after every parse outcome; a null parse skips straight here and
                        // shows nothing.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        loadingDialog.dismiss();
                    }
                });

            }
        });

        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userName = mNum.getText().toString();
                // Validates the phone field as it reads now, not phoneNum saved by the code
                // request, so the number checked with the server is whatever is typed at this
                // moment.
                if(ProvingUtil.isMobileNO(userName)){
                    String code = mIupCode.getText().toString();
                    if(!TextUtils.isEmpty(code)){
                        // The typed code must equal yzm before any server call; an empty code and
                        // a mismatch show the same error.
                        if(code.equals(yzm)){
                            String url = "http://api.service.example/json/checkSmsCode.htm?phone="+userName+"&code="+code;
                            LogUtils.e("检查验证码url",url);
                            loadingDialog.show();
                            HttpHelperPost.post(url, ForgetPasswordActivity.this, new HttpHelperPost.OnResultListener() {
                                @Override
                                public void getResult(String result) {
                                    LogUtils.e("检查验证码result",result);
                                    SimpleInfo info = JsonUtils.parseJsonToBean(result,SimpleInfo.class);
                                    if(info != null){
                                        // Only a status "1" code check leads to changePassword;
                                        // other statuses show the server message and a null parse
                                        // only logs.
                                        if(info.status.equals("1")){
                                            changePassword();
                                        }else{
                                            showDialog(info.msg);
                                        }
                                    }else{
                                        LogUtils.e("Json解析失败","检查验证码Json");

                                    }

                                    loadingDialog.dismiss();
                                }
                            });
                        }else{
                            showDialog("验证码错误");
                        }
                    }else{
                        showDialog("验证码错误");
                    }
                }else{
                    showDialog("请输入正确手机号");
                }

            }
        });
        // Back arrow exits with the back transition and sets no result.
        mRback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.this.finish();
                AnimUtil.back(context);
            }
        });


    }

    public void intoView(){
        context=this;
        mRback= (ImageView) findViewById(R.id.iv_rback_forget);
        mGetCode= (TextView) findViewById(R.id.iv_get_identifying_code_forget);
        mRegister= (TextView) findViewById(R.id.im_reset_forget);
        mNum= (EditText) findViewById(R.id.et_num__forget);
        mIupCode= (EditText) findViewById(R.id.et_identifying_code_forget);
        mOnePassword= (EditText) findViewById(R.id.et_one_password_forget);
        mTwoPassword= (EditText) findViewById(R.id.et_two_password_forget);


        // watcher is a field initializer, so it is already assigned when onCreate reaches this
        // line.
        mNum.addTextChangedListener(watcher);


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AnimUtil.back(context);
    }



    private void showDialog(String hint) {
        final MyDialog dialog = new MyDialog(this, hint);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


    }

    /**
     * Watches the phone field and rejects a number as soon as its first three digits fail
     * ProvingUtil.isMobileHead.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires only when the text is exactly three characters, such as while typing the third
            // digit; setText("") triggers this again with length 0, which passes through without
            // another check, and longer text is left to ProvingUtil.isMobileNO at the buttons.
            if(s.toString().length() == 3){
                // substring(0,3) of a three-character string is the whole string.
                String  ss = s.toString().substring(0,3);
                if(!ProvingUtil.isMobileHead(ss)){
                    showDialog("请输入正确手机号!");
                    mNum.setText("");
                }
            }

        }
    };

    /**
     * 更改密码
     */
    private void changePassword() {
        // Checks run in order, phone not empty, code equals yzm, first password filled,
        // confirmation filled, both equal, then length of at least 6; the first failing rule shows
        // its dialog and stops.
        String userName = mNum.getText().toString();
        if(TextUtils.isEmpty(userName)){
            showDialog("请输入手机号");
            return;
        }

        String code = mIupCode.getText().toString();

        if(code.equals(yzm)){
            String one = mOnePassword.getText().toString();
            String two = mTwoPassword.getText().toString();
            if(!TextUtils.isEmpty(one)){
                if(!TextUtils.isEmpty(two)){
                    if(one.equals(two)){
                        if(two.length()>=6){
                            HttpUtils httpUtils = new HttpUtils();
                            // Only the password goes through Uri.encode, so characters such as &
                            // or spaces cannot split the query, for example "a&b 12" is sent as
                            // "a%26b%2012"; the phone number and code are appended unencoded.
                            String url = "https://api.service.example/json/forgotPassword.htm?userName="+userName+"&password="+Uri.encode(one)+"&verificationCode="+code;
                            //日志中不输出密码
                            LogUtils.e("重置密码的url","https://api.service.example/json/forgotPassword.htm?userName="+userName);
                            loadingDialog.show();
                            httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    LogUtils.e("重置result",responseInfo.result);
                                    String registerResult = responseInfo.result;
                                    ResettingInfo registerInfo = JsonUtils.parseJsonToBean(registerResult, ResettingInfo.class);
                                    if(registerInfo != null){
                                        // Any status other than "1" shows the server message as a
                                        // toast and keeps the screen open for another try.
                                        if(registerInfo.status.equals("1")){
                                            //重置成功
                                            ToastUtils.show(context,registerInfo.msg);
                                            // 重置成功后清除保存的密码
                                            SpUtils.remove("password",context.getApplicationContext());
                                            //返回手机号
                                            Intent intent = getIntent();
                                            // The launching intent is reused as the result, so the
                                            // caller gets its original extras plus phoneNum with
                                            // the number currently in the field.
                                            intent.putExtra("phoneNum",mNum.getText().toString());
                                            setResult(RESULT_OK,intent);
                                            finish();

                                        }else {
                                            //重置失败
                                            ToastUtils.show(context,registerInfo.msg);
                                        }
                                    }else{
                                        //Json解析出错
                                        LogUtils.e("重置msg","Json解析出错");
                                    }
                                    // Runs after both parse outcomes; a null parse only logs and
                                    // leaves the screen open.
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    loadingDialog.dismiss();
                                }
                            });
                        }else{
                            showDialog("新密码长度不够");
                        }
                    }else{
                        showDialog("两次输入的密码不一致！");
                    }
                }else{
                    showDialog("请确认密码");
                }
            }else{
                showDialog("请输入密码");
            }
        }else{
            showDialog("请输入正确验证码");
        }

    }
}
