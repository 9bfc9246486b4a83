/*
 * Shows one message in full. The pid passed by MyMessageActivity is read in initView and sent to
 * the detail endpoint, and the first body entry's text and time fill two TextViews. Leaving by the
 * title-bar button or the back key sets a RESULT_OK intent with isBack true, which makes
 * MyMessageActivity reload its list.
 */
package com.torlelio.yydj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MyMessageInfo2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 消息中心的详细信息
 */
public class MyMessageInfoActivity extends BaseActivity {

    private TextView messageText;
    private TextView timeText;
    private ImageView backButton;
    private String messageId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_info_message);
        // initView must come before requestMessageInfo, which puts messageId into the URL.
        initView();
        requestMessageInfo();
        initListener();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the isBack extra matters to the caller's onActivityResult; the class named
                // in this intent plays no part in a result.
                Intent intent = new Intent(MyMessageInfoActivity.this, MyMessageActivity.class);
                intent.putExtra("isBack", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void requestMessageInfo() {
        String urlString = "https://api.example/json/getJpushMsgInfo.htm?pid="+messageId;
        Log.e("看消息result",urlString);
        HttpUtils.get(this, urlString, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String value) {
                LogUtils.log("看消息result",value);
                MyMessageInfo2 messageInfo2 = JsonUtils.parseJsonToBean(value, MyMessageInfo2.class);
                if (messageInfo2 == null) {
                    Log.e("Json封装失败","看信息Json");
                }else {
                    // Status "1" means success, and any other status shows the server's msg as a
                    // toast. The empty-string prefix turns each field into text before it is set.
                    if (messageInfo2.status.equals("1")){
                        messageText.setText(""+messageInfo2.body.get(0).msg);
                        timeText.setText(""+messageInfo2.body.get(0).addTime);
                    }else {
                        ToastUtils.show(MyMessageInfoActivity.this,messageInfo2.msg);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorStr) {

            }
        });
    }

    private void initView() {
        messageText = (TextView) findViewById(R.id.tv_msg);
        timeText = (TextView) findViewById(R.id.tv_time);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("详细信息");
        Intent intent = getIntent();
        messageId = intent.getStringExtra("pid");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the title-bar button, the back key only sets the result; finishing is left to the
        // superclass's handling of the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MyMessageInfoActivity.this, MyMessageActivity.class);
            intent.putExtra("isBack", true);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
