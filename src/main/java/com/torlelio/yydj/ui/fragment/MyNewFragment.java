package com.torlelio.yydj.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.login.MyUserInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.bluetooth.BleHelper;
import com.torlelio.yydj.ui.bluetooth.BluetoothLeService;
import com.torlelio.yydj.ui.courese.CourseActivity;
import com.torlelio.yydj.ui.my.CreditActivity;
import com.torlelio.yydj.ui.home2.CustomerLoginActivity;
import com.torlelio.yydj.ui.bledata.ui.ExerciseActivity;
import com.torlelio.yydj.ui.my.MyInfoActivtiy;
import com.torlelio.yydj.ui.my.MyWenDaActivity;
import com.torlelio.yydj.ui.my.SetingActivity;
import com.torlelio.yydj.ui.order.DiscountCouponActivity;
import com.torlelio.yydj.ui.order.OrderActivity;
import com.torlelio.yydj.ui.tryout.TryoutListctivity;
import com.torlelio.yydj.ui.tryout.TryoutPlanActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.ui.user.RegisterActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingAndWord;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Profile ("my") tab fragment: shows avatar, name, coupon count, points and today's step count,
 * and routes menu taps to other screens. Most entries go through login and network checks first;
 * uid 0 in prefs means no user is logged in.
 */
public class MyNewFragment extends BaseFragment {

