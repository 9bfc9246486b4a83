/*
 * A deprecated scheme clock-in screen: onCreate finds the back button, title and list, requests
 * getSignInRecordInfo for the stored uid with sid fixed at 1, then makes the back button finish
 * the activity.
 */
package com.torlelio.yydj.ui.program;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 方案打卡
 */

@Deprecated
public class ProgramCardActivity extends BaseActivity {


    ImageView ivBack;
    TextView tvTitle;
    ListViewForScrollView dakaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_card);
        // initViews runs first so that setListeners finds ivBack already assigned.
        initViews();
        loadData();
        setListeners();
    }


    private void initViews() {
        ivBack = findView(R.id.im_fanhui);
        tvTitle = findView(R.id.tv_Overall_title);
        tvTitle.setText("方案打卡");

        dakaList = findView(R.id.lv_fangandaka);


    }

    /**
     * The uid/sid map is appended to the GET request as query parameters.
     */
    private void loadData() {
        // Falls back to 0 when no uid has been saved.
        long uid = SpUtils.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // sid is the integer 1 whichever way this screen was opened; no Intent extra is read.
        map.put("sid", 1);
        HttpUtils.get(ProgramCardActivity.this, "https://app.example/json/getSignInRecordInfo.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The response is only logged; dakaList is not given an adapter here.
                LogUtils.debug("方案打卡", result);


            }

            @Override
            public void onError(Exception ex, String errMsg) {

            }
        });


    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
