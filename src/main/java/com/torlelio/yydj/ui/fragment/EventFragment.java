/*
 * Shows a group-buy list loaded by a POST request, with a countdown timer driven by the first list
 * entry and a layout that sticks to the top of a scroll view. initView inflates the layout, looks
 * up the views and registers with EventBus. initData then sends the request and wires the sticky
 * layout. The response callback builds an EventAdapter from the parsed body and starts the
 * countdown. An EventTuan carrying the refresh text repeats the request, and onDestroy releases
 * the EventBus registration.
 */
package com.torlelio.yydj.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.EventAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.EventTuan;
import com.torlelio.yydj.info.PintuanListInfo;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.likebamboo.stickyscrollview.StickyScrollView;
import com.likebamboo.stickyscrollview.StickyScrollViewCallbacks;
import com.likebamboo.stickyscrollview.StickyScrollViewGlobalLayoutListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拼团的fragment
 */
public class EventFragment extends BaseFragment {

    private View mStickyView;
    private View mPlaceholderView;
    private View mPlaceholderView2;
    private LinearLayout mStickyView2;
    private StickyScrollViewCallbacks mCallbacks;
    private StickyScrollViewCallbacks mCallbacks2;
    private StickyScrollView mStickyScrollView;
    private ListView listview;
    public String url = "http://api.example/json/pinTuanList.htm";
    private PintuanListInfo pintuanListInfo;
    private List<PintuanListInfo.BodyEntity.ObjsEntity> objsEntityList;
    private TextView title;
    private EventAdapter mAdapter;
    private ImageView im_fanhui;
    private CountdownView mCvCountdownViewTest2;
    private int startTime;
    private int endTime;
    private TextView tv_order_time;


    @Override
    protected View initView() {
        // This registration pairs with the unregister in onDestroy; greenrobot EventBus finds
        // onEventMainThread by its name and calls it on the main thread.
        EventBus.getDefault().register(this);

        TextView textView = new TextView(App.gainContext());
        textView.setText("我是活动页面Fragment");
        textView.setTextColor(Color.RED);
        textView.setTextSize(18);
        view = View.inflate(App.gainContext(), R.layout.fragment_event, null);
        title = (TextView) view.findViewById(R.id.tv_Overall_title);
        im_fanhui = (ImageView) view.findViewById(R.id.im_fanhui);
        listview = (ListView) view.findViewById(R.id.listview);
        mStickyScrollView = (StickyScrollView) view.findViewById(R.id.scroll_view);
        mStickyView2 = (LinearLayout) view.findViewById(R.id.sticky2);
        mPlaceholderView2 = view.findViewById(R.id.placeholder2);
        mCvCountdownViewTest2 = (CountdownView) view.findViewById(R.id.cv_countdownViewTest2);
        return view;
    }

    @Override
    protected void initData() {

        objsEntityList = new ArrayList<>();
        title.setText("拼团页面");
        im_fanhui.setVisibility(View.GONE);
        getInfo();
        initData2();
    }

    /**
     * 时间转时间戳
     */
    private Long timeConvert(String time) {
        // If parsing fails, the exception is printed and 0 is returned, so a bad timestamp yields
        // 0 rather than an exception reaching the caller.
        long millis = 0l;
        try {
            /** 日期转换到时间戳 **/
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        String requestUrl;
        // A stored uid of 0 means no user, so the bare url is used; for example, uid 42 gives url
        // + "?uid=42".
        long uid = SpUtils.getLong("uid", 0, getContext());
        if (uid == 0) {
            requestUrl = url;
        } else {
            requestUrl = url + "?uid=" + uid;
        }
        LogUtils.e("拼团列表url", requestUrl);
        HttpHelperPost.post(requestUrl, getActivity(), new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("团购信息 info====", result);

                pintuanListInfo = JsonUtils.parseJsonToBean(result, PintuanListInfo.class);
                // A null parse result or a missing body returns early, leaving the current adapter
                // and countdown as they were.
                if (pintuanListInfo == null || pintuanListInfo.body == null) {
                    return;
                }
                // A new adapter is built on every response, so a refresh triggered from
                // onEventMainThread replaces the list rather than appending to it.
                mAdapter = new EventAdapter(getActivity(), pintuanListInfo.body);
                listview.setAdapter(mAdapter);
                setCountDownTime();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setCountDownTime() {
        // Only the first entry's times are read, and they drive the single countdown view; an
        // empty body leaves the countdown unstarted.
        if (pintuanListInfo.body.isEmpty()) {
            return;
        }
        Long time = 0l;
        Long startTime = timeConvert(pintuanListInfo.body.get(0).startTime);
        Long endTime = timeConvert(pintuanListInfo.body.get(0).endTime);
        Long nowTime = timeConvert(pintuanListInfo.body.get(0).nowTime);
        // Remaining time is the end time minus the server-supplied now time, and it is counted
        // only when the end is after the start, otherwise it stays 0. For example, an end of
        // 10:00:00 and a now of 09:58:30 on the same day give 90,000 ms.
        if (endTime > startTime) {
            time = endTime - nowTime;
        }
        LogUtils.e("time === ", time+"");
        mCvCountdownViewTest2.setTag("test2");
        mCvCountdownViewTest2.start(time);
    }


    private void initData2() {

        // Pairs the sticky2 layout with its placeholder inside the scroll view. The global layout
        // listener hands the callbacks to code that runs after each layout pass, once view
        // positions are known.
        mCallbacks2 = new StickyScrollViewCallbacks(mStickyView2,
                mPlaceholderView2, mStickyScrollView);

        mStickyScrollView.addCallbacks(mCallbacks2);
        mStickyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new StickyScrollViewGlobalLayoutListener(mCallbacks2));

    }

    private void initData1() {

        mCallbacks = new StickyScrollViewCallbacks(mStickyView,
                mPlaceholderView, mStickyView2, mStickyScrollView);

        mStickyScrollView.addCallbacks(mCallbacks);
        mStickyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new StickyScrollViewGlobalLayoutListener(mCallbacks));

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {

    }

    /**
     * Only the exact message "刷新团购" requests the list again; any other message is only logged.
     */
    public void onEventMainThread(EventTuan event) {
        if (!TextUtils.isEmpty(event.getMsg()) && "刷新团购".equals(event.getMsg())) {
            getInfo();

        } else {
            LogUtils.e("没有回调", "被坑了");
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this); // 注销
        super.onDestroy();
    }
}
