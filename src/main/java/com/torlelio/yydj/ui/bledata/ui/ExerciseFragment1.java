/*
 * Shows a wrist band's step data for one day and uploads older days to a server. The day's data is
 * total steps, calories, distance, an hourly line chart and a list of 15-minute slots. A BLE
 * service sends the band's replies as broadcasts: gattReceiver passes each hex reply to
 * handleBleData, which routes it by its first two characters either to the upload path or to
 * handleHistoryData, and handleHistoryData parses packets into the shared lists and sums. Commands
 * go out through BleController and trigger one another: after service discovery uiHandler sends
 * "01", the reply to "01" triggers "09", the first "09" reply requests "43" for today, and today's
 * 96th packet starts a last-upload check. If days are missing, a confirm dialog starts syncNextDay
 * and uploadJson, which count syncDays down by one day per accepted upload, while DayInfo events
 * switch the shown day or reset state.
 */
package com.torlelio.yydj.ui.bledata.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.ble.BleController;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.LastTimeInfo;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.info.UploadEvent;
import com.torlelio.yydj.adapter.StepDetailAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CircleProgressBar;
import com.torlelio.yydj.view.FontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Needs BaseFragment's context, activity and rootView. createView registers this fragment with
 * EventBus and registers the GATT receiver, and onDestroy removes both.
 */
public class ExerciseFragment1 extends BaseFragment {

    private static final String TAG = ExerciseFragment1.class.getSimpleName();
    private BleController bleManager;
    private LoadingDialog progressDialog;
    private RelativeLayout expandLayout;
    private ImageView expandIcon;
    private ListView stepListView;
    private LinearLayout rootLayout;
    private LinearLayout timeLayout;
    private LinearLayout stepsLayout;
    private View dividerView;
    private RelativeLayout rbpLayout;
    private CircleProgressBar progressBar;
    private FontTextView stepNumText;
    private TextView distanceText;
    private TextView calorieText;
    private LineChart lineChart;
    private View headView;
    private View fontView;
    private LinearLayout stepDetailLayout;
    private BluetoothLeService bluetoothLeService;
    private BluetoothGatt bluetoothGatt;
    private List<BluetoothDevice> scannedDevices;
    private String lastDeviceName;
    int dayIndex = 0;
    int dayCount = 0;
    private BluetoothAdapter bluetoothAdapter;
    private boolean expanded = false;
    private List<StepInfo> stepInfoList = new ArrayList<>();
    private StepDetailAdapter stepDetailAdapter;
    private BluetoothManager bluetoothManager;
    private TextView rawStepHex;
    private List<String> rawStepHexList = new ArrayList<>();
    private List<Integer> intList = new ArrayList<>();
    private List<Integer> stepCountList = new ArrayList<>();
    private List<Integer> timeIndexList = new ArrayList<>();
    private HashSet<Integer> indexSet = new HashSet<>();
    private int totalSteps = 0;
    private List<String> dataJson = new ArrayList<>();
    private String deviceAddress;
    /**
     * Number of past days still to upload, counted back from today. It is set from the server's
     * last upload time: 1 to 29, or 29 when the server answers "0". It is sent as the argument of
     * command "43" and decremented after each accepted upload, and 0 means nothing is left.
     */
    private long syncDays = 0;
    private StepInfo stepInfo;
    private int syncRetryCount;
    /**
     * True until the first real-time "09" reply arrives. That reply then requests today's "43"
     * data once. It is set back to true when position 0 is loaded or a position-100 event arrives.
     */
    private boolean firstStepPacket = true;
    /**
     * True while a user-confirmed upload runs. handleBleData then sends "43" packets to
     * buildJsonBatch and uploadJson instead of the chart, and outside real-time mode parseTimeSlot
     * adds nothing to the chart.
     */
    private boolean syncConfirmed = false;
    private long lastSyncTime;
    private boolean syncFinished = false;
    /**
     * Makes "01" go out only on the first services-discovered message. Loading any day through a
     * DayInfo event also clears it.
     */
    private boolean needTimeCalibrate = true;
    /**
     * True while position 0 is loaded. Only in this mode are "09" replies applied, and only in
     * this mode can the 96th packet trigger checkLastUploadTime.
     */
    private boolean realTimeMode = true;
    /**
     * When false, refreshStepViews keeps the totals from the last "09" reply instead of
     * overwriting them with the summed slot values.
     */
    private boolean showStepSummary = true;
    /**
     * Set when services are discovered and cleared on disconnect. While it is false, message 1
     * only dismisses the dialog.
     */
    private boolean gattReady = false;
    /**
     * Cleared by a position-101 event. While it is false, initData does not schedule the automatic
     * connect.
     */
    private boolean deviceSearchBack = true;
    /**
     * Last position from a DayInfo event. 100 and 101 are special events, and any other value is
     * passed as the day argument of "43", with 0 meaning real-time mode.
     */
    private int dayPosition;
    /**
     * Runs on the main looper, so delayed BLE commands and dialog updates happen on the UI thread.
     * Message 1 follows service discovery, message 2 loads the day given in arg1, and message 333
     * refreshes the views when arg1 is a multiple of 96.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A disconnect during the 500 ms or 5 s delay leaves gattReady false, so no
                // command is sent over a dropped link.
                if (!gattReady) {
                    progressDialog.dismiss();
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(getActivity());
                    progressDialog.setCancelable(false);
                }
                // Calibration is skipped when the last DayInfo event was 101. handleBleData
                // handles the "01" reply and then starts real-time counting.
                if (needTimeCalibrate&&dayPosition!=101) {
                    progressDialog.showMessage("正在校准时间...");
                    bleManager.sendCommand("01");
                    needTimeCalibrate = false;
                }
            } else if (msg.what == 2) {
                int position = msg.arg1;
                // A newly loaded day first shows totals summed from its slots. A later "09" reply
                // in real-time mode turns this off.
                showStepSummary = true;
                progressDialog.show();
                progressDialog.showMessage("正在加载数据...");
                // Position 0 restarts the real-time chain: "09" goes out first, and its first
                // reply then asks for "43" with day 0. Any other position asks for that day's
                // history directly, and "09" replies are then ignored.
                if (position == 0) {
                    firstStepPacket = true;
                    realTimeMode = true;
                    bleManager.sendCommand("09", "0");
                } else {
                    realTimeMode = false;
                    bleManager.sendCommand("43", position + "");
                }
            } else if (msg.what == 333) {
                int count = msg.arg1;
                LogUtils.debug("fuck====", count + "");

                // Only whole days are redrawn: with 96 slots per day a count of 96 or 192
                // refreshes the views, while 95 does not.
                if (count % 96 == 0) {
                    refreshStepViews();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Running totals of every parsed "00"-scheme slot of the loaded day. Calories are the band's
     * value divided by 100, and distance is parseDistance's value, which is the raw value times
     * 10. Loading another day clears them.
     */
    private int stepSum = 0;
    private double calorieSum = 0.0;
    private double distanceSum = 0.0;
    private int stepCount;
    private String calorieValue;
    private String distanceValue;
    private boolean disconnected = false;
    /**
     * Used only to number the log lines of received replies.
     */
    private int receiveCount = 0;

