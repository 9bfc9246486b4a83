/*
 * WeChat opens this activity to deliver payment results. onCreate and onNewIntent each pass the
 * intent to an API handle, which calls back onResp with the parsed response. For type-5 responses,
 * onResp stores a status text in MainActivity's static pay_status, shows it as a toast, and posts
 * it as a FirstEvent on the default EventBus. It then clears a stored isFinish flag and finishes.
 * The result methods set texts and click listeners on the views of a result layout.
 */
package com.torlelio.yydj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.ui.start.MainActivity;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信回调的类
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Set in initApi during onCreate; onNewIntent uses it, so it must exist before a new intent
	 * arrives.
	 */
	private IWXAPI api;

	private TextView payResult;
	private Button payButton1, payButton2;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		initApi();
		initViewAndListener();
	}

	private void initViewAndListener() {
	}

	private void initApi() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}


    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return this newest result rather than the
		// one that first launched the activity.
		setIntent(intent);

        api.handleIntent(intent, this);
	}
    // 微信发送请求到第三方应用
    @Override
	public void onReq(BaseReq baseReq) {

	}

    // 应用请求微信的反馈
    @Override
	public void onResp(BaseResp baseResp) {


        // Other response types are ignored and the activity stays open. For a type-5 code other
        // than 0, -1 or -2, nothing is stored or posted, but the flag is still cleared and the
        // activity still finishes.
        if (baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                case 0:
                    MainActivity.pay_status = "支付成功";
                    ToastUtils.show(this, "支付成功");
                    // Subscribers receive the same text that was stored in pay_status and shown in
                    // the toast.
                    EventBus.getDefault().post(new FirstEvent("支付成功"));
                    break;
                case -1:
                    MainActivity.pay_status = "支付失败";
                    ToastUtils.show(this, "支付失败");
                    EventBus.getDefault().post(new FirstEvent("支付失败"));
                    break;
                case -2:
                    MainActivity.pay_status = "支付取消";
                    ToastUtils.show(this, "支付取消");
                    EventBus.getDefault().post(new FirstEvent("支付取消"));
                    break;
            }
            // The flag is removed only when it is stored as true; a false or absent value is left
            // untouched.
            if (SpUtils.getBoolean("isFinish", false, this)) {
                SpUtils.remove("isFinish", this);
            }
            finish();
        }
	}

	/**
	 * 支付成功
	 */

	public void result1() {
		payResult.setText("支付成功");
		// If the payment success, handle the logic of the success, here is just
		// an example of the button on the page
		payButton1.setText("再逛一逛");
		payButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do something for button
			}
		});
		payButton2.setText("查看订单");
		payButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do something for button
			}
		});
	}

	/**
	 * 支付失败
	 */
	public void result2() {
		payResult.setText("支付失败");
		payButton1.setText("查看帮助");
		payButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do something for button
			}
		});
		payButton2.setText("联系客服");
		payButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do something for button
			}
		});
	}

	/**
	 * 支付取消
	 */
	public void result3() {
		payResult.setText("支付取消");
		payButton1.setText("再逛一逛");
		payButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do something for button
			}
		});
		payButton2.setText("查看订单");
		payButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do something for button
			}
		});
	}

}
