/*
 * Builds a confirm-style AlertDialog from layout_dialog and exposes its message, optional title
 * and two button views as public fields for callers to fill in and wire up. The constructors
 * chain: hint only, then hint plus text size, then a visible title on top of both. The inflated
 * layout is attached to the dialog window only inside show.
 */
package com.torlelio.yydj.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;

public class MyDialog {
	public RelativeLayout layout;
	private Context context;
	public TextView btnCancel;
	public TextView btnOK;
	public TextView subject;
	private Dialog dialog;
	public TextView tv_title;
	
	public void setCancelable(boolean cancelable){
		dialog.setCancelable(cancelable);
	}
	/**
	 * No click listeners are set here; callers attach them to btnOK and btnCancel, which exist as
	 * soon as the constructor returns.
	 */
	public MyDialog(Context context, String hint) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
		subject = (TextView) layout.findViewById(R.id.subject);
		tv_title = (TextView) layout.findViewById(R.id.tv_title);
		btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
		btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
		subject.setText(hint);
	}
	
	public MyDialog(Context context, String hint,int size) {
		this(context,hint);
		// setTextSize with a plain number treats it as scaled pixels.
		subject.setTextSize(size);
	}
	
	public MyDialog(Context context, String title,String hint,int size) {
		this(context,hint,size);
		this.tv_title.setText(title);
		this.tv_title.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置靠左对齐
	 */
	public void setLeft(){
		if(subject!=null){
			subject.setGravity(Gravity.LEFT);
		}
	}

	public void show() {
		// Runs on every show, so an earlier setCanceledOnTouchOutside(true) is reset; call that
		// method after show to change it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The window content is replaced after show, so the custom layout takes the place of the
		// AlertDialog's default views.
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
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
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
}
