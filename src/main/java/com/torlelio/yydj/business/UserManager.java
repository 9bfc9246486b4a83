package com.torlelio.yydj.business;

import android.content.Context;

/** 同 LoginBusiness */
public class UserManager extends LoginBusiness {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static long getUserId() {
        return getUid();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static void toLogin(Context context, String className) {
        goToLogin(context, className);
    }

    public static void startLogin(Context context, String className) {
        goToLogin(context, className);
    }
}
