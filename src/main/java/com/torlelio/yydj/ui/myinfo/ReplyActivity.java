/*
 * A screen for writing a reply to the message entry passed in the intent under "mInfo". While the
 * user types, a label shows how many of 512 characters remain. On confirm, the entry's nid, the
 * stored uid, the entry sender's uid and the text are posted to saveNoteLog.htm, and the screen
 * closes when the reply status is "1". initView must run before variousClick, because every
 * listener works on views and ids that initView sets.
 */
package com.torlelio.yydj.ui.myinfo;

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
import com.torlelio.yydj.info.MyLeaveMsgInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

public class ReplyActivity extends BaseActivity {

    private EditText mEditText;
    /**
     * Holds the text read on the last confirm tap; it is sent as the "context" body parameter.
     */
    private String context = "";
    private TextView mConfirm, maxChar;
    /**
     * The entry being answered. It must be present in the intent, because initView reads its nid
     * and sendUser.uid straight away.
     */
    MyLeaveMsgInfo.Objs mInfo;
    private long nid;
    private long relayUid;
    private long uid;
    private ImageView mFanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // The order matters: variousClick attaches listeners to mEditText, mConfirm and mFanhui,
        // which stay null until initView has looked them up.
        initView();
        variousClick();
    }

    public void variousClick() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole field, not just the change. With 500 characters the label reads
                // 12 remaining; at 520 only a toast appears, and the label keeps the last count it
                // showed.
                if (mEditText.getText().toString().length() > 512) {
                    ToastUtils.showL(ReplyActivity.this, "输入太多了");
                } else {
                    int charNum = 512 - mEditText.getText().toString().length();
                    maxChar.setText("你还可能输入" + charNum + "个字符");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context = mEditText.getText().toString();
                // TextUtils.isEmpty checks only null or zero length, so text made only of spaces
                // still gets sent.
                if (TextUtils.isEmpty(context)) {
                    ToastUtils.showL(ReplyActivity.this, "请输入内容");
                } else {
                    String url = "http://service.example/json/saveNoteLog.htm";
                    RequestParams params = new RequestParams();
                    // Every value is sent as a string; uid is 0 when no uid was stored.
                    params.addBodyParameter("nid", "" + nid);
                    params.addBodyParameter("uid", "" + uid);
                    params.addBodyParameter("relayUid", "" + relayUid);
                    params.addBodyParameter("context", "" + context);
                    HttpHelperPost.post(url, params, ReplyActivity.this, new HttpHelperPost.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                            // If the reply can't be parsed, nothing happens and the screen stays
                            // open without a message; any status other than "1" shows the server's
                            // msg instead.
                            if (info != null) {
                                if (info.status.equals("1")) {
                                    ToastUtils.showL(ReplyActivity.this, "回复成功");
                                    // finish followed by AnimUtil.back is the same exit as the
                                    // back button, so both ways out play the same transition.
                                    finish();
                                    AnimUtil.back(ReplyActivity.this);
                                } else {
                                    ToastUtils.showL(ReplyActivity.this, info.msg);
                                }
                            }

                        }
                    });
                }
            }
        });
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending anything; the typed text is dropped.
                finish();
                AnimUtil.back(ReplyActivity.this);
            }
        });
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.ed_Content);
        mConfirm = (TextView) findViewById(R.id.im_reply);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        mInfo = (MyLeaveMsgInfo.Objs) getIntent().getSerializableExtra("mInfo");
        maxChar = (TextView) findViewById(R.id.max_char);
        // Sets the starting label to match the 512 limit that the text watcher counts against.
        maxChar.setText("你还可能输入512个字符");
        nid = mInfo.nid;
        // Falls back to 0 when no value is stored under "uid".
        uid = SpUtils.getLong("uid", 0, this);
        relayUid = mInfo.sendUser.uid;
    }
}
