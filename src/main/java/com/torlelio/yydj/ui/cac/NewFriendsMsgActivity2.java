/*
 * Lists incoming friend requests and lets the user accept or reject one through a dialog.
 * loadApplies fetches the requests for the stored uid, replaces the applies list and rebuilds the
 * adapter. A tap reads applies at the tapped position, so the list and the adapter rows must keep
 * the same order. answer posts the decision and then reloads, so the handled request drops out of
 * the list.
 */
package com.torlelio.yydj.ui.cac;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.FindAllFriendInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的好友：别人发来的好友申请，点一条选同意或拒绝
 */
public class NewFriendsMsgActivity2 extends BaseActivity {
    /** 好友申请列表，返回结构同 findAllFriendV2.htm（friendList 为申请人） */
    private static final String URL_APPLY_LIST = "https://server.example/json/findApplyFriendV2.htm";
    /** 好友关系处理：type 0 删除、1 同意、2 拒绝 */
    private static final String URL_RELATION = "https://server.example/json/cancelFriendRelationV2.htm";
    private ListView listView;
    private TextView emptyText;
    /**
     * Backing data for the rows: adapter row i is built from applies.get(i), and taps index
     * straight into this list.
     */
    private final List<FindAllFriendInfo.FriendListBean> applies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the groups layout. The title and empty-state text are overwritten on the next two
        // lines.
        setContentView(R.layout.activity_groups);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("新的好友");
        ((TextView) findViewById(R.id.tv_empty)).setText("没有新的好友申请");
        listView = (ListView) findViewById(R.id.list);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so both dialog buttons act on the request that was tapped,
                // even if the list reloads while the dialog is open.
                final FindAllFriendInfo.FriendListBean apply = applies.get(position);
                new AlertDialog.Builder(NewFriendsMsgActivity2.this)
                        .setMessage(apply.name + " 请求添加你为好友")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type "1" accepts and "2" below rejects, matching the codes of
                                // the relation endpoint.
                                answer(apply.uid, "1");
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer(apply.uid, "2");
                            }
                        })
                        .show();
            }
        });
        loadApplies();
    }

    private void loadApplies() {
        Map<String, Object> map = new HashMap<>();
        // Uses 0 when no uid is stored.
        map.put("uid", SpUtils.getLong("uid", 0, this));
        HttpUtils.request(this, URL_APPLY_LIST, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("好友申请", result);
                FindAllFriendInfo info = JsonUtils.parseJsonToBean(result, FindAllFriendInfo.class);
                // Cleared before parsing, so an unparseable or empty response leaves no stale rows
                // behind.
                applies.clear();
                // Only the first body entry's friendList is read. Any later body entries are
                // ignored.
                if (info != null && info.body != null && info.body.size() > 0 && info.body.get(0).friendList != null) {
                    applies.addAll(info.body.get(0).friendList);
                }
                List<String> rows = new ArrayList<>();
                for (FindAllFriendInfo.FriendListBean apply : applies) {
                    rows.add(apply.name + " 请求添加你为好友");
                }
                // A new adapter is built on each load rather than notifying the old one, so the
                // rows always match the freshly filled applies.
                listView.setAdapter(new ArrayAdapter<>(NewFriendsMsgActivity2.this, android.R.layout.simple_list_item_1, rows));
                emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(NewFriendsMsgActivity2.this, "" + msg);
                // On failure the previous rows stay in place, so the empty hint appears only if
                // nothing was loaded before.
                emptyText.setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void answer(String applicant, String type) {
        Map<String, Object> map = new HashMap<>();
        // The applicant is the sender and the current user is the keeper of the relation.
        map.put("sendId", applicant);
        map.put("keeperId", SpUtils.getLong("uid", 0, this));
        map.put("type", type);
        HttpUtils.request(this, URL_RELATION, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    ToastUtils.show(NewFriendsMsgActivity2.this, "" + info.msg);
                }
                // Reloads after every successful response, whatever status the server reported, so
                // the list reflects the server state.
                loadApplies();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(NewFriendsMsgActivity2.this, "" + msg);
            }
        });
    }
}
