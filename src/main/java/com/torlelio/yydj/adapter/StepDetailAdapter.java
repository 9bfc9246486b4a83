/*
 * Shows each StepInfo as an exercise row built through CommonViewHolder, with a time range, a step
 * count, a distance and a calorie figure. Margins depend on position, so the list gets 12dp of
 * space above the first row and below the last, and the view with id view is hidden on the last
 * row only. Each value's pair of views is hidden when the value is zero or empty. Every branch
 * sets visibility explicitly because holders are reused across rows.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.StepInfo;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.List;

public class StepDetailAdapter extends CommonAdapter<StepInfo> {

	public StepDetailAdapter(Activity activity, List<StepInfo> datas) {
		super(activity, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommonViewHolder holder = CommonViewHolder.getHolder(mContext,
				convertView, parent, R.layout.exercise_step_item, position);
		RelativeLayout rl_exercise = holder.getView(R.id.rl_exercise);
		// New params are built on every bind so a recycled row never keeps the first or last row's
		// margins; a one-item list gets both the 12dp top and the 12dp bottom margin.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (position == 0) {
			lp.topMargin = DensityUtils.dp2px(mContext, 12);
		} else {
			lp.topMargin = DensityUtils.dp2px(mContext, 0);
		}
		if (position == mDatas.size() - 1) {
			holder.getView(R.id.view).setVisibility(View.GONE);
			lp.bottomMargin = DensityUtils.dp2px(mContext, 12);
		} else {
			holder.getView(R.id.view).setVisibility(View.VISIBLE);
			lp.bottomMargin = DensityUtils.dp2px(mContext, 0);
		}
		lp.leftMargin = DensityUtils.dp2px(mContext, 16);

		rl_exercise.setLayoutParams(lp);

		StepInfo stepInfo = mDatas.get(position);
		int start_time = stepInfo.start_time;
		int end_time = stepInfo.end_time;
		// Times are minutes split into zero-padded hours and minutes, e.g. 75 to 90 shows "01 :
		// 15~" and "01 : 30".
		String hour1 = start_time / 60 < 10 ? "0" + start_time / 60 : start_time / 60 + "";
		String min1 = start_time % 60 < 10 ? "0" + start_time % 60 : start_time % 60 + "";
		String hour2 = end_time / 60 < 10 ? "0" + end_time / 60 : end_time / 60 + "";
		String min2 = end_time % 60 < 10 ? "0" + end_time % 60 : end_time % 60 + "";
		holder.setText(R.id.tv_start_time, hour1 + " : " + min1 + "~");
		holder.setText(R.id.tv_end_time, hour2 + " : " + min2);
		if (stepInfo != null) {
			//1、如果步数是0就什么都不显示
			if (stepInfo.stepNum == 0) {
				holder.getView(R.id.tv_step_num).setVisibility(View.GONE);
				holder.getView(R.id.tv_step).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.tv_step_num).setVisibility(View.VISIBLE);
				holder.setText(R.id.tv_step_num, stepInfo.stepNum + "");
				holder.getView(R.id.tv_step).setVisibility(View.VISIBLE);
			}

			//2、如果路程为空就什么都不显示
			if (TextUtils.isEmpty(stepInfo.stepDistance)) {
				holder.getView(R.id.tv_step_distance).setVisibility(View.GONE);
				holder.getView(R.id.tv_distance).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.tv_step_distance).setVisibility(
						View.VISIBLE);
				holder.setText(R.id.tv_step_distance, stepInfo.stepDistance + "");
				holder.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
			}

			//3、如果卡路里为空就什么都不显示
			if (TextUtils.isEmpty(stepInfo.kaluli)) {
				holder.getView(R.id.tv_step_calorie).setVisibility(View.GONE);
				holder.getView(R.id.tv_calorie).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.tv_step_calorie).setVisibility(View.VISIBLE);
				holder.setText(R.id.tv_step_calorie, stepInfo.kaluli + "");
				holder.getView(R.id.tv_calorie).setVisibility(View.VISIBLE);
			}

			// Always written as the fixed text "15", not taken from stepInfo.
			holder.setText(R.id.tv_step_time, "15");
			return holder.getConvertView();
		} else {
			return null;
		}
	}

}
