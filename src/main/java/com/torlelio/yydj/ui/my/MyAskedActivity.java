/*
 * Lists the questions the signed-in user has asked, one page at a time, and opens
 * ListenExpertActivity for a tapped row, passing its fid as "FDID". initHttp fetches page 1,
 * replaces dataList, sets up paging from totalPage and rows, and creates the adapter. When the
 * list stops scrolling with its last row visible, the scroll listener raises currentPage and calls
 * initHttp2, which appends the next page to the same dataList and notifies the adapter. The loaded
 * flag is false while a next-page request is out; that blocks further requests and makes the
 * footer show its spinner. With no data, the list is hidden and im_heard is shown.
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
import com.torlelio.yydj.adapter.MyAskedAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MyAskedInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.voice.ListenExpertActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAskedActivity extends BaseActivity{
    ImageView im_fanhui;
    TextView tv_Overall_title;
    ListView lv_heard;
    MyAskedAdapter mAdapter;
    ImageView im_heard;
    LoadingDialog loadingDialog;

    List<MyAskedInfo.BodyEntity.ObjsEntity> dataList;


    private View mListFooter;
    private ImageView mLoadingMoreImage;
    private ImageView mImg;


    /**
     * The page number sent with each request; it starts at 1 and is raised before each next-page
     * request.
     */
    private long currentPage = 1;
    /**
     * totalPage and rows start at 1 and 0 and are replaced by the values from the first page in
     * initPage.
     */
    private long totalPage = 1;
    private long rows;
    /**
     * True when no next-page request is pending; set false just before initHttp2 and back to true
     * when its result arrives.
     */
    boolean loaded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_asked);
        //显示加载框
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        initView();
        initListener();
        initHttp();
    }

    /**
     * 初始化布局代码
     * */
    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        lv_heard = (ListView) $(R.id.lv_heard);
        tv_Overall_title.setText("我问过的");

        dataList = new ArrayList<>();
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);//加载完成
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);

        //隐藏加载更多
        mImg.setVisibility(View.GONE);
        // Both footer images start hidden and are only switched on by the scroll listener or
        // initHttp2.
        mLoadingMoreImage.setVisibility(View.GONE);

        im_heard  = (ImageView) $(R.id.im_heard);
    }

    /**
     * 初始化监听事件
     * */
    private void initListener() {
        //返回键
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击事件跳转到指定详情界面(详情界面ID+fid)
        lv_heard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row also has a position, one past the last data row, so this check
                // skips clicks on it.
                if (dataList.size() > position){
                    Intent in = new Intent(MyAskedActivity.this, ListenExpertActivity.class);
                    String FDID = ""+dataList.get(position).getFid();
                    in.putExtra("FDID",FDID);
                    startActivity(in);
                }
            }
        });


        /**
         * 滚动加载更多
         * 1.判断当前所在页page
         * 2.判断最大页数
         * 3.开始获取下一页信息
         * */
        lv_heard.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE){
                    LogUtils.e("currentPage==",""+currentPage);
                    LogUtils.e("totalPage==",""+totalPage);
                    LogUtils.e("rows==",""+rows);
                    LogUtils.e("loaded==",""+loaded);
                    // Fires only when the last row, including the footer once it is added, is
                    // visible as scrolling stops; for example, 10 data rows plus the footer give a
                    // count of 11, so the last visible position must be 10.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1){
                        if(loaded){
                            // rows stays 0 until a first page with rows has been read, so no next
                            // page is requested before that.
                            if (rows != 0){
                                //如果当前页 小于 最大页
                                if (currentPage < totalPage){
                                    currentPage++;
                                    loaded = false;
                                    initHttp2();
                                }
                            }
                        }
                    }

                    // Runs on every idle state: the spinner shows while a request is pending, and
                    // otherwise the end image shows.
                    if (mImg != null  && mLoadingMoreImage != null){
                        if (!loaded){
                            mImg.setVisibility(View.INVISIBLE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                        }else {
                            mImg.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    /**
     * 初始化网络数据(请求第一页数据加载到屏幕)
     * */
    private void initHttp() {
        long uid = SpUtils.getLong("uid",0,this);
        // Without a stored uid, the toast is shown, the dialog is closed and no request is made,
        // so the list stays empty.
        if (uid == 0){
            ToastUtils.show(this,"未登录");
            loadingDialog.dismiss();
        }else{
            String url = "http://app.example/json/myAsked.htm?q_user_id="+uid+"&currentPage="+currentPage;
            LogUtils.e("我问过的url",url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("我问过的result",result);
                    MyAskedInfo info = JsonUtils.parseJsonToBean(result, MyAskedInfo.class);
                    if (info == null){
                        LogUtils.e("Json解析出错","我问过的Json");
                        im_heard.setVisibility(View.VISIBLE);
                        lv_heard.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                        loaded = true;
                    }else {
                        // Only the first element of body is read, and its list replaces dataList,
                        // so the click listener and initHttp2 work on this list.
                        dataList = info.getBody().get(0).getObjs();
                        if (dataList == null ||dataList.size() == 0){
                            im_heard.setVisibility(View.VISIBLE);
                            lv_heard.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                            loaded = true;
                        }else {
                            im_heard.setVisibility(View.GONE);
                            lv_heard.setVisibility(View.VISIBLE);

                            // initPage runs before setAdapter so that the footer, when needed, is
                            // added before the adapter is set.
                            initPage(info);
                            mAdapter = new MyAskedAdapter(MyAskedActivity.this,dataList);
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
     * 刷新数据
     * 添加数据到集合
     * 更新适配器
     * */
    private void initHttp2(){
        // Unlike initHttp, this path does not touch the loading dialog and sends currentPage after
        // the scroll listener has raised it.
        long uid = SpUtils.getLong("uid",0, this);
        if (uid == 0){
            ToastUtils.show(this,"未登录");
        }else{
            String url = "http://app.example/json/myAsked.htm?q_user_id="+uid+"&currentPage="+currentPage;
            LogUtils.e("更多我问过的url",url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("更多我问过的result",result);
                    MyAskedInfo info = JsonUtils.parseJsonToBean(result, MyAskedInfo.class);
                    if (info == null){
                        LogUtils.e("更多Json解析失败","我问过的Json");
                    }else {
                        // A page with rows is appended to the list the adapter already holds; an
                        // empty or missing page shows the end image.
                        if (info.getBody().get(0).getObjs() != null && info.getBody().get(0).getObjs().size() > 0){
                            dataList.addAll(info.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        }else {
                            //显示加载完成
                            mImg.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }
                    // loaded is reset after any result, a failed parse included, so the next stop
                    // at the bottom can request again from the raised currentPage.
                    loaded = true;
                }
            });
        }
    }


    /**
     * 初始化分页
     * */
    private void initPage(MyAskedInfo info) {
        totalPage = info.getBody().get(0).getTotalPage();
        rows = info.getBody().get(0).getRows();
        // A totalPage of exactly 1 hides the footer and never attaches it; any other value, 0
        // included, attaches it to the list.
        if (totalPage == 1){
            mListFooter.setVisibility(View.GONE);
            LogUtils.e("msg","不显示脚");
        }else {
            mListFooter.setVisibility(View.VISIBLE);
            LogUtils.e("msg","显示脚");
            lv_heard.addFooterView(mListFooter);
        }

    }
}
