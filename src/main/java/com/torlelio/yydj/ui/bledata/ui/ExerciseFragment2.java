/*
 * Shows a band's step count, distance, calories, chart and run list, and drives the BLE connection
 * to that band. createView registers for EventBus and for GATT broadcasts, and initData schedules
 * an automatic connect to the stored device address. When services are discovered, the main-thread
 * handler sends a one-time time calibration command. A DayInfo event either resets the shared
 * StepDataManager totals or queues a load command through the same handler. Data broadcasts are
 * parsed by StepDataManager and shown when a batch completes, with shared state kept in that
 * singleton and in this fragment's flags.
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
import com.torlelio.yydj.ble.StepDataManager;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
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

public class ExerciseFragment2 extends BaseFragment {

	// Progress bar
	private CircleProgressBar progressBar;
	// Step num TextView
	private FontTextView stepNumText;
	// Distance TextView
	private TextView distanceText;
	// Calorie TextView
	private TextView calorieText;
	private TextView syncTimeText;

	// Detail layout
	private LinearLayout stepDetailLayout;
	private ListView runListView;
	private ImageView expandIcon;
	/**
	 * True while the run list replaces the chart and summary views; it is flipped only by
	 * toggleDetail through expandDetail and collapseDetail.
	 */
	private boolean expanded = false;

	// Other layouts
	private LinearLayout timeLayout;
	private LinearLayout stepLayout;
	private View idView;
	private RelativeLayout rbpLayout;
	private LineChart chart;
	private View headView;
	private View fontView;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private String deviceAddress;
	private BleController bleController;

	private BluetoothLeService bluetoothLeService;
	/**
	 * Set by the services-discovered broadcast and cleared on disconnect; the delayed calibration
	 * message checks it so no command is sent on a link that dropped in the meantime.
	 */
	private boolean servicesDiscovered = false;

	/**
	 * Calibration runs at most once while this is true: the first handled what==1 message clears
	 * it, and any non-reset day selection clears it too, so a later reconnect does not calibrate
	 * again.
	 */
	private boolean needTimeCheck = true;

	@Override
	protected View createView() {
		// Registers onEventMainThread(DayInfo) for events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		rootView = View.inflate(context, R.layout.fragment_exercise, null);

		// UI references
		expandIcon = (ImageView) rootView.findViewById(R.id.iv_expand);
		// runListView
		runListView = (ListView) rootView.findViewById(R.id.listview_run);

		// time and burshu layout
		timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
		stepLayout = (LinearLayout) rootView.findViewById(R.id.ll_bushu);

		// rbp time layout
		idView = rootView.findViewById(R.id.id_view);
		rbpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_rbp);

		// progress step bar
		progressBar = (CircleProgressBar) rootView.findViewById(R.id.cpb);
		stepNumText = (FontTextView) rootView.findViewById(R.id.tv_step_num);
		distanceText = (TextView) rootView.findViewById(R.id.tv_distance);
		calorieText = (TextView) rootView.findViewById(R.id.tv_calorie);
		chart = (LineChart) rootView.findViewById(R.id.chart1);
		headView = rootView.findViewById(R.id.view_head);
		fontView = rootView.findViewById(R.id.view_font);

		// step detail layout
		stepDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_step_detail);
		syncTimeText = (TextView) rootView.findViewById(R.id.tv_tongbu_time);

		// The service reference is read after init, so it reflects the controller's setup for this
		// context.
		bleController = BleController.getInstance();
		bleController.init(context);
		// 获取服务
		bluetoothLeService = bleController.getBluetoothLeService();
		LogUtils.debug("bluetoothLeService5====", "" + bluetoothLeService);
		// Listens for the actions from makeIntentFilter; it is unregistered in onDestroy, not in
		// onDestroyView.
		context.registerReceiver(gattReceiver, makeIntentFilter());

		StepDataManager.getInstance(context).updateProgressBar(progressBar);
		return rootView;
	}

	/**
	 * Set when the band disconnects and cleared only by the reset day selection (position 100).
	 */
	boolean disconnected = false;

	private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("torlelio.ACTION_GATT_SERVICES_DISCOVERED"
						.equals(action)) {
					// Cancels a pending automatic connect from initData, since the link is already
					// up.
					handler.removeCallbacks(reconnectRunnable);
					/* Schedule the time calibration once services are discovered */
					servicesDiscovered = true;
					Message message = handler.obtainMessage();
					String model = Build.MODEL;
					LogUtils.debug("获取到的手机型号是===", model);
					// Models whose name contains "PE" or "H60" wait 5000 ms before calibration and
					// all others wait 500 ms; both paths send what=1 to the handler.
					if (model.contains("PE") || model.contains("H60")) {
						message.what = 1;
						handler.sendMessageDelayed(message, 5000);
					} else {
						message.what = 1;
						handler.sendMessageDelayed(message, 500);
					}
				} else if ("torlelio.ACTION_DATA_AVAILABLE"
						.equals(action)) {
					/* Get the data received */
					String stringData = intent
							.getStringExtra("DATA");
					if (stringData != null) {
						// A broadcast without a DATA extra is ignored.
						handleStepData(stringData);
					}
				} else if ("torlelio.ACTION_GATT_DISCONNECTED"
						.equals(action)) {
					disconnected = true;
					servicesDiscovered = false;

					// Reconnects automatically only while a stored address exists and
					// reconnectEnabled is still true.
					if (!TextUtils.isEmpty(deviceAddress) && reconnectEnabled) {
						connectBle(deviceAddress);
					}

				}
			}
		}
	};

	/**
	 * Cleared only by the position-100 day selection; nothing in this class sets it back to true.
	 */
	private boolean reconnectEnabled = true;

	/**
	 * Runs on the main looper, so dialog updates and band commands come from the UI thread.
	 * Message 1 performs the one-time time calibration, and message 2 carries the selected day
	 * position in arg1 and requests that day's data.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(android.os.Message msg) {
			StepDataManager stepDataManager = StepDataManager.getInstance(context);
			if (msg.what == 1) {
				// If the link dropped during the 500 or 5000 ms delay, only the dialog is closed.
				if (!servicesDiscovered) {
					stepDataManager.loadingDialog.dismiss();

					return;
				}
				// The dialog is created lazily with the hosting activity and made non-cancelable.
				if (stepDataManager.loadingDialog == null) {
					stepDataManager.loadingDialog = new LoadingDialog(getActivity());
					stepDataManager.loadingDialog.setCancelable(false);
				}
				LogUtils.debug("isCheckTime==", "" + needTimeCheck);
				if (needTimeCheck) {
					stepDataManager.loadingDialog.showMessage("正在校准时间...");
					bleController.sendCommand("01");
					needTimeCheck = false;
				}

			} else if (msg.what == 2) {
				int position = msg.arg1;
				stepDataManager.loadingDialog.show();
				stepDataManager.loadingDialog.showMessage("正在加载数据...");
				// Position 0 selects today and sends "09" with "0"; any other position sends "43"
				// with the position as text, so position 3 sends "43","3". Both branches clear
				// skipChart and useCachedData so the reply refreshes the numbers and the chart.
				if (position == 0) {
					stepDataManager.skipChart = false;
					stepDataManager.todayMode = true;
					stepDataManager.useCachedData = false;
					bleController.sendCommand("09", "0");
				} else {
					stepDataManager.skipChart = false;
					stepDataManager.todayMode = false;
					stepDataManager.useCachedData = false;
					bleController.sendCommand("43", position + "");
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * This method will handle the different step data and show the results
	 * on the view.
	 * @param stringData the data received from the band
	 */
	private void handleStepData(String stringData) {
		// Every packet is parsed into the shared manager. The summary updates per packet only from
		// the cached values, or with zeros when a past day has no step data.
		StepDataManager stepDataManager = StepDataManager.getInstance(context);
		List<StepInfo> list = stepDataManager.parseData(stringData, chart);
		
		if (stepDataManager.useCachedData) {
			stepDataManager.showStepInfo(stepNumText, distanceText, calorieText,
					progressBar, stepDataManager.cachedSteps,
					stepDataManager.cachedCalorie, stepDataManager.cachedDistance);
		} else if (!stepDataManager.hasStepData && !stepDataManager.todayMode
				) {
			stepDataManager.showStepInfo(stepNumText, distanceText, calorieText,
					progressBar, 0, "0", "0");
		}
		
		// Totals and chart refresh only when packetCount, reset to 1 by each day selection, is a
		// multiple of 97.
		if (stepDataManager.packetCount % 97 == 0) {
			if (!stepDataManager.todayMode
					&& stepDataManager.needRefresh) {
				LogUtils.debug("2 总步数==", "" + stepDataManager.totalSteps
						+ " ; 总卡路里==" + stepDataManager.totalCalorie + " ; 总距离==" + stepDataManager.totalDistance);
				// Calories keep up to two decimals, so 3.456 shows "3.46"; distance is divided by
				// 1000 before being formatted to one decimal.
				DecimalFormat decimalFormat = new DecimalFormat("#.##");
				String staticCalorie = decimalFormat.format(stepDataManager.totalCalorie);
				decimalFormat = new DecimalFormat("#.#");
				String staticDistance = decimalFormat.format(stepDataManager.totalDistance / 1000);
				stepDataManager.showStepInfo(stepNumText, distanceText, calorieText,
						progressBar, stepDataManager.totalSteps, staticCalorie, staticDistance);
			}

			if (!stepDataManager.skipChart
					&& stepDataManager.needRefresh) {
				stepDataManager.showChart(chart, runListView, list);
				// Clearing needRefresh stops later packets from redrawing or dismissing the dialog
				// again until the next day selection sets it.
				stepDataManager.needRefresh = false;
				stepDataManager.loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Of the actions in this filter, onReceive acts only on services discovered, data available
	 * and disconnected.
	 */
	private static IntentFilter makeIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("torlelio.ACTION_GATT_CONNECTED");
		intentFilter.addAction("torlelio.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("torlelio.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("torlelio.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("torlelio.EXTRA_DATA");
		return intentFilter;
	}

	@Override
	protected void initData() {
		// 是否有连接过手环
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// An empty address means no band has been stored, so no automatic connect is scheduled.
		deviceAddress = SpUtils.getString("deviceAddress", "", context);
		// 蓝牙管理器
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// Connect scheduling and the sync-time text are both skipped while the adapter is off.
		if (bluetoothAdapter.isEnabled()) {// 打开状态
			if (!TextUtils.isEmpty(deviceAddress)) {
				// Waits 200 ms; a services-discovered broadcast removes this runnable if it has
				// not yet run.
				handler.postDelayed(reconnectRunnable, 200);// 自动连接手环
			}
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date = new Date();
			String time = sdf.format(date);

			syncTimeText.setText(time);
			Calendar c = Calendar.getInstance();

			// 将小时至 0~23
			int hour = c.get(Calendar.HOUR_OF_DAY);
			// 将分钟至 0~59
			int minute = c.get(Calendar.MINUTE);
			// The hour is not padded but minutes are padded by hand, so 9:05 shows "9:05"; this
			// text overwrites the HH:mm value set above.
			if (minute < 10) {
				syncTimeText.setText("同步时间" + hour + ":0" + minute);
			} else {
				syncTimeText.setText("同步时间" + hour + ":" + minute);
			}
		}

	}

	/**
	 * Shows the shared loading dialog, then connects to the stored address.
	 */
	private Runnable reconnectRunnable = new Runnable() {

		@Override
		public void run() {
			StepDataManager stepManager = StepDataManager.getInstance(context);
			stepManager.loadingDialog.show();
			connectBle(deviceAddress);
		}
	};

	/**
	 * Shows the connecting message and asks BleController to connect. The boolean result is only
	 * logged; the outcome arrives later as GATT broadcasts.
	 */
	private void connectBle(String deviceAddress) {
		StepDataManager stepManager = StepDataManager.getInstance(context);
		if (disconnected) {
			stepManager.loadingDialog.showMessage("正在连接手环...");
		} else {
			stepManager.loadingDialog.showMessage("正在连接手环...");
		}
		if (bleController != null && !TextUtils.isEmpty(deviceAddress)) {
			boolean connected = bleController.connect(deviceAddress);
			if (connected) {
				LogUtils.debug("健康 sss connect ===", connected + "");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Step detail button is touched
		case R.id.ll_step_detail:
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
	 * Chooses collapse or expand from the expanded flag.
	 */
	private void toggleDetail() {
		if (expanded) {
			collapseDetail();
		} else {
			expandDetail();
		}
	}

	/**
	 * Expand
	 */
	private void expandDetail() {
		// Hides the summary, chart and header views, shows the run list and fontView, and swaps
		// the icon; collapseDetail reverses each of these changes.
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

	/**
	 * Collapse
	 */
	public void collapseDetail() {
		// Restores the views hidden by expandDetail and hides the run list again.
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
		if (gattReceiver != null) {
			context.unregisterReceiver(gattReceiver);
		}
		// Drops pending calibration, load and reconnect callbacks so none run after the fragment
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Last day position received in a DayInfo event.
	 */
	private int position;

	/**
	 * Called by EventBus on the main thread for each DayInfo post. Position 100 resets to an empty
	 * today view and disables automatic reconnect without contacting the band. Any other position
	 * clears the totals and schedules message 2 after 500 ms.
	 */
	public void onEventMainThread(DayInfo dayInfo) {
		Message message;
		StepDataManager stepDataManager = StepDataManager.getInstance(context);
		position = dayInfo.getPosition();
		stepDataManager.needRefresh = true;
		if (position == 100) {
			// Zeroes the stored step count and the manager totals, then redraws an empty chart and
			// marks today as selected.
			SpUtils.putInt("STEPNUM", 0, context);

			stepDataManager.totalSteps = 0;
			stepDataManager.totalCalorie = 0;
			stepDataManager.totalDistance = 0;
			stepDataManager.stepRecords.clear();
			stepDataManager.chartLabels.clear();
			stepDataManager.chartValues.clear();
			stepDataManager.packetCount = 1;
			stepDataManager.showStepInfo(stepNumText, distanceText, calorieText,
					progressBar, 0, "0", "0");


			stepDataManager.chartHelper.drawChart(context, chart, stepDataManager.chartLabels, stepDataManager.chartValues);
			stepDataManager.todayMode = true;
			stepDataManager.todaySelected = true;

			disconnected = false;
			reconnectEnabled = false;
		} else {
			message = handler.obtainMessage();
			message.what = 2; 
			message.arg1 = position;
			handler.sendMessageDelayed(message, 500);
			// Clearing needTimeCheck keeps a later services-discovered message from sending
			// calibration during this load. Resetting packetCount to 1 restarts the 97-packet
			// check in handleStepData.
			needTimeCheck = false;
			StepDataManager.getInstance(context).loadingDialog.show();
			stepDataManager.totalSteps = 0;
			stepDataManager.totalCalorie = 0;
			stepDataManager.totalDistance = 0;
			stepDataManager.stepRecords.clear();
			stepDataManager.chartLabels.clear();
			stepDataManager.chartValues.clear();
			stepDataManager.packetCount = 1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String simpleName = getClass().getName();
		// Reports the page start to the analytics library under the full class name; onPause
		// reports the matching end.
		MobclickAgent.onPageStart(simpleName);
		LogUtils.debug("友盟开始fragment" + simpleName, "onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
		String simpleName = getClass().getName();
		MobclickAgent.onPageEnd(simpleName);
		LogUtils.debug("友盟结束fragment" + simpleName, "onPause");
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the shared manager when the view goes away, while the receiver and EventBus
		// registration stay until onDestroy.
		StepDataManager.getInstance(context).release();
	}
	
	public void refreshProgress() {
		StepDataManager.getInstance(context).updateProgressBar(progressBar);
	}

}
