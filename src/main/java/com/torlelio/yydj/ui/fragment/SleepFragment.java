/*
 * Turns hex-encoded Bluetooth LE broadcasts into one night's sleep summary: start and wake time,
 * total, deep, light and awake durations, three progress bars, a per-slot level chart and an
 * expandable list. The broadcast receiver passes each string to splitSleepInfo. That method
 * buffers data messages in mDatas and, for ff-flagged slots, records the slot index in times and
 * its levels in sleepInfos. On every 96th counted message, setSleepInfo replays the buffer through
 * getExerciseInfo to total the minutes and build sleepLevels, then setSleepData renders
 * everything. A DayInfo event resets all accumulated state before another day is loaded.
 */
package com.torlelio.yydj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.SleepAdapter;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.SleepInfo;
import com.torlelio.yydj.info.SleepInfo2;
import com.torlelio.yydj.ui.bluetooth.BleHelper;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.MySleepLevelView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SleepFragment extends BaseFragment {
	private ListView mListSleep;
	private SleepAdapter adapter;
	private TextView tv_sleep_time;
	private TextView tv_sleep_start_time;
	private TextView tv_sleep_end_time;
	private TextView tv_deep_time, tv_qian_sleep_time;
	private TextView tv_no_sleep_time;
	private ImageView iv_expand;
	private MySleepLevelView sleep_view;
	private RoundCornerProgressBar pb_deep_progress;
	private RoundCornerProgressBar pb_sleep_progress;
	private RoundCornerProgressBar pb_progress;
	private LinearLayout rl_sleep_detail;
	private LinearLayout ll_deep_time;
	private LinearLayout ll_qian_time;
	private LinearLayout ll_no_time;
	private LinearLayout ll_sleep_detail;
	private LinearLayout ll_head;
	private List<String> sList = new ArrayList<String>();
	private List<Integer> iList = new ArrayList<Integer>();
	private List<SleepInfo> sleepInfos = new ArrayList<SleepInfo>();
	private SleepInfo sleepInfo;
	private List<SleepInfo> mList = new ArrayList<SleepInfo>();
	private SleepInfo sleepInfo2;
	private List<SleepInfo2> sleepList = new ArrayList<SleepInfo2>();
	private SleepInfo info;

	/**
	 * True while the detail list is expanded; open and close keep it in step with the list
	 * visibility and the arrow icon.
	 */
	private boolean isOpen;

	private int startX;
	private int startY;

	private BleHelper bleDao;

	@Override
	protected View initView() {
		// Unregistered in onDestroy, as is the broadcast receiver below; a DayInfo post reaches
		// onEventMainThread only while this registration holds.
		EventBus.getDefault().register(this);
		view = View.inflate(getActivity(), R.layout.fragment_sleep, null);
		mListSleep = (ListView) view.findViewById(R.id.list_sleep);

		mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter()); // 注册广播接收器

		tv_sleep_time = (TextView) view.findViewById(R.id.tv_sleep_time);
		tv_sleep_start_time = (TextView) view.findViewById(R.id.tv_sleep_start_time);
		tv_sleep_end_time = (TextView) view.findViewById(R.id.tv_sleep_end_time);
		tv_deep_time = (TextView) view.findViewById(R.id.tv_deep_time);
		tv_qian_sleep_time = (TextView) view.findViewById(R.id.tv_time);
		tv_no_sleep_time = (TextView) view.findViewById(R.id.tv_no_sleep_time);

		sleep_view = (MySleepLevelView) view.findViewById(R.id.sleep_view);

		pb_deep_progress = (RoundCornerProgressBar) view.findViewById(R.id.pb_deep_progress);
		pb_sleep_progress = (RoundCornerProgressBar) view.findViewById(R.id.pb_sleep_progress);
		pb_progress = (RoundCornerProgressBar) view.findViewById(R.id.pb_progress);

		ll_sleep_detail = (LinearLayout) view.findViewById(R.id.ll_sleep_detail);
		ll_deep_time = (LinearLayout) view.findViewById(R.id.ll_deep_time);
		ll_qian_time = (LinearLayout) view.findViewById(R.id.ll_qian_time);
		ll_no_time = (LinearLayout) view.findViewById(R.id.ll_no_time);

		rl_sleep_detail = (LinearLayout) view.findViewById(R.id.rl_sleep_detail);
		iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
		ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
		// The header stays hidden until setSleepInfo finds at least one sleep slot.
		ll_head.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Only the data-available action is acted on by mGattUpdateReceiver; the other three actions
	 * are delivered but ignored.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

		return intentFilter;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		ll_sleep_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap collapses an open list; opening is refused with a toast while isunbind
				// says no sleep data has been loaded.
				if (isOpen) {
					close();
				} else {
					if (isunbind) {
						ToastUtils.show(mActivity, "暂时没有睡眠数据");
					} else {
						open();
					}

				}
			}
		});
		super.initListener();
	}

	/**
	 * Opening hides the header that close shows again, so header and list are never visible
	 * together.
	 */
	private void open() {
		isOpen = true;
		ll_head.setVisibility(View.GONE);
		mListSleep.setVisibility(View.VISIBLE);
		iv_expand.setImageResource(R.drawable.more_up);
	}

	public void close() {
		isOpen = false;
		ll_head.setVisibility(View.VISIBLE);
		mListSleep.setVisibility(View.GONE);
		iv_expand.setImageResource(R.drawable.more_down);
	}

	private void progressChange(RoundCornerProgressBar facebook, int max, int progress) {
		facebook.setMax(max);
		facebook.setProgress(progress);
	}

	/**
	 * Expects a hex string where characters 0–2 are the command, 2–4 a data marker, 10–12 the slot
	 * index, 12–14 a flag and 14–30 eight level bytes; the flag is read before the command check,
	 * so every message needs at least 14 characters.
	 */
	private void splitSleepInfo(String msg) {
		LogUtils.e("睡眠页面 ====", msg + "");
		String substring = msg.substring(0, 2);
		String flag = msg.substring(12, 14);
		LogUtils.e("splitExerciseInfo ", "" + flag);

		if ("43".equals(substring)) {
			String dataMarker = msg.substring(2, 4);
			LogUtils.e("substring1 ===", "" + dataMarker);
			// f0 messages are buffered whole for getExerciseInfo; only ff-flagged ones are also
			// parsed into times and sleepInfos at once.
			if ("f0".equals(dataMarker)) {// 有数据
				timeIndex = Integer.valueOf(msg.substring(10, 12), 16); // 时间序号
				String dataExercise = msg.substring(14, 30);
				mDatas.add(msg); // 将数据存储在集合里
				if ("ff".equals(flag)) {
					getSleepInfo(msg);
				}
			} else if ("ff".equals(dataMarker)) {
				LogUtils.e("没有数据 ==", msg + "");
				isunbind = true;
				ll_head.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			// sum starts at 1 and is tested before it is incremented, so the summary is built on
			// the 96th, 192nd, … message with a 43 prefix, no-data messages included; DayInfo
			// events reset it to 1.
			if (sum % 96 == 0) {
				setSleepInfo();
			}
			LogUtils.e("sum====", sum + " ; sleepList  size ==" + sleepList.size());
			sum++;
		}
	}

	/**
	 * isunbind is set from sleepInfos before rendering, so the list can open only when at least
	 * one ff slot had a nonzero payload.
	 */
	private void setSleepInfo() {
		if (sleepInfos.size() <= 0) {
			isunbind = true;
			ll_head.setVisibility(View.GONE);
		} else {
			isunbind = false;
			ll_head.setVisibility(View.VISIBLE);
		}
		LogUtils.e("数据集合大小mDatas size===", "" + mDatas.size());
		// Must run before setSleepData, which reads the sum_time, sum_sleep_time and sleepLevels
		// filled here.
		getExerciseInfo(mDatas);
		// The adapter is created once over sleepInfos; later runs only notify, so sleepInfos must
		// be mutated in place, never replaced.
		if (adapter == null) {
			adapter = new SleepAdapter(getActivity(), sleepInfos);
			mListSleep.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		setSleepData(sleepInfos);
	}

	/**
	 * Minutes accumulated by getExerciseInfo; only onEventMainThread clears them, so repeated
	 * summaries without a DayInfo event keep adding.
	 */
	private int sum_sleep_time;
	private int sum_time;

	private void getExerciseInfo(List<String> msg) {

		// Replays every buffered message; only slots between the first and last entry of times,
		// the first and last ff-flagged slots seen, count toward the night.
		for (String sl : msg) {
			String flag = sl.substring(12, 14);
			int timeIndex = Integer.valueOf(sl.substring(10, 12), 16);
			LogUtils.e("睡眠数据集合大小====", times.size() + "");
			LogUtils.e("深睡浅睡数据集合大小====", sleepInfos.size() + "");
			if (times.size() > 0) {
				// Assumes times ascends in arrival order; each in-range slot adds 15 minutes to
				// sum_time whatever its flag.
				if (timeIndex >= times.get(0) && timeIndex <= times.get(times.size() - 1)) {
					sum_time = sum_time + 15;
					int end_sleep_time = times.get(times.size() - 1); // 结束的时间序号
					String start_time = times.get(0) * 15 / 60 + " ： " + times.get(0) * 15 % 60;// 睡眠的开始时间

					String end_time = times.get(times.size() - 1) * 15 / 60 + " ： "
							+ times.get(times.size() - 1) * 15 % 60;// 睡眠的结束时间

					LogUtils.e("运动---睡眠的结束时间 =====", "" + (end_sleep_time * 15 / 60) + " : " + (end_sleep_time * 15 % 60));
					LogUtils.e("运动---睡眠开始时间 =====", "" + (timeIndex * 15 / 60) + " : " + (timeIndex * 15 % 60));
					String data = sl.substring(14, 30);
					LogUtils.e("运动睡眠数据========", "" + sl);
					// An ff slot counts as 15 minutes of sleep and contributes its eight level
					// bytes; a 00 slot contributes eight 666 entries, drawn as non-sleep; other
					// flags add time but no chart entries.
					if ("ff".equals(flag)) {
						sum_sleep_time = sum_sleep_time + 15;
						splitStr2(data); // 一天的睡眠质量数据集合
					} else if ("00".equals(flag)) {
						for (int i = 0; i < data.length() / 2; i++) {
							sleepLevels.add((long) 666);
						}
					}
				}
			}
		}
	}

	/**
	 * times is non-empty here because every sleepInfos entry was added by getSleepInfo right after
	 * appending to times.
	 */
	private void setSleepData(List<SleepInfo> sleepInfos) {
		if (sleepInfos.size() > 0) {
			SleepInfo sleepInfo = sleepInfos.get(0);
			SleepInfo sleepInfo2 = sleepInfos.get(sleepInfos.size() - 1);
			String end_time = "";
			String end_time2 = "";
			// end_time and end_time2 hold the zero-padded hour and minute of the first slot and
			// are shown as the start time; index 89 gives 1335 minutes, "22" and "15".
			if ((times.get(0) * 15 / 60) < 10) {
				end_time = "0" + times.get(0) * 15 / 60;
			} else {
				end_time = times.get(0) * 15 / 60 + "";
			}

			if ((times.get(0) * 15 % 60) < 10) {
				end_time2 = "0" + times.get(0) * 15 % 60;
			} else {
				end_time2 = times.get(0) * 15 % 60 + "";
			}
			String start_time = "";
			String start_time2 = "";
			// start_time and start_time2 use the end of the last slot, 15 minutes past its index,
			// shown as the wake time; index 27 gives 420 minutes, "07" and "00", and index 95
			// gives hour "24".
			if (((times.get(times.size() - 1) * 15) + 15) / 60 < 10) {
				start_time = "0" + (((times.get(times.size() - 1) * 15) + 15) / 60);
			} else {
				start_time = (((times.get(times.size() - 1) * 15) + 15) / 60) + "";
			}

			if (((times.get(times.size() - 1) * 15) + 15) % 60 < 10) {
				start_time2 = "0" + (((times.get(times.size() - 1) * 15) + 15) % 60);
			} else {
				start_time2 = "" + (((times.get(times.size() - 1) * 15) + 15) % 60);
			}

			// Hours 0 to 11 divide to 0 and get 上午; 12 and up, 24 included, get 下午; the hour
			// itself is not converted to a 12-hour clock.
			int time_s = Integer.valueOf(end_time) / 12;
			int time_e = Integer.valueOf(start_time) / 12;

			if (time_s == 0) {
				tv_sleep_start_time.setText("上午" + end_time + " : " + end_time2);// 开始入睡时间
			} else {
				tv_sleep_start_time.setText("下午" + end_time + " : " + end_time2);// 开始入睡时间
			}
			if (time_e == 0) {// 上午
				tv_sleep_end_time.setText("上午" + start_time + " : " + start_time2);// 开始醒来时间
			} else {
				tv_sleep_end_time.setText("下午" + start_time + " : " + start_time2);// 开始醒来时间
			}

			String hour_time = "";
			String min_time = "";
			// Hour and minute are both always padded here, so 75 minutes shows as 睡眠01小时15分钟.
			if ((sum_sleep_time / 60) < 10) {
				hour_time = "0" + sum_sleep_time / 60;
			} else {
				hour_time = sum_sleep_time / 60 + "";
			}

			if ((sum_sleep_time % 60) < 10) {
				min_time = "0" + sum_sleep_time % 60;
			} else {
				min_time = sum_sleep_time % 60 + "";
			}

			tv_sleep_time.setText("睡眠" + hour_time + "小时" + min_time + "分钟");

			int dsum = 0;
			int s = 0;
			// Each level from 1 to 64 in any sleepInfos list is one deep sample worth 2 minutes; 0
			// and values above 64 are not deep.
			for (int i = 0; i < sleepInfos.size(); i++) {
				List<Integer> list = sleepInfos.get(i).list;
				s = s + list.size();
				for (int j = 0; j < list.size(); j++) {
					Integer integer = list.get(j);
					if (integer >= 1 && integer <= 64) {
						dsum++;
					}
				}
			}
			LogUtils.e("睡眠长度大小 ===", s + "");
			int sum_d_sec = dsum * 2;
			String hour_DEEP = "";
			String min_DEEP = "";
			if ((sum_d_sec / 60) < 10) {
				hour_DEEP = "0" + sum_d_sec / 60;
			} else {
				hour_DEEP = sum_d_sec / 60 + "";
			}

			// Unlike the total, a zero minute stays unpadded and a "00" hour is dropped: 120
			// minutes renders as 02小时0分钟, 8 minutes as 08分钟.
			if ((sum_d_sec % 60) < 10 && (sum_d_sec % 60) != 0) {
				min_DEEP = "0" + sum_d_sec % 60;
			} else {
				min_DEEP = sum_d_sec % 60 + "";
			}
			LogUtils.e("深度睡眠时间 ===", hour_DEEP + " : " + min_DEEP);
			if ("00".equals(hour_DEEP)) {
				tv_deep_time.setText(min_DEEP + "分钟");// 深度睡眠时间
			} else {
				tv_deep_time.setText(hour_DEEP + "小时" + min_DEEP + "分钟");// 深度睡眠时间
			}

			// 浅睡眠时间
			int qian = sum_sleep_time - sum_d_sec;
			// Light sleep is total sleep minus deep minutes; 90 sleep minutes with 20 deep samples
			// (40 minutes) leaves 50.
			String hour_QIAN = "";
			String min_QIAN = "";
			if ((qian / 60) < 10) {
				hour_QIAN = "0" + qian / 60;
			} else {
				hour_QIAN = qian / 60 + "";
			}

			if ((qian % 60) < 10 && qian % 60 != 0) {
				min_QIAN = "0" + qian % 60;
			} else {
				min_QIAN = qian % 60 + "";
			}
			if ("00".equals(hour_QIAN)) {
				tv_qian_sleep_time.setText(min_QIAN + "分钟");// 浅睡眠时间
			} else {
				tv_qian_sleep_time.setText(hour_QIAN + "小时" + min_QIAN + "分钟");// 浅睡眠时间
			}

			awake_time = (sum_time - sum_sleep_time);// 扣除睡眠时长的多余时间就是清醒时间
			LogUtils.e("setSleepData====", "awake_time====" + awake_time + " ; sum_sleep_time ==" + sum_sleep_time
					+ " ; sum_time ==" + sum_time);
			String hour = "";
			String min = "";
			if ((awake_time / 60) < 10) {
				hour = "0" + awake_time / 60;
			} else {
				hour = awake_time / 60 + "";
			}
			if (awake_time % 60 < 10 && awake_time % 60 != 0) {
				min = "0" + awake_time % 60;
			} else {
				min = awake_time % 60 + "";
			}
			if ("00".equals(hour)) {
				tv_no_sleep_time.setText(min + "分钟");// 清醒时间
			} else {
				tv_no_sleep_time.setText(hour + "小时" + min + "分钟");// 清醒时间
			}
			// All three bars take sum_sleep_time as their max, so awake time is measured against
			// total sleep rather than the whole span.
			progressChange(pb_deep_progress, sum_sleep_time, dsum * 2);// 深睡
			progressChange(pb_sleep_progress, sum_sleep_time, sum_sleep_time - dsum * 2);// 浅睡
			progressChange(pb_progress, sum_sleep_time, awake_time);// 清醒

			 // The chart width is the display width minus 32 dp, split evenly over sleepLevels;
			 // 984 px over 24 levels gives 41 px, so level 3 spans 123 to 164.
			 WindowManager wm = (WindowManager)
			 mActivity.getSystemService(Context.WINDOW_SERVICE);
			 int width = wm.getDefaultDisplay().getWidth();
			 width = width - DensityUtils.dp2px(mActivity, 32);
			 LogUtils.e("width ====", "" + width);
			 double scaleWidth = (double) width / sleepLevels.size();
			 LogUtils.e("scaleWidth ===", "" + scaleWidth);
			 LogUtils.e("list2 size ====", "" + (sleepLevels.size() - 8));
			
			 // One segment per level: 666 is non-sleep, 1 to 64 deep, everything else, 0 included,
			 // light. Segments are appended to sleepSegments, which only onEventMainThread clears.
			 for (int i = 0; i < sleepLevels.size(); i++) {
			 Long level = sleepLevels.get(i);
			 LogUtils.e("j============" + i, "" + level);
			 if (level == 666) {
			 info = new SleepInfo();
			 info.startTime = (int) (i * scaleWidth);
			 info.endTime = (int) (i * scaleWidth + scaleWidth);
			 info.color = Color.parseColor("#BCC6FB"); // 非睡眠时段
			 sleepSegments.add(info);
			 }else if (level >=1 && level <=64) {
			 info = new SleepInfo();
			 info.startTime = (int) (i * scaleWidth);
			 info.endTime = (int) (i * scaleWidth + scaleWidth);
			 info.color = Color.parseColor("#7281E0"); // 深睡眠
			 sleepSegments.add(info);
			 } else {
			 info = new SleepInfo();
			 info.startTime = (int) (i * scaleWidth);
			 info.endTime = (int) (i * scaleWidth + scaleWidth);
			 info.color = Color.parseColor("#99A5FF"); // 浅睡眠
			 sleepSegments.add(info);
			 }
			 }
			
			 // The callback returns the field itself, so the view reads whatever sleepSegments
			 // holds when it asks.
			 sleep_view.setOnListener(new MySleepLevelView.Interf() {
			
			 @Override
			 public List<SleepInfo> getPassages() {
			 return sleepSegments;
			 }
			 });
		}
	}

	/**
	 * Slot indexes of every ff-flagged message in arrival order; the first and last bound the
	 * night for getExerciseInfo and setSleepData.
	 */
	private List<Integer> times = new ArrayList<Integer>();

	private void getSleepInfo(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// The index is hex and each step is 15 minutes: "21" parses to 33, 33 * 15 = 495
			// minutes, logged as 8 : 15.
			timeIndex = Integer.valueOf(msg.substring(10, 12), 16); // 时间序号
			times.add(timeIndex);
			LogUtils.e("睡眠timeIndex == ", "" + (timeIndex * 15 / 60) + " : " + (timeIndex * 15 % 60));
			String info = msg.substring(14, 30);
			LogUtils.e("getSleepInfo == ", "" + info);
			List<Integer> list = null;
			// The index is recorded even for an all-zero payload, so such a slot still widens the
			// night, but only parsed payloads become SleepInfo entries spanning index * 15 to
			// index * 15 + 15 minutes.
			if (!"0000000000000000".equals(info)) {
				LogUtils.e("睡眠数据 info===", "" + info);
				list = splitStr(info);
			}
			if (list != null && list.size() > 0) {
				SleepInfo sleepInfo = new SleepInfo(timeIndex * 15, (timeIndex * 15) + 15, list);
				sleepInfos.add(sleepInfo);
			}
		}
	}

	// 得到睡眠质量数据
	private List<Integer> splitStr(String str) {
		// Splits the payload into byte values, two hex digits each; "0a40…" yields 10, 64, …; an
		// odd trailing character is ignored.
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < str.length() / 2; i++) {
			String substring = str.substring(i * 2, i * 2 + 2);
			int sleep = Integer.parseInt(substring, 16);
			LogUtils.e("splitStr 睡眠质量数据 ====", "" + sleep);
			list.add(sleep);
		}
		return list;
	}

	// 得到睡眠质量数据
	private void splitStr2(String str) {
		// Same split as splitStr but appended straight to sleepLevels as longs, so levels from all
		// slots form one flat chart series in message order.
		for (int i = 0; i < str.length() / 2; i++) {
			String substring = str.substring(i * 2, i * 2 + 2);
			long sleep = Long.parseLong(substring, 16);
			LogUtils.e("splitStr2 睡眠质量数据2 ====", "" + sleep);
			sleepLevels.add(sleep);
		}
	}

	/**
	 * Raw data messages buffered since the last DayInfo reset, replayed by getExerciseInfo.
	 */
	private List<String> mDatas = new ArrayList<String>();
	private int awake_time = 0; // 清醒时间
	private int timeIndex;
	private List<SleepInfo> sleepSegments = new ArrayList<SleepInfo>();
	int ii = 1;
	int s = 0;
	private List<Long> sleepLevels = new ArrayList<Long>();
	/**
	 * Starts true so the list cannot open before any summary has found sleep data.
	 */
	private boolean isunbind = true;
	private int sum = 1;

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// The payload comes from the DATA string extra; messages without it are skipped.
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				// 处理发送过来的数据
				String extra = intent.getStringExtra("DATA");
				if (extra != null) {
					LogUtils.e("蓝牙返回的数据 ====", "" + extra);
					splitSleepInfo(extra);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		// Undoes both registrations made in initView; the receiver was registered on mActivity, so
		// it is removed there.
		EventBus.getDefault().unregister(this);
		if (mGattUpdateReceiver != null) {
			mActivity.unregisterReceiver(mGattUpdateReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Clears every accumulator so the next batch starts a fresh night, with sum back at 1 so the
	 * summary again fires on the 96th message. Position 100 also collapses the list and marks data
	 * as absent, but only once an adapter exists.
	 */
	public void onEventMainThread(DayInfo info) {
		int position = info.getPosition();
		LogUtils.e("点击的条目 ===", position + "");
		sleepSegments.clear();
		sleepLevels.clear();
		sleepInfos.clear();
		sum_sleep_time = 0;
		sum_time = 0;
		mDatas.clear();
		times.clear();
		sum = 1;
		if (position == 100) {
			if (adapter != null) {
				isOpen = false;
				iv_expand.setImageResource(R.drawable.more_down);
				mListSleep.setVisibility(View.GONE);
				isunbind = true;
				ll_head.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String className = this.getClass().getName();
		// Paired with onPageEnd in onPause, bracketing the time the page is visible for the
		// analytics service.
		MobclickAgent.onPageStart(className); // 统计页面
		LogUtils.e("友盟开始fragment" + className, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		String className = this.getClass().getName();
		MobclickAgent.onPageEnd(className); // 统计页面
		LogUtils.e("友盟结束fragment" + className, "onPause");
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * Returns the live list the adapter shows, so changes made through it appear on the next
	 * notify.
	 */
	public List<SleepInfo> getSleepInfos() {
		return sleepInfos;
	}
}
