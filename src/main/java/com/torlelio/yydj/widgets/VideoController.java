/*
 * A touch-driven overlay for a video player: it inflates the controller layout, shows or hides its
 * control panel, and turns drags on the gesture area into seeking, volume or screen-brightness
 * changes. Shown controls hide themselves after five seconds through a Handler message, and a tap
 * or a finished seek restarts or ends that timer. One touch listener feeds a GestureDetector whose
 * first scroll fixes the mode in the shared GESTURE_FLAG field, and the mode holds until the
 * finger lifts. Playback state and seeking go through the VideoBusiness object, so
 * setVideoBusiness must be called before the user touches the view, and the context must be an
 * Activity.
 */
package com.torlelio.yydj.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.utils.DensityUtils;

/**
 * 自定义视频控制器
 */
public class VideoController extends RelativeLayout {

	/**
	 * Values of GESTURE_FLAG; 0 means no drag mode has been chosen yet for the current touch.
	 */
	private static final int GESTURE_MODIFY_PROGRESS = 1;

	private static final int GESTURE_MODIFY_VOLUME = 2;
	private static final int GESTURE_MODIFY_BRIGHTNESS = 3;
	private Context mContext;
	private View mContainer;
	private RelativeLayout mMediaController;

	/**
	 * Mirrors whether mMediaController is visible; hide, show, showLong and the tap handlers write
	 * it, and the auto-hide message reads it.
	 */
	public boolean isShow = true;

	/**
	 * 自动隐藏播放控制功能的Handler
	 */
	private Handler hideHandler = new Handler() {

		// Runs on the looper of the thread that built the view, so hide() touches views on the UI
		// thread; the flag check avoids repeating hide work if the panel is already hidden.
		public void handleMessage(Message msg) {

			if (isShow)
				hide();
		};
	};
	/**
	 * Read by every gesture callback without a null check, so it must be set through
	 * setVideoBusiness before any touch reaches progressArea.
	 */
	private VideoBusiness videoBusiness;

	public VideoController(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * init must run before initListener, because the listener setup uses progressArea and
	 * mMediaController, which initView assigns.
	 */
	public VideoController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
		initListener();
	}

	public VideoController(Context context) {

		this(context, null);

	}

	private AudioManager audiomanager;
	private int maxVolume, currentVolume;
	private int maxBrightness, currentBrightness;
	private WindowManager.LayoutParams brightnessLp;
	private ProgressBar progressBar;
	private RelativeLayout mProgressIndicator;
	private LinearLayout volumnArea, brightnessArea, progressArea;
	/**
	 * Set on the first scroll of a touch and reset to 0 on ACTION_UP, so one touch drives only one
	 * kind of change.
	 */
	private int GESTURE_FLAG = 0;
	/**
	 * Seek position in milliseconds, held during a horizontal drag and applied when the finger
	 * lifts.
	 */
	private int targetTime;

	private void init() {

		audiomanager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		// 最大音量
		maxVolume = audiomanager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 当前音量
		currentVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The cast means the controller only works inside an Activity; the window attributes are
		// kept so getCurrentBrightness can read the window's brightness override.
		brightnessLp = ((Activity) mContext).getWindow().getAttributes();
		currentBrightness = getCurrentBrightness();
		maxBrightness = 255;

		initView();
	}

