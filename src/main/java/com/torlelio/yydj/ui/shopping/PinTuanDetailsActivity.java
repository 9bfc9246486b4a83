/*
 * Shows the details of a group buy ("拼团"), fetched from the server using the gbId and gid intent
 * extras and the stored uid. onCreate shows a loading dialog, binds the views and the share
 * helper, posts the request and wires the back and buy buttons. The response is parsed into
 * PinTuanDetailsInfo, and only its first body entry fills the screen. Sharing is enabled only
 * after a successful parse, because shareTo reads the same info. The share helper also receives
 * SSO results and has its listener removed on destroy.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.PinTuanDetailsInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.goodsdetail.CommodityDetailActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 拼团详情界面
 *
 */
public class PinTuanDetailsActivity extends BaseActivity{

	private ImageView im_fanhui;
	private TextView tv_Overall_title;
	private ImageView goods_img;
	private TextView goods_name;
	private TextView goods_num;
	private TextView goods_price;
	private ImageView im1;
	private ImageView im2;
	private ImageView im3;
	private ImageView im4;
	private ImageView im5;
	private TextView user_num;
	private TextView user_time;
	private Button btn_share;
	private TextView tv_msg;
	private TextView tv_msg2;
	private Button btn_buy;
	/**
	 * Set by the network callback; it stays null until a response parses.
	 */
	PinTuanDetailsInfo info;
	private String gbId;
	private String gid;
	LoadingDialog loading;

	private ShareBusiness mShareBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pintuan_details);
		if (loading == null){
			loading = LoadingDialog.getLoading(this);
		}
		loading.show();
		// Order matters: intiView reads the gbId and gid extras and finds the views that
		// initHttp's callback and initClickListener then use.
		intiView();
		initHttp();
		initClickListener();

	}

	private void initClickListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到商品详情界面
				Intent intent  = new Intent(PinTuanDetailsActivity.this,CommodityDetailActivity.class);
				LogUtils.e("我的goodsId==",gid);
				intent.putExtra("goodsId",gid);
				startActivity(intent);
			}
		});
	}

	private void intiView() {
		gbId = getIntent().getStringExtra("gbId");
		gid = getIntent().getStringExtra("gid");
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
		tv_Overall_title.setText("开团成功");
		goods_img = (ImageView) findViewById(R.id.goods_img);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_num = (TextView) findViewById(R.id.goods_num);
		goods_price = (TextView) findViewById(R.id.goods_price);
		im1 = (ImageView) findViewById(R.id.im1);
		im2 = (ImageView) findViewById(R.id.im2);
		im3 = (ImageView) findViewById(R.id.im3);
		im4 = (ImageView) findViewById(R.id.im4);
		im5 = (ImageView) findViewById(R.id.im5);
		user_num = (TextView) findViewById(R.id.user_num);
		user_time = (TextView) findViewById(R.id.user_time);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		//分享
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(this);
		// The completion callback only logs; no screen state changes after a share.
		mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
																		 @Override
																		 public void complete() {
																			 LogUtils.e("回调","分享成功的回调");
																		 }
																	 });
	}

	private void initHttp() {
		long uid = SpUtils.getLong("uid",0,PinTuanDetailsActivity.this);
		// A stored uid of 0 means no one is signed in. The login screen is started and the dialog
		// dismissed, but this screen stays open with layout defaults and no request is sent.
		if (uid == 0){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			loading.dismiss();
		}else {
			String url = "http://shop.example/json/pinTuanInfo.htm"+"?uid="+uid+"&gbId="+gbId+"&gId="+gid;
			LogUtils.e("参团信息url",url);
			HttpHelperPost.post(url, PinTuanDetailsActivity.this, new HttpHelperPost.OnResultListener() {
				@Override
				public void getResult(String result) {
					LogUtils.e("参团信息result",result);
					info = JsonUtils.parseJsonToBean(result,PinTuanDetailsInfo.class);
					// A failed parse leaves every view at its layout default and the share button
					// without a listener; in both cases the dialog is dismissed below.
					if (info == null){
						LogUtils.e("参团信息Json","Json封装失败");
					}else {
						initData(info);
						// Registered here rather than in initClickListener so that shareTo can
						// never run while info is still null.
						btn_share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shareTo();
							}
						});
					}
					loading.dismiss();
				}
			});
		}

	}

	/**
	 * Everything is read from body.get(0), so the response must carry at least one body entry.
	 */
	private void initData(PinTuanDetailsInfo info) {
		goods_num.setText("数量： "+info.body.get(0).goods_inventory);
		ImageUtil.show4("http://shop.example/"+info.body.get(0).goodImg,goods_img);
		goods_name.setText(""+info.body.get(0).goods_name);
		goods_price.setText(MoneyUtil.formatPriceByString(info.body.get(0).goods_price));
		ImageUtil.show4(info.body.get(0).user_img,im1);
		user_time.setText("团长"+info.body.get(0).trueName+"于"+info.body.get(0).startTime+"开启团购");
		// canBuy does double duty. A value of 1 means the group is complete and the buy button
		// shows. Any other value is displayed as the number of people still needed: canBuy 3 gives
		// "还剩 3 人，开启团购", with the button hidden.
		if (info.body.get(0).canBuy == 1){
			tv_msg.setText("已成功开团");
			tv_msg2.setText("");
			btn_buy.setVisibility(View.VISIBLE);
		}else {
			tv_msg.setText("还剩");
			user_num.setText(""+info.body.get(0).canBuy);
			tv_msg2.setText(" 人，开启团购");
			btn_buy.setVisibility(View.INVISIBLE);
		}
		// Only the first four members get an avatar (i 0..3 fill im2..im5); further members are
		// skipped, and unused slots keep their layout visibility. im1 holds the leader.
		for (int i = 0; i < info.body.get(0).userList.size(); i++) {
			if (i == 0){
				ImageUtil.show4(info.body.get(0).userList.get(i).user_img,im2);
				im2.setVisibility(View.VISIBLE);
			}else if (i == 1){
				ImageUtil.show4(info.body.get(0).userList.get(i).user_img,im3);
				im3.setVisibility(View.VISIBLE);
			}else if (i == 2){
				ImageUtil.show4(info.body.get(0).userList.get(i).user_img,im4);
				im4.setVisibility(View.VISIBLE);
			}else if (i == 3){
				ImageUtil.show4(info.body.get(0).userList.get(i).user_img,im5);
				im5.setVisibility(View.VISIBLE);
			}
		}
	}

	private void shareTo() {
		// Without a network only a toast is shown, and the share panel stays closed.
		if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
			ToastUtils.show(this, "网络不给力");
			LogUtils.e("msg", "分享没网");
		} else {
			// The link lets a recipient join this same group by gid and gbId; the image is the
			// goods picture on the shop host.
			String url = "http://shop.example/h5_shopping/m_shoppingJoinPinTuan.html?gid="+gid+"&gbId="+gbId;
			LogUtils.e("分享团购的URl", url);
			mShareBusiness.setContent("好友邀请你参加拼团","http://shop.example/"+info.body.get(0).goods_name,url,"http://shop.example/"+info.body.get(0).goodImg);
			mShareBusiness.openSharePanel();
		}
	}

	/**
	 * Third-party authorisation during sharing returns here. The result is handed to the SSO
	 * handler that matches the request code, and codes without a handler are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mShareBusiness.mController
				.getConfig().getSsoHandler( requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards a destroy that happens before intiView created the helper.
		if (mShareBusiness != null) {
			mShareBusiness.removeListener();
		}
	}
}
