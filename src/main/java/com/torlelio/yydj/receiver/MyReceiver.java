/*
 * Receives push broadcasts from the push SDK and acts on them by action type. A received custom
 * message registers two notification builders under ids 1 and 2. The first is a basic builder with
 * sound, vibration and lights. The second uses a custom layout and custom icons. An opened
 * notification has all its extras logged. If the extras hold the alert text,
 * SimpleInformationActivity is started with that text.
 */
package com.torlelio.yydj.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.ui.my.SimpleInformationActivity;
import com.torlelio.yydj.utils.LogUtils;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG="极光接收";

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		// Appending "" turns a missing title into the text "null" instead of leaving a null
		// reference.
		String message=bundle.getString(JPushInterface.EXTRA_TITLE)+"";
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(App.gainContext());
			builder.statusBarDrawable = R.drawable.jpush_notification_icon;
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
					| Notification.DEFAULT_LIGHTS;  // 设置为铃声、震动、呼吸灯闪烁都要
			// The ids 1 and 2 are the builder ids the SDK uses to pick a notification style for
			// later pushes.
			JPushInterface.setPushNotificationBuilder(1, builder);

			CustomPushNotificationBuilder builder2 = new
					CustomPushNotificationBuilder(App.gainContext(),R.layout.jpcustomer_notitfication_layout,R.id.icon,R.id.title,R.id.text);
			builder2.statusBarDrawable = R.drawable.emoji_0038;
			builder2.layoutIconDrawable = R.drawable.emoji_0023;
			JPushInterface.setPushNotificationBuilder(2, builder2);


		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Only the opened-notification action goes on to parse extras and may start an
			// activity.
			printBundle(bundle);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is stored as an int, so it is read with getInt. Every other
			// extra is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("nkey:" + key + ", value:" + bundle.getInt(key));
				LogUtils.e("IDkey", key);
				LogUtils.e("IDvalue", bundle.getInt(key) + "");
			} else {
				sb.append("nkey:" + key + ", value:" + bundle.getString(key));
				LogUtils.e("key", key);
				LogUtils.e("value", bundle.getString(key) + "");
				if (key.equals("cn.jpush.android.ALERT")){
					Intent intent = new Intent(App.gainContext(),SimpleInformationActivity.class);
					// The start uses the application context rather than an Activity, so NEW_TASK
					// is required.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Appending "" again makes a missing alert arrive as the text "null".
					intent.putExtra("value", bundle.getString(key) + "");
					App.gainContext().startActivity(intent);

				}

			}
		}
		return sb.toString();
	}
}
