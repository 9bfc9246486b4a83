/*
 * Shows a fitness band's step count, distance, calories, progress ring, line chart and history
 * list, filled from data received over Bluetooth LE. createView binds the views, registers with
 * EventBus and registers gattReceiver; initData schedules connectTask when a device address is
 * stored. gattReceiver drives the rest: services discovered posts handler message 1 (time
 * calibration), data broadcasts go through handleStepData, and a disconnect triggers a reconnect.
 * A DayInfo event resets the shared totals and posts message 2, which requests one day's data.
 * Flags, totals, the chart data and the loading dialog all live in the StepManager singleton,
 * which each of these paths reads and writes.
 */
package com.torlelio.yydj.ui.bledata.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.ble.BleController;
import com.torlelio.yydj.bu.StepManager;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.CircleProgressBar;
import com.torlelio.yydj.view.FontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExerciseFragment extends BaseFragment {
    /**
     * 时间布局
     */
    private LinearLayout timeLayout, stepLayout;
    /**
     * 展开，缩放图标
     */
    private ImageView expandIcon;
    /**
     * 运动历史列表
     */
    private ListView runListView;
    private FontTextView stepNumView; // 步数
    private TextView distanceView, calorieView;// 距离，卡路里
    private CircleProgressBar progressBar; // 运动进度
    private LineChart chart; // 图表
    private View headView, fontView;// 头部视图
    private LinearLayout stepDetailLayout; // 步数详情的布局
    private TextView syncTimeView;// 同步时间
    private RelativeLayout rbpLayout;
    private View idView;


    /**
     * True while the history list is shown and the chart area hidden; collapseSummary sets it and
     * expandSummary clears it.
     */
    private boolean expanded = false;
    private BluetoothManager bluetoothManager; // 蓝牙管理
    private BluetoothAdapter bluetoothAdapter; // 蓝牙适配器
    private String deviceAddress; // 需要连接的蓝牙手环设备地址
    /**
     * Set when the services-discovered broadcast arrives and cleared on disconnect; handler
     * message 1 does nothing but dismiss the dialog while it is false.
     */
    private boolean servicesDiscovered = false; // 蓝牙服务是否已发现
    /**
     * While true, the next message 1 sends the calibration command "01" once and then clears it; a
     * DayInfo day query also clears it, so no calibration follows a manual query.
     */
    private boolean checkTime = true; // 是否进行校准时间
    private BluetoothLeService bleService;
    private BleController bleCommander;
    /**
     * Last day position received through onEventMainThread; 100 is handled as a reset instead of a
     * query.
     */
    private int position;

    @Override
    protected View createView() {
        // Needed for onEventMainThread to receive DayInfo events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        rootView = View.inflate(activity, R.layout.fragment_exercise, null);
        /* find view by id */
        expandIcon = (ImageView) rootView.findViewById(R.id.iv_expand);
        runListView = (ListView) rootView.findViewById(R.id.listview_run);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        stepLayout = (LinearLayout) rootView.findViewById(R.id.ll_bushu);
        idView = rootView.findViewById(R.id.id_view);
        rbpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_rbp);
        progressBar = (CircleProgressBar) rootView.findViewById(R.id.cpb);
        stepNumView = (FontTextView) rootView.findViewById(R.id.tv_step_num);
        distanceView = (TextView) rootView.findViewById(R.id.tv_distance);
        calorieView = (TextView) rootView.findViewById(R.id.tv_calorie);
        chart = (LineChart) rootView.findViewById(R.id.chart1);
        headView = rootView.findViewById(R.id.view_head);
        fontView = rootView.findViewById(R.id.view_font);
        stepDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_step_detail);
        syncTimeView = (TextView) rootView.findViewById(R.id.tv_tongbu_time);

        // 获取蓝牙服务
        bleCommander = BleController.getInstance();
        // init must run before getBluetoothLeService so the controller can hand back its service.
        bleCommander.init(activity);
        bleService = bleCommander.getBluetoothLeService();
        LogUtils.debug("bluetoothLeService5====", bleService + "");

        // Paired with unregisterReceiver in onDestroy; without this registration no connection or
        // data broadcasts reach the fragment.
        activity.registerReceiver(gattReceiver, buildIntentFilter());
        // StepManager keeps this progress bar and updates it; onDestroyView releases the manager
        // and refreshProgress binds the bar again.
        StepManager.getInstance(activity).setProgressBar(progressBar);
        return rootView;
    }

    /**
     * Guards dialog calls made from delayed handler messages and runnables, which can run after
     * the activity has started finishing.
     */
    private boolean isActivityAlive() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 处理同步步数历史数据
     *
     * @param historyData
     */
    private void handleStepData(String historyData) {
        // parseStepData updates the shared StepManager counters and flags (recordCount, totals,
        // hasCurrentData) that the checks below read.
        StepManager stepManager = StepManager.getInstance(activity);
        // 处理手环返回的历史步数数据
        List<StepInfo> stepList = stepManager.parseStepData(historyData, chart);
        // Current data from the band wins; otherwise a past day with nothing shown yet displays
        // zeros rather than stale values.
        if (stepManager.hasCurrentData) {
            stepManager.showStepSummary(stepNumView, distanceView, calorieView, progressBar, stepManager.currentSteps, stepManager.currentCalories, stepManager.currentDistance);
        } else if (!stepManager.dataShown && !stepManager.today) {
            stepManager.showStepSummary(stepNumView, distanceView, calorieView, progressBar, 0, "0.00", "0.00");
        }
        LogUtils.debug("43指令返回的数据条数=", stepManager.recordCount + "");
        // The totals and chart are redrawn only when recordCount is a multiple of 97. Example: 97
        // or 194 runs the block, 96 skips it; each DayInfo event resets the count to 1.
        if (stepManager.recordCount % 97 == 0) {
            if (!stepManager.today && stepManager.needRefresh) {
                LogUtils.debug("2 总步数==", stepManager.totalSteps + " ; 总卡路里==" + stepManager.totalCalories + " ; 总距离==" + stepManager.totalDistance);
                DecimalFormat df2 = new DecimalFormat("#.##");
                String zkll = df2.format(stepManager.totalCalories);
                // Distance is divided by 1000 and printed with at most two decimals, e.g. 1234.5
                // gives "1.23" and 1500 gives "1.5"; calories 87.456 give "87.46".
                String kms = df2.format(stepManager.totalDistance / 1000f);
                stepManager.showStepSummary(stepNumView, distanceView, calorieView, progressBar, stepManager.totalSteps, zkll, kms);
            }
            if (!stepManager.skipChart && stepManager.needRefresh) {
                stepManager.showStepHistory(chart, runListView, stepList);
                // Clearing needRefresh stops later batches from redrawing until the next DayInfo
                // event sets it again; the loading dialog is closed here.
                stepManager.needRefresh = false;
                stepManager.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Only these action strings reach gattReceiver; onReceive has branches for just services
     * discovered, data available and disconnected, so the other two are ignored.
     */
    private static IntentFilter buildIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("torlelio.ACTION_GATT_CONNECTED");
        intentFilter.addAction("torlelio.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("torlelio.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("torlelio.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("torlelio.EXTRA_DATA");
        return intentFilter;
    }

    /**
     * 以下处理蓝牙4.0相关操作
     */
    @Override
    protected void initData() {
        bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // An empty address means no connect attempt is scheduled.
        deviceAddress = SpUtils.getString("deviceAddress", "", activity);
        bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // 连接手环，同步指令
        if (bluetoothAdapter.isEnabled()) {
            if (!TextUtils.isEmpty(this.deviceAddress)) {
                // Delayed by 200 ms; the services-discovered branch of gattReceiver removes any
                // still-pending run.
                handler.postDelayed(connectTask, 200);
            }
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String shijian = format.format(new Date());
            this.syncTimeView.setText(shijian);
            Calendar calendar = Calendar.getInstance();
            // 获取小时
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // 获取分钟
            int minute = calendar.get(Calendar.MINUTE);
            // Pads minutes by hand, so 9:05 shows as "9:05" and not "9:5"; the hour is not padded,
            // and this text replaces the HH:mm text set above.
            if (minute < 10) {
                this.syncTimeView.setText("同步时间" + hour + ":0" + minute);
            } else {
                this.syncTimeView.setText("同步时间" + hour + ":" + minute);
            }
        }
    }

    /**
     * 连接设备
     *
     * @param address
     */
    private void connectDevice(String address) {
        StepManager stepManager = StepManager.getInstance(activity);
        // Both branches show the same connecting message.
        if (disconnected) {
            stepManager.loadingDialog.showMessage("正在连接手环...");
        } else {
            stepManager.loadingDialog.showMessage("正在连接手环...");
        }
        // Success is only logged here; the connection shows up later as the services-discovered
        // broadcast.
        if (bleCommander != null && !TextUtils.isEmpty(address)) {
            boolean connect = bleCommander.connect(address);
            if (connect) {
                LogUtils.debug("健康 sss connect ===", connect + "");
            }
        }
    }

    /**
     * Bound to the main looper, so dialog and BLE command calls from messages run on the UI
     * thread. what 1 means calibrate time; what 2 means query the day in arg1.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            StepManager stepManager = StepManager.getInstance(activity);
            if (msg.what == 1) {
                // 连接手环后，开始校准时间
                if (!servicesDiscovered) {
                    stepManager.loadingDialog.dismiss();
                    return;
                }
                // Creates the dialog only if none exists, without cancel, so the user cannot
                // dismiss it during calibration.
                if (stepManager.loadingDialog == null) {
                    stepManager.loadingDialog = new LoadingDialog(getActivity());
                    stepManager.loadingDialog.setCancelable(false);
                }
                LogUtils.debug("isCheckTime==", checkTime + "");
                if (checkTime) {
                    stepManager.loadingDialog.showMessage("正在校准时间...");
                    bleCommander.sendCommand("01");
                    checkTime = false;
                }
            } else if (msg.what == 2) {
                // 当前查询的日期
                int day = msg.arg1;
                if (isActivityAlive()) {
                    stepManager.loadingDialog.show();
                    stepManager.loadingDialog.showMessage("正在加载数据...");
                }
                // Day 0 uses command "09" with "0"; any other day uses "43" with the day value.
                // Both reset skipChart and hasCurrentData, and today tells handleStepData which
                // summary path to take.
                if (day == 0) {
                    stepManager.skipChart = false;
                    stepManager.today = true;
                    stepManager.hasCurrentData = false;
                    bleCommander.sendCommand("09", "0");
                } else {
                    stepManager.skipChart = false;
                    stepManager.today = false;
                    stepManager.hasCurrentData = false;
                    bleCommander.sendCommand("43", day + "");
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_step_detail:// 步数详情
                toggleDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListeners() {
        stepDetailLayout.setOnClickListener(this);
    }

    /**
     * 处理详情显示，隐藏
     */
    private void toggleDetail() {
        // When the list is shown, expandSummary brings back the chart view; otherwise
        // collapseSummary shows the list.
        if (expanded) {
            expandSummary();
        } else {
            collapseSummary();
        }
    }

    private void collapseSummary() {
        expanded = true;
        runListView.setVisibility(View.VISIBLE);
        idView.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        stepLayout.setVisibility(View.GONE);
        rbpLayout.setVisibility(View.GONE);
        chart.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        fontView.setVisibility(View.VISIBLE);
        expandIcon.setImageResource(R.drawable.more_up);
    }

    public void expandSummary() {
        expanded = false;
        timeLayout.setVisibility(View.VISIBLE);
        stepLayout.setVisibility(View.VISIBLE);
        idView.setVisibility(View.VISIBLE);
        rbpLayout.setVisibility(View.VISIBLE);
        chart.setVisibility(View.VISIBLE);
        runListView.setVisibility(View.GONE);
        fontView.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);
        expandIcon.setImageResource(R.drawable.more_down);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // gattReceiver is final and never null, so this always unregisters; Android throws
        // IllegalArgumentException if createView had not registered it.
        if (gattReceiver != null) {
            activity.unregisterReceiver(gattReceiver);
        }
        super.onDestroy();
    }

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if ("torlelio.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // A connection is up, so the pending delayed connect attempt is dropped.
                handler.removeCallbacks(connectTask);
                // 发送同步手机时间的指令
                servicesDiscovered = true;
                Message message = handler.obtainMessage();

                String str = Build.MODEL;
                LogUtils.debug("获取到的手机型号是===", str);
                // Device models whose name contains "PE" or "H60" wait 5000 ms before calibrating
                // time; all others wait 500 ms.
                if (str.contains("PE") || str.contains("H60")) {
                    // 请求同步的时间
                    message.what = 1;
                    handler.sendMessageDelayed(message, 5000);
                } else {
                    // 请求同步的时间
                    message.what = 1;
                    handler.sendMessageDelayed(message, 500);
                }
            } else if ("torlelio.ACTION_DATA_AVAILABLE".equals(action)) {
                // Payload is read from the "DATA" extra; a broadcast without it is ignored.
                String historyData = intent.getStringExtra("DATA");
                if (historyData != null) {
                    handleStepData(historyData);
                }
            } else if ("torlelio.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Reconnects at once when an address is stored and autoConnect is still true; a
                // position 100 event sets autoConnect false and stops this.
                disconnected = true;
                servicesDiscovered = false;
                if (!TextUtils.isEmpty(deviceAddress)) {
                    if (autoConnect) {
                        connectDevice(deviceAddress);
                    }
                }
            }
        }
    };

    /**
     * Set by a disconnect broadcast and cleared by a position 100 event; connectDevice reads it.
     */
    private boolean disconnected = false;

    /**
     * Shows the loading dialog and then connects, skipped when the activity is finishing or
     * destroyed.
     */
    private Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityAlive()) {
                StepManager stepManager = StepManager.getInstance(activity);
                stepManager.loadingDialog.show();
                connectDevice(deviceAddress);
            }
        }
    };

    private boolean autoConnect = true;

    /**
     * EventBus calls methods with this name on the main thread. Position 100 clears totals,
     * display and chart and turns off auto reconnect; any other position queues a day query.
     */
    public void onEventMainThread(DayInfo dayInfo) {
        StepManager stepManager = StepManager.getInstance(activity);
        this.position = dayInfo.getPosition();
        stepManager.needRefresh = true;
        if (position == 100) {
            SpUtils.putInt("STEPNUM", 0, activity);
            stepManager.totalSteps = 0;
            stepManager.totalCalories = 0;
            stepManager.totalDistance = 0;
            stepManager.stepInfos.clear();
            stepManager.chartXValues.clear();
            stepManager.chartYValues.clear();
            // Starting at 1 means the first record batch does not meet the multiple-of-97 refresh
            // check in handleStepData.
            stepManager.recordCount = 1;
            stepManager.showStepSummary(stepNumView, distanceView, calorieView, progressBar, 0, "0", "0");
            // Passing the just-cleared value lists leaves the chart empty.
            stepManager.chartHelper.setChartData(activity, chart, stepManager.chartXValues, stepManager.chartYValues);
            stepManager.today = true;
            stepManager.cleared = true;
            disconnected = false;
            autoConnect = false;
        } else {
            // 向手环发送查询步数指令（根据不相同的日期）
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = position;
            // Message 2 runs after 500 ms, after this method has cleared the totals below, so
            // parsed records add up from zero.
            handler.sendMessageDelayed(msg, 500);
            // Stops a later services-discovered event from sending time calibration during the
            // query.
            checkTime = false;
            if (isActivityAlive()) {
                StepManager.getInstance(activity).loadingDialog.show();
            }
            stepManager.totalSteps = 0;
            stepManager.totalCalories = 0;
            stepManager.totalDistance = 0;
            stepManager.stepInfos.clear();
            stepManager.chartXValues.clear();
            stepManager.chartYValues.clear();
            stepManager.recordCount = 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String PagerName = this.getClass().getName();
        // Paired with onPageEnd in onPause so the analytics library records how long the page was
        // shown.
        MobclickAgent.onPageStart(PagerName);
        LogUtils.debug("友盟开始fragment" + PagerName, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String PagerName = this.getClass().getName();
        MobclickAgent.onPageEnd(PagerName);
        LogUtils.debug("友盟结束fragment" + PagerName, "onPause");
    }

    /**
     * Lets callers know whether the history list (true) or the chart view (false) is shown.
     */
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the StepManager state tied to this view; refreshProgress binds the progress bar
        // again.
        StepManager.getInstance(activity).release();
    }


    public void refreshProgress() {
        // Binds this fragment's progress bar to StepManager again, for example after a release.
        StepManager.getInstance(activity).setProgressBar(progressBar);
    }
}