	/**
	 * Returns brightness on the 0 to 255 scale used by the progress bar and by
	 * changeAppBrightness.
	 */
	private int getCurrentBrightness() {
		/**
		 * screenBrightness 这个参数如果不设置，默认获取当前的屏幕亮度，
		 * 当获取不到的时候，会等于BRIGHTNESS_OVERRIDE_NONE(-1),此时就需要去得到系统的屏幕亮度
		 * 这个byte类型的范围为0~255，但是screenBrightness是一个float类型，所以需要转换一下
		 */
		int currentBrightness = 255;
		// -1 means the window does not override brightness, so the system setting is read instead;
		// if that setting is missing, the default of 255 is returned.
		if (brightnessLp.screenBrightness == -1) {
			try {
				currentBrightness = Settings.System.getInt(
						((Activity) mContext).getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Scales the window's 0.0 to 1.0 value up, for example 0.5 times 255 truncates to 127.
			currentBrightness = (int) (brightnessLp.screenBrightness * 255);
		}

		return currentBrightness;
	}

	/**
	 * 初始化 控制视频播放的View
	 */
	private void initView() {
		// Inflated with no parent and then added, so the whole layout becomes this
		// RelativeLayout's only child.
		mContainer = View.inflate(mContext, R.layout.video_controller, null);
		mMediaController = (RelativeLayout) mContainer
				.findViewById(R.id.media_controller);

		mProgressIndicator = (RelativeLayout) mContainer
				.findViewById(R.id.progress_indicator);
		progressBar = (ProgressBar) mContainer.findViewById(R.id.gesture_progress);

		volumnArea = (LinearLayout) mContainer.findViewById(R.id.video_gesture_volumn);
		brightnessArea = (LinearLayout) mContainer.findViewById(R.id.video_gesture_brightness);
		progressArea = (LinearLayout) mContainer.findViewById(R.id.video_gesture_progress);
		mProgressInfo = (TextView) mContainer.findViewById(R.id.video_progress_info);

		addView(mContainer);

	}

	private GestureDetector progressGestureDetector;
	private TextView mProgressInfo;

	/**
	 * 配置滑动监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initListener() {
		// 滑动 屏幕 快进 快退
		progressGestureDetector = new GestureDetector(getContext(),
				new ProgressGestureListenr());
		// Making progressArea long-clickable makes the view consume ACTION_DOWN even though onDown
		// returns false, so the MOVE and UP events that follow still reach this touch listener.
		progressGestureDetector.setIsLongpressEnabled(true);
		progressArea.setLongClickable(true);

		// Runs before the detector sees each event, so the seek on ACTION_UP happens even though
		// the detector itself reports no release callback.
		progressArea.setOnTouchListener(new OnTouchListener() {

			

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 禁止父布局滚动
				getParent().requestDisallowInterceptTouchEvent(true);
				// The indicator is hidden on every release; only a seek drag also moves playback.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mProgressIndicator.setVisibility(View.INVISIBLE);
					// A target past the known total is clamped to the VideoView duration rather
					// than passed straight to seekTo.
					if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
						// 手指弹起时seekTo View
						if (targetTime > videoBusiness.totalSecond) {
							videoBusiness.mVideoView
									.seekTo(videoBusiness.mVideoView
											.getDuration());
						} else {
							videoBusiness.mVideoView.seekTo(targetTime);
						}
						// Turns seek-bar updates back on after the drag, since the first
						// horizontal scroll turned them off.
						videoBusiness.isSeekBarEnable = true;
						videoBusiness.play();
						hide();
					}
					// Clears the mode so the next touch chooses a new one on its first scroll.
					GESTURE_FLAG = 0;
				}
				return progressGestureDetector.onTouchEvent(event);

			}
		});

		// 点击中部区域的监听
		mMediaController.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				show();
			}
		});

	}

	/**
	 * 隐藏播放控制view
	 */
	public void hide() {
		// Also cancels any pending auto-hide message, so a later show starts a fresh five-second
		// count.
		isShow = false;
		mMediaController.setVisibility(View.INVISIBLE);
		// 关闭定时器
		endTimer();
	}

	/**
	 * 显示播放控制view
	 */
	public void show() {
		// Every show restarts the five-second auto-hide timer.
		isShow = true;
		mMediaController.setVisibility(View.VISIBLE);
		startTimer();
	}

	/**
	 * 启动Handler计时
	 */
	private void startTimer() {
		if (hideHandler != null) {
			// 清除队列
			hideHandler.removeMessages(0);
		}
		// Message what 0 is the only message this handler uses; removing it first keeps a single
		// pending hide.
		hideHandler.sendEmptyMessageDelayed(0, 5000);
	}

	/**
	 * 关闭Handler计时
	 */
	private void endTimer() {
		hideHandler.removeMessages(0);
	}

	/**
	 * 重置自动隐藏计时
	 */
	public void resetTimer() {
		endTimer();
		startTimer();
	}

	/**
	 * 显示播放控制view 但是不启动定时器
	 */
	public void showLong() {
		// Used while seeking so the panel stays up with no timer; the seek ends with hide() on
		// release.
		isShow = true;
		mMediaController.setVisibility(View.VISIBLE);
	}

	/**
	 * 如果播放控制view可见就隐藏 或者 播放控制view隐藏就显示
	 * 
	 */
	public void toggle() {
		// Called by the tap callbacks when the video is already playing.
		if (isShow)
			hide();
		else
			show();
	}

	/**
	 * 设置控制界面按钮1的监听
	 * 
	 * @param btn1Listener
	 */
	public void setBtn1Listener(OnClickListener btn1Listener) {
		// Looks the button up in the inflated layout on each call; the listener replaces any
		// earlier one.
		View btn1 = mContainer.findViewById(R.id.video_btn1_container);
		btn1.setOnClickListener(btn1Listener);
	}

	/**
	 * 设置控制界面按钮2的监听
	 * 
	 * @param btn2Listener
	 */
	public void setBtn2Listener(OnClickListener btn2Listener) {
		View btn2 = mContainer.findViewById(R.id.video_btn2_container);
		btn2.setOnClickListener(btn2Listener);
	}

	/**
	 * 设置当前播放位置
	 * 
	 * @param time
	 */
	public void setPlayingTime(String time) {
		// Expects text already formatted by the caller, such as the output of getTimeString.
		TextView playingtime = (TextView) mContainer
				.findViewById(R.id.video_playingtime);
		playingtime.setText(time);
	}

	/**
	 * 设置总时长
	 * 
	 * @param time
	 */
	public void setTotalTime(String time) {
		TextView playingtime = (TextView) mContainer
				.findViewById(R.id.video_totaltime);
		playingtime.setText(time);
	}

	/**
	 * 将屏幕的亮度设置为指定的亮度值
	 * 
	 * @param context
	 *            Activity对象
	 * @param brightness
	 *            亮度值
	 */
	public void changeAppBrightness(Context context, int brightness) {
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 hands brightness back to the system; any other value is clamped up to at least 1, so
		// 0 gives 1/255 rather than a fully dark screen, and 128 gives about 0.502.
		if (brightness == -1) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			if (brightness <= 0) {
				brightness = 1;
			}
			lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
		}
		window.setAttributes(lp);
	}

	/**
	 * Vertical-drag listener that only shows the volume indicator and sets the volume mode; it
	 * changes no volume itself.
	 */
	class VolumnGestureListener implements GestureDetector.OnGestureListener {
		private int volumn_step;
		private boolean firstScroll = false;

		@Override
		public boolean onDown(MotionEvent e) {
			progressBar.setMax(maxVolume);// 设置当前声音dialog的最大值
			progressBar.setProgress(currentVolume);// 设置当前声音dialog的进度值
			
			// 2dp converted to pixels for the current screen density.
			volumn_step = DensityUtils.dp2px(getContext(), 2);// 最小滑动距离2dp
			firstScroll = true;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		/**
		 * When paused, a tap starts playback and marks the panel hidden and reports the tap
		 * handled; when playing, it toggles the panel. The other two listeners repeat this logic.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean flag =false;
			if (!videoBusiness.isPlay) {
				videoBusiness.play();
				isShow = false;
				flag =  true;
			} else {
				toggle();
			}
			return flag;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// Only the first scroll after onDown can pick the mode.
			if (firstScroll) {
				if (Math.abs(distanceX) < Math.abs(distanceY)) {// 上下滑动
					mProgressIndicator.setVisibility(View.VISIBLE);
					mProgressIndicator.setBackgroundResource(R.drawable.yinliang);
					GESTURE_FLAG = GESTURE_MODIFY_VOLUME;// 滑动
				}
			}
			firstScroll = false;// 第一次scroll执行完成，表示本次不是第一次滑动
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

	}

	/**
	 * Vertical-drag listener that changes the window brightness directly in steps of 16 on the 0
	 * to 255 scale.
	 */
	class BrightnessGestureListener implements GestureDetector.OnGestureListener {

		private boolean firstScroll = false;
		private int brightness_step;

		@Override
		public boolean onDown(MotionEvent e) {
			progressBar.setMax(maxBrightness);//设置当前亮度dialog的最大值
			progressBar.setProgress(currentBrightness);//设置当前亮度dialog的进度值
			
			brightness_step = DensityUtils.dp2px(getContext(), 2);// 最小滑动距离2dp
			firstScroll = true;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean flag =false;
			if (!videoBusiness.isPlay) {
				videoBusiness.play();
				isShow = false;
				flag =  true;
			} else {
				toggle();
			}
			return flag;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (firstScroll) {
				if (Math.abs(distanceX) < Math.abs(distanceY)) {// 上下滑动
					mProgressIndicator.setVisibility(View.VISIBLE);
					mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
					
					GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;// 滑动
				}
			}

			// Re-reads brightness each event, so a change made elsewhere is picked up.
			currentBrightness = getCurrentBrightness();
			if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
				// GestureDetector gives distanceY as previous minus current Y, so a positive value
				// means the finger moved up.
				if (distanceY >= brightness_step) {// 亮度调大,注意横屏时的坐标体系,尽管左上角是原点,但横向向上滑动为正
					if (currentBrightness < maxBrightness) {
						currentBrightness += 16;
					}
					mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
				} else if (distanceY <= -brightness_step) {// 亮度调小
					// For example 10 minus 16 gives -6, which is set to 0, and changeAppBrightness
					// then applies 1/255.
					if (currentBrightness > 0) {
						currentBrightness -=16;
					}
					if (currentBrightness < 0) {
						currentBrightness = 0;
					}
				}
				progressBar.setProgress(currentBrightness);
				changeAppBrightness(mContext, currentBrightness);
			}
			firstScroll = false;// 第一次scroll执行完成，表示本次不是第一次滑动
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

	}

	/**
	 * The listener actually attached to progressArea; its first scroll picks seek, volume or
	 * brightness, and later scrolls apply that mode.
	 */
	class ProgressGestureListenr implements GestureDetector.OnGestureListener {
		private boolean firstScroll = false;
		private int slop;
		/** 当前播放位置**/
		private int currentPosition;
		/** 总时间**/
		private int totalPosition;
		private String totalTime;

		@Override
		public boolean onDown(MotionEvent e) {
			slop = DensityUtils.dp2px(getContext(), 2);// 最小滑动距离2dp
			// The seek starts from the live playback position in milliseconds; the total comes
			// from videoBusiness.totalSecond and is formatted by getTimeString as milliseconds
			// too.
			currentPosition = videoBusiness.mVideoView.getCurrentPosition();
			totalPosition=videoBusiness.totalSecond;
			totalTime=getTimeString(totalPosition);
			firstScroll = true;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean flag = false;
			if (!videoBusiness.isPlay) {
				videoBusiness.play();
				isShow = false;
				flag = true;
			} else {
				toggle();
			}
			return flag;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// A mostly horizontal first move selects seeking; a mostly vertical one selects volume
			// on the right half of Constant.screenWidth or brightness on the left half.
			if (firstScroll) {
				// 点击屏幕时候，判断start点按在屏幕左右区域,或者是滑动
				if (Math.abs(distanceX) >= Math.abs(distanceY)) { // 滑动

					progressBar.setVisibility(View.INVISIBLE);
					mProgressIndicator.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					mProgressInfo.setVisibility(View.VISIBLE);
					GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;

					// Stops seek-bar updates during the drag so they do not overwrite the position
					// being chosen.
					videoBusiness.isSeekBarEnable = false;
					// 关闭自动隐藏控制页面的计时
					endTimer();
					// 始终显示控制页面
					showLong();

				} else {// 上下滑动，按起点在屏幕左右区域区分

					progressBar.setVisibility(View.VISIBLE);
					mProgressInfo.setVisibility(View.INVISIBLE);

					if (e1.getX() > Constant.screenWidth / 2) {
						progressBar.setMax(maxVolume);
						progressBar.setProgress(currentVolume);
						
						mProgressIndicator.setVisibility(View.VISIBLE);
						mProgressIndicator.setBackgroundResource(R.drawable.yinliang);
						GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
					} else {
						progressBar.setMax(maxBrightness);
						progressBar.setProgress(currentBrightness);
						mProgressIndicator.setVisibility(View.VISIBLE);
						mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
						GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
					}
				}

			}

			// Each scroll event that moves at least slop pixels shifts the position by 1000 ms: a
			// positive distanceX (finger moving left) rewinds and a negative one goes forward.
			if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
				// 滑动 屏幕 快进 快退
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					if (distanceX >= slop) {
						mProgressIndicator.setBackgroundResource(R.drawable.kuaitui);
						// 可以设置滑动的频率 这个地方
						if (currentPosition > 0) {
							currentPosition -= 1000;
						}

					} else if (distanceX <= -slop) {
						mProgressIndicator.setBackgroundResource(R.drawable.kuaijin);
						// 同理 可以设置滑动的频率 这个地方
						if (currentPosition < totalPosition) {
							currentPosition += 1000;
						}

					}
				}

				// Only recorded here; the actual seekTo waits for ACTION_UP in the touch listener.
				targetTime =currentPosition;// 注意scroll是onMove事件
				String progressInfo = getTimeString(currentPosition)
						+ "/" + totalTime;
				mProgressInfo.setText(progressInfo);
				// Moves the main seek bar and current-time text along with the drag before any
				// seek happens.
				videoBusiness.mProgress.setProgress(currentPosition);
				videoBusiness.updateTextViewWithTimeFormat(
						videoBusiness.mCurrPosition, currentPosition);
				
			}
			// 如果每次触摸屏幕后第一次scroll是调节音量,那之后的scroll事件都处理音量进度,直到离开屏幕执行下一次操作

			if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
				// Reads the stream volume again each event and then moves it by one step within 0
				// to maxVolume.
				currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前值   
				if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
					if (distanceY >= slop) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点,但横向向上滑动为正
						if (currentVolume < maxVolume) {//音量不能超出最大值
							currentVolume++;
						}
						mProgressIndicator.setBackgroundResource(R.drawable.yinliang);
					} else if (distanceY <= -slop) {// 音量调小
						if (currentVolume > 0) {
							currentVolume--;
							// Reaching 0 switches the indicator to the mute drawable; an upward
							// step switches it back to the volume drawable.
							if (currentVolume==0){
								mProgressIndicator.setBackgroundResource(R.drawable.jingying);
								}
						}
					}
					progressBar.setProgress(currentVolume);
					audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
							currentVolume, 0);//设置当前音量
				}
			}

			if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS) {

				// Same 16-step brightness rule as BrightnessGestureListener, applied to the window
				// through changeAppBrightness.
				currentBrightness = getCurrentBrightness();
				if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
					if (distanceY >= slop) {// 亮度调大,注意横屏时的坐标体系,尽管左上角是原点,但横向向上滑动为正
						if (currentBrightness < maxBrightness) {
							currentBrightness += 16;
						}
						mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
					} else if (distanceY <= -slop) {// 亮度调小
						if (currentBrightness > 0) {
							currentBrightness -=16;
						}
						if (currentBrightness < 0) {
							currentBrightness = 0;
						}
					}
					progressBar.setProgress(currentBrightness);
					changeAppBrightness(mContext, currentBrightness);
				}
			}
			firstScroll = false;// 第一次scroll执行完成，表示本次不是第一次滑动
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

	}

	// 将时间格式化用于显示
	private String getTimeString(int millisecond) {
		// Milliseconds are cut to whole seconds, for example 3725000 gives 3725 s, shown as
		// 01:02:05.
		int second = millisecond / 1000;
		String strTemp = null;

		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		// The hour field is shown only when nonzero, so 125000 ms gives 02:05.
		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}

		return strTemp;
	}

	/**
	 * Needed before any gesture or release on progressArea, since those paths read fields of this
	 * object directly.
	 */
	public void setVideoBusiness(VideoBusiness videoBusiness) {
		this.videoBusiness = videoBusiness;

	}
}
