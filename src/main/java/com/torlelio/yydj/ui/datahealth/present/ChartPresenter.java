/*
 * Fetches a year of readings for each health indicator and shows each indicator as a tappable cell
 * in a horizontal RecyclerView, reporting selections to the owner's Handler. init must run before
 * loadData so that the adapter, the views and the message codes exist. loadData rebuilds dataList,
 * resets the selection to the first item and calls select. select sends a whatName message and,
 * when the item has readings, a whatTime message with its latest date and value. loadChart then
 * switches every cell to the values of one chosen day.
 */
package com.torlelio.yydj.ui.datahealth.present;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlelio.yydj.info.ChartDataInfo;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康数据走势：取近一年各项体征数据，横向列表显示每项在所选日期的值；
 * 选中某项时向 handler 发 whatName（name、enName），数据到达后发 whatTime（time、data）
 */
public class ChartPresenter {

    private static final String URL_ONE_YEAR = "https://api.example/hware_server/json/getOneYearDataV2.htm";

    /** 一项体征：name 为当前显示的值，title 为体征名称 */
    public static class DataItem {
        /**
         * The cell's display text: the latest value after loading, the value for the day given to
         * loadChart, or "-".
         */
        public String name;
        public String title;
        public String enName;
        public String unit;
        /**
         * Readings in server order. The last entry is treated as the most recent.
         */
        public List<ChartDataInfo.DatalistBean> datalist;
    }

    private final Handler handler;
    private final Context context;
    public List<DataItem> dataList = new ArrayList<>();
    /** 上次请求的数据串 */
    public String dataJson;
    /** 当前选中体征的名称 */
    public String title;
    private RecyclerView recyclerView;
    private TextView nameText, timeText;
    private View addView;
    /**
     * Message codes supplied by init. They tell the owner's Handler which kind of Bundle it is
     * receiving.
     */
    private int whatTime, whatName;
    /**
     * Index of the highlighted cell. It is reset to 0 on every successful load.
     */
    private int selected = 0;
    private final ItemAdapter adapter = new ItemAdapter();

    public ChartPresenter(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void init(RecyclerView recyclerView, TextView nameText, View addView, TextView timeText,
                     int whatTime, int whatName, boolean isFriend, String userId) {
        this.recyclerView = recyclerView;
        this.nameText = nameText;
        this.addView = addView;
        this.timeText = timeText;
        this.whatTime = whatTime;
        this.whatName = whatName;
        // Hidden when viewing a friend's data. loadData can also hide it later when no indicators
        // come back.
        if (addView != null) addView.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    public void loadData(String data, String tjCode, ArrayList<?> meteStrList) {
        // Stored before the request, so it holds the last requested data even if the request
        // fails.
        dataJson = data;
        Map<String, Object> params = new HashMap<>();
        params.put("IDCode", tjCode);
        params.put("data", data);
        // The indicator list travels as a single JSON string parameter.
        params.put("metaJson", new Gson().toJson(meteStrList));
        LogUtils.log("折线图url", URL_ONE_YEAR);
        HttpUtils.request(context, URL_ONE_YEAR, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("折线图info", result);
                ChartDataInfo info = JsonUtils.parseJsonToBean(result, ChartDataInfo.class);
                // On a parse failure the previous dataList and selection are left untouched.
                if (info == null || info.body == null) {
                    LogUtils.log("折线图", "JSON解析失败");
                    return;
                }
                dataList.clear();
                for (ChartDataInfo.BodyBean bean : info.body) {
                    DataItem item = new DataItem();
                    item.title = bean.name;
                    item.enName = bean.enName;
                    item.unit = bean.unit;
                    item.datalist = bean.datalist;
                    boolean has = bean.datalist != null && bean.datalist.size() > 0;
                    // For example, readings 60, 62 and 65 give "65". An indicator with no readings
                    // shows "-".
                    item.name = has ? bean.datalist.get(bean.datalist.size() - 1).value : "-";
                    dataList.add(item);
                }
                // Hides the add control when the server returned no indicators. It is not shown
                // again on a later non-empty load.
                if (addView != null && dataList.isEmpty()) addView.setVisibility(View.GONE);
                selected = 0;
                adapter.notifyDataSetChanged();
                // Guarded because select reads dataList.get(index) directly.
                if (!dataList.isEmpty()) select(0);
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.log("折线图error", error);
            }
        });
    }

    /** 选中第 index 项：通知名称，并把它最近一次的日期和值发给 handler */
    private void select(int index) {
        // Callers must pass a valid index into dataList.
        selected = index;
        DataItem item = dataList.get(index);
        title = item.title;
        Bundle name = new Bundle();
        name.putString("name", item.title);
        name.putString("enName", item.enName);
        // The name message is always sent. The time message below is sent only when readings
        // exist, so for an empty indicator the owner keeps its previous time.
        send(whatName, name);
        if (item.datalist != null && item.datalist.size() > 0) {
            ChartDataInfo.DatalistBean last = item.datalist.get(item.datalist.size() - 1);
            Bundle time = new Bundle();
            time.putString("time", last.date);
            time.putString("data", last.value);
            send(whatTime, time);
        }
        // Rebinds every cell so the highlight moves to the new selection.
        adapter.notifyDataSetChanged();
    }

    private void send(int what, Bundle data) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /** 各项改为显示 time 那天的值，当天没有记录的显示 "-" */
    public void loadChart(String time) {
        for (int i = 0; i < dataList.size(); i++) {
            DataItem item = dataList.get(i);
            // Reset first, so an indicator with no reading on that day shows "-" instead of an
            // older value.
            item.name = "-";
            if (item.datalist != null) {
                for (ChartDataInfo.DatalistBean d : item.datalist) {
                    // Dates are compared by exact string match. If two readings share the date,
                    // the later one wins.
                    if (d.date != null && d.date.equals(time)) item.name = d.value;
                }
            }
        }
        if (timeText != null) timeText.setText(time);
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is built in code: child 0 is the value and child 1 is the label.
            // onBindViewHolder relies on this order.
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 10 dp converted to pixels, e.g. density 2.0 gives 20 px of padding on each side.
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new TextView(parent.getContext()));
            layout.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(layout) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DataItem item = dataList.get(position);
            LinearLayout layout = (LinearLayout) holder.itemView;
            TextView value = (TextView) layout.getChildAt(0);
            TextView label = (TextView) layout.getChildAt(1);
            // The unit is appended directly, e.g. "65" and "kg" give "65kg". An empty value shows
            // as "-" followed by the unit.
            value.setText(item.name + (item.unit == null ? "" : item.unit));
            label.setText(item.title);
            // The selected cell's texts use the highlight green; all others use grey.
            int color = position == selected ? Color.parseColor("#4ebb7f") : Color.parseColor("#888888");
            value.setTextColor(color);
            label.setTextColor(color);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. notifyDataSetChanged after each
                    // reload rebinds the cells, so the listeners are refreshed too.
                    select(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
