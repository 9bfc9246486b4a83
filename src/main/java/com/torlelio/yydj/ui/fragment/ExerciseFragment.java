/*
 * Shows a wristband's step, calorie and distance data for a chosen day, fed by Bluetooth LE
 * broadcasts and optionally uploaded to a server. initData connects to the saved device after 200
 * ms. Once services are discovered, the handler sends the time calibration command "01". Its reply
 * starts real-time counting ("09"), and the first real-time reading requests today's quarter-hour
 * history ("43"). Each history record updates the chart points, the detail list and the running
 * totals, which are redrawn after every 96th record. With a network and user consent, each pending
 * day's records are uploaded in turn, and DayInfo events reset the view or load another day.
 */
package com.torlelio.yydj.ui.fragment;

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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.StepDetailAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.LastTimeInfo;
import com.torlelio.yydj.info.RunningInfo;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.ui.bluetooth.BleHelper;
import com.torlelio.yydj.ui.bluetooth.BluetoothLeService;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingAndWord;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CircleProgressBar;
import com.torlelio.yydj.view.ColorArcProgressBar;
import com.torlelio.yydj.view.FontTextView;
import com.torlelio.yydj.view.MyScrollView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 功能描述：健康数据界面
 */
public class ExerciseFragment extends BaseFragment {

    private static final String TAG = ExerciseFragment.class.getSimpleName();
    private ColorArcProgressBar rb_progress;
    private TextView tv_calorie;
    private TextView tv_distance;
    private TextView tv_tongbu_time;
    private LinearLayout ll_step_detail;
    private LinearLayout ll_exercise;
    private LinearLayout ll_time;
    private LinearLayout ll_bushu;
    private LinearLayout ll_place;
    private MyScrollView scrollView;
    private BluetoothAdapter mBluetoothAdapter;
    private ListView mListView;
    private ScrollView sv;
    private ValueAnimator valueAnimator;
    private LinearLayout ll_root;
    int longHeight = 0;
    int shortHeight = 0;
    /**
     * True while the detail list replaces the ring and chart; open and close toggle it and
     * isOpen() reads it.
     */
    private boolean isOpen = false;
    private CircleProgressBar cpb;
    private RelativeLayout rl_rbp;
    private FontTextView tv_step_num;
    private RelativeLayout ll_expand;
    private ImageView iv_expand;
    /**
     * Quarter-hour records with nonzero steps for the day shown; the list adapter is built on this
     * same list object, so it is cleared in place rather than replaced.
     */
    private List<StepInfo> mStepInfos = new ArrayList<StepInfo>();
    private List<String> sList = new ArrayList<String>();
    private List<Integer> iList = new ArrayList<>();
    /**
     * Parallel chart lists: timeList holds the hour (0–23) of each point and stepList the steps
     * for that hour. They are appended together in setChartInfo and cleared together.
     */
    private List<Integer> stepList = new ArrayList<Integer>();
    private List<Integer> timeList = new ArrayList<>();
    private HashSet<Integer> setTime = new HashSet<>();
    private LineChart mChart;
    private int sum = 0;
    private int stepNumInfo;
    private StepDetailAdapter adapter;
    private List<String> stringList = new ArrayList<>();
    private RunningInfo runningInfo;
    private BleHelper bleHelper;
    private BluetoothDevice device;
    private StepInfo stepInfo;
    /**
     * How many days back the next history upload asks for. It starts at 1, which
     * checkTimeAndSendCmd labels with yesterday's date, and grows after each upload reply until it
     * passes upload_days.
     */
    private long daysum = 1;
    /**
     * While true, the next real-time reading also requests today's history with command 43 and day
     * 0; it is set again whenever today is reloaded.
     */
    private boolean isFirst = true;
    /**
     * Routes incoming 43 replies to the upload path instead of the display path; set when the user
     * confirms the sync dialog and cleared when all days are sent.
     */
    private boolean isUpload = false;
    private boolean isCompeleted = false;
    /**
     * Lets the calibration command go out only once; cleared after sending it or when another day
     * is selected.
     */
    private boolean isCheckTime = true;
    /**
     * True when incoming records belong to today. Real-time 09 replies are applied only then, and
     * today's chart stops at the current hour.
     */
    private boolean isToday = true;
    private LoadingAndWord dialog;
    private boolean showHistoryTotals = true;
    private GattEvent gatt1;
    /**
     * Set by the services-discovered broadcast and cleared on disconnect; the delayed calibration
     * message checks it before writing to the device.
     */
    private boolean connected = false;
    /**
     * Cleared by DayInfo position 101; while false, initData does not start an automatic
     * connection.
     */
    private boolean isToconect = true;

    private View id_view;
    /**
     * Last DayInfo position received. 100 and 101 are control values; any other value is a day
     * offset, with 0 meaning today.
     */
    private int position;

