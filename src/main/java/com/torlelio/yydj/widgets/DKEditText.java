package com.torlelio.yydj.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.listener.EditTextListener;

public class DKEditText extends FrameLayout {

	private Context mContext;

	private EditText mMainContent;
	private TextView mLeftWord;
	
	private int wordlimit=500;
	public DKEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initViewAndListner();
	}

	public DKEditText(Context context) {
		this(context,null);
	}

	public DKEditText(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	private void initViewAndListner() {
		View dkView=View.inflate(mContext, R.layout.dkedittext_layout, null);
		mMainContent=(EditText)dkView.findViewById(R.id.postmake_et_maincontent);
		mLeftWord=(TextView)dkView.findViewById(R.id.postmake_tv_wordlimit);
		// The listener gets the limit value as it is here, so a later setLimit call does not
		// change the limit that is already attached.
		mMainContent.addTextChangedListener(new EditTextListener(wordlimit, mMainContent, mLeftWord));
		addView(dkView);
	}
	
	public CharSequence getText(){
		return mMainContent.getText();
	}

	public void setText(CharSequence text){
		mMainContent.setText(text);
	}
	
	/**
	 * This only stores the value; the listener built at construction keeps the old limit.
	 */
	public void setLimit(int limit){
		wordlimit=limit;
	}
}
