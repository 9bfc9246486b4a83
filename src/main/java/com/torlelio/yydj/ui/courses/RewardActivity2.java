/*
 * Lets the user pick one of six fixed reward amounts and a payment channel, then requests an order
 * from the server and passes it to the Alipay or WeChat payment manager. The click listeners write
 * amount and payType, and the pay button reads both when it is pressed. The loading dialog shown
 * on that press is closed in one of three places: the Alipay result callback, a server refusal in
 * the WeChat branch, or onEventMainThread when a FirstEvent is posted. onCreate registers with
 * EventBus so events can arrive, and onDestroy unregisters.
 */
package com.torlelio.yydj.ui.courses;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.business.PaySdkHelper;
import com.torlelio.yydj.business.RewardOrderHelper;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.AlipayManager;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.Aliinfo;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.RewardInfo;
import com.torlelio.yydj.info.alipayResult.Body;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RewardActivity2 extends BaseActivity {

	private RewardOrderHelper requestHelper;
	private PaySdkHelper payHelper;
	/**
	 * Defaults to WeChat, so paying without tapping either payment row uses the WeChat endpoint
	 * and manager.
	 */
	private Paytype payType = Paytype.wechatpay;
	private ArrayList<String> unusedList = new ArrayList<String>();
	private LoadingDialog loadingDialog;
	private String unusedText;
	private EditText contentEdit;
	private String lid;
	private String uid;
	Handler handler = new Handler();
	/**
	 * Holds 100 times the price given to Alipay: the presets store 100, 500, 1000, 2000, 5000 and
	 * 10000.
	 */
	private int amount;// 要打赏的金额
	TextView nameView, introView;
	ImageView avatarView;
	private RelativeLayout wechatLayout, alipayLayout;
	private ImageView wechatCheck, alipayCheck;
	private ImageView money1Button, money2Button, money3Button,
			money4Button, money5Button, money6Button;
	private ImageView backButton;
	private TextView rewardOkButton;
	/**
	 * Chooses which order URL is requested and which response bean and payment manager handle the
	 * reply.
	 */
	enum Paytype {
		alipay, wechatpay
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward2);
		ActivityUtils.addActivity(this);
		// Subscribes this activity so onEventMainThread receives FirstEvent posts; onDestroy
		// balances it with unregister.
		EventBus.getDefault().register(this);
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getLoading(this);
		}
		initViews();
		// initViews must run first, because every listener dereferences the views it looks up.
		setListeners();
	}

	private void setListeners() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Each exit path pairs finish with removeActivity, matching addActivity in
				// onCreate.
				ActivityUtils.removeActivity(RewardActivity2.this);
			}
		});
		alipayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both check images are set on every tap, so only one row ever shows the chosen
				// drawable.
				payType = Paytype.alipay;
				wechatCheck.setImageResource(R.drawable.dashang_weixuanzhong3x);
				alipayCheck.setImageResource(R.drawable.dashang_xuanzhong3x);
			}
		});
		wechatLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = Paytype.wechatpay;
				wechatCheck.setImageResource(R.drawable.dashang_xuanzhong3x);
				alipayCheck.setImageResource(R.drawable.dashang_weixuanzhong3x);
			}
		});
		rewardOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 立即支付
				loadingDialog.show();
				// Once cancel is disabled, only code can close the dialog.
				loadingDialog.setCancelable(false);
				String url;
				// Both endpoints receive the same three parameters; only the response bean parsed
				// afterwards differs.
				if (payType == Paytype.alipay) {
					url = "https://app.service.example/json/lesson/alipay.htm";
				} else {
					url = "https://app.service.example/json/lesson/weixinpay.htm";
				}
				Map<String, String> params = new HashMap<String, String>();
				// Sent as the stored value, for example "500" for the second preset, not divided
				// by 100.
				params.put("amount", amount+"");
				params.put("lid", lid);
				params.put("uId", uid);
			LogUtils.debug("打赏url",url);
				LogUtils.debug("amount",amount+"");
				LogUtils.debug("lid",lid+"");
				LogUtils.debug("uId",uid+"");

				HttpUtils.request(RewardActivity2.this, url, params,
						new HttpUtils.HttpCallback() {

					
							@Override
							public void onSuccess(String result) {
								LogUtils.debug("打赏result==", result+"8");
								// payType is read again when the response arrives, so it takes
								// whatever row is chosen at that moment.
								if (payType == Paytype.alipay) {
									Aliinfo parse = JsonUtils.parseJsonToBean(result, Aliinfo.class);
									if (parse != null) {
										// Only status "1" starts the payment; the first element of
										// body supplies the timeout, trade number and notify URL.
										if (parse.status.equals("1")) {
											Body body = new Body();
											body.setInfo("打赏-价格");
											body.setIt_b_pay(parse.body.get(0).it_b_pay);
											body.setOrder_no(parse.body.get(0).out_trade_no);
											body.setGoodsName("健康小站-打赏");
											body.className = "le";
											body.notify_url = parse.body.get(0).notify_url;
											// Integer division: amount 500 gives price 5, and
											// every preset is a multiple of 100, so no remainder
											// is dropped.
											body.setPrice(amount/100);
											// The singleton is initialised with this activity and
											// a tag before pay, and the result callback is
											// attached after pay.
											AlipayManager.getInstance().init(RewardActivity2.this, "RewardActivity");
											AlipayManager.getInstance().pay(body);
											AlipayManager.getInstance().setPayCallback(new AlipayManager.PayCallback() {
												@Override
												public String onResult(String status) {
													// Only "9000" shows the success toast and closes the
													// screen; any other status just dismisses the dialog
													// and leaves the form open.
													if ("9000".equals(status)) {
														ToastUtils.show(getApplicationContext(), "打赏成功");
														finish();
														ActivityUtils.removeActivity(RewardActivity2.this);
													}
													loadingDialog.dismiss();
													return null;
												}
											});
										}
									}
								} else {
									RewardInfo parse = JsonUtils.parseJsonToBean(result, RewardInfo.class);
									if (parse != null) {
										if (parse.status.equals("1")) {
											WxPayManager.getInstance().init(RewardActivity2.this);
											// No result is handled here; the dialog stays up until
											// onEventMainThread dismisses it.
											WxPayManager.getInstance().pay(parse.body.get(0).prepay_id);
										} else {
											loadingDialog.dismiss();
											ToastUtils.showL(RewardActivity2.this,parse.msg);
										}
									}
								}
							}

							@Override
							public void onError(Exception e, String msg) {
								ToastUtils.show(RewardActivity2.this,msg);
							}
						});
			}
		});
		// Each preset sets all six images so that only the pressed button shows its own variant,
		// then stores its amount; this one stores 100.
		money1Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				money1Button.setImageResource(R.drawable.dashang_1xuanzhong3x);
				money2Button.setImageResource(R.drawable.dashang_5qiandai3x);
				money3Button.setImageResource(R.drawable.dashang_10qiandai3x);
				money4Button.setImageResource(R.drawable.dashang_20qiandai3x);
				money5Button.setImageResource(R.drawable.dashang_50qiandai3x);
				money6Button.setImageResource(R.drawable.dashang_100weixuanzhong3x);
				amount = 100;
			}
		});
		money2Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				money1Button.setImageResource(R.drawable.dashang_1qiandai3x);
				money2Button.setImageResource(R.drawable.dashang_5xuanzhong3x);
				money3Button.setImageResource(R.drawable.dashang_10qiandai3x);
				money4Button.setImageResource(R.drawable.dashang_20qiandai3x);
				money5Button.setImageResource(R.drawable.dashang_50qiandai3x);
				money6Button.setImageResource(R.drawable.dashang_100weixuanzhong3x);
				amount = 500;
			}
		});
		money3Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				money1Button.setImageResource(R.drawable.dashang_1qiandai3x);
				money2Button.setImageResource(R.drawable.dashang_5qiandai3x);
				money3Button.setImageResource(R.drawable.dashang_10xuanzhong3x);
				money4Button.setImageResource(R.drawable.dashang_20qiandai3x);
				money5Button.setImageResource(R.drawable.dashang_50qiandai3x);
				money6Button.setImageResource(R.drawable.dashang_100weixuanzhong3x);
				amount = 1000;
			}
		});
		money4Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				money1Button.setImageResource(R.drawable.dashang_1qiandai3x);
				money2Button.setImageResource(R.drawable.dashang_5qiandai3x);
				money3Button.setImageResource(R.drawable.dashang_10qiandai3x);
				money4Button.setImageResource(R.drawable.dashang_20xuanzhong3x);
				money5Button.setImageResource(R.drawable.dashang_50qiandai3x);
				money6Button.setImageResource(R.drawable.dashang_100weixuanzhong3x);
				amount = 2000;
			}
		});
		money5Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				money1Button.setImageResource(R.drawable.dashang_1qiandai3x);
				money2Button.setImageResource(R.drawable.dashang_5qiandai3x);
				money3Button.setImageResource(R.drawable.dashang_10qiandai3x);
				money4Button.setImageResource(R.drawable.dashang_20qiandai3x);
				money5Button.setImageResource(R.drawable.dashang_50xuanzhong3x);
				money6Button.setImageResource(R.drawable.dashang_100weixuanzhong3x);
				amount = 5000;
			}
		});
		money6Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				money1Button.setImageResource(R.drawable.dashang_1qiandai3x);
				money2Button.setImageResource(R.drawable.dashang_5qiandai3x);
				money3Button.setImageResource(R.drawable.dashang_10qiandai3x);
				money4Button.setImageResource(R.drawable.dashang_20qiandai3x);
				money5Button.setImageResource(R.drawable.dashang_50qiandai3x);
				money6Button.setImageResource(R.drawable.dashang_100xuanzhong3x);
				amount = 10000;
			}
		});
	}

	/**
	 * Reads the lid and uid extras, which become order parameters, and looks up every view the
	 * listeners use.
	 */
	private void initViews() {
		lid = getIntent().getStringExtra("lid");
		uid = getIntent().getStringExtra("uid");
		LogUtils.debug("赏lid",lid);
		LogUtils.debug("赏uid",uid);
		avatarView = (ImageView) findViewById(R.id.touxiang);
		nameView = (TextView) findViewById(R.id.name);
		introView = (TextView) findViewById(R.id.jianjie);
		payHelper = new PaySdkHelper();
		requestHelper = new RewardOrderHelper();
		backButton = (ImageView) findViewById(R.id.im_fanhui);
		rewardOkButton = (TextView) findViewById(R.id.reward_ok);
		money1Button  = (ImageView) findViewById(R.id.money1);
		money2Button  = (ImageView) findViewById(R.id.money2);
		money3Button  = (ImageView) findViewById(R.id.money3);
		money4Button = (ImageView) findViewById(R.id.money4);
		money5Button = (ImageView) findViewById(R.id.money5);
		money6Button = (ImageView) findViewById(R.id.money6);
		wechatCheck = (ImageView) findViewById(R.id.wechatpay_check);
		alipayCheck = (ImageView) findViewById(R.id.alipay_check);
		contentEdit = (EditText) findViewById(R.id.ed_Content);
		wechatLayout = (RelativeLayout) findViewById(R.id.confirmorder_wechatpay);
		alipayLayout = (RelativeLayout) findViewById(R.id.confirmorder_alipay);
		// Matches the first preset, so paying without tapping an amount sends 100.
		amount =100;
	}
	/**
	 * EventBus calls this on the main thread for every posted FirstEvent. It always dismisses the
	 * dialog first; only the exact message "支付成功" shows the toast and closes the screen, while an
	 * empty or different message leaves the form open.
	 */
	public void onEventMainThread(FirstEvent event) {
		loadingDialog.dismiss();
		if (TextUtils.isEmpty(event.getMsg())) {
			return;
		}
		String msg = event.getMsg();
		if ("支付成功".equals(msg)) {
			ToastUtils.show(getApplicationContext(), "打赏成功");
			finish();
			ActivityUtils.removeActivity(RewardActivity2.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the activity is gone.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Removes this activity from ActivityUtils, just as the back button does.
		ActivityUtils.removeActivity(this);
	}
}
