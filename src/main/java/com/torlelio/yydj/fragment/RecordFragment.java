package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.group.RecordDetailActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康档案 - 档案报告列表，点击看报告详情（参数 gid、uid）
 */
public class RecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /** 档案报告列表接口，与报告详情 ReportUserInfo.htm 同一服务 */
    private static final String URL_REPORT_LIST = "https://app.example/json/ReportUserList.htm";
    private String groupId;
    private String uid;
    private SwipeRefreshLayout refreshLayout;
    private ListView recordList;
    private TextView emptyText;
    private final List<Map<String, String>> records = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_record, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_record);
        recordList = (ListView) rootView.findViewById(R.id.id_list_record);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        refreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        groupId = arguments != null ? arguments.getString("gid") : "";
        uid = arguments != null ? arguments.getString("uid") : "";
        if (uid == null || uid.length() == 0) {
            uid = "" + SpUtils.getLong("uid", 0, context);
        }
        adapter = new SimpleAdapter(context, records, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        recordList.setAdapter(adapter);
        loadRecords();
    }

    @Override
    protected void initListener() {
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, RecordDetailActivity.class);
                intent.putExtra("reportId", records.get(position).get("reportId"));
                startActivity(intent);
            }
        });
    }

    private void loadRecords() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        if (groupId != null && groupId.length() > 0) {
            map.put("gid", groupId);
        }
        LogUtils.log("档案报告列表url", URL_REPORT_LIST);
        HttpUtils.request(context, URL_REPORT_LIST, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("档案报告列表", result);
                records.clear();
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray body = json.optJSONArray("body");
                    if ("1".equals(json.optString("status")) && body != null) {
                        for (int i = 0; i < body.length(); i++) {
                            JSONObject item = body.getJSONObject(i);
                            Map<String, String> record = new HashMap<>();
                            record.put("reportId", item.optString("reportId"));
                            record.put("title", item.optString("title"));
                            record.put("time", item.optString("addTime"));
                            records.add(record);
                        }
                    } else {
                        ToastUtils.show(context, json.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtils.log("档案报告列表", "JSON解析失败");
                }
                showRecords();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(context, "" + msg);
                showRecords();
            }
        });
    }

    private void showRecords() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }
}
