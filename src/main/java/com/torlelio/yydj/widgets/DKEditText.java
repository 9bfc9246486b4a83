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
	private EditTextListener mListener;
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
		// The listener gets the limit value as it is here; a later setLimit call replaces
		// it with a listener built from the new limit.
		mListener=new EditTextListener(wordlimit, mMainContent, mLeftWord);
		mMainContent.addTextChangedListener(mListener);
		addView(dkView);
	}
	
	public CharSequence getText(){
		return mMainContent.getText();
	}

	public void setText(CharSequence text){
		mMainContent.setText(text);
	}
	
	/**
	 * Stores the value and replaces the attached listener so the new limit is enforced.
	 */
	public void setLimit(int limit){
		wordlimit=limit;
		mMainContent.removeTextChangedListener(mListener);
		mListener=new EditTextListener(wordlimit, mMainContent, mLeftWord);
		mMainContent.addTextChangedListener(mListener);
	}
}
