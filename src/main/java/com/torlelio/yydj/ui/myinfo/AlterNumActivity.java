/*
 * Binds a new phone number to the current account in two steps. Tapping the code button checks the
 * number locally and asks the server whether it can be used. Only when the reply's status is not
 * "0" does it start a 60-second countdown on the button and store the number as a long in
 * preferences. The bind button then checks number, code and password in that order and posts them
 * with the stored uid; status "1" returns the number to the caller and closes the screen. A text
 * watcher rejects an invalid three-digit prefix as soon as it is typed.
 */
package com.torlelio.yydj.ui.myinfo;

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

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CheckNum;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.CountDownButtonHelper;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ProvingUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlterNumActivity extends BaseActivity {
    EditText ed_num;
    EditText et_code;
    EditText et_password;
    TextView iv_get_code;
    TextView tv_bound;
    ImageView iv_rback;
    String phoneNum;
    /**
     * Activity reference used for toasts, preferences and setResult inside the anonymous
     * listeners.
     */
    Activity context = AlterNumActivity.this;
    /**
     * Holds the latest existence-check reply; it is reassigned on every code request.
     */
    private CheckNum into;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_num);
        findById();
        variousClick();
    }

    private void variousClick() {

        iv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.hideKeyboard(AlterNumActivity.this);
                //开启倒计时: 60, 间隔:1 秒
                final CountDownButtonHelper helper = new CountDownButtonHelper(iv_get_code, "倒计时", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {

                    }
                });

                // phoneNum is a field, so the callback below reads whatever value it holds when
                // the reply arrives; the bind button also overwrites it from the same input.
                phoneNum = ed_num.getText().toString();
                if (!ProvingUtil.isMobileNO(phoneNum)){
                    ToastUtils.show(context, "请输入正确手机号");
                }else {

                    String url = "http://app.example/json/isTelephoneExist.htm?userName="+phoneNum;
                    HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            into = JsonUtils.parseJsonToBean(result, CheckNum.class);
                            if(into!=null){
                                // Status "0" shows the server message and leaves the button usable
                                // without a countdown; any other status counts as success.
                                if(into.status.equals("0")){
                                    ToastUtils.show(context, into.msg);
                                }else {
                                    ToastUtils.show(context, into.msg);
                                    helper.start();
                                    try {
                                        // A parse failure is only logged; the countdown has
                                        // already started by this point.
                                        long num = Long.parseLong(phoneNum);
                                        SpUtils.putLong("unReadNum", num, AlterNumActivity.this);
                                    }catch (Exception e){
                                        LogUtils.e("手机字符串转换", e.getMessage());
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        tv_bound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = "https://app.example/json/bingTelNo.htm";
                phoneNum = ed_num.getText().toString();
                long uid = SpUtils.getLong("uid", 0, context);
                // With no stored uid (0), the tap does nothing and shows no message.
                if(uid==0){

                }else {
                    if(!TextUtils.isEmpty(phoneNum)){
                        String code = et_code.getText().toString();
                        if(!TextUtils.isEmpty(code)){
                            String password = et_password.getText().toString();
                            // The password must be longer than 5 characters and match the pattern:
                            // one letter or digit followed by 5 to 18 word characters, so 6 to 19
                            // characters in all. For example "abc123" passes, "_abc12" fails
                            // because the first character may not be an underscore, and any
                            // 20-character password fails.
                            if(!TextUtils.isEmpty(password)&&password.length()>5){
                                Pattern pattern = Pattern.compile("^[a-zA-Z0-9]\\w{5,18}$");
                                Matcher matcher = pattern.matcher(password);
                                if(matcher.matches()){
                                    // Values go in the POST body rather than the query string, and
                                    // uid is sent as its decimal text.
                                    RequestParams params = new RequestParams();
                                    params.addBodyParameter("password",password);
                                    params.addBodyParameter("phone",phoneNum);
                                    params.addBodyParameter("code",code);
                                    params.addBodyParameter("uid",uid+"");
                                    HttpHelperPost.post(url, params, context, new HttpHelperPost.OnResultListener() {
                                        @Override
                                        public void getResult(String result) {
                                            SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                                            if(info!=null){
                                                // Only status "1" closes the screen. Other statuses
                                                // keep it open with the server message so the user
                                                // can correct the input, and a null parse result
                                                // shows nothing.
                                                if(info.status.equals("1")){
                                                    ToastUtils.showL(context,info.msg);
                                                    Intent intent = getIntent();
                                                    // The caller reads the new number from the
                                                    // "phoneNum" extra of the intent that started this
                                                    // activity.
                                                    intent.putExtra("phoneNum",phoneNum);
                                                    context.setResult(RESULT_OK,intent);
                                                    finish();
                                                }else{
                                                    ToastUtils.showL(context,info.msg);
                                                }
                                            }
                                        }
                                    });
                                }else{
                                    ToastUtils.showL(context,"密码格式不对");
                                }
                            }else{
                                ToastUtils.showL(context,"密码格式不对");
                            }
                        }else{
                            ToastUtils.showL(context,"请输入验证码");
                        }
                    }else{
                        ToastUtils.showL(context,"请输入手机号");
                    }
                }
            }
        });

        iv_rback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The exit transition is applied right after finish so the back animation plays as
                // the screen closes.
                AnimUtil.back(context);
            }
        });

    }

    private void findById() {
        ed_num = (EditText) findViewById(R.id.ed_num);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_get_code = (TextView) findViewById(R.id.iv_get_code);
        tv_bound = (TextView) findViewById(R.id.tv_bound);
        iv_rback = (ImageView) findViewById(R.id.iv_rback);
        et_password = (EditText) findViewById(R.id.et_password);
        // Attaching the watcher here makes the prefix check run on every edit of the number field.
        ed_num.addTextChangedListener(watcher);
    }


    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reject the input as soon as the first three digits are not a valid mobile prefix
            if(s.toString().length()==3){
                String prefix = s.toString().substring(0,3);
                if(!ProvingUtil.isMobileHead(prefix)){
                    showDialog("请输入正确手机号!");
                    ed_num.setText("");
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same back transition as the back icon.
        AnimUtil.back(context);
    }

    private void showDialog(String hint){
        final MyDialog dialog = new MyDialog(this,hint);
        dialog.show();
        // Cancel is hidden after show, so the dialog offers a single OK button that only dismisses
        // it.
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
