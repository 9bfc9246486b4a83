/*
 * Lets the user choose a sex value, 1 or 2, with 0 meaning none is selected, and saves it to the
 * server with type "3". savedSex holds the value last known to be stored, and selectedSex holds
 * the pending choice that the two rows change. Confirm sends selectedSex; on status "1" the
 * activity returns it under "sex" as RESULT_OK and closes. Hardware back returns savedSex instead.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AlterSexActivity extends BaseActivity {



    ImageView backButton;
    ImageView womanIcon;
    ImageView manIcon;
    TextView confirmButton;
    LinearLayout manLayout;
    LinearLayout womanLayout;

    long userId;
    /**
     * Comes from the caller's "sex" extra and changes only when the server accepts a new value.
     */
    long savedSex = 0;
    /**
     * Starts equal to savedSex; the row taps change it and confirm sends it, even when it is
     * unchanged.
     */
    long selectedSex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_sex);
        initViews();
        setListeners();
    }

    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a result, unlike the hardware back path, which always returns
                // "sex".
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing was ever chosen, this sends 0.
                updateSex(selectedSex);
            }
        });
        // Each row only updates the pending value and swaps the two icons; nothing is sent until
        // confirm.
        manLayout.setOnClickListener(new DebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                selectedSex = 1;
                manIcon.setImageResource(R.drawable.prefect_yixuanzhong2x);
                womanIcon.setImageResource(R.drawable.prefect_weixuanzhong2x);
            }
        });
        womanLayout.setOnClickListener(new DebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                selectedSex = 2;
                manIcon.setImageResource(R.drawable.prefect_weixuanzhong2x);
                womanIcon.setImageResource(R.drawable.prefect_yixuanzhong2x);
            }
        });
    }

    /**
     * The parmas values mix types: uid and value are longs and type is a string.
     */
    private void updateSex(long sex) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("uid", userId);
        parmas.put("type", "3");
        parmas.put("value", sex);
        HttpUtils.request(this, "https://api.example/json/updateInfo.htm", parmas, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("修改信息result", result);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo == null) {
                    // An unparseable reply leaves the screen open with no message.
                    return;
                }
                if (simpleInfo.status.equals("1")) {
                    ToastUtils.show(App.getContext(), "修改成功");
                    // Updated before the result is built, so the "sex" extra carries the accepted
                    // value.
                    savedSex = selectedSex;
                    Intent intent = new Intent();
                    intent.putExtra("sex", savedSex);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show(App.getContext(), simpleInfo.msg);
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {

            }
        });
    }

    private void initViews() {
        // Falls back to 0 when no uid is stored.
        userId = SpUtils.getLong("uid", 0, App.getContext());
        backButton = (ImageView) findView(R.id.im_fanhui);
        manIcon = (ImageView) findView(R.id.im_man);
        womanIcon = (ImageView) findView(R.id.im_woman);
        manLayout = (LinearLayout) findView(R.id.ll_man);
        womanLayout = (LinearLayout) findView(R.id.ll_woman);
        confirmButton = (TextView) findView(R.id.tv_overall_right);
        // The shared title bar's right-hand text serves as the confirm button, so it is made
        // visible and relabelled here.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认");
        Intent intent = getIntent();
        ((TextView) findView(R.id.tv_Overall_title)).setText("修改性别");
        // A missing extra gives 0, which leaves both icons unselected; for example, 2 selects only
        // the woman icon.
        savedSex = intent.getLongExtra("sex", 0);
        selectedSex = savedSex;
        if (selectedSex == 1) {
            manIcon.setImageResource(R.drawable.prefect_yixuanzhong2x);
            womanIcon.setImageResource(R.drawable.prefect_weixuanzhong2x);
        } else if (selectedSex == 2) {
            manIcon.setImageResource(R.drawable.prefect_weixuanzhong2x);
            womanIcon.setImageResource(R.drawable.prefect_yixuanzhong2x);
        } else {
            manIcon.setImageResource(R.drawable.prefect_weixuanzhong2x);
            womanIcon.setImageResource(R.drawable.prefect_weixuanzhong2x);
        }
    }

    @Override
    public void onBackPressed() {
        // A successful confirm already closes the screen, so here savedSex is still the value
        // passed in, or 0.
        Intent intent = new Intent();
        intent.putExtra("sex", savedSex);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }


}
