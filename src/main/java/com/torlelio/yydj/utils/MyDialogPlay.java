/*
 * Shows a hint text plus up to four images loaded from URLs, in a dialog built from
 * layout_dialog_play. The constructor fills the text and starts each image load through
 * ImageUtil.show4, and show attaches the layout after the dialog is shown. btnOK is exposed
 * without a listener, so callers decide what it does.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;

import java.util.ArrayList;

public class MyDialogPlay {
	private ArrayList<String> imgs = new ArrayList<String>();
	private Activity context;
	public RelativeLayout layout;
	public TextView subject;
	public TextView btnOK;
	private Dialog dialog;
	private ImageView im1,im2,im3,im4;

	public MyDialogPlay(Activity context, String hint, ArrayList<String> imgs) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_play, null);
		subject = (TextView) layout.findViewById(R.id.subject);
		btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
		subject.setText(hint);
		// The passed list replaces the initial empty one; a null list throws at size() below.
		this.imgs = imgs;
		im1 = (ImageView) layout.findViewById(R.id.im1);
		im2 = (ImageView) layout.findViewById(R.id.im2);
		im3 = (ImageView) layout.findViewById(R.id.im3);
		im4 = (ImageView) layout.findViewById(R.id.im4);

		// Index i maps to im1 to im4 and entries past the fourth are skipped. im1 is not made
		// visible here like the other three, so its visibility comes from the layout.
		for (int i = 0; i < imgs.size(); i++) {
			if(i<4){
				String url = imgs.get(i);
				if (i==0) {
					ImageUtil.show4(url, im1);
				}else if (i==1) {
					im2.setVisibility(View.VISIBLE);
					ImageUtil.show4(url, im2);
				}else if (i==2) {
					im3.setVisibility(View.VISIBLE);
					ImageUtil.show4(url, im3);
				}else if (i==3) {
					im4.setVisibility(View.VISIBLE);
					ImageUtil.show4(url, im4);
				}
			}
		}
	}


	public void show() {
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
