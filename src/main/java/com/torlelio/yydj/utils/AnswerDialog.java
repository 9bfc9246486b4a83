/*
 * Wraps an AlertDialog whose content is an inflated layout showing a question and two answer
 * texts. The constructor fills the texts and wires only the close image. The answer containers are
 * public so that callers can attach their own listeners. show() installs the layout into the
 * window after the dialog is displayed.
 */
package com.torlelio.yydj.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;

public class AnswerDialog {

	private Context context;
	private Dialog dialog;
	
	public TextView tv_question;
	TextView tv_ask_l,tv_ask_r;
	public ImageView xx;
	public LinearLayout ll_ask_l,ll_ask_r;
	
	public LinearLayout layout;

	public AnswerDialog(Context context,String question,String ask_l,String ask_r) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_answer, null);



		tv_question = (TextView) layout.findViewById(R.id.tv_question);
		xx = (ImageView) layout.findViewById(R.id.xx);
		tv_ask_l = (TextView) layout.findViewById(R.id.tv_ask_l);
		tv_ask_r = (TextView) layout.findViewById(R.id.tv_ask_r);
		ll_ask_l = (LinearLayout) layout.findViewById(R.id.ll_ask_l);
		ll_ask_r = (LinearLayout) layout.findViewById(R.id.ll_ask_r);

		tv_question.setText(question);
		tv_ask_l.setText(ask_l);
		tv_ask_r.setText(ask_r);
		
		xx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});


	}
	public void show() {

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Set after show(), once the AlertDialog has built its own content, so that the inflated
		// layout replaces it.
		dialog.getWindow().setContentView(layout);
	}
	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * show() resets this flag to false, so call this after show() if a true value is to last.
	 */
	public void setCanceledOnTouchOutside(boolean isDisappear){
		dialog.setCanceledOnTouchOutside(isDisappear);
	}
}
