/*
 * Collects a new goal made of a text, an end date chosen in a date picker and a background photo
 * picked through PhotoSecectDialogPresenterImpl, then posts it to the server. The presenter is
 * created in onCreate with this activity as its photo listener and is released in onDestroy. The
 * "from" extra controls two things: whether the share icon appears ("member") and who is sent as
 * keeper ("mavin" sends the userId extra, anything else sends the stored uid). submit reads its
 * fields through checkInput before building the request. When the server returns status "1", the
 * activity finishes with RESULT_OK and an "isGoal" extra for its caller.
 */
package com.torlelio.yydj.ui.datahealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.picker.DatePicker;
import com.torlelio.yydj.selector.OnPhotoSelectListener;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PhotoListInfo;
import com.torlelio.yydj.ui.datahealth.present.PhotoSecectDialogPresenterImpl;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**自己添加目标
 */
public class AddGoalActivity extends BaseActivity implements View.OnClickListener, OnPhotoSelectListener {
    private Context context;
    private EditText etGoal;
    private TextView tvTime;
    private Button btnGoal;
    private ImageView ivBack;
    /**
     * goal and endTime are filled only by checkInput, so submit has to call it before putting them
     * into the request.
     */
    private String goal;
    private String endTime;
    /**
     * Read from SpUtils on each submit; it is 0 when nothing is stored.
     */
    private long uid;
    private ImageView ivGoal;
    private ImageView ivAdd;
    private PhotoSecectDialogPresenterImpl presenter;
    /**
     * 0 means no photo has been picked yet; onPhotoSelected sets it and checkInput refuses 0.
     */
    private int pid;
    private TextView tvTitle;
    private ImageView ivShare;
    private String from;
    private String userId;
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal);
        context=this;
        presenter = new PhotoSecectDialogPresenterImpl(this, this);
        initViews();
        initParams();
        initListeners();
    }

    private void initViews() {
        etGoal=(EditText) findView(R.id.id_et_goal);
        tvTime=(TextView) findView(R.id.id_et_time);
        btnGoal=(Button) findView(R.id.id_btn_goal);
        ivBack=(ImageView) findView(R.id.im_fanhui);
        ivGoal=(ImageView) findView(R.id.id_iv_goal);
        ivAdd=(ImageView) findView(R.id.id_iv_add);
        ivBack=(ImageView) findView(R.id.im_fanhui);
        tvTitle=(TextView) findView(R.id.tv_Overall_title);
        tvTitle.setText("添加目标");
        from=getIntent().getStringExtra("from");
        ivShare=(ImageView) findView(R.id.im_share);
        // The share icon appears only when the caller passed "member"; for any other value it is
        // GONE.
        if("member".equals(from)){
            ivShare.setImageResource(R.drawable.xiaozu_gengduo2x);
            ivShare.setVisibility(View.VISIBLE);
        }else{
            ivShare.setVisibility(View.GONE);
        }

    }

    private void initParams() {
        userId=getIntent().getStringExtra("userId");
        tid=getIntent().getStringExtra("tid");
        // tid may be null here; submit sends it only when it is non-empty and not "0".
        LogUtils.log("tid===",tid);
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
        btnGoal.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivGoal.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_et_time:
                hideKeyboard(AddGoalActivity.this);
                showDatePicker();
                break;
            case R.id.id_iv_add:
                showPhotoPicker();
                break;
            case R.id.id_iv_goal:
                showPhotoPicker();
                break;
            case R.id.id_btn_goal:
                submit();
                break;
            case R.id.im_fanhui:
                finish();
                break;
            // Opens AddGoalActivityV2 for the same tid with "from" set to "member"; this click can
            // only come from the share icon, which is visible only in that mode.
            case R.id.im_share:
                Intent intent=new Intent(this,AddGoalActivityV2.class);
                intent.putExtra("from","member");
                intent.putExtra("tid",tid);
                startActivity(intent);
                break;

        }
    }

    /**
     * Each null check returns quietly: there is nothing to hide without an activity, a focused
     * view or a window token for that view.
     */
    private void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        IBinder windowToken = view.getWindowToken();
        if (windowToken == null) {
            return;
        }
        //得到输入法管理器
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * 显示图片
     */
    private void showPhotoPicker() {
        // The loading indicator is shown before the photos are requested; the chosen photo comes
        // back through this activity's onPhotoSelected, since the presenter was given this
        // activity as its listener.
        presenter.loadingHelper.show();
        presenter.loadPhotos();
    }

    private void showDatePicker() {

        // The picker's time string goes straight into tvTime, and checkInput later parses it as
        // yyyy-MM-dd; the default date uses the same pattern for today.
        new DatePicker.Builder(AddGoalActivity.this, new DatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day, String time) {
                        tvTime.setText(time);
                    }
                }).confirmText("确定").cancelText("取消").buttonTextSize(16).viewTextSize(25).cancelColor(Color.parseColor("#999999")).confirmColor(Color.parseColor("#009900"))
                .minYear(1990).maxYear(2550).defaultDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .build().show(AddGoalActivity.this);


    }

    private void submit() {
        // The uid is read again on every submit, so it always reflects the value stored at that
        // moment.
        uid = SpUtils.getLong("uid", 0, context);
        try {
            // checkInput shows its own toast for each rejection, so this branch only returns.
            if (!checkInput()) {
                return;
            }
        } catch (Exception e) {
            LogUtils.log("时间转换error",e.getMessage().toString());
            e.printStackTrace();
        }
        String url_changeAddress = "https://app.example/json/addUserPurposeV2.htm";
        Map<String, Object> params = new HashMap<>();
        // In "mavin" mode the keeper is the userId extra; otherwise the stored uid is both keeper
        // and uid.
        if("mavin".equals(from)){
            params.put("keeper", userId);
            params.put("uid", uid);
        }else{
            params.put("keeper", uid);
            params.put("uid", uid);
        }
        LogUtils.log("tid==",""+tid);
        if(!TextUtils.isEmpty(tid)&&!("0".equals(tid))){
            params.put("tid",tid);
        }
        params.put("context", goal);
        // The picked day is sent as a full timestamp, so a value in yyyy-MM-dd form becomes
        // "yyyy-MM-dd 00:00:00".
        params.put("endTime", endTime + " 00:00:00");
        params.put("pid",pid);
        LogUtils.log("自己添加目标url==",url_changeAddress);
        HttpUtils.request(context, url_changeAddress, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("自己添加目标info==",json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");

                    if ("1".equals(status)) {
                        Intent intent=new Intent();
                        // The caller receives isGoal=true together with RESULT_OK; on failure no
                        // result is set.
                        intent.putExtra("isGoal",true);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    ToastUtils.show(context,msg);
                } catch (JSONException e) {
                    LogUtils.log("自己添加目标 error",e.getMessage().toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e, String result) {
                // Shows the raw result text from the error callback rather than the exception.
                ToastUtils.show(context, result);
            }
        });
    }

    /**
     * The checks run in order (text, date, photo, not before today), and the first one that fails
     * shows its toast and leaves the result false.
     */
    private boolean checkInput() throws Exception {
        goal = etGoal.getText().toString().trim();
        endTime = tvTime.getText().toString().trim();
        boolean flag = false;
//        判断日期是否小于当天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(new Date());
        LogUtils.log("现在的时间是==",dateString);

        if (TextUtils.isEmpty(goal)) {
            ToastUtils.show(context, "目标不能为空");
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(context, "目标时间不能为空");
        } else if(pid==0){
            ToastUtils.show(context,"请选择背景图片");
        }else if(!(sdf.parse(endTime).getTime()>=sdf.parse(dateString).getTime())){
            ToastUtils.show(context,"目标时间不能小于今天");
        }else {
            flag = true;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's listener so the presenter stops calling back into this finished
        // activity.
        if (presenter != null) {
            presenter.releaseListener();
        }

    }

    @Override
    public void onPhotoSelected(PhotoListInfo.ListBean bean) {
        // Swaps the add placeholder for the chosen image and stores its pid, which is what lets
        // checkInput pass the photo check.
        ivAdd.setVisibility(View.GONE);
        ivGoal.setVisibility(View.VISIBLE);
        ImageLoader.load(ivGoal,bean.url);
        this.pid=bean.pid;
    }
}
