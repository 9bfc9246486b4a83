/*
 * Reuses WaitPayAdapter's rows for orders waiting to ship, differing only by a hidden right-hand
 * button and the "order_pay" status sent to the detail page.
 */
package com.torlelio.yydj.adapter.order;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.torlelio.yydj.info.order.WaitPayInfo;

/**
 * 待发货订单列表：同待付款列表，只是没有“去付款”按钮，详情页状态为 order_pay
 */
public class WaitSendAdapter extends WaitPayAdapter {

	/**
	 * Precondition: waitPayInfo.body must be non-null and non-empty, and only its first element's
	 * objs are shown.
	 */
	public WaitSendAdapter(Activity mActivity, WaitPayInfo waitPayInfo) {
		// body 至少有一项；objs 为空时显示空列表
		super(mActivity, waitPayInfo.body.get(0).objs);
	}

	@Override
	protected void bindOkButton(Button ok, WaitPayInfo.Objs obj) {
		ok.setText("");
		// GONE removes the button from the layout, and an empty listener replaces the pay action
		// left on a recycled button.
		ok.setVisibility(View.GONE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected String orderStatus() {
		return "order_pay";
	}
}
