/*
 * Shows the details of one tryout item, looked up by the "tid" string extra. onCreate binds views,
 * registers with EventBus, shows a loading dialog and posts the info request, adding the stored
 * uid when one is saved. A reply with status "1" fills the views from the first body entry and
 * builds a fresh WebView for its HTML description. The apply button leads to the login screen, a
 * notice dialog, or ApplyTryoutActivity for a result, depending on login and apply_status. A paid
 * result from that screen, or a login event, sends the request again.
 */
package com.torlelio.yydj.ui.tryout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.TryoutInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity2;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

public class TryoutDetailActivity extends BaseActivity {
    private ImageView try_goods_image;
    private TextView tv_shops_name;
    private TextView tv_num;
    private TextView tv_price;
    private TextView tv_current_price;
    private TextView tv_num_pep;
    private Button btn_goods_buy;//立即购买
    private Button btn_apply;//申请试用
    private WebView webView;
    private LinearLayout ll_webview;
    private LoadingDialog loadingDialog;
    /**
     * Holds the last parsed reply, even one whose status is not "1". The buttons and share read
     * body.get(0) from it, and it stays null until a reply parses.
     */
    private TryoutInfo info;
    private ScrollView try_scroll;
    private String id;//试用商品id
    private ImageView im_fanhui;
    private ImageView im_fenxiang;
    /**
     * Reloaded on every getInfo call; 0 means no user is logged in.
     */
    private long uid;
    /**
     * Request code for ApplyTryoutActivity, matched in onActivityResult.
     */
    private static final int TRYOUT=1;
    /**
     * Stays 0 until an item loads, and any value other than 1 or 2 lets the apply button open the
     * apply screen.
     */
    private int apply_status;//1申请中  2申请成功

