/*
 * Binds each sleep record to a list row that shows its start and end clock times, a deep-sleep
 * duration label and a MySleepLevelView chart. getView first calls getData on the record's
 * per-slot level list, which rebuilds the adapter fields mList2 and deepSleepCount. getView then
 * reads those same fields to write the label and to hand the segment list to the chart through its
 * Interf listener. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SleepInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.MySleepLevelView;

import java.util.ArrayList;
import java.util.List;

public class SleepAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored by reference, and getCount, getItem and getView read it
	 * directly.
	 */
	private List<SleepInfo> sleepInfos;
	/**
	 * Scratch object that getData reassigns for each deep-sleep segment it builds; getView uses
	 * its own local of the same name.
	 */
	private SleepInfo sleepInfo;
	private Context mContext;
	/**
	 * Deep-sleep segments from the latest getData call, replaced by a new list on every call, so
	 * each row's listener captures its own list.
	 */
	private List<SleepInfo> mList2;

	/**
	 * Number of slots counted as deep sleep by the latest getData call; getData resets it to 0 at
	 * its start.
	 */
	private int deepSleepCount = 0;

	public SleepAdapter(Context context,
			List<SleepInfo> sleepInfos) {
		mContext = context;
		this.sleepInfos = sleepInfos;
	}

	@Override
	public int getCount() {
		return sleepInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return sleepInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.sleep_list_item, null);
			holder.tv_sleep_time = (TextView) convertView.findViewById(R.id.tv_sleep_time);
			holder.tv_sleeplevel_time = (TextView) convertView.findViewById(R.id.tv_sleeplevel_time);
			holder.start_sleep_time = (TextView) convertView.findViewById(R.id.start_sleep_time);
			holder.end_sleep_time = (TextView) convertView.findViewById(R.id.end_sleep_time);
			holder.my_view = (MySleepLevelView) convertView.findViewById(R.id.my_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SleepInfo sleepInfo = sleepInfos.get(position);
		if (sleepInfo == null) {
			return null;
		}
		// getData must run before the label and chart code below, since both read the fields it
		// rewrites.
		if(sleepInfo.list != null){
			getData(sleepInfo.list,holder);
		}
		int start_sleep_time = sleepInfo.start_sleep_time;
		int end_sleep_time = sleepInfo.end_sleep_time;
		// Times are minutes split into zero-padded hours and minutes, e.g. 425 gives 7 hours and 5
		// minutes, shown as "07 : 05".
		String hour1 = start_sleep_time / 60 < 10 ? "0" + start_sleep_time / 60 : start_sleep_time / 60 + "";
		String min1 = start_sleep_time % 60 < 10 ? "0" + start_sleep_time % 60 : start_sleep_time % 60 + "";
		String hour2 = end_sleep_time / 60 < 10 ? "0" + end_sleep_time / 60 : end_sleep_time / 60 + "";
		String min2 = end_sleep_time % 60 < 10 ? "0" + end_sleep_time % 60 : end_sleep_time % 60 + "";
		holder.start_sleep_time.setText(hour1 + " : " + min1);
		holder.end_sleep_time.setText(hour2 + " : " + min2);
		// Each deep-sleep slot counts as 2 minutes for up to 7 slots, so 3 slots show 6 minutes; 8
		// or more slots show a fixed 15 minutes.
		if(deepSleepCount > 0 && deepSleepCount < 8){
			holder.tv_sleeplevel_time.setText("深睡" + deepSleepCount * 2 + "分");
		}else if(deepSleepCount >= 8){
			holder.tv_sleeplevel_time.setText("深睡15分");
		}else{
			holder.tv_sleeplevel_time.setText("深睡0分");
		}
		if (mList2!=null) {
			// Copied to a final local so the anonymous listener keeps this row's list after a
			// later getData call replaces mList2.
			final List<SleepInfo> passages = mList2;
			holder.my_view.setOnListener(new MySleepLevelView.Interf() {
					@Override
					public List<SleepInfo> getPassages() {
						return passages;
					}
				});
		}
		return convertView;
	}
	//绘画每个状态占的比例
	private void getData(List<Integer> list, ViewHolder holder) {
		WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
		// The chart width is the display width less 24dp, split evenly across the slots, e.g.
		// 1000px over 10 slots gives 100px per slot.
		int width = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(mContext, 24);
		LogUtils.e("width========", width + "");
		double percent = (double)width/list.size();
		LogUtils.e("每一个比例占的宽度====", percent + "");		
		
		mList2 = new ArrayList<SleepInfo>();
		deepSleepCount = 0;
		
		// Only values 1 through 64 become segments, and slot i spans i*percent to (i+1)*percent,
		// so slot 3 above covers 300 to 400px. An empty list adds no segments.
		for (int i = 0; i < list.size(); i++) {
			Integer j = list.get(i);
			if (j>=1&&j<=64) {//深睡
				deepSleepCount++;
				sleepInfo = new SleepInfo();
				sleepInfo.startTime = (int)(i*percent);
				sleepInfo.endTime = (int)(i*percent+percent);
				sleepInfo.color = Color.parseColor("#7878f0");
				mList2.add(sleepInfo);
			}
		}
	
	}
	
	static class ViewHolder {
		TextView tv_sleep_time;
		TextView tv_sleeplevel_time;
		TextView start_sleep_time;
		TextView end_sleep_time;
		MySleepLevelView my_view;
	}

	/**
	 * Converts pixels to dp, rounding to the nearest value, e.g. 31px at density 2 gives 15.5 +
	 * 0.5, truncated to 16.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
