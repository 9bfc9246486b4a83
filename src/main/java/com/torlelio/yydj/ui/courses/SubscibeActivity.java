/*
 * Displays one subscription: a header with a 16:9 cover image, title, subtitle and an HTML body in
 * a WebView, above a paged list of its courses. onCreate shows a loading dialog, builds the views
 * and fetches the subscription details; that request's success and error callbacks both start the
 * first page of the course list, so the list request always follows the details request. Stopping
 * a scroll at the bottom requests the next page, whose rows are appended into the first page's
 * data. Tapping a course opens its list, or login when no uid is stored; payment results arrive as
 * a FirstEvent, and returning from a launched activity reloads page 1.
 */
package com.torlelio.yydj.ui.courses;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.PayInfoSubscibe;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.SubscribeInfo;
import com.torlelio.yydj.info.SubscribeList;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.adapter.SubscribeListAdapter;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容说明：订阅课程
 */
public class SubscibeActivity extends BaseActivity{

    TextView titleView;//标题

    ImageView closeButton;//关闭页面
    ImageView shareButton;//分享
    /**
     * imageUrl, title and subtitle are filled by fillSubscribeInfo and read by share(); they stay
     * null if the details request failed.
     */
    String imageUrl;//分享页中的图片url
    String title;//分享标题
    String subtitle;//分享副标题
    private ShareHelper shareHelper;

    /**
     * Set when a course is tapped and in payCourse, then read by onEventMainThread to open that
     * course's list after a successful payment.
     */
    String courseId;//课程ID
    String shareUrl;//分享url
    SubscribeInfo subscribeInfo;

    SubscribeListAdapter listAdapter;
    private ImageView endView;
    private ImageView loadMoreView;
    private View footerView;
    private LoadingDialog loadingDialog;

    ListView listView;
    ImageView headerImage;
    TextView nameView;
    TextView labelView;
    RelativeLayout webContainer;
    WebView webView;

    /**
     * Holds the page-1 response; later pages are appended into body.get(0).objs, the list the
     * adapter shows.
     */
    SubscribeList subscribeList;

