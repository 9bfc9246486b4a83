/*
 * Shows the enrollment screen for the class whose id arrives as the "eid" intent extra.
 * loadSignInfo fetches the enrollment JSON; showSignInfo builds the two-tab pager on the first
 * successful load, and bindSignInfo fills the header, price and status on each successful load.
 * Tapping the buy bar checks the network and login, asks for confirmation, posts a payment request
 * and hands the returned prepay id to WxPayManager. EventBus messages for payment success (reload
 * on the next onResume) and for login (reload at once) keep the screen current. Sharing first
 * requests storage permissions, then passes the loaded data to ShareHelper.
 */
package com.torlelio.yydj.ui.classes;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.ClassSignInfo;
import com.torlelio.yydj.info.CoureWeixinInfo;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassSignupActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The order matches the fragments list built in setupTabs: the first tab gets body.content and
     * the second gets body.content1.
     */
    private String[] tabTitles = {"介绍", "课程"};
    private RecordPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private LinearLayout buyLayout;
    /**
     * Guards setupTabs, so a reload after payment or login only rebinds the header instead of
     * creating new fragments and a new adapter.
     */
    private boolean firstLoad = true;  //是否加载

    private ImageView backButton;  //返回按钮
    private TextView titleText;   //标题
    private ImageView shareButton;  //分享按钮

    //---顶部
    private ImageView classImage;   //班级图片
    private TextView courseName;   //课程名称
    private TextView classTime;     //开课时间
    private TextView priceText; //课程价格
    private TextView signStatusText;  //课程状态
    private RelativeLayout relativeContainer;

    private ClassSignInfo signInfo;   //课程报名的数据
    private NetworkUtil networkChecker;          //网络状态
    private LoadingDialog loadingDialog;   // 圈圈
    /**
     * A value of 0 means no stored login; it is re-read from SpUtils in loadSignInfo,
     * updateSignStatus and requestWechatPay, but buyCourse uses whatever value the field last
     * held.
     */
    private long uid;
    private String status;  //课程的状态
    /**
     * Set true by the payment-success event and reset to false after a successful reload; while
     * true, each onResume triggers another loadSignInfo.
     */
    private boolean paid;
    private int payStatus;
    private ShareHelper shareHelper;
    /**
     * Read from the intent on every load and reused in the request URL, the payment parameters and
     * the share link.
     */
    private String eid; //班级的ID
    private LinearLayout signupLayout;   //报名页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because loadSignInfo and its callbacks write to the
        // views found there; initData creates loadingDialog before loadSignInfo shows it.
        setContentView(R.layout.class_singup_activity);
        initViews();
        initData();
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadSignInfo();
    }

    //网络获取课程报名的数据
    private void loadSignInfo() {
        loadingDialog.show();
        // Re-reading uid on every load lets a login or logout since the last load change both the
        // URL and the buy-bar state.
        uid = SpUtils.getLong("uid", 0, this);
        eid = getIntent().
                getStringExtra("eid");
        String url;
        // A logged-out user gets a URL without the uid parameter; for example, eid "12" and uid
        // 345 give "...enlistInfo.htm?id=12&uid=345", while uid 0 gives "...?id=12".
        if (uid == 0) {
            url = "https://api.example/json/enlistInfo.htm?id=" + eid;
        } else {
            url = "https://api.example/json/enlistInfo.htm?id=" + eid + "&uid=" + uid;
        }
        LogUtils.log("eid===", eid + "");
        LogUtils.log("班级报名url",url);
        HttpUtils.get(this, url,new HttpUtils.HttpCallback(){
            @Override
            public void onSuccess(String json) {
                LogUtils.log("班级报名info",json);
                signInfo = JsonUtils.parseJsonToBean(json,ClassSignInfo.class);
                // Only a parsed response whose status is "1" renders the page; any other status
                // shows the server's msg. The dialog is dismissed on every success and error path.
                if (signInfo != null && signInfo.body != null) {
                    if(signInfo.status.equals("1")){
                        showSignInfo(signInfo);
                        // The signup area stays hidden until data has arrived, so an empty layout
                        // is never shown.
                        signupLayout.setVisibility(View.VISIBLE);
                        // Clearing paid here stops onResume from reloading again after the
                        // refreshed data is shown.
                        paid = false;
                    }else{
                        ToastUtils.show(ClassSignupActivity.this,signInfo.msg);
                    }
                } else {
                    LogUtils.log("班级报名", "JSON解析失败");
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("班级报名", ex.getMessage());
                ToastUtils.show(ClassSignupActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void showSignInfo(ClassSignInfo signInfo) {
        // Only the first body entry is used for the whole screen.
        ClassSignInfo.BodyBean body = signInfo.body.get(0);
        if (body != null) {
            if(firstLoad) {  //第一次加载的时候
                firstLoad =false;
                setupTabs(body); //加载Viewpager
            }
            bindSignInfo(signInfo);
        }
    }

    //显示报名的信息
    private void bindSignInfo(ClassSignInfo info) {
        ClassSignInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            updateSignStatus(body);
            bindClassImage(body);
            courseName.setText(""+body.ename);
            classTime.setText(""+body.zy);
            titleText.setText(body.ename);
        }
    }

    //是否报名
    private void updateSignStatus(ClassSignInfo.BodyBean body) {
        status = body.status;
        // The buy-bar click listener is attached only in the "1" branch, so for other statuses
        // tapping the price bar does nothing.
        if ("0".equals(status)) {
            priceText.setVisibility(View.GONE);
            signStatusText.setText("敬请期待");
        } else if("1".equals(status)){   //报名中
            uid = SpUtils.getLong("uid", 0, this);
            buyLayout.setOnClickListener(this);
            // A logged-out user sees only the price. For a logged-in user, payStatus 1 shows the
            // status text and price, 2 hides the price and shows a waiting message, and 3 hides
            // the whole buy bar; any other value leaves the views unchanged.
            if(uid == 0){
                priceText.setText("￥" + body.pirce);
            }else{
                payStatus = body.payStatus;
                switch (payStatus) {
                    case 1:
                        signStatusText.setText("报名中");
                        priceText.setText("￥" + body.pirce);
                        break;
                    case 2:
                        priceText.setVisibility(View.GONE);
                        signStatusText.setText("等待分班");
                        break;
                    case 3:
                        buyLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }else{
            priceText.setVisibility(View.GONE);
            signStatusText.setText("报名已截止");
        }
    }

    private void bindClassImage(ClassSignInfo.BodyBean body) {
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = classImage.getLayoutParams();
        layoutParams.width = width;
        // The banner is stretched to the full screen width at a 3:1 ratio; for example, a width of
        // 1080 px gives a height of 360 px.
        layoutParams.height = width * 1 / 3;
        classImage.setLayoutParams(layoutParams);
        ImageLoader.load(classImage, ""+body.img);
    }

    /**
     * Both tabs use the same fragment class and differ only in the "context" argument:
     * body.content goes to the first tab and body.content1 to the second.
     */
    private void setupTabs(ClassSignInfo.BodyBean body) {
        SinupIntroFragment infoFragment = new SinupIntroFragment();
        SinupIntroFragment coureseFragment = new SinupIntroFragment();

        Bundle args = new Bundle();
        args.putString("context", ""+body.content);

        Bundle args1 = new Bundle();
        args1.putString("context", ""+body.content1);

        infoFragment.setArguments(args);
        coureseFragment.setArguments(args1);

        fragments = new ArrayList<>();
        fragments.add(infoFragment);
        fragments.add(coureseFragment);
        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    private void initViews() {
        // Registration must happen before any post, so that payment and login events reach the
        // onEventMainThread methods; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        shareHelper = new ShareHelper();
        shareHelper.init(ClassSignupActivity.this);

        tabLayout = (TabLayout) findViewById(R.id.class_tab);
        viewPager = (ViewPager) findViewById(R.id.class_viewpager);
        buyLayout = (LinearLayout) findViewById(R.id.rl_buy_course);

        backButton = (ImageView) findViewById(R.id.im_fanhui);
        shareButton = (ImageView) findViewById(R.id.im_share);
        shareButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);

        courseName = (TextView) findViewById(R.id.id_tv_coursename);
        classTime = (TextView) findViewById(R.id.id_tv_classtime);
        classImage = (ImageView) findViewById(R.id.id_iv_class);
        priceText = (TextView) findViewById(R.id.id_tv_price);
        signStatusText = (TextView) findViewById(R.id.id_tv_sign_status);
        signupLayout = (LinearLayout) findViewById(R.id.id_ll_classsignup);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui:  //返回
                finish();
                break;
            case R.id.rl_buy_course:  //价格栏购买训练个按钮
                buyCourse();
                break;
            case R.id.im_share:  //分享
                // Sharing starts only after Acp grants both storage permissions; a denial is only
                // logged and nothing is shared.
                Acp.getInstance(ClassSignupActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // signInfo may still be null if the load has not finished;
                                // shareClass checks for that before using it.
                                shareClass(signInfo); //接收到权限
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtils.log("msg", "设备权限没拿到");
                            }
                        });
                break;
        }
    }

    private void buyCourse() {
        // Checks the network first, then login; a logged-out tap opens LoginActivity, and the
        // UserInfo2 login event later reloads the page.
        networkChecker = NetworkUtil.getInstance();
        if(!networkChecker.isNetworkConnected(ClassSignupActivity.this)){
            ToastUtils.show(ClassSignupActivity.this,"网络不通");
        }else{
            if(uid ==0){  //如果没有登录，先登录
                startActivity(new Intent(ClassSignupActivity.this, LoginActivity.class));
            }else{  //用户存在
                showBuyDialog("您是否要购买课程");
            }
        }
    }

    public void showBuyDialog(String msg){
        // Confirm shows a toast if WeChat is not installed and otherwise starts the payment
        // request; the dialog is dismissed in both cases.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, msg);
        dialog.show();
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isWeixinInstalled()){
                    ToastUtils.show(ClassSignupActivity.this,"请先安装微信");
                }else{
                    requestWechatPay();
                }
                dialog.dismiss();
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //请求微信支付
    private void requestWechatPay() {
        // The request posts eid, the freshly read uid, the listed price, payType "1" and an empty
        // code. On success the loading dialog stays up until launchWeixinPay dismisses it.
        ClassSignInfo.BodyBean body = signInfo.body.get(0);
        if(body !=null) {
            uid = SpUtils.getLong("uid", 0, this);
            loadingDialog.show();
            LogUtils.log("课程微信支付 url===", "https://api.example/json/pay_enlist.htm");
            Map<String, String> params = new HashMap<String, String>();
            params.put("eid", eid + "");
            params.put("uid", uid + "");
            params.put("price", body.pirce + "");
            params.put("payType", "1");
            params.put("code","");

            HttpUtils.request(ClassSignupActivity.this, "https://api.example/json/pay_enlist.htm",params ,
                    new HttpUtils.HttpCallback(){
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.log("课程微信支付 info ===", json);
                        CoureWeixinInfo weixininfo = JsonUtils.parseJsonToBean(json,CoureWeixinInfo.class);
                        // A non-empty body is required because launchWeixinPay reads
                        // body.get(0).prepay_id.
                        if (weixininfo != null && weixininfo.body != null && weixininfo.body.size()>0) {
                            if(weixininfo.status.equals("1")){
                                launchWeixinPay(weixininfo);
                            }else{
                                ToastUtils.show(ClassSignupActivity.this, "" + weixininfo.msg);
                                loadingDialog.dismiss();
                            }
                        } else {
                            LogUtils.log( "Json解析失败");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Exception ex, String msg) {
                        LogUtils.log("课程微信支付", ex.getMessage());
                        ToastUtils.show(ClassSignupActivity.this, msg);
                        loadingDialog.dismiss();
                    }
            });
        }
    }

    private void launchWeixinPay(CoureWeixinInfo weixininfo) {
        // The manager is initialised with this activity before pay is called with the prepay id.
        WxPayManager.getInstance().init(ClassSignupActivity.this);
        WxPayManager.getInstance().pay(weixininfo.body.get(0).prepay_id);
        loadingDialog.dismiss();
    }

    //判断是否安装微信
    private boolean isWeixinInstalled() {
        // Asks the UMeng share SDK whether the WeChat app is present, so the payment is not
        // attempted without it.
        return UMShareAPI.get(ClassSignupActivity.this).isInstall(ClassSignupActivity.this, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 有新的数据到来
     */
    public void onEventMainThread(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            String msg = event.getMsg();
            if ("支付成功".equals(msg)) { //支付成功的到来
                paid = true;
                MainActivity.lastValue = "";
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(paid) {
            loadSignInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so that the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    //分享课程
    private void shareClass(ClassSignInfo signInfo) {
        // The share link is body.shareUrl followed by "?id=" and eid; for example, a shareUrl of
        // ".../c.htm" with eid "12" gives ".../c.htm?id=12". The title, text and image come from
        // ename, zy and img.
        if (!NetworkUtil.getInstance().isNetworkConnected(ClassSignupActivity.this)) {
            ToastUtils.show(ClassSignupActivity.this, "网络不给力");
            LogUtils.log("msg", "分享没网");
        } else if (signInfo != null && signInfo.body != null && !signInfo.body.isEmpty()) {
            ClassSignInfo.BodyBean body = signInfo.body.get(0);
            if (body != null) {
                shareHelper.setCallback(new ShareHelper.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        LogUtils.log("回调", "分享成功的回调");
                    }
                });
                shareHelper.setShareContent(""+body.ename,  ""+body.zy, body.shareUrl + "?id=" +eid ,
                        ""+ body.img);
                shareHelper.share();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   //回调分享信息
        // Forwarding the result lets UMShareAPI finish the share and fire the ShareHelper
        // callback.
        if (shareHelper != null) {
            UMShareAPI.get(ClassSignupActivity.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only a login event reloads the page, which refreshes uid and the buy-bar state; any other
     * UserInfo2 event is only logged.
     */
    public void onEventMainThread(UserInfo2 info) {
        LogUtils.log("退登", "有回调");
        if(info.login){  //登录的时候加载
            loadSignInfo();
        }
    }
}
