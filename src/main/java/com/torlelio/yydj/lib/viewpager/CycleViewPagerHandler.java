/*
 * A Handler subclass that only keeps the Context passed to its constructor and adds no message
 * handling.
 */
package com.torlelio.yydj.lib.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

@SuppressLint("HandlerLeak")
public class CycleViewPagerHandler extends Handler{
    
    Context context;
    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
