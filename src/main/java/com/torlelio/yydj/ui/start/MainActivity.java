/*
 * Hosts the tabbed home screen and forwards phone events to a Bluetooth device. onCreate asks for
 * phone-state permission, deriving a device UUID if it is granted, then registers with EventBus,
 * puts three fragments in the pager and wires the radio tabs to it. Each onResume gets the
 * BleHelper singleton again and binds its service. When a uid is stored, it also fetches profile
 * data and runs the daily sign-in, and it registers a chat listener that drives the unread-message
 * dot. Call, SMS and notification events become BleHelper commands when the matching stored switch
 * is on. Back must be pressed twice within two seconds to close.
 */
package com.torlelio.yydj.ui.start;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.FragmentAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MyFaceInfo;
import com.torlelio.yydj.info.NotificationInfo;
import com.torlelio.yydj.info.PhoneEvent;
import com.torlelio.yydj.info.SignInfo;
import com.torlelio.yydj.info.SmsEvent;
import com.torlelio.yydj.ui.fragment.SMSBroadcastReceiver;
import com.torlelio.yydj.ui.bluetooth.BleHelper;
import com.torlelio.yydj.ui.bluetooth.BluetoothLeService;
import com.torlelio.yydj.fragment.ArticleFragment;
import com.torlelio.yydj.ui.fragment.MyNewFragment;
import com.torlelio.yydj.ui.fragment.SubjectFragment3;
import com.torlelio.yydj.ui.myinfo.MyInformationActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.MyRadioGroup;
import com.torlelio.yydj.widgets.MyViewPagerByMain;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public static final int ACCOUNTS = 318;
	/**
	 * These indexes go to setCurrentItem and are matched in onPageSelected, so they must follow
	 * the order in which initData adds the fragments.
	 */
	public static final int TAB_ARTICLE = 0;
	public static final int TAB_WINNOW = 1;
	public static final int TAB_DATA = 2;
	public static final int TAB_MY = 3;
	public static final int TAB_PINTUAN=3;
	/**
	 * Being public static, it can be reached without this activity instance; onResume makes it
	 * visible again whenever this screen comes back.
	 */
	public static LinearLayout console_line_bottom;
	public static String pay_status = "";
	/**
	 * Cleared the first time tan runs with a stored uid, so the completion prompt appears at most
	 * once per activity instance.
	 */
	private boolean isPerfectInformation = true;// 是否完善信息
	// 蓝牙相关
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothManager bluetoothManager;
	private static final int REQUEST_ENABLE_BT = 3;
	private boolean mScanning;
	private BleHelper bleHelper;
	private boolean bindService;
	private BluetoothLeService bluetoothLeService;

	private MyViewPagerByMain viewPager;
	private RadioButton main_tab_article, main_tab_winnow, main_tab_my;
	private MyRadioGroup radioGroup;
	private HashSet<BluetoothDevice> set = new HashSet<BluetoothDevice>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentAdapter adapter;
	private long uid;
	MyFaceInfo myFaceInfo;
	private SMSBroadcastReceiver smsReceiver;
	private String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	Handler mHandler = new Handler();
	private BluetoothLeService mBluetoothLeService;
	private StringBuffer mOutStringBuffer;
	public static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2;
	private EMEventListener eventListener;
	private EMConnectionListener connectionListener;
	private String TAG = MainActivity.class.getSimpleName();

	/**
	 * On connect, stores the service taken from the LocalBinder; if initialize fails it only logs,
	 * and the reference is kept anyway. On disconnect the reference is cleared.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				LogUtils.e(TAG, "Unable to initialize Bluetooth");
			}
			LogUtils.e("mBluetoothLeService3 ====", mBluetoothLeService.toString());
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	public enum PageState {// 枚举显示页面的状态
		list, overview, detail
	}

	public static PageState state = PageState.list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LogUtils.e("getApplicationContext1", getApplicationContext()
				.getApplicationContext().getApplicationContext().toString());
		LogUtils.e("getApplicationContext2", getApplicationContext().toString());
		LogUtils.e("getApplicationContext3", App.getContext().toString());
		// 申请设备权限
		Acp.getInstance(this).request(
				new AcpOptions.Builder().setPermissions(
						Manifest.permission.READ_PHONE_STATE).build(),
				new AcpListener() {
					// The UUID is built only after READ_PHONE_STATE is granted, because initUUID
					// reads TelephonyManager identifiers; on denial nothing is stored.
					@Override
					public void onGranted() {
						// 授权成功
						initUUID();
					}

					@Override
					public void onDenied(List<String> permissions) {
						// 授权失败
						LogUtils.e("msg", "设备权限没拿到");
					}

				});
		// The order matters: initData uses the pager and initListener uses the tab buttons, and
		// both are looked up in initView. The permission result comes back separately through the
		// Acp callbacks.
		initView();
		initData();
		initListener();
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	protected void onStop() {
		super.onStop();

	}

	public void onResume() {
		super.onResume();
		console_line_bottom.setVisibility(View.VISIBLE);
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);

		// BleHelper is a singleton, so every resume points the same helper at this activity. The
		// result of bindService is kept so that close unbinds only when binding reported success.
		bleHelper = BleHelper.getInstance();
		bleHelper.setContext(MainActivity.this);
		bindService = bleHelper.bindService();
		bluetoothLeService = bleHelper.getBluetoothLeService();
		LogUtils.e("bluetoothLeService1====", "" + bluetoothLeService);
		// A uid of 0, the default when none is stored, is treated as no user, so the profile fetch
		// and the daily sign-in are skipped.
		uid = SpUtils.getLong("uid", 0, App.gainContext());
		if (uid != 0) {
			initGetMyFace();
			autoDaySign();
		}
		// 获取未读消息数
		msgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
		// Only the zero case is handled here; with a nonzero count the dot keeps its current state
		// until updateUI runs from the listener.
		if (msgsCount == 0) {
			// 说明没有未读消息
			iv_kefu_point.setVisibility(View.INVISIBLE);
		}
		// 环信监听未读消息数--------------------------------------
		EMChatManager.getInstance().registerEventListener(
				new EMEventListener() {

					@Override
					public void onEvent(EMNotifierEvent event) {
						// For both new and offline messages, the total unread count is read again
						// from the chat manager instead of being counted from the event data. The
						// dot update is posted with runOnUiThread so the view is changed on the
						// main thread.
						switch (event.getEvent()) {
						// 收到了新消息
						case EventNewMessage:
							EMMessage data = (EMMessage) event.getData();
							msgsCount = EMChatManager.getInstance()
									.getUnreadMsgsCount();

							runOnUiThread(new Runnable() {

								public void run() {
									// 刷新界面
									updateUI(msgsCount);
								}
							});
							break;
						// 收到离线消息
						case EventOfflineMessage:
							List data2 = (List) event.getData();
							msgsCount = EMChatManager.getInstance()
									.getUnreadMsgsCount();

							runOnUiThread(new Runnable() {

								public void run() {
									// 刷新界面
									updateUI(msgsCount);
								}
							});
							break;

						default:
							break;
						}
					}
				});
	}

	private int msgsCount;

	// 刷新界面
	private void updateUI(int msgsCount2) {
		// A negative count matches neither branch and leaves the dot unchanged.
		if (msgsCount2 == 0) {
			// 说明没有未读消息,将消息红点隐藏
			iv_kefu_point.setVisibility(View.INVISIBLE);
		} else if (msgsCount2 > 0) {
			// 有未读消息
			iv_kefu_point.setVisibility(View.VISIBLE);
		}
	}

	private ImageView iv_kefu_point;

	private void initView() {
		// Registered here and unregistered in both close and onDestroy; the onEventMainThread
		// methods below receive events only while registered.
		EventBus.getDefault().register(this);
		console_line_bottom = (LinearLayout) findViewById(R.id.console_line_bottom);
		console_line_bottom.setVisibility(View.VISIBLE);
		viewPager = (MyViewPagerByMain) findViewById(R.id.main_viewpager);
		main_tab_article = (RadioButton) findViewById(R.id.main_tab_article);
		main_tab_winnow = (RadioButton) findViewById(R.id.main_tab_winnow);
		main_tab_my = (RadioButton) findViewById(R.id.main_tab_my);
		radioGroup = (MyRadioGroup) findViewById(R.id.radio_group);
		iv_kefu_point = (ImageView) findViewById(R.id.iv_kefu_point);
	}

	private void initData() {
		fragments.add(new ArticleFragment());
		fragments.add(new SubjectFragment3());
		fragments.add(new MyNewFragment());
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		// A limit of 4 is more than the three pages, so every fragment stays alive once created
		// instead of being destroyed when swiped away.
		viewPager.setOffscreenPageLimit(4);
		int pageLimit = viewPager.getOffscreenPageLimit();
		LogUtils.e("pageLimit == ", pageLimit + "");
		viewPager.setAdapter(adapter);
	}

	private void initListener() {
		main_tab_article.setOnClickListener(this);
		main_tab_winnow.setOnClickListener(this);
		main_tab_my.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		// Passing false switches page without the slide animation; the onPageSelected that follows
		// then checks the matching tab.
		switch (v.getId()) {
		case R.id.main_tab_article:
			viewPager.setCurrentItem(TAB_ARTICLE, false);
			break;
		case R.id.main_tab_winnow:
			viewPager.setCurrentItem(TAB_WINNOW, false);
			break;
		case R.id.main_tab_my:
			viewPager.setCurrentItem(TAB_MY, false);
			break;
		default:
			break;
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int id) {
			// Keeps the radio tabs in step when the user swipes the pager instead of tapping a
			// tab.
			switch (id) {
			case TAB_ARTICLE:
				main_tab_article.setChecked(true);
				break;
			case TAB_WINNOW:
				main_tab_winnow.setChecked(true);
				break;
			case TAB_MY:
				main_tab_my.setChecked(true);
				break;
			}
		}
	}

	Toast toast = null;
	long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		// Example: a first press at 10000 ms passes because 0 < 8000, so it shows the hint and
		// stores 10000. A press at 11500 fails 10000 < 9500 and closes. A press at 12500 instead
		// passes 10000 < 10500 and only shows the hint again.
		if (lastBackPressTime < System.currentTimeMillis() - 2000) {
			ToastUtils.show(getApplicationContext(), "再按一次退出");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			ToastUtils.cancel();
			close();
			finish();
		}
	}

	/**
	 * Bluetooth is disconnected only if onResume obtained a helper, and unbound only if binding
	 * succeeded. EventBus is then unregistered and isAllow is stored as true.
	 */
	private void close() {
		if (bleHelper != null) {
			bleHelper.disconnect();
			if (bindService) {
				bleHelper.unbindService();
			}
		}
		EventBus.getDefault().unregister(this);
		SpUtils.putBoolean("isAllow", true, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("requestCode===", requestCode + "");
		LogUtils.e("resultCode===", resultCode + "");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs only with a stored uid and the isPerfectInformation flag still set. Cancel just
	 * dismisses the dialog; OK opens MyInformationActivity with the forward animation.
	 */
	private void tan() {
		if (SpUtils.getLong("uid", 0, this) != 0) {
			if (isPerfectInformation) {
				isPerfectInformation = false;
				final MyDialog dialog = new MyDialog(this, "现在去完善信息吗");
				dialog.show();
				dialog.btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 当点击取消的时候
						dialog.dismiss();
					}
				});
				dialog.btnOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击确定的时候跳转到完善信息界面
						Intent intent = new Intent(MainActivity.this,
								MyInformationActivity.class);
						startActivity(intent);
						AnimUtil.forward(MainActivity.this);
						dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Posts the stored uid to the sign-in endpoint. If the reply cannot be parsed, this is only
	 * logged.
	 */
	private void autoDaySign() {
		String url = "http://api.nutrition.example/json/daysSign.htm?uid=" + uid;
		LogUtils.e("签到url", url);
		HttpHelperPost.post(url, this,
				new HttpHelperPost.OnResultListener() {

					@Override
					public void getResult(String result) {
						LogUtils.e("签到result=", result);
						SignInfo sign = JsonUtils.parseJsonToBean(result,
								SignInfo.class);
						if (sign == null) {
							LogUtils.e("Json解释失败", "签到Json");
						} else {
							// Only the first body entry is read; a signStatus of 1 shows the
							// credit toast, and any other value shows nothing.
							if (sign.body.get(0).signStatus == 1) {
								ToastUtils.showToastIncludeImage(
										MainActivity.this, "营养币+"
												+ sign.body.get(0).signCredit,
										R.drawable.bajinbi);
							}
						}
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String label = intent.getStringExtra("label");
		LogUtils.e("过来的标签是", "l" + label);
		// The isEmpty check rules out null before equals. A label of "subject" selects the second
		// tab and "one" the first, both by handing the tab view to onClick; any other label, or
		// none, leaves the tab unchanged.
		if (!TextUtils.isEmpty(label) && label.equals("subject")) {
			View view = findViewById(R.id.main_tab_winnow);
			onClick(view);
		} else if (!TextUtils.isEmpty(label) && label.equals("one")) {
			View view = findViewById(R.id.main_tab_article);
			onClick(view);
		}
	}

	@Override
	protected void onDestroy() {
		LogUtils.e("onDestroy", "退出了111");
		EventBus.getDefault().unregister(this);
		setContentView(R.layout.view_null);

		super.onDestroy();
		LogUtils.e("onDestroy", "退出了222");

		// After the activity is destroyed, the whole app process is killed, so nothing in it keeps
		// running once this screen goes.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	private void initUUID() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.getDeviceId();
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// String concatenation turns a null identifier into the text "null", so its hash is used
		// instead of throwing. The high 64 bits come from the ANDROID_ID hash. The low 64 bits put
		// the device-id hash in the upper 32 bits, ORed with the SIM-serial hash. The result is
		// stored under "uuid".
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uuid = deviceUuid.toString();
		LogUtils.e("UUID==========", uuid);
		SpUtils.putString("uuid", uuid + "", this);
	}

	private void initGetMyFace() {
		String url = "http://api.nutrition.example/json/getMyFaceV2.htm?uid=" + uid;
		LogUtils.e("首页我的信息url=", url);
		HttpHelperPost.post(url, this,
				new HttpHelperPost.OnResultListener() {

					@Override
					public void getResult(String result) {
						LogUtils.e("首页我的信息result=", result);
						myFaceInfo = JsonUtils.parseJsonToBean(result,
								MyFaceInfo.class);
						if (myFaceInfo == null) {
							LogUtils.e("Json解释失败", "首页我的信息Json");
						} else {
							// Only the first body entry is used; trueName and user_img are cached
							// under trueName and portraitUrl.
							SpUtils.putString("trueName",
									myFaceInfo.body.get(0).trueName,
									MainActivity.this);
							SpUtils.putString("portraitUrl",
									myFaceInfo.body.get(0).user_img,
									MainActivity.this);
						}
					}
				});

	}

	public void onEventMainThread(PhoneEvent phoneEvent) {
		String msg = phoneEvent.getMsg();
		LogUtils.e("来电号码是====", msg);
		// A command is sent only if the stored call_status switch is true and a BleHelper exists,
		// which means onResume has run at least once.
		boolean call_status = SpUtils.getBoolean("call_status", false, this);
		LogUtils.e("call-status", call_status + "");
		if (call_status) {
			if (bleHelper != null) {
				bleHelper.sendCommond2("4D", "0");
			}
		}
	}

	private String packageName;

	public void onEventMainThread(NotificationInfo n_Info) {
		LogUtils.e("sssssssssssssssssssssssssss", n_Info.packageName);
		packageName = n_Info.packageName;
		boolean weixin_status = SpUtils.getBoolean("weixin_status", false,
				MainActivity.this);
		boolean qq_status = SpUtils
				.getBoolean("QQ_status", false, MainActivity.this);
		// The package name must match one of two exact strings, each gated by its own stored
		// switch (QQ_status, weixin_status). Each match sends a different second argument; any
		// other package is ignored.
		if (qq_status && "com.tencent.mobileqq".equals(packageName)) {
			if (bleHelper != null) {
				bleHelper.sendCommond2("4D", "02");
			}
		} else if (weixin_status && "com.tencent.mm".equals(packageName)) {
			if (bleHelper != null) {
				bleHelper.sendCommond2("4D", "03");
			}
		}
	}

	// 收到短信
	public void onEventMainThread(SmsEvent smsEvent) {
		String smsAddress = smsEvent.getSmsAddress();
		String smsBody = smsEvent.getSmsBody();
		LogUtils.e("收到短信了，号码为。。。", smsAddress);
		LogUtils.e("收到短信了，内容为。。。", smsBody);
		boolean smss_status = SpUtils.getBoolean("smss_status", false,
				MainActivity.this);
		LogUtils.e("smss_status ===", smss_status + "");
		// The command goes out only when the smss_status switch is on and onResume has already
		// created the helper.
		if (smss_status) {
			if (bleHelper != null) {
				bleHelper.sendCommond2("4D", "01");
			}
		}
	}

}
