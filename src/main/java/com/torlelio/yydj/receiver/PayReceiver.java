/*
 * Turns a payment broadcast into a new PAYResultActivity, passing on the order_id extra, which may
 * be null.
 */
package com.torlelio.yydj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlelio.yydj.App;
import com.torlelio.yydj.ui.shopping.PAYResultActivity;
import com.torlelio.yydj.utils.LogUtils;

public class PayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("order_id");

        LogUtils.e("广播ID", "id=" + id);
        Intent pay = new Intent(context, PAYResultActivity.class);
        // NEW_TASK is required because the activity is started from the application context,
        // outside any Activity.
        pay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pay.putExtra("order_id", id);
        App.gainContext().startActivity(pay);
    }
}
