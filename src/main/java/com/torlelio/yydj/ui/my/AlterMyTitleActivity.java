/*
 * Lets the user edit a personal title. The screen opens showing the current title taken from the
 * launching intent. Confirming posts the new text with the stored uid to the server, then closes
 * the screen with a result. The launching intent carries the value in and out, so the caller reads
 * "my_title" (and "tuo" on success) from the returned data.
 */
package com.torlelio.yydj.ui.my;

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
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 
 * 修改个人头衔
 */
public class AlterMyTitleActivity extends BaseActivity {
    ImageView mFanhui, miQuchu;
    TextView mConfirm;
    EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_my_title);
        // Views must be bound before variousClick attaches listeners; otherwise the fields are
        // still null when the listeners are set.
        findById();
        variousClick();
    }

    public void variousClick() {
        mConfirm.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                String my_title = mName.getText().toString();
                // Empty input only shows a toast and sends nothing. Whitespace-only text has a
                // non-zero length, so it is sent.
                if (TextUtils.isEmpty(my_title)) {
                    ToastUtils.show(AlterMyTitleActivity.this, "请输入头衔");
                } else {
                    Intent intent = getIntent();
                    intent.putExtra("my_title", my_title);
                    // The result starts as canceled with the new title attached. It becomes
                    // RESULT_OK only after the server replies with status "1".
                    setResult(RESULT_CANCELED, intent);
                    // Falls back to 0 when no uid has been stored.
                    long uid = SpUtils.getLong("uid", 0, App.gainContext());
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("param", "7");
                    params.addBodyParameter("value", my_title);
                    params.addBodyParameter("uid", uid + "");
                    String urlPath = "https://api.example/json/updateUserInfo.htm";
                    HttpHelperPost.post(urlPath, params, AlterMyTitleActivity.this, new HttpHelperPost.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                            // A reply that fails to parse is only logged, and the screen stays
                            // open. Any parsed reply shows its message and closes the screen.
                            if (simpleInfo == null) {
                                LogUtils.e(" Json解析失败", "头衔修改Json");
                            } else {
                                ToastUtils.show(App.gainContext(), simpleInfo.msg);
                                if ("1".equals(simpleInfo.status)) {
                                    // getIntent() returns the same intent updated above, so the OK
                                    // result carries both "my_title" and the "tuo" marker.
                                    getIntent().putExtra("tuo","tuo");
                                    AlterMyTitleActivity.this.setResult(RESULT_OK,getIntent());
                                }
                                AlterMyTitleActivity.this.finish();
                            }
                        }
                    });

                }

            }
        });
        miQuchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mName.setText("");
            }
        });
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void findById() {
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mName = (EditText) findViewById(R.id.et_name);
        miQuchu = (ImageView) findViewById(R.id.im_quchu);
        Intent intent = getIntent();
        String my_title = intent.getStringExtra("my_title");
        mName.setText(my_title);
        // Places the cursor after the existing text. The caller must supply the "my_title" extra,
        // because length() is called on it directly.
        mName.setSelection(my_title.length());


    }
}
