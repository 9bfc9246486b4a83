/*
 * Lists tryout goods and opens a chosen item in TryoutDetailActivity. onCreate sets up a
 * pull-to-refresh container with a GIF header, shows a loading dialog and fetches the list. A
 * reply with status "1" copies its body into mDatas, creating the adapter the first time and
 * notifying it after that. A pull refresh sends the same request again and closes the header after
 * a fixed second, whether or not the reply has come.
 */
package com.torlelio.yydj.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.TryoutGoodsAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.TryoutListInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class TryoutListctivity extends BaseActivity {
    private ImageView im_fanhui;
    private TextView title;
    private ListView list_tryout_goods;
    /**
     * This is the list the adapter holds, so it must be changed in place and never reassigned.
     */
    private List<TryoutListInfo.BodyBean> mDatas = new ArrayList<>();
    private TryoutGoodsAdapter mAdapter;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tryout_list);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list_tryout_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // mDatas is filled only from a non-empty response, and rows exist only from that
                // list, so the position is in range.
                TryoutListInfo.BodyBean bodyBean = mDatas.get(position);
                Intent intent = new Intent(TryoutListctivity.this,TryoutDetailActivity.class);
                // Sent as a string because the detail screen reads it with getStringExtra.
                intent.putExtra("tid",bodyBean.tid+"");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        loading = LoadingDialog.getLoading(TryoutListctivity.this);
        // The dialog covers only the first load; a refresh relies on the pull header instead.
        loading.show();
        getInfo();
    }

    private void getInfo() {
            String url = "https://api.tryout.example/json/tryoutList.htm";
        LogUtils.e("试用商品列表 url",url);
        HttpHelperPost.post(url, TryoutListctivity.this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("试用商品列表 info",result);
                TryoutListInfo info = JsonUtils.parseJsonToBean(result, TryoutListInfo.class);
                if (info == null) {
                    LogUtils.e("JSON解析失败","试用商品列表");
                } else {
                    // The status must be the string "1"; otherwise the server msg is shown in a
                    // toast.
                    if (info.status != null && info.status.equals("1")) {
                        setTryoutList(info);
                    } else {
                        ToastUtils.show(TryoutListctivity.this, "" + info.msg);
                    }
                }
                // Runs on every reply, including replies to refreshes, where the dialog was not
                // shown again.
                loading.dismiss();
            }
        });
    }

    private void setTryoutList(TryoutListInfo info) {
        // A null or empty body keeps the list that is already shown.
        if (info.body!=null&&info.body.size()>0){
            // The adapter keeps the list it was given, so mDatas stays that list and is refilled
            // before notifyDataSetChanged tells the adapter to redraw.
            mDatas.clear();
            mDatas.addAll(info.body);
            if (mAdapter==null){
                mAdapter = new TryoutGoodsAdapter(TryoutListctivity.this,mDatas);
                list_tryout_goods.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isHide;
    private PtrClassicFrameLayout mRefreshContainer;

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        list_tryout_goods = (ListView) findViewById(R.id.list_tryout_goods);
        title.setText("亲友福利");

        mRefreshContainer = (PtrClassicFrameLayout)findViewById(R.id.store_house_ptr_frame);
        initProperty();
    }
    private void initProperty() {

        // A resistance of 1.5 makes pulling stiffer, and a ratio of 1.0 needs a pull as tall as
        // the header to refresh. The durations are in milliseconds.
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);

        // With false, refresh starts when the pull is released rather than during the pull, and
        // the header stays visible while it runs.
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);

        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getInfo();
                // The header closes after 1000 ms, whether or not the request has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshContainer.refreshComplete();
                    }
                }, 1000);
            }
            /**
             * 下拉刷新到上方是否能否下拉刷新
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While isHide is true, pull refresh is blocked. Otherwise the default check
                // allows it only when the list is scrolled to the top.
                if(isHide){
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Inflated with the application context and no parent, then set as the refresh header.
        View view = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        ImageUtil.showGIF(imageView, R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(view);
    }
}
