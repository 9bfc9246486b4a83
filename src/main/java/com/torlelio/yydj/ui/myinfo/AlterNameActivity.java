/*
 * Lets the user edit a name that arrives in the launching Intent's "name" extra, then sends it to
 * the server. onCreate binds the views and prefills the field through findById before variousClick
 * attaches the listeners, which read those views. On confirm, the name is URL-encoded into a query
 * string with the stored uid and posted. The activity finishes after any response, but returns
 * RESULT_OK, with the launching Intent now holding the new name, only when the reply's status is
 * "1".
 */
package com.torlelio.yydj.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlterNameActivity extends BaseActivity {

    ImageView mFanhui;
    TextView mConfirm;
    EditText mName ;
    ImageView miQuchu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_name);
        findById();
        variousClick();
    }

    public void variousClick(){
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得输入框的值
                final String name = mName.getText().toString();
                if (TextUtils.isEmpty(name)){
                    ToastUtils.show(AlterNameActivity.this, "请输入姓名");
                }else if(name.length()<1){
                    ToastUtils.show(AlterNameActivity.this, "姓名不够长");
                }else {
                    // The launching Intent is reused as the result, so the new name goes under the
                    // same "name" key the caller used for the old one.
                    Intent intent = getIntent();
                    intent.putExtra("name",name);
                    // When no uid is stored, the default 0 is sent.
                    long uid = SpUtils.getLong("uid", 0, App.gainContext());
                    String encodedName;
                    // Encoding stops spaces, "&", "=" and non-ASCII characters from breaking the
                    // query string; for example, "a b" becomes "a+b". If UTF-8 is reported
                    // unsupported, the raw name is sent instead.
                    try {
                        encodedName = URLEncoder.encode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        encodedName = name;
                    }
                    String url = "http://app.example/json/updateUserInfo.htm?param=0&value="+encodedName+"&uid="+uid;
                    HttpHelperPost.post(url, AlterNameActivity.this, new HttpHelperPost.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                            // A null bean means the reply could not be parsed. The activity still
                            // finishes, leaving the caller with the default cancelled result.
                            if (simpleInfo==null) {
                                ToastUtils.showL(AlterNameActivity.this, " Json解析失败");
                            }else {
                                ToastUtils.show(AlterNameActivity.this, simpleInfo.msg);
                                if ("1".equals(simpleInfo.status)) {
                                    setResult(RESULT_OK,getIntent());
                                }
                            }
                            finish();
                        }
                    });
                }
            }
        });

        miQuchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mName.setText("");
            }
        });
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findById(){
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mName = (EditText) findViewById(R.id.et_name);
        miQuchu = (ImageView) findViewById(R.id.im_quchu);
        // The caller must supply a "name" extra, because its length is read just below to place
        // the cursor after the prefilled text.
        String name = getIntent().getStringExtra("name");
        mName.setText(name);
        mName.setSelection(name.length());
    }
}
