/*
 * Main screen shown after login: onCreate reads the stored uid and profile flags and either sends
 * the user to LoginActivity or builds the four-tab fragment container, the chat client listeners,
 * push setup and the bottom path menu. The chat login, push alias and tag calls go through one
 * Handler, so retries and timeouts are queued messages instead of loops. Kick-out extras
 * (conflict, account_removed, user_forbidden) lead through a blocking dialog to logout() and a
 * fresh LoginActivity task. EventBus events for calls, SMS and app notifications become commands
 * for the BLE controller. The tasks list given to setMenuImages is read back by menu position in
 * handleMenuTask.
 */
package com.torlelio.yydj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torlelio.yydj.fragment.CustMakeFragment1;
import com.torlelio.yydj.fragment.NavFiveFragment;
import com.torlelio.yydj.fragment.NavFourFragment;
import com.torlelio.yydj.fragment.NavThreeFragment;
import com.torlelio.yydj.fragment.NewFindFragment;
import com.torlelio.yydj.fragment.NoGroupFragment;
import com.torlelio.yydj.fragment.SchemeFragment;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.EventMenu;
import com.torlelio.yydj.info.EventNewMsg;
import com.torlelio.yydj.info.EventPatch;
import com.torlelio.yydj.info.EventgetUnreadMessageCount;
import com.torlelio.yydj.info.HomeDataInfo;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.info.NotificationInfo;
import com.torlelio.yydj.info.PhoneEvent;
import com.torlelio.yydj.info.SignInfo;
import com.torlelio.yydj.info.SmsEvent;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;
import com.torlelio.yydj.ui.cac.NewFriendsMsgActivity2;
import com.torlelio.yydj.ui.fenda.FendaDetailActivity;
import com.torlelio.yydj.ui.im.ChatHelper;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.ui.im.ui.GroupsActivity;
import com.torlelio.yydj.ui.my.SimpleInformationActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.path.RecordActivity;
import com.torlelio.yydj.ui.path.WriteActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.ui.xiaozu.NavTwoFragment3;
import com.torlelio.yydj.utils.ActivityCollector;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widget.PathMenu;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import de.greenrobot.event.EventBus;

import com.torlelio.yydj.ble.BleController;
import com.torlelio.yydj.db.UnreadCounter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Hosts the tabs, the chat and push wiring and the menu actions. Other screens reach it through
 * the static instance and console_line_bottom fields.
 */
