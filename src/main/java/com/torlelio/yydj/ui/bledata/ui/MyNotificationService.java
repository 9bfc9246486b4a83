/*
 * Receives posted status bar notifications and forwards each one's package name and ticker text as
 * a NotificationInfo EventBus event. onNotificationPosted posts that event directly, then passes
 * the package name to NotificationHandler. The handler saves it in shared preferences, and only
 * for what==1 messages.
 */
package com.torlelio.yydj.ui.bledata.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.torlelio.yydj.App;
import com.torlelio.yydj.info.NotificationInfo;
import com.torlelio.yydj.utils.SpUtils;

import de.greenrobot.event.EventBus;

/**
 * 读取通知栏信息，这个类实现了信息的接受工作
 */

public class MyNotificationService extends NotificationListenerService {

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the service.
     */
    private NotificationHandler handler = new NotificationHandler();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("px", "Srevice is open-----");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * 信息接受
     * @param sbn 一个对状态栏消息的抽象，由通知管理者分发，
     *            包含了一个Notification实例描述要显示的信息。
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        CharSequence ticker = sbn.getNotification().tickerText;
        // A missing ticker is sent as an empty string, so the event never carries null text.
        String tickerText = ticker != null ? ticker.toString() : "";
        Log.e("pxx", "Get Message-----ssss"+sbn.getPackageName());
        Log.e("pxx", "Get Message-----ssss"+tickerText);
        EventBus.getDefault().post( new NotificationInfo(sbn.getPackageName(), tickerText));
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = sbn.getPackageName();
        handler.sendMessage(msg);
    }

    class NotificationHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    //保存接受的包名
                    SpUtils.putString("package_name", (String) msg.obj, App.getAppContext());
                    break;
                default:
                    break;
            }
        }
    }
}
