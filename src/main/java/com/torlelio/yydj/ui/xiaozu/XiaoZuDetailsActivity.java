/*
 * Shows one group's page: a header with the group name, intro, pinned posts and up to five ranking
 * avatars, above a paged, pull-to-refresh list of the group's posts. The group id comes from the
 * launching intent and the user id from shared preferences, and both are sent with the header and
 * list requests. The first load starts from the header callback: building the header view binds
 * the header widgets and then calls onRefresh, so those widgets exist before any response arrives.
 * onRefresh and onLoadMore wait 500 ms, check connectivity, then drive loadHeadInfo and
 * loadPostings through the shared page and totalPage counters. Results from the compose, settings
 * and post-detail screens come back through onActivityResult to reload the header, the list or a
 * single row.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Intent;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.XiaoZuHeadInfo;
import com.torlelio.yydj.info.XiaoZuListInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.InputDialog;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the recycler's refresh listener and the adapter's load-more listener, so a
 * swipe and reaching the list end both land in the methods below.
 */
public class XiaoZuDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    private static final int FAMILY_POST=1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the
     * post-detail screen uses the literal 8 instead of a constant.
     */
    private static final int GROUP_POST=2;//小组
    private static final int GROUP_SETTING=23;//小组设置
    View headView;
    LoadingDialog loadingDialog;
    /**
     * 0 when the intent carries no sid; the settings button then does nothing.
     */
    long groupId;//小组id
    long userId;
    String rankUrl;
    /**
     * Adapter position of the last tapped post, read back in onActivityResult for request code 8
     * to patch that row.
     */
    private int clickedPosition=0;
    ImageView postButton,backButton,shareButton;
    EasyRecyclerView recyclerView;
    private NetworkUtil networkHelper;
    LinearLayout joinLayout;//加组布局
    RankingListAdapter rankAdapter;
    EasyAdapter listAdapter;
    /**
     * Page number sent as currentPage, where 1 is the first page; 0 means no load yet or a refresh
     * still pending.
     */
    int page=0;
    /**
     * Last page count reported by the server; starts at 1 and is overwritten on each parsed list
     * response. loadPostings treats 0 as unknown and keeps requesting.
     */
    int totalPage=1;
    /**
     * Group kind from the header response; only 2 shows the settings button, and a successful
     * invitation sets it to 1.
     */
    int groupType;
    TextView titleText,introText;//标题
    ListViewForScrollView rankListView;

    RelativeLayout rankLayout,rankLayout1,rankLayout2,rankLayout3,rankLayout4,rankLayout5,
            rankLayoutMore;
    ImageView headImage,headImage2,rankImage1,rankImage2,rankImage3,rankImage4,rankImage5;

    XiaoZuHeadInfo headInfo;
    /**
     * Created with the activity on the main thread, so the delayed refresh and load-more runnables
     * run on the UI thread and may touch views.
     */
    private Handler handler=new Handler();
    /**
     * Shared by reference with rankAdapter; fillHeader clears and refills it in place so
     * notifyDataSetChanged is enough, and header row clicks index into it.
     */
    List<XiaoZuHeadInfo.PostingsBean> postings=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_details);
        loadingDialog=LoadingDialog.getLoading(this);
        // Views are bound before listeners because bindListeners dereferences postButton,
        // backButton and shareButton.
        initViews();//初始化
        bindListeners();//设置监听
    }

    //小组详情头部
    private void loadHeadInfo(){
        // Shares loadingDialog with loadPostings; during a refresh both requests run, and
        // whichever finishes first dismisses the dialog.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", groupId);
        map.put("uid", userId);
        LogUtils.log("详情头url=", "https://service.example/json/socialCircleHomePage.htm");
        HttpUtils.request(this, "https://service.example/json/socialCircleHomePage.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("详情头", result);
                // A null bean means the text did not parse as a header; the same text is then
                // tried as a SimpleInfo so the server's message can be shown.
                headInfo=JsonUtils.parseJsonToBean(result, XiaoZuHeadInfo.class);
                if(headInfo!=null){
                    fillHeader(headInfo);
                }else{
                    LogUtils.log("Json解析出错了=","详情头");
                    SimpleInfo simpleInfo=JsonUtils.parseJsonToBean(result,SimpleInfo.class);
                    if(simpleInfo!=null){
                        if(!TextUtils.isEmpty(simpleInfo.msg)){
                            ToastUtils.show(App.getContext(),simpleInfo.msg);
                        }
                    }
                }
                // The header and post button are revealed on success and failure alike; the header
                // starts GONE, so it stays hidden until the first response.
                headView.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                postButton.setVisibility(View.VISIBLE);
            }
            @Override
            public void onError(Exception e, String message) {
                LogUtils.log("mssg", e.getMessage());
                ToastUtils.show( App.getContext(), message);
                headView.setVisibility(View.VISIBLE);
                postButton.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
            }
        });
    }
    //设置监听
    private void bindListeners() {
        //发布
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.log("msg", "发贴");
                Intent intent = new Intent(XiaoZuDetailsActivity.this, PostActivity1.class);
                intent.putExtra("from", "wo_group");//哪里来的帖子
                // The group id is passed as a string under tid, and the compose screen's result
                // returns as GROUP_POST.
                intent.putExtra("tid", groupId + "");
                startActivityForResult(intent, GROUP_POST);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置按钮
        shareButton.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Debounced to one second so a double tap cannot open two settings screens;
                // skipped when no group id arrived.
                if(groupId!=0){
                    Intent intent=new Intent(XiaoZuDetailsActivity.this,XiaoZuSettingActivity.class);
                    intent.putExtra("sid",groupId);
                    startActivityForResult(intent,GROUP_SETTING);
                }
            }
        });
    }


    //申请加入小组
    private void showInviteDialog(){
        InputDialog inputDialog=new InputDialog(this,"邀请码");
        inputDialog.show(new InputDialog.InputCallback() {
            @Override
            public void onInput(String value) {
                LogUtils.log("valur",value);
                // Empty input only shows a prompt toast; any non-empty code is submitted through
                // applyToGroup.
                if(TextUtils.isEmpty(value)){
                    ToastUtils.show(App.getContext(),"请输入邀请码");
                }else{
                    applyToGroup(value);
                }
            }
        });
    }

    //邀请码提交
    private void applyToGroup(String code){
        loadingDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", userId);
        map.put("sid", groupId);
        // The server message is toasted whatever the status; status "1" sets groupType to 1
        // locally without reloading the header.
        map.put("invitation", code);
        HttpUtils.request(this, "https://service.example/json/applySocialCircleV2.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("申请小组result",result);
                SimpleInfo simpleInfo= JsonUtils.parseJsonToBean(result,SimpleInfo.class);
                if(simpleInfo!=null){
                    ToastUtils.show(App.getContext(),simpleInfo.msg);
                    if("1".equals(simpleInfo.status)){
                        groupType=1;
                    }
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String message) {
                // Failure only hides the dialog; no message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    //初始化
    private void initViews(){
        networkHelper = NetworkUtil.getInstance();
        // A missing stored uid yields 0, which is still sent as uid in the header and application
        // requests.
        userId= SpUtils.getLong("uid",0,App.getContext());
        groupId=getIntent().getLongExtra("sid",0);
        postButton=(ImageView)findView(R.id.im_fatie);
        joinLayout=(LinearLayout)findView(R.id.ll_join);//加组布局
        recyclerView = (EasyRecyclerView)findView(R.id.recyclerview);
        titleText=(TextView)findView(R.id.tv_Overall_title);
        backButton=(ImageView)findView(R.id.im_fanhui);
        shareButton=(ImageView)findView(R.id.im_share);//设置
        shareButton.setImageResource(R.drawable.xiaozu_gengduo2x);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every row is a XiaoZuPostViewHolder; the view type is ignored.
        recyclerView.setAdapterWithProgress(listAdapter = new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuPostViewHolder(parent);
            }
        });

        // The divider is 2 dp converted to pixels for the screen density, e.g. 4 px at density
        // 2.0; no divider is drawn after the last item.
        DividerDecoration decoration=new DividerDecoration(getResources().getColor(R.color.char_color12), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics()));
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setRefreshListener(this);
        // Both showing and tapping the error view call resumeMore, so load-more is re-armed after
        // a failure.
        listAdapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorShow() {
                listAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                listAdapter.resumeMore();
            }
        });
        // The activity itself is the load-more listener, so reaching the footer calls onLoadMore.
        listAdapter.setMore(R.layout.em_view_more2, this);
        listAdapter.addHeader(new EasyAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // Inflated with no parent and hidden until loadHeadInfo returns; binding the
                // header views here also triggers the first onRefresh.
                headView=View.inflate(XiaoZuDetailsActivity.this,R.layout.activity_xiaozu_details_head,null);
                headView.setVisibility(View.GONE);
                bindHeadViews(headView);
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        //条目点击事件
        listAdapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is saved so onActivityResult can find the same item when the detail
                // screen returns with code 8; the item is cast to ObjsBean to read its post id.
                clickedPosition=position;
                Intent intent = new Intent(XiaoZuDetailsActivity.this, CommentDetailsActivity.class);
                intent.putExtra("pId", ((XiaoZuListInfo.ObjsBean) listAdapter.getItem(position)).pId);
                startActivityForResult(intent, 8);
            }
        });
    }

    //头部的东东
    private void bindHeadViews(View headView){
        // The avatar slots, the more-ranking slot, the header images and the intro are looked up
        // in the header view, not the activity layout.
        rankLayout1=(RelativeLayout)headView.findViewById(R.id.rl_1);
        rankLayout2=(RelativeLayout)headView.findViewById(R.id.rl_2);
        rankLayout3=(RelativeLayout)headView.findViewById(R.id.rl_3);
        rankLayout4=(RelativeLayout)headView.findViewById(R.id.rl_4);
        rankLayout5=(RelativeLayout)headView.findViewById(R.id.rl_5);
        rankLayoutMore=(RelativeLayout)headView.findViewById(R.id.rl_6);
        rankImage1=(ImageView) headView.findViewById(R.id.im_1);
        rankImage2=(ImageView)headView.findViewById(R.id.im_2);
        rankImage3=(ImageView)headView.findViewById(R.id.im_3);
        rankImage4=(ImageView)headView.findViewById(R.id.im_4);
        rankImage5=(ImageView)headView.findViewById(R.id.im_5);

        headImage=(ImageView)headView.findViewById(R.id.im_head);
        headImage2=(ImageView) headView.findViewById(R.id.im_head2);
        rankLayout=(RelativeLayout)headView.findViewById(R.id.rl_phb);
        introText=(TextView)headView.findViewById(R.id.tv_jianjie);//简介

        rankListView=(ListViewForScrollView)headView.findViewById(R.id.listView);
        // rankAdapter wraps postings itself, so later in-place edits of postings appear after
        // notifyDataSetChanged.
        rankAdapter=new RankingListAdapter(this,postings);
        rankListView.setAdapter(rankAdapter);

        // Starts the first load; it must stay after the lookups above because the delayed refresh
        // fills these views.
        onRefresh();
    }

    //填写头部信息
    private void fillHeader(XiaoZuHeadInfo headInfo){
        LogUtils.log("msg","填写头部信息");
        // Reads only the first element of body; name, intro, pinned postings, type, avatar and
        // ranking all come from it.
        titleText.setText(headInfo.body.get(0).name);
        introText.setText(headInfo.body.get(0).intro);
        postings.clear();
        postings.addAll(headInfo.body.get(0).postings);
        rankAdapter.notifyDataSetChanged();
        groupType=headInfo.body.get(0).type;

        // Built from the user and group ids, e.g. uid 7 and sid 42 end in ?uid=7&sid=42, and
        // opened by the more slot below.
        rankUrl="http://service.example/ranking/rank.html?uid="+userId+"&sid="+groupId;//去排行榜
        // Hidden first and shown again only for type 2; types 0, 1 and 3 leave the settings button
        // hidden.
        shareButton.setVisibility(View.INVISIBLE);
        if(groupType==0||groupType==1){

        }else if(groupType==2){

            shareButton.setVisibility(View.VISIBLE);
        }else if(groupType==3){

        }
        ImageLoader.load(headImage,headInfo.body.get(0).images);//头
        // With no ranking entries, the ranking block keeps whatever visibility the layout gives
        // it.
        if(headInfo.body.get(0).rankList==null||headInfo.body.get(0).rankList.size()==0){
            LogUtils.log("排行榜","没人");
        }else{
            rankLayout.setVisibility(View.VISIBLE);
            // All five slots are hidden first so a shorter list after a reload leaves no stale
            // avatars; INVISIBLE keeps their space.
            rankLayout1.setVisibility(View.INVISIBLE);
            rankLayout2.setVisibility(View.INVISIBLE);
            rankLayout3.setVisibility(View.INVISIBLE);
            rankLayout4.setVisibility(View.INVISIBLE);
            rankLayout5.setVisibility(View.INVISIBLE);
            // Index i maps to slot i+1 and entries past the fifth are ignored; e.g. three entries
            // show slots 1 to 3 and leave 4 and 5 hidden.
            for(int i=0;i<headInfo.body.get(0).rankList.size();i++){
                if(i==0){
                    rankLayout1.setVisibility(View.VISIBLE);
                    ImageLoader.load(rankImage1,headInfo.body.get(0).rankList.get(i).userImages);
                }else if(i==1){
                    rankLayout2.setVisibility(View.VISIBLE);
                    ImageLoader.load(rankImage2,headInfo.body.get(0).rankList.get(i).userImages);
                }else if(i==2){
                    rankLayout3.setVisibility(View.VISIBLE);
                    ImageLoader.load(rankImage3,headInfo.body.get(0).rankList.get(i).userImages);
                }else if(i==3){
                    rankLayout4.setVisibility(View.VISIBLE);
                    ImageLoader.load(rankImage4,headInfo.body.get(0).rankList.get(i).userImages);
                }else if(i==4){
                    rankLayout5.setVisibility(View.VISIBLE);
                    ImageLoader.load(rankImage5,headInfo.body.get(0).rankList.get(i).userImages);
                }
            }
        }
//去排行榜
        rankLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.log("msg","去排行榜");
                // rankUrl is read when tapped, not when the listener is set, so the latest
                // reload's URL is used.
                if(!TextUtils.isEmpty(rankUrl)){
                    Intent intent2=new Intent(XiaoZuDetailsActivity.this,WebRankingActivity.class);
                    intent2.putExtra("qUrl",rankUrl);
                    startActivity(intent2);
                }
            }
        });

        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row index looks up postings directly; the detail screen starts
                // without a result, so nothing reloads on return.
                String pId = postings.get(i).pId;
                Intent intent=new Intent(XiaoZuDetailsActivity.this,CommentDetailsActivity.class);
                intent.putExtra("pId", pId);
                startActivity(intent);
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        // page stays 0 during the 500 ms delay. It becomes 1 only when the device is online; an
        // offline refresh restores the previous page (0 before any load).
        final int previousPage=page;
        page=0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(XiaoZuDetailsActivity.this)) {
                    page=previousPage;
                    listAdapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    // Clears the list, then requests the header and, with page set to 1, the first
                    // page of posts.
                    listAdapter.clear();
                    loadHeadInfo();//小组头部数据
                    page=1;
                    loadPostings();//帖子数据
                }
            }
        },500);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Unlike onRefresh, the offline branch leaves page untouched and only pauses load-more;
        // page advances only when a request is about to be made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(XiaoZuDetailsActivity.this)) {
                    listAdapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    page++;
                    loadPostings();//帖子数据
                }
            }
        },500);
    }

    //小组帖子接口
    private void loadPostings(){
        LogUtils.log("totalPage",""+totalPage);
        LogUtils.log("page",""+page);
        // Stops once page passes the last known page: e.g. totalPage 3 and page 4 steps back to 3
        // and adds a null collection instead of requesting. A totalPage of 0 never takes this
        // branch.
        if(page>totalPage&&totalPage!=0){
            page--;
            listAdapter.addAll((Collection) null);
        }else{
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("currentPage", page);
            // type 2 with tId selects this group's posts; currentPage is the 1-based page.
            map.put("type", 2);
            map.put("tId", groupId);
            HttpUtils.request(this, "https://service.example/json/postingList.htm", map, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("组内生活", result);
                    XiaoZuListInfo xiaoZuListInfo=JsonUtils.parseJsonToBean(result,XiaoZuListInfo.class);
                    if(xiaoZuListInfo!=null){
                        // Updated before adding items so the next onLoadMore compares against the
                        // new count.
                        totalPage=xiaoZuListInfo.body.get(0).totalPage;
                        // Page 1 adds objs as returned, even if empty or null; later pages add a
                        // null collection when objs is null or empty.
                        if(page==1){
                            listAdapter.addAll(xiaoZuListInfo.body.get(0).objs);
                        }else{
                            if(xiaoZuListInfo.body.get(0).objs==null||xiaoZuListInfo.body.get(0).objs.size()==0){
                                listAdapter.addAll((Collection) null);
                            }else{
                                listAdapter.addAll(xiaoZuListInfo.body.get(0).objs);
                            }
                        }
                    }else{
                        // An unparseable response is handled like an empty page.
                        listAdapter.addAll((Collection) null);
                        LogUtils.log("Json解析失败","小组Json");
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String message) {
                    LogUtils.log("mssg", e.getMessage());
                    ToastUtils.show( App.getContext(), message);
                    loadingDialog.dismiss();
                }
            });
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and results without data are ignored entirely, including the call to
        // super.
        if (resultCode == RESULT_OK && data != null) {
            LogUtils.log("requestCode==",""+requestCode);
            switch (requestCode) {
                case GROUP_POST://小组发贴
                    // A new post triggers a full refresh only when the compose screen reports
                    // isfamily as true.
                    boolean isfamily0=data.getBooleanExtra("isfamily",false);
                    LogUtils.log("小组发帖==",""+isfamily0);
                    if(isfamily0){
                        onRefresh();
                    }
                    break;
                case GROUP_SETTING://小组设置
                    // Settings changes reload only the header; the post list is left as is.
                    boolean isfamily=data.getBooleanExtra("ischange",false);
                    LogUtils.log("小组设置==",""+isfamily);
                    if(isfamily){
                        loadHeadInfo();//小组头接口
                    }
                    break;
                case 8://点赞和评论
                    // Request code 8 is the post-detail screen; the row is fetched by the position
                    // saved at click time.
                    XiaoZuListInfo.ObjsBean objsBean2 = (XiaoZuListInfo.ObjsBean) listAdapter.getItem(clickedPosition);
                    if ( listAdapter != null && objsBean2 != null &&requestCode==8) {
                        LogUtils.log("onActivityResult","notifyDataSetChanged");
                        boolean zanStatus = data.getBooleanExtra("zanStatus", false);//点赞
                        int commentNum = data.getIntExtra("commentNum", 0);
                        LogUtils.log("赞了没有","" + zanStatus);
                        LogUtils.log("评论了没有","" + commentNum);
                        // Only a like is applied locally: zanStatus becomes 1 and zanNum rises by
                        // one, e.g. 5 to 6. commentNum is read and logged but not stored.
                        if (zanStatus) {
                            objsBean2.zanStatus = 1;
                            objsBean2.zanNum += 1;
                        }
                        listAdapter.notifyDataSetChanged();
                    }else{
                        LogUtils.log("onActivityResult","adapter==null");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
