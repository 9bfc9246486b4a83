/*
 * Wraps a full-screen, non-cancelable Dialog that plays an animated loading image through Glide.
 * The constructor builds the view and dialog once, and show and dismiss then only toggle it,
 * logging any exception instead of throwing. Pressing back while it is showing dismisses it. When
 * the Context is an Activity and setFinish(false) has not been called, pressing back also finishes
 * that Activity.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;

/**
 * 自定义进度条
 *
 */
public class LoadingDialog {
	private Dialog loadingDialog;
	private boolean result=false;
	private boolean finish=true;//退出是否关闭当前的Activity
	

	public LoadingDialog(final Context context) {
		View v = View.inflate(context, R.layout.dialog_loading, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		Glide.with(context).load(R.drawable.loading_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
		loadingDialog = new Dialog(context, R.style.add_dialog);
		// With cancelable false the framework's default back handling does not close the dialog,
		// so the key listener below is the only way back closes it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(result);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// One back press delivers both a down and an up event here; the isShowing check in
				// finish makes the second call do nothing.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					finish(context);
				}
				return false;
			}
		});
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public static LoadingDialog getLoading(Context context) {
		return new LoadingDialog(context);
	}

	/**
	 * Any exception from showing is logged and swallowed, so callers never see a failure.
	 */
	public void show() {
		if(loadingDialog!=null){
			try{
				loadingDialog.show();
			}catch(Exception e){
				LogUtils.e("loading异常",e.getMessage());
			}
		}
	}
	
	/** 显示并换上提示文字 */
	public void showMessage(String message) {
		loadingDialog.setTitle(message);
		show();
	}

	/**
	 * 设置当前的页面在Dialog消失后是否关闭
	 */
	public void setFinish(boolean finish){
		this.finish=finish;
	}

	public void dismiss() {
		if(loadingDialog!=null){
			try{
				loadingDialog.dismiss();
			}catch(Exception e){
				LogUtils.e("loading异常",e.getMessage());
			}
		}
	}
	
	public void setCancelable(boolean Cancelable) {
		loadingDialog.setCancelable(Cancelable);
	}
	/**
	 * 记录Loading点击四周是否取消
	 * @param result
	 */
	public void setIsCancel(boolean result){
		this.result=result;
	}
	
	/**
	 * 手动取消
	 * @param context
	 */
	private void finish(Context context){
		// Only the first event of a back press passes this check, because the dismiss below makes
		// isShowing false.
		if (loadingDialog.isShowing()){
			loadingDialog.dismiss();
			LogUtils.e("msg","手动取消了");
			// Only a Context that is an Activity can be finished; any other Context just gets the
			// dismiss.
			if(context instanceof Activity&&finish){
				LogUtils.e("msg","关闭了");
				((Activity)context).finish();
			}else{
				LogUtils.e("msg","没关");
			}
		}
	}

}