    private String main_color="#85c942";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try);
        initView();
        initData();
        initListener();
    }

    private ShareBusiness mShareBusiness;  //分享

    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(TryoutDetailActivity.this);  //初始化分享

        // Needed so onEventMainThread receives UserInfo2 events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        try_goods_image = (ImageView) findViewById(R.id.try_goods_image);//商品图片
        tv_shops_name = (TextView) findViewById(R.id.tv_shops_name);//商品名字
        tv_num = (TextView) findViewById(R.id.tv_num);//库存
        tv_price = (TextView) findViewById(R.id.tv_price);//试用价格
        tv_num_pep = (TextView) findViewById(R.id.tv_num_pep);//参与人数
        tv_current_price = (TextView) findViewById(R.id.tv_current_price);
        ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
        try_scroll = (ScrollView) findViewById(R.id.try_scroll);
        btn_goods_buy = (Button) findViewById(R.id.btn_goods_buy);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        im_fanhui = (ImageView)findViewById(R.id.im_fanhui);
        im_fenxiang = (ImageView)findViewById(R.id.im_fenxiang);
        im_fenxiang.setVisibility(View.VISIBLE);
        TextView tv_Overall_title= (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("试用详情");
    }

    private void initData() {
        // The dialog is shown here and dismissed at the end of the request callback, whichever way
        // parsing ends.
        loadingDialog = LoadingDialog.getLoading(TryoutDetailActivity.this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
         // Read fresh on each call, so a login made since the last load changes the URL.
         uid = SpUtils.getLong("uid", 0, TryoutDetailActivity.this);
        Intent intent = getIntent();
        if (intent!=null){
            // If the extra is absent, id stays null and string concatenation puts "id=null" into
            // the URL.
            id = intent.getStringExtra("tid");
        }
        String url;
        // A logged-out user omits the uid parameter; for example, id "7" with uid 42 gives
        // "...id=7&uid=42".
        if (uid==0){
            url = "https://api.tryout.example/json/tryoutInfo.htm?" + "id=" + id;
        }else {
            url = "https://api.tryout.example/json/tryoutInfo.htm?" + "id=" + id + "&uid="+uid ;
        }
        LogUtils.e("试用详情 url==",url);
        HttpHelperPost.post(url, TryoutDetailActivity.this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("试用详情 info",result);
                // Assigned before the status check, so a failed reply still replaces the earlier
                // info that the buttons use.
                info = JsonUtils.parseJsonToBean(result, TryoutInfo.class);
                if (info == null) {
                    LogUtils.e("JSON解析错误");
                } else {
                    // The status is compared as the string "1". Any other value, or null, shows
                    // msg instead, and the "" + prefix turns a null msg into "null".
                    if (info.status != null && info.status.equals("1")) {
                        setInfo(info);
                        // The content scroll view is made visible only after a successful fill.
                        try_scroll.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.show(TryoutDetailActivity.this, "" + info.msg);
                    }
                }
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(TryoutInfo info) {
        WindowManager wm = this.getWindowManager();
        // The image height is 0.5625 of the width (a 16:9 box), truncated to int; for example, a
        // width of 1080 gives 607.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams titleParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.width = screenWidth;
        titleParams.height = (int) (screenWidth *0.5625);
        LogUtils.e("商品图片的高度==",""+ titleParams.height);
        try_goods_image.setLayoutParams(titleParams);
        // Only the first body entry is shown. A null or empty body leaves the views as they were.
        if (info.body!=null&&info.body.size()>0){
            TryoutInfo.BodyBean bodyBean = info.body.get(0);
            if (bodyBean!=null){
                ImageUtil.show4(bodyBean.goods_main_img,try_goods_image);
                tv_shops_name.setText(bodyBean.goods_name);
                tv_num_pep.setText(bodyBean.joinNum+"");
                tv_num.setText(bodyBean.kc+"");
                tv_price.setText(bodyBean.try_price+" 元");//试用价格
                // setFlags replaces all paint flags, so anti-aliasing has to be turned back on in
                // the next line.
                tv_current_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                tv_current_price.getPaint().setAntiAlias(true);//抗锯齿
                tv_current_price.setText(" "+bodyBean.store_price+"  ");
                // Per the field comment, 1 means applying and 2 means accepted; this value decides
                // what the apply button does.
                apply_status = bodyBean.status;
                LogUtils.e("申请试用状态 ==",""+apply_status);
                // A new WebView is built and added to ll_webview on each successful load. The
                // previous one is removed from ll_webview and destroyed first.
                if (webView!=null){
                    ll_webview.removeView(webView);
                    webView.destroy();
                }
                // The new view is configured in initWebView and is attached to ll_webview only at
                // its end.
                webView = new WebView(this);
                webView.setHorizontalScrollBarEnabled(false);//水平不显示
                webView.setVerticalScrollBarEnabled(false); //垂直不显示
                initWebView(bodyBean.context);//初始化WebView
            }
        }
    }

    /**
     * Colors the text from index 4 to the end, so result must be at least 4 characters long or
     * setSpan throws.
     */
    private void setTextColor(TextView view, String result, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(redSpan, 4, result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }

    private void initListener() {
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override//申请试用
            public void onClick(View v) {
                // Read again here rather than taken from the field, so a login made after the page
                // loaded is honored.
                long uid = SpUtils.getLong("uid", 0, TryoutDetailActivity.this);
                // The network check comes first, so offline users get the toast whether or not
                // they are logged in.
                if (!NetworkUtil.getInstance().isNetworkConnected(TryoutDetailActivity.this)) {
                    ToastUtils.show(TryoutDetailActivity.this, "网络不给力");
                } else {
                    if (uid == 0) {//没有登录
                        Intent intent = new Intent(TryoutDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {//已经登录
                        // Both states show the same notice and do not open the apply screen.
                        if (apply_status == 1) {//申请中
                            showDialog("您的申请已受理，请在[我的试用]界面查看详情！");
                        } else if (apply_status == 2){//申请成功
                            showDialog("您的申请已受理，请在[我的试用]界面查看详情!");
                        }else{
                            Intent intentApplay = new Intent(TryoutDetailActivity.this, ApplyTryoutActivity.class);
                            if (info!=null&&info.body!=null&&info.body.size()>0){
                                int tid = info.body.get(0).tid;
                                int gid = info.body.get(0).gid;
                                // The ids are attached only when both are non-zero; otherwise the
                                // apply screen starts with no extras.
                                if (tid!=0&&gid!=0){
                                    intentApplay.putExtra("tid",tid+"");
                                    intentApplay.putExtra("gid",gid+"");
                                }
                            }
                            // The apply screen's result comes back to onActivityResult under
                            // TRYOUT.
                            startActivityForResult(intentApplay,TRYOUT);
                        }
                    }
                }
            }
        });
        btn_goods_buy.setOnClickListener(new View.OnClickListener() {
            @Override//立即购买
            public void onClick(View v) {
                // Before info loads, this sends "0" as the goods id.
                int goodsId = 0;
                if (info!=null&&info.body!=null&&info.body.size()>0){
                    goodsId = info.body.get(0).gid;
                }
                Intent intent = new Intent(TryoutDetailActivity.this, GoodsDetailActivity2.class);
                intent.putExtra("goodsId",goodsId+"");
                startActivity(intent);
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        im_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTo(info);
            }
        });
    }

    /**
     * Builds a one-button notice: the cancel button is hidden and OK only dismisses.
     */
    private void showDialog(String content){
        final MyDialog dialog = new MyDialog(TryoutDetailActivity.this,content);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing unless info has at least one body entry.
     */
    private void shareTo(TryoutInfo info) {
        if (info!=null&&info.body!=null&&info.body.size()>0){
            TryoutInfo.BodyBean bodyBean = info.body.get(0);
            if (!NetworkUtil.getInstance().isNetworkConnected(TryoutDetailActivity.this)){
                ToastUtils.show(TryoutDetailActivity.this, "网络不给力");
                LogUtils.e("msg", "分享没网");
            }else {
                mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                    @Override
                    public void complete() {
                        LogUtils.e("回调", "分享成功的回调");
                    }
                });  //分享回调
                // The "" + prefixes turn a null share URL or image into the text "null".
                mShareBusiness.setContent("试用"+bodyBean.goods_name, "欢迎参加优选汇试用活动", ""+bodyBean.shareUrl, ""+bodyBean.goods_main_img);
                mShareBusiness.openSharePanel();

            }
        }
    }

    /**
     * context is the HTML description from the first body entry, loaded into the WebView that
     * setInfo has just created.
     */
    private void initWebView(String context) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the description page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // The string loads as plain HTML content rather than as a URL or base64.
        webView.loadDataWithBaseURL(null, context, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this same WebView; returning true keeps the system from
                // handling them.
                view.loadUrl(url);//根据传入的参数再去加载新的网页
                return true;  //表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view,url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Added after setup. setInfo removes the previous view first, so ll_webview holds only one
        // WebView.
        ll_webview.addView(webView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with isPayed true reloads the page. The dialog is shown here because
        // getInfo does not show it itself.
        if (requestCode==TRYOUT&&resultCode== Activity.RESULT_OK){//试用支付成功
            if (data!=null){
                boolean isPayed = data.getBooleanExtra("isPayed", false);
                if (isPayed){
                    loadingDialog.show();
                    getInfo();
                }
            }
        }

        // Every result is also offered to the share SSO handler for its request code, so share
        // logins can finish.
        if (mShareBusiness!=null){
            UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().
                    getSsoHandler(requestCode) ;
            if(ssoHandler != null){
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

    }

    /**
     * EventBus calls this on the main thread. Only a login reloads the page, with no loading
     * dialog; a logout keeps the data already shown.
     */
    public void onEventMainThread(UserInfo2 event) {
        // 登录/退出 回调事件处理
        LogUtils.e("退登", "有回调");
        if (event.login) {
            getInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed before the reference is dropped.
        if (mShareBusiness!=null){
            mShareBusiness.removeListener();
            mShareBusiness = null;
        }

        EventBus.getDefault().unregister(this);
        // Child views are removed before the WebView is destroyed.
        if (webView!=null){
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
