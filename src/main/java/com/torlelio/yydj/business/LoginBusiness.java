/*
 * Reads the current user from SpUtils preferences and opens LoginActivity with the calling page's
 * name in the "className" extra. A uid of 0, or no stored uid at all, counts as logged out.
 * goToLogin only starts the page, while goLoginAndBack uses request code 0 so the caller receives
 * the result in onActivityResult.
 */
package com.torlelio.yydj.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torlelio.yydj.App;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.SpUtils;

/**
 * 登录状态：uid 为 0 表示未登录；去登录页时带上来源页名（className）
 */
public class LoginBusiness {

    private static final LoginBusiness INSTANCE = new LoginBusiness();

    public static LoginBusiness getInstance() {
        return INSTANCE;
    }

    public static long getUid() {
        return SpUtils.getLong("uid", 0, App.getContext());
    }

    public static boolean isLogin() {
        return getUid() != 0;
    }

    public static String getUName() {
        return SpUtils.getString("trueName", "", App.getContext());
    }

    public static String getUImage() {
        return SpUtils.getString("portraitUrl", "", App.getContext());
    }

    public static void goToLogin(Context context, String className) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("className", className);
        // From an Activity, the login page joins that task and gets the forward animation. Any
        // other Context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and there is no
        // animation.
        if (context instanceof Activity) {
            context.startActivity(intent);
            AnimUtil.forward((Activity) context);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 登录后回到本页（LoginActivity 以 RESULT_OK 返回） */
    public static void goLoginAndBack(Activity activity, String className) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("className", className);
        activity.startActivityForResult(intent, 0);
        AnimUtil.forward(activity);
    }
}
