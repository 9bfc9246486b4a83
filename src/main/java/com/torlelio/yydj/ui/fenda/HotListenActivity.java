/*
 * Shows a list of popular questions fetched from the server and opens the listening screen for the
 * tapped one. onCreate wires the back button and the item clicks, then calls loadHotList.
 * loadHotList sends the saved user id when there is one, shows a loading dialog, and on each reply
 * refills items and sets a new adapter. items is shared by the click handler and the request
 * callbacks, so a tap always resolves against the most recently loaded data.
 */
package com.torlelio.yydj.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.RecommendInfo;
import com.torlelio.yydj.ui.adapter.RecommendAdapter2;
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

/**
 * 免费旁听：热门问答列表，点击进入旁听
 */
public class HotListenActivity extends BaseActivity {
    /** 热门旁听列表，返回结构同推荐分答 tjFenDa.htm */
    private static final String URL_HOT_LISTEN = "https://api.app.example/json/hotListen.htm";
    private ListView listView;
    private TextView emptyText;
    private LoadingDialog loadingDialog;
    /**
     * Backing list for the adapter; it is cleared and refilled on every successful response.
     */
    private final List<RecommendInfo.BodyBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        loadingDialog = LoadingDialog.getLoading(this);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("免费旁听");
        listView = (ListView) findViewById(R.id.list);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyText.setText("暂无旁听");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the end of items, so a position that has no loaded row
                // behind it starts nothing.
                if (position < items.size()) {
                    Intent intent = new Intent(HotListenActivity.this, ListenExpertActivity2.class);
                    // The id is turned into a string and passed under the FDID extra key.
                    intent.putExtra("FDID", "" + items.get(position).fid);
                    startActivity(intent);
                }
            }
        });
        loadHotList();
    }

    private void loadHotList() {
        Map<String, Object> param = new HashMap<>();
        // A stored uid of 0 is treated as no user, and the parameter is then left out entirely
        // rather than sent as 0.
        long userId = SpUtils.getLong("uid", 0, this);
        if (userId != 0) {
            param.put("uid", userId);
        }
        loadingDialog.show();
        HttpUtils.request(this, URL_HOT_LISTEN, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                LogUtils.log("免费旁听", json);
                RecommendInfo info = JsonUtils.parseJsonToBean(json, RecommendInfo.class);
                // Clears before checking the status, so an error-status or unparseable reply
                // leaves an empty list instead of the old rows.
                items.clear();
                // Only status "1" with a non-null body fills the list. Any other parsed reply
                // shows its msg, and a reply that fails to parse (null info) shows nothing.
                if (info != null && "1".equals(info.status) && info.body != null) {
                    items.addAll(info.body);
                } else if (info != null) {
                    ToastUtils.show(HotListenActivity.this, "" + info.msg);
                }
                // A fresh adapter is attached on every load instead of notifying the old one.
                listView.setAdapter(new RecommendAdapter2(HotListenActivity.this, items));
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(HotListenActivity.this, "" + msg);
                // On a network error items is not cleared, so rows from an earlier load stay and
                // the empty text appears only if there were none.
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
