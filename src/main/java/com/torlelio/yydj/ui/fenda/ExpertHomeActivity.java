/*
 * Shows one expert's profile and a paged list of that expert's answered questions, for the id
 * passed in the EXPERT_ID extra. onCreate shows a loading dialog and builds the list header and
 * footer. initData then fires two independent requests: the profile request fills the header and
 * dismisses the dialog, and the list request fills items and creates the adapter on page 1.
 * Scrolling to the bottom advances page and appends the next page, with canLoadMore acting as a
 * lock so one page request runs at a time. restoreLoadMore rolls page back when that request
 * fails.
 */
package com.torlelio.yydj.ui.fenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.info.ExpertInfo;
import com.torlelio.yydj.info.FendaListInfo;
import com.torlelio.yydj.ui.adapter.FendaListAdapter;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请教大咖界面,通过获取专家id
 */
public class ExpertHomeActivity extends BaseActivity implements View.OnClickListener {

    // 专家信息url; ?a_user_id=
    private String expertInfoUrl = "https://api.app.example/json/mavinInfo.htm";

    // 专家的分答接口;
    private int page = 1;                 // 当前的页数
    private String fendaListUrl = "https://api.app.example/json/fenDaList.htm";
    private String expertId;                 // 专家id
    private ShareHelper shareHelper;          // 友盟分享
    private LoadingDialog loadingHelper;    // 加载对话框
    private ExpertInfo expertInfo;           // 专家信息
    private RelativeLayout headLayout;      // 大咖界面头布局,获取了专家id才显示
    private ImageView backButton;            // 返回键
    private ImageView shareButton;           // 分享键
    private TextView titleText;              // 标题文字
    private ListView listView;               // 专家的回答问题列表
    private View headView;                   // 回答问题列表头部
    private ImageView avatarImage;           // 专家头像
    private TextView nameText;               // 专家名字
    private TextView workText;               // 专家职务
    private TextView descText;               // 专家描叙
    private TextView questionNumText;         // 一共回答的问题数
    private TextView priceText;              // 一条消息的价格
    private RelativeLayout learnLayout;      // 大咖界面底部学习去栏
    /**
     * Backing list of the adapter; the header shifts ListView positions by one, so item i sits at
     * position i + 1 and the footer at items.size() + 1.
     */
    private List<FendaListInfo.BodyEntity.ObjsEntity> items; // 专家回答的问题列表
    private FendaListAdapter fendaAdapter;
    /**
     * Set only from the first page's response and 0 until then, which keeps the scroll listener
     * from loading more before the first page arrives.
     */
    private int rows;
    private int currentPage;
    private int pageSize;
    /**
     * Page count from the first response; the scroll listener stops loading once page reaches it.
     */
    private int totalPage;
    private View footerView;
    private ImageView loadMoreImage;
    private ImageView endImage;
    /**
     * Cleared while a next-page request is pending and set back on its success or by
     * restoreLoadMore.
     */
    private boolean canLoadMore = true;// 当前是否可以加载更多;
    private boolean firstLoad = true;// 是否第一次加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_home);
        // The dialog is shown before any request and dismissed only by the profile request's
        // handlers, so the list request's outcome never closes it.
        loadingHelper = LoadingDialog.getLoading(this);
        loadingHelper.show();
        // Views must exist before initData, since the request callbacks and listeners write to
        // them.
        findViews();
        initData();
    }

    // 设置监听
    private void bindListeners() {
        // Listeners are attached after both requests have started; the scroll check relies on rows
        // staying 0 until the first page is parsed.
        learnLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is handled; getCount includes the header and footer, so the
                // check below fires when the footer row is visible, e.g. with 10 items the count
                // is 12 and the last position 11.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
                        // 滑到最后一个
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 如果可以刷新,添加了页面,并且当前页数小于总页数,加载更多页面;否则隐藏加载更多,显示结束
                            if (canLoadMore && rows != 0 && page < totalPage) {
                                endImage.setVisibility(View.INVISIBLE);
                                loadMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.debug("msg", "加载更多" + page + "次");
                                // page is advanced before the request, so loadFendaList sends the
                                // next page number. If that request fails or returns a non-1
                                // status, page is stepped back and canLoadMore is reset.
                                page++;
                                // Taking the lock before the request makes later idle events do
                                // nothing until the response returns.
                                canLoadMore = false;
                                loadFendaList();// 加载更多数据
                            } else {
                                //如果页数到了最后一页,显示结束的图片
                                if (page == totalPage) {
                                    // Reached once page equals totalPage, e.g. with totalPage 3
                                    // after pages 2 and 3 were appended; if the first page reports
                                    // totalPage 1 this shows as soon as the footer is seen.
                                    endImage.setVisibility(View.VISIBLE);
                                    loadMoreImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果点击的不是footView或者headView
                if (position != 0 && position != items.size() + 1) {
                    // position - 1 skips the header row; with 5 items, positions 1 to 5 map to
                    // items 0 to 4, while 0 (header) and 6 (footer) are filtered out above.
                    FendaListInfo.BodyEntity.ObjsEntity objsEntity = items.get(position - 1);
                    Intent intent = new Intent(ExpertHomeActivity.this, ListenExpertActivity2.class);
                    // The answer id is passed as a string extra under FDID.
                    intent.putExtra("FDID", "" + objsEntity.fid);
                    startActivity(intent);
                }
            }
        });
    }


    // 初始化数据
    private void initData() {
        // 实例化,准备要显示的item对象的集合
        items = new ArrayList<>();

        titleText.setText("请教大咖");
        // 显示分享键
        shareButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null) {
            // expertId stays null when the extra is absent; both requests still send it.
            expertId = intent.getStringExtra("EXPERT_ID");
        }

        // 联网加载专家信息
        loadExpertInfo();

        // 联网加载分答列表
        loadFendaList();

        // 设置各种监听
        bindListeners();
    }

    // 加载分答列表
    private void loadFendaList() {

        String url = fendaListUrl;
        // Sends the expert id, fixed status and board values, and page as read at call time, so
        // callers change page before calling.
        Map<String, Object> params = new HashMap<>();
        params.put("a_user_id", expertId); // 专家id
        params.put("status", 2);
        params.put("board", 1);// 是否主板块
        params.put("currentPage", page);
        LogUtils.debug("获取专家回答问题列表url3 ===", url);

        HttpUtils.request(ExpertHomeActivity.this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.debug("获取专家回答问题列表", json);
                // 解析json
                FendaListInfo fendaListInfo = JsonUtils.parseJsonToBean(json, FendaListInfo.class);
                // 判断json是否解析成功,如果是,status是否为1 ,如果是,设置数据,否则拿到msg并用taost展示
                if (fendaListInfo != null) {
                    if ("1".equals(fendaListInfo.status)) {
                        showFendaList(fendaListInfo);
                    } else {
                        // Only status "1" counts as success; any other status, a parse failure or
                        // an error runs restoreLoadMore, which only undoes a load-more step and
                        // leaves a failed first page as it is.
                        restoreLoadMore();
                        ToastUtils.show(ExpertHomeActivity.this, fendaListInfo.msg);
                    }
                } else {
                    restoreLoadMore();
                    LogUtils.debug("获取专家回答问题列表", "JSON解析失败");
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                restoreLoadMore();
                LogUtils.debug("获取专家回答问题列表", ex + "");
                ToastUtils.show(ExpertHomeActivity.this, msg);
            }
        });

    }

    // 加载更多失败时恢复状态
    private void restoreLoadMore() {
        // canLoadMore is false only while a load-more request is pending, so a failed first-page
        // load never decrements page. Example: page 2 fails, page goes back to 1, the lock is
        // released, the spinner hidden, and the next idle scroll retries page 2.
        if (!canLoadMore) {
            page--;
            canLoadMore = true;
            loadMoreImage.setVisibility(View.INVISIBLE);
        }
    }


    // 请求成功后展示分答列表
    private void showFendaList(FendaListInfo fendaListInfo) {
        // 判断是分答列表是否存在,是否为空
        if (fendaListInfo.body != null && fendaListInfo.body.size() > 0) {
            // 第一次进界面,展示数据
            if (this.page == 1) {
                // 更新分页信息
                updatePaging(fendaListInfo);
                // Paging fields come only from the first page's response, so later pages do not
                // update totalPage; the adapter is built here around items, which later pages
                // extend in place.
                items.addAll(fendaListInfo.body.get(0).objs);
                // 创建adapter
                fendaAdapter = new FendaListAdapter(ExpertHomeActivity.this, items);
                listView.setAdapter(fendaAdapter);
            } else {
                // Later pages append to the same list and notify the adapter, then hide the
                // spinner and release the lock taken in the scroll listener.
                items.addAll(fendaListInfo.body.get(0).objs);
                fendaAdapter.notifyDataSetChanged();
                loadMoreImage.setVisibility(View.INVISIBLE);
                canLoadMore = true;
            }
        } else {// list为空
            // An empty page is handled like a failed one, so page rolls back and a later scroll
            // asks for it again.
            restoreLoadMore();
            LogUtils.debug("setFendaListInfo", "对象为空");
        }
        // 第一次加载完成
        firstLoad = false;
    }

    // 更新分页信息
    private void updatePaging(FendaListInfo fendaListInfo) {
        // All four values are read from the first body element.
        rows = fendaListInfo.body.get(0).rows;
        totalPage = fendaListInfo.body.get(0).totalPage;
        currentPage = fendaListInfo.body.get(0).currentPage;
        pageSize = fendaListInfo.body.get(0).pageSize;
    }


    // 加载专家信息
    private void loadExpertInfo() {

        // Unlike the list request, the id goes straight into the query string of a GET request.
        String url = expertInfoUrl + "?a_user_id=" + expertId; // 专家id在url中
        LogUtils.debug("获取专家信息url2 ===", url);
        HttpUtils.get(ExpertHomeActivity.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.debug("获取专家信息info", json);
                // 解析json
                LogUtils.debug("请教大咖 info===", json);
                // Kept in the field because the share and ask actions read it later; a failed
                // parse leaves it null.
                expertInfo = JsonUtils.parseJsonToBean(json, ExpertInfo.class);
                // 判断json是否解析成功,如果是,status是否为1 ,如果是,设置数据,否则拿到msg并用taost展示
                if (expertInfo == null) {
                    // The dialog is dismissed here, after a display, on a non-1 status, on an
                    // empty body and on a network error.
                    loadingHelper.dismiss();
                } else {
                    if ("1".equals(expertInfo.status)) {
                        showExpertInfo(expertInfo);
                    } else {
                        loadingHelper.dismiss();
                        ToastUtils.show(ExpertHomeActivity.this, expertInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                // On a network error the dialog closes and the message is shown, and the header is
                // not made visible.
                loadingHelper.dismiss();
                LogUtils.debug("获取专家信息info", ex + "");
                ToastUtils.show(ExpertHomeActivity.this, msg);
            }
        });
    }

    // 展示专家信息
    private void showExpertInfo(ExpertInfo expertInfo) {
        // Only the first body element is shown; with an empty body the dialog is closed but the
        // header and list are not made visible here.
        if (expertInfo.body != null && expertInfo.body.size() > 0) {
            ExpertInfo.BodyEntity bodyEntity = expertInfo.body.get(0);
            ImageLoader.load(avatarImage, bodyEntity.userImg);
            nameText.setText(bodyEntity.trueName);
            workText.setText(bodyEntity.title);
            descText.setText(bodyEntity.remark);
            questionNumText.setText("共回答" + bodyEntity.answerNum + "个问题");
            // 0代表单价,1代表范围
            if (bodyEntity.priceType.equals("1")) {
                // priceType "1" shows a range, e.g. min 10 and max 50 give ￥10-50; "0" shows
                // fd_price alone, and any other value leaves priceText unchanged.
                priceText.setText("￥" + bodyEntity.fd_min_price + "-" + bodyEntity.fd_max_price);
            } else if (bodyEntity.priceType.equals("0")) {
                priceText.setText("￥" + bodyEntity.fd_price);
            }
            loadingHelper.dismiss();
            // 显示主板块,分答列表
            headLayout.setVisibility(View.VISIBLE);
            // The list is made visible here, independently of when the list request finished.
            listView.setVisibility(View.VISIBLE);
        } else {
            loadingHelper.dismiss();
        }
    }

    // 查找控件
    private void findViews() {
        // 友盟分享
        shareHelper = new ShareHelper();
        // The share helper is set up with this activity before any click and released in
        // onDestroy.
        shareHelper.init(ExpertHomeActivity.this);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        shareButton = (ImageView) findViewById(R.id.im_share);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        listView = (ListView) findViewById(R.id.list_fenda);
        // 宣传介绍头布局;包括进入学习界面按钮;
        headView = View.inflate(ExpertHomeActivity.this, R.layout.expert_home_head, null);
        avatarImage = (ImageView) headView.findViewById(R.id.expert_touxiang);
        nameText = (TextView) headView.findViewById(R.id.expert_name);
        workText = (TextView) headView.findViewById(R.id.expert_work);
        descText = (TextView) headView.findViewById(R.id.expert_desc);
        questionNumText = (TextView) headView.findViewById(R.id.tv_question_num);
        learnLayout = (RelativeLayout) headView.findViewById(R.id.rl_learn);
        priceText = (TextView) headView.findViewById(R.id.tv_price);
        // 整个头布局
        headLayout = (RelativeLayout) headView.findViewById(R.id.rl_head);
        // 添加进入学习header
        listView.addHeaderView(headView);

        // Header and footer are both added before showFendaList calls setAdapter, which older
        // ListView versions require.
        footerView = View.inflate(ExpertHomeActivity.this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // The loading drawable is loaded through Glide so it can animate; SOURCE caches the
        // original data on disk.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);

        // The end image starts GONE and is shown only by the scroll listener once the last page is
        // reached; the spinner starts INVISIBLE so it keeps its space in the footer.
        endImage.setVisibility(View.GONE);
        loadMoreImage.setVisibility(View.INVISIBLE);

        // 添加footer视图
        listView.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_share:// 分享专家
                // Sharing is blocked with a toast when the platform checked by isWeixinInstalled
                // is not installed.
                if (!isWeixinInstalled()) {
                    ToastUtils.show(ExpertHomeActivity.this, "请先安装微信");
                    return;
                }
                // expertInfo is null until the info request succeeds; shareExpert then returns
                // without sharing, and it also returns when the body is empty.
                shareExpert(expertInfo);
                break;
            case R.id.rl_learn: // 点击向专家提问;
                // A uid of 0, the default when none is stored, is treated as logged out and opens
                // the login screen with an empty extra.
                long uid = SpUtils.getLong("uid", 0, ExpertHomeActivity.this);
                if (uid == 0) {
                    startWithExtra(ExpertHomeActivity.this, LoginActivity.class, "", "");
                } else {

                    Intent intent = new Intent(ExpertHomeActivity.this, AskActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清空返回栈
                    // The whole parsed profile is passed as the EXPERTINFO extra.
                    intent.putExtra("EXPERTINFO", expertInfo);
                    LogUtils.debug("EXPERTINFO ==", expertInfo.toString());
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    // 启动intent
    private void startWithExtra(Context context, Class aClass, String key, String value) {
        Intent extraIntent = new Intent(context, aClass);
        // value is joined to an empty string, so a null value is sent as the text null.
        extraIntent.putExtra(key, "" + value);
        LogUtils.debug("EXPERT_ID ==", expertId);
        startActivity(extraIntent);
    }


    // 分享专家
    private void shareExpert(ExpertInfo expertInfo) {
        if (expertInfo == null || shareHelper == null || expertInfo.body == null || expertInfo.body.isEmpty()) {
            return;
        }
        ExpertInfo.BodyEntity bodyEntity = expertInfo.body.get(0);
        // The network is checked only after the null and empty checks, so a missing profile never
        // shows the network toast.
        if (NetworkUtil.getInstance().isNetworkConnected(this)) {
            // 设置分享回调
            shareHelper.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareSuccess() {
                    LogUtils.debug("回调", "分享成功的回调");
                }
            });
            // The title joins the expert's title and name, e.g. title A and name B give A:B,等你来问;
            // the remark is the body text, with shareUrl as the link and userImg as the image.
            shareHelper.setShareContent(bodyEntity.title + ":" + bodyEntity.trueName+",等你来问", bodyEntity.remark, bodyEntity.shareUrl, bodyEntity.userImg);
            shareHelper.share();// 分享
        } else {
            ToastUtils.show(ExpertHomeActivity.this, "网络不给力");
            LogUtils.debug("msg", "分享没网");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除分享信息
        if (shareHelper != null) {
            // Releases the helper set up in findViews.
            shareHelper.release();
        }
    }

    // 是否已安装微信
    private boolean isWeixinInstalled() {
        // Asks the share SDK whether the app for SHARE_MEDIA.WEIXIN is installed.
        return UMShareAPI.get(ExpertHomeActivity.this).isInstall(ExpertHomeActivity.this, SHARE_MEDIA.WEIXIN);
    }

}
