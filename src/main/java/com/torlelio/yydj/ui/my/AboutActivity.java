/*
 * Shows the about screen with the app version and an entry for checking updates by hand. Tapping
 * that entry first checks connectivity; when online it resets Constant.isAlreadyUpdate and asks
 * UpdateBusiness2 for update info, and when offline it shows a toast. The back key closes the
 * screen with a slide transition.
 */
package com.torlelio.yydj.ui.my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.business.UpdateBusiness2;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.TitleUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.VersionUtil;

/**
 * 关于我们的Activity
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private NetworkUtil net;
	private TextView new_version, mAutoUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The forward animation is requested before super.onCreate and before the layout is set.
		AnimUtil.forward(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about2);
		initViewAndListener();
	}

	private void initViewAndListener() {
		TitleUtil titleUtil = new TitleUtil(this);
		titleUtil.setTitle("关于我们");
		titleUtil.enableReturn();

		net = NetworkUtil.getInstance();
		mAutoUpdate = (TextView) findViewById(R.id.about_autoupdate);
		mAutoUpdate.setOnClickListener(this);
		TextView mVersion = (TextView) findViewById(R.id.about_tv_version);
		// The label shows "Version " followed by VersionUtil.getName for the application context.
		mVersion.setText("Version "+VersionUtil.getName(getApplicationContext()));
		TextView centerTitle = (TextView) findViewById(R.id.tv_userinfo_titleword);
		centerTitle.setText("关于我们");
		SpUtils.getString("VERSION", "", this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.about_autoupdate:
			// 选中检查更新
			if (net.isNetworkConnected(this)) {
				UpdateBusiness2 UB = new UpdateBusiness2(this);
				// The shared flag is cleared before every manual check, whatever an earlier check
				// left in it.
				Constant.isAlreadyUpdate = false;
                UB.checkUpdateInfo(true);
			} else {
				ToastUtils.show(this, "网络不给力");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// finish runs first, then the in-from-right / out-to-left transition is applied, and
			// the key is still passed on to super.onKeyDown afterwards.
			finish();
			AboutActivity.this.overridePendingTransition(R.anim.in_from_right2,
					R.anim.out_to_left2);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