public class MainActivity extends BaseActivity {
    /**
     * Multiplied by 1000 in both push callbacks, so a timed-out alias or tag call is retried after
     * 10 000 ms.
     */
    private static final int         RETRY_DELAY_SECONDS = 10;
    /**
     * Handler code for a delayed chat login; it is distinct from the 1001 and 1002 push codes that
     * share the same handler.
     */
    private static final int         MSG_LOGIN_IM        = 0x2722;
    /**
     * Caps the icons built in setMenuImages; a list of 7 tasks yields at most 5 icons, matching
     * menu positions 0–4 from onMenu1..onMenu5.
     */
    private static final int         MAX_MENU_ITEMS      = 5;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no MainActivity is alive.
     */
    public static         MainActivity instance;
    // 底部栏（底部的tab按钮），视频横屏等时由别的页面隐藏/显示
    public static         LinearLayout console_line_bottom;
    public static         String       lastValue           = "";
    public static         String       payTag              = "";// 支付来源标记，支付成功后清空
    public static         PageState    pageState           = PageState.list;
    /**
     * Built once at class load from the application context and shared, so onBackPressed can
     * cancel the same toast it showed on the first press.
     */
    static final          Toast        exitToast           = Toast.makeText( App.getContext(), "再按一次退出", Toast.LENGTH_LONG);
    //显示第几个
    private              int currentTabIndex=0;
    /**
     * Target tab index; when onTabClicked gets an unknown view id or selectTabByName an unknown
     * name, the previous value is reused.
     */
    private              int selectedIndex;
    private              SchemeFragment schemeFragment;
    private              CustMakeFragment1 custMakeFragment;
    private              LocalBroadcastManager broadcastManager;
    private              BroadcastReceiver contactReceiver;
    /**
     * 0 means no stored login. The nonzero value is the chat username, the tail of the chat
     * password and the push alias.
     */
    private              long uid;
    /**
     * Written to the saved state under "account_removed" and checked in onResume before refreshing
     * counts.
     */
    private              boolean accountRemoved=false;
    private              View dot3View;
    private              View dot2View;
    /**
     * Created lazily on the first updateUnreadBadge call and then reused.
     */
    private              UnreadCounter badgeHelper;
    /**
     * Keeps a second kick dialog from stacking on the first; set in showKickDialog, cleared on
     * confirm and in onDestroy.
     */
    private              boolean exceptionShowing  = false;
    /**
     * Makes the patch dialog appear at most once per activity instance; onCreate sets it back to
     * true.
     */
    private              boolean patchAllowed      = true;
    private              String notificationPackage;
    private              boolean initialized      = true;
    /**
     * Set when the kick dialog is shown; it is saved so a recreated activity goes straight to
     * LoginActivity, and it makes onResume skip the unread refresh.
     */
    public               boolean conflict         = false;
    public               PathMenu pathMenu;
    // push相关
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS  = 1002;
    private static final String  TAG       = "极光";
    /**
     * Registered in onResume and removed in onDestroy. Per-message work runs inside the loop,
     * while the badge refresh runs once per batch through refreshOnUiThread.
     */
    EMMessageListener messageListener =new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            //收到消息
            for (EMMessage message : list) {
                String userName = message.getUserName();
                // Each attribute falls back to "0" when the message lacks it, so these strings are
                // never null.
                String identity=message.getStringAttribute("identity","0");
                String groupId=message.getStringAttribute("groupId","0");
                String nickname=message.getStringAttribute("nickname","0");     //消息的昵称
                String avatar=message.getStringAttribute("avatar","0");         //消息的头像
                String  avatarOhter=message.getStringAttribute("avatarOfOhter","0");   //对方头像
                String  nickNameOhter=message.getStringAttribute("nickNameOfOhter","0"); //对方昵称
                String  remark=message.getStringAttribute("remark","0");                 //对方备注

                LogUtils.log("Main主程序:",message.toString());
                LogUtils.log("M=userName",userName);
                LogUtils.log("M=昵称",nickname);
                LogUtils.log("M=备注",remark);
                LogUtils.log("M=头像",avatar);
                LogUtils.log("M=组ID",groupId);
                LogUtils.log("M=avatarOfOhter",avatarOhter);
                LogUtils.log("M=nickNameOfOhter",nickNameOhter);
                String type=message.getStringAttribute("type","0");
               //直播结束发送的标志是   pj
                String s=message.getBody().toString();
                // Only text bodies give a message string; image, voice and other body types leave
                // msg as "".
                EMTextMessageBody eb=message.getBody() instanceof EMTextMessageBody?(EMTextMessageBody)message.getBody():null;
                String msg = eb==null?"":EaseSmileUtils.getSmiledText(MainActivity.this, eb.getMessage()).toString();
                LogUtils.log("type",type);
                LogUtils.log("txt",s);
                LogUtils.log("msg",msg);
                //如果直播结束。.
                if(type.equals("pj")){
                    LogUtils.log("main","直播结束");
                    // Posted once for each message whose type attribute is "pj", so a batch with
                    // two such messages posts two events.
                    EventBus.getDefault().post(new EventMenu("直播结束"));
                }
                LogUtils.log("navFiveFragment",fiveFragment+"");
                LogUtils.log("isAdded",fiveFragment.isAdded()+"");
                LogUtils.log("isVisible",fiveFragment.visibleToUser+"");
                // Posted for every message, so a batch of three gives three EventNewMsg posts and
                // three notifier calls, but only one badge refresh after the loop.
                EventBus.getDefault().post(new EventNewMsg("刷新会话"));
                ChatHelper.getInstance().getNotifier().onNewMsg(message);
            }
            refreshOnUiThread();
        }


        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {

            // Command messages are not inspected; they only trigger the unread badge refresh.
            refreshOnUiThread();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage eMMessage, Object o) {

        }
    };
    private long lastBackPressTime = 0;
    /**
     * Code 0 is logged as success. Code 6002 re-queues MSG_SET_ALIAS with the same alias after 10
     * s, but only while the network is up. Any other code is only logged. Each timeout can start
     * another retry, so the loop lasts until a non-6002 result.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "设置标签和别名成功";
                    LogUtils.log(TAG, logs);
                    break;

                case 6002:
                    logs = "由于超时未能设定别名和标签。10秒钟后再试一次。";
                    LogUtils.log(TAG, logs);
                    if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                        handler.sendMessageDelayed( handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * RETRY_DELAY_SECONDS );
                    } else {
                        LogUtils.log(TAG, "没网");
                    }

                    break;

                default:
                    logs = "失败,错误代码 = " + code;
                    LogUtils.log(TAG, logs);
                    break;
            }

            LogUtils.showDebug(getApplicationContext(), logs);
        }
    };

    /**
     * Same handling as aliasCallback, but a 6002 timeout re-queues MSG_SET_TAGS with the received
     * tag set, and the retry goes back through this callback.
     */
    private final TagAliasCallback tagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "设置标签和别名成功";
                    LogUtils.log(TAG, logs);
                    break;

                case 6002:
                    logs = "由于超时未能设定别名和标签。10秒后再试一次";
                    LogUtils.log(TAG, logs);
                    if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                        handler.sendMessageDelayed( handler.obtainMessage(MSG_SET_TAGS, tags), 1000 * RETRY_DELAY_SECONDS );
                    } else {
                        LogUtils.log(TAG, "没网");
                    }

                    break;

                default:
                    logs = "失败,错误代码 = " + code;
                    LogUtils.log(TAG, logs);
                    break;
            }

            LogUtils.showDebug(getApplicationContext(), logs);
        }

    };

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * looper. The background threads in initIm and onNewIntent use it to get loginIm called on the
     * main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.log(TAG, "在处理程序中设置别名.");
                    // Passes null tags so only the alias is set; the result comes to
                    // aliasCallback, which may post this message again.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    return;
                case MSG_SET_TAGS:
                    LogUtils.log(TAG, "设置标记处理程序。");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, tagsCallback);
                    return;
                case MSG_LOGIN_IM:
                    // With uid 0 nothing is attempted and the return skips the trailing log;
                    // offline only shows a toast, which also ends any retry chain from
                    // loginIm.onError.
                    if(uid!=0){
                        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                            LogUtils.log("Main环信","正在登录环信");
                            // Username and password both come from uid; for uid 123 the username
                            // is "123" and the password is the fixed prefix followed by "123".
                            String  hxPassword = "<IM_PASSWORD_PREFIX>"+uid;
                            loginIm(""+uid,(hxPassword));
                        }else{
                            ToastUtils.show(App.getContext(), "网络不给力");
                            LogUtils.log("Main环信","网络不给力");

                        }

                    }else{
                        return;
                    }
                    break;

                default:
                    break;
            }

            // Reached only for MSG_LOGIN_IM with a nonzero uid and for unknown codes, because the
            // alias and tag cases return early.
            LogUtils.log(TAG, "未处理的msg - " + msg.what);
        }
    };

    //---------------------------以上为环信-----------------------------------
    /**
     * 标签数组
     */
    private Button[] tabButtons;
    /**
     * Fragment数组
     */
    private Fragment[] fragments;
    /**
     * 各个页面的fragment
     */
    NewFindFragment findFragment;
    NavThreeFragment threeFragment;
    NavFourFragment fourFragment;
    NavFiveFragment fiveFragment;
    NoGroupFragment noGroupFragment;
    /**
     * 当前的fragment
     */
    Fragment currentFragment;
    // 底部菜单是否展开
    private boolean pathMenuOpen = false;
    NavTwoFragment3 twoFragment;
    // 菜单对应的任务
    List<BaseTask> tasks;
    // 未读消息
    int                   unreadCount;
    //蓝牙设备
    private BleController bleManager;
    private boolean       bluetoothEnabled;
    private BluetoothLeService bluetoothLeService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        LogUtils.log( "main", "onCreate" );
        patchAllowed = true;
        instance = this;
        setContentView( R.layout.activity_main );
        // Only currentTabIndex is restored here; the login and kick checks below read other keys
        // from the same bundle.
        if (savedInstanceState != null) {   //重置一下  当前显示的项
            currentTabIndex= savedInstanceState.getInt("selectedIndex",0);
        }
        bleManager = BleController.getInstance();
        bluetoothEnabled = bleManager.isEnabled();
        bluetoothLeService = bleManager.getBluetoothLeService();
        LogUtils.log("bluetoothLeService1====",""+bluetoothLeService);
        //请求忽略电池优化
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // All three stored values must be nonzero to reach the main UI; for example uid 42 with
        // messageStatus 0 goes to LoginActivity.
        uid = SpUtils.getLong("uid", 0, getApplicationContext());
        //是否有个人标签
        long meteStatus=SpUtils.getLong("meteStatus", 0, App.getContext());
        //是否已完善信息
        long messageStatus=SpUtils.getLong("messageStatus", 0, App.getContext());
        LogUtils.log("main有没有打标签","" + meteStatus);
        LogUtils.log("main有没有完善信息","" + messageStatus);
        // A saved account_removed flag logs out of chat before leaving. A saved conflict flag only
        // leaves, because logout already ran when the dialog was shown.
        if(savedInstanceState != null&&savedInstanceState.getBoolean("account_removed",false)){
            ChatHelper.getInstance().logout(false,null);
            finish();
            startActivity(new Intent(this,LoginActivity.class));
        }else if(savedInstanceState != null&&savedInstanceState.getBoolean("isConflict",false)){
            finish();
            startActivity(new Intent(this,LoginActivity.class));
        }
        else if(uid==0||messageStatus==0||meteStatus==0){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }else{
            String label=getIntent().getStringExtra("label");
            LogUtils.log("显示第几个",""+label);
            // Order matters: push init before initIm; initFragments before setupPathMenu, because
            // pathMenu is looked up there; and both before selectTabByName, which needs the
            // fragments array.
            JPushInterface.init(getApplicationContext());
            initIm();
            initFragments();
            initEmpty();
            setupPathMenu();
            // jvalue routes pushes that opened the app: "applyFriend", "simple" (forwarding the
            // value extra) and "fenda"; a null or other value opens nothing.
            String jvalue=getIntent().getStringExtra("jvalue");
            LogUtils.log("main_value==",jvalue);
            if(!TextUtils.isEmpty(jvalue)&&jvalue.equals("applyFriend")){
                startActivity(new Intent(this, NewFriendsMsgActivity2.class));
            }else if(!TextUtils.isEmpty(jvalue)&&jvalue.equals("simple")){
                String value=getIntent().getStringExtra("value");
                LogUtils.log("main_onCreate极光=",value);
                Intent intent=new Intent(this, SimpleInformationActivity.class);
                intent.putExtra("value",value);
                startActivity(intent);
            }else if(!TextUtils.isEmpty(jvalue)&&jvalue.equals("fenda")){
                startActivity(new Intent(DeviceConfig.context, FendaDetailActivity.class));
            }
            {
                String labels=getIntent().getStringExtra("label");
                LogUtils.log("显示第几个",""+labels);
                if(!TextUtils.isEmpty(labels)){
                    selectTabByName(labels);
                }
            }
        }
    }

    /**
     * 透明状态栏
     */
    private void setTranslucentStatusBar() {
        // On API 21+ content is laid out under a transparent status bar. On API 19–20 the
        // translucent flag is ORed into the window attributes directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags;
        }
    }

    /**
     * Maps the button id to selectedIndex, shows that fragment, then updates the highlighted
     * button.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_one:
                this.selectedIndex = 0;
                break;
            case R.id.btn_two:
                this.selectedIndex = 1;
                break;
            case R.id.btn_three:
                this.selectedIndex = 2;
                break;
            case R.id.btn_four:
                this.selectedIndex = 3;
                break;
            default:
                break;
        }
        LogUtils.log("currentTabIndex",currentTabIndex+"");
        LogUtils.log("index",selectedIndex+"");
        // The first visit adds the fragment; for example going from tab 0 to tab 2 the first time
        // adds twoFragment, hides schemeFragment and shows twoFragment.
        if (!fragments[selectedIndex].isAdded()) {
            LogUtils.log("index", selectedIndex + "没添加");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragments[selectedIndex])
                    .hide( fragments[currentTabIndex] )
                    .show(fragments[selectedIndex]).commitAllowingStateLoss();
        } else {
            // Hiding all four leaves exactly one visible fragment. commitAllowingStateLoss avoids
            // the IllegalStateException that commit throws after the state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[0])
                    .hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .show(fragments[selectedIndex])
                    .commitAllowingStateLoss();
        }
        //点击后选中
        selectTab(this.selectedIndex);
    }

    /**
     * Must run after the transaction, since it overwrites currentTabIndex. "msg_one" is posted
     * only when entering tab 1 from another tab, not on a repeat tap.
     */
    private void selectTab(int newSelected) {
        tabButtons[currentTabIndex].setSelected(false);
        tabButtons[newSelected].setSelected(true);
        if (newSelected == 1 && currentTabIndex != newSelected) {
            EventBus.getDefault().post(new EventNewMsg("msg_one"));
        }
        LogUtils.log("index==",newSelected+" ;currentTabIndex=="+currentTabIndex);
        currentTabIndex = newSelected;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These flags are what onCreate checks on recreation to route to LoginActivity.
        outState.putBoolean("isConflict",
                conflict);
        outState.putBoolean("account_removed", accountRemoved);
        LogUtils.log("maim", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.log("maim", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        // Registration happens only on the logged-in path; it is needed for the onEventMainThread
        // handlers below.
        EventBus.getDefault().register( this );
        console_line_bottom = (LinearLayout) findViewById(R.id.console_line_bottom);
        dot3View = findView( R.id.iv_dot3 );
        dot2View=  findView(R.id.iv_dot2);
        pathMenu = (PathMenu) findViewById( R.id.detail_action_btn );
        int[] menuheights = {R.drawable.jiahao_fenxiang_3x};
        tabButtons = new Button[4];
        tabButtons[0] = (Button) findView( R.id.btn_one );
        tabButtons[1] = (Button) findView( R.id.btn_two );
        tabButtons[2] = (Button) findView( R.id.btn_three );
        tabButtons[3] = (Button) findView( R.id.btn_four );
        // Matches the initial currentTabIndex of 0 and the schemeFragment shown below.
        tabButtons[0].setSelected( true );

        // Posts this activity itself, so subscribers to the MainActivity type receive the
        // instance.
        EventBus.getDefault().post( this );
        findFragment = new NewFindFragment();
        schemeFragment = new SchemeFragment();
        threeFragment = new NavThreeFragment();
        fourFragment = new NavFourFragment();
        fiveFragment = new NavFiveFragment();
        noGroupFragment = new NoGroupFragment();
        twoFragment = new NavTwoFragment3();
        custMakeFragment = new CustMakeFragment1();
        fragments = new Fragment[]{schemeFragment, custMakeFragment, twoFragment, fourFragment};
        // Only the first tab is attached now; the others are added on their first selection.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, schemeFragment)
                .show(schemeFragment).commitAllowingStateLoss();
    }

    private void initEmpty() {

    }
    /**
     * Checks the intent for kick flags and registers the contact receiver and listener. Then, off
     * the UI thread, it loads groups and conversations if already logged in, or queues a chat
     * login in 100 ms. loginIm calls initIm again on success, so the load then runs.
     */
    private void initIm() {
        checkConflictIntent(getIntent());
        registerContactReceiver();
        LogUtils.log("msg ", EMClient.getInstance() + "");
        LogUtils.log("msg ", EMClient.getInstance().contactManager() + "");
        EMClient.getInstance().contactManager().setContactListener(new ContactChangeListener());

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ChatHelper.getInstance().isLoggedIn()) {
                    //加载群组
                    EMClient.getInstance().groupManager().loadAllGroups();
                    //加载会话
                    EMClient.getInstance().chatManager().loadAllConversations();
                } else {
                    //未登录则重新登录环信
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_LOGIN_IM), 100);
                }
            }
        }).start();
    }

    /**
     * 处理异地登录、账号被删除或被禁用
     */
    private void checkConflictIntent(Intent intent) {
        LogUtils.log("onUserException", "showExceptionDialogFromIntent");
        // Checked in the order conflict, account_removed, user_forbidden; only the first match
        // shows a dialog, and none shows while one is open.
        if (!exceptionShowing && intent.getBooleanExtra( "conflict", false)) {
            showKickDialog( "conflict");
        } else if (!exceptionShowing && intent.getBooleanExtra( "account_removed", false)) {
            showKickDialog("account_removed" );
        }else if(!exceptionShowing && intent.getBooleanExtra( "user_forbidden", false)){
            showKickDialog("user_forbidden" );
        }
    }

    /**
     * Logs out before showing anything. If the activity is finishing, no dialog appears and
     * exceptionShowing stays true. The dialog has no cancel button and can't be dismissed, so
     * confirm is the only way out.
     */
    private void showKickDialog(String reason) {
        exceptionShowing = true;
        logout();
        if (!isFinishing()) {
            LogUtils.log("onUserException", " dialog.show();");
            final ConfirmDialog2 dialog = new ConfirmDialog2( this, getResources().getString( getErrorStringRes(reason)));
            dialog.cancelButton.setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.show();
            dialog.confirmButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exceptionShowing = false;
                    dialog.dismiss();
                    exitAndRestart();
                }
            } );
            conflict = true;
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK removes the old back stack, so pressing back on the login screen
     * can't return here; "className" is set to "first".
     */
    private void exitAndRestart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("msg", "环信退出成功");
                MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("className","first");//登录进入重新登录
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(intent);

            }
        });
    }
    /**
     * An unknown reason falls back to the network error string.
     */
    private int getErrorStringRes( String reason) {
        int stringRes;
        if (reason.equals("conflict")) {
            stringRes = R.string.connect_conflict;
        } else if (reason.equals("account_removed")) {
            stringRes = R.string.em_user_remove;
        } else if (reason.equals("user_forbidden")) {
            stringRes = R.string.user_forbidden;
        } else {
            stringRes = R.string.Network_error;
        }
        return stringRes;
    }
    private void refreshOnUiThread() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MainActivity.this.refreshUnreadCount();

            }
        });
    }

    /**
     * initIm can run twice (onCreate and after login), so any earlier receiver is unregistered
     * first to avoid duplicate callbacks. Each broadcast on the filter's action refreshes the
     * counts and the badge.
     */
    private void registerContactReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        if (contactReceiver != null) {
            broadcastManager.unregisterReceiver(contactReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        //注册
        contactReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                  MainActivity.this.refreshUnreadCount();
                   LogUtils.log("MainActivtiy—Receive","有环信和通知");
                if(intent.getAction().equals("action_group_changed")
                        &&EaseCommonUtils.getTopActivity(MainActivity.this).equals(
                        GroupsActivity.class.getName())){
                    GroupsActivity.instance.onResume();
                }
                updateUnreadBadge();
            }
        };
        //广播注册
        broadcastManager.registerReceiver(contactReceiver, intentFilter);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.log("main","onNewIntent");
        String label=intent.getStringExtra("label");
        LogUtils.log("label=",label);
        if(!TextUtils.isEmpty(label)){
            selectTabByName(label);
        }
        checkConflictIntent(intent);
        String jvalue=intent.getStringExtra("jvalue");
        LogUtils.log("main_jvalue极光onNewIntent=",jvalue);
        if(!TextUtils.isEmpty(jvalue)&&jvalue.equals("applyFriend")){
            startActivity(new Intent(this, NewFriendsMsgActivity2.class));
        }else if(!TextUtils.isEmpty(jvalue)&&jvalue.equals("simple")){
            String value=intent.getStringExtra("value");
            LogUtils.log("main_value极光onNewIntent=",value);
            Intent intent1=new Intent(this, SimpleInformationActivity.class);
            intent1.putExtra("value",value);
            startActivity(intent1);
        }else if(!TextUtils.isEmpty(jvalue)&&jvalue.equals("fenda")){
            startActivity(new Intent(DeviceConfig.context, FendaDetailActivity.class));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ChatHelper.getInstance().isLoggedIn()) {
                    //加载群组
                    EMClient.getInstance().groupManager().loadAllGroups();
                    //加载会话
                    EMClient.getInstance().chatManager().loadAllConversations();
                } else {
                    //未登录则重新登录环信
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_LOGIN_IM), 100);

                }
            }
        }).start();
        super.onNewIntent(intent);
    }

    /**
     * Chat logout is asynchronous, while the push alias reset to "0" and the preference removals
     * run at once. Removing "uid" is what sends the next onCreate to LoginActivity.
     */
    private void logout() {
    ChatHelper.getInstance().logout(false, new EMCallBack() {

        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LogUtils.log("msg", "环信退出成功");
                }
            });

        }

        @Override
        public void onProgress(int progress, String status) {

        }

        @Override
        public void onError(int code, String message) {

        }
    });
    //退出时重置极光别名
        JPushInterface.setAlias(App.getContext(), "0", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtils.log( "退出时设置别名状态码", i+"");
                LogUtils.log( "退出时极光别名",s+"");

            }

        });
    SpUtils.remove("isRemember", MainActivity.this);
    SpUtils.remove("uid", MainActivity.this);
    SpUtils.remove("nickname", MainActivity.this);
    SpUtils.remove("portraitUrl", MainActivity.this);
    SpUtils.remove("shareUrl", MainActivity.this);
    SpUtils.remove("unReadNum", MainActivity.this);
    SpUtils.remove("trueName", App.getContext());
    SpUtils.remove("needUserInfo", App.getContext());
    // A UserInfo2 with login false tells subscribers, including onEventMainThread(UserInfo2) here,
    // that the user is logged out.
    UserInfo2 userInfo2 = new UserInfo2();
    userInfo2.login = false;
    EventBus.getDefault().post( userInfo2 );
}
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onResume() {
    super.onResume();
    LogUtils.log("main", "onResume");
    if (!conflict && !accountRemoved) {
        refreshUnreadCount();

    }
    if(!ChatHelper.getInstance().isLoggedIn()){
        handler.sendMessageDelayed(handler.obtainMessage(MSG_LOGIN_IM), 100);
    }

    ChatHelper.getInstance().pushActivity(this);
    EMClient.getInstance().chatManager().addMessageListener(messageListener);
    // Re-read here, so after logout removes the key uid becomes 0 and the alias sent is "0".
    uid = SpUtils.getLong("uid", 0, getApplicationContext());

    //开启推送
    startPushForUser(String.valueOf(uid));

    uid = SpUtils.getLong("uid", 0, App.getContext());
    if (uid == 0) {

    } else {

    }
    updateUnreadBadge();

}
    @Override
    protected void onDestroy() {
    LogUtils.log("main", "onDestroy");
    super.onDestroy();
    instance = null;
    exceptionShowing = false;
    EventBus.getDefault().unregister( this );
    ActivityCollector.getInstance().removeActivity((Context)this);
    EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    if (contactReceiver != null) {
        unregisterContactReceiver();
    }
    ChatHelper.getInstance().popActivity(this);
    }

    private void unregisterContactReceiver() {
        broadcastManager.unregisterReceiver(contactReceiver);
    }

    /**
     * 刷新未读消息数
     */
    public void refreshUnreadCount() {
        int msgNun = ChatHelper.getUnreadMsgCount();//未读消息，不算客服的
        int mShoppingNun=ChatHelper.getServiceUnreadMsgCount();//未读的  客服消息
        LogUtils.log("main消息数量（不算客服）msgNun", "" + msgNun);
        LogUtils.log("main消息数量（客服的）msgNun", "" + mShoppingNun);
        EventBus.getDefault().post(new EventgetUnreadMessageCount(msgNun));
        updateUnreadBadge();
    }

    /**
     * Forwards an incoming call to the BLE device only when the call_status setting is true and a
     * controller exists.
     */
    public void onEventMainThread(PhoneEvent event) {
        LogUtils.log("来电号码是====", event.getMsg());
        boolean callStatus = SpUtils.getBoolean("call_status", false, this);
        LogUtils.log("call-status", callStatus+"");
        if(callStatus==true&&bleManager!=null){
            bleManager.sendCommand("4D","0");
        }
    }
    //notification推送
    public void onEventMainThread(NotificationInfo message) {
        LogUtils.log("sssssssssssssssssssssssssss", message.packageName);
        notificationPackage = message.packageName;
        boolean weixin_status = SpUtils.getBoolean("weixin_status", false, this);
        boolean qq_status = SpUtils.getBoolean("QQ_status", false, this);
        LogUtils.log("qq_status", qq_status+"");
        LogUtils.log("weixin_status", weixin_status+"");
        if(qq_status==true &&"com.tencent.mobileqq".equals(notificationPackage)){
            if(bleManager!=null){
                bleManager.sendCommand("4D","02");
            }
        }else if(weixin_status==true&&"com.tencent.mm".equals(notificationPackage)){
            if(bleManager!=null){
                bleManager.sendCommand("4D","03");
            }
        }

    }
    /**
     * Sends the SMS command only when smss_status is true; the address and body are only logged.
     */
    public void onEventMainThread(SmsEvent event) {
        String smsAddress = event.getSmsAddress();
        String smsBody = event.getSmsBody();
        LogUtils.log("收到短信了，号码为。。。", smsAddress);
        LogUtils.log("收到短信了，内容为。。。", smsBody);
        boolean smss_status = SpUtils.getBoolean("smss_status", false, this);
        LogUtils.log("smss_status ===",smss_status+"");
        if(smss_status==true&&bleManager!=null){
            bleManager.sendCommand("4D","01");
        }

    }

    /**
     * 菜单展开时先关闭菜单，否则两秒内连按两次返回键退出
     */
    @Override
    public void onBackPressed() {
        if(pathMenuOpen){
            pathMenu.close();
        }else {
            if (lastBackPressTime < System.currentTimeMillis() - 2000) {
                lastBackPressTime = System.currentTimeMillis();
                exitToast.show();
                return;
            }
            exitToast.cancel();
            // Resources are released before the task moves to the background and the activity
            // finishes, so the app returns to the home screen and not to login.
            releaseResources();
            // 回到桌面  不回到登录界面
            moveTaskToBack(true);
            finish();
        }
    }

    /**
     * 释放一些资源
     */
    private void releaseResources() {
        if (bleManager != null) {
            bleManager.release();
        }

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UserInfo2 userInfo2) {
        LogUtils.log("退登Main", "有回调");
    }

    // 每日登录签到
    private void requestSignIn() {

        String url = "https://sign.example/json/daysSign.htm?uid=" + uid;
        LogUtils.log("签到url", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.log("签到result=", result);

                SignInfo signInfo = JsonUtils.parseJsonToBean(result, SignInfo.class);
                if (signInfo == null) {
                    LogUtils.log("Json解释失败", "签到Json");
                } else {
                    // 请求成功
                    if (signInfo.body.get(0).signStatus == 1) {
                        ToastUtils.showToastIncludeImage(MainActivity.this, "营养币+" + signInfo.body.get(0).signCredit, R.drawable.bajinbi);
                    } else {
                        // 已签到
                        LogUtils.log("签到Json", "不用营养币弹窗");
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errMsg) {

            }
        });

    }
    /**
     * The alias message is queued on the handler, so the push call and any timeout retries run on
     * the main thread; the analytics sign-in uses the uid field, which onResume just set to the
     * same value.
     */
    private void startPushForUser(String uid) {
        JPushInterface.resumePush(getApplicationContext());
        handler.sendMessage( handler.obtainMessage(MSG_SET_ALIAS, uid) );
        SpUtils.putBoolean("IsOpenJPush", true, getApplicationContext());
        MobclickAgent.onProfileSignIn("" + this.uid);
    }
    /**
     * On success it sets the avatar, then the nickname from "trueName", then runs initIm to load
     * data, then syncs the profile. On error it retries after 1000 ms through MSG_LOGIN_IM, which
     * stops only when uid is 0 or the network is down.
     */
    private void loginIm(String currentUsername, final String currentPassword) {
        LogUtils.log("环信帐号",currentUsername);
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtils.log("login", "环信登录聊天服务器成功！");
                ChatHelper.getInstance().getProfileManager().setAvatar(SpUtils.getString("portraitUrl", "", App.getContext()));
                String username=SpUtils.getString("trueName","",App.getContext());
               LogUtils.log("昵称是",username);

                EMClient.getInstance().updateCurrentUserNick(username);
                boolean updatenick = ChatHelper.getInstance().getProfileManager().updateNickname(username);
                if (!updatenick) {
                    LogUtils.log("MainActivity", "更新昵称失败");
                } else {

                    LogUtils.log("MainActivity", "更新昵称成功");
                }
                //重新登录成功，接着进行  初始化
                initIm();
                ChatHelper.getInstance().getProfileManager().syncUserInfo();
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtils.log("环信=progress", "" + progress);
                LogUtils.log("环信==status", "" + status);
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.log("环信=main", "登录聊天服务器失败！");
                LogUtils.log("环信==code", "" + code);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_LOGIN_IM), 1000);
            }
        });
    }

    //----------------------------以下IM------------------------
    public class ContactChangeListener implements EMContactListener {
        @Override
        public void onContactAdded(String s) {

        }
        @Override
        public void onContactDeleted(final String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ChatActivity.instance !=null&& ChatActivity.instance.userId!=null&&
                            s.equals(ChatActivity.instance.userId)){
                        String removedNotice = getResources().getString(R.string.have_you_removed);
                        Toast.makeText(MainActivity.this, ChatActivity.instance.getUserNickName() + removedNotice, Toast.LENGTH_LONG)
                                .show();
                        ChatActivity.instance.finish();
                    }
                }
            });
        }

        @Override
        public void onContactInvited(String s, String s1) {

        }

        @Override
        public void onFriendRequestAccepted(String s) {

        }

        @Override
        public void onFriendRequestDeclined(String s) {

        }
    }

    /**
     * ===============================底部菜单
     */

    private void setupPathMenu() {
        // Menu callbacks onMenu1..onMenu5 map to task positions 0–4 in onPathMenuItem.
        pathMenu.setPathListener(new PathMenu.PathListener() {

            @Override
            public void onClose() {
                LogUtils.log("PathMenu", "onClose");
                LogUtils.log("PathMenu", "关闭了");
                pathMenuOpen = false;
            }

            @Override
            public void onOpen() {
                LogUtils.log("PathMenu", "onOpen");
                LogUtils.log("PathMenu", "打开了");
                pathMenuOpen = true;
            }

            @Override
            public void onMenu1(View view) {
                LogUtils.log("PathMenu", "menu1");
                onPathMenuItem(view, 0);

            }

            @Override
            public void onMenu2(View view) {
                LogUtils.log("PathMenu", "menu2");
                onPathMenuItem(view, 1);

            }

            @Override
            public void onMenu3(View view) {
                LogUtils.log("PathMenu", "menu3");
                onPathMenuItem(view, 2);
            }

            @Override
            public void onMenu4(View view) {
                LogUtils.log("PathMenu", "menu4");
                onPathMenuItem(view, 3);
            }

            @Override
            public void onMenu5(View view) {
                LogUtils.log("PathMenu", "menu5");
                onPathMenuItem(view, 4);
            }
        });
    }

    /**
     * Asks custMakeFragment to refresh its plan with -1, marks the menu closed, then takes the
     * first child one or two levels deep before handing off with the position.
     */
    private void onPathMenuItem(View view, int index) {
        LogUtils.log("msg","在这里刷新计划列表");
        if(custMakeFragment!=null)custMakeFragment.refreshPlan(-1);

        pathMenuOpen = false;
        View target = ((ViewGroup) view).getChildAt(0);
        if (target instanceof ViewGroup) {
            LogUtils.log("PathMenu", "这是一个ViewGroup");
            ViewGroup t = (ViewGroup) target;
            target = t.getChildAt(0);
        } else {
            LogUtils.log("PathMenu", "这是一个View");
        }
        handleMenuTask(target, index);
    }

    /**
     * 设置菜单中的图标，最多显示前五个任务
     *
     * @param taskList 任务列表
     */
    public <T> void setMenuImages(List<T> taskList) {
        // Closes an open menu first so the icons are not swapped while it is expanded.
        if(pathMenuOpen)pathMenu.close();
        // The list is kept as is and read by position later; handleMenuTask type-checks each
        // element.
        this.tasks = (List<BaseTask>) taskList;
        List<Object> icons = new ArrayList<Object>();
        for (int i = 0; taskList != null && i < taskList.size() && i < MAX_MENU_ITEMS; i++) {
            // A non-empty iconUrl is used as is; otherwise fenlei 1 with type 1–4 picks a drawable
            // and fenlei 2 uses scheme_card. Any other combination adds no icon.
            if (TextUtils.isEmpty(tasks.get(i).iconUrl)) {
                if(tasks.get(i).fenlei==1){
                    switch (tasks.get(i).type) {
                        case 1:
                            icons.add(new Integer(R.drawable.paizhoa));
                            break;
                        case 2:
                            icons.add(new Integer(R.drawable.wenzi));
                            break;
                        case 3:
                            icons.add(new Integer(R.drawable.daka));
                            break;
                        case 4:
                            icons.add(new Integer(R.drawable.biaoq));
                            break;
                        default:
                            break;
                    }
                }else if(tasks.get(i).fenlei==2){
                    icons.add(new Integer(R.drawable.scheme_card));
                }
            } else {
                icons.add(tasks.get(i).iconUrl);
            }
        }
        pathMenu.setImages(icons);
    }

    /**
     * 按菜单项打开对应的任务页面
     *
     * @param target 被点击的菜单视图
     * @param index  任务在列表中的位置
     */
    private void handleMenuTask(View target, int index) {
        if (tasks!=null&&tasks.size()!=0) {
            Object object = tasks.get(index);
            LogUtils.log("msg_Name",""+object.getClass().getName());
            BaseTask taskBean = null;
            // All three branches give a BaseTask, so the two TaskBean classes are BaseTask
            // subtypes; an element of any other type leaves taskBean null.
            if (object instanceof HomeInfo.TaskBean) {
                taskBean = (HomeInfo.TaskBean) object;
            } else if (object instanceof HomeDataInfo.TaskBean) {
                taskBean = (HomeDataInfo.TaskBean) object;
            }else if(object instanceof BaseTask){

                taskBean  = (BaseTask) object;
            }

            LogUtils.log("taskBean_name",""+taskBean.name);
            if (taskBean == null) {
                LogUtils.log("msg","taskBean==null");
            } else {
                LogUtils.log("msg_type", "" + taskBean.type);
                // A null or empty name is sent as "" so the target screens always get a planName
                // extra.
                String planName = "";
                if (!TextUtils.isEmpty( taskBean.name )) {
                    planName = taskBean.name;
                }
                if(taskBean.fenlei==2){
                    Intent intent=new Intent(this,InformationDetailActivity.class);
                    intent.putExtra("isTop",true);
                    intent.putExtra("artcleId", "" + taskBean.aid);
                    startActivity(intent);
                }else{
                    if (taskBean.type == 1) {
                        Intent intent = new Intent(this, PostActivity.class);
                        intent.putExtra("from", "plan");
                        intent.putExtra("tid", "" + taskBean.tid);
                        intent.putExtra("isTop", true);
                        intent.putExtra("planName", planName);
                        startActivity(intent);
                    } else if (taskBean.type == 4) {
                        Intent intent = new Intent(this, RecordActivity.class);
                        intent.putExtra("tid", "" + taskBean.tid);
                        intent.putExtra("isTop", true);
                        intent.putExtra("planName", planName);
                        startActivity(intent);
                    } else if (taskBean.type == 2) {
                        Intent intent = new Intent(this, WriteActivity.class);
                        intent.putExtra("tid", "" + taskBean.tid);
                        intent.putExtra("isTop", true);
                        intent.putExtra("planName", planName);
                        startActivity(intent);
                    } else if(taskBean.type==3){
                        if(taskBean.finish==0){
                            schemeFragment.handleTask(taskBean);
                        }
                    }
                }
            }
        } else {
            LogUtils.log("msg","list==null");
        }
    }
    /**
     * 页面状态
     */
    public static enum PageState {
        list, overview, detail
    }

    /**
     * 补丁加载完成后提示重启
     *
     * @param eventPatch
     */
    public void onEventMainThread(EventPatch eventPatch) {
        // Only a true message shows the dialog, and only the first one per activity, since
        // patchAllowed is cleared first.
        if (eventPatch.getMsg() && patchAllowed) {
            patchAllowed = false;
            showPatchDialog();
        }
    }

    /**
     * Cancel only dismisses, and patchAllowed stays false, so this activity instance asks once.
     * Confirm releases resources, sends the task back and kills this process so the next launch
     * starts a new process.
     */
    private void showPatchDialog() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, "已更新部分内容，现在重启?");
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                releaseResources();
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
    /**
     * 按名称切换标签
     * */
    private void selectTabByName(String name) {
        // Maps "one" to "four" onto indexes 0–3 and applies the same transaction rules as
        // onTabClicked; fragments must already be built by initFragments.
        switch (name) {
            case "one":
                selectedIndex = 0;
                break;
            case "two":
                selectedIndex=1;
                break;
            case "three":
                this.selectedIndex = 2;
                break;
            case "four":
                this.selectedIndex = 3;
                break;
            default:
                break;
        }
        LogUtils.log("currentTabIndex",currentTabIndex+"");
        LogUtils.log("index",selectedIndex+"");
        if (!fragments[selectedIndex].isAdded()) {
            LogUtils.log("index", selectedIndex + "没添加");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragments[selectedIndex])
                    .hide( fragments[currentTabIndex] )
                    .show(fragments[selectedIndex]).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[0])
                    .hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .show(fragments[selectedIndex])
                    .commitAllowingStateLoss();
        }
        //点击后选中
        selectTab(this.selectedIndex);
    }
    /**
     * 数量为0时隐藏小红点，否则显示
     * */
    public void setDot2Visible(final int visibility) {
        // The argument is a count, not a View constant: 0 gives INVISIBLE, which keeps the dot's
        // layout space, and any other value, negatives included, shows it.
        if(visibility==0){
            dot2View.setVisibility(View.INVISIBLE);
        }else{
            dot2View.setVisibility(View.VISIBLE);
        }
    }
    public void setDot3Visible(final int visibility) {
        // Same rule for the dot that updateUnreadBadge drives with the combined unread count.
        if(visibility==0){
            dot3View.setVisibility(View.INVISIBLE);
        }else{
            dot3View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the non-service chat unread count to UnreadCounter's count; for example 2 + 0 shows the
     * dot, and 0 + 0 hides it.
     */
    private void updateUnreadBadge() {
        unreadCount =ChatHelper.getUnreadMsgCount();
        LogUtils.log("G_msgNun==",unreadCount+"");
        if (badgeHelper == null) {
            badgeHelper = new UnreadCounter(this);
        }
        setDot3Visible(unreadCount+ badgeHelper.getUnreadCount());
    }
}
