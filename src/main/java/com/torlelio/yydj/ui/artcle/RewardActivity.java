/*
 * Lets a reader tip an article's author. It shows the author from the launching Intent, lets the
 * user pick one of six fixed amounts and a payment channel, then asks the server for an order and
 * passes it to the Alipay or WeChat pay manager. onCreate must run initViews before initListeners,
 * because every listener is attached to a view looked up there. The fields amount and payType are
 * written by the click handlers and read when the confirm button builds its request. After a
 * confirmed payment, reportReward tells the server and shows the tipper's rank in a dialog; it is
 * reached from the Alipay result callback, or from onResume when MainActivity.lastValue holds the
 * success text.
 */
package com.torlelio.yydj.ui.artcle;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.business.PaySdkHelper;
import com.torlelio.yydj.business.RewardOrderHelper;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.AlipayManager;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.Aliinfo;
import com.torlelio.yydj.info.RewardInfo;
import com.torlelio.yydj.info.RewardedInfo;
import com.torlelio.yydj.info.alipayResult.Body;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.RewardRankDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 打赏Activity
 */
public class RewardActivity extends BaseActivity {
    /** 布局绑定 **/
    private ImageView amountOption1;
    private ImageView amountOption2;
    private ImageView amountOption3;
    private ImageView amountOption4;
    private ImageView amountOption5;
    private ImageView amountOption6;
    private ImageView wechatCheckView;
    private ImageView alipayCheckView;
    private RelativeLayout wechatPayLayout;
    private RelativeLayout alipayLayout;
    private TextView confirmButton;
    private ImageView backButton;
    /**
     * The two payment channels; the confirm handler picks both the endpoint and the response bean
     * type from this value.
     */
    enum Paytype {alipay, wechatpay;}
    /**
     * Defaults to WeChat so confirm works before either pay row is tapped; the pay-row listener
     * changes it together with the two check images, so the images and this field stay in step.
     */
    private Paytype payType = Paytype.wechatpay;
    /**
     * Sent as-is in the order URL; initViews sets it to 100 and the six option handlers set it to
     * 100, 500, 1000, 2000, 5000 or 10000. The Alipay body price is amount / 100, so 2000 gives
     * 20; every option divides exactly.
     */
    private int amount;
    private EditText contentEdit;

    /**
     * 打赏文章相关数据
     **/
    private String articleId;
    private String authorId;
    private String portraitUrl;
    private String authorName;
    private String overview;
    ImageView avatarView;
    TextView nameView;
    TextView overviewView;

    /**
     * Each successful report appends the server's users to this list before it is handed to the
     * rank dialog; nothing clears it, so a second report on the same screen appends again.
     */
    private ArrayList<String> rewarderNames = new ArrayList<String>();
    /**
     * Created while the activity is constructed on the main thread, so the delayed dismiss
     * runnables posted to it run on the UI thread.
     */
    Handler handler = new Handler();


    private RewardOrderHelper rewardOrderHelper;
    /**
     * Shown and made non-cancelable on confirm; it is dismissed on a network error, when WeChat is
     * missing, or one second after any successful response.
     */
    private LoadingDialog progressDialog;

