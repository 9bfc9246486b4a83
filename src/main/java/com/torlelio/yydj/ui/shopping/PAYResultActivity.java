/*
 * Shows the result of a payment for the order id passed in the Intent. It fetches and displays the
 * order summary, then asks the server whether a quiz question is attached and, if so, shows an
 * answer icon. Answering calls a check service: a right answer opens a reward dialog and keeps the
 * returned qlId, while a wrong one shows a tip dialog. A later EventBus event with message
 * "guakali" reveals the reward dialog's share parts and claims points with that qlId, hiding the
 * icon on success. One loading dialog is shown before each request and dismissed in the callback
 * that ends it.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.AerifyAnswerINfo;
import com.torlelio.yydj.info.EventGuaGuale;
import com.torlelio.yydj.info.OrderDescriptionInfo2;
import com.torlelio.yydj.info.QuestionInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.order.OrderDescriptionActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.utils.AnswerDialog;
import com.torlelio.yydj.utils.AnswerDialog2;
import com.torlelio.yydj.utils.AnswerDialog3;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

public class PAYResultActivity extends BaseActivity {

	private int load = 0;
	private ImageView im_fanhui;
	private Button btn_order;
	private Button btn_home;
	private TextView tv_Overall_title;
	// 问答弹出框
	private ImageView im_answer;
	AnswerDialog2 dialog2;
	AnswerDialog3 dialog3;
	private TextView tv_order_num;
	private TextView tv_address;
	private TextView tv_phone_num;
	private TextView tv_money;
	private LinearLayout ll_info;
	LoadingDialog loadingDialog;
	/**
	 * Share helper set up in initView; it is also needed in onActivityResult for SSO callbacks and
	 * released in onDestroy.
	 */
	private ShareBusiness mShareBusiness;
	private String order_id;
	/**
	 * Id returned by a correct answer in verify; it stays empty until then and is sent with the
	 * points request in guaguaHttp.
	 */
	String qlId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// Registration lets onEventMainThread receive events; onDestroy unregisters to match.
		EventBus.getDefault().register(this);
		loadingDialog = LoadingDialog.getLoading(this);
		initView();
		initHttp1();

		// The order and home buttons get listeners only when an order id arrived; otherwise
		// tapping them does nothing.
		if (!TextUtils.isEmpty(order_id)) {
			variousClick();
		}

	}

	/**
	 * @Description:支付成功后，查询订单详情
	 */
	private void initHttp1() {
		// The loading dialog stays up across both chained requests and is dismissed only in
		// initHttp2's callback.
		loadingDialog.show();
		String url = "http://api.shop.example/json/orderFormInfo.htm?order_status=order_pay&order_id=" + order_id;
		LogUtils.e("支付成功详情url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String result) {
				LogUtils.e("支付成功详情result", result);
				OrderDescriptionInfo2 orderDescriptionInfo = JsonUtils.parseJsonToBean(result,
						OrderDescriptionInfo2.class);
				if (orderDescriptionInfo == null) {
					Log.e("Json封装失败", "支付成功详情result");
				} else {
					// Only a status of "1" fills the summary fields and makes ll_info visible;
					// anything else just logs.
					if (orderDescriptionInfo.status.equals("1")) {
						initData(orderDescriptionInfo);
						ll_info.setVisibility(View.VISIBLE);
					} else {
						LogUtils.e("Json请求失败", "支付成功详情");
					}

				}
				// Called whatever the outcome above, so the quiz check still runs and the loading
				// dialog opened in initHttp1 is always dismissed.
				initHttp2();
			}
		});

	}

	private void initHttp2() {

		long uid = SpUtils.getLong("uid", 0, PAYResultActivity.this);
		String url = "http://api.shop.example/json/payAction.htm?yun_order_no=" + order_id + "&uid=" + uid;
		LogUtils.e("有没答题url", url);
		HttpHelperPost.post(url, PAYResultActivity.this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String result) {
				LogUtils.e("有没答题result", result);
				QuestionInfo questionInfo = JsonUtils.parseJsonToBean(result, QuestionInfo.class);
				if (questionInfo == null) {
					Log.e("Json封装失败", "有没答题result");
				} else {
					// Only the first body entry is read; a qStatus of 1 leads to the quiz icon,
					// and any other value only logs.
					if (questionInfo.body.get(0).qStatus == 1) {
						initQuestionInfo(questionInfo);
					} else {
						LogUtils.e("msg", "没答题");
					}
				}
				loadingDialog.dismiss();
			}
		});

	}

	/**
	 * @Description:显示订单详情
	 */
	private void initData(OrderDescriptionInfo2 orderDescriptionInfo) {
		tv_order_num.setText(orderDescriptionInfo.body.get(0).order_no);
		tv_address.setText(orderDescriptionInfo.body.get(0).address.address);
		String phoneNum2 = orderDescriptionInfo.body.get(0).address.mobile;
		// Masks the middle of the mobile number, keeping the first three and last four characters.
		// For an 11-character number, characters 3 to 6 become "****". The value must have at
		// least seven characters for both substrings to be valid.
		phoneNum2 = phoneNum2.substring(0, 3) + "****"
				+ phoneNum2.substring(phoneNum2.length() - 4, phoneNum2.length());
		tv_phone_num.setText(phoneNum2);
		// Total price formatted by MoneyUtil and prefixed with the yuan sign.
		tv_money.setText("￥" + MoneyUtil.formatPriceByString(orderDescriptionInfo.body.get(0).totalprice));
	}

	private void variousClick() {

		/**
		 * @Description: 查看订单
		 */
		btn_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("msg", "查看订单");
				Intent intent = new Intent();
				intent.setClass(PAYResultActivity.this, OrderDescriptionActivity.class);
				// Concatenating with "" passes the id as a String extra; "order_pay" is the same
				// status the summary query uses.
				intent.putExtra("order_id", "" + order_id);
				intent.putExtra("order_status", "order_pay");
				startActivity(intent);
			}
		});

		/**
		 * @Description: 返回首页
		 */
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("msg", "返回首页");
				Intent intent = new Intent(PAYResultActivity.this, MainActivity.class); // 启动另一个activity
				intent.putExtra("label", "one");
				// CLEAR_TOP finishes the activities above an existing MainActivity in the task, so
				// going home drops this payment flow; label "one" is passed for MainActivity to
				// read.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 用于清空activity

				startActivity(intent);
				AnimUtil.back(PAYResultActivity.this);
				finish();

			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 获取订单ID
		LogUtils.e("PAYid==", getIntent().getStringExtra("order_id"));
		// Read once here; every request and the view-order button use this value, which is null if
		// the extra is absent.
		order_id = getIntent().getStringExtra("order_id");
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		im_answer = (ImageView) findViewById(R.id.im_answer);
		btn_order = (Button) findViewById(R.id.btn_order);
		btn_home = (Button) findViewById(R.id.btn_home);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		tv_money = (TextView) findViewById(R.id.tv_money);

		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(PAYResultActivity.this);
		tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
		tv_Overall_title.setText("支付结果");

		/**
		 * @Description:返回
		 */
		im_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PAYResultActivity.this.finish();
			}
		});

	}

	private void dialog2(String jf) {
		dialog2 = new AnswerDialog2(PAYResultActivity.this, jf);
		dialog2.show();
		// btn_share is reachable once the dialog is shown; sharing opens the panel and then closes
		// the dialog.
		dialog2.btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo();
				dialog2.dismiss();
			}
		});
	}

	private void dialog3(String ts) {
		dialog3 = new AnswerDialog3(PAYResultActivity.this, ts);
		dialog3.show();
	}

	/**
	 * EventBus calls this on the main thread for each EventGuaGuale post. Only the "guakali"
	 * message acts: it shows the reward dialog's title, image and share button and then claims the
	 * points. It relies on dialog2, which is only assigned after a correct answer in verify.
	 */
	public void onEventMainThread(EventGuaGuale info) {
		if (info.getMsg().equals("guakali")) {
			dialog2.title.setVisibility(View.VISIBLE);
			dialog2.im_tt.setVisibility(View.VISIBLE);
			dialog2.btn_share.setVisibility(View.VISIBLE);
			guaguaHttp();
		}
	}

	private void initQuestionInfo(final QuestionInfo questionInfo) {

		// The icon appears only when a question object is present; clicking it builds a two-option
		// answer dialog.
		if (questionInfo.body.get(0).question != null) {
			im_answer.setVisibility(View.VISIBLE);
			im_answer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					LogUtils.e("msg", "答题");

					// Reading options 0 and 1 throws when fewer than two answers exist; the catch
					// logs it and no dialog opens.
					try {
						String option1 = questionInfo.body.get(0).question.answer.get(0).name;
						String option2 = questionInfo.body.get(0).question.answer.get(1).name;
						final AnswerDialog dialog = new AnswerDialog(PAYResultActivity.this,
								questionInfo.body.get(0).question.title, option1, option2);
						dialog.show();

						dialog.ll_ask_l.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The left option maps to answer index 0 and the right option to
								// index 1; verify sends that answer's aId and name.
								verify(questionInfo, 0);
								dialog.dismiss();
							}
						});
						dialog.ll_ask_r.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								verify(questionInfo, 1);
								dialog.dismiss();
							}
						});
					} catch (Exception e) {
						LogUtils.e("msg", "角标越界了");
					}
				}
			});
		} else {
			LogUtils.e("msg", "没题");
		}
	}

	private void verify(final QuestionInfo questionInfo, int anwser) {
		// The loading dialog is dismissed in the callback whatever the result.
		loadingDialog.show();
		long uid = SpUtils.getLong("uid", 0, PAYResultActivity.this);
		String qid = questionInfo.body.get(0).question.qId;

		// anwser indexes the answer list; the dialog clicks only ever pass 0 or 1.
		String aids = questionInfo.body.get(0).question.answer.get(anwser).aId;
		String answerStr = questionInfo.body.get(0).question.answer.get(anwser).name;

		String url = "http://api.shop.example/json/checkQuestion.htm?uid=" + uid + "&qid=" + qid + "&aids=" + aids
				+ "&answerStr=" + answerStr;
		LogUtils.e("验证答案url", url);

		HttpHelperPost.post(url, PAYResultActivity.this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String result) {
				LogUtils.e("验证答案result", result);
				AerifyAnswerINfo info = JsonUtils.parseJsonToBean(result, AerifyAnswerINfo.class);
				if (info == null) {
					LogUtils.e("Json解析失败", "验证答案Json");
				} else {
					// A status of 1 means a correct answer: the reward dialog shows the returned
					// jf and qlId is saved for the points request. Any other status shows the ts
					// tip instead.
					if (info.body.get(0).status == 1) { // 回答正确
						dialog2("" + info.body.get(0).jf);
						qlId = info.body.get(0).qlId;
					} else {// 回答错误
						dialog3(info.body.get(0).ts);
					}

				}
				loadingDialog.dismiss();
			}
		});

	}

	/**
	 * Claims the points using the qlId saved by verify; it is reached only through the
	 * EventGuaGuale event.
	 */
	private void guaguaHttp() {
		loadingDialog.show();
		long uid = SpUtils.getLong("uid", 0, PAYResultActivity.this);
		String url = "http://api.shop.example/json/questionJF.htm?uid=" + uid + "&qlId=" + qlId;
		LogUtils.e("刮开奖url", url);

		HttpHelperPost.post(url, PAYResultActivity.this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String result) {
				LogUtils.e("刮开奖result", result);
				SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
				if (info != null) {
					// Only status "1" hides the quiz icon, so the question cannot be opened again
					// from this screen.
					if (info.status.equals("1")) {
						im_answer.setVisibility(View.GONE);
					}

				}
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/** 使用SSO授权必须添加如下代码 */
		if (mShareBusiness != null) {
			// Forwards the result to the SSO handler matching the request code so a login started
			// from the share panel can complete; codes with no handler are ignored.
			UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}

		}

	}

	private void shareTo() {
		// Without a network, a toast is shown and the share panel never opens.
		if (!NetworkUtil.getInstance().isNetworkConnected(PAYResultActivity.this)) {
			ToastUtils.show(PAYResultActivity.this, "网络不给力");
			LogUtils.e("msg", "分享没网");
			return;
		}
		// The callback only logs when the share statistics submission reports completion.
		mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
			@Override
			public void complete() {
				LogUtils.log("分享统计接口提交成功");
			}
		});
		String playStore = "http://a.app.qq.com/o/simple.jsp?pkgname=com.torlelio.yydj";
		// Sets the title, text, download link and icon that the share panel offers.
		mShareBusiness.setContent("营养到家", "营养改变生活", playStore, R.drawable.yydj);
		mShareBusiness.openSharePanel();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate so the bus keeps no reference to a finished
		// activity.
		EventBus.getDefault().unregister(this);
		if (mShareBusiness != null) {
			mShareBusiness.removeListener();
		}
	}

}
