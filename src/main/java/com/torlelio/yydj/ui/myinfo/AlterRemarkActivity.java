/*
 * Lets the user edit a free-text profile entry passed in as the "remark" extra, showing a live
 * character count and removing line breaks as they are typed. onCreate binds and prefills the
 * views in findById before variousClick attaches the watcher and the button listeners. On confirm,
 * a non-empty value is posted as form body parameters along with the stored uid. The activity
 * finishes after any response, returning RESULT_OK only when the reply's status is "1". The back
 * arrow and the system back key both close it with AnimUtil's back transition.
 */
package com.torlelio.yydj.ui.myinfo;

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
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

public class AlterRemarkActivity extends BaseActivity {
    private ImageView mFanhui;
    private TextView mConfirm;
    private EditText mEditText;
    private TextView tv_1;
    private TextView tv_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_remark);
        findById();
        variousClick();
    }

    private String remark="";
    public void variousClick(){

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Removing a newline in afterTextChanged changes the text again, so this runs
                    // once more and the counter ends on the stripped length. For example, typing
                    // "ab" then Enter briefly shows 3, then 2.
                    int len = s.length();
                    tv_1.setText(len+"");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strip line breaks from the text
                for(int i = s.length();i>0;i--){
                    // The scan runs from the end so that a removal does not shift positions still
                    // to be checked. Replacing text inside afterTextChanged re-enters this
                    // watcher, which can shorten the text before this loop resumes, so indexes
                    // past the new end are skipped.
                    if(i > s.length()){
                        continue;
                    }
                    if(s.subSequence(i-1,i).toString().equals("\n")){
                        // For example, with "a\nb", at i=2 the newline is removed, leaving "ab";
                        // at i=1 the loop then checks "a".
                        s.replace(i-1,i,"");
                    }
                }

            }
        });


        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得输入框的值
                final String value = mEditText.getText().toString();
                if (TextUtils.isEmpty(value)){
                    ToastUtils.show(AlterRemarkActivity.this, "请输入内容");
                }else{
                    long uid = SpUtils.getLong("uid", 0, App.gainContext());
                    // The value travels in the request body rather than the URL, so it is not
                    // URL-encoded here.
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("param","5");
                    params.addBodyParameter("value",value);
                    params.addBodyParameter("uid",uid+"");
                    String url = "http://app.example/json/updateUserInfo.htm";
                    HttpHelperPost.post(url, params, AlterRemarkActivity.this, new HttpHelperPost.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                            if (simpleInfo==null) {
                                // A parse failure is only logged, not shown. The activity still
                                // finishes with no result set, so the caller sees the default
                                // cancelled result.
                                LogUtils.e(" Json解析失败","简介修改Json");
                            }else{
                                ToastUtils.show(App.gainContext(), simpleInfo.msg);
                                if ("1".equals(simpleInfo.status)) {
                                    Intent intent = getIntent();
                                    // The result carries the fixed "jian" extra rather than the
                                    // new text.
                                    intent.putExtra("jian","简介");
                                    setResult(RESULT_OK,intent);
                                }
                            }
                            finish();
                        }
                    });
                }

            }
        });
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The back transition from AnimUtil runs right after finish, so closing with the
                // arrow looks the same as pressing the system back key.
                AnimUtil.back(AlterRemarkActivity.this);
            }
        });
    }

    private void findById(){

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mEditText = (EditText) findViewById(R.id.ed_Content);
        remark = getIntent().getStringExtra("remark");

        // An empty or missing remark leaves the field blank and the counter at whatever the layout
        // sets.
        if(!TextUtils.isEmpty(remark)){
            mEditText.setText(remark);
            mEditText.setSelection(remark.length());
            tv_1.setText(remark.length()+"");
        }

    }
    @Override
    public void onBackPressed() {
        // Plays the same back transition as the back arrow.
        super.onBackPressed();
        finish();
        AnimUtil.back(this);
    }
}
