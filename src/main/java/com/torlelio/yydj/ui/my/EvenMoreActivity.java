/*
 * Shows the "more" settings screen. It wires five clickable views to their own listener classes,
 * shows the logout entry only when a stored uid is nonzero, and measures the external cache so the
 * size text and path are ready for the listeners. showLogoutDialog opens a confirm dialog whose
 * two buttons get their listeners after it is shown.
 */
package com.torlelio.yydj.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;

import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.FileUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.navigation.Navigator;

import java.io.File;

public class EvenMoreActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;
	
	private TextView wipeCacheView;
	private TextView alterInfoView;
	private TextView userAgreementView;
	TextView logOutView;
	LoginBusiness userManager;
	File cacheDir;
	long cacheSize;
	/**
	 * This default stays in place if measuring the cache fails before the formatted size is
	 * assigned.
	 */
	String cacheSizeText = "0.00MB";
	String cachePath ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_even_more);
		initViews();
		setListeners();
	}

	private void setListeners() {
		this.alterInfoView.setOnClickListener(new AlterInfoClickListener(this));
		this.userAgreementView.setOnClickListener(new UserAgreementClickListener(this));
		this.wipeCacheView.setOnClickListener(new WipeCacheClickListener(this));
		this.logOutView.setOnClickListener(new LogOutClickListener(this));
		this.backButton.setOnClickListener(new FinishClickListener(this));
	}

	private void initViews() {
		this.titleText = (TextView) this.findViewById(R.id.tv_Overall_title);
		this.titleText.setText("更多");
		this.backButton = (ImageView) this.findViewById(R.id.im_fanhui);
		this.wipeCacheView = (TextView) this.findViewById(R.id.wipe_cache);
		this.alterInfoView = (TextView) this.findViewById(R.id.alter_info);
		this.userAgreementView = (TextView) this.findViewById(R.id.user_agreement);
		this.logOutView = (TextView) this.findViewById(R.id.log_out);
		userManager =LoginBusiness.getInstance();
		// A uid of 0, which is also the default when none is stored, means not logged in.
		// INVISIBLE hides the logout entry but keeps its layout space.
		if (SpUtils.getLong("uid", 0, this)!=0) {
			logOutView.setVisibility(View.VISIBLE);
		}else{
			logOutView.setVisibility(View.INVISIBLE);
		}
		try {
         // getExternalCacheDir can return null when external storage is unavailable. Any exception
         // from these steps is caught and printed, so fields not yet reached keep their defaults,
         // such as cachePath staying null.
         cacheDir = this.getExternalCacheDir();
		 cacheSize = FileUtil.getSize(cacheDir);
		 cacheSizeText = FileUtil.formatSize(cacheSize);
		 cachePath = cacheDir.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	final void showLogoutDialog(){
		ConfirmDialog2 confirmDialog = new ConfirmDialog2(this,"确认退出吗？");
		confirmDialog.show();
		// The buttons are read as fields of the dialog after show(), and each listener gets the
		// dialog so it can close it.
		confirmDialog.confirmButton.setOnClickListener(new ConfirmClickListener(this,confirmDialog));
		confirmDialog.cancelButton.setOnClickListener(new CancelClickListener(this,confirmDialog));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		// The close transition is applied after the activity finishes.
		Navigator.animateClose(EvenMoreActivity.this);
	}
}