    /**
     * Main-thread handler. what 1 follows a discovered connection and sends the one-time
     * calibration command, what 2 loads the day in arg1, and what 333 redraws when arg1 is a
     * multiple of 96.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Sent 500 ms after services are discovered; if the link dropped in that gap, only the
            // dialog is closed.
            if (msg.what == 1) {
                if (!connected) {
                    dialog.dismiss();
                    return;
                }
                if (dialog == null) {
                    dialog = new LoadingAndWord(getActivity());
                    dialog.setCancelable(false);
                }
                // Skipped for position 101. The "01" reply is what later starts real-time
                // counting, so skipping the command here also skips that chain.
                if (isCheckTime && position != 101) {
                    dialog.setText("正在校准时间...");
                    bleHelper.sendCommond("01");
                    isCheckTime = false;
                }

            } else if (msg.what == 2) {
                int pos = msg.arg1;
                // Each load starts out showing the summed history; a later real-time reading for
                // today clears this flag again.
                showHistoryTotals = true;
                dialog.show();
                dialog.setText("正在加载数据...");
                // Day 0 is today: isFirst is set so that the first real-time reply also requests
                // today's history. Any other day is requested directly by its offset with command
                // 43.
                if (pos == 0) {
                    isFirst = true;
                    isToday = true;
                    bleHelper.sendCommond("09", "0");
                } else {
                    isToday = false;
                    bleHelper.sendCommond("43", "" + pos);
                }
            } else if (msg.what == 333) {
                int num = msg.arg1;
                LogUtils.e("fuck====", "" + num);
                // 96 quarter-hour records make one day, so the view is refreshed only after a full
                // day has arrived.
                if (num % 96 == 0) {
                    setExerciseInfo();
                }
            }
            super.handleMessage(msg);
        }
    };
    private LoadingDialog loadingDialog;
    private TextView des;
    private String lastTime;
    private long day;
    private long startTime;
    private long nowDay;
    private String s2;
    private View view_head;
    private View view_font;
    /**
     * Totals summed from the shown day's history records, using flag 00 records only; distance_sum
     * is in meters and is displayed in kilometers.
     */
    private int step_sum = 0;
    private double calorie_sum = 0;
    private double distance_sum = 0;
    /**
     * Set after a disconnect so the connect dialog says it is reconnecting; cleared by DayInfo
     * position 100.
     */
    private boolean isResetConnect = false;
    private int receivedCount = 0;

    @Override
    protected View initView() {
        // Registers for EventBus and for the GATT broadcasts here; onDestroy undoes both, so the
        // two must stay paired.
        EventBus.getDefault().register(this);
        view = View.inflate(App.gainContext(), R.layout.fragment_exercise, null);
        dialog = new LoadingAndWord(getActivity());
        dialog.setCancelable(false);
        ll_expand= (RelativeLayout) view.findViewById(R.id.ll_expand);
        iv_expand= (ImageView) view.findViewById(R.id.iv_expand);
        mListView = (ListView) view.findViewById(R.id.listview_run);
        sv = (ScrollView) view.findViewById(R.id.sv);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_bushu = (LinearLayout) view.findViewById(R.id.ll_bushu);
        id_view = view.findViewById(R.id.id_view);
        rl_rbp = (RelativeLayout) view.findViewById(R.id.rl_rbp);
        cpb = (CircleProgressBar) view.findViewById(R.id.cpb);
        tv_step_num = (FontTextView) view.findViewById(R.id.tv_step_num);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_calorie = (TextView) view.findViewById(R.id.tv_calorie);
        mChart = (LineChart) view.findViewById(R.id.chart1);
        view_head = view.findViewById(R.id.view_head);
        view_font = view.findViewById(R.id.view_font);
        ll_step_detail = (LinearLayout) view.findViewById(R.id.ll_step_detail);
        tv_tongbu_time = (TextView) view.findViewById(R.id.tv_tongbu_time);
        bleHelper = BleHelper.getInstance();
        bleHelper.setContext(mActivity);
        bluetoothLeService = bleHelper.getBluetoothLeService();
        LogUtils.e("bluetoothLeService5====", "" + bluetoothLeService);
        // From Android 13 a runtime receiver must declare whether it is exported. Registering it
        // as not exported means other apps cannot deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        return view;
    }

