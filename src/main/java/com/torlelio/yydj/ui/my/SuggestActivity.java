/*
 * Complaint and suggestion form. When the network is up and the text box is not empty, it posts
 * the text with the stored user id; if the reply parses, a thank-you dialog appears whose OK
 * button closes the screen. The back arrow hides the soft keyboard first, and both the arrow and
 * the back key finish with a slide transition.
 */
package com.torlelio.yydj.ui.my;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.TicklingInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 投诉建议
 *
 */
public class SuggestActivity extends BaseActivity {
    // 返回键
    ImageView mFanhui;
    TextView mSubmit;
    //内容
    EditText mContent;

    NetworkUtil net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The forward transition is applied before the layout is set.
        AnimUtil.forward(this);
        setContentView(R.layout.activity_suggest);

        findById();
        variousClick();
    }

    private void variousClick() {
        mFanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
                //页面滑动动画
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
            }
        });
        //点击提交按钮
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(net.isNetworkConnected(SuggestActivity.this)){
                    // The raw text is checked without trimming, so a message made only of spaces
                    // counts as non-empty and is sent.
                    final String msg = mContent.getText().toString();
                    if(!TextUtils.isEmpty(msg)){
                        // The id defaults to 0 when none is stored. SetingActivity opens this
                        // screen only for a non-zero id, but this handler sends whatever it reads.
                        long uid = SpUtils.getLong("uid", 0, SuggestActivity.this);
                        // 内容需编码，避免其中的 & = 等字符破坏参数
                        String url = "http://api.example/json/saveAppMsgInfo.htm" + "?uid=" + uid +"&msg=" + Uri.encode(msg);
                        System.out.println(""+url);
                        HttpHelperPost.post(url, SuggestActivity.this, new HttpHelperPost.OnResultListener() {
                            @Override
                            public void getResult(String s) {
                                //解析数据
                                TicklingInfo ticklingInfo = JsonUtils.parseJsonToBean(s, TicklingInfo.class);
                                // 成功
                                if(ticklingInfo != null){
                                    // 弹出自定义对话框
                                    final MyDialog dialog = new MyDialog(SuggestActivity.this, "谢谢您的宝贵意见");
                                    dialog.show();
                                    // 取消按钮
                                    dialog.btnCancel.setVisibility(View.GONE);
                                    // 确定按钮
                                    dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            // OK closes both the dialog and this screen, then
                                            // plays the back transition.
                                            finish();
                                            AnimUtil.back(SuggestActivity.this);
                                        }
                                    });
                                }
                            }
                        });
                    } else{
                        ToastUtils.show(SuggestActivity.this, "内容不能为空");
                    }
                }else{
                    ToastUtils.show(SuggestActivity.this,"网络不给力");
                }
            }
        });
    }

    private void findById() {
        // 返回控件
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        //提交
        mSubmit = (TextView) findViewById(R.id.tv_submit);

        mContent = (EditText) findViewById(R.id.ed_Content);

        net = NetworkUtil.getInstance();


    }

    /**
     * 隐藏输入键盘
     */
    public void hideKeyboard() {
        // The keyboard can be hidden only when some view has focus, because its window token is
        // needed. HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide as the back arrow but does not hide the
        // keyboard. Other keys do nothing here, and super is called in every case.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
