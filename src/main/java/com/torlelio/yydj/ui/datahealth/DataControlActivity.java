/*
 * Lists the devices bound to a user, fetched from the bindingEquipment endpoint, and opens a
 * measurement screen for the tapped device. onCreate builds the views, then initData shows a
 * loading dialog, takes the BLE controller and its service, and reads the userId and isFirend
 * extras. After that, initState creates the device list and calls loadDevices. Each load either
 * shows an empty adapter when offline or passes the parsed response to showDevices. Screens opened
 * through openH5Page come back to onActivityResult, which reloads the list, and pull-to-refresh
 * reloads it as well.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.ble.BleController;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DeviceInfo;
import com.torlelio.yydj.info.NoGroupUserInfo;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.adapter.DeviceAdapter;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;
import com.torlelio.yydj.ui.bledata.ui.ExerciseActivity;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 数据管理页
 */

public class DataControlActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {

    /**
     * Request code for every screen opened through openH5Page. onActivityResult reloads the
     * devices when such a screen returns with add set to true.
     */
    private static final int REQUEST_ADD_DEVICE = 1;
    private ListView mDeviceList;
    private SwipeRefreshLayout mRefresh;
    private ImageView mBack;
    /**
     * Backing list held by DeviceAdapter. showDevices refills this same object, so the adapter
     * sees the new rows.
     */
    private ArrayList<DeviceInfo.BodyBean> mDevices;
    /**
     * Null until the first successful load, and null again after an offline load. showDevices uses
     * it to choose between creating an adapter and refreshing the existing one.
     */
    private DeviceAdapter mDeviceAdapter;
    private long uid;
    private NetworkUtil networkUtils; // 网络状态判断
    private ImageView mMavinPhoto;
    private TextView mMavinName,mMavinTjCode;
    private LoadingDialog mLoadData;
    private LinearLayout mEmptyLayout; // 空数据时的界面
    /**
     * Decides whose devices are listed. When it is empty, the stored uid is used both for the
     * request and for the uid passed to measurement pages.
     */
    private String userId;
    /**
     * Read from the isFirend extra and only logged in this class.
     */
    private Boolean isFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_control);

        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        mBack = (ImageView) findViewById(R.id.im_fanhui);
        TextView mTitle = (TextView) findViewById(R.id.tv_Overall_title);
        mTitle.setText("个人数据");
        mDeviceList = (ListView) findViewById(R.id.id_data_list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.id_nogroup_swipelayout);
        mMavinPhoto = (ImageView) findViewById(R.id.id_iv_mavin_photo);
        mMavinName = (TextView) findViewById(R.id.id_tv_mavin_name);
        mMavinTjCode = (TextView) findViewById(R.id.id_tv_mavin_tjcode);

        SwipeRefreshUtil.setup(mRefresh, this, this);

        mEmptyLayout = (LinearLayout) findView(R.id.id_ll_bg);
    }

    /**
     * Can run more than once, because reload calls it again. Each run shows the dialog, reads the
     * BLE controller and the extras again, and starts a new load through initState.
     */
    protected void initData() {
        mLoadData = LoadingDialog.getLoading(this);
        stateManager = BleController.getInstance();
        bluetoothLeService = stateManager.getBluetoothLeService();
        LogUtils.log("bluetoothLeService2====",bluetoothLeService + "");
        isFriend = getIntent().getBooleanExtra("isFirend",false);
        LogUtils.log("isFirend",isFriend + "");
        userId = getIntent().getStringExtra("userId");
        LogUtils.log("userId==",userId);
        // Each loadDevices callback dismisses this dialog. With no network, loadDevices makes no
        // request and dismisses it itself.
        mLoadData.show(); // 显示缓冲框
        initState();
    }

    private void initState() {
        networkUtils = NetworkUtil.getInstance();
        // Stored user id, 0 when none is saved.
        uid = SpUtils.getLong("uid",0,this);
        mDevices = new ArrayList<>();
        loadDevices();
    }

    /**
     * 对空界面进行监听
     *
     * @param state 0 表示显示背景，8表示隐藏背景
     */
    private void setEmptyState(int state) {
        // 0 and 8 are the values of View.VISIBLE and View.GONE, and they decide whether the empty
        // layout or the device list is shown. Other values change nothing.
        if (state == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mDeviceList.setVisibility(View.GONE);
        } else if (state == 8) {
            mEmptyLayout.setVisibility(View.GONE);
            mDeviceList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取绑定设备
     */
    private void loadDevices() {
        if (!networkUtils.isNetworkConnected(this)){
            // Offline, this swaps in EmptyAdapter and drops mDeviceAdapter, so the next load
            // attaches a new one. Refreshing and the dialog are stopped on this path.
            mDevices.clear();
            mDeviceAdapter = null;
            mDeviceList.setAdapter(new EmptyAdapter(DataControlActivity.this,null));
            mRefresh.setRefreshing(false);
            mLoadData.dismiss();
        }else{
            String url;
            // Example: with no userId extra and a stored uid of 42, the query is uid=42. A userId
            // extra replaces that value.
            if (TextUtils.isEmpty(userId)){
                url = "https://api.example/json/bindingEquipment.htm?uid=" + uid;
            }else {
                url = "https://api.example/json/bindingEquipment.htm?uid=" + userId;
            }
            LogUtils.log("绑定设备接口url=",url);
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("绑定设备接口info=",result);
                    DeviceInfo info = JsonUtils.parseJsonToBean(result, DeviceInfo.class);
                    if (info == null) {
                        LogUtils.log("绑定设备接口", "JSON解析失败");
                        setEmptyState(0);
                    } else {
                        // A response whose status is not "1", or whose body is null, shows the
                        // empty layout and the server message as a toast.
                        if (info.body != null && info.status.equals("1")){
                            showDevices(info);
                        }else{
                            setEmptyState(0);
                            ToastUtils.show(DataControlActivity.this,info.msg);
                        }
                    }
                    // The spinner and the dialog stop on every success path, parse failure
                    // included.
                    mRefresh.setRefreshing(false);
                    mLoadData.dismiss();
                }

                @Override
                public void onError(Exception ex, String error) {
                    setEmptyState(0);
                    // When the error comes with no connection, the spinner stays up for another
                    // 2000 ms before stopping. Otherwise it stops at once. The dialog is dismissed
                    // in both cases.
                    if (!networkUtils.isNetworkConnected(DataControlActivity.this)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefresh.setRefreshing(false);
                            }
                        }, 2000);
                    }else{
                        mRefresh.setRefreshing(false);
                    }
                    // getMessage() may be null, so it is logged through String.valueOf.
                    LogUtils.log("绑定设备接口error=",ex.getMessage());
                    ToastUtils.show(DataControlActivity.this,error);
                    mLoadData.dismiss();
                }
            });
        }
    }

    /**
     * On the first success the rows are appended to mDevices and a new DeviceAdapter is attached.
     * On later successes the list is cleared and refilled inside runOnUiThread, which runs at once
     * on the main thread and posts otherwise, and then the adapter is notified.
     */
    private void showDevices(DeviceInfo info) {
        if (info.body != null){
            if (info.body.size() <= 0) {
                setEmptyState(0);
            } else {
                setEmptyState(8);
            }
            if (mDeviceAdapter == null){
                mDevices.addAll(info.body);
                mDeviceAdapter = new DeviceAdapter(DataControlActivity.this,mDevices);
                mDeviceList.setAdapter(mDeviceAdapter);
            }
            else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDevices.clear();
                        mDevices.addAll(info.body);
                        mDeviceList.requestLayout();
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                });
            }
        }else{
            // A null body shows the empty layout but leaves the current rows in the list.
            setEmptyState(0);
        }
    }


    /**
     * 请求个人体检信息
     */
    private void loadTjCodeInfo(){
        // Requests the stored user's record by uid and, on status "1", fills the header photo,
        // name and code. Failures only log and show a toast, leaving the header as it is.
        Map<String,Object> params = new HashMap<>();
        params.put("uid",uid);
        LogUtils.log("用户没有加入小组的接口", "https://api.example/json/userTjCode.htm");
        HttpUtils.request(this, "https://api.example/json/userTjCode.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("用户没有加入小组的用户info", result);
                NoGroupUserInfo info = JsonUtils.parseJsonToBean(result, NoGroupUserInfo.class);
                if (info == null) {
                    LogUtils.log("用户没有加入小组的用户info", "JSON解析失败");
                } else {
                    if (info.body != null && info.status.equals("1")) {
                        showUserInfo(info);
                    } else {
                        ToastUtils.show(DataControlActivity.this, info.msg);
                    }
                }
            }
            @Override
            public void onError(Exception ex, String error) {
                LogUtils.log("用户没有加入小组的用户error", ex.getMessage());
                ToastUtils.show(DataControlActivity.this, error);
            }
        });
    }

    private void showUserInfo(NoGroupUserInfo info){
        // Only the first body element is shown. An empty body leaves the header unchanged.
        if (info.body.size() > 0){
            NoGroupUserInfo.BodyBean bean = info.body.get(0);
            ImageLoader.load(mMavinPhoto,bean.userImg);
            mMavinName.setText(bean.trueName);
            mMavinTjCode.setText("体检编号：" + bean.tjCode);
        }
    }

    /**
     * 清空设备列表后重新加载
     */
    public void reload(){
        // Clearing first removes the old rows. initData then shows the dialog again and starts a
        // new load.
        mDevices.clear();
        initData();
    }

    protected void setListeners() {
        mDeviceList.setOnItemClickListener(this);
        mDeviceList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row sits exactly at the top. With
                // no child views it stays disabled.
                boolean enable = false;
                if(mDeviceList != null && mDeviceList.getChildCount() > 0){
                    boolean firstItemVisible = mDeviceList.getFirstVisiblePosition()==0;
                    boolean topOfFirstItemVisible = mDeviceList.getChildAt(0).getTop()==0;
                    enable = firstItemVisible&&topOfFirstItemVisible;
                }
                mRefresh.setEnabled(enable);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Always adds exactly three string extras and starts the screen for a result with
     * REQUEST_ADD_DEVICE, so any page opened here can trigger a reload when it returns.
     */
    private void openH5Page(Class clz,String key,String value,String key2,String value2,String key3,String value3) {
        Intent intent = new Intent(this, clz);
        intent.putExtra(key, value);
        intent.putExtra(key2,value2);
        intent.putExtra(key3,value3);
        startActivityForResult(intent,REQUEST_ADD_DEVICE);
    }

    @Override
    public void onRefresh() {
        // Reloads after 500 ms into the existing adapter. Unlike initData, this path does not show
        // the loading dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDevices();
            }
        },500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_DEVICE){
            // Only RESULT_OK with add set to true reloads. A cancelled screen or a missing extra
            // keeps the current list.
            if (resultCode == RESULT_OK && data != null){
                Boolean isAdd = data.getBooleanExtra("add",false);
                LogUtils.log("添加状态",isAdd + "");
                if (isAdd){
                    loadDevices();
                }
            }
        }
    }

    /**
     * Taken from BleController in initData and logged there.
     */
    private BluetoothLeService bluetoothLeService;

    /**
     * Shared BLE controller, set in initData and reset before the exercise screen opens.
     */
    private BleController stateManager;

    /**
     * 跳转指定页面
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows are matched by substrings of the device name, checked in order, so the first
        // matching branch wins and a name that matches none does nothing. h5Uid follows the same
        // rule as the request: userId when given, otherwise the stored uid as text, for example
        // "42".
        if (mDevices != null && mDevices.size() > 0 && position < mDevices.size()){
            DeviceInfo.BodyBean bean = mDevices.get(position);
            String h5Uid = TextUtils.isEmpty(userId) ? String.valueOf(uid) : userId;
            if (bean.name.contains("血糖")){
                // 血糖测量页面
                openH5Page(CommonH5Activity.class,"from","blood_sugar","type", "3","uid",h5Uid);
            }else if (bean.name.contains("血压")){
               // 血压测量页面
                openH5Page(CommonH5Activity.class,"from","blood_pressure","type", "4","uid",h5Uid);
            }else if (bean.name.contains("运动手环")){
                LogUtils.log("获取到的手机型号是===", Build.MODEL);
                //运动手环
                if (stateManager != null) {
                    stateManager.reset();
                }
                // The exercise screen is started without asking for a result, so returning from it
                // does not reload the list.
                Intent intent = new Intent(this, ExerciseActivity.class);
                startActivity(intent);

            }else if (bean.name.contains("体质分析")){
                // 体质分析页面
                openH5Page(CommonH5Activity.class,"from","physical","type", "2","uid",h5Uid);
            }else if (bean.name.contains("国民十项")){
                // 国民十项
                openH5Page(CommonH5Activity.class,"from","physical","type", "1","uid",h5Uid);
            }
        }
    }

}
