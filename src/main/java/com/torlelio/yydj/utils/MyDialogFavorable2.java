/*
 * Shows the same kind of coupon popup as MyDialogFavorable, but from layout_dialog_favorable2 with
 * item2 rows. It declares its own Favorable interface, so callbacks of the two classes are not
 * interchangeable. Rows come from the coupon messages of the first body entry. Closing through the
 * close icon or the back key dismisses the popup and then calls the callback.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.GoRegisterInfo2;

public class MyDialogFavorable2 {
	private Activity context;
	private Dialog dialog;
	public RelativeLayout layout;
	private ImageView im_cancel;
	private LinearLayout wenzi;
	private GoRegisterInfo2 info;
	
	private Favorable favorable=null;//回调接口
	
	public MyDialogFavorable2(Activity context, GoRegisterInfo2 info, String name, Favorable favorable) {
		this.favorable=favorable;
		this.context = context;
		this.info = info;
		dialog = new AlertDialog.Builder(context).create();
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_favorable2, null);
		im_cancel=(ImageView) layout.findViewById(R.id.im_cancel);
		wenzi = (LinearLayout) layout.findViewById(R.id.wenzi);//文字
		// For "pingjia" the view with id img gets youhui_di2; name must not be null.
		if(name.equals("pingjia")){
			ImageView img = (ImageView)layout.findViewById(R.id.img);
			img.setImageResource(R.drawable.youhui_di2);
		}
		// Removes children defined in the layout so only the rows built below remain.
		wenzi.removeAllViews();
		// info.body must hold at least one entry with a non-null couponInfo; an empty couponMsg
		// list adds no rows.
		for (int i = 0; i < info.body.get(0).couponInfo.couponMsg.size(); i++) {
			GoRegisterInfo2.CouponMsg couponMsg = info.body.get(0).couponInfo.couponMsg.get(i);
			View itemView  = View.inflate(context, R.layout.layout_dialog_favorable_item2, null);
			TextView num = (TextView) itemView.findViewById(R.id.num);
			TextView amount = (TextView) itemView.findViewById(R.id.amount);
			TextView order_amount = (TextView) itemView.findViewById(R.id.order_amount);
			num.setText(couponMsg.num+"张 ");
			amount.setText(couponMsg.amount);
			order_amount.setText(couponMsg.order_amount);
			wenzi.addView(itemView);
		}
	}

	public void show() {
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		// Back can close it but outside touches cannot, so only back or the close icon end the
		// popup.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
					// Runs once per back press, when the key is released.
					myDismiss(favorable);
				}
				// Returning false lets default key handling run too.
				return false;
			}
		});
		
		// Listeners are set on each show; setOnClickListener replaces the previous one, so
		// repeated shows do not stack callbacks.
		im_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDismiss(favorable);
			}
		});
	}

	/**
	 * 取消Dialog
	 */
	public void myDismiss(Favorable favorable){
		dialog.dismiss();
		favorable.doSomething();
	}

		/**
		 * 回调
		 */
	public interface Favorable{
		void doSomething();
	}

}
