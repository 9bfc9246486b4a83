/*
 * Shows a simple message dialog from layout_gold_dialog: the constructor sets the hint text, and
 * show attaches the layout and lets outside touches close it.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;

public class MyGoldDialog {
	private Activity context;
	public RelativeLayout layout;
	public TextView subject;
	private Dialog dialog;

	public MyGoldDialog(Activity context, String hint) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_gold_dialog, null);
		subject = (TextView) layout.findViewById(R.id.subject);
		subject.setText(hint);
	}

	public void show() {
		// Set on every show, so an earlier setCanceledOnTouchOutside(false) is overridden; call it
		// after show instead.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
	}

	public void dismiss() {
		dialog.dismiss();
	}
	
	/**
	 * 设置点击是否消失
	 */
	public void setCanceledOnTouchOutside(boolean isDisappear) {
		dialog.setCanceledOnTouchOutside(isDisappear);
	}
}
