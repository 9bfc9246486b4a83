package com.torlelio.yydj.utils;

import android.content.Context;

/** 同 LoadingHelper：加载中弹窗 */
public class ConfigHelper extends LoadingHelper {

    protected ConfigHelper(Context context) {
        super(context);
    }

    public static ConfigHelper getInstance(Context context) {
        return new ConfigHelper(context);
    }

    /** 请求前显示加载中 */
    public void init() { show(); }
    public void load() { show(); }
    public void start() { show(); }

    public static ConfigHelper get(Context context) {
        return getInstance(context);
    }
}
