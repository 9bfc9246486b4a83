/*
 * Shows the signed-in user's asked questions as a paged list. onCreate shows the loading dialog,
 * binds views and listeners, then calls loadFirstPage. loadFirstPage fetches page 1 for the uid
 * stored in SpUtils and either shows the empty image or installs the adapter. applyPaging records
 * totalPage and rows and adds the footer when there is more than one page. Each time scrolling
 * stops on the last row, the scroll listener raises currentPage and calls loadNextPage, which
 * appends that page to askedList. The loaded flag, shared by the listener and the request
 * callbacks, limits next-page requests to one at a time.
 */
package com.torlelio.yydj.ui.fenda;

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
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MyAskedInfo;
import com.torlelio.yydj.ui.adapter.fenda.AskedListAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAskedActivity extends BaseActivity {

    ImageView backView;//返回

    TextView titleView;//标题

    ListView listView;

    /**
     * Replaced by the server's list when the first page arrives and appended to by later pages;
     * the click handler indexes into it by list position.
     */
    List<MyAskedInfo.BodyEntity.ObjsEntity> askedList;
    LoadingDialog loadingDialog;
    AskedListAdapter adapter;

    ImageView emptyView;
    private View footerView;
    private ImageView loadMoreView;
    private ImageView endView;

    /**
     * currentPage is the page last requested, starting at 1. totalPage and rows come from the
     * first response through applyPaging, and paging needs rows to be non-zero and currentPage
     * below totalPage.
     */
    private long currentPage=1;
    private long totalPage=1;
    private long rows;
    /**
     * True when no next-page request is running; the first page never clears it, so it is already
     * true when scrolling begins.
     */
    boolean loaded=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_asked);
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        initViews();
        initListeners();
        loadFirstPage();
    }

    private void initViews(){
        backView = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        listView = (ListView) findView(R.id.lv_heard);
        titleView.setText("我问过的");
        askedList = new ArrayList<>();
        // The footer holds an animated loading image and an end marker; both start hidden and the
        // scroll listener switches between them.
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        loadMoreView = (ImageView) footerView.findViewById(R.id.home2_load_more);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreView);
        endView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.GONE);
        emptyView = (ImageView) findView(R.id.im_heard);
    }

    private void initListeners(){

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size belong to the footer row, so taps on it do
                // nothing.
                if(askedList.size()>position){
                    //跳转到听专家界面
                    Intent intent = new Intent(MyAskedActivity.this, ListenExpertActivity2.class);
                    // The question's fid is passed as a string extra named FDID.
                    intent.putExtra("FDID",""+askedList.get(position).getFid());
                    startActivity(intent);
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    LogUtils.log( "currentPage==", "" + currentPage);
                    LogUtils.log( "totalPage==", "" + totalPage);
                    LogUtils.log( "rows==", "" + rows);
                    LogUtils.log( "loaded==", "" + loaded);
                    // Fires only when the last row, which is the footer once it has been added, is
                    // visible. Example: with totalPage 3 and currentPage 1, stopping at the bottom
                    // loads page 2 and later page 3; at currentPage 3 the check fails and no more
                    // requests are sent.
                    if ((view.getLastVisiblePosition() == view.getCount() - 1)&& loaded && (rows != 0) && currentPage < totalPage
                            ) {
                        currentPage++;
                        // Cleared here and set back when the request finishes, so only one page
                        // load runs at a time.
                        loaded = false;
                        loadNextPage();
                    }
                    //提示用户
                    if (endView != null && loadMoreView != null) {
                        // While a request is running the loading image shows; otherwise the end
                        // marker shows.
                        if (!loaded) {
                            endView.setVisibility(View.INVISIBLE);
                            loadMoreView.setVisibility(View.VISIBLE);
                        } else {
                            endView.setVisibility(View.VISIBLE);
                            loadMoreView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    private void loadFirstPage(){
        long uid = SpUtils.getLong("uid", 0, this);
        // A uid of 0 means none is stored: a toast is shown, the dialog is closed and no request
        // is sent.
        if(uid==0){
            ToastUtils.show(this, "未登录");
            loadingDialog.dismiss();
        }else{
            String url = "https://app.example/json/myAsked.htm?q_user_id="+uid+"&currentPage="+currentPage;
            LogUtils.log( "我问过的url", url);
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log( "我问过的result", result);
                    MyAskedInfo askedInfo  = JsonUtils.parseJsonToBean(result, MyAskedInfo.class);
                    if(askedInfo==null){
                        LogUtils.log( "Json解析出错", "我问过的Json");
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                        loaded = true;
                    }else{
                        // Only the first body entry is read; its objs list becomes the list given
                        // to the adapter.
                        askedList = askedInfo.getBody().get(0).getObjs();
                        // An empty first page skips applyPaging, so totalPage stays 1 and rows
                        // stays 0, and the scroll listener never asks for more.
                        if (askedList == null || askedList.size()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                            loaded = true;
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // Paging values and the footer are set before setAdapter is called.
                            applyPaging(askedInfo);
                            adapter = new AskedListAdapter(MyAskedActivity.this, askedList);
                            listView.setAdapter(adapter);
                            loadingDialog.dismiss();
                            loaded = true;
                        }
                    }
                }

                @Override
                public void onError(Exception ex, String error) {
                    LogUtils.log("我问过的error", error);
                    ToastUtils.show(MyAskedActivity.this, error);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    private void loadNextPage() {
        long uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            ToastUtils.show(this, "未登录");
        } else {
            String url = "https://app.example/json/myAsked.htm?q_user_id="+uid+"&currentPage="+currentPage;
            LogUtils.log( "更多我问过的url", url);
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("更多我问过的result", result);
                    MyAskedInfo askedInfo = JsonUtils.parseJsonToBean(result, MyAskedInfo.class);
                    if (askedInfo == null) {
                        LogUtils.log("更多Json解析失败", "我问过的Json");


                    } else {
                        // A non-empty page is appended to askedList, the list passed to the
                        // adapter, and the adapter is notified. An empty page switches the footer
                        // to the end marker.
                        if(askedInfo.getBody().get(0).getObjs()!=null&&askedInfo.getBody().get(0).getObjs().size()>0){
                            askedList.addAll(askedInfo.getBody().get(0).getObjs());
                            adapter.notifyDataSetChanged();
                        }else{
                            endView.setVisibility(View.VISIBLE);
                            loadMoreView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Set on both the parsed and the unparsed path so the next scroll can request
                    // again.
                    loaded = true;

                }

                @Override
                public void onError(Exception ex, String error) {
                    // Undoing the scroll listener's increment means the next stop at the bottom
                    // asks for the same page again.
                    currentPage--;
                    loaded = true;
                    loadMoreView.setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    private void applyPaging(MyAskedInfo info) {
        totalPage = info.getBody().get(0).getTotalPage();
        rows = info.getBody().get(0).getRows();
        // With a single page the footer is hidden and never added. Otherwise it is added below the
        // rows, which makes it the last position the scroll listener checks.
        if (totalPage == 1) {
            footerView.setVisibility(View.GONE);
            LogUtils.log("msg", "不显示脚");
        } else {
            footerView.setVisibility(View.VISIBLE);
            LogUtils.log("msg", "显示脚");
            listView.addFooterView(footerView);
        }
    }
}
