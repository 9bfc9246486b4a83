/*
 * Shows the app's version and lets the user start an update check by hand. The check only runs
 * when the network is connected; otherwise a short "poor network" toast appears. The update text
 * is handled by the activity's own onClick, while the back image uses its own listener. The
 * hardware back key finishes the screen with a slide transition.
 */
package com.torlelio.yydj.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.AppConfig2;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.UpdateBusiness2;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.AppInfoUtil;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements OnClickListener {

    private ImageView backButton;
    private TextView titleText, autoUpdateButton;
    /**
     * Set in initViews, which runs from onCreate, so it is ready before any click reaches onClick.
     */
    private NetworkUtil netChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.forward(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);
        initViews();
    }

    private void initViews() {
        netChecker = NetworkUtil.getInstance();
        backButton = (ImageView) findView(R.id.im_fanhui);

        autoUpdateButton = (TextView) findViewById(R.id.about_autoupdate);
        autoUpdateButton.setOnClickListener(this);

        final TextView versionText = (TextView) findViewById(R.id.about_tv_version);
        // The version name comes from the installed package and is appended to the literal prefix
        // "Version ".
        versionText.setText("Version " + AppInfoUtil.getVersionName(getApplicationContext()));
        ((TextView)findViewById(R.id.tv_Overall_title)).setText("关于我们");
        // Overwrites the stored "VERSION" preference with an empty string every time this screen
        // is opened.
        SpUtils.putString("VERSION", "", this);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_autoupdate:
                if (netChecker.isNetworkConnected(this)) {
                    UpdateBusiness2 update = new UpdateBusiness2(this);
                    // AppConfig2.isAutoCheck is static shared state. It is set to false before
                    // checkUpdateInfo(true) runs and stays false after this screen closes.
                    AppConfig2.isAutoCheck = false;
                    update.checkUpdateInfo(true);

                } else {
                    ToastUtils.showL(this, "网络不给力");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                // The transition is applied right after finish so the exit uses these animations.
                // The key event is then still passed to super.
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
