/*
 * Lets the user edit a single-line remark, shows a live character count and saves the text to the
 * server with param "5". initViews fills the box from the "remark" extra, and setListeners then
 * attaches the text watcher and the confirm and back handlers. When the server replies with status
 * "1", the launching intent is returned as RESULT_OK with "jian" and "remark" extras. initViews
 * must run before setListeners, because the listeners are attached to the view fields that
 * initViews assigns.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AlterRemarkActivity extends BaseActivity {


    private ImageView backButton;
    private TextView headerText;
    private TextView confirmButton;
    private EditText contentEdit;
    private TextView wordCountView;
    /**
     * Replaced by the "remark" extra in initViews, so it may become null; TextUtils.isEmpty covers
     * that case.
     */
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_remark);
        // Views are looked up before listeners are attached; the reverse order would dereference
        // null fields.
        initViews();
        setListeners();
    }

    public void setListeners() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters of the whole current text; each strip in afterTextChanged
                // fires this again, so the shown number settles at the stripped length.
                int number = s.length();
                wordCountView.setText("" + number);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // strip every line break from the text
                int selectionEnd = s.length();
                // Walks from the end so each removal does not shift the positions still to be
                // checked; a pasted "a\nb\n" becomes "ab". Each replace re-fires this watcher,
                // which may strip the rest and shorten the text, so positions past the end are skipped.
                for (int i = selectionEnd; i > 0; i--) {
                    if (i > s.length()) {
                        continue;
                    }
                    if ((s.subSequence(i - 1, i).toString().equals("\n"))) {
                        s.replace(i - 1, i, "");
                    }
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; whitespace-only text is sent as is.
                final String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(AlterRemarkActivity.this, "请输入内容");
                    return;
                }
                // Falls back to uid 0 when none is stored; the id goes out as a decimal string,
                // e.g. 42 becomes "42".
                long userId = SpUtils.getLong("uid", 0, App.getContext());
                Map map = new HashMap<>();
                map.put("param", "5");
                map.put("value", content);
                map.put("uid", userId + "");
                HttpUtils.request(AlterRemarkActivity.this, "https://api.example/json/updateUserInfo.htm", map, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                        if (simpleInfo == null) {
                            LogUtils.log(" Json解析失败", "简介修改Json");
                        } else {
                            ToastUtils.show(App.getContext(), simpleInfo.msg);
                            if ("1".equals(simpleInfo.status)) {
                                // Returns the intent that started this screen, so the caller's own
                                // extras come back together with the two new ones.
                                Intent data = getIntent();
                                data.putExtra("jian", "简介");
                                data.putExtra("remark", content);
                                setResult(RESULT_OK, data);
                            }
                        }
                        // Closes on any successful response, even one that could not be parsed,
                        // but sets a result only for a remark the server accepted.
                        finish();
                    }

                    @Override
                    public void onError(Exception e, String errorMsg) {
                        // The screen stays open on failure, so the user can tap confirm again.
                        ToastUtils.show(AlterRemarkActivity.this, errorMsg);
                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller gets no remark back.
                finish();
                ActivityUtils.back(AlterRemarkActivity.this);
            }
        });

    }

    /**
     * Finds the views and pre-fills the editor from the "remark" extra.
     */
    private void initViews() {
        wordCountView = (TextView) findViewById(R.id.tv_1);
        headerText = (TextView) findViewById(R.id.tv_2);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        contentEdit = (EditText) findViewById(R.id.ed_Content);
        Intent intent = getIntent();
        remark = intent.getStringExtra("remark");
        if (!TextUtils.isEmpty(remark)) {
            // The watcher is not attached yet, so this pre-filled text is neither counted nor
            // stripped of line breaks.
            contentEdit.setText(remark);
            // Puts the cursor after the existing text so typing appends to it.
            contentEdit.setSelection(remark.length());
            // Set by hand because the watcher would not report this initial text.
            wordCountView.setText("" + remark.length());
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back behaves like the back button and sets no result.
        super.onBackPressed();
        finish();
        ActivityUtils.back(this);
    }
}
