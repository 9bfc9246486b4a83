/*
 * Shows a toast with the server message only when status is the string "0"; a null status shows
 * nothing.
 */
package com.torlelio.yydj.utils;

import android.content.Context;

public class StatusUtil {
	
	/**
	 * 通常规则，status为0时，弹出toast,message为提示信息
	 * @param status
	 * @param message
	 */
	public static void showMessage(Context context, String status, String message){
		if("0".equals(status)){
			ToastUtils.show(context, message);
		}
	}

}
