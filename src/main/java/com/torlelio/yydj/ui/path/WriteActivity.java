/*
 * Collects up to 100 characters of free text and sends it to one of two endpoints, chosen by the
 * "from" Intent extra. "mavin" or "friend" posts a comment with the stored user id and the given
 * keeper and task ids. Any other value, including none, submits the text as the task's plan
 * content. Both paths reject empty trimmed text before showing the loading dialog. On success the
 * comment path returns a result and closes, while the plan path opens the plan detail screen or
 * returns a result depending on isTop, which also changes what back does.
 */
package com.torlelio.yydj.ui.path;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.UpdateHome;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity2;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.CommonEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 只能写内容的计划页面，也用于发布点评
 */
public class WriteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView releaseButton;
    private LoadingDialog loadingDialog;
    private TextView numTextView;
    private CommonEditText contentEditText;
    /**
     * Picks the endpoint in onClick; a null value falls into the plan-content branch.
     */
    private String fromType;// 类型
    /**
     * Taken from the "userId" extra and sent as the keeper parameter of a comment.
     */
    private String keeperId;
    private String taskId;// 任务id
    private boolean isTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read and passed to the base class before super.onCreate so the base setup already sees
        // it.
        isTop = getIntent().getBooleanExtra("isTop",false);
        LogUtils.log("isTop",""+isTop);
        setIsTop(isTop);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);

        initViews();
        initListeners();
    }

    /***
     * 初始化视图
     */
    private void initViews() {
        // 加载对话框
        loadingDialog = LoadingDialog.getLoading(this);

        backButton = findView(R.id.id_iv_fanhui);
        releaseButton = findView(R.id.id_tv_release);
        contentEditText = findView(R.id.id_common_et);
        numTextView = findView(R.id.tv_num);
        TextView maxNumTextView = findView(R.id.id_tv_max_num);
        // 设置输入长度
        InputFilter[] filters1 = { new InputFilter.LengthFilter(100) };
        contentEditText.setFilters(filters1);
        maxNumTextView.setText("/100");

        // The extras are read once here, but postTaskComment reads "tid" from the Intent again
        // instead of using taskId.
        fromType = getIntent().getStringExtra("from");
        keeperId = getIntent().getStringExtra("userId");
        taskId = getIntent().getStringExtra("tid");
        LogUtils.log("tid===",taskId);
        String planName = getIntent().getStringExtra("planName");
        LogUtils.log("planName",planName);
        TextView planNameTextView = findView(R.id.id_tv_post);
        planNameTextView.setText(planName);
    }

    /***
     * 初始化监听器
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        // 输入的字数变化
        contentEditText.setOnTextChaged(new CommonEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                numTextView.setText(""+text.length());
            }
        });
    }

    /**
     * 根据来源决定发布点评还是提交计划内容
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_fanhui:// 返回按钮
                KeyboardUtils.hideSoftInput(this);
                EventBus.getDefault().post(new UpdateHome(true));
                finish();
                break;
            case R.id.id_tv_release:// 发表按钮

                // Calling equals on the constant keeps a missing "from" extra from throwing, and
                // such a value goes to postTaskComment.
                if ("mavin".equals(fromType) || "friend".equals(fromType)){
                    postComment();
                }else{
                    postTaskComment();
                }
                break;
        }
    }

    /***
     * 营养师发布点评
     */
    private void postComment() {
        // uid falls back to 0 when nothing is stored under that key.
        long uid = SpUtils.getLong("uid", 0, this);

        String content = contentEditText.getText().toString().trim();
        // Trimming first means whitespace-only text counts as empty, and no request is sent.
        if (TextUtils.isEmpty(content)){
            ToastUtils.show(this,"内容不能为空");
        }else{
            loadingDialog.show();
            Map<String, Object> params = new HashMap<>();
            params.put("type", "1");
            params.put("uid", uid);
            params.put("keeper", keeperId);
            params.put("content", content);
            params.put("tId", taskId);
            String url = "https://api.health-app.example/json/postingSave.htm";
            LogUtils.log("营养师发布点评url",url);
            HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("营养师发布点评info",result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        // On status "1" the result is set and finish is called, and the msg toast
                        // below still shows for both outcomes.
                        if ("1".equals(status)){// 提交成功
                            Intent intent = new Intent();
                            intent.putExtra("isComment",true);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                        ToastUtils.show(WriteActivity.this,msg);
                    } catch (JSONException e) {
                        LogUtils.log("营养师发布点评error",e.getMessage().toString());
                        e.printStackTrace();
                    }
                    // Reached after both a parsed reply and a JSONException, so the dialog closes
                    // either way.
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String error) {
                    LogUtils.log("营养师发布点评info",e+"");
                    ToastUtils.show(WriteActivity.this,error);
                    loadingDialog.dismiss();
                }
            });
        }

    }



    /***
     * 计划中纯文字写内容的交互
     */
    private void postTaskComment(){
        String tid = getIntent().getStringExtra("tid");
        String content = contentEditText.getText().toString().trim();
        // As in postComment, whitespace-only text is treated as empty and blocks the request.
        if (TextUtils.isEmpty(content)){
            ToastUtils.show(this,"内容不能为空");
        }else{
            loadingDialog.show();
            Map<String, Object> params = new HashMap<>();
            params.put("tid", tid);
            params.put("content", content);
            String url = "https://api.health-app.example/json/msgTask.htm";
            LogUtils.log("今日计划记录url",url);
            HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("今日计划记录info",result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        if ("1".equals(status)){
                            // With isTop, the detail screen opens with type "2" and taskStatus
                            // "1"; otherwise RESULT_OK carries isWrite for the caller.
                            if (isTop){// 跳到计划详情页面
                                Intent intent = new Intent(WriteActivity.this, PlanDetailActivity2.class);
                                intent.putExtra("tid", tid);// 任务id
                                intent.putExtra("type", "2");
                                intent.putExtra("taskStatus", "1");
                                intent.putExtra("from", "user");
                                intent.putExtra("isTop",isTop);
                                startActivity(intent);
                                finish();
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("isWrite",true);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }else{
                            ToastUtils.show(WriteActivity.this,msg);
                        }
                    } catch (JSONException e) {
                        LogUtils.log("今日计划记录error",e.getMessage().toString());
                        e.printStackTrace();
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String error) {
                    LogUtils.log("今日计划记录info",e+"");
                    ToastUtils.show(WriteActivity.this,error);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Launched from the top, back posts the home refresh and finishes; otherwise the base back
        // handling runs.
        if (isTop){// 是的话回到首页
            EventBus.getDefault().post(new UpdateHome(true));
            finish();
        }else{
            super.onBackPressed();
        }
    }

}
