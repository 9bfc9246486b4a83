/*
 * Runs a countdown of max seconds on a TextView with its own drawables. The remaining seconds are
 * appended straight after defaultString, and finishing re-enables the view and calls the listener
 * if one is set.
 */
package com.torlelio.yydj.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;

public class CountDownHelper2 {
	private TextView                  textView;
	private CountDownTimer            countDownTimer;
	private OnFinishListener          listener;
	private View view;

	public CountDownHelper2(View view, final String defaultString, int max, int interval) {
		this.view = view;
		this.textView = (TextView) view;
		// max and interval are in seconds. Interval 1 yields ticks every 990 ms, and the view must
		// be a TextView.
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				CountDownHelper2.this.textView.setBackgroundResource(R.drawable.yanzhengma);

				// Seconds are (millis + 15) / 1000, so 9990 ms shows 10 and 985 ms shows 1.
				CountDownHelper2.this.textView.setText(defaultString+(millisUntilFinished + 15) / 1000);

				Log.d("CountDownButtonHelper", "time = " + millisUntilFinished + " text = " + (millisUntilFinished +15) / 1000);
			}

			@Override
			public void onFinish() {
				CountDownHelper2.this.textView.setEnabled(true);
				CountDownHelper2.this.textView.setText("已经结束");
				CountDownHelper2.this.textView.setBackgroundResource(R.drawable.yanzhengmahuise);
				if (listener != null) {
					listener.finish();
				}
			}
		};

	}

	public void start() {
		view.setEnabled(false);
		countDownTimer.start();
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.listener = onFinishListener;
	}

	public interface OnFinishListener {
		public void finish();
	}
}
