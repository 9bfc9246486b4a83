/*
 * Lists what the signed-in user has listened to, page by page, and opens the listen-expert screen
 * for a tapped row. onCreate shows the loading dialog, binds views and listeners, and calls
 * loadFirstPage. loadFirstPage fetches page 1 for the stored uid and passes the response to
 * applyPaging for totalPage, rows and the footer. It then shows either the empty image or a
 * HeardListAdapter over heardList. The scroll listener requests further pages through
 * loadNextPage, which appends to heardList; the loaded flag they share keeps these requests one at
 * a time.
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
import com.torlelio.yydj.info.HelperInfo;
import com.torlelio.yydj.ui.adapter.HeardListAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyHeardActivity extends BaseActivity {
    ImageView backView;//返回

    TextView titleView;//标题

    ListView listView;

    /**
     * Replaced by the first page's list and extended by later pages; row taps read fdId from it by
     * position.
     */
    List<HelperInfo.BodyEntity.ObjsEntity> heardList;
    LoadingDialog loadingDialog;
    HeardListAdapter adapter;

    ImageView emptyView;

    private View footerView;
    private ImageView loadMoreView;
    private ImageView endView;

    private long currentPage=1;
    /**
     * Starts at 0, not 1, so until applyPaging runs the check currentPage < totalPage fails and no
     * further page is requested.
     */
    private long totalPage;
    private long rows;
    /**
     * True while no page request is outstanding.
     */
    boolean loaded=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_heard);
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
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("我听过的");
        heardList = new ArrayList<>();
        // Footer with a loading animation and an end marker, both hidden until the scroll listener
        // picks one to show.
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
                // A tap on the footer arrives with a position equal to the list size and is
                // ignored here.
                if(position<heardList.size()){
                    //跳转到听专家界面
                    Intent intent = new Intent(MyHeardActivity.this, ListenExpertActivity2.class);
                    intent.putExtra("FDID",""+heardList.get(position).getFdId());
                    startActivity(intent);
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    //加载更多功能的代码
                    if ((view.getLastVisiblePosition() == view.getCount() - 1)&& loaded && (rows != 0) && currentPage < totalPage
                            ) {
                        currentPage++;
                        // Set back to true in the success and error callbacks; an error also lowers
                        // the page number again so the same page can be retried.
                        loaded = false;
                        loadNextPage();
                    }
                    //提示用户
                    if (endView != null && loadMoreView != null) {
                        // Reflects loaded after any request that has just started: the loading
                        // image while one runs, the end marker otherwise.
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
        // No stored uid: the dialog is closed and a toast is shown, and no request is made.
        if(uid==0){
            loadingDialog.dismiss();
            ToastUtils.show(this, "未登录");
        }else{
            String url = "https://app.example/json/myselfListen.htm?uid="+uid+"&currentPage="+currentPage;
            LogUtils.log( "我听过的url", url);
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log( "我听过的result", result);
                    HelperInfo helperInfo  = JsonUtils.parseJsonToBean(result, HelperInfo.class);
                    if(helperInfo==null){
                        LogUtils.log( "Json解析失败", "我听过的Json");
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                        loaded = true;
                    }else{
                        // Only the first body entry is used.
                        heardList = helperInfo.getBody().get(0).getObjs();
                        // applyPaging runs before the empty check, so totalPage and rows come from
                        // the response even when the page holds no rows.
                        applyPaging(helperInfo);
                        if (heardList == null || heardList.size()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                            loaded = true;
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter = new HeardListAdapter(MyHeardActivity.this, heardList);
                            listView.setAdapter(adapter);
                            loadingDialog.dismiss();
                            loaded = true;
                        }
                    }
                }

                @Override
                public void onError(Exception ex, String error) {
                    LogUtils.log("我听过的error", ""+ex);
                    loadingDialog.dismiss();
                    // A failed first request shows the empty image and hides the list.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    ToastUtils.show(MyHeardActivity.this, error);
                }
            });
        }
    }

    private void loadNextPage() {
        long uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            ToastUtils.show(this, "未登录");
        } else {
            String url = "https://app.example/json/myselfListen.htm?uid="+uid+"&currentPage="+currentPage;
            LogUtils.log( "更多我听过的url", url);
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("更多我听过的result", result);
                    HelperInfo helperInfo = JsonUtils.parseJsonToBean(result, HelperInfo.class);
                    if (helperInfo == null) {
                        LogUtils.log("更多Json解析失败", "我听过的Json");

                    } else {
                        // Only a non-empty page is appended and the adapter notified; an empty
                        // page leaves both the list and the footer as they are.
                        if(helperInfo.getBody().get(0).getObjs()!=null&&helperInfo.getBody().get(0).getObjs().size()>0){
                            heardList.addAll(helperInfo.getBody().get(0).getObjs());
                            adapter.notifyDataSetChanged();
                        }

                    }
                    // Reached whether or not parsing worked, so paging can continue on the next
                    // scroll.
                    loaded = true;

                }

                @Override
                public void onError(Exception ex, String error) {
                    LogUtils.log("更多我听过的result", ""+ex);
                    currentPage--;
                    loaded = true;
                    // Hides the loading image once the failed request has returned.
                    loadMoreView.setVisibility(View.INVISIBLE);
                    ToastUtils.show(MyHeardActivity.this, error);
                }
            });
        }

    }

    private void applyPaging(HelperInfo info) {
        totalPage = info.getBody().get(0).getTotalPage();
        rows = info.getBody().get(0).getRows();
        // With exactly one page no footer is added; any other value adds it below the rows.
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