    /****** 连接设备 ********/
    private BluetoothGatt gatt;
    private BluetoothManager bluetoothManager;
    private String deviceAddress;
    private BluetoothLeService bluetoothLeService;
    private List<BluetoothDevice> mDevices;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * The action strings must match those broadcast by the BLE service. onReceive acts only on the
     * services-discovered, data-available and disconnected actions.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.EXTRA_DATA");
        return intentFilter;
    }

    /**
     * 初始化数据源
     */
    private void initChartDataSet(List<Integer> _list, List<Integer> t_list) {
        // Configures a read-only chart with no touch, drag or zoom, then loads it through
        // setChartData. Callers pass timeList first and stepList second.
        mChart.setDescription("");
        mChart.setNoDataText("");

        mChart.setTouchEnabled(false);
        mChart.setDragDecelerationFrictionCoef(0.9f);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        setChartData(_list, t_list);
        mChart.animateY(0);
        // Animating only the x axis draws the line from left to right over 400 ms.
        mChart.animateX(400);
        mChart.setBorderColor(Color.parseColor("#ffffff"));
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        // A zero-size legend form hides the line sample, leaving only the empty data set label.
        l.setFormSize(0);
        l.setTextSize(15f);
        l.setTextColor(Color.RED);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置只显示左边
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)
        leftAxis.setDrawGridLines(false);

        mChart.invalidate();
    }

    /**
     * The x axis always has 24 labels, one per hour. Each point uses the second list's value as y
     * and the first list's value as its x index, matching Entry(value, xIndex) in this chart
     * library version.
     */
    private void setChartData(List<Integer> _list, List<Integer> t_list) {
        ArrayList<String> xVals = new ArrayList<String>();
        //第一个参数是横坐标 有多少个点
        for (int i = 0; i <= 23; i++) {
            xVals.add(i + "");
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // Points come only from indexes of the second list, so the first must be at least as long;
        // setChartInfo keeps them equal. An empty list gives an empty chart with no placeholder
        // text.
        if (t_list != null && t_list.size() > 0) {
            for (int i = 0; i < t_list.size(); i++) {
                yVals1.add(new Entry(t_list.get(i), _list.get(i)));
            }
        }

        LineDataSet set1;
        set1 = new LineDataSet(yVals1, "");
        set1.setDrawCubic(false);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);

        set1.setColor(mActivity.getResources().getColor(R.color.main_color));
        set1.setCircleColor(mActivity.getResources().getColor(R.color.main_color));
        set1.setDrawValues(false);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        LineData data = new LineData(xVals, dataSets);
        // set data
        data.setValueTextColor(Color.RED);
        data.setValueTextSize(9f);
        mChart.setData(data);
    }


    @Override
    protected void initData() {
        // Asks the server for the last upload time. The reply arrives asynchronously and sets
        // upload_days, which later decides whether the sync prompt appears.
        getLastTimeInfo();
        bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        deviceAddress = SpUtils.getString("deviceAddress", "", mActivity);
        LogUtils.e("initData=====", "" + isToconect);
        bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Nothing below runs when Bluetooth is off: there is no connection, no ring styling and no
        // sync-time label.
        if (mBluetoothAdapter.isEnabled()) {
            if (!TextUtils.isEmpty(deviceAddress) && isToconect) {
                // The delayed connect goes through runnable, so the services-discovered broadcast
                // can remove a copy that is still pending.
                handler.postDelayed(runnable, 200);
            }
            loadingDialog = LoadingDialog.getLoading(mActivity);
            //初始化界面
            initProgressInfo();
            DateFormat df = new SimpleDateFormat("HH:mm");
            String format = df.format(new Date());
            tv_tongbu_time.setText(format);
            //获取系统时间
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Minutes are padded but hours are not, e.g. 9:05; this text replaces the plain HH:mm
            // value set just above.
            if (minute < 10) {
                tv_tongbu_time.setText("同步时间" + hour + ":0" + minute);
            } else {
                tv_tongbu_time.setText("同步时间" + hour + ":" + minute);
            }

        }
    }

    /**
     * 200ms 后连接获取的设备
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Shows the blocking dialog before connecting. Later data handling dismisses it, or
            // the handler does if the link is lost.
            dialog.show();
            connectDevice(deviceAddress);
        }
    };

    /**
     * Also called from the disconnect branch of the receiver, where isResetConnect is already
     * true, so the dialog says it is reconnecting.
     */
    private void connectDevice(String deviceAddress) {
        if (isResetConnect) {
            dialog.setText("正在重连手环...");
        } else {
            dialog.setText("正在连接手环...");
        }
        // The result is only logged; success is learned later from the services-discovered
        // broadcast.
        if (bleHelper != null && !TextUtils.isEmpty(deviceAddress)) {
            boolean connect = bleHelper.connect(deviceAddress);
            if (connect) {
                LogUtils.e("健康 sss connect ===", "" + connect);
            }

        }
    }

    /**
     * Shows the dialog only at the first day of an upload run; later days only change its text.
     */
    private boolean isFirstUpload = true;

    /**
     * 1:检查时间是否是一个月内，一个月内则可以上传，一个月外则不能上传
     * 2:上传进度的显示
     */
    private void checkTimeAndSendCmd() throws ParseException {
        // Without a network no upload can happen, so the device is just asked for real-time steps.
        if (!NetworkUtil.getInstance().isNetworkConnected(mActivity)) {
            bleHelper.sendCommond("09", "0");
        } else {
            // Called once from the sync dialog and again after each upload reply. Example: with
            // upload_days 3, days 1, 2 and 3 back are requested, each labelled with its date, and
            // the fourth call ends the run.
            if (daysum <= upload_days) {
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date(System.currentTimeMillis()));
                ca.add(Calendar.DATE, -(int) daysum);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String time = formatter.format(ca.getTime());
                if (isFirstUpload) {
                    dialog.show();
                    isFirstUpload = false;
                }
                dialog.setText("同步 " + time + " 的数据");
                bleHelper.sendCommond("43", daysum + "");
            } else {
                // Marks the run as done, so later 43 replies go back to the display path.
                isUpload = false;
                isCompeleted = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setText("同步完成");

                    }
                }, 2000);
                dialog.dismiss();
            }
        }
    }

    /**
     * Number of past days to upload, taken from the server's last upload time. It is 29 when no
     * upload is recorded, otherwise the day gap capped at 29, and it stays 0 when the gap is not
     * positive.
     */
    private long upload_days;

    /**
     * 获取最后一次上传的数据
     */
    private void getLastTimeInfo() {
        // Without a stored uid the request is skipped and upload_days stays 0, so the sync prompt
        // is never shown.
        long uid = SpUtils.getLong("uid", 0, mActivity);
        if (uid != 0) {
            String url = "http://api.example/json/checkhardWare.htm" + "?uid=" + uid;
            LogUtils.e("健康数据最后上传时间 url==", url);
            HttpHelperPost.post(url, mActivity, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("健康数据最后上传时间 result==", result);
                    LastTimeInfo timeInfo = JsonUtils.parseJsonToBean(result, LastTimeInfo.class);
                    if (timeInfo == null) {
                        LogUtils.e("JSON解析错误");
                    }

                    if (timeInfo != null && timeInfo.body != null) {
                        if (timeInfo.body.size() > 0 && timeInfo.body.get(0).lastTime != null) {
                            lastTime = timeInfo.body.get(0).lastTime;
                            LogUtils.e("最后一次上传的时间是 ===", lastTime + "");
                            // A last time of "0" is treated as no earlier upload, and the full
                            // 29-day window is used.
                            if ("0".equals(lastTime)) {
                                upload_days = 29;
                            } else {
                                try {
                                    // The value is split on runs of spaces into a date part and a
                                    // time part. A missing time part throws, and the catch below
                                    // leaves upload_days unchanged.
                                    String[] ss = lastTime.split(" +");
                                    for (int i = 0; i < ss.length; i++) {
                                        LogUtils.e("ss[" + i + "]", "" + ss[i]);
                                    }
                                    long startDay = getDay(ss[0]);
                                    nowDay = getDay(getToadyDate());
                                    long startDate;
                                    // An upload exactly at midnight counts its own day as done;
                                    // any later time counts that day again. Example: last upload
                                    // two days ago at 10:30:00 gives startDate = startDay − 1, so
                                    // day = 3 and upload_days = 3.
                                    if (ss[1].equals("00:00:00")) {
                                        startDate = startDay;
                                    } else {
                                        startDate = (startDay - 1);
                                    }
                                    LogUtils.e("nowDay ===", nowDay + "");
                                    LogUtils.e("startDate ===", startDate + "");
                                    day = nowDay - startDate;
                                    // A gap of zero or less leaves upload_days as it was.
                                    if (day > 0 && day <= 29) {
                                        upload_days = day;
                                    } else if (day > 29) {
                                        upload_days = 29;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 两个日期相差的天数
     */
    public long dateCompare(String s1, String s2) throws Exception {
        // Whole-day difference s2 minus s1, truncated toward zero; both strings must be
        // yyyy-MM-dd, or parse throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = sdf.parse(s1);
        Date d2 = sdf.parse(s2);
        long days = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
        LogUtils.e("相差天数 ====", "" + days);
        return days;
    }

    /**
     * 返回天数
     *
     * @throws ParseException
     */
    public long getDay(String s) throws ParseException {
        // Turns a yyyy-MM-dd date, parsed at local midnight, into whole days since the epoch.
        // Today and the stored date go through the same conversion, so their difference counts
        // calendar days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = sdf.parse(s);
        return d1.getTime() / (24 * 60 * 60 * 1000);
    }


    /**
     * 获取当前日期
     */
    private String getToadyDate() {
        // Uses the same pattern that getDay expects, so its result can be passed straight to it.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        LogUtils.e("当前日期 ===", date + "");
        return date;
    }

    /**
     * 初始化进度条信息
     */
    private void initProgressInfo() {
        // Styling only; setProgressInfo calls this again before setting the values.
        cpb.setMaxProgressWidth(5.0f);
        cpb.setMaxProgressColor(getResources().getColor(R.color.char_color5));
        cpb.setCanDisplayDot(false);
        cpb.setFirstProgressWidth(5.0f);
        cpb.setFirstProgressColor(getResources().getColor(R.color.main_color));
        cpb.setDotDiameter(14.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_step_detail:
                expend();
                break;

        }
    }

    @Override
    public void initListener() {
        // Only the detail header is clickable; it toggles between the list and the summary.
        ll_step_detail.setOnClickListener(this);
    }


    /**
     * Branches on isOpen, so the list and the summary views are never shown together.
     */
    private void expend() {
        if (isOpen) {
            close();
        } else {
            open();
        }


    }


    /**
     * Hides the ring, the chart and their rows and shows the quarter-hour detail list; close
     * restores exactly the views hidden here.
     */
    private void open() {
        isOpen = true;
        mListView.setVisibility(View.VISIBLE);
        id_view.setVisibility(View.GONE);
        ll_time.setVisibility(View.GONE);
        ll_bushu.setVisibility(View.GONE);
        rl_rbp.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
        view_head.setVisibility(View.GONE);
        view_font.setVisibility(View.VISIBLE);
        iv_expand.setImageResource(R.drawable.more_up);
    }

    /**
     * Inverse of open, and also callable from outside the class.
     */
    public void close() {
        isOpen = false;
        ll_time.setVisibility(View.VISIBLE);
        ll_bushu.setVisibility(View.VISIBLE);
        id_view.setVisibility(View.VISIBLE);
        rl_rbp.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        view_font.setVisibility(View.GONE);
        view_head.setVisibility(View.VISIBLE);
        iv_expand.setImageResource(R.drawable.more_down);
    }


    /**
     * All device traffic enters here as broadcasts. Data strings begin with a two-character hex
     * command code, which the parsing methods dispatch on.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // A successful link cancels any connect attempt still waiting in runnable.
                handler.removeCallbacks(runnable);
                connected = true;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                // The handler acts 500 ms later and re-checks connected, which the disconnect
                // branch may have cleared in the meantime.
                handler.sendMessageDelayed(msg, 500);

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
                    .equals(action)) {
                //显示处理的数据
                String data = intent.getStringExtra("DATA");

                if (data != null) {
                    getExerciseInfos(data);
                    LogUtils.e("蓝牙返回的数据 ====" + receivedCount++, data + "");
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // isShow is cleared by DayInfo position 100; after that, a disconnect only records
                // state and starts no new attempt.
                isResetConnect = true;
                connected = false;
                if (!TextUtils.isEmpty(deviceAddress) && isShow) {
                    ToastUtils.show(mActivity, "连接失败！");
                    // Each disconnect broadcast while isShow holds starts a fresh connect attempt,
                    // shown as a reconnect.
                    connectDevice(deviceAddress);
                }
            }
        }
    };

    /**
     * 1-based count of 43/f0 records received in upload mode; every 96th record closes a day and
     * triggers its upload.
     */
    int s = 1;

    private boolean isCancel = false;
    /**
     * 1-based count of 43/f0 records on the display path. A redraw happens at each multiple of 96,
     * and the sync prompt at exactly 96.
     */
    private int num = 1;

    /**
     * 处理返回的蓝牙数据
     */
    private void getExerciseInfos(String msg) {
        // Every message must have at least two characters, and 43 replies at least four, or
        // substring throws.
        String substring = msg.substring(0, 2);
        // This local shadows the Bluetooth connected field. Here it means network availability,
        // which selects display-only handling or upload handling.
        boolean connected = NetworkUtil.getInstance().isNetworkConnected(mActivity);
        // A 01 reply confirms the calibration and chains into real-time counting with 09. It then
        // also passes through the branches below, where no parser acts on it.
        if ("01".equals(substring)) {
            LogUtils.e("校准时间正确 ===", msg);
            dialog.setText("正在实时计步...");
            bleHelper.sendCommond("09", "0");
        }
        if (!connected) {
            splitInfo(msg);
        } else {

            // During an upload run, 43 replies are only collected and sent; they do not update the
            // chart, list or totals.
            if (isUpload) {
                if ("43".equals(substring)) {
                    String dataMarker = msg.substring(2, 4);
                    if ("f0".equals(dataMarker)) {
                        LogUtils.e("s====", s + "");
                        String uploadJson = getUploadData(msg);
                        // getUploadData returns null except at every 96th record, when it returns
                        // the day's JSON array; only then is anything sent.
                        if (s % 96 == 0) {
                            uploadData(uploadJson);
                        }
                        s++;
                    } else if ("ff".equals(dataMarker)) {
                        // An ff marker is wrapped as a one-element JSON array of the raw message.
                        // The server still receives an entry for that day, and its reply moves the
                        // run to the next day.
                        msg = "[\"" + msg + "\"]";
                        LogUtils.e("没有数据msg ====", msg);
                        uploadData(msg);
                    }
                    // s counts only the 43/f0 records, so an "ff" reply leaves the 96-record
                    // boundary for the following days in place.
                }

            } else {

                // With a network but no upload running, replies go to splitInfo as they do
                // offline; both isToday branches do the same.
                if (isToday) {
                    splitInfo(msg);
                } else {
                    splitInfo(msg);
                }
            }
        }
        LogUtils.e("exerciseEvent real time step info", msg);
    }

    /**
     * The local dialog shadows the loading dialog field. OK starts the upload run; Cancel keeps
     * the display path.
     */
    private void showDialog() {
        final  MyDialog dialog=new MyDialog(mActivity,"您是否需要同步数据");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // isUpload is set right after this call returns; the device's reply to the
                    // request arrives later as a broadcast.
                    checkTimeAndSendCmd();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                isUpload = true;
                isCancel = false;
                dialog.dismiss();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpload = false;
                isCancel = true;
                dialog.dismiss();
            }
        });
    }

    /**
     * Display path: 43/f0 records build the shown day's chart, list and totals, 43/ff means the
     * device has no records for that day, and 09 carries real-time counts.
     */
    private void splitInfo(String msg) {
        String substring = msg.substring(0, 2);
        if ("43".equals(substring)) {
            String dataMarker = msg.substring(2, 4);
            if ("f0".equals(dataMarker)) {
                LogUtils.e("43指令收到的数据 " + num, msg);
                splitExerciseInfo(msg);
                String model = Build.MODEL;
                LogUtils.e("获取到的手机型号是===", model);
                // Records 96, 192 and so on each end a day's batch and trigger setExerciseInfo.
                // num is not reset when another day is loaded, so each later day closes at the
                // next multiple of 96.
                if (num % 96 == 0) {
                    setExerciseInfo();
                }
                // Offers the upload only once, after the first full day of today's records, and
                // only if some day is pending.
                if (isSynchron && isToday && num == 96) {
                    if (daysum <= upload_days) {
                        showDialog();
                    }
                    isSynchron = false;
                }
                num++;
                LogUtils.e("num =====", num + "");
            } else if ("ff".equals(dataMarker)) {
                // With no records, the ring is zeroed and the chart emptied.
                setProgressInfo(0, "0", "0");
                timeList.clear();
                stepList.clear();
                initChartDataSet(timeList, stepList);
                dialog.dismiss();
                // The same one-time sync prompt, for a today that had no records.
                if (isSynchron && isToday) {
                    if (daysum <= upload_days) {
                        showDialog();
                    }
                    isSynchron = false;
                }
            }

        } else if ("09".equals(substring)) {
            // Real-time counts belong only to today; while another day is shown they are dropped.
            if (isToday) {
                splitRealTimeStepInfo(msg);
                showHistoryTotals = false;
            }
        }
    }


    /**
     * 设置运动信息
     */
    private void setExerciseInfo() {
        // Dismisses the loading dialog and redraws the chart from the hourly points collected so
        // far.
        dialog.dismiss();
        initChartDataSet(timeList, stepList);
        // showHistoryTotals is cleared once a real-time reading is shown. This stops the summed
        // history from overwriting the live count for today.
        if (showHistoryTotals) {

            // Calories are already summed in kcal. distance_sum is in meters, so dividing by 1000
            // gives kilometers, e.g. 2340 m shows as 2.3.
            setProgressInfo(step_sum, new DecimalFormat("#.##").format(calorie_sum) + "", new DecimalFormat("#.#").format(distance_sum / 1000) + "");
        }

        LogUtils.e("步数详情集合大小 ===", mStepInfos.size() + "");
        // The adapter is created once on mStepInfos; later calls only notify it, which works
        // because that list is cleared and refilled in place.
        if (adapter == null) {
            adapter = new StepDetailAdapter(getActivity(), mStepInfos);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Appends every record to stringList. It serializes the whole list as a JSON array of strings
     * only when the counter is at a multiple of 96, and otherwise returns null.
     */
    private String getUploadData(String data) {
        stringList.add(data);
        String s = null;
        // this.s is the record counter field, not the local s declared just above.
        if (this.s % 96 == 0) {
            Gson gson = new Gson();
            s = gson.toJson(stringList);
            LogUtils.e("蓝牙数据 ====", s);
            LogUtils.e("sss =====", uploadLogCount++ + "");
        }
        return s;
    }

    /**
     * 上传数据
     */
    private void uploadData(String s) {
        LogUtils.e("上传第", daysum + "天");
        long uid = SpUtils.getLong("uid", 0, mActivity);
        // Without a uid nothing is posted and no callback runs, so the upload run stops at this
        // day.
        if (uid != 0) {
            String url = "https://api.example/json/savehardWare.htm";
            LogUtils.e("上传健康数据的接口 ===", url);
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid + "");
            params.addBodyParameter("dataJson", s);
            HttpHelperPost.post(url, params, mActivity, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("健康数据 info ===", result);
                    try {
                        // The run advances on any reply: the day's buffer is cleared, daysum moves
                        // to the next day, and checkTimeAndSendCmd either requests that day or
                        // ends the run.
                        stringList.clear();
                        daysum++;
                        checkTimeAndSendCmd();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            LogUtils.e("uploadData daysum ===", daysum + "");
        }
    }

    /**
     * 拆分实时走的步数
     */
    private void splitRealTimeStepInfo(String msg) {
        // Fields sit at fixed hex positions: steps at chars 2–8, calories at 14–20 and distance at
        // 20–26. Each is read big-endian, unlike the little-endian history fields.
        LogUtils.e("实时步数 info  ", msg);
        String stepNum = msg.substring(2, 8);
        String kaluli = msg.substring(14, 20);
        String distance = msg.substring(20, 26);
        splitStr(kaluli);
        splitStr(distance);
        // Example: steps 0003e8 give 1000; calories 0004b0 give 1200, which is shown as 12 after
        // dividing by 100.
        int realTiemStepNum = Integer.parseInt(stepNum, 16);
        double realTiemKaluli = Integer.parseInt(kaluli, 16);
        DecimalFormat df = new DecimalFormat("#.##");
        String kaluliFormat = df.format((realTiemKaluli / 100));
        double realTiemDistance = Integer.parseInt(distance, 16);
        DecimalFormat df1 = new DecimalFormat("#.#");
        // Distance is divided by 100 and shown in kilometers, e.g. 0000fa (250) becomes 2.5.
        String distanceFormat = df1.format((realTiemDistance / 100));
        setProgressInfo(realTiemStepNum, kaluliFormat, distanceFormat);
        // The first real-time reading after today is (re)loaded requests today's quarter-hour
        // history.
        if (isFirst && !TextUtils.isEmpty(msg)) {
            isFirst = false;
            bleHelper.sendCommond("43", "0");
        }
        //获取当前时间
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String day = format.format(date);
        // Persists the latest count and the formatted date under fixed preference keys.
        SpUtils.putInt("STEPNUM", realTiemStepNum, mActivity);
        LogUtils.e("当前日期是==", day);
        SpUtils.putString("Day_Mon_Year", day, mActivity);
        dialog.setText("正在加载数据...");
    }

    private void setProgressInfo(int realTiemStepNum, String kaluliFormat, String distanceFormat) {
        tv_step_num.setText(realTiemStepNum + "");
        // The formatted strings are parsed back to double, so they must not be empty. A comma
        // decimal separator is read as a point.
        tv_distance.setText(Double.valueOf(distanceFormat.replace(',', '.')) + "公里");
        tv_calorie.setText(Double.valueOf(kaluliFormat.replace(',', '.')) + "千卡");
        initProgressInfo();
        // The ring's maximum is fixed at 10000 steps.
        cpb.setMaxProgress(10000);
        cpb.setFirstProgress(realTiemStepNum);
    }

    /**
     * 拆分运动信息
     */
    private void splitExerciseInfo(String data) {

        // Chars 12–14 are a flag. Records flagged 00 carry values and feed the list and totals;
        // any other flag only advances the chart with zero steps.
        String sub = data.substring(12, 14);
        LogUtils.e("splitExerciseInfo ", sub);
        setChartInfo(data, sub);
        if ("00".equals(sub)) {
            getExerciseInfo(data);
        }

    }

    /**
     * Steps carried over from earlier quarter-hours of the hour in progress; reset when that
     * hour's last slot is stored.
     */
    private int step_num = 0;

    private void setChartInfo(String data, String sub) {
        // Chars 10–12 hold the quarter-hour slot 0–95. Slot / 4 is the hour, and a slot where
        // (slot + 1) % 4 == 0 is the hour's last quarter; e.g. slot 0x1b (27) closes hour 6.
        int timeIndex = Integer.valueOf(data.substring(10, 12), 16);
        int step_infos = 0;
        if (sub.equals("00")) {
            step_infos = getStepNumInfo(data, 18, 22);
        } else if (sub.equals("ff")) {
            step_infos = 0;
        }

        /**
         * 今天的图表需要现实当前说到的时间，没到的时间不需要显示，所以现在获得当前系统的时间
         */
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        LogUtils.e("(timeIndex) / 4 ===", (timeIndex) / 4 + "");
        if (isToday) {
            // For today, an hour is stored only when its last quarter arrives and the hour is not
            // later than the current one; otherwise the slot's steps are only added to step_num.
            if ((timeIndex + 1) % 4 == 0 && ((timeIndex) / 4) <= hour) {
                // The stored point holds the steps gathered over all slots of the hour,
                // including the closing slot's own steps, and step_num is reset.
                timeList.add(timeIndex / 4);
                stepList.add(step_num + step_infos);
                step_num = 0;
            } else {
                step_num += step_infos;
            }
        } else {
            //现在看昨天和以前的数据，时间到23:59:59 所有的图标的点都得显示
            if ((timeIndex + 1) % 4 == 0) {
                timeList.add(timeIndex / 4);
                stepList.add(step_num + step_infos);
                step_num = 0;
            } else {
                step_num += step_infos;
            }
        }
    }

    /**
     * 具体拆分过程
     */
    private void getExerciseInfo(String msg) {

        // Little-endian fields: calories at chars 14–18, steps at 18–22 and distance at 22–26.
        int timeIndex = Integer.valueOf(msg.substring(10, 12), 16);
        //获取卡路里
        String kaluliInfo = getKaluliInfo(msg, 14, 18);
        //获取步数
        int stepNumInfo = getStepNumInfo(msg, 18, 22);
        //获取距离
        String distance = getDistance(msg, 22, 26);
        LogUtils.e("步数=====", stepNumInfo + "");
        fillDataToStepDetail(timeIndex, kaluliInfo, stepNumInfo, distance);
        // Totals are summed from the formatted strings, so calories keep two decimals and distance
        // stays in whole meters.
        step_sum += stepNumInfo;
        calorie_sum += Double.valueOf(kaluliInfo);
        distance_sum += Double.valueOf(distance);
    }

    /**
     * 将获取的数据填充到步数详情界面
     */
    private void fillDataToStepDetail(int timeIndex, String kaluliInfo, int stepNumInfo, String distance) {
        // Slots with zero steps are not listed. Times are minutes after midnight: slot 5 gives 75
        // to 90, i.e. 01:15–01:30.
        StepInfo stepInfo = new StepInfo();

        if (kaluliInfo != null && stepNumInfo != 0 && distance != null) {
            stepInfo.start_time = timeIndex * 15;
            stepInfo.end_time = (timeIndex * 15) + 15;
            stepInfo.kaluli = kaluliInfo;
            stepInfo.stepNum = stepNumInfo;
            stepInfo.stepDistance = distance;
            LogUtils.e("运动数据详情信息===", stepInfo.toString());
            mStepInfos.add(stepInfo);
        }
    }

    /**
     * 获取走跑的数据信息
     */
    private int getRunningNumInfo(String msg, int start, int end) {
        // Reads a little-endian 16-bit value from the given character range, the same way
        // getStepNumInfo does.
        String runningNum = msg.substring(start, end);
        int running = convertStr(runningNum);
        LogUtils.e("getRunningNumInfo == ", runningNum);
        LogUtils.e("running == ", running + "");

        return running;
    }

    /**
     * 将字符串按两位拆分为十六进制数
     */
    private List<Integer> splitStr(String s) {
        // Each pair of hex digits becomes one int, and an odd trailing digit is ignored; every
        // pair is also appended to sList.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < s.length() / 2; i++) {
            String substring = s.substring(i * 2, i * 2 + 2);
            int sleepData = Integer.parseInt(substring, 16);
            LogUtils.e("substring ==", substring);
            list.add(sleepData);
            sList.add(substring);
        }

        return list;
    }

    private String getDistance(String msg, int start, int end) {
        String distance = msg.substring(start, end);
        // The raw value is multiplied by 10 and logged as meters, e.g. 0a00 → 10 → 100 meters.
        int dis = convertStr(distance) * 10;
        LogUtils.e("getDistance info ===", dis + " 米");
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(dis);
    }

    private int getStepNumInfo(String msg, int start, int end) {
        String stepNum = msg.substring(start, end);
        // Example: 1027 reads as 0x2710, which is 10000 steps.
        int stepNumber = convertStr(stepNum);
        LogUtils.e(" getStepNumInfo ==", stepNum);
        LogUtils.e(" stepNumber ==", stepNumber + "");
        return stepNumber;
    }

    /**
     * 获取卡路里信息
     */
    private String getKaluliInfo(String msg, int start, int end) {
        double kaluli;
        String kaluliInfo = msg.substring(start, end);
        kaluli = convertStr(kaluliInfo);
        LogUtils.e(" kaluli ==", kaluli + "");
        DecimalFormat df = new DecimalFormat("#.##");
        // The raw value is divided by 100, e.g. e803 → 1000 → 10 kcal.
        String kaluliFormat = df.format((kaluli / 100));

        return kaluliFormat;
    }


    /**
     * 低字节在前的四位十六进制字符串转为整数
     */
    private int convertStr(String msg) {
        // The first byte is the low one: 3412 becomes 0x1234, i.e. 4660. Input shorter than four
        // characters throws.
        String low = msg.substring(0, 2);
        String up = msg.substring(2, 4);
        StringBuffer sb = new StringBuffer();
        sb.append(up).append(low);
        int convertNum = Integer.parseInt(sb.toString(), 16);
        LogUtils.e("low == " + low + "up == " + up + " sb =====" + sb.toString());

        return convertNum;
    }

    @Override
    public void onDestroy() {
        // Releases what initView registered: the EventBus subscription and the GATT receiver.
        EventBus.getDefault().unregister(this);
        if (mGattUpdateReceiver != null) {
            mActivity.unregisterReceiver(mGattUpdateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Lets the sync prompt be offered only once for this fragment instance.
     */
    private boolean isSynchron = true;
    private boolean isSleep = true;
    private int uploadLogCount = 0;
    private int ssss = 1;
    int ss = 1;
    private boolean isShow = true;

    /**
     * EventBus delivers DayInfo on the main thread. Position 100 resets to an empty today and
     * stops reconnect attempts, 101 blocks the automatic connect, and any other value loads that
     * day offset after 500 ms.
     */
    public void onEventMainThread(DayInfo info) {
        position = info.getPosition();
        if (position == 100) {
            SpUtils.putInt("STEPNUM", 0, mActivity);
            timeList.clear();
            stepList.clear();
            mStepInfos.clear();
            setProgressInfo(0, "0", "0");
            initChartDataSet(timeList, stepList);
            isToday = true;
            isFirst = true;
            isResetConnect=false;
            isShow=false;
        } else if (position == 101) {
            isToconect = false;
            LogUtils.e("我是设备查找页面返回的", isToconect + "");
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = position;
            handler.sendMessageDelayed(msg, 500);
            // Selecting a day cancels any calibration still pending from a connect.
            isCheckTime = false;
            dialog.show();

            // Accumulators and chart lists are cleared before the load message runs, so the new
            // day's records start from zero.
            step_sum = 0;
            calorie_sum = 0;
            distance_sum = 0;
            mStepInfos.clear();
            timeList.clear();
            stepList.clear();
            step_num = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics tracking for this page; onPause ends tracking for the same page name.
        String pageName = getClass().getName();
        MobclickAgent.onPageStart(pageName); //统计页面
        LogUtils.e("友盟开始fragment" + pageName, "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getClass().getName();
        MobclickAgent.onPageEnd(pageName);
        LogUtils.e("友盟结束fragment" + pageName, "onPause");
    }

    public boolean isOpen() {
        return isOpen;
    }


}
