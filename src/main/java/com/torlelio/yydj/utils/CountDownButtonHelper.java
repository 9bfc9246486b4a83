/*
 * Runs a countdown of max seconds on a TextView. start() disables the view, each tick shows the
 * remaining seconds beside defaultString, and the finish re-enables the view, restores its style
 * and notifies the optional listener.
 */
package com.torlelio.yydj.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;

public class CountDownButtonHelper {
	private TextView                  button;
	private CountDownTimer            countDownTimer;
	private OnFinishListener          listener;
	private View view;

	public CountDownButtonHelper(View button, final String defaultString, int max, int interval) {
		this.view = button;
		this.button = (TextView) button;
		// With max 60 and interval 1, the timer runs 60000 ms and ticks every 990 ms. The passed
		// view must be a TextView, or the cast above throws.
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				CountDownButtonHelper.this.button.setBackgroundResource(R.drawable.login_grey_style);

				// Adding 15 before dividing rounds ticks that fall just under a whole second
				// upward: 58985 ms gives 59.
				CountDownButtonHelper.this.button.setText(defaultString+"("+((millisUntilFinished + 15) / 1000)+"秒)");
				Log.d("CountDownButtonHelper", "time = " + millisUntilFinished + " text = " + (millisUntilFinished + 15) / 1000);
			}

			@Override
			public void onFinish() {
				CountDownButtonHelper.this.button.setEnabled(true);
				CountDownButtonHelper.this.button.setText("重新获取");
				CountDownButtonHelper.this.button.setBackgroundResource(R.drawable.login_style);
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
