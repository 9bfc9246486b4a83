/*
 * Builds a dialog from an inflated layout that reports a gold amount, both in the title text and
 * in tv_gold. Only the close image gets a listener here. The share button, im_tt and ggl are left
 * public for callers to wire. show() turns off touch-outside cancelling and puts the layout into
 * the window after displaying the dialog.
 */
package com.torlelio.yydj.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.view.StrokeTextView;

public class AnswerDialog2 {

	private Context context;
	private Dialog dialog;
	public TextView tv_gold;
	public ImageView xx;

	public Button btn_share;
	public ImageView im_tt;
	public LinearLayout layout;

	public StrokeTextView title;	
	public GuaGuaKa ggl;
	
	public AnswerDialog2(Context context,String gold) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_answer2, null);


		title = (StrokeTextView) layout.findViewById(R.id.title);
		// gold is concatenated as given, so a null argument appears in the title as the text null.
		title.setText("获得" + gold+"营养币!");
		tv_gold = (TextView) layout.findViewById(R.id.tv_gold);
		tv_gold.setText(gold);
		
		ggl = (GuaGuaKa)layout.findViewById(R.id.ggl);
		
		xx = (ImageView) layout.findViewById(R.id.xx);
		btn_share = (Button) layout.findViewById(R.id.btn_share);
		
		im_tt = (ImageView) layout.findViewById(R.id.im_tt);
		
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
		// Must follow dialog.show(), because an AlertDialog installs its own content when it is
		// first shown.
		dialog.getWindow().setContentView(layout);
	}
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void setCanceledOnTouchOutside(boolean isDisappear){
		dialog.setCanceledOnTouchOutside(isDisappear);
	}
	
}