    private static final String TAG = MyNewFragment.class.getSimpleName();
    private ImageView my_photo;
    private TextView my_name;
    private LinearLayout ll_exercise_stepnum;
    private LinearLayout ll_my_coupon;
    private LinearLayout ll_my_nutrition;
    private LinearLayout ll_exercise_data;
    private LinearLayout ll_read_data;
    private LinearLayout ll_my_question;
    private LinearLayout ll_my_order;
    private LinearLayout ll_my_data;
    private LinearLayout ll_my_kefu;
    private LinearLayout ll_my_setting;
    private RelativeLayout rl_my_info;
    private RelativeLayout rl_photo;
    private Button my_login;
    private NetworkUtil net = NetworkUtil.getInstance();
    private long uid;
    private MyUserInfo myUserInfo;
    private TextView my_exercise_stepnum;
    private TextView my_coupon;
    private TextView my_nutrition;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_shopping_detail;
    private TextView goods_car;
    private View id_view_line1;
    private View id_view_line2;
    private LinearLayout ll_my_cources;
    private TextView commodity_red_dot;
    private Button btn_course;
    private LinearLayout ll_my_tryout;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_my, null);

        my_photo = (ImageView) view.findViewById(R.id.my_photo);
        my_name = (TextView) view.findViewById(R.id.my_name);

        ll_exercise_stepnum = (LinearLayout) view.findViewById(R.id.ll_exercise_stepnum);
        ll_my_coupon = (LinearLayout) view.findViewById(R.id.ll_my_coupon);
        ll_my_nutrition = (LinearLayout) view.findViewById(R.id.ll_my_nutrition);

        ll_userinfo = (LinearLayout) view.findViewById(R.id.ll_userinfo);

        ll_exercise_data = (LinearLayout) view.findViewById(R.id.ll_exercise_data);
        ll_read_data = (LinearLayout) view.findViewById(R.id.ll_read_data);
        ll_my_question = (LinearLayout) view.findViewById(R.id.ll_my_question);
        ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
        ll_my_data = (LinearLayout) view.findViewById(R.id.ll_my_data);
        ll_my_kefu = (LinearLayout) view.findViewById(R.id.ll_my_kefu);
        ll_my_setting = (LinearLayout) view.findViewById(R.id.ll_my_setting);
        ll_my_cources = (LinearLayout) view.findViewById(R.id.ll_my_cources);
        ll_shopping_detail = (LinearLayout) view.findViewById(R.id.ll_shopping_detail);
        ll_my_tryout = (LinearLayout) view.findViewById(R.id.ll_my_tryout);
        rl_my_info = (RelativeLayout) view.findViewById(R.id.rl_my_info);
        rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);

        my_login = (Button) view.findViewById(R.id.my_login);

        my_exercise_stepnum = (TextView) view.findViewById(R.id.my_exercise_stepnum);
        my_coupon = (TextView) view.findViewById(R.id.my_coupon);
        my_nutrition = (TextView) view.findViewById(R.id.my_nutrition);

        goods_car = (TextView) view.findViewById(R.id.goods_car);
        id_view_line1 = view.findViewById(R.id.id_view_line1);
        id_view_line2 = view.findViewById(R.id.id_view_line2);

        commodity_red_dot = (TextView) view.findViewById(R.id.commodity_red_dot);

        btn_course = (Button) view.findViewById(R.id.btn_course);

        return view;
    }


    public static DisplayImageOptions OPTION_NORMAL = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.touxiang) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.touxiang)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.touxiang)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .decodingOptions(new BitmapFactory.Options())//设置图片的解码配置
            .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build();//构建完成


    @Override
    protected void initData() {

        loadingDialog = LoadingDialog.getLoading(getActivity());
        bleDao = BleHelper.getInstance();
        bleDao.setContext(mActivity);
        bluetoothLeService = bleDao.getBluetoothLeService();
        LogUtils.e("bluetoothLeService2====", "" + bluetoothLeService);
        // The receiver is registered on the activity, not the fragment, so onDestroy has to
        // unregister it from the same activity.
        mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        // The EventBus registration is matched by the unregister call in onDestroy. Registering
        // twice without unregistering makes EventBus throw.
        EventBus.getDefault().register(this);


        // Today's date string is compared with the date stored next to the cached step count. This
        // keeps a count from an earlier day from being shown.
        long time = System.currentTimeMillis();
        //这是一个时间戳
        final Date date = new Date(time);
        //这里是格式化一下时间戳 自定义格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String day = sdf.format(date);

        String Day_Mon_Year = SpUtils.getString("Day_Mon_Year", "", mActivity);
        int stepnum = SpUtils.getInt("STEPNUM", 0, mActivity);
        // A count of 0 is treated the same as "nothing cached", so the placeholder in the layout
        // stays.
        if (stepnum != 0) {
            if (my_exercise_stepnum != null) {
                if (Day_Mon_Year.equals(day)) {
                    my_exercise_stepnum.setText(stepnum + "");
                }
            }
        }

    }


    private BluetoothLeService mBluetoothLeService;
    private BleHelper bleDao;
    private BluetoothGatt gatt;
    private boolean mConnected;
    private BluetoothGattCharacteristic characteristic2;
    private BluetoothLeService bluetoothLeService;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                LogUtils.e(TAG, "Unable to initialize Bluetooth");
            }

            LogUtils.e("mBluetoothLeService4 ====", mBluetoothLeService.toString());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The filter accepts four actions, but only data-available broadcasts are acted on.
            // The "DATA" extra is expected to be a hex packet string.
            if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String info = intent.getStringExtra("DATA");
                //实时监测，得到实时步数
                getStepInfo(info);

            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Picks the header layout. Offline, it shows the logged-in layout without fetching anything.
     * Online with a uid, it fetches the profile. Online with no uid, it shows the login button.
     */
    private void getInfo() {
        if (!NetworkUtil.getInstance().isNetworkConnected(mActivity)) {
            ll_exercise_stepnum.setVisibility(View.VISIBLE);
            ll_my_coupon.setVisibility(View.VISIBLE);
            ll_my_nutrition.setVisibility(View.VISIBLE);
            ll_userinfo.setVisibility(View.VISIBLE);
            my_name.setVisibility(View.VISIBLE);
            my_photo.setVisibility(View.VISIBLE);
            id_view_line1.setVisibility(View.VISIBLE);
            id_view_line2.setVisibility(View.VISIBLE);
            my_login.setVisibility(View.GONE);
        } else {
            uid = SpUtils.getLong("uid", 0, App.gainContext());
            if (uid != 0) {
                String url = "http://api.example/json/getMyFaceV2.htm?uid=" + uid;
                LogUtils.e("我的其他信息url=", url);
                // The result may arrive off the main thread, which is why the success branch
                // updates views through initFace and runOnUiThread.
                HttpHelperPost.post(url, mActivity, new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("我的其他信息result=", result);
                        myUserInfo = JsonUtils.parseJsonToBean(result, MyUserInfo.class);
                        if (myUserInfo == null) {
                            ll_my_coupon.setVisibility(View.VISIBLE);
                            ll_my_nutrition.setVisibility(View.VISIBLE);
                            ll_userinfo.setVisibility(View.VISIBLE);
                            id_view_line1.setVisibility(View.VISIBLE);
                            id_view_line2.setVisibility(View.VISIBLE);
                            my_login.setVisibility(View.GONE);
                            LogUtils.e("Json解释失败", "我的其他信息Json");
                        } else if (!myUserInfo.status.equals("0")) {
                            // A status other than "0" is treated as success, and the first entry
                            // of body is used. An empty body throws IndexOutOfBoundsException.
                            MyUserInfo.BodyBean bodyBean = myUserInfo.body.get(0);
                            initFace(bodyBean.user_img, bodyBean.trueName, bodyBean.coponNum,
                                    bodyBean.points + "", bodyBean.role, bodyBean.unReadNum + "");
                        } else {
                            ToastUtils.showL(mActivity, myUserInfo.msg);
                        }
                    }
                });
            } else {
                ll_exercise_stepnum.setVisibility(View.GONE);
                ll_my_coupon.setVisibility(View.GONE);
                ll_my_nutrition.setVisibility(View.GONE);
                my_login.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the header to the logged-in layout and fills it with the values. It also stores
     * role and unread count for the Q&A screen. It does nothing if the fragment is detached.
     */
    private void initFace(final String user_img, final String trueName, final String coponNum, final String points,
                          final String role, final String unReadNum) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    my_login.setVisibility(View.GONE);
                    ll_exercise_stepnum.setVisibility(View.VISIBLE);
                    ll_my_coupon.setVisibility(View.VISIBLE);
                    ll_my_nutrition.setVisibility(View.VISIBLE);
                    ll_userinfo.setVisibility(View.VISIBLE);
                    my_name.setVisibility(View.VISIBLE);
                    my_photo.setVisibility(View.VISIBLE);
                    id_view_line1.setVisibility(View.VISIBLE);
                    id_view_line2.setVisibility(View.VISIBLE);
                    rl_photo.setBackgroundResource(R.drawable.my_photo);
                    loadImage(my_photo, user_img);
                    my_name.setText(trueName + "");
                    my_coupon.setText(coponNum + "");
                    my_nutrition.setText(points + "");
                    // These two fields are read when ll_my_question opens MyWenDaActivity. Until
                    // they are set, the "" concatenation passes the text "null" instead.
                    userRole = role;
                    unReadNums = unReadNum;
                }
            });
        }
    }

    private void loadImage(ImageView my_photo, String user_img) {
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(user_img, my_photo, OPTION_NORMAL);
    }

    /**
     * Lighter refresh from the cached prefs, used in onResume before the network result arrives.
     * It only sets the avatar and name.
     */
    private void initFace(final String user_img, final String trueName) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.torlelio.yydj.utils.ImageLoader.load(my_photo, user_img);
                    my_name.setText(trueName + "");
                }
            });
        }
    }

    private LinearLayout ll_userinfo;

    private int msgsCount;

    private EMEventListener chatEventListener;

    @Override
    protected void initListener() {
        super.initListener();
        my_photo.setOnClickListener(this);
        ll_exercise_stepnum.setOnClickListener(this);
        ll_my_coupon.setOnClickListener(this);
        ll_my_nutrition.setOnClickListener(this);
        ll_exercise_data.setOnClickListener(this);
        ll_read_data.setOnClickListener(this);
        ll_my_question.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        ll_my_data.setOnClickListener(this);
        ll_my_kefu.setOnClickListener(this);
        ll_my_setting.setOnClickListener(this);
        my_login.setOnClickListener(this);

        ll_shopping_detail.setOnClickListener(this);
        goods_car.setOnClickListener(this);
        ll_my_cources.setOnClickListener(this);

        ll_my_tryout.setOnClickListener(this);

        btn_course.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, TryoutListctivity.class);
                        startActivity(intent);
                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.my_photo:
                startActivity(MyInfoActivtiy.class);
                break;
            case R.id.ll_my_setting:
                Intent intent3 = new Intent(getActivity(), SetingActivity.class);
                startActivity(intent3);
                break;
            case R.id.my_login:
                goLogin();
                break;
            case R.id.ll_exercise_stepnum:
                String modelNum = Build.MODEL;//获取手机型号
                LogUtils.e("获取到的手机型号是===", modelNum);
                // Model names containing "PE" or "H60" are treated as having no Bluetooth 4.0, so
                // the exercise screen is never opened on them.
                if (modelNum.contains("PE") || modelNum.contains("H60")) {
                    ToastUtils.show(mActivity, "手机不支持蓝牙4.0!");
                } else {
                    // The shared BLE helper connection is closed before ExerciseActivity opens.
                    if (bleDao != null) {
                        bleDao.close();
                    }

                    if (net.isNetworkConnected(mActivity)) {
                        Intent intent = new Intent(mActivity, ExerciseActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(mActivity, "网络不通");
                    }
                }
                break;
            case R.id.ll_my_coupon:
                startActivity(DiscountCouponActivity.class);
                break;
            case R.id.ll_my_nutrition:
                Intent intent = new Intent(mActivity, CreditActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_exercise_data://数据同步
                String model = Build.MODEL;//获取手机型号
                LogUtils.e("获取到的手机型号是===", model);
                if (model.contains("PE") || model.contains("H60")) {
                    ToastUtils.show(mActivity, "手机不支持蓝牙4.0!");
                } else {
                    if (SpUtils.getLong("uid", 0, mActivity) == 0) {
                        goLogin();
                    } else {
                        if (bleDao != null) {
                            bleDao.close();
                        }
                        if (net.isNetworkConnected(mActivity)) {
                            Intent intent2 = new Intent(mActivity, ExerciseActivity.class);
                            startActivity(intent2);
                        } else {
                            ToastUtils.show(mActivity, "网络不通");

                        }
                    }
                }
                break;
            case R.id.ll_my_question://我的问答
                if (SpUtils.getLong("uid", 0, getActivity()) == 0) {
                    goLogin();
                } else {
                    if (net.isNetworkConnected(mActivity)) {
                        Intent intent2 = new Intent(getActivity(), MyWenDaActivity.class);
                        intent2.putExtra("UNREADNUM", unReadNums + "");
                        intent2.putExtra("ROLE", userRole + "");
                        startActivity(intent2);
                    } else {
                        ToastUtils.show(mActivity, "网络不通");

                    }
                }
                break;
            case R.id.ll_my_cources://我的课程
                        if (net.isNetworkConnected(mActivity))
                        {
                            Intent intent9 = new Intent(getActivity(), CourseActivity.class);
                            intent9.putExtra("className","MyCourse");
                            startActivity(intent9);
                        } else {
                            ToastUtils.show(mActivity, "网络不给力");
                        }
                break;
            case R.id.ll_my_order://我的订单
                startActivity(OrderActivity.class);
                break;
            case R.id.ll_my_tryout://体验计划
                startActivity(TryoutPlanActivity.class);
                break;
            case R.id.ll_my_data://个人资料
                startActivity(MyInfoActivtiy.class);
                break;
            case R.id.ll_my_kefu: //在线客服
                kefu(CustomerLoginActivity.class, "uid", uid + "");
                // Opening support chat clears the unread red dot right away, without waiting for
                // the next unread-count event.
                msgsCount = 0;
                updateUI(msgsCount);
                break;
            case R.id.ll_shopping_detail: // 体验计划
                Intent intent1 = new Intent(getActivity(), TryoutPlanActivity.class);
                startActivity(intent1);
                break;
            case R.id.goods_car://在线课程
                Intent intent8 = new Intent(getActivity(), CourseActivity.class);
                intent8.putExtra("className","AllCourse");
                startActivity(intent8);


                break;

            // my_register is never given this listener in initListener, so this case runs only if
            // the base class registers it.
            case R.id.my_register:
                startActivity(RegisterActivity.class, "CLASSNANE", "MyNewFragment");
                break;
        }
    }

    /**
     * Passing empty key and value to the three-argument version adds an extra with an empty key.
     */
    public void startActivity(Class clasz) {
        startActivity(clasz, "", "");
    }

    /**
     * Re-reads uid each time so a login or logout since the last resume is seen. A logged-out user
     * is sent to login, and offline only shows a toast.
     */
    public void startActivity(Class clasz, String k, String v) {
        uid = SpUtils.getLong("uid", 0, getActivity());
        if (net.isNetworkConnected(mActivity)) {
            if (uid != 0) {
                Intent intent = new Intent(mActivity, clasz);
                intent.putExtra(k, v);
                startActivity(intent);
                AnimUtil.forward(mActivity);
            } else {
                goLogin();
            }

        } else {
            ToastUtils.show(mActivity, "网络不通");
        }

    }

    /**
     * Same checks as startActivity(Class, String, String). The extra passed in is the uid captured
     * before this re-read.
     */
    public void kefu(Class clasz, String k, String v) {
        uid = SpUtils.getLong("uid", 0, getActivity());
        if (net.isNetworkConnected(mActivity)) {
            if (uid != 0) {
                Intent intent = new Intent(mActivity, clasz);
                intent.putExtra(k, v);
                startActivity(intent);
                AnimUtil.forward(mActivity);
            } else {
                goLogin();
            }

        } else {
            ToastUtils.show(mActivity, "网络不通");
        }

    }

    /**
     * 318 is the request code for the login result. It also reaches LoginActivity under the
     * "CLASSNANE" key.
     */
    private void goLogin() {

        if (net.isNetworkConnected(mActivity)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("CLASSNANE", "MyNewFragment");
            startActivityForResult(intent, 318);
            AnimUtil.forward(mActivity);
        } else {
            ToastUtils.show(mActivity, "网络不通");
        }

    }

    private String userRole;
    public String unReadNums;

    /**
     * Login-state event from EventBus, delivered on the main thread. When logged out, it resets
     * the header to the guest layout and the default avatar.
     */
    public void onEventMainThread(UserInfo2 user) {
        LogUtils.e("退登", "有回调");
        if (user.login) {
            initFace(user.userImg, user.trueName, user.coupon, user.nutrition, user.role, user.unReadNum);
        } else {
            ll_exercise_stepnum.setVisibility(View.GONE);
            ll_my_coupon.setVisibility(View.GONE);
            ll_my_nutrition.setVisibility(View.GONE);
            my_login.setVisibility(View.VISIBLE);

            id_view_line1.setVisibility(View.GONE);
            id_view_line2.setVisibility(View.GONE);

            // View.setBackground needs API 16 or higher.
            rl_photo.setBackground(null);
            my_photo.setImageResource(R.drawable.touxiang);
            my_name.setText("请登录，了解你的健康信息");
        }
    }


    /**
     * Refreshes the profile, the unread chat badge and analytics page tracking every time the tab
     * becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        getInfo();

        /**
         * 获取未读聊天消息红点
         */
        msgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
        // Only hides the red dot here. A nonzero count does not show it until updateUI runs from a
        // chat event or the support tap.
        if(msgsCount == 0){
            commodity_red_dot.setVisibility(View.INVISIBLE);
        }
        LogUtils.e("MyNewFragment", "onResume");
        String pageName = this.getClass().getName();
        MobclickAgent.onPageStart(pageName); //统计页面
        LogUtils.e("友盟开始fragment" + pageName, "onResume");

        uid = SpUtils.getLong("uid", 0, getActivity());
        if (uid != 0) {
            LogUtils.e("MyNewFragment", "换头像和名");
            String trueName = SpUtils.getString("trueName", "", getActivity());
            String portraitUrl = SpUtils.getString("portraitUrl", "", getActivity());
            initFace(portraitUrl, trueName);
        }

        // A new listener object is registered on every resume and unregistered in onPause.
        EMChatManager.getInstance().registerEventListener(chatEventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                switch (event.getEvent()) {
                    // 获取到新消息
                    case EventNewMessage: {
                        EMMessage message = (EMMessage) event.getData();
                        msgsCount = EMChatManager.getInstance().getUnreadMsgsCount();

                        //刷新UI
                        final Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUI(msgsCount);
                            }
                        });
                        break;
                    }
                    case EventOfflineMessage: {
                        List<EMMessage> message = (List<EMMessage>) event.getData();
                        msgsCount = EMChatManager.getInstance().getUnreadMsgsCount();

                        //刷新UI
                        final Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUI(msgsCount);
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Negative counts leave the dot as it was.
     */
    private void updateUI(int msgsCount) {
        if (msgsCount == 0) {
            commodity_red_dot.setVisibility(View.INVISIBLE);
        } else if (msgsCount > 0) {
            commodity_red_dot.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The receiver field is final and non-null, so this always unregisters. Calling it when
        // initData never ran throws IllegalArgumentException.
        if (mGattUpdateReceiver != null) {
            mActivity.unregisterReceiver(mGattUpdateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Keeps the latest GATT handle, which sendCommonds needs to write to the band.
     */
    public void onEventMainThread(GattEvent gattEvent) {
        LogUtils.e("onEventMainThread------------", "onEventMainThread------------");
        gatt = gattEvent.getGatt();
    }


    /**
     * Handles a hex string from the band. The first two characters are the packet type, and only
     * "09" (real-time steps) is handled. A string shorter than 2 characters throws
     * StringIndexOutOfBoundsException here.
     */
    private void getStepInfo(String info) {
        //实时监测
        LogUtils.e("exerciseEvent info", info);
        //实时步数
        String stepInfo_head_num = info.substring(0, 2);
        if ("09".equals(stepInfo_head_num)) {
            getStepNum(info);
        }
    }


    /**
     * Parses a type-09 packet as fixed hex fields. Characters 2–8 are steps, 14–20 are the calorie
     * field and 20–26 are distance. The string needs at least 26 characters or substring throws,
     * and non-hex text makes parseInt throw NumberFormatException.
     */
    private void getStepNum(String info) {

        String stepNum = info.substring(2, 8);//步数
        //将字符串转换成十进制的数字
        int realTiemStepNum = Integer.parseInt(stepNum, 16);
        String kaluli = info.substring(14, 20);
        String distance = info.substring(20, 26);
        LogUtils.e("stepNum == " + stepNum + "  kaluli == " + kaluli + "distance== " + distance);

        List<Integer> kaluliList = splitStr(kaluli);
        List<Integer> distanceList = splitStr(distance);

        // The calorie field is read as hundredths and shown with up to two decimals. For example,
        // "0004D2" is 1234, which becomes "12.34".
        double realTiemKaluli = Integer.parseInt(kaluli, 16);
        DecimalFormat df = new DecimalFormat("#.##");

        kaluliFormat = df.format(realTiemKaluli / 100);
        LogUtils.e("splitRealTimeStepInfo kaluliFormat ", kaluliFormat);

        // Distance is also divided by 100 but keeps one decimal. For example, "00007B" is 123,
        // which becomes "1.2".
        double realTiemDistance = Integer.parseInt(distance, 16);
        DecimalFormat df1 = new DecimalFormat("#.#");
        distanceFormat = df1.format(realTiemDistance / 100);
        LogUtils.e("splitRealTimeStepInfo ==== ", realTiemStepNum + "");
        // Only the step count reaches the UI. The formatted calories and distance are only stored
        // in fields.
        my_exercise_stepnum.setText(realTiemStepNum + "");

    }

    private String kaluliFormat;
    private String distanceFormat;

    /**
     * 按位拆分指令内容
     *
     * @param str
     */
    private List<Integer> splitStr(String str) {
        // Splits a hex string into byte values, two characters at a time. An odd trailing
        // character is dropped, so "0A1" gives [10].
        List<Integer> list = new ArrayList<>();
        int la = str.length() / 2;
        for (int i = 0; i < la; i++) {
            String substring = str.substring(i * 2, i * 2 + 2);
            int decimalSleepData = Integer.parseInt(substring, 16);
            LogUtils.e("substring ==", substring);
            list.add(decimalSleepData);

        }
        return list;

    }


    /**
     * 向手环发送指令
     */
    private void sendCommonds(BluetoothGatt gatt, byte[] bytes) {
        // Looks up the service 0xFFF0 and characteristic 0xFFF6 by their standard base-UUID form.
        // If the service is missing, the write is skipped without any error.
        BluetoothGattService service = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb"));
            characteristic.setValue(bytes);
            gatt.writeCharacteristic(characteristic);
            LogUtils.e("sendCommonds---------", "sendCommonds-------");
        }
    }


    /**
     * Builds a 16-byte command: byte 0 is the type, byte 1 is the query, bytes 2–14 are zero, and
     * byte 15 is a checksum. Byte.parseByte accepts only values from -80 to 7F hex, so "80" to
     * "FF" throw NumberFormatException.
     */
    private byte[] getBytes(String typeHex, String queryHex) {
        byte Type = Byte.parseByte(typeHex, 16);
        byte Query = Byte.parseByte(queryHex, 16);
        byte sum = 0;
        byte[] hashType = new byte[16];
        hashType[0] = Type;
        hashType[1] = Query;
        hashType[2] = 0;
        hashType[3] = 0;
        hashType[4] = 0;
        hashType[5] = 0;
        hashType[6] = 0;
        hashType[7] = 0;
        hashType[8] = 0;
        hashType[9] = 0;
        hashType[10] = 0;
        hashType[11] = 0;
        hashType[12] = 0;
        hashType[13] = 0;
        hashType[14] = 0;


        // 最后一字节为前 15 字节之和的校验位
        for (int i = 0; i < 15; i++) {
            // Byte addition wraps modulo 256. For type 0x09 and query 0x01 the sum is 0x0A, which
            // goes into byte 15.
            sum += hashType[i];
        }

        hashType[15] = (byte) (sum & 0xFF);
        return hashType;
    }


    /**
     * Shows a non-cancelable dialog that changes its text at 1 s and 2 s and closes at 3 s. The
     * posted runnables are not cancelled, so they still fire if the fragment goes away.
     */
    private void showCodeDialog() {
        final LoadingAndWord dialog = new LoadingAndWord(getActivity());

        dialog.show();
        dialog.setCancelable(false);
        dialog.setText("变量1");
        new android.os.Handler().postDelayed(new Runnable() {

            public void run() {

                dialog.setText("变量2");
            }

        }, 1000);
        new android.os.Handler().postDelayed(new Runnable() {

            public void run() {

                dialog.setText("变量3");
            }

        }, 2000);
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.setText("变量4");
                dialog.dismiss();
            }

        }, 3000);
    }


    /**
     * Position 100 resets the shown step count to 0. Other positions are ignored.
     */
    public void onEventMainThread(DayInfo dayInfo) {
        if (dayInfo.getPosition() == 100) {
            my_exercise_stepnum.setText("0");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(chatEventListener);
        String pageName = this.getClass().getName();
        MobclickAgent.onPageEnd(pageName); //统计页面
        LogUtils.e("友盟结束fragment" + pageName, "onPause");

    }


}
