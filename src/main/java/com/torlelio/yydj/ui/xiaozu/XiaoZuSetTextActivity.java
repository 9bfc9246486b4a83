/*
 * Edits one text field of a group: the box is prefilled from the "jianjie" extra, and confirm
 * posts "sid", type "2" and the text. On status "1" the text goes back to the caller in the "Text"
 * extra with RESULT_OK and the screen finishes; otherwise only the server's message is toasted.
 * Confirm goes through DebouncedClickListener, and empty text sends nothing.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改文字页面
 */
public class XiaoZuSetTextActivity extends BaseActivity {


    TextView confirmView;
    ImageView backButton;
    EditText contentEdit;

    LoadingDialog progressDialog;
    /**
     * Falls back to 0 when the "sid" extra is missing.
     */
    long socialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_settext);

        initViews();
        setListeners();
    }

    private void initViews() {
        progressDialog = LoadingDialog.getLoading(this);
        socialId = getIntent().getLongExtra("sid", 0);
        confirmView = (TextView) findView(R.id.tv_ok);
        backButton = (ImageView) findView(R.id.im_fanhui);
        contentEdit = (EditText) findView(R.id.et_content);
        String jianjie = getIntent().getStringExtra("jianjie");
        contentEdit.setText(jianjie);
        // Puts the cursor after the prefilled text; callers must pass "jianjie", since length() on
        // a null extra throws NullPointerException.
        contentEdit.setSelection(jianjie.length());
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmView.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                String text = contentEdit.getText().toString();
                // Empty text sends no request and shows no message.
                if (!TextUtils.isEmpty(text)) {
                    updateSocialInfo("2", text);
                }
            }
        });
    }


    /**
     * type is passed through unchanged; value is final because the success callback returns it to
     * the caller.
     */
    private void updateSocialInfo(String type, final String value) {
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("sid", socialId);
        map.put("type", type);
        map.put("value", value);
        HttpUtils.request(XiaoZuSetTextActivity.this, "https://api.example/json/updateSocialCircle.htm", map, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.debug("修改信息result", result);
                        SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                        // The dialog is dismissed in both branches; with a non-"1" status the
                        // screen stays open for another try.
                        if (null != simpleInfo) {
                            progressDialog.dismiss();
                            ToastUtils.show(App.getContext(), simpleInfo.msg);
                            if (simpleInfo.status.equals("1")) {
                                Intent intent = new Intent();
                                // Gives the caller the saved text, so it can show the new value
                                // without reloading.
                                intent.putExtra("Text", value);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Exception ex, String errorMsg) {
                        progressDialog.dismiss();
                    }
                }
        );
    }

}
