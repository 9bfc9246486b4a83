/*
 * Loads the current user's signed schemes from the server, shows them with SchemeAdapter, and
 * opens ProgramActivity with the tapped scheme's sid. The page subscribes to EventBus in onCreate
 * and unsubscribes in onDestroy, and an EventSignedList event reloads the list. Leaving by the
 * title-bar back button or the system back always returns RESULT_OK with mavin_card set to true,
 * so the caller can refresh.
 */
package com.torlelio.yydj.ui.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventSignedList;
import com.torlelio.yydj.info.SchemeInfo;
import com.torlelio.yydj.ui.adapter.SchemeAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 已签约方案（医匠卡）：当前用户签约的方案，点击看方案；返回时带 mavin_card 让调用页刷新
 */
public class ProgramSignedActivity extends BaseActivity {
    /** 已签约方案列表接口，与 getSchemeList.htm 同一服务、同一返回结构 */
    private static final String URL_SIGNED_LIST = "https://service.example/json/getSignSchemeList.htm";
    private ListView listView;
    private TextView emptyText;
    private LoadingDialog loadingDialog;
    /**
     * List shared with the adapter and read by the click handler; it is cleared and refilled on
     * every successful response.
     */
    private final List<SchemeInfo.ObjsBean> schemeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_signed);
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("已签约方案");
        listView = (ListView) findViewById(R.id.id_list_scheme);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position beyond the current data.
                if (position < schemeList.size()) {
                    Intent intent = new Intent(ProgramSignedActivity.this, ProgramActivity.class);
                    // sid is turned into a string by concatenation, whatever its declared type.
                    intent.putExtra("sid", schemeList.get(position).sid + "");
                    startActivity(intent);
                }
            }
        });
        loadSignedSchemes();
    }

    private void loadSignedSchemes() {
        Map<String, Object> params = new HashMap<>();
        // uid falls back to 0 when no user id is stored, and the request is still sent.
        params.put("uid", SpUtils.getLong("uid", 0, this));
        loadingDialog.show();
        // The loading dialog is shown before the request and dismissed in both callbacks, so every
        // outcome closes it.
        HttpUtils.request(this, URL_SIGNED_LIST, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("已签约方案", result);
                loadingDialog.dismiss();
                SchemeInfo info = JsonUtils.parseJsonToBean(result, SchemeInfo.class);
                // The list is cleared even when the status is not a success, so old rows never
                // stay next to an error toast.
                schemeList.clear();
                // Rows are taken only when status is "1" and body has a first entry with objs. Any
                // other parsed reply shows its msg as a toast; an unparsable reply (null info)
                // shows only the empty view.
                if (info != null && "1".equals(info.status) && info.body != null && info.body.size() > 0
                        && info.body.get(0).objs != null) {
                    schemeList.addAll(info.body.get(0).objs);
                } else if (info != null) {
                    ToastUtils.show(ProgramSignedActivity.this, "" + info.msg);
                }
                // A new adapter over schemeList redraws the list, and the empty text shows only
                // when no rows were added.
                listView.setAdapter(new SchemeAdapter(ProgramSignedActivity.this, schemeList));
                emptyText.setVisibility(schemeList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(ProgramSignedActivity.this, "" + msg);
                // After a network error the earlier rows stay, so the empty text appears only if
                // nothing was loaded before.
                emptyText.setVisibility(schemeList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 签约成功后刷新
     */
    public void onEventMainThread(EventSignedList event) {
        // Reloads through the same request, so the loading dialog appears again.
        loadSignedSchemes();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is sent whether or not anything changed on this page.
        intent.putExtra("mavin_card", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the parent teardown, so no later event reaches this page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
