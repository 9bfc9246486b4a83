/*
 * Shows a full-size modal dialog holding an animation image loaded by Glide and one line of text.
 * The system cannot cancel the dialog. The back key goes to a key listener that dismisses it only
 * while isBack is true. show() and dismiss() log any exception instead of throwing it, and setText
 * can be called from any thread.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;

public class LoadingAndWord {
	private Dialog loadingDialog;// Dialog
	/**
	 * 后退的标识符号（true 是可以用后退，false反之）
	 */
	private boolean result = false, isBack = true;
	/**
	 * 自定义的View动画
	 */
	ImageView mLoadingMoreImage;
	public TextView tv_word;
	Activity mActivity;
	public LoadingAndWord(Activity context) {
		mActivity=context;
		// Inflated with the application context, while the Dialog itself uses the Activity.
		View viewGIF = View.inflate(mActivity.getApplicationContext(), R.layout.loading_and_word, null);
		mLoadingMoreImage = (ImageView) viewGIF.findViewById(R.id.home2_load_more);
		Glide.with(mActivity).load(R.drawable.loading_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
		// 声明loadingDialog
		tv_word = (TextView) viewGIF.findViewById(R.id.tv_word);
		loadingDialog = new Dialog(context, R.style.add_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(result);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && isBack) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						LogUtils.e("msg", "手动取消了");
					}

				}
				// Returning true for every key, including back when isBack is false, stops the
				// dialog's own key handling, so back never cancels it.
				return true;// 取消掉后退键
			}
		});
		// 设置loadingDialog布局
		loadingDialog.setContentView(viewGIF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

	}

	public LoadingAndWord(Activity context,String word) {
		this(context);
		tv_word.setText(word);
	}

	
	/**
	 * 显示
	 */
	public void show() {
		// Exceptions from show(), such as when the Activity is finishing, are logged instead of
		// propagated.
		if (loadingDialog != null) {
			try {
				loadingDialog.show();
			} catch (Exception e) {
				LogUtils.e("loading异常",e.getMessage());
			}
		}
	}
	/**
	 * 隐藏
	 */
	public void dismiss() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				LogUtils.e("loading异常",e.getMessage());
			}
		}
	}
	/**
	 * 设置是否可取消，默认不可取消
	 * @param Cancelable
	 */
	public void setCancelable(boolean Cancelable) {
		loadingDialog.setCancelable(Cancelable);
	}
	/**
	 * 后退触发，默认可用
	 * @param isBack
	 */
	public void setBack(boolean isBack) {
		// Read on every key press, so it can be changed while the dialog is showing.
		this.isBack = isBack;
	}

	public void setIsCancel(boolean result) {
		this.result = result;

	}
	public void setText(final String text) {
		// Posted to the UI thread so that background callers can update the text. From another
		// thread, the change happens after this returns.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tv_word.setText(text);
			}
		});
	}
}
