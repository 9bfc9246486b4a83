/*
 * Shows the user's bound devices from the bindingEquipment endpoint and opens the screen matching
 * the tapped device. onCreate builds the views, calls loadDevices, then attaches listeners.
 * Pull-to-refresh and a RESULT_OK return from a device screen clear the list and call loadDevices
 * again. Success fills a DeviceAdapter over devices; parse failure, a bad status, an empty body or
 * a request error shows a "no device" placeholder instead.
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.ble.BleController;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DeviceInfo;
import com.torlelio.yydj.ui.adapter.DeviceAdapter;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;
import com.torlelio.yydj.ui.bledata.ui.ExerciseActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定设备列表
 */

public class BindDeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Request code for every device screen started through startActivityWithExtras.
     */
    private static final int REQUEST_ADD_DEVICE = 1;
    private ImageView backButton;
    private TextView titleView;

    private ListView deviceListView;
    private DeviceAdapter deviceAdapter;
    private List<DeviceInfo.BodyBean> devices;
    private NetworkUtil networkHelper;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Logged-in uid read from shared preferences (0 if absent); sent to device screens as the
     * "uid" extra.
     */
    private long currentUid;

    private BluetoothLeService bluetoothService;
    /**
     * Singleton BLE controller; the item click uses it to disconnect before opening the exercise
     * screen.
     */
    private BleController bluetoothManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        initViews();
        loadDevices();
        initListeners();
    }

    private void initViews() {
        currentUid = SpUtils.getLong("uid",0,this);
        deviceListView = (ListView) findViewById(R.id.id_listview_bind);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_bind);
        titleView.setText("绑定设备");
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().
                getColor(R.color.main_color));
        refreshLayout.setSize(DensityUtil.dip2px(this,50));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        //下拉刷新开始监听
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Fetches the BLE controller and its service (the service is only logged), makes a fresh
     * device list, then sends a GET for the current uid. The callback fills the list or shows the
     * placeholder, and it always stops the refresh spinner.
     */
    private void loadDevices() {
        bluetoothManager = BleController.getInstance();
        bluetoothService = bluetoothManager.getBluetoothLeService();
        LogUtils.debug("bluetoothLeService2====",""+bluetoothService);
        networkHelper = NetworkUtil.getInstance();
        devices = new ArrayList<DeviceInfo.BodyBean>();
        String url = "https://api.example/json/bindingEquipment.htm?uid="+SpUtils.getLong("uid",0,this);
        LogUtils.debug("绑定设备接口url=",url);
        HttpUtils.get(BindDeviceActivity.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String string) {
                LogUtils.debug("绑定设备接口info=", string);
                DeviceInfo info = JsonUtils.parseJsonToBean(string, DeviceInfo.class);
                if (info == null) {
                    LogUtils.debug("绑定设备接口", "JSON解析失败");
                    deviceListView.setBackgroundColor(getResources().getColor(R.color.char_color12));
                    deviceListView.setAdapter(new EmptyAdapter(BindDeviceActivity.this, null, "还没有设备信息"));
                } else if (info.body!= null && info.status.equals("1")){
                    showDevices(info);
                }else {
                    deviceListView.setBackgroundColor(getResources().getColor(R.color.char_color12));
                    deviceListView.setAdapter(new EmptyAdapter(BindDeviceActivity.this, null, "还没有设备信息"));
                    ToastUtils.show(BindDeviceActivity.this, info.msg);
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, final String s) {
                // When offline, the spinner stops after a 2-second delay; otherwise it stops at
                // once. Both paths show the placeholder and toast the error.
                if (!networkHelper.isNetworkConnected(BindDeviceActivity.this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    }, 2000);
                }else {
                    refreshLayout.setRefreshing(false);
                }
                deviceListView.setBackgroundColor(getResources().getColor(R.color.char_color12));
                deviceListView.setAdapter(new EmptyAdapter(BindDeviceActivity.this, null, "还没有设备信息"));
                LogUtils.debug("绑定设备接口error=", e.getMessage());
                ToastUtils.show(BindDeviceActivity.this, s);
            }
        });
    }

    /**
     * A non-empty body is appended to devices and shown through a new DeviceAdapter; an empty body
     * shows the placeholder.
     */
    private void showDevices(DeviceInfo info) {
        if (info.body.size() >0){
            devices.addAll(info.body);
            deviceAdapter = new DeviceAdapter(this,devices);
            deviceListView.setAdapter(deviceAdapter);
        }else {
            deviceListView.setBackgroundColor(getResources().getColor(R.color.char_color12));
            deviceListView.setAdapter(new EmptyAdapter(this, null, "还没有设备信息"));
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Chooses the screen by substring match on the device name, checked in order so the first
        // match wins; a name matching none does nothing. The blood-glucose and blood-pressure
        // names open CommonH5Activity with from=blood and type 3 or 4. The two physical names use
        // from=physical with type 2 or 1.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (devices != null && devices.size() >0){
                    DeviceInfo.BodyBean bean = devices.get(position);
                    if (bean.name.contains("血糖")){
                        startActivityWithExtras(CommonH5Activity.class,"from","blood","type","3","uid",currentUid+"");
                    }else if (bean.name.contains("血压")){
                        startActivityWithExtras(CommonH5Activity.class,"from","blood","type","4","uid",currentUid+"");
                    }else if (bean.name.contains("运动手环")){
                        LogUtils.debug("获取到的手机型号是===", Build.MODEL);
                        // Drops any current BLE connection before ExerciseActivity starts; that
                        // screen is started without a request code, so its return does not reload
                        // the list.
                        if (bluetoothManager!= null){
                            bluetoothManager.disconnect();
                        }
                        startActivity(new Intent(BindDeviceActivity.this,ExerciseActivity.class));
                    }else if (bean.name.contains("体质分析")){
                        startActivityWithExtras(CommonH5Activity.class,"from","physical","type","2","uid",currentUid+"");
                    }else if (bean.name.contains("国民十项")){
                        startActivityWithExtras(CommonH5Activity.class,"from","physical","type","1","uid",currentUid+"");
                    }
                }
            }
        });
        deviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // Refresh is enabled only when the first row is fully at the top, keeping the pull
                // gesture from competing with list scrolling.
                if (deviceListView != null && deviceListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = deviceListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = deviceListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * Parameters are three key/value pairs in order, whatever their names: the 2nd, 4th and 6th
     * arguments are keys. For example ("from","blood","type","3","uid","7") puts from=blood,
     * type=3 and uid=7.
     */
    private void startActivityWithExtras(Class cls, String from, String type,
                                         String visible, String pause, String from1, String uid) {
        Intent intent = new Intent(BindDeviceActivity.this, cls);
        intent.putExtra(from,type);
        intent.putExtra(visible,pause);
        intent.putExtra(from1,uid);
        startActivityForResult(intent, REQUEST_ADD_DEVICE);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then empties the list and reloads it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                devices.clear();
                loadDevices();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_DEVICE){
            // Any RESULT_OK return that carries data reloads the list; the "add" flag is only
            // logged.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    LogUtils.debug("添加状态",data.getBooleanExtra("add",false)+"");
                    devices.clear();
                    loadDevices();
                }
            }
        }
    }
}
