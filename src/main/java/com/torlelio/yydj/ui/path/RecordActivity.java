/*
 * Shows a plan task's record screen, where the user picks tags and may add a short note. On
 * creation it reads the task id and plan name from the launching Intent and shows the loading
 * dialog. It then fetches the task's text and tag options and builds the tag grid once the reply
 * arrives. The title-bar button sends the selected tag ids and the trimmed text as a GET query. On
 * success it either opens the plan detail screen or returns a result to the caller, chosen by the
 * isTop extra, which also decides how back behaves.
 */
package com.torlelio.yydj.ui.path;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PlanRecordInfo;
import com.torlelio.yydj.info.UpdateHome;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity2;
import com.torlelio.yydj.ui.exam.adapter.TagGridAdapter;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.CommonEditText;
import com.torlelio.yydj.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划记录页面(选择标签并填写内容)
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView nameTextView;
    private MyGridView tagGridView;
    private Button submitButton;
    private TagGridAdapter tagAdapter;
    private boolean isLoading = false;
    private boolean isSubmitting = false;
    private String taskId;// 任务id
    private LoadingDialog loadingDialog;
    private CommonEditText contentEditText;
    private TextView numTextView;
    private TextView maxNumTextView;
    private LinearLayout contentLayout;
    private TextView rightTitleButton;
    private ScrollView scrollView;
    /**
     * Read from the launching Intent; when true, a successful submit opens the plan detail screen
     * and back posts a home refresh instead of the default back handling.
     */
    private boolean isTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read and passed to the base class before super.onCreate runs, so the base
        // setup already sees it.
        isTop = getIntent().getBooleanExtra("isTop",false);
        LogUtils.log("isTop",""+isTop);
        setIsTop(isTop);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initViews();
        // initData shows the dialog and starts the request; submitRecord ignores taps until that
        // request's reply has built tagAdapter.
        initData();
        initListeners();
    }

    /***
     * 初始化视图
     */
    private void initViews() {
        // 加载对话框
        loadingDialog = LoadingDialog.getLoading(this);
        // 返回按钮
        backButton = findView(R.id.im_fanhui);
        // 标题
        TextView titleTextView = findView(R.id.tv_Overall_title);
        // 记录内容的文字
        nameTextView = findView(R.id.id_tv_record_name);
        tagGridView = findView(R.id.record_gridview);
        submitButton = findView(R.id.id_btn_submit_record);
        // 有内容的et
        contentEditText = findView(R.id.id_common_et);
        numTextView = findView(R.id.tv_num);
        maxNumTextView = findView(R.id.id_tv_max_num);
        // 设置输入长度
        InputFilter[] filters1 = { new InputFilter.LengthFilter(100) };
        contentEditText.setFilters(filters1);
        maxNumTextView.setText("/100");
        // 加载完成后显示的布局
        contentLayout = findView(R.id.id_ll_record);
        rightTitleButton = findView(R.id.tv_overall_right);
        scrollView = findView(R.id.id_sv_record);

        // The title bar's right-side text view acts as the submit button; the layout's own submit
        // button is looked up but gets no click listener here.
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setText("提交");

        // 获取计划的名字
        String planName = getIntent().getStringExtra("planName");
        LogUtils.log("planName",planName);
        titleTextView.setText(planName);// 设置标题
    }

    /***
     * 初始化数据
     */
    private void initData() {
        // taskId is null if the launcher omitted the "tid" extra, and it is sent as is to both
        // requests.
        taskId = getIntent().getStringExtra("tid");
        LogUtils.log("tid ==",taskId);
        loadingDialog.show();
        loadPlanRecord();
    }

    /**
     * 加载计划记录数据
     */
    private void loadPlanRecord() {
        Map<String, Object> params = new HashMap<>();
        params.put("tid", taskId);

        String url = "https://api.health-app.example/json/questionTaskInfo.htm";
        LogUtils.log("计划记录url", url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("计划记录info", result);
                // A null bean means the reply could not be parsed; this is only logged, and the
                // layout is still revealed below.
                PlanRecordInfo planRecordInfo = JsonUtils.parseJsonToBean(result, PlanRecordInfo.class);
                if (planRecordInfo == null) {
                    LogUtils.log("计划记录info", "JSON解析失败");
                }else if ("1".equals(planRecordInfo.status) && planRecordInfo.body != null && planRecordInfo.body.size() > 0){
                    PlanRecordInfo.BodyBean body = planRecordInfo.body.get(0);
                    if (body == null){
                        return;
                    }
                    // 计划的文字
                    nameTextView.setText(body.contexnt);

                    tagAdapter = new TagGridAdapter(RecordActivity.this, body.ops);
                    tagGridView.setAdapter(tagAdapter);
                }else{
                    // Reached for a status other than "1" or an empty body, and shows the server's
                    // message.
                    ToastUtils.show(RecordActivity.this,planRecordInfo.msg);
                }
                // Revealed after both success and error replies, so the form appears whether or
                // not the tags loaded.
                contentLayout.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.log("计划记录info", e + "");
                ToastUtils.show(RecordActivity.this, error);
                contentLayout.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        });
    }


    /***
     * 初始化监听器
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        rightTitleButton.setOnClickListener(this);

        // 监听软键盘的弹起和缩回
        final View activityRootView = findViewById(R.id.id_root_view);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root view's height minus this view's height grows when the soft keyboard
                // shrinks the window; for example 1920 px minus 1100 px gives 820, which is above
                // 200 dp at density 3 (600 px), so it counts as the keyboard being open.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                LogUtils.log("initListener", heightDiff + "");
                if (heightDiff > DensityUtils.dp2px(RecordActivity.this, 200.0F)) { // 软键盘打开了
                    LogUtils.log("initListener", "键盘打开了");
                    // Scrolls the form down by the measured difference so the lower fields move up
                    // into view.
                    scrollView.smoothScrollTo(0,heightDiff);
                } else {
                    LogUtils.log("initListener", "键盘关闭了");
                }
            }
        });

        // 监听填写的字数
        contentEditText.setOnTextChaged(new CommonEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Updates the live count shown before the "/100" label; the length filter keeps it
                // at 100 or below.
                numTextView.setText(""+text.length());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:// 返回按钮
                // 关闭软键盘
                KeyboardUtils.hideSoftInput(this);
                // A home refresh event is posted before closing so any subscriber can reload.
                EventBus.getDefault().post(new UpdateHome(true));
                finish();
                break;
            case R.id.tv_overall_right:// 提交按钮
                submitRecord();
                break;
        }
    }

    /***
     * 提交记录(选择标签并且有内容的)
     */
    private void submitRecord() {
        // With no adapter (before the record loads, or when parsing failed) the tap does nothing.
        if (tagAdapter == null) {
            return;
        }
        List<String> checkedTags = tagAdapter.getSelectedIds();
        if (checkedTags.size() < 1){
            ToastUtils.show(this,"至少选择一个标签");
        }else{
            loadingDialog.show();
            String content = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)){
                content = "";
            }
            // 选中的标签id
            String anids = "";
            // Each selected id becomes its own repeated anid parameter; ids "3" and "7" give
            // "&anid=3&anid=7".
            for (int i=0;i<checkedTags.size();i++){
                anids = anids + "&anid=" + checkedTags.get(i);
            }
            // Only the free text goes through Uri.encode, so spaces and Chinese characters are
            // percent-escaped; taskId and the tag ids are appended unchanged.
            String url = "https://api.health-app.example/json/questionTask.htm?context="+Uri.encode(content)+"&tid="+taskId+anids;
            LogUtils.log("确认记录url",url);
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("确认记录info",result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        if ("1".equals(status)){
                            // With isTop, the detail screen opens with type "4" and taskStatus "1"
                            // and this screen closes; otherwise the caller gets RESULT_OK with
                            // isPlanRecord set.
                            if (isTop){// 跳到计划详情页面
                                Intent intent = new Intent(RecordActivity.this, PlanDetailActivity2.class);
                                intent.putExtra("tid", taskId);// 任务id
                                intent.putExtra("type", "4");
                                intent.putExtra("taskStatus", "1");
                                intent.putExtra("from", "user");
                                intent.putExtra("isTop",isTop);
                                startActivity(intent);
                                finish();
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("isPlanRecord",true);
                                setResult(RESULT_OK,intent);
                                finish();
                            }

                        }else{
                            ToastUtils.show(RecordActivity.this,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // The finally block dismisses the dialog whether parsing succeeds or
                        // throws.
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Exception e, String error) {
                    LogUtils.log("确认记录error",e+"");
                    ToastUtils.show(RecordActivity.this,error);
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
