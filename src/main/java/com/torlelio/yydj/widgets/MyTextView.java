/*
 * Adds two text effects to a TextView. The first reveals a string one character at a time from a
 * timer thread, and each update is posted to the activity's UI thread. The second shows a string
 * with every non-overlapping match of a substring drawn in one colour.
 */
package com.torlelio.yydj.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}

	/**
	 * Example: text "abc" with time 300 gives a 100 ms period, so the view shows "a", then "ab",
	 * then "abc", and the timer cancels on a later tick once i passes the length.
	 */
	public void setTextOneByOne(final String text,int time,final Activity activity){
		
		// A new Timer is created for each call, and the task below cancels it.
		final Timer timer=new Timer();
		TimerTask task=new TimerTask() {
			int i=1;
			int length=text.length();
			@Override
			public void run() {
				// The check runs on the timer thread, but i only grows inside the posted runnable,
				// so the timer stops only after the UI thread has caught up.
				if(i>length){
					timer.cancel();
				}else{
					activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// This check is repeated on the UI thread because several posted runnables
						// can be queued before i is advanced.
						if(i <= length){  
				            setText(text.substring(0,i++));  
				        }else{  
				            setText(text);
				        }  
					}
				});
				}
			}
		};
		// Period must be positive; guard against empty text and short durations
		timer.schedule(task, 0, Math.max(1, time/Math.max(1, text.length())));
	}

	/** 显示 text，其中每处 specifiedText 用 color 着色 */
	public void setSpecifiedTextsColor(String text, String specifiedText, int color) {
		SpannableString ss = new SpannableString(text);
		// Each search restarts after the end of the last match, so matches never overlap: "aaa"
		// with "aa" colours only 0..2. An empty specifiedText skips the loop and shows the text
		// uncoloured.
		for (int i = text.indexOf(specifiedText); i >= 0 && specifiedText.length() > 0; i = text.indexOf(specifiedText, i + specifiedText.length())) {
			// Flags 0 gives the span no special inclusive or exclusive behaviour at its edges.
			ss.setSpan(new ForegroundColorSpan(color), i, i + specifiedText.length(), 0);
		}
		setText(ss);
	}

}
