/*
 * Displays a solution string in a dialog built from an inflated layout, which is closed by its
 * close image or by dismiss(). show() forces touch-outside cancelling off and installs the layout
 * after the dialog is shown.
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

public class AnswerDialog3 {

	private Context context;
	private Dialog dialog;
	public LinearLayout layout;
	
	public TextView tv_solution;
	
	public ImageView xx;
	
	public AnswerDialog3(Context context,String solution) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_answer3, null);


		tv_solution = (TextView) layout.findViewById(R.id.tv_solution);
		tv_solution.setText(solution);
		
		xx = (ImageView) layout.findViewById(R.id.xx);
		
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
		// Placed after show() so the layout overrides the content that the AlertDialog creates on
		// first display.
		dialog.getWindow().setContentView(layout);
	}
	public void dismiss() {
		dialog.dismiss();
	}
	
	/**
	 * Calling this before show() has no lasting effect, since show() sets the flag back to false.
	 */
	public void setCanceledOnTouchOutside(boolean isDisappear){
		dialog.setCanceledOnTouchOutside(isDisappear);
	}
	
}
