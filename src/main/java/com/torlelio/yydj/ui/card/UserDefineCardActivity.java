/*
 * Lets a user create a personal custom check-in plan from a title, execution details with a live
 * character count, an end date picked from a date dialog, and a check-in type. On submit,
 * checkInput validates the trimmed inputs and stores them in fields. submitPlan then sends those
 * fields with the stored user id, and clears the form when the reply has status "1". A loading
 * dialog opens just before the request and is dismissed on each callback path. Leaving by the back
 * icon or the system back key finishes with RESULT_OK and key_card set to true.
 */
package com.torlelio.yydj.ui.card;

import com.torlelio.yydj.picker.DatePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CommonEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:个人自定义打卡
 */

public class UserDefineCardActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private ImageView backButton;
    private TextView titleText;
    private EditText contentEdit;
    private TextView timeText;
    private RadioGroup typeGroup;
    private RadioButton keyRadio;
    private RadioButton photoRadio;
    private Button planButton;
    /**
     * Holds this activity as the context passed to helpers and callbacks.
     */
    private Activity activity;
    /**
     * executeInfo, planTitle and endTime are filled by checkInput and read by submitPlan, so
     * submitPlan must run only after a check has passed.
     */
    private String executeInfo;
    private String planTitle;
    private String endTime;
    /**
     * Read once from preferences under the key "uid"; it is 0 when no value is stored.
     */
    private long userId;
    private LoadingDialog loadingDialog;
    private CommonEditText planContentEdit;
    private TextView countText;
    /**
     * Starts at -1; submit sets it to 1 or 3 before validation runs.
     */
    private int cardType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card);
        initViews();
        initListeners();
    }


    private void initViews() {
        activity = this;
        backButton = findView(R.id.im_fanhui);
        titleText = findView(R.id.tv_Overall_title);
        contentEdit = findView(R.id.id_et_content);
        timeText = findView(R.id.id_tv_time);
        typeGroup = findView(R.id.id_rg_card);
        keyRadio = findView(R.id.id_rb_key);
        photoRadio = findView(R.id.id_rb_photo);
        planButton = findView(R.id.id_btn_plan);
        titleText.setText("自定义打卡");
        userId = SpUtils.getLong("uid", 0, activity);
        loadingDialog = LoadingDialog.getLoading(activity);
        planContentEdit = findView(R.id.id_common_et);
        countText = findView(R.id.tv_num);

    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        planButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);
        // The counter shows the raw length of the text passed to the listener; for example, five
        // characters show 5.
        planContentEdit.setOnTextChaged(new CommonEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                int count = s.length();
                countText.setText(count + "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                // Sets RESULT_OK with key_card=true, the same result that onBackPressed returns.
                Intent intent = new Intent();
                intent.putExtra("key_card",true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.id_tv_time:
                // The keyboard is hidden first so it does not cover the date dialog.
                KeyboardUtils.hideSoftInput(activity);
                showDatePicker();
                break;
            case R.id.id_btn_plan:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        int typeId = typeGroup.getCheckedRadioButtonId();
        // The photo option maps to type 1. Anything else maps to type 3, including the key option
        // or no checked button (id -1).
        cardType = typeId == R.id.id_rb_photo ? 1 : 3;
        try {
            // checkInput throws when the date text does not parse. The catch then logs the error,
            // and no loading dialog or request is started.
            if (checkInput()) {
                // The dialog is shown before the request so that every callback below can dismiss
                // it.
                loadingDialog.show();
                submitPlan();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("toSumbit", e.getMessage());
        }

    }

    private void submitPlan() {
        Map<String, Object> params = new HashMap<>();
        // The title comes from contentEdit and the content from planContentEdit, as assigned in
        // checkInput.
        params.put("title", planTitle);
        params.put("content", executeInfo);
        params.put("endTime", endTime);
        params.put("type", cardType);
        params.put("uid", userId);
        LogUtils.log("自定义打卡计划提交url", "https://api.company.example/json/saveTaskV2.htm");
        // The collected fields go to the save-task endpoint, and the reply arrives in the callback
        // below.
        HttpUtils.request(activity, "https://api.company.example/json/saveTaskV2.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("自定义打卡计划提交info", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String msg = object.getString("msg");
                    // Only status "1" clears the title, the details, the date and the counter; msg
                    // is toasted in either case.
                    if ("1".equals(status)) {
                        contentEdit.setText("");
                        planContentEdit.setText("");
                        timeText.setText("");
                        countText.setText("0");
                    }
                    ToastUtils.show(activity, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.log("sumbitPlan", e.getMessage());
                } finally {
                    // finally closes the loading dialog even when parsing fails.
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtils.log("自定义打卡计划提交error", e.getMessage());
                ToastUtils.show(activity, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 输入校验
     *
     * @return true 校验通过 false 校验不同过
     */
    private boolean checkInput() throws Exception {
        // Checks the title, then the details, then the date, then that the date is not before
        // today. Only the first rule that fails is toasted, and flag stays false.
        boolean flag = false;
        executeInfo = planContentEdit.getText().toString().trim();
        planTitle = contentEdit.getText().toString().trim();
        endTime = timeText.getText().toString().trim();
        // Both dates are parsed with this yyyy-MM-dd pattern, so the comparison is by calendar
        // day. An end date equal to today passes, because both strings parse to the same midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String now = format.format(new Date());
        if (TextUtils.isEmpty(planTitle)) {
            ToastUtils.show(activity, "计划内容不能为空");
        } else if (TextUtils.isEmpty(executeInfo)) {
            ToastUtils.show(activity, "执行信息不能为空");
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(activity, "计划时间不能为空");
        } else if (format.parse(endTime).getTime() < format.parse(now).getTime()) {
            ToastUtils.show(activity, "计划时间不能小于今天");
        } else {
            flag = true;
        }
        return flag;
    }

    private void showDatePicker() {
        // The chosen date string goes straight into timeText, which checkInput later parses with
        // the yyyy-MM-dd pattern. Years are limited to 1990 through 2550, and the dialog opens on
        // today's date.
        new DatePicker.Builder(this, new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int startYear, int endYear, int day, String date) {
                timeText.setText(date);
            }
        })
                .confirmText("确定")
                .cancelText("取消")
                .buttonTextSize(16)
                .viewTextSize(25)
                .cancelColor(Color.parseColor("#999999"))
                .confirmColor(Color.parseColor("#009900"))
                .minYear(1990)
                .maxYear(2550)
                .defaultDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).build().show(this);

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Checks the selected button again; submit reads the checked id from the group itself.
        switch (id) {
            case R.id.id_rb_key:
                keyRadio.setChecked(true);
                break;
            case R.id.id_rb_photo:
                photoRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same RESULT_OK with key_card=true as the back icon, so both ways of leaving
        // report the same result.
        Intent intent = new Intent();
        intent.putExtra("key_card",true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
