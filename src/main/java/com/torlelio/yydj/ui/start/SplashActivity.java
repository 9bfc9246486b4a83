/*
 * Shows a full-screen animated splash image, stores screen-derived sizes in Constant, and after
 * 1.5 seconds routes to GuideActivity or MainActivity. onCreate runs init, which sizes and
 * animates the image, and initConfig first. It then posts the routing Runnable on mHandler, which
 * compares values stored through SPUtil with the current version name to pick the target. If the
 * activity was brought to front rather than freshly launched, it finishes at once and skips all of
 * this.
 */
package com.torlelio.yydj.ui.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SPUtil;
import com.torlelio.yydj.utils.VersionUtil;

public class SplashActivity extends Activity {
    ImageView rl_splash;
    private long uid;
    Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when an existing instance is brought back to
        // front, so finishing here keeps the splash and its timer from running again over an app
        // that is already open.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            init();
            initConfig();
            //1.5秒后跳转：首次打开或更新后进入引导页，否则进入主页
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isFirstAccess = SPUtil.getBoolean("isFirstAccess");

                    String version_code = SPUtil.getString("version_code");
                    boolean isAfterUpdate = false;
                    // An empty stored version counts as an update, so a launch with nothing saved
                    // yet still goes to the guide.
                    if (TextUtils.isEmpty(version_code)) {
                        isAfterUpdate = true;
                    } else if (!version_code.equals(VersionUtil.getName(SplashActivity.this))) {
                        isAfterUpdate = true;
                    }

                    if (isFirstAccess || isAfterUpdate) {
                        // Both keys are written before leaving, so the next launch with the same
                        // version goes straight to MainActivity.
                        SPUtil.putBoolean("isFirstAccess", false);
                        SPUtil.putString("version_code", VersionUtil.getName(SplashActivity.this));
                        Intent intent = new Intent(
                                SplashActivity.this,
                                GuideActivity.class);
                        intent.putExtra("comefrom", "splash");
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(
                                SplashActivity.this,
                                MainActivity.class);
                        intent.putExtra("comefrom", "splash");
                        startActivity(intent);
                        // Only the MainActivity path applies the AnimUtil transition.
                        AnimUtil.fastOpen(SplashActivity.this);
                        finish();
                    }
                }
            }, 1500);
        }
    }

    private void init() {
        // Reads the saved uid, with 0 as the default when none is stored.
        uid = SpUtils.getLong("uid", 0, this);
        App.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        rl_splash = (ImageView) findViewById(R.id.rl_splash);
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidthPx = wm.getDefaultDisplay().getWidth();
        // The image fills the display width, and its height is the display height minus 25 passed
        // through DensityUtils.dp2px.
        int screenHeightPx = wm.getDefaultDisplay().getHeight() - DensityUtils.dp2px(this, 25);
        layoutParams.width=screenWidthPx;
        layoutParams.height=screenHeightPx;
        rl_splash.setLayoutParams(layoutParams);
        Animation translate= AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        // At 1400 ms the animation ends before the 1500 ms routing delay, and setFillAfter holds
        // its last frame until the activity leaves.
        translate.setDuration(1400);
        translate.setFillAfter(true);
        rl_splash.startAnimation(translate);
    }

    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void initConfig() {
        Constant.screenWidth = DensityUtils.getScreenWidth(this);
        Constant.screenHeight = DensityUtils.getScreenHeight(this);
        // This is the height of a 16:9 item across the screen width; for example, a width of 1080
        // gives 1080 / 16 * 9 = 607.5, rounded to 608.
        Constant.itemHeight = Math.round(Constant.screenWidth / 16f * 9);
        float overviewPanel = getResources().getDimension(
                R.dimen.overview_panel);
        int titleHeight = DensityUtils.dp2px(this, 50);
        // Screen height less a 50 dp title bar and the overview_panel dimension; getDimension
        // returns a float, which the cast truncates.
        Constant.overviewHeight = Constant.screenHeight
                - titleHeight - (int) overviewPanel;
        // The same 16:9 height plus one pixel, so a width of 1080 gives 609.
        Constant.videoHeight = Math.round(Constant.screenWidth / 16f * 9) + 1;
    }

}
