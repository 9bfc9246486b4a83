/*
 * Sends the pay-success broadcast with the order id under the key order_id, for receivers
 * registered on that action.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.content.Intent;

public class SendBroadcastUtil {
	/* 发广播 用orderid */
	public void payBroadcast(Activity activity, String order_id) {
		Intent intent2 = new Intent("com.torlelio.yydj.PAY_SUCCEED");
		intent2.putExtra("order_id", order_id);
		activity.sendBroadcast(intent2);
	}
}
