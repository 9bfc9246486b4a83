package com.torlelio.yydj.utils;

import android.content.Context;

import java.io.File;

/** 同 ACache */
public class ACacheUtils extends ACache {

    protected ACacheUtils(File dir) {
        super(dir);
    }

    public static ACacheUtils get(Context context) {
        return new ACacheUtils(new File(context.getCacheDir(), "ACache"));
    }
}
