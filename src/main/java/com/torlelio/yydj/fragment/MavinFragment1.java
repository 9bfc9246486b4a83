/*
 * Shows two child fragments in one container and switches between them with two tab headers. Each
 * tab header has a text colour and an indicator bar. initData reads "userType" and "gid" from the
 * arguments, then setupFragments builds both children, adds them to the activity's fragment
 * manager and shows the data tab first. The tab clicks only hide one child and show the other, so
 * neither is recreated. The group id held here reaches the data child only through refreshData or
 * setDataFragmentGroupId, and reaches the dynamic child only when that child is first created.
 */
package com.torlelio.yydj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseFragment;

import com.torlelio.yydj.utils.LogUtils;

public class MavinFragment1 extends BaseFragment {
	private RelativeLayout dataLayout;
	private RelativeLayout dynamicLayout;
	private TextView dataText;
	private TextView dynamicText;
	private View dataIndicator;
	private View dynamicIndicator;
	private MavinDataFragment dataFragment;
	private MavinGroupDynamicFragment dynamicFragment;
	/**
	 * Group id from the "gid" argument, 0 when there are no arguments; setGroupId can overwrite it
	 * later.
	 */
	private int groupId;
	private String userType;


	@Override
	protected View createView() {
		View view = View.inflate(getActivity(), R.layout.fragment_group, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		dataLayout = (RelativeLayout) view.findViewById(R.id.id_rl_data1);
		dynamicLayout = (RelativeLayout) view.findViewById(R.id.id_rl_dynamic1);
		dataText = (TextView) view.findViewById(R.id.id_tv_data1);
		dynamicText = (TextView) view.findViewById(R.id.id_tv_dynamic1);
		dataIndicator = view.findViewById(R.id.id_view_data1);
		dynamicIndicator = view.findViewById(R.id.id_view_dynamic1);
	}


	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// getString can still return null when the bundle lacks the key; the "expert".equals check
		// below handles null as not expert.
		userType = bundle != null ? bundle.getString("userType") : "";
		groupId = bundle != null ? bundle.getInt("gid", 0) : 0;
		LogUtils.debug("userType", userType);
		LogUtils.debug("gid====", "" + groupId);
		// setupFragments writes to the TextViews and indicators found in initViews, so the view
		// must be created before this runs.
		setupFragments();
	}

	@Override
	protected void initListener() {
		super.initListener();
		dataLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.id_rl_data1:
				showDataTab();
				break;
			case R.id.id_rl_dynamic1:
				showDynamicTab();
				break;
		}
	}

	/**
	 * Puts the header into the data-selected state, then creates each child only if it is missing
	 * and adds both to the same container.
	 */
	public void setupFragments() {
		dataText.setTextColor(Color.parseColor("#ffffff"));
		dynamicText.setTextColor(Color.parseColor("#4cffffff"));
		dataIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
		dynamicIndicator.setBackgroundColor(Color.TRANSPARENT);
		if (dataFragment == null) {
			dataFragment = new MavinDataFragment();
		}
		Bundle b = new Bundle();
		// Only the "expert" user type gets arguments for the data child; for any other type it
		// keeps whatever arguments it had, or none.
		if("expert".equals(userType)) {
			b.putString("userType", userType);
			b.putInt("gid", groupId);
			dataFragment.setArguments(b);
		}
		// The dynamic child gets its gid only on creation, so a later setGroupId here does not
		// change it.
		if (dynamicFragment == null) {
			dynamicFragment = new MavinGroupDynamicFragment();
			Bundle dynamicBundle = new Bundle();
			dynamicBundle.putInt("gid",groupId);
			dynamicFragment.setArguments(dynamicBundle);
		}

		// Both children share R.id.id_fl_data3; hiding the dynamic one and showing the data one
		// makes the data tab the first one visible.
		getActivity().getSupportFragmentManager().beginTransaction().add(R.id.id_fl_data3, dynamicFragment).add(R.id.id_fl_data3, dataFragment).hide(dynamicFragment)
				.show(dataFragment).commit();
	}

	private void showDynamicTab() {
		dataText.setTextColor(Color.parseColor("#4cffffff"));
		dynamicText.setTextColor(Color.parseColor("#ffffff"));
		dataIndicator.setBackgroundColor(Color.TRANSPARENT);
		dynamicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));

		getActivity().getSupportFragmentManager().beginTransaction().hide(dataFragment).show(dynamicFragment).commit();
	}

	private void showDataTab() {
		dataText.setTextColor(Color.parseColor("#ffffff"));
		dynamicText.setTextColor(Color.parseColor("#4cffffff"));
		dataIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
		dynamicIndicator.setBackgroundColor(Color.TRANSPARENT);
		getActivity().getSupportFragmentManager().beginTransaction().hide(dynamicFragment).show(dataFragment).commit();
	}

	/**
	 * Does nothing until setupFragments has created the data child.
	 */
	public void setDataFragmentGroupId(int groupId) {
		if (dataFragment != null) {
			dataFragment.setGroupId(groupId);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Pushes the stored groupId into the data child before reloading, so call setGroupId first to
	 * reload a different group.
	 */
	public void refreshData() {
		if (dataFragment != null) {

			dataFragment.setGroupId(getGroupId());
			dataFragment.reload();

		}
	}

	public void setGroupId(int id) {
		groupId = id;
	}

	public int getGroupId() {
		return groupId;
	}

}
