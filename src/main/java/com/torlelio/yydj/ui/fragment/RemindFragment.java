/*
 * Shows four reminder switches (call, SMS, Weixin, QQ) and restores them from saved flags. When
 * the user flips a switch, it asks for the permissions or notification-listener access that switch
 * needs before saving its flag. SmsEvent and PhoneEvent objects arrive over EventBus and send a
 * command to the Bluetooth device through BleHelper when the matching flag is set. The Weixin and
 * QQ switches share an "isOpen" flag, set after the user returns from the system listener
 * settings, that records whether this app is an enabled notification listener. initView must run
 * before initData and initListener, because those use the switches it looks up.
 */
package com.torlelio.yydj.ui.fragment;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.PhoneEvent;
import com.torlelio.yydj.info.SmsEvent;
import com.torlelio.yydj.ui.bluetooth.BleHelper;
import com.torlelio.yydj.ui.bluetooth.BluetoothLeService;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.view.ToggleButton;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Settings screen for four reminder switches (call, SMS, Weixin, QQ). Each switch's state persists
 * in SpUtils under its own key, and the incoming-event handlers read those keys again on every
 * event rather than trusting the field values.
 */
public class RemindFragment extends BaseFragment {
    private static final String TAG = RemindFragment.class.getSimpleName();
    private ToggleButton tb_call;
    private ToggleButton tb_smss;
    private ToggleButton tb_weixin;
    private ToggleButton tb_QQ;
    private int toggle_status = 0;
    private boolean call_status;
    private boolean smss_status;
    private String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private String QQ_ACTION = "android.provider.Telephony.QQ_RECEIVED";
    private String Weixin_ACTION = "android.provider.Telephony.Weixin_RECEIVED";
    private boolean weixin_status;
    private boolean qq_status;
    private BluetoothGatt gatt;
    private BleHelper bleHelper;
    private BluetoothLeService bluetoothLeService;
    private String packageName;
    /**
     * Set to true when a services-discovered broadcast arrives; nothing in this class sets it back
     * to false.
     */
    private Boolean isConnected = false;
    /**
     * Registered in initView with the filter from makeGattUpdateIntentFilter and unregistered in
     * onDestroy, so it hears the services-discovered action only while the fragment lives.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                isConnected = true;
            }
        }
    };
    boolean isFirst = true;

    @Override
    protected View initView() {
        // Paired with unregister in onDestroy; without this call none of the onEventMainThread
        // handlers below would be invoked.
        EventBus.getDefault().register(this);
        bleHelper = BleHelper.getInstance();
        bleHelper.setContext(mActivity);
        // Fetched once here, and the event handlers test this stored reference, so a service that
        // appears later is not seen by them.
        bluetoothLeService = bleHelper.getBluetoothLeService();
        LogUtils.e("bluetoothLeService5 ===", bluetoothLeService + "");
        mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // The layout is inflated with the application context and no parent, and the four toggles
        // must be looked up here before initData or initListener touch them.
        view = View.inflate(App.gainContext(), R.layout.fragment_remind, null);
        tb_call = (ToggleButton) view.findViewById(R.id.tb_call);
        tb_smss = (ToggleButton) view.findViewById(R.id.tb_smss);
        tb_weixin = (ToggleButton) view.findViewById(R.id.tb_weixin);
        tb_QQ = (ToggleButton) view.findViewById(R.id.tb_QQ);
        return view;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        return intentFilter;
    }
    @Override
    protected void initData() {
        // A missing key reads as false, so on first run every switch starts off; QQ uses the key
        // "QQ_status", and the toggle and activity-result paths use that same spelling.
        call_status = SpUtils.getBoolean("call_status", false, getActivity());
        smss_status = SpUtils.getBoolean("smss_status", false, getActivity());
        weixin_status = SpUtils.getBoolean("weixin_status", false, getActivity());
        qq_status = SpUtils.getBoolean("QQ_status", false, getActivity());
        callRemind(call_status);
        smssRemind(smss_status);
        weixinRemind(weixin_status);
        QQRemind(qq_status);
    }

    /**
     * Shows the saved QQ state on its switch: true takes the setToggleOn(false) then toggleOn()
     * path, false calls toggleOff(); callRemind, smssRemind and weixinRemind follow the same
     * pattern for their own switch.
     */
    private void QQRemind(boolean QQ_status) {
        if (QQ_status) {
            //打开
            tb_QQ.setToggleOn(false);
            tb_QQ.toggleOn();
        } else {
            //关闭
            tb_QQ.toggleOff();
        }
    }