    private PaySdkHelper paySdkHelper;
    /**
     * Read from SpUtils under "uid" with 0 passed as the default; 0 makes reportReward leave the
     * uid parameter off.
     */
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward2);

        // Registered with ActivityUtils here; the back button and onBackPressed make the matching
        // removeActivity call.
        ActivityUtils.addActivity(this);

        // LoadingDialog.getLoading is only called when no dialog is held yet.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.getLoading(this);
        }
        // initViews also reads the Intent extras and sets amount and userId, so the listeners must
        // be attached after it.
        initViews();
        initListeners();
    }

    private void initListeners() {
        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityUtils is told of the finish right after finish(), pairing with
                // addActivity in onCreate.
                finish();
                ActivityUtils.removeActivity(RewardActivity.this);
            }
        });
        //选中支付方式
        OnClickListener paywayOnclickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pay rows share this listener; the clicked row's id decides the channel, and
                // any other id changes nothing.
                switch (v.getId()) {
                    case R.id.confirmorder_alipay:
                        payType = Paytype.alipay;
                        wechatCheckView
                                .setImageResource(R.drawable.dashang_weixuanzhong3x);
                        alipayCheckView
                                .setImageResource(R.drawable.dashang_xuanzhong3x);
                        break;
                    case R.id.confirmorder_wechatpay:
                        payType = Paytype.wechatpay;
                        wechatCheckView
                                .setImageResource(R.drawable.dashang_xuanzhong3x);
                        alipayCheckView
                                .setImageResource(R.drawable.dashang_weixuanzhong3x);
                        break;
                }
            }
        };
        alipayLayout.setOnClickListener(paywayOnclickListener);
        wechatPayLayout.setOnClickListener(paywayOnclickListener);

        //提交打赏
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown before the request starts and cannot be cancelled, which
                // keeps the user from tapping confirm again while a request is running.
                progressDialog.show();
                progressDialog.setCancelable(false);

                // The order request carries uid, articleId and amount; only the endpoint path
                // differs between the two channels.
                String url = payType == Paytype.alipay ? "https://api.nutrition-app.example/json/contribute/alipay.htm?uid=" + userId + "&articleId=" + articleId + "&amount=" + amount
                        : "https://api.nutrition-app.example/json/contribute/weixinpay.htm?uid=" + userId + "&articleId=" + articleId + "&amount=" + amount;
                // Only spaces are encoded, so an articleId of "a b" is sent as "a%20b" and every
                // other character goes through unchanged.
                url = url.replace(" ", "%20");

                HttpUtils.get(RewardActivity.this, url, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        // payType is read again when the response arrives, so the row selected at
                        // that moment decides how t is parsed.
                        if (payType == Paytype.alipay) {
                            Aliinfo alipayResponseInfo = JsonUtils.parseJsonToBean(t, Aliinfo.class);
                            // Only status "1" starts a payment; the trade number, timeout value
                            // and notify URL are all taken from the first element of body, so that
                            // list must hold at least one entry.
                            if (alipayResponseInfo != null && alipayResponseInfo.status.equals("1")) {
                                Body body = new Body();
                                body.setInfo("打赏-价格");
                                body.setIt_b_pay(alipayResponseInfo.body.get(0).it_b_pay);
                                body.setOrder_no(alipayResponseInfo.body.get(0).out_trade_no);
                                body.setGoodsName("营养到家-打赏");
                                body.className = "le";
                                body.notify_url = alipayResponseInfo.body.get(0).notify_url;
                                // With amount 500 the price passed to Alipay is 5.
                                body.setPrice(amount / 100);

                                // The manager is initialised with this activity and a tag before
                                // pay is called.
                                AlipayManager.getInstance().init(RewardActivity.this, "RewardActivity");
                                AlipayManager.getInstance().pay(body);
                                // Only the result string "9000" triggers reportReward; every other
                                // result is ignored, and null is returned either way.
                                AlipayManager.getInstance().setPayCallback(new AlipayManager.PayCallback() {

                                    @Override
                                    public String onResult(String result) {
                                        if ("9000".equals(result)) {
                                            reportReward();
                                            return null;
                                        } else {
                                            return null;
                                        }
                                    }
                                });
                            }
                            // The dismissal is scheduled whether or not status was "1", so a
                            // refused order still closes the dialog after one second.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // 隐藏全屏提示框
                                    progressDialog.dismiss();
                                }
                            }, 1000);
                        } else {
                            // The WeChat order is parsed as RewardInfo, and its first body element
                            // supplies the prepay_id handed to WxPayManager.
                            RewardInfo rewardResponseInfo = JsonUtils.parseJsonToBean(t, RewardInfo.class);
                            if (rewardResponseInfo != null) {
                                if (rewardResponseInfo.status.equals("1")) {
                                    // This returns before the delayed dismiss is scheduled, so the
                                    // dialog is dismissed here when WeChat is absent.
                                    if (!isWeixinInstalled()) {
                                        ToastUtils.show(RewardActivity.this, "请安装微信");
                                        progressDialog.dismiss();
                                        return;
                                    }
                                    WxPayManager.getInstance().init(RewardActivity.this);
                                    // No result callback is registered on this branch; onResume's
                                    // check of MainActivity.lastValue is the other route into
                                    // reportReward.
                                    WxPayManager.getInstance().pay(rewardResponseInfo.body.get(0).prepay_id);
                                } else {
                                    // A status other than "1" shows the server's msg as a toast
                                    // and starts no payment.
                                    ToastUtils.show(RewardActivity.this, rewardResponseInfo.msg);
                                }
                            }
                            // As on the Alipay branch, the dialog closes one second after any
                            // parsed or unparsed response, except when WeChat is missing.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // 隐藏全屏提示框
                                    progressDialog.dismiss();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onError(Exception e, String s) {
                        // A tip is shown on a network error. The dialog opened above is
                        // dismissed on this path.
                        ToastUtils.show(RewardActivity.this, s);
                        progressDialog.dismiss();
                    }
                });
            }

        });
        //选择打赏金额
        amountOption1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                amountOption1
                        .setImageResource(R.drawable.dashang_1xuanzhong3x);
                amountOption2
                        .setImageResource(R.drawable.dashang_5qiandai3x);
                amountOption3
                        .setImageResource(R.drawable.dashang_10qiandai3x);
                amountOption4
                        .setImageResource(R.drawable.dashang_20qiandai3x);
                amountOption5
                        .setImageResource(R.drawable.dashang_50qiandai3x);
                amountOption6
                        .setImageResource(R.drawable.dashang_100weixuanzhong3x);
                // Each option handler sets all six images, marking its own with the selected
                // drawable and the rest with the unselected ones, so exactly one option looks
                // chosen; this one sets amount to 100.
                amount = 100;
            }
        });
        amountOption2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                amountOption1
                        .setImageResource(R.drawable.dashang_1qiandai3x);
                amountOption2
                        .setImageResource(R.drawable.dashang_5xuanzhong3x);
                amountOption3
                        .setImageResource(R.drawable.dashang_10qiandai3x);
                amountOption4
                        .setImageResource(R.drawable.dashang_20qiandai3x);
                amountOption5
                        .setImageResource(R.drawable.dashang_50qiandai3x);
                amountOption6
                        .setImageResource(R.drawable.dashang_100weixuanzhong3x);
                amount = 500;
            }
        });
        amountOption3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                amountOption1
                        .setImageResource(R.drawable.dashang_1qiandai3x);
                amountOption2
                        .setImageResource(R.drawable.dashang_5qiandai3x);
                amountOption3
                        .setImageResource(R.drawable.dashang_10xuanzhong3x);
                amountOption4
                        .setImageResource(R.drawable.dashang_20qiandai3x);
                amountOption5
                        .setImageResource(R.drawable.dashang_50qiandai3x);
                amountOption6
                        .setImageResource(R.drawable.dashang_100weixuanzhong3x);
                amount = 1000;
            }
        });
        amountOption4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                amountOption1
                        .setImageResource(R.drawable.dashang_1qiandai3x);
                amountOption2
                        .setImageResource(R.drawable.dashang_5qiandai3x);
                amountOption3
                        .setImageResource(R.drawable.dashang_10qiandai3x);
                amountOption4
                        .setImageResource(R.drawable.dashang_20xuanzhong3x);
                amountOption5
                        .setImageResource(R.drawable.dashang_50qiandai3x);
                amountOption6
                        .setImageResource(R.drawable.dashang_100weixuanzhong3x);
                amount = 2000;
            }
        });
        amountOption5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                amountOption1
                        .setImageResource(R.drawable.dashang_1qiandai3x);
                amountOption2
                        .setImageResource(R.drawable.dashang_5qiandai3x);
                amountOption3
                        .setImageResource(R.drawable.dashang_10qiandai3x);
                amountOption4
                        .setImageResource(R.drawable.dashang_20qiandai3x);
                amountOption5
                        .setImageResource(R.drawable.dashang_50xuanzhong3x);
                amountOption6
                        .setImageResource(R.drawable.dashang_100weixuanzhong3x);
                amount = 5000;
            }
        });
        amountOption6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                amountOption1
                        .setImageResource(R.drawable.dashang_1qiandai3x);
                amountOption2
                        .setImageResource(R.drawable.dashang_5qiandai3x);
                amountOption3
                        .setImageResource(R.drawable.dashang_10qiandai3x);
                amountOption4
                        .setImageResource(R.drawable.dashang_20qiandai3x);
                amountOption5
                        .setImageResource(R.drawable.dashang_50qiandai3x);
                amountOption6
                        .setImageResource(R.drawable.dashang_100xuanzhong3x);
                // The largest option sets amount to 10000, which gives an Alipay price of 100.
                amount = 10000;
            }
        });

    }

    private void initViews() {
        // Concatenating with "" turns a missing extra into the text "null" instead of a null
        // reference, so later string use and the URLs never get null.
        articleId = ""+getIntent().getStringExtra("articleId");
        authorId = ""+getIntent().getStringExtra("authorId");
        portraitUrl = ""+getIntent().getStringExtra("portrait");
        authorName = ""+getIntent().getStringExtra("name");
        overview = ""+getIntent().getStringExtra("overview");
        avatarView = (ImageView) findViewById(R.id.touxiang);
        nameView = (TextView) findViewById(R.id.name);
        overviewView = (TextView) findViewById(R.id.jianjie);
        // The avatar, name and overview are filled in from the extras as soon as their views are
        // found.
        ImageLoader.load(avatarView,portraitUrl);
        nameView.setText(authorName);
        overviewView.setText(overview);
        paySdkHelper = new PaySdkHelper();
        rewardOrderHelper = new RewardOrderHelper();

        backButton = (ImageView) findViewById(R.id.im_fanhui);
        confirmButton = (TextView) findViewById(R.id.reward_ok);

        amountOption1 = (ImageView) findViewById(R.id.money1);
        amountOption2 = (ImageView) findViewById(R.id.money2);
        amountOption3 = (ImageView) findViewById(R.id.money3);
        amountOption4 = (ImageView) findViewById(R.id.money4);
        amountOption5 = (ImageView) findViewById(R.id.money5);
        amountOption6 = (ImageView) findViewById(R.id.money6);
        wechatCheckView = (ImageView) findViewById(R.id.wechatpay_check);
        alipayCheckView = (ImageView) findViewById(R.id.alipay_check);
        contentEdit = (EditText) findViewById(R.id.ed_Content);

        wechatPayLayout = (RelativeLayout) findViewById(R.id.confirmorder_wechatpay);
        alipayLayout = (RelativeLayout) findViewById(R.id.confirmorder_alipay);

        // Starting at 100 matches the first option, so confirm has a valid amount even if no
        // option is tapped.
        amount = 100;
        // userId is read once here; it is not refreshed if the stored uid changes while this
        // screen is open.
        userId = SpUtils.getLong("uid", 0, this);
    }

    private void reportReward() {
        // The report URL uses the query key artcleId and adds uid only when userId is non-zero,
        // e.g. userId 0 sends the article id alone.
        String url = (this.userId == 0)
                ? "https://api.nutrition-app.example/json/contribute/dsReport.htm?artcleId=" + articleId
                : "https://api.nutrition-app.example/json/contribute/dsReport.htm?artcleId=" + articleId + "&uid=" + userId;

        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String t) {
                RewardedInfo rewardedInfo = JsonUtils.parseJsonToBean(t, RewardedInfo.class);
                if (rewardedInfo != null) {
                    // Any status other than "0" counts as success here; the users list and orderNo
                    // both come from the first body element.
                    if (!rewardedInfo.status.equals("0")) {
                        rewarderNames.addAll(rewardedInfo.body.get(0).users);
                        // The message embeds orderNo, so an orderNo of 12 gives "你是第12位打赏的人"; the
                        // dialog shows rewarderNames below it.
                        final RewardRankDialog rewardRankDialog = new RewardRankDialog(RewardActivity.this, "你是第" + rewardedInfo.body.get(0).orderNo + "位打赏的人", rewarderNames);
                        rewardRankDialog.show();
                        // closeView is the dialog's own close control and only dismisses the
                        // dialog; the activity stays open.
                        rewardRankDialog.closeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rewardRankDialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.show(RewardActivity.this, rewardedInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String s) {
                // A failed report only shows the error text; the payment itself is not retried or
                // undone.
                ToastUtils.show(RewardActivity.this, s);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("打赏onResume", "打赏=" + MainActivity.lastValue);
        // MainActivity.lastValue is a shared static string; clearing it after reporting means a
        // later onResume does not report the same payment twice.
        if (MainActivity.lastValue.equals("支付成功")) {
            reportReward();
            MainActivity.lastValue = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called and ActivityUtils is told to drop this
        // activity, matching the back button's handler.
        super.onBackPressed();
        // finish() is called again after super.onBackPressed(), and ActivityUtils is notified so
        // its record stays in step with addActivity.
        finish();
        ActivityUtils.removeActivity(this);
    }

    /**
     * 是否已安装微信
     */
    private boolean isWeixinInstalled() {
        // UMShareAPI checks whether WeChat is installed; the WeChat pay branch stops with a toast
        // when this returns false.
        UMShareAPI shareAPI = UMShareAPI.get(this);
        return shareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
    }
}
