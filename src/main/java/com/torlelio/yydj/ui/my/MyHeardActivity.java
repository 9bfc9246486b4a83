/*
 * Shows a paged list of items the user has listened to; tapping a row opens ListenExpertActivity
 * with that item's fdId. initHttp loads the current page behind a loading dialog, replaces
 * dataList, reads totalPage and rows through initPage, and sets a new MyHeardAdapter. When
 * scrolling stops on the last row, the scroll listener advances currentPage and calls initHttp2,
 * which appends the next page to dataList in place and notifies the adapter. The loaded flag
 * allows only one page request in flight, and it also decides which footer image is visible: the
 * loading image or the end marker.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.MyHeardAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.HelperInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.voice.ListenExpertActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我听过的
 */
public class MyHeardActivity extends BaseActivity {

    ImageView im_fanhui;

    TextView tv_Overall_title;

    ListView lv_heard;

    MyHeardAdapter mAdapter;

    ImageView im_heard;

    LoadingDialog loadingDialog ;
    /**
     * The first load replaces this with the server's list, and later pages grow it in place, so
     * the adapter must keep holding this same instance.
     */
    List<HelperInfo.BodyEntity.ObjsEntity> dataList ;
    /**
     * Page number sent with each request, starting at 1. It is advanced just before each more-page
     * request.
     */
    private long currentPage = 1;
    /**
     * Set from each initHttp response. Paging stops once currentPage reaches this value.
     */
    private long totalPage;
    /**
     * Row count from the same response. A value of 0 blocks paging altogether.
     */
    private long rows;
    private ImageView mLoadingMoreImage;
    private View mListFooter;
    private ImageView mImg;
    /**
     * True while no page request is pending. It starts true so the first time the list reaches the
     * bottom can start a load.
     */
    boolean loaded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_heard);

        // The dialog is shown before initHttp runs. Every branch of initHttp dismisses it,
        // including the not-logged-in return.
        loadingDialog  = LoadingDialog.getLoading(this);
        loadingDialog.show();
        initView();
        initListener();
        initHttp();
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        lv_heard = (ListView) $(R.id.lv_heard);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我听过的");
        dataList = new ArrayList<HelperInfo.BodyEntity.ObjsEntity>();

        // The footer holds two images, and both start hidden. initPage attaches the footer to the
        // list only when totalPage is not 1.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);
        Glide.with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mImg.setVisibility(View.GONE);
        mLoadingMoreImage.setVisibility(View.GONE);

        im_heard = (ImageView) $(R.id.im_heard);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_heard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer row has no entry in dataList
                if (position >= dataList.size()) {
                    return;
                }
                Intent intent = new Intent(MyHeardActivity.this, ListenExpertActivity.class);
                String FDID = dataList.get(position).getFdId()+"";
                intent.putExtra("FDID",FDID);
                startActivity(intent);
            }
        });
        lv_heard.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only when scrolling comes to rest, so a single fling can start at
                // most one request.
                if (scrollState == SCROLL_STATE_IDLE) {

                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

                        // 判断加载状态和页面；
                        if (loaded && rows != 0 && currentPage < totalPage) {
                            currentPage++;
                            loaded = false;
                            initHttp2();
                        }
                    }
                    // After each idle, the footer shows the loading image while a request is
                    // pending and the end image otherwise.
                    if (mImg != null && mLoadingMoreImage != null) {
                        if (!loaded) {
                            mImg.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                        } else {
                            mImg.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initHttp() {
        long uid = SpUtils.getLong("uid",0,this);
        if (uid == 0) {
            ToastUtils.show(this,"未登录");
            loadingDialog.dismiss();
            return;
        }else{
            // Uses the same endpoint as initHttp2; the two differ only in the currentPage they
            // send, which is 1 on the first load.
            String url = "http://api.example/json/myselfListen.htm?uid=" + uid + "&currentPage=" + currentPage;
            LogUtils.e("我听过的url",url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("我听过的result",result);
                    HelperInfo helperInfo = JsonUtils.parseJsonToBean(result, HelperInfo.class);
                    if(helperInfo == null){
                        LogUtils.e("Json解析失败","我听过的Json");

                        im_heard.setVisibility(View.VISIBLE);
                        lv_heard.setVisibility(View.GONE);

                        loadingDialog.dismiss();
                        loaded = true;
                    }else{
                        // The first body element carries both the items and the paging counts.
                        dataList = helperInfo.getBody().get(0).getObjs();
                        // initPage runs before the empty check, so totalPage and rows are set even
                        // when the list is empty. It also runs before setAdapter, so addFooterView
                        // comes first.
                        initPage(helperInfo);//初始化页面
                        if(dataList == null||dataList.size() ==0){
                            im_heard.setVisibility(View.VISIBLE);
                            lv_heard.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                            loaded = true;
                        }else{

                            im_heard.setVisibility(View.GONE);
                            lv_heard.setVisibility(View.VISIBLE);
                            // A new adapter is bound to the list that was just assigned to
                            // dataList.
                            mAdapter = new MyHeardAdapter(MyHeardActivity.this,dataList);
                            lv_heard.setAdapter(mAdapter);

                            loadingDialog.dismiss();
                            loaded = true;
                        }

                    }
                }
            });
        }

    }

    /**
     * 上拉加载
     */
    private void initHttp2() {
        // No dialog here. If the uid is missing, this returns with loaded still false, so no
        // further page can be requested.
        long uid = SpUtils.getLong("uid",0,this);
        if (uid == 0) {
            ToastUtils.show(this,"未登录");
            return;
        }else{
            String url = "http://api.example/json/myselfListen.htm?uid=" + uid + "&currentPage=" + currentPage;
            LogUtils.e("更多我听过的url",url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("更多我听过的result",result);
                    HelperInfo helperInfo = JsonUtils.parseJsonToBean(result, HelperInfo.class);
                    if(helperInfo == null){
                        LogUtils.e("更多Json解析失败","我听过的Json");

                    }else{
                        // A missing or empty page adds nothing. loaded is still reset below, so
                        // the next bottom scroll can try the page after it.
                        if(helperInfo.getBody().get(0).getObjs()!=null
                                &&helperInfo.getBody().get(0).getObjs().size()>0){
                            dataList.addAll(helperInfo.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reset on every callback, including a parse failure, so one bad page does not
                    // block later requests. currentPage stays advanced either way.
                    loaded =true;
                }
            });
        }
    }

    /**
     * 初始化 页面数据
     */
    private void initPage(HelperInfo helperInfo) {
        // Both counts come from the first body element of the first-page response.
        totalPage = helperInfo.getBody().get(0).getTotalPage();
        rows = helperInfo.getBody().get(0).getRows();

        // Only a totalPage of exactly 1 hides the footer. Any other value, including 0 for an
        // empty result, shows the footer and adds it to the list.
        if (totalPage == 1) {
            mListFooter.setVisibility(View.GONE);
            LogUtils.e("msg", "不显示脚");
        }else {
            mListFooter.setVisibility(View.VISIBLE);
            LogUtils.e("msg", "显示脚");
            lv_heard.addFooterView(mListFooter);
        }
    }
}
