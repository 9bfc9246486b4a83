/*
 * Sets up the app process. It installs MultiDex, keeps itself and its context in static fields for
 * global access, and starts ChatHelper with the application context.
 */
package com.torlelio.yydj.ui.im;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class DemoApplication extends Application {

	public static Context appContext;

    private static DemoApplication instance;

    public final String usernameKey = "username";

    public static String currentUser = "";

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        appContext = this;
        instance = this;

        //init chat helper
        ChatHelper.getInstance().init(appContext);
        
    }
    public static DemoApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so MultiDex is installed before any other
        // startup code.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
