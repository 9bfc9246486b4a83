package com.torlelio.yydj.utils;

import android.content.Context;

/** 同 LoadingHelper */
public class ProgressHelper extends LoadingHelper {

    protected ProgressHelper(Context context) {
        super(context);
    }

    public static ProgressHelper getInstance(Context context) {
        return new ProgressHelper(context);
    }
}