    /**
     * Read from the "subId" intent extra in initViews; every request in this screen is keyed by
     * it.
     */
    String subscribeId;
    /**
     * Blocks a second page request while one is in flight: cleared when a page request starts,
     * restored when a page beyond 1 succeeds or fails.
     */
    boolean canLoadMore = true;
    int totalPages = 1;
    /**
     * Stays 0 until page 1 parses, and the scroll listener never pages while it is 0.
     */
    int totalRows = 0;
    /**
     * One-based; incremented before a page request and decremented again if that request fails.
     */
    int currentPage = 1;
    /**
     * Uid read from SpUtils "uid"; 0 means no logged-in user.
     */
    long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_subscibe);
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // initViews must run before loadSubscribeInfo because it reads subscribeId from the intent
        // and creates the views the callbacks fill.
        initViews();
        loadSubscribeInfo();
        initListeners();

    }

    /**
     * 内容说明：所有监听
     */
    private void initListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                share();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug("点击的position是==", "" + position);
                // position 0 is the header view
                if (position >= 1 && subscribeList.body.get(0).objs.size() > position - 1) {
                    // Re-read on every tap so that a login finished in LoginActivity counts
                    // without reloading this screen.
                    userId = SpUtils.getLong("uid", 0, SubscibeActivity.this);
                    if (userId == 0) {  //点击课程item若未登录则跳转登陆
                        Intent intent = new Intent(SubscibeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {    //已登录则跳转课程的订阅列表
                        int courId = subscribeList.body.get(0).objs.get(position - 1).courId;
                        courseId = Integer.toString(courId);
                        LogUtils.debug("已经订阅了", "courI="+courseId);

                        Intent intent = new Intent(SubscibeActivity.this, SubscriptionListActivity.class);
                        intent.putExtra("courI", courseId);
                        // Request code 0; onActivityResult reloads page 1 when that screen
                        // returns.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {//关闭页面
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        LogUtils.debug("惯性状态", "加载更多");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Fires only when scrolling stops with the last adapter item (the count
                        // includes the header) visible.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // Example: totalPages 3, currentPage 1 shows the spinner, sets
                            // currentPage to 2, clears canLoadMore and requests page 2; further
                            // stops at the bottom do nothing until that callback restores the
                            // flag.
                            if (canLoadMore && totalRows != 0 && currentPage < totalPages) {
                                footerView.setVisibility(View.VISIBLE);
                                loadMoreView.setVisibility(View.VISIBLE);
                                LogUtils.debug("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                canLoadMore = false;
                                loadCourseList();
                            } else if (canLoadMore && currentPage == totalPages) {
                                loadMoreView.setVisibility(View.INVISIBLE);
                            }
                            endView.setVisibility(View.VISIBLE);
                        }
                        // With a single page the footer is hidden entirely, overriding the
                        // visibility set above.
                        if (totalPages == 1) {
                            LogUtils.debug("msg", "隐藏了脚");
                            footerView.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        LogUtils.debug("手指状态", "加载更多");
                        break;
                }


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 内容说明：支付确认对话框，确认后发起支付请求
     */
    private void showPayDialog(final int courId, final String price, String message) {
        // Not cancelable and with its cancel button hidden, so the confirm button is the only way
        // to close it; confirming starts payment and then dismisses.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, message);
        dialog.show();
        dialog.setCancelable(false);
        dialog.initView();
        dialog.cancelButton.setVisibility(View.GONE);
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCourse(courId, price);
                dialog.dismiss();
            }
        });
    }

    /**
     * 内容说明：支付请求
     */
    private void payCourse(int courId, String price) {
        // The loading dialog stays up until the request fails, no prepay id comes back, or
        // onEventMainThread receives the payment result.
        loadingDialog.show();
        // Stored in the field so the payment-result event can open this course's list.
        courseId = Integer.toString(courId);
        LogUtils.debug("courId", Integer.toString(courId));
        LogUtils.debug("price", price);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("payType", "1");
        map.put("uid", Long.toString(userId));
        map.put("courId", courseId);
        map.put("price", price);
        HttpUtils.request(SubscibeActivity.this, "https://api.courses.example/json/payWeixin_LessonTrailer.htm", map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("订阅支付result", result);
                PayInfoSubscibe payInfo = JsonUtils.parseJsonToBean(result, PayInfoSubscibe.class);
                // When the body does not parse as payment info, it is parsed again as SimpleInfo
                // so the server's message can be shown.
                if (payInfo == null) {
                    LogUtils.debug("Json解析失败", "提问Json");
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtils.show(SubscibeActivity.this, simpleInfo.msg);
                    }
                    loadingDialog.dismiss();
                } else {
                    // Only the first body element's prepay_id is used.
                    String prepay_id = payInfo.body.get(0).prepay_id;
                    LogUtils.debug("支付ID", prepay_id);
                    if (TextUtils.isEmpty(prepay_id)) {
                        ToastUtils.show(App.getContext(), "没有支付ID");
                        loadingDialog.dismiss();
                    } else {
                        //调用支付
                        WxPayManager.getInstance().init(SubscibeActivity.this);
                        WxPayManager.getInstance().pay(prepay_id);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                ToastUtils.show(SubscibeActivity.this, errMsg);
                loadingDialog.dismiss();
            }
        });

    }


    /**
     * 内容说明：加载订阅内容
     */
    private void loadSubscribeInfo() {
        String url = "https://api.courses.example/json/subscribeInfo.htm?subId=" + subscribeId;
        LogUtils.debug("订阅课程url", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("订阅课程result", result);
                subscribeInfo = JsonUtils.parseJsonToBean(result, SubscribeInfo.class);
                if (subscribeInfo == null) {
                    LogUtils.debug("Json解析失败", "订阅课程Json");
                } else {
                    fillSubscribeInfo();
                }
                // The course list loads whether or not the details parsed, so the page still shows
                // courses when the header stays empty.
                loadCourseList();
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                ToastUtils.show(SubscibeActivity.this, errMsg);
                // The error path also starts the list load, keeping the same order as on success.
                loadCourseList();
            }
        });

    }

    /**
     * 内容说明：课程列表，第一页时获得总页数等
     */
    private void loadCourseList() {
        // Read again per request; uid is added to the parameters only when nonzero, so logged-out
        // requests leave it out.
        userId = SpUtils.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        map.put("subId", subscribeId);
        LogUtils.debug("订阅课程列表uid", "" + userId);
        LogUtils.debug("订阅课程列表currentPage", "" + currentPage);
        LogUtils.debug("订阅课程列表subId", subscribeId);
        if (userId != 0) {
            map.put("uid", "" + userId);
        }
        HttpUtils.request(SubscibeActivity.this, "https://api.courses.example/json/courseList.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                // Page 1 replaces the data and adapter and records the paging totals; any other
                // page only appends rows.
                if (currentPage == 1) {
                    LogUtils.debug("订阅课程列表result", result);
                    subscribeList = JsonUtils.parseJsonToBean(result, SubscribeList.class);
                    // A missing or empty body shows EmptyAdapter and leaves totalPages and
                    // totalRows as they were, so on first load totalRows stays 0 and paging stays
                    // off.
                    if (subscribeList == null || subscribeList.body == null || subscribeList.body.size() == 0) {
                        LogUtils.debug("Json解析失败", "订阅课程列表");
                        EmptyAdapter emptyAdapter = new EmptyAdapter(SubscibeActivity.this);
                        listView.setAdapter(emptyAdapter);
                    } else {
                        totalPages = subscribeList.body.get(0).totalPage;
                        totalRows = subscribeList.body.get(0).rows;
                        listAdapter = new SubscribeListAdapter(subscribeList);
                        listView.setAdapter(listAdapter);
                        if (totalPages == 1) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                    // Closes the loading dialog shown in onCreate, or the one from a reload.
                    loadingDialog.dismiss();
                } else {                  //加载分页的剩余页
                    LogUtils.debug("订阅课程列表result", result);
                    SubscribeList subscribeListMore = JsonUtils.parseJsonToBean(result, SubscribeList.class);
                    if (subscribeListMore == null) {
                        LogUtils.debug("Json解析失败", "订阅课程列表");
                    } else {
                        // Appends into the list the adapter already wraps, so notifyDataSetChanged
                        // is enough to show the new rows.
                        if (subscribeListMore.body != null && subscribeListMore.body.get(0).objs != null) {
                            subscribeList.body.get(0).objs.addAll(subscribeListMore.body.get(0).objs);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                    loadingDialog.dismiss();
                    // Restored only for pages after the first; the page-1 branch leaves
                    // canLoadMore unchanged.
                    canLoadMore = true;
                }

            }

            @Override
            public void onError(Exception ex, String errMsg) {
                ToastUtils.show(SubscibeActivity.this, errMsg);
                // Rolls back the page counter so the next stop at the bottom retries the same
                // page; for example, a failed page 3 returns currentPage to 2.
                if (currentPage > 1) {
                    currentPage--;
                    canLoadMore = true;
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 内容说明：填充订阅内容
     */
    private void fillSubscribeInfo() {
        // Every value comes from the first body element; it is called only after subscribeInfo
        // parsed as non-null.
        title = subscribeInfo.body.get(0).title;
        subtitle = subscribeInfo.body.get(0).title1;
        shareUrl = subscribeInfo.body.get(0).shareUrl;
        imageUrl = subscribeInfo.body.get(0).img;
        nameView.setText(subscribeInfo.body.get(0).title);
        labelView.setText(subscribeInfo.body.get(0).title1);
        // Renders the HTML from the context field with no base URL.
        webView.loadDataWithBaseURL(null, subscribeInfo.body.get(0).context, "text/html", "UTF-8", null);
        ImageLoader.load(headerImage, subscribeInfo.body.get(0).img);
    }

    /**
     * 内容说明：初始化控件
     */
    private void initViews() {
        // Must run before loadSubscribeInfo, which builds its URL from this value.
        subscribeId = getIntent().getStringExtra("subId");

        //分享初始化
        shareHelper = new ShareHelper();
        shareHelper.init(this);

        shareButton = (ImageView) findView(R.id.im_share);//分享
        shareButton.setVisibility(View.VISIBLE);
        closeButton = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("订阅课程");
        listView = (ListView) findView(R.id.list_apply_test);
        //加顶部布局
        View headerView = View.inflate(this, R.layout.subscibe_head_view, null);
        headerImage = (ImageView) headerView.findViewById(R.id.subscibe_img);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        labelView = (TextView) headerView.findViewById(R.id.tv_lable);
        webContainer = (RelativeLayout) headerView.findViewById(R.id.rl_webView);
        webView = new WebView(this);
        webContainer.addView(webView);
        //在代码中设置图片的宽高
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full screen width with height at 0.5625 of it, a 16:9 frame; for example, 1080 px wide
        // gives (int) 607.5 = 607 px high.
        lp.width = DensityUtils.getScreenWidth(SubscibeActivity.this);
        lp.height = (int) (lp.width * 0.5625);
        headerImage.setLayoutParams(lp);
        // The header is added before any adapter is set, so list positions are shifted by one
        // throughout, as the item click handler assumes.
        listView.addHeaderView(headerView);

        //加底布局
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setClickable(false);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Glide loads the loading_more drawable into the spinner view.
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreView);
        // Footer and both of its images start hidden; the scroll listener reveals them when
        // paging.
        footerView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.INVISIBLE);
        endView.setVisibility(View.INVISIBLE);
    }


    //接收支付后的回调
    public void onEventMainThread(FirstEvent event) {
        // EventBus calls this on the main thread for each posted FirstEvent; it closes the loading
        // dialog left open by payCourse.
        loadingDialog.dismiss();
        LogUtils.debug("有回调", "msg");
        // Only the exact message "支付成功" opens the course list; any other message just logs.
        if (!TextUtils.isEmpty(event.mMsg) && "支付成功".equals(event.mMsg)) {    //微信回调信息
            Intent intent = new Intent(SubscibeActivity.this, SubscriptionListActivity.class);
            intent.putExtra("courI", courseId);
            startActivityForResult(intent, 0);
        } else {
            LogUtils.debug("没有回调", "支付没有回调");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (webView != null) {
            // The WebView was created in code and added to the header, so it is emptied and
            // destroyed here.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 内容说明：分享
     */
    private void share() {

        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            LogUtils.debug("msg", "分享没网");
        } else {
            shareHelper.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareSuccess() {

                }
            });


            // An empty subtitle falls back to the title, or "." when the title is empty too; the
            // field keeps the substituted value for later shares.
            if (TextUtils.isEmpty(subtitle)) {
                if (TextUtils.isEmpty(title)) {
                    subtitle = ".";
                } else {

                    subtitle = title;
                }
            }

            // Without an image URL the bundled yydj drawable is shared instead.
            if (TextUtils.isEmpty(imageUrl)) {
                shareHelper.setShareContentWithRes(title, subtitle, shareUrl, R.drawable.yydj);
                LogUtils.debug("img1", "没图");
            } else {
                shareHelper.setShareContent(title, subtitle, shareUrl, imageUrl);
                LogUtils.debug("img1", "有图" + imageUrl);
            }
            shareHelper.share();
        }
    }


    //跳转结束，返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        LogUtils.debug("onActivityResult", "" + requestCode);
        // Returning from any started activity resets to page 1, whose callback replaces the
        // adapter and paging totals; canLoadMore is left as it was.
        currentPage = 1;
        loadCourseList();
        //分享回调
        if (shareHelper != null) {
            // Every result is also passed to UMShareAPI so share callbacks complete, whatever the
            // request code.
            UMShareAPI.get(SubscibeActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
