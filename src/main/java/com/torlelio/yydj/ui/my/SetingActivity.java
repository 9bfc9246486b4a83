/*
 * Settings screen that leads to profile editing, the user agreement, feedback, complaints, about,
 * address management and a phone call, shows and clears the external cache size, and handles
 * logout. Login state comes from the stored "uid", where 0 means none: it is read in initView and
 * refreshed in onResume. The feedback and complaint rows send a logged-out user to LoginActivity,
 * profile editing asks LoginBusiness, and address editing reads the id again directly. Cache size
 * is measured once in initView into cacheS and cachePath, which the clear-cache handler reads and
 * a background thread rewrites. Logout asks for confirmation; only its OK button clears the stored
 * user keys, signs out of chat, resets the push alias and posts a logged-out UserInfo2 before
 * closing.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.shopping.AddressManageActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.ui.user.ProtocolActivity;
import com.torlelio.yydj.utils.CacheUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.easemob.chat.EMChatManager;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * 设置界面
 */
public class SetingActivity extends BaseActivity {
    // 标题
    private RelativeLayout mSetting;
    private TextView tv_Overall_title;
    // 返回
    private ImageView fanhui;
    /**
     * Clickable setting rows; those bound in initView receive their click handlers in
     * variousClick.
     */
    private RelativeLayout wipe_cache, alter_info, user_agreement, mTopic,
            mSuggest, rl_about_us,onlineCustomer, rl_alter_address, rl_kefu_tel;
    // 退出登录
    private TextView log_out;
    // 判断是否登录
    private long uid;
    // 判断网络状态
    private NetworkUtil net;
    // 联系电话
    private TextView tel_num;
    // 缓存文件
    private long cacheSize;
    private File cachefile;
    /**
     * Formatted cache size. The string "0.00MB" is what the code treats as an empty cache, both
     * when hiding the size label and when picking the toast on clear.
     */
    private String cacheS = "0.00MB";
    /**
     * Path of the external cache directory. It stays null if measuring threw, and in that case the
     * clearing thread deletes nothing.
     */
    private String cachePath;
    private TextView tv_cache_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        // initView must run first because every listener is attached to a field that initView
        // binds.
        initView();// 初始化控件
        variousClick();// 监听事件
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on resume so that after returning from LoginActivity the feedback and
        // complaint rows see the new login state without the screen being recreated.
        uid = SpUtils.getLong("uid", 0, this);
    }

    private void variousClick() {

        // 点击编辑资料传递数据
        alter_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both network and login are checked; when offline, only a toast appears and
                // nothing opens.
                if (net.isNetworkConnected(SetingActivity.this)) {
                    if(LoginBusiness.isLogin()){
                        Intent intentInfo = new Intent();
                        intentInfo.setClass(SetingActivity.this,
                                MyInfoActivtiy.class);
                        startActivity(intentInfo);
                    }else{
                        Intent intent = new Intent(SetingActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(SetingActivity.this, "网络不给力");
                }
            }
        });
        // 点击用户协议和条款跳转
        user_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetingActivity.this,
                        ProtocolActivity.class);
                startActivity(intent);
                AnimUtil.forward(SetingActivity.this);
            }
        });
        // 清理缓存
        wipe_cache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清空缓存
                SpUtils.remove("yingyang_json", SetingActivity.this);
                SpUtils.remove("favourite_json", SetingActivity.this);
                // The toast uses the size measured before deletion starts, so it reports how much
                // is about to be removed. The label is hidden at once rather than after the thread
                // finishes.
                if (cacheS.equals("0.00MB")) {
                    ToastUtils.show(SetingActivity.this, "当前没有缓存");
                } else {
                    ToastUtils.show(SetingActivity.this, "清理了" + cacheS + "缓存");
                    tv_cache_size.setVisibility(View.GONE);
                }
                // Deleting and re-measuring run off the main thread. The new size goes only into
                // cacheS, so a later tap reads the new value once this thread has finished.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(cachePath)) {
                            CacheUtil.deleteFolderFile(cachePath, true);
                            try {
                                // This measures the activity's external cache directory, while
                                // initView used the application's. If measuring throws, cacheS
                                // keeps its previous value.
                                cachefile = getExternalCacheDir();
                                cacheSize = CacheUtil.getFolderSize(cachefile);
                                cacheS = CacheUtil.getFormatSize(cacheSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();

            }
        });
        // 退出登录
        log_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // 返回
        fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(SetingActivity.this);
            }
        });

        // 点击意见反馈
        mTopic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (net.isNetworkConnected(SetingActivity.this)) {
                    // This uid is the field refreshed in onResume; 0 sends the user to login
                    // instead.
                    if (uid == 0) {
                        Intent intent = new Intent(SetingActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SetingActivity.this,
                                FeedbackActivity2.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(SetingActivity.this, "亲，网络不给力！");
                }
            }
        });
        // 点击投诉建议
        mSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (net.isNetworkConnected(SetingActivity.this)) {
                    if (uid == 0) {
                        Intent intent = new Intent(SetingActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SetingActivity.this,
                                SuggestActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(SetingActivity.this, "亲，网络不给力！");
                }
            }
        });
        // 点击了关于我们
        rl_about_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                about();

            }
        });
        // 点击了客服电话
        rl_kefu_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The call is placed only after CALL_PHONE is granted. On denial only a log line
                // is written and the user sees nothing.
                Acp.getInstance(SetingActivity.this).request(new AcpOptions.Builder()
                                .setPermissions("android.permission.CALL_PHONE")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                call();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtils.e("msg", "设备权限没拿到");
                            }
                        });
            }
        });
        // 点击了修改地址
        rl_alter_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other rows, this reads the stored id afresh through the application
                // context instead of using the uid field.
                if (SpUtils.getLong("uid", 0, App.gainContext()) == 0) {
                    // 提醒登录
                    Intent intent = new Intent(SetingActivity.this,
                            LoginActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(SetingActivity.this,
                            AddressManageActivity.class);
                    intent.putExtra("CLASSNAME", "BIANJI");
                    startActivity(intent);

                }
            }
        });
    }

    // 关于
    private void about() {
        // Opening the about page requires a network connection; offline, a toast is shown instead.
        if (net.isNetworkConnected(SetingActivity.this)) {
            Intent intent = new Intent();
            intent.setClass(SetingActivity.this, AboutActivity.class);
            startActivity(intent);
            AnimUtil.forward(SetingActivity.this);
        } else {
            ToastUtils.show(SetingActivity.this, "网络不通");
        }
    }

    private void initView() {
        // Initial read of the login id; onResume overwrites it every time the screen comes back.
        uid = SpUtils.getLong("uid", 0, this);
        // 标题
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("设置");
        // 返回
        fanhui = (ImageView) findViewById(R.id.im_fanhui);
        // 清理缓存
        wipe_cache = (RelativeLayout) findViewById(R.id.rl_wipe_cache);
        // 编辑资料
        alter_info = (RelativeLayout) findViewById(R.id.rl_alter_info);
        // 用户协议条款
        user_agreement = (RelativeLayout) findViewById(R.id.rl_user_agreement);

        // 意见反馈
        mTopic = (RelativeLayout) findViewById(R.id.rl_topic);
        // 投诉建议
        mSuggest = (RelativeLayout) findViewById(R.id.rl_suggest);
        // 退出登录
        log_out = (TextView) findViewById(R.id.btn_log_out);
        // 关于我们
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        // 修改地址
        rl_alter_address = (RelativeLayout) findViewById(R.id.rl_alter_address);
        // 客服电话
        rl_kefu_tel = (RelativeLayout) findViewById(R.id.rl_kefu_tel);
        // 客服电话num
        tel_num = (TextView) findViewById(R.id.tv_tel_num);
        // 缓存数量
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        // 实例化网络类
        net = NetworkUtil.getInstance();
        // With no stored id the logout button becomes INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        if (SpUtils.getLong("uid", 0, this) != 0) {
            log_out.setVisibility(View.VISIBLE);
        } else {
            log_out.setVisibility(View.INVISIBLE);
        }
        // 显示外部缓存目录的大小(应用运行产生的缓存文件)
        try {
            // The whole measurement sits in a try, because getExternalCacheDir can return null
            // when storage is unavailable. Any exception is printed, and the label keeps its
            // layout default while cachePath stays null.
            cachefile = getApplication().getExternalCacheDir();
            LogUtils.e("缓存文件路径====", cachefile.getAbsolutePath());
            cacheSize = CacheUtil.getFolderSize(cachefile);
            LogUtils.e("缓存文件大小====", cacheSize+"");
            cacheS = CacheUtil.getFormatSize(cacheSize);// 缓存大小
            cachePath = cachefile.getPath();
            if (cacheS.equals("0.00MB")) {
                tv_cache_size.setVisibility(View.GONE);
            } else {
                tv_cache_size.setText(cacheS);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 退出登录
    private void logout() {
        // The dialog's Cancel button only dismisses it; nothing is cleared unless OK is pressed.
        final MyDialog dialog = new MyDialog(SetingActivity.this, "确认退出登录吗？");
        dialog.show();
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the login-related keys, uid among them, so later reads of "uid" return
                // the default 0 and every check above treats the user as logged out.
                SpUtils.remove("isRemember", SetingActivity.this);
                SpUtils.remove("uid", SetingActivity.this);
                SpUtils.remove("nickname", SetingActivity.this);
                SpUtils.remove("portraitUrl", SetingActivity.this);
                SpUtils.remove("shareUrl", SetingActivity.this);
                SpUtils.remove("unReadNum", SetingActivity.this);
                EMChatManager.getInstance().logout();
                dialog.dismiss();
                // The button is hidden right away, before finish, in case the close is delayed.
                log_out.setVisibility(View.INVISIBLE);
                UserInfo2 info = new UserInfo2();
                info.login = false;
                // 极光设置别名
                JPushInterface.setAlias(App.gainContext(), "0",
                        new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias,
                                          Set<String> tags) {
                        LogUtils.e("登录时极光状态码", code + "");
                        LogUtils.e("登录时极光别名", alias + "");
                    }
                });


                // Posts a UserInfo2 whose login flag is false on the default EventBus so
                // subscribers can react to the logout, and then the screen closes.
                EventBus.getDefault().post(info);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Plays the same back transition as the back arrow.
        super.onBackPressed();
        finish();
        AnimUtil.back(this);
    }

    // 打电话
    private void call() {
        // 拿到电话号码
        String telNum = tel_num.getText().toString().trim();
        // ACTION_CALL places the call without a confirmation step, which is why the click handler
        // requests CALL_PHONE before calling this.
        Intent intent = new Intent(
                "android.intent.action.CALL", Uri.parse("tel:" + telNum));
        startActivity(intent);
    }

}
