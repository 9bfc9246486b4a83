/*
 * Loads one enlistment plan by the "tid" extra from the team-info endpoint, renders its content in
 * a WebView and sets up a single action button from teamStatus and signType. For teamType 1, a
 * countdown runs from the server's endTime and nowTime, and reaching zero marks sign-up as closed.
 * Tapping the button opens either the exam screen or the payment screen. The share button passes
 * the plan's share fields to ShareHelper. An EnlistEvent carrying "enlist" reloads the detail.
 * EventBus registration in initViews is paired with unregistering in onDestroy, which also
 * releases the share helper and stops the countdown.
 */
package com.torlelio.yydj.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.info.EnlistDetailInfo;
import com.torlelio.yydj.info.EnlistEvent;
import com.torlelio.yydj.ui.exam.ExamActivity1;
import com.torlelio.yydj.utils.ActivityCollector;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.TimeUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.WebViewUtils;
import com.torlelio.yydj.view.countdownView.CountdownView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EnlistSignExplainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The teamStatus value that, per the field doc below, means sign-up has closed; it is compared
     * against teamStatus in showDetail, onTick and onClick.
     */
    private static final int UNIT_VALUE = 1;
    private ImageView backButton;
    private TextView titleText;
    private WebView planWebView;
    private CountdownView countdownView;
    private Button testButton;
    private ImageView shareButton;
    private LoadingDialog loadingDialog;

    /**计时布局*/
    private LinearLayout countdownLayout;
    /**
     * 大咖分享
     */
    private ShareHelper shareHelper;
    /**
     * 类型  0：匹配度测试 1:待审核 2:已签约 3：不能签约 4:未付款 5:未通过 6: 已签约其他小组
     */
    private int signType = -1;
    /**
     * 报名状态,当状态1 为已截止 0 未截止
     */
    private int teamStatus = -1;
    /**
     * 剩余的时间
     */
    private long remainingTime;
    /**
     * Taken from the "tid" string extra and sent as is with each detail request.
     */
    private String tid;
    /**
     * Null until the first successful load, so goToSign and share do nothing before then.
     */
    private EnlistDetailInfo.BodyBean detailBean;
    private ScrollView scrollView;
    /**
     * Also read by the WebViewClient's onPageFinished, which can run after showDetail has set it.
     */
    private int teamType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlist_detail);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        ActivityCollector.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive EnlistEvent; onDestroy unregisters it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        shareHelper = new ShareHelper();
        shareHelper.init(this);
        loadingDialog = LoadingDialog.getLoading(this);
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        planWebView = (WebView) findView(R.id.id_webview_plan);
        countdownView = (CountdownView) findView(R.id.id_cdv_plan);
        testButton = (Button) findView(R.id.id_btn_test);
        shareButton = (ImageView) findView(R.id.im_share);
        shareButton.setImageResource(R.drawable.fenxiang_fangan);
        shareButton.setVisibility(View.VISIBLE);
        countdownLayout = (LinearLayout) findView(R.id.id_ll_cdv_time);
        scrollView = (ScrollView) findView(R.id.id_sv_enlist);
    }

    private void initData() {
        loadingDialog.show();
        tid = this.getIntent().getStringExtra("tid");
        LogUtils.debug("tid", tid);
        loadDetail();
    }

    private void loadDetail() {
        long uid = SpUtils.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("uid", uid);
        LogUtils.debug("招募计划详情url", "https://api.example/json/getTeamInfo.htm");
        HttpUtils.request(this, "https://api.example/json/getTeamInfo.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String info) {
                LogUtils.debug("招募计划详情info", info);
                EnlistDetailInfo detailInfo = JsonUtils.parseJsonToBean(info, EnlistDetailInfo.class);
                if (detailInfo == null) {
                    LogUtils.debug("招募计划详情info", "JSOn解析失败");
                } else if ("1".equals(detailInfo.status) && detailInfo.body != null && detailInfo.body.size() > 0) {
                    scrollView.setVisibility(View.VISIBLE);
                    testButton.setVisibility(View.VISIBLE);
                    showDetail(detailInfo);
                } else {
                    // Reached for any status other than "1" or for an empty body; the server's msg
                    // is toasted.
                    ToastUtils.show(EnlistSignExplainActivity.this, detailInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.debug("签约说明error", e + "");
                // A network error only dismisses the dialog; the content and the button are left
                // as they were.
                loadingDialog.dismiss();
            }
        });

    }

    private void showDetail(EnlistDetailInfo detailInfo) {
        detailBean = detailInfo.body.get(0);
        if (detailBean != null) {
            // 内容
            WebViewUtils.loadContent(planWebView, detailBean.context);
            countdownView.setTag("enlist");
            // 类型
            signType = detailBean.type;
            // 状态
            teamStatus = detailBean.teamStatus;
            teamType = detailBean.teamType;
            // For teamType 1 the layout is INVISIBLE, so it keeps its space until onPageFinished
            // makes it VISIBLE. Other types hide it with GONE.
            if (teamType == 1) {
                titleText.setText("大咖招募计划");
                countdownLayout.setVisibility(View.INVISIBLE);
            } else {
                countdownLayout.setVisibility(View.GONE);
                titleText.setText(detailBean.title);
            }
            // With status 1 the button shows as closed. With status 0 the text follows signType 0
            // to 6. Any other status or signType leaves the button text unchanged.
            if (teamStatus == UNIT_VALUE) {
                disableSignUp();
            }else if (teamStatus == 0) {
                if (signType == 0) {
                    testButton.setText("匹配度测试");
                }else if (signType == 1) {
                    testButton.setText("待审核");
                }else if (signType == 2) {
                    testButton.setText("已签约");
                }else if (signType == 3) {
                    testButton.setText("不能签约");
                }else if (signType == 4) {
                    testButton.setText("待支付");
                }else if (signType == 5) {
                    testButton.setText("未通过");
                }else if (signType == 6) {
                    testButton.setText("已签约其他小组");
                }
                if (teamType == 1) {
                    countdownLayout.setVisibility(View.INVISIBLE);
                    // The remaining time uses only server values, so the device clock does not
                    // matter. Example: endTime 10:00:00 and nowTime 09:59:30 give a countdown of
                    // 30000 ms.
                    long endTime = TimeUtils.toMillis(detailBean.endTime);
                    long nowTime = TimeUtils.toMillis(detailBean.nowTime);
                    if (endTime - nowTime > 0) {
                        countdownView.start(endTime - nowTime);
                    } else {
                        countdownView.stop();
                        countdownView.showAllZero();
                    }
                }
            }
        }


    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Ticks every 1000 ms. At zero the button is greyed, teamStatus becomes closed so onClick
        // skips signing, and the click listener is removed.
        countdownView.setIntervalListener(1000, new CountdownView.CountdownListener() {
            @Override
            public void onTick(CountdownView countdownView, long timeLong) {
                remainingTime = timeLong;
                if (timeLong <= 0) {
                    disableSignUp();
                    teamStatus = UNIT_VALUE;
                    testButton.setOnClickListener(null);
                }
            }
        });
        // Returning true after loadUrl keeps link navigation inside this WebView.
        planWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (teamType == 1) {
                    countdownLayout.setVisibility(View.VISIBLE);
                } else {
                    countdownLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_btn_test:
                // In effect, signing proceeds only when teamStatus is 0, the open state.
                if (teamStatus != UNIT_VALUE && teamStatus == 0) {
                    goToSign();
                }
                break;
            case R.id.im_share:
                share();
                break;
        }
    }

    /**
     * Only changes how the button looks; clicks are blocked by the teamStatus check in onClick.
     */
    private void disableSignUp() {
        testButton.setBackgroundColor(ContextCompat.getColor(this, R.color.char_colorc3c3c3));
        testButton.setText("报名已截止");
    }

    /**
     * signType 0 with a positive examId opens the exam, and signType 4 (unpaid) opens the payment
     * screen. Any other signType does nothing. Each array alternates key and value strings.
     */
    private void goToSign() {
        if (detailBean != null) {
            if (signType == 0 && detailBean.examId > 0) {
                openActivity(ExamActivity1.class, new String[]{
                        "examId", detailBean.examId + "",
                        "tid", detailBean.tid + "",
                        "from", "enlist",
                        "price",
                        detailBean.price});
            }else if (signType == 4) {
                SpUtils.putString("bszz_pid", "", this);
                openActivity(SignApplyActivity.class, new String[]{
                        "signPrice", detailBean.price,
                        "uuid", detailBean.uuid,
                        "from", "enlist",
                        "tid", detailBean.tid + ""});
            }
        }
    }

    /**
     * 分享
     */
    private void share() {
        // The callback is set again on every tap and only logs on success.
        shareHelper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onShareSuccess() {
                LogUtils.debug("回调", "分享成功的回调");
            }
        });
        // Nothing is shared until a detail has loaded, because the title, summary, link and image
        // all come from detailBean.
        if (detailBean != null) {
            shareHelper.setShareContent(detailBean.title, detailBean.zy, detailBean.shareUrl, detailBean.img);
            shareHelper.share();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (countdownView != null) {
            // Stopping the countdown ends its ticks so onTick no longer touches this activity's
            // views.
            countdownView.stop();
        }
    }

    public void onEventMainThread(EnlistEvent event) {
        String enlist = event.getEnlist();
        // Any other value in the event is ignored. The reload runs without the loading dialog,
        // which is shown only in initData.
        if ("enlist".equals(enlist)) {
            loadDetail();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            // Forwards the result to the UMeng share SDK so a share started from this screen can
            // finish.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