    /**
     * Actions the BLE service broadcasts. gattReceiver acts on three of them (services discovered,
     * data available, disconnected) and ignores the others.
     */
    private static IntentFilter buildGattFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("torlelio.ACTION_GATT_CONNECTED");
        filter.addAction("torlelio.ACTION_GATT_DISCONNECTED");
        filter.addAction("torlelio.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("torlelio.ACTION_DATA_AVAILABLE");
        filter.addAction("torlelio.EXTRA_DATA");
        return filter;
    }

    @Override
    protected View createView() {
        // The registration lasts from here until onDestroy, so DayInfo events reach
        // onEventMainThread only within that span.
        EventBus.getDefault().register(this);
        rootView = View.inflate(context, R.layout.fragment_exercise, null);

        // Created non-cancelable so the user cannot close it while a command chain is still
        // running.
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setCancelable(false);

        this.expandLayout = (RelativeLayout) rootView.findViewById(R.id.ll_expand);
        this.expandIcon = (ImageView) rootView.findViewById(R.id.iv_expand);
        this.stepListView = (ListView) rootView.findViewById(R.id.listview_run);
        this.rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);

        this.timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        this.stepsLayout = (LinearLayout) rootView.findViewById(R.id.ll_bushu);
        this.dividerView = rootView.findViewById(R.id.id_view);
        this.rbpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_rbp);
        this.progressBar = (CircleProgressBar) rootView.findViewById(R.id.cpb);
        this.stepNumText = (FontTextView) rootView.findViewById(R.id.tv_step_num);
        this.distanceText = (TextView) rootView.findViewById(R.id.tv_distance);
        this.calorieText = (TextView) rootView.findViewById(R.id.tv_calorie);
        this.lineChart = (LineChart) rootView.findViewById(R.id.chart1);
        this.headView = rootView.findViewById(R.id.view_head);
        this.fontView = rootView.findViewById(R.id.view_font);
        this.stepDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_step_detail);
        this.rawStepHex = ((TextView) rootView.findViewById(R.id.tv_tongbu_time));
        // All commands to the band go through this shared instance from here on.
        bleManager = BleController.getInstance();
        bleManager.init(context);
        bluetoothLeService = bleManager.getBluetoothLeService();
        LogUtils.debug("bluetoothLeService5====", bluetoothLeService + "");
        // From API 33 a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this.gattReceiver, buildGattFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this.gattReceiver, buildGattFilter());
        }
        return rootView;
    }

    /**
     * Rebuilds the chart on every call. setChartData replaces the data, then styling is applied
     * and invalidate redraws. Touch, drag and zoom are off, so the chart only displays. The left
     * axis starts at 0 and the right axis is hidden. Empty lists draw an empty chart with no
     * placeholder text.
     */
    private void setupChart(List<Integer> xvalue, List<Integer> yvalue) {
        lineChart.setDescription("");

        lineChart.setNoDataText("");
        lineChart.setTouchEnabled(false);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);

        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(false);

        lineChart.setPinchZoom(false);

        setChartData(xvalue, yvalue);

        // Only the X animation runs, for 400 ms, so each refresh draws the line from left to
        // right.
        lineChart.animateY(0);
        lineChart.animateX(400);

        lineChart.setBorderColor(Color.parseColor("#ffffff"));

        Legend l = lineChart.getLegend();

        l.setForm(Legend.LegendForm.LINE);
        // A form size of 0 hides the legend marker, and the data set label is empty too.
        l.setFormSize(0f);
        l.setTextSize(15f);
        l.setTextColor(Color.RED);

        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getAxisRight().setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(false);
        lineChart.invalidate();
    }

    /**
     * Builds one line data set over 24 fixed labels, "0" to "23". xvalue and yvalue are read in
     * pairs by index, so they must have the same length; parseTimeSlot always adds to both
     * together. Example: xvalue [0, 1] and yvalue [100, 40] put 100 at hour 0 and 40 at hour 1.
     * Hours with no entry have no point.
     */
    private void setChartData(List<Integer> xvalue, List<Integer> yvalue) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i <= 23; i++) {
            xVals.add(i + "");
        }
        ArrayList<Entry> values = new ArrayList<>();
        if (yvalue != null && yvalue.size() > 0) {
            // the value is the step count, the x index is the hour
            for (int i = 0; i < yvalue.size(); i++) {
                values.add(new Entry(yvalue.get(i), xvalue.get(i)));
            }
        }
        LineDataSet set1;

        set1 = new LineDataSet(values, "");
        set1.setDrawCubic(false);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        // Colors are set only while a context is attached; otherwise the library defaults remain.
        if (context != null) {
            set1.setColor(ContextCompat.getColor(context, R.color.main_color));
            set1.setCircleColor(ContextCompat.getColor(context, R.color.main_color));
        }
        set1.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(Color.RED);
        data.setValueTextSize(9f);
        lineChart.setData(data);
    }

    @Override
    protected void initData() {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // 获取蓝牙手环的设备地址
        deviceAddress = SpUtils.getString("deviceAddress", "", context);
        LogUtils.debug("initData=====", deviceSearchBack + "");
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // With Bluetooth off nothing is set up here: no connect, no progress bar styling and no
        // sync time label. An empty saved address, meaning no band is paired, skips only the
        // connect.
        if (bluetoothAdapter.isEnabled()) {
            if (!TextUtils.isEmpty(deviceAddress) && deviceSearchBack) {
                // The short delay lets the view finish before connectTimeoutTask shows the dialog
                // and calls connectDevice. Service discovery removes the task if it is still
                // pending.
                uiHandler.postDelayed(connectTimeoutTask, 200L);
            }
            uploadHelper = LoadingDialog.getLoading(context);
            setupProgressBar();
            // The labelled text two steps later overwrites this HH:mm text. The label pads the
            // minute but not the hour, so 9 hours and 5 minutes gives "同步时间9:05".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String hms = simpleDateFormat.format(new Date());
            rawStepHex.setText(hms);
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (minute < 10) {
                rawStepHex.setText("同步时间" + hour + ":" + "0" + minute);
            } else {
                rawStepHex.setText("同步时间" + hour + ":" + minute);
            }
        }
    }

    /**
     * Shows a reconnect message after any disconnect and a connect message otherwise, then asks
     * BleController to connect to the address. An empty address or a missing controller only
     * changes the message. A successful call is only logged, and the next step comes from
     * gattReceiver when services are discovered.
     */
    private void connectDevice(String device) {
        if (disconnected) {
            progressDialog.showMessage("正在重连手环...");
        } else {
            progressDialog.showMessage("正在连接手环...");
        }
        if (bleManager != null && !TextUtils.isEmpty(device)) {
            boolean connect = bleManager.connect(device);
            if (connect) {
                LogUtils.debug("健康 sss connect ===", connect + "");
            }
        }
    }

    /**
     * Requests one older day per call during an upload sync, driven by syncDays. Without network
     * it falls back to real-time counting with "09". With syncDays 3 it shows the date three days
     * before today and sends "43" with "3". Each accepted upload decrements syncDays and calls
     * back here, so days 3, 2 and 1 are fetched in turn. At 0 the sync is marked finished and the
     * dialog closes, with a text update scheduled 2 seconds later.
     */
    private void syncNextDay() throws ParseException {
        if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
            bleManager.sendCommand("09", "0");
        } else {
            if (syncDays >= 1) {
                Calendar calendar = Calendar.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                Date date = new Date(currentTimeMillis);
                calendar.setTime(date);
                // A negative offset goes back syncDays calendar days. syncDays is at most 29 when
                // set from the server, so the int cast keeps its value.
                calendar.add(Calendar.DATE, (int) -syncDays);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String s_ = simpleDateFormat.format(calendar.getTime());
                // Only the first day request shows the dialog; later days just change the text of
                // the dialog already on screen.
                if (firstClear) {
                    progressDialog.show();
                    firstClear = false;
                }
                progressDialog.showMessage("同步 " + s_ + " 的数据");
                Log.e("同步时间===", s_ + "");
                bleManager.sendCommand("43", syncDays + "");
            } else {
                // Clearing syncConfirmed sends later "43" packets back to the chart path in
                // handleBleData.
                syncConfirmed = false;
                syncFinished = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.showMessage("同步完成");
                    }
                }, 2_000);
                progressDialog.dismiss();
            }
        }
    }

    private String lastUploadTime;
    private long nowDay;
    private long dayDiff;
    private LoadingDialog uploadHelper;

    /**
     * Asks the server when health data was last uploaded and turns the answer into syncDays. A
     * lastTime of "0" means 29 days. Otherwise only the date before the first spaces is used: a
     * day difference to today of 1 to 29 is kept, and larger ones are capped at 29. Example: 3
     * days ago gives 3 and 40 days gives 29, while today or a later date leaves syncDays
     * unchanged. A count of 1 or more opens the sync dialog, and any usable answer clears
     * needUpload.
     */
    private void checkLastUploadTime() {
        long uid = SpUtils.getLong("uid", 0, context);
        // No stored user id (0) means no request and no sync offer.
        if (uid == 0) return;
        String url = "https://api.stepband.example/json/checkhardWare.htm?uid=" + uid;
        LogUtils.debug("健康数据最后上传时间 url==", url);
        HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("健康数据最后上传时间 result==", result);
                LastTimeInfo lastTimeInfo = JsonUtils.parseJsonToBean(result, LastTimeInfo.class);
                if (lastTimeInfo == null) {
                    LogUtils.debug("JSON解析错误");

                } else if (lastTimeInfo != null && lastTimeInfo.body != null && lastTimeInfo.body.size() > 0 && lastTimeInfo.body.get(0).lastTime != null) {
                    lastUploadTime = lastTimeInfo.body.get(0).lastTime;
                    LogUtils.debug("最后一次上传的时间是 ===", "" + lastUploadTime);
                    if ("0".equals(lastUploadTime)) {
                        syncDays = 29;
                    } else {

                        try {
                            String date = lastUploadTime;
                            // Splitting on runs of spaces drops any time part. ss[0] must be in
                            // yyyy-MM-dd form; otherwise the parse throws, the catch below logs it
                            // and syncDays keeps its value.
                            String[] ss = date.split(" +");
                            for (int i = 0; i < ss.length; i++) {
                                LogUtils.debug("ss[" + i + "]", ss[i]);
                            }
                            long startDate = dateToDays(ss[0]);
                            nowDay = dateToDays(currentDate());
                            LogUtils.debug("nowDay ===", nowDay + "");
                            LogUtils.debug("startDate ===", startDate + "");
                            // Both values are whole days since the epoch from dateToDays, so their
                            // difference counts calendar days.
                            dayDiff = nowDay - startDate;
                            if (dayDiff > 0 && dayDiff <= 29) {
                                syncDays = dayDiff;
                            } else if (dayDiff > 29) {
                                syncDays = 29;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (syncDays >= 1) {
                        showSyncDialog();
                    }
                    needUpload = false;
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.debug("健康数据最后上传时间", e.getMessage());
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Parses both yyyy-MM-dd strings and divides the millisecond gap by one day, truncating toward
     * zero. Dates a week apart give 7, a start after the end gives a negative count, and text that
     * does not parse throws ParseException.
     */
    public long daysBetween(String startDateText, String endDateText) throws Exception {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = sdf.parse(startDateText);
        Date endDate = sdf.parse(endDateText);

        long intervalDays = (endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000);
        LogUtils.debug("相差天数 ====", intervalDays + "");
        return intervalDays;
    }

    /**
     * Converts a yyyy-MM-dd date to whole days since the epoch by integer division of its
     * millisecond time, so two dates can be compared by subtraction, as checkLastUploadTime does.
     */
    public long dateToDays(String startDateText) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = sdf.parse(startDateText);
        return startDate.getTime() / (24 * 60 * 60 * 1000);
    }

    private String currentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = format.format(new Date());
        LogUtils.debug("当前日期 ===", currentDate + "");
        return currentDate;
    }

    /**
     * Styles the circular progress with a goal of 10000 steps, so 2500 steps fill a quarter of it.
     * Returns early while the view is not bound. updateSummary calls it before every progress
     * update.
     */
    public void setupProgressBar() {

        if (progressBar == null) {
            return;
        }

        progressBar.setMaxProgressWidth(5.0f);
        if (context != null) {
            progressBar.setMaxProgressColor(ContextCompat.getColor(context, R.color.char_color5));
        }
        progressBar.setCanDisplayDot(false);
        progressBar.setFirstProgressWidth(5.0f);
        if (context != null) {
            progressBar.setFirstProgressColor(ContextCompat.getColor(context, R.color.main_color));
        }
        progressBar.setDotDiameter(14.0f);
        progressBar.setMaxProgress(10000.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_step_detail:
                toggleExpand();
                break;
        }
    }

    @Override
    public void setListeners() {
        stepDetailLayout.setOnClickListener(this);
    }

    private void toggleExpand() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Shows the 15-minute detail list in place of the summary, chart and header. collapse restores
     * exactly the views hidden here, so a view added to one method must be added to the other.
     */
    private void expand() {
        expanded = true;

        stepListView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        stepsLayout.setVisibility(View.GONE);

        rbpLayout.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        fontView.setVisibility(View.VISIBLE);
        expandIcon.setImageResource(R.drawable.more_up);
    }

    public void collapse() {
        expanded = false;
        timeLayout.setVisibility(View.VISIBLE);
        stepsLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);

        rbpLayout.setVisibility(View.VISIBLE);
        lineChart.setVisibility(View.VISIBLE);
        stepListView.setVisibility(View.GONE);
        fontView.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);
        expandIcon.setImageResource(R.drawable.more_down);
    }

    /**
     * Routes one hex reply by its first two characters. A "01" reply, the answer to calibration,
     * starts real-time counting with "09" and then matches nothing below. Without network every
     * reply goes to the chart path. With network and a confirmed sync, "43" packets go to upload:
     * each "f0" packet is collected and every 96th one uploads the batch, while an "ff" packet is
     * uploaded alone. Otherwise the reply goes to the chart path.
     */
    private void handleBleData(String info) {

        // Assumes at least two characters; "43" replies also need four for the marker.
        String command = info.substring(0, 2);
        boolean networkAvailable = NetworkUtil.getInstance().isNetworkConnected(context);

        if ("01".equals(command)) {
            LogUtils.debug("校准时间正确 ===", info);
            progressDialog.showMessage("正在实时计步...");
            bleManager.sendCommand("09", "0");
        }
        if (!networkAvailable) {
            handleHistoryData(info);
        } else {
            if (syncConfirmed) {
                if ("43".equals(command)) {
                    LogUtils.debug("getExerciseInfos 手环上传数据====", info);
                    String dataMarker = info.substring(2, 4);
                    if ("f0".equals(dataMarker)) {
                        LogUtils.debug("s====", packetCount + "");
                        String dataJson = buildJsonBatch(info);
                        // one day is complete after 96 packets
                        if (packetCount % 96 == 0) {
                            uploadJson(dataJson);
                        }
                        packetCount++;
                    } else if ("ff".equals(dataMarker)) {
                        // Example: the reply 43ff… becomes the text ["43ff…"], the same JSON array
                        // form that buildJsonBatch produces with Gson.
                        info = "[\"" + info + "\"]";
                        LogUtils.debug("没有数据msg ====", info);
                        uploadJson(info);
                    }
                }
            } else {
                if (realTimeMode) {
                    handleHistoryData(info);
                } else {
                    handleHistoryData(info);
                }
            }
        }
        LogUtils.debug("exerciseEvent real time step info", info);

    }

    /**
     * Cleared by the first day request in syncNextDay, so only that request shows the dialog.
     */
    private boolean firstClear = true;
    /**
     * Counts "f0" packets on the upload path, starting at 1 and not reset in this class, so the
     * 96th, 192nd and each later multiple of 96 closes one day's batch.
     */
    int packetCount = 1;
    private boolean uploadCancelled = false;

    /**
     * Asks whether to upload the missing days. Confirm sends the first request through syncNextDay
     * and then sets syncConfirmed. The band's replies arrive later through gattReceiver on the
     * main thread, so they already see the flag. Confirm also posts UploadEvent(true) for other
     * subscribers. Cancel leaves syncConfirmed false, so replies keep going to the chart.
     */
    private void showSyncDialog() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context, "您是否需要同步数据");
        dialog.show();
        // 确定同步
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    syncNextDay();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                syncConfirmed = true;
                uploadCancelled = false;
                dialog.dismiss();
                EventBus.getDefault().post(new UploadEvent(true));
            }
        });

        // 取消同步
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                syncConfirmed = false;
                uploadCancelled = true;
                dialog.dismiss();
            }
        });
    }

    /**
     * Counts "f0" packets on the chart path, starting at 1 and not reset in this class. Each
     * multiple of 96 redraws the views, and the 96th packet can trigger the last-upload check.
     */
    private int dayPacketNum = 1;
    /**
     * Stays true until the sync offer is settled by a usable server answer or by an empty-today
     * reply in real-time mode.
     */
    private boolean needUpload = true;

    /**
     * Applies one reply to the shown day. "43" packets with marker "f0" are parsed into the chart
     * lists, sums and slot list and redrawn every 96 packets. Marker "ff" zeroes the view and
     * closes the loading dialog. "09" replies update the real-time summary only while position 0
     * is loaded.
     */
    private void handleHistoryData(String info) {

        String objectType = info.substring(0, 2);
        // 计步详情
        if ("43".equals(objectType)) {

            String dataMarker = info.substring(2, 4);
            if ("f0".equals(dataMarker)) {
                LogUtils.debug("43指令收到的数据 " + dayPacketNum, info);
                parseExerciseInfo(info);
                LogUtils.debug("获取到的手机型号是===", android.os.Build.MODEL);
                if (dayPacketNum % 96 == 0) {
                    refreshStepViews();
                }

                if (needUpload) {
                    if (realTimeMode) {
                        // 第一组数据返回时，检查上次上传的时间
                        if (dayPacketNum == 96) {
                            checkLastUploadTime();
                        }
                    }
                }
                dayPacketNum++;
                LogUtils.debug("num =====", "" + dayPacketNum);
            } else if ("ff".equals(dataMarker)) {
                // An "ff" answer for today also offers the sync here, since no 96th packet will
                // come to trigger checkLastUploadTime. syncDays then holds whatever an earlier
                // check set.
                updateSummary(0, "0", "0");
                timeIndexList.clear();
                stepCountList.clear();
                setupChart(timeIndexList, stepCountList);
                progressDialog.dismiss();

                if (needUpload) {
                    if (realTimeMode) {
                        if (syncDays >= 1) {
                            showSyncDialog();
                        }
                        needUpload = false;
                    }
                }
            }
        } else if ("09".equals(objectType)) {
            if (realTimeMode) {
                handleRealTimeStep(info);
                // After a real-time reply, later redraws keep the band's own totals instead of the
                // slot sums.
                showStepSummary = false;
            }
        }
    }

    /**
     * Redraws everything from the shared lists. It closes the loading dialog, rebuilds the chart
     * and writes the summed totals unless a "09" reply supplied them. It creates the list adapter
     * on first use and later only notifies it, since the adapter holds the same stepInfoList that
     * is cleared and refilled. Example: calorieSum 2.5 and distanceSum 1260 show "2.5" and "1.3".
     */
    private void refreshStepViews() {
        progressDialog.dismiss();
        setupChart(timeIndexList, stepCountList);
        if (showStepSummary) {
            // Locale.US keeps a dot as the decimal separator; updateSummary needs that because
            // Double.valueOf rejects a comma.
            String calorie = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(calorieSum);
            String distance = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(distanceSum / 1000);
            updateSummary(stepSum, calorie + "", distance + "");
        }
        // 设置步数详情
        LogUtils.debug("步数详情集合大小 ===", stepInfoList.size() + "");
        if (stepDetailAdapter == null) {
            stepDetailAdapter = new StepDetailAdapter(activity, stepInfoList);
            stepListView.setAdapter(stepDetailAdapter);
        } else {
            stepDetailAdapter.notifyDataSetChanged();
        }
    }

    private boolean uploadPending = true;
    private int saveCounter = 0;

    /**
     * Appends the packet to dataJson. When packetCount is a multiple of 96 it returns the whole
     * list as a JSON array of strings; otherwise it returns null. Only uploadJson's success branch
     * empties dataJson.
     */
    private String buildJsonBatch(String info) {
        dataJson.add(info);
        if (packetCount % 96 == 0) {
            String gsonStr = new Gson().toJson(dataJson);
            LogUtils.debug("蓝牙数据 ====", gsonStr);
            LogUtils.debug("sss =====", saveCounter + "");
            saveCounter++;
            return gsonStr;
        }
        return null;
    }

    private int bleIndex = 1;

    /**
     * Posts one day's packet array with the stored uid. A status of "1" clears the batch, counts
     * syncDays down and calls syncNextDay for the next day, which ends the chain at 0. Any other
     * status, a reply that does not parse or a network error closes the dialog, leaving syncDays
     * unchanged. Without a uid nothing is sent.
     */
    private void uploadJson(String gsonStr) {
        LogUtils.debug("dataJson==", gsonStr);

        Log.e("上传第", syncDays + "天");
        Log.e("上传数据---", gsonStr);

        long uid = SpUtils.getLong("uid", 0, context);
        if (uid != 0) {
            String url = "https://api.stepband.example/json/savehardWareV2.htm";
            LogUtils.debug("上传健康数据的接口 ===", "https://api.stepband.example/json/savehardWareV2.htm");
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid + "");
            map.put("dataJson", gsonStr);
            HttpUtils.request(context, url, map, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.e("健康数据 info ===", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        String status = object.getString("status");
                        if ("1".equals(status)) {
                            dataJson.clear();
                            syncDays--;
                            syncNextDay();
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.show(context, object.getString("msg"));
                        }

                    } catch (Exception e1) {
                        progressDialog.dismiss();
                        e1.printStackTrace();
                        Log.e("手环上传error", "" + e1.getMessage());
                    }
                }

                @Override
                public void onError(Exception e, String error) {
                    LogUtils.debug("健康数据==", e.getMessage());
                    ToastUtils.show(context, error);
                    progressDialog.dismiss();
                }
            });
            LogUtils.debug("uploadData daysum ===", "" + syncDays);
        }
    }

    /**
     * Reads a "09" reply as three-byte big-endian hex fields: steps at 2–8, calories at 14–20 and
     * distance at 20–26. The calorie and distance values are divided by 100. Example: steps
     * "0003e8" is 1000, calories "0000fa" is 250 and shows 2.5, and distance "000096" is 150 and
     * shows 1.5. The step count is also stored in preferences along with today's date.
     */
    private void handleRealTimeStep(String info) {
        LogUtils.debug("实时步数 info  ", info);
        String substring = info.substring(2, 8);
        String kaluli = info.substring(14, 20);
        String distance = info.substring(20, 26);

        List<Integer> integers = splitHexBytes(kaluli);

        List<Integer> distanceList = splitHexBytes(distance);
        stepCount = Integer.parseInt(substring, 16);
        double calorieRaw = Integer.parseInt(kaluli, 16);
        calorieValue = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(calorieRaw / 100);
        double distanceRaw = Integer.parseInt(distance, 16);
        distanceValue = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(distanceRaw / 100);

        updateSummary(stepCount, calorieValue, distanceValue);
        // Only the first reply after a reset requests today's detail with "43" and day 0; later
        // real-time replies only update the numbers.
        if (firstStepPacket && !TextUtils.isEmpty(info)) {
            firstStepPacket = false;
            bleManager.sendCommand("43", "0");
        }
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String myDate = simpleDateFormat.format(date);
        SpUtils.putInt("STEPNUM", stepCount, context);
        LogUtils.debug("当前日期是==", myDate + "");

        SpUtils.putString("Day_Mon_Year", myDate, context);
        progressDialog.showMessage("正在加载数据...");
    }

    /**
     * Writes the three summary texts and the progress ring. The calorie and distance strings go
     * through Double.valueOf, so "0" shows as "0.0" and a non-numeric string throws
     * NumberFormatException.
     */
    private void updateSummary(int stepCount, String calorieValue, String distanceValue) {
        stepNumText.setText(stepCount + "");
        distanceText.setText(Double.valueOf(distanceValue) + "公里");
        calorieText.setText(Double.valueOf(calorieValue) + "千卡");
        setupProgressBar();
        progressBar.setFirstProgress(stepCount);
    }

    /**
     * Handles one "f0" detail packet. Every packet advances the hourly chart through
     * parseTimeSlot, but only scheme "00" packets feed the slot list and totals; with any other
     * scheme the slot counts as zero steps.
     */
    private void parseExerciseInfo(String exerciseInfo) {
        String scheme = exerciseInfo.substring(12, 14);
        LogUtils.debug("splitExerciseInfo ", "" + scheme);
        parseTimeSlot(exerciseInfo, scheme);
        if ("00".equals(scheme)) {
            parseStepDetail(exerciseInfo);
        }
    }

    /**
     * Reads the slot index as hex at 10–12, then three two-byte little-endian fields: calories at
     * 14–18, steps at 18–22 and distance at 22–26. It adds the slot to the list and its values to
     * the day totals. Example: the step field "e803" becomes 1000.
     */
    private void parseStepDetail(String exerciseInfo) {
        int timeSlot = Integer.valueOf(exerciseInfo.substring(10, 12), 16);
        String calorie = parseCalorie(exerciseInfo, 14, 18);
        int stepNum = parseStepNum(exerciseInfo, 18, 22);
        String distance = parseDistance(exerciseInfo, 22, 26);
        LogUtils.debug("步数=====", stepNum + "");
        addStepDetail(timeSlot, calorie, stepNum, distance);
        stepSum += stepNum;
        // calorie is a formatted string such as "1.5". Double.valueOf parses it back, and
        // parseCalorie always formats it with a decimal point.
        calorieSum = calorieSum + Double.valueOf(calorie);
        // parseDistance returns a whole number, because it multiplies the raw value by 10, so
        // Double.valueOf reads it without any decimal separator.
        distanceSum += Double.valueOf(distance);
    }

    // each time slot covers 15 minutes
    private void addStepDetail(int index, String calorie, int stepNum, String distance) {

        // Zero-step slots stay out of the list but still count in the chart. Slot 5 gives
        // start_time 75 and end_time 90, in minutes.
        if (stepNum != 0) {
            StepInfo stepInfo = new StepInfo();

            stepInfo.start_time = index * 15;
            stepInfo.end_time = index * 15 + 15;
            stepInfo.kaluli = calorie;
            stepInfo.stepNum = stepNum;
            stepInfo.stepDistance = distance;

            LogUtils.debug("运动数据详情信息===", stepInfo.toString());
            stepInfoList.add(stepInfo);
        }
    }

    private int parseRunningNum(String exerciseInfo, int startIndex, int endIndex) {
        String runningString = exerciseInfo.substring(startIndex, endIndex);
        int running = parseLittleEndianHex(runningString);
        LogUtils.debug("getRunningNumInfo == ", runningString);
        LogUtils.debug("running == ", running + "");
        return running;
    }

    /**
     * Splits a hex string into byte values of two characters each and also appends every pair to
     * rawStepHexList. An odd trailing character is ignored. Example: "0000fa" gives [0, 0, 250].
     */
    private List<Integer> splitHexBytes(String subject) {
        List<Integer> intValues = new ArrayList<Integer>();
        for (int i = 0; i < subject.length() / 2; i++) {
            String substring = subject.substring(i * 2, i * 2 + 2);
            int intValue = Integer.parseInt(substring, 16);
            LogUtils.debug("substring ==", substring);
            intValues.add(intValue);
            rawStepHexList.add(substring);
        }

        return intValues;
    }

    /**
     * Reads the two-byte little-endian distance and multiplies it by 10: "0500" reads as 5 and
     * returns "50". The result is always whole, so the pattern prints no decimals.
     */
    private String parseDistance(String exerciseInfo, int startIndex, int endIndex) {
        String distanceStr = exerciseInfo.substring(startIndex, endIndex);
        int distanceHex = parseLittleEndianHex(distanceStr) * 10;
        LogUtils.debug("getDistance info ===", distanceHex + " 米");
        return new DecimalFormat("#.#").format(distanceHex);
    }

    /**
     * Folds the packets' 15-minute slots into hourly chart points. stepAccumulator carries the
     * running sum of an hour's open slots from one packet to the next, and a slot whose index plus
     * one is divisible by 4 closes the hour.
     */
    private void parseTimeSlot(String exerciseInfo, String scheme) {

        int timeSlot = Integer.valueOf(exerciseInfo.substring(10, 12), 16);
        int stepNUm = 0;
        if (scheme.equals("00")) {
            stepNUm = parseStepNum(exerciseInfo, 18, 22);
        } else if (scheme.equals("ff")) {
            stepNUm = 0;
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        LogUtils.debug("(timeIndex) / 4 ===", "" + (timeSlot) / 4);
        // four 15-minute slots make one hour on the chart
        if (realTimeMode) {
            // In real-time mode a slot that closes an hour (3, 7, 11 and so on) adds one chart
            // point for hour timeSlot/4, but only up to the current hour. Slot 7 adds hour 1. The
            // closing slot's own steps are added to that point, and stepAccumulator starts
            // back at 0.
            if ((timeSlot + 1) % 4 == 0 && ((timeSlot) / 4 <= hour)) {

                timeIndexList.add(timeSlot / 4);
                // This point holds the steps of all four slots of the hour, the closing slot
                // included.
                stepCountList.add(stepAccumulator + stepNUm);
                stepAccumulator = 0;
            } else {
                stepAccumulator = stepAccumulator + stepNUm;
            }
        } else if (!syncConfirmed) {
            // Outside real-time mode, and only while no upload sync is running, every hour-closing
            // slot adds a point with no current-hour limit. Example: slots 0 to 3 with 10, 20, 30
            // and 40 steps give one point at hour 0 with 100.
            if ((timeSlot + 1) % 4 == 0) {
                timeIndexList.add(timeSlot / 4);
                stepCountList.add(stepAccumulator + stepNUm);
                stepAccumulator = 0;
            } else {
                stepAccumulator = stepAccumulator + stepNUm;
            }
        }
    }

    int retryCount = 1;
    /**
     * Steps of the current hour's slots not yet added to the chart. It is reset by each
     * hour-closing slot and when another day is selected.
     */
    int stepAccumulator = 0;

    /**
     * Reads a two-byte little-endian step count: "6400" gives 100.
     */
    private int parseStepNum(String exerciseInfo, int startIndex, int endIndex) {
        String stepStr = exerciseInfo.substring(startIndex, endIndex);
        int stepNumber = parseLittleEndianHex(stepStr);
        LogUtils.debug(" getStepNumInfo ==", stepStr);
        LogUtils.debug(" stepNumber ==", stepNumber + "");
        return stepNumber;
    }

    /**
     * Reads a two-byte little-endian value and divides it by 100, keeping at most two decimals
     * with a dot separator. "9600" is 150 and returns "1.5", and "6400" is 100 and returns "1".
     */
    private String parseCalorie(String scheme, int startIndex, int endIndex) {
        String kaluliStr = scheme.substring(startIndex, endIndex);
        double kaluli = parseLittleEndianHex(kaluliStr);
        LogUtils.debug(" kaluli ==", kaluli + "");
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(kaluli / 100);
    }

    // two hex bytes, low byte first
    private int parseLittleEndianHex(String rawStr) {
        // The first pair is the low byte and the second the high byte, so swapping them before
        // parsing gives the value. Example: "3412" becomes "1234", which is 4660. The input needs
        // at least four characters.
        String up = rawStr.substring(0, 2);
        String down = rawStr.substring(2, 4);
        StringBuffer sb = new StringBuffer();
        int insaned = Integer.parseInt(sb.append(down).append(up).toString(), 16);
        LogUtils.debug("low == " + up + "up == " + down + " sb =====" + sb.toString());
        return insaned;
    }

    /**
     * Undoes both registrations from createView. unregisterReceiver throws for a receiver that was
     * never registered, so createView must have run.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (gattReceiver != null) {
            context.unregisterReceiver(this.gattReceiver);
        }
        super.onDestroy();
    }

    /**
     * Receives the BLE service's broadcasts on the main thread. Service discovery cancels the
     * pending connect task and schedules message 1: after 5 s when Build.MODEL contains "PE" or
     * "H60", after 500 ms otherwise. Data replies go to handleBleData. A disconnect marks the link
     * down and reconnects at once, unless there is no saved address or a position-100 event turned
     * autoConnect off.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("torlelio.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                uiHandler.removeCallbacks(connectTimeoutTask);
                gattReady = true;
                Message obtain = uiHandler.obtainMessage();
                String model = Build.MODEL;
                LogUtils.debug("获取到的手机型号是===", model);
                if (model.contains("PE")||model.contains("H60")) {
                    obtain.what = 1;
                    uiHandler.sendMessageDelayed(obtain, 5_000);
                } else {
                    obtain.what = 1;
                    uiHandler.sendMessageDelayed(obtain, 500);
                }
            } else if ("torlelio.ACTION_DATA_AVAILABLE".equals(action)) {
                // The "DATA" extra carries the reply as a hex string; a broadcast without it is
                // dropped.
                String data = intent.getStringExtra("DATA");
                if (data != null) {
                    handleBleData(data);
                    LogUtils.debug("蓝牙返回的数据====" + receiveCount++, data + "");
                }
            } else if ("torlelio.ACTION_GATT_DISCONNECTED".equals(action)) {
                disconnected = true;
                gattReady = false;
                if (TextUtils.isEmpty(deviceAddress) || !autoConnect) {
                    return;
                }
                ToastUtils.show(ExerciseFragment1.this.context, "连接失败！");
                connectDevice(deviceAddress);
            }
        }
    };
    /**
     * Posted by initData. It shows the loading dialog and starts the connection, and it is removed
     * if services are discovered before it runs.
     */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            progressDialog.show();
            connectDevice(deviceAddress);
        }
    };
    /**
     * Cleared by a position-100 event; after that, disconnects no longer trigger a reconnect.
     */
    private boolean autoConnect = true;

    /**
     * EventBus delivers DayInfo here on the main thread. Position 100 zeroes the stored and shown
     * steps, returns to real-time state and turns off auto reconnect. Position 101 only stops
     * initData's automatic connect. Any other position clears the day's sums and lists, turns off
     * calibration and sync, and has uiHandler load that day after 500 ms.
     */
    public void onEventMainThread(DayInfo dayInfo) {
        dayPosition = dayInfo.getPosition();
        if (dayPosition == 100) {
            SpUtils.putInt("STEPNUM", 0, context);
            timeIndexList.clear();
            stepCountList.clear();
            stepInfoList.clear();
            updateSummary(0, "0", "0");
            setupChart(timeIndexList, stepCountList);
            realTimeMode = true;
            firstStepPacket = true;
            disconnected = false;
            autoConnect = false;
        } else if (dayPosition == 101) {
            deviceSearchBack = false;
            LogUtils.debug("我是设备查找页面返回的", deviceSearchBack + "");
        } else {
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = dayPosition;
            // The state below is cleared before the delayed message runs, so the new day's packets
            // start from empty lists and a zero accumulator.
            uiHandler.sendMessageDelayed(msg, 500L);
            needTimeCalibrate = false;
            progressDialog.show();
            stepSum = 0;
            calorieSum = 0.0;
            distanceSum = 0.0;

            stepInfoList.clear();
            timeIndexList.clear();
            stepCountList.clear();
            stepAccumulator = 0;
            syncConfirmed = false;
        }
    }

    /**
     * Tells callers whether the detail list is showing in place of the chart.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Reports the start of this page to analytics under its class name; onPause reports the
     * matching end.
     */
    @Override
    public void onResume() {
        super.onResume();
        String className = getClass().getName();
        //友盟统计
        MobclickAgent.onPageStart(className);
        LogUtils.debug("友盟开始fragment" + className, "onResume");
    }

    /**
     * Closes the analytics page period that onResume opened, under the same class name.
     */
    @Override
    public void onPause() {
        super.onPause();
        String className = getClass().getName();
        //友盟统计
        MobclickAgent.onPageEnd(className);
        LogUtils.debug("友盟结束fragment" + className, "onPause");
    }
}
