/*
 * Shows the tracking steps for one order, whose id comes from the intent extra "ofId". The views
 * are bound first, then the pull-to-refresh header is set up, and then the data is loaded, because
 * both later steps use the views and the order id. Each load posts the id to the tracking endpoint
 * and fills the list. A missing or empty result shows a white background with a placeholder
 * adapter; otherwise the background is grey and LogisticsAdapter is used. A pull-down reruns the
 * same load, and every load ends by closing the refresh header.
 */
package com.torlelio.yydj.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.LogisticsAdapter;
import com.torlelio.yydj.adapter.NullAdapterLogistics;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.LogisticsInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class LogisticsActivity extends BaseActivity  implements View.OnClickListener {

    private String ofid;
    ImageView im_fanhui;
    TextView tv_Overall_title;
    /** 下拉刷新控件*/
    private PtrFrameLayout mRefreshContainer;
    ListView list_view;
    LogisticsInfo info;
    LinearLayout root;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        initView();
        initHead();
        initData();

    }

    /**
     * Serves both the first load and each pull-to-refresh, so it must always end by calling
     * refreshComplete.
     */
    private void initData() {
        String url = "http://service.example/json/emsInfo.htm?ofId="+ofid;
        LogUtils.e("物流url=",url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("物流result=",result);
                info = JsonUtils.parseJsonToBean(result, LogisticsInfo.class);
                // A failed parse and an empty body get the same placeholder screen.
                if (info == null) {
                    LogUtils.e("msg","白");
                    root.setBackgroundColor(getResources().getColor(R.color.white));
                    list_view.setAdapter(new NullAdapterLogistics(LogisticsActivity.this));
                }else if (info.body == null || info.body.size() == 0){
                    LogUtils.e("msg","白");
                    root.setBackgroundColor(getResources().getColor(R.color.white));

                    list_view.setAdapter(new NullAdapterLogistics(LogisticsActivity.this));
                }else {
                    LogUtils.e("msg","灰");
                    root.setBackgroundColor(getResources().getColor(R.color.char_color12));
                    list_view.setAdapter(new LogisticsAdapter(LogisticsActivity.this,info));
                }

                // Runs on every path, including the first load when no refresh is active, so the
                // header never stays open after data arrives.
                mRefreshContainer.refreshComplete();
                list_view.setEnabled(true);

            }
        });
    }

    private void initView() {
        ofid = getIntent().getStringExtra("ofId");
        im_fanhui = (ImageView)findViewById(R.id.im_fanhui);
        im_fanhui.setOnClickListener(this);

        tv_Overall_title = (TextView)findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("物流详情");
        list_view = (ListView)findViewById(R.id.list_view);
        mRefreshContainer = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        root = (LinearLayout) findViewById(R.id.root);
        View line = View.inflate(this, R.layout.line2, null);
        // The footer is added before any adapter is set, which older ListView versions require for
        // addFooterView.
        list_view.addFooterView(line);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            default:
                break;
        }
    }
    private void initHead() {
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh((float) 1.0);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        // With pull-to-refresh off, a refresh starts on release once the pull passes the header
        // height (ratio 1.0), not during the drag.
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Allows a refresh only when the list is scrolled to its top, so normal upward
                // scrolling is not taken as a pull.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }
        });
        // The header plays a GIF and stays visible while loading, because setKeepHeaderWhenRefresh
        // is true.
        View header = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageUtil.showGIF(((ImageView) header.findViewById(R.id.imageView)), R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);


    }


}