    private void weixinRemind(boolean weixin_status) {
        if (weixin_status) {
            //打开
            tb_weixin.setToggleOn(false);
            tb_weixin.toggleOn();
        } else {
            //关闭
            tb_weixin.toggleOff();
        }
    }

    private void smssRemind(boolean smss_status) {
        if (smss_status) {
            //打开
            tb_smss.setToggleOn(false);
            tb_smss.toggleOn();
        } else {
            //关闭
            tb_smss.toggleOff();
        }
    }

    private void callRemind(boolean call_status) {
        if (call_status) {
            //打开
            tb_call.setToggleOn(false);
            tb_call.toggleOn();
        } else {
            //关闭
            tb_call.toggleOff();
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * CALL_REMIND through QQ_REMIND tag which switch a MyToggleButton listens to. WEIXIN_NOTI and
     * QQ_NOTI are the request codes onToggle passes to startActivityForResult.
     */
    private static final int CALL_REMIND = 1;
    private static final int SMSS_REMIND = 2;
    private static final int WEIXIN_REMIND = 3;
    private static final int QQ_REMIND = 4;
    /**
     * These two serve only as startActivityForResult request codes, so sharing the values 1 and 2
     * with CALL_REMIND and SMSS_REMIND never mixes them up in onToggle's switch.
     */
    private static final int WEIXIN_NOTI = 1;
    private static final int QQ_NOTI = 2;
    /**
     * Settings.Secure key whose value lists the enabled notification listener components;
     * isEnabled reads it.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    @Override
    public void initListener() {
        // Each switch gets its own listener, and that listener's type picks the branch in
        // onToggle.
        tb_call.setOnToggleChanged(new MyToggleButton(CALL_REMIND));
        tb_smss.setOnToggleChanged(new MyToggleButton(SMSS_REMIND));
        tb_weixin.setOnToggleChanged(new MyToggleButton(WEIXIN_REMIND));
        tb_QQ.setOnToggleChanged(new MyToggleButton(QQ_REMIND));
    }

    /**
     * Routes one switch's change by its type; a type other than the four constants matches no case
     * and does nothing.
     */
    private class MyToggleButton implements ToggleButton.OnToggleChanged {
        private int type;

        public MyToggleButton(int type) {
            this.type = type;
        }

        @Override
        public void onToggle(boolean on) {
            LogUtils.e("ontoggle on == ", on + "");
            switch (type) {
                case CALL_REMIND:
                    // The flag is written only after both permissions are granted; on denial the
                    // switch is turned off, but the stored call_status keeps its previous value.
                    Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.PROCESS_OUTGOING_CALLS)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    SpUtils.putBoolean("call_status", on, getActivity());
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtils.e("msg", "设备权限没拿到");
                                    tb_call.setToggleOff();
                                }
                            });
                    break;
                case SMSS_REMIND:
                    // Same flow as the call case, with only RECEIVE_SMS requested.
                    Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.RECEIVE_SMS)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    SpUtils.putBoolean("smss_status", on, getActivity());
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtils.e("msg", "设备权限没拿到");
                                    tb_smss.setToggleOff();
                                }
                            });

                    break;
                case WEIXIN_REMIND:
                    // This reads the QQ key to decide about the Weixin switch, and the QQ case
                    // reads the Weixin key. The listener-settings screen opens only when the switch
                    // is turned on, the other switch is off and "isOpen" is false. Both switches
                    // share the single "isOpen" flag.
                    boolean weixin_status = SpUtils.getBoolean("QQ_status", false, getActivity());
                    isOpen = SpUtils.getBoolean("isOpen", false, getActivity());
                    // The new state is saved before the settings screen opens; if that screen is
                    // launched, onActivityResult then overwrites weixin_status with whether
                    // listener access was actually granted.
                    SpUtils.putBoolean("weixin_status", on, getActivity());
                    if (on && !weixin_status) {
                        if (!isOpen) {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            startActivityForResult(intent, WEIXIN_NOTI);
                        }
                    }
                    break;
                case QQ_REMIND:
                    boolean qqstatus = SpUtils.getBoolean("weixin_status", false, getActivity());
                    isOpen = SpUtils.getBoolean("isOpen", false, getActivity());
                    // As in the Weixin case, turning the switch off only saves false; neither case
                    // changes the stored isOpen.
                    SpUtils.putBoolean("QQ_status", on, getActivity());
                    if (on && !qqstatus) {
                        if (!isOpen) {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            startActivityForResult(intent, QQ_NOTI);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when any entry of the colon-separated enabled-listener list belongs to this
     * app's package. For a value like "a.b/a.b.Svc:c.d/c.d.Other", the split gives two entries
     * whose packages are a.b and c.d, so the result is true only if the app's package is one of
     * those. A null or empty setting, or an entry that does not parse, counts as no match.
     */
    private boolean isEnabled() {
        String pkgName = mActivity.getPackageName();
        final String flat = Settings.Secure.getString(mActivity.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        // Undoes both registrations made in initView; the receiver field is final and set at
        // construction, so the null check always passes.
        EventBus.getDefault().unregister(this);
        if (mGattUpdateReceiver != null) {
            mActivity.unregisterReceiver(mGattUpdateReceiver);
        }
        super.onDestroy();

    }

    /**
     * EventBus calls this on the main thread for each posted SmsEvent; the sender and body are
     * only logged, and the same command with second argument "01" goes out for every message.
     */
    public void onEventMainThread(SmsEvent event) {
        String smsAddress = event.getSmsAddress();
        String smsBody = event.getSmsBody();
        LogUtils.e("收到短信了，号码为。。。", smsAddress);
        LogUtils.e("收到短信了，内容为。。。", smsBody);
        boolean smss_status = SpUtils.getBoolean("smss_status", false, mActivity);
        LogUtils.e("smss_status ===", smss_status + "");
        if (smss_status) {
            //发送蓝牙指令
            if (bluetoothLeService != null) {
                bleHelper.sendCommond2("4D", "01");
            }
        }
    }

    /**
     * Runs on the main thread for each PhoneEvent and sends with second argument "0"; unlike the
     * SMS handler, it also refreshes the call_status field from storage.
     */
    public void onEventMainThread(PhoneEvent event) {
        String msg = event.getMsg();
        LogUtils.e("来电号码是====", msg);
        call_status = SpUtils.getBoolean("call_status", false, getActivity());
        LogUtils.e("call-status", call_status + "");
        if (call_status) {
            if (bluetoothLeService != null) {
                //发送蓝牙指令
                bleHelper.sendCommond2("4D", "0");
            }
        }
    }

    /**
     * A DayInfo with position exactly 100 turns all four switches off on screen, and other
     * positions are ignored; this method itself writes none of the stored flags.
     */
    public void onEventMainThread(DayInfo info) {
        int position = info.getPosition();
        LogUtils.e("点击的条目 ===", position + "");
        if (position == 100) {
            tb_call.setToggleOff();
            tb_smss.setToggleOff();
            tb_QQ.setToggleOff();
            tb_weixin.setToggleOff();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计页面
        String pageName = getClass().getName();
        // onPageStart here and onPageEnd in onPause must stay paired under the same page name, the
        // class name, for the page analytics to match up.
        MobclickAgent.onPageStart(pageName);
        LogUtils.e("友盟开始fragment" + pageName, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计页面
        String pageName = getClass().getName();
        MobclickAgent.onPageEnd(pageName);
        LogUtils.e("友盟结束fragment" + pageName, "onPause");
    }

    /**
     * Field copy of the stored isOpen flag; onToggle reloads it from storage before using it, and
     * onActivityResult writes both the field and the stored value.
     */
    boolean isOpen;

    /**
     * resultCode is not checked; whether access was granted is read back from the system setting
     * through isEnabled. Either way the isOpen field, the stored isOpen and the switch's own flag
     * are all updated, so the other switch sees the new isOpen on its next toggle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case WEIXIN_NOTI:
                if (isEnabled()) {
                    isOpen = true;
                    SpUtils.putBoolean("isOpen", true, getActivity());
                    SpUtils.putBoolean("weixin_status", true, getActivity());
                    tb_weixin.setToggleOn(false);
                } else {
                    isOpen = false;
                    SpUtils.putBoolean("isOpen", false, getActivity());
                    SpUtils.putBoolean("weixin_status", false, getActivity());
                    tb_weixin.setToggleOff();
                }
                break;
            case QQ_NOTI:
                if (isEnabled()) {
                    isOpen = true;
                    SpUtils.putBoolean("isOpen", true, getActivity());
                    SpUtils.putBoolean("QQ_status", true, getActivity());
                    tb_QQ.setToggleOn(false);
                } else {
                    isOpen = false;
                    SpUtils.putBoolean("isOpen", false, getActivity());
                    SpUtils.putBoolean("QQ_status", false, getActivity());
                    tb_QQ.setToggleOff();
                }
                break;
        }
    }
}
