/*
 * Starts the app-wide services once per process and exposes them statically: onCreate stores the
 * Application as the shared Context, builds the Volley request queue over a HurlStack that
 * percent-encodes URLs, initialises Universal Image Loader and then ChatHelper. The static getters
 * return null until onCreate has run, so nothing may call them from static initialisers that run
 * earlier. Activities register through addActivity, and exit finishes every registered one in a
 * single pass.
 */
package com.torlelio.yydj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torlelio.yydj.ui.im.ChatHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：全局 Context、Volley 请求队列、打开的 Activity 列表
 */
public class App extends Application {

    /**
     * Set in onCreate. getInstance, getContext, getAppContext and gainContext all return this same
     * object.
     */
    private static App instance;
    /**
     * Shared by every caller of getQueues. It is built once in onCreate.
     */
    private static RequestQueue queues;
    /** 页面之间临时传递的数据（商品详情 Body） */
    public static Object data1;

    /**
     * Only exit removes entries, so an activity stays listed after it finishes by other means.
     */
    private final List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 同手机上的 HttpURLConnection：地址里的中文、空格按 UTF-8 编码后再发（JVM 上的不编码，服务器会拒收）
        queues = Volley.newRequestQueue(this, new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                String s = url.toString();
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
                    String c = new String(Character.toChars(s.codePointAt(i)));
                    b.append(c.equals(" ") ? "%20" : c.charAt(0) < 128 ? c : URLEncoder.encode(c, "UTF-8"));
                }
                return super.createConnection(new URL(b.toString()));
            }
        });
        // Universal Image Loader must be initialised before any display call, so this runs during
        // Application startup.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 聊天助手（原 ui.im.DemoApplication 里的初始化）
        ChatHelper.getInstance().init(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context gainContext() {
        return instance;
    }

    public static RequestQueue getQueues() {
        return queues;
    }

    /** 记下打开的 Activity，exit() 时一起关闭 */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every recorded activity in the order it was added, then empties the list so a
     * second call does nothing.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
