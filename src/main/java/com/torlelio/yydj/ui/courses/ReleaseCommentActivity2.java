/*
 * A comment editor that slides in from the bottom and keeps its text as a draft in preferences:
 * onStop saves it and onResume restores it. The send button is debounced to 500 ms. It requires at
 * least 5 characters and a network connection, and postComment also requires login. It then posts
 * uid, text, the intent's "oid" and a type to the comment-save endpoint. On status "1" the draft
 * is cleared, an EventCourse is posted on EventBus and the screen closes; other statuses show the
 * server message.
 */
package com.torlelio.yydj.ui.courses;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.CommentItemBean;
import com.torlelio.yydj.info.EventCourse;
import com.torlelio.yydj.info.postparagraph.PostParagraph;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseCommentActivity2 extends Activity {

    private EditText contentEdit;

    private String content;
    long userId;
    private int replyMode = 1;
    private String targetId;
    private CommentItemBean commentResult;
    /**
     * Read from the intent extra "type"; only the value "3" changes the submitted type.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.comment_in_from_bottom,
                R.anim.comment_out_to_top);
        setContentView(R.layout.activity_release_comment);
        initData();
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves whatever the field holds, including an empty string, each time the screen stops.
        SpUtils.putString("replycontentCourse", contentEdit.getText().toString(),ReleaseCommentActivity2.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        String s = SpUtils.getString("replycontentCourse", "",this);
        // Puts the cursor after the restored draft; with no draft stored, the text is "" and the
        // cursor sits at 0.
        contentEdit.setText(s);
       contentEdit.setSelection(s.length());
    }

    private void initData() {
        userId = SpUtils.getLong("uid", 0, this);
        targetId = getIntent().getStringExtra("oid");
        LogUtils.debug("评论oid",targetId);
        initViews();
    }

    private void initViews() {
        TextView text=(TextView) findViewById(R.id.release_comment_btn);
        text.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                submitComment();
            }
        });
        RelativeLayout backgroundWrapper = (RelativeLayout) findViewById(R.id.comment_background_wrapper);
        backgroundWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.comment_out_to_top,
                        R.anim.comment_out_to_bottom);
            }
        });
        // onResume and onStop use this field, so initViews must run in onCreate before them.
        contentEdit = (EditText) findViewById(R.id.comment_add_content);
    }

    private void submitComment() {

        content = contentEdit.getText().toString();
         // Counts characters, spaces included: a 4-character text is rejected and a 5-character
         // one is sent.
         if (TextUtils.isEmpty(content) || content.length() < 5) {
                ToastUtils.show(ReleaseCommentActivity2.this, "请至少输入5个字");
                return;
        }
          if (NetworkUtil.getInstance().isNetworkConnected(this))
            {
                String replayUid = LoginBusiness.getUid() + "";
                List<PostParagraph> paragraphs = new ArrayList<>();
                postComment(content, replayUid, paragraphs, "", type);
            }
            else
            {
                ToastUtils.show(ReleaseCommentActivity2.this, "网络不给力");
            }


    }

    /**
     * 发表评论
     *
     * @param content 评论内容
     * @param uid 回复用户的uid,回复课程的话不需要
     * @param images 图片
     * @param imagesHref 用户回复用户详情页面的返回URL，这个值可以为空
     * @param type 为"3"时提交类型3，否则提交类型2
     */
    public void postComment(String content, String uid, List<PostParagraph> images, String imagesHref, String
            type) {
        // Without a login, it goes to the login screen and returns before any dialog or request.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin((Context) this, "AddCommentActivity");
            return;
        }
        final LoadingDialog dialog = LoadingDialog.getLoading(this);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId + "");
        params.put("relayUid", "1");
        params.put("context", content);
        params.put("oid", targetId);
        // Example: a null or "1" type sends "2", and only "3" sends "3".
        if (!TextUtils.isEmpty(type) && type.equals("3")) {
            params.put("type", "3");
        } else {
            params.put("type", "2");
        }

        String url = "https://api.example/json/commentSaveV2.htm";
        HttpUtils.request(ReleaseCommentActivity2.this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String info) {
                LogUtils.debug("评论结果==", info);
                // A response that can't be parsed is only logged; the dialog is still dismissed
                // below.
                commentResult = JsonUtils.parseJsonToBean(info, CommentItemBean.class);
                if(commentResult == null){
                    LogUtils.debug("msg","评论结果");
                } else if (commentResult.status.equals("1")) {
                    SpUtils.remove("replycontentCourse", ReleaseCommentActivity2.this);
                    // onStop runs after finish and writes the field back to preferences, so
                    // emptying it here makes that write an empty draft rather than the text just
                    // sent.
                    contentEdit.setText("");
                    clearInput();
                    // Lets any EventBus subscriber know that a comment was posted.
                    EventBus.getDefault().post(new EventCourse("评论成功"));
                    finish();
                    overridePendingTransition(R.anim.comment_out_to_top,
                            R.anim.comment_out_to_bottom);

                } else {

                    ToastUtils.show(ReleaseCommentActivity2.this, commentResult.msg);
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Exception e, String content) {
                // On failure the text and the saved draft stay, so the user can send again.
                dialog.dismiss();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    private void clearInput() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing with back uses the same exit animation as tapping outside the editor or a
        // successful post.
        overridePendingTransition(R.anim.comment_out_to_top,
                R.anim.comment_out_to_bottom);
    }
}
