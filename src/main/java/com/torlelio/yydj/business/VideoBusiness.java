/*
 * Drives an inline video player inside a host Activity. init binds the VideoView, thumbnail, big
 * play button, controller panel and seek bar from the activity layout and wires their clicks.
 * play() checks a purchase flag and the network before startPlay() posts the actual start to a
 * main-looper handler. Player state lives in mPlayerStatus, the UI-facing isPlay flag and
 * mLastPos, which pause, the lifecycle methods and the play handler share so playback can resume
 * from a saved position. A UIHandler loop refreshes the elapsed time and seek bar while isPlay
 * holds, and onLandscape/onPortrait resize the container; init must run before any other method,
 * since every view is looked up there.
 */
package com.torlelio.yydj.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.torlelio.yydj.widgets.VideoController;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoBusiness implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {
	/**
	 * Host activity given to init; every view lookup, window change, toast and dialog goes through
	 * it.
	 */
	private Activity context;
	private PowerManager.WakeLock mWakeLock = null;
	private enum PLAYER_STATUS {
		IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED,
	};

	/**
	 * Set by init to the whole URI string when the path has a scheme, otherwise only its path
	 * part; initProperty hands it to the VideoView.
	 */
	private String mVideoSource = null;
	public VideoView mVideoView = null;
	/** 控制面板 */
	private VideoController mVideoController;
	private RelativeLayout mVideoContainer;
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.IDLE;
	private ImageView mPlayButton;
	private ImageView mPauseButton;
	// 缩略图
	private ImageView mThumbnail;
	// 缩略图路径
	private String mThumbnailUrl;
	private final int EVENT_PLAY = 0;
	/**
	 * UI-level playing flag, true from startPlay until pause, stop or completion; the thumbnail,
	 * the play/pause button and the progress loop branch on it rather than on mPlayerStatus.
	 */
	public boolean isPlay = false;
	/**
	 * Created at construction with the no-argument Handler constructor, so it binds to the looper
	 * of the constructing thread; that thread must have a looper, such as the main thread.
	 */
	public UIHandler mUIHandler = new UIHandler();
	public final int UI_EVENT_UPDATE_CURRPOSITION = 1;
	private Button mVideoBigButton;
	private VerticalViewPager mVerticalViewPager;
	public boolean isCurrentLandscape = false;// 当前是否全屏
	/**
	 * When false, the progress loop neither updates views nor reschedules itself, so it stays
	 * stopped until a new update message is sent.
	 */
	public boolean isSeekBarEnable = true;// 用户是否可以拖动进度条
	/** 总时长 */
	public int totalSecond;
	/** 未购买的课程不可播放 */
	private boolean playable = true;
	/** 初始化后自动播放 */
	private boolean autoPlay = false;

	public void setPlayable(boolean playable) {
		this.playable = playable;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/**
	 * The path is normalized before initUI so that initProperty can hand it to the VideoView, and
	 * autoPlay is read only here, so setAutoPlay must be called before this.
	 */
	public void init(Activity context , String path, String thumbnail) {
		this.context = context;
		mThumbnailUrl = thumbnail;
		mWakeLock = ((PowerManager)context.getSystemService("power")).newWakeLock(0x2000001A, "Test");
		Uri uriPath = Uri.parse(path);
		if (uriPath != null) {
			String scheme = uriPath.getScheme();
			// For example, a string with an http scheme is kept whole, while a bare file path has
			// no scheme and only its path component is used.
			if (scheme != null) {
				mVideoSource = uriPath.toString();
			} else {
				mVideoSource = uriPath.getPath();
			}
		}
		initUI();
		if (autoPlay) {
			play();
		}
	}

	public boolean isPlay() {
		return isPlay;
	}

	/**
	 * initView must run first because the other three steps dereference the views it looks up;
	 * initVideoController also binds the seek bar and time labels that onPrepared and UIHandler
	 * use.
	 */
	private void initUI() {
		initView();
		initProperty();
		initListener();
		initVideoController();
	}

	private void initView() {

		mVideoContainer = (RelativeLayout) context.findViewById(R.id.video_container);
		mVideoView = (VideoView) context.findViewById(R.id.videoview);
		mThumbnail = (ImageView) context.findViewById(R.id.video_thumbnail_xcd);
		mVideoController = (VideoController) context.findViewById(R.id.video_controller);
		mVideoBigButton = (Button) context.findViewById(R.id.video_big_button);
		mPauseButton = (ImageView) mVideoController
				.findViewById(R.id.video_btn1_pause);
		mPlayButton = (ImageView) mVideoController
				.findViewById(R.id.video_btn1_play);

	}

	private void initProperty() {
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setVideoPath(mVideoSource);
		mThumbnail.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mThumbnailUrl, mThumbnail, ImageUtil.OPTION_NORMAL);
		mVideoBigButton.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		mThumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap on the thumbnail starts playback and marks the controller hidden;
				// while playing, taps toggle the controller instead.
				if (!isPlay) {
					play();
					mVideoController.isShow = false;
				} else {
					mVideoController.toggle();
				}
			}
		});
		mVideoBigButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
	}

	private void initVideoController() {
		mVideoController.setVideoBusiness(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The controller's first child is stretched to fill it; onLandscape later re-applies this
		// with vertical centering.
		View v = mVideoController.getChildAt(0);
		v.setLayoutParams(params);
		mVideoController.setBtn1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoController.resetTimer();
				if (isPlay) {
					// 暂停
					pause();
				} else {
					// 开始播放
					play();
				}
			}
		});
		mVideoController.setBtn2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoController.resetTimer();
				// Button 2 only requests the opposite orientation, hides the bottom console line
				// in landscape and swaps its icon; onLandscape and onPortrait do the resizing and
				// also write isCurrentLandscape.
				if (isCurrentLandscape) {
					MainActivity.console_line_bottom.setVisibility(View.VISIBLE);
					context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
					((ImageView)v.findViewById(R.id.video_btn2)).setImageResource(R.drawable.zuidahua_2x);
				} else {
					MainActivity.console_line_bottom.setVisibility(View.GONE);
					context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
					((ImageView)v.findViewById(R.id.video_btn2)).setImageResource(R.drawable.xiaohua_2x);
				}
				isCurrentLandscape = isCurrentLandscape ? false : true;
			}
		});
		// Seek bar values are milliseconds: onPrepared sets the max to the duration, and UIHandler
		// writes the current position.
		mProgress = (SeekBar) context.findViewById(R.id.media_progress);
		mProgress.setThumbOffset(DensityUtils.dp2px(context, 12));
		MySeekBarChangeListener seekBarChangeListener = new MySeekBarChangeListener();
		mProgress.setOnSeekBarChangeListener(seekBarChangeListener);
		mCurrPosition = (TextView) context.findViewById(R.id.video_playingtime);
		mDuration = (TextView) context.findViewById(R.id.video_totaltime);

	}

	/**
	 * Keeps the elapsed-time label in step with the thumb. It stops the periodic refresh during a
	 * drag so the refresh cannot pull the thumb back, then seeks and restarts the refresh on
	 * release.
	 */
	class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Fires for both user drags and programmatic setProgress calls, so the label follows
			// either.
			updateTextViewWithTimeFormat(mCurrPosition, progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mVideoController.showLong();
			mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mVideoController.show();
			int seekPos = seekBar.getProgress();
			// Progress is in milliseconds, which matches what VideoView.seekTo expects.
			mVideoView.seekTo(seekPos);
			mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		}
	};

	public void setParam1(VerticalViewPager v) {
		mVerticalViewPager = v;
	}

	/**
	 * Skips the purchase and network checks done in play(). The start itself is posted to a fresh
	 * main-looper handler, so the button, thumbnail and controller changes below are applied first
	 * and mVideoView.start runs on a later pass of the main loop.
	 */
	public void startPlay() {
		PlayHandler mPlayHandler = new PlayHandler(Looper.getMainLooper());
		// Wake locks are reference counted by default, so the isHeld check keeps repeated starts
		// from stacking acquisitions that a single release would not undo.
		if(mWakeLock!=null&&!mWakeLock.isHeld()){
			mWakeLock.acquire();
		}
		mPlayHandler.sendEmptyMessage(EVENT_PLAY);
		mPauseButton.setVisibility(View.VISIBLE);
		mPlayButton.setVisibility(View.INVISIBLE);
		mThumbnail.setImageResource(android.R.color.transparent);
		mVideoBigButton.setVisibility(View.INVISIBLE);
		mVideoController.hide();
		isPlay = true;
		// The first progress refresh comes after 500 ms; after that the loop repeats every 200 ms
		// while isPlay holds.
		mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
	}

	/**
	 * Checks run in order: not playable shows a purchase toast, no network shows a toast, Wi-Fi
	 * starts at once, and any other connection first asks for confirmation in a dialog whose OK
	 * button calls startPlay.
	 */
	public void play() {
		if (!playable) {
			ToastUtils.show(context, "购买后才能观看");
			return;
		}
		if(NetworkUtil.getInstance().isNetworkConnected(context)){
			if(NetworkUtil.getInstance().isWifiConnected(context)){
				LogUtils.e("msg", "WIFI可用");
				startPlay();
			}else{
				LogUtils.e("msg", "WIFI不可用");
				final MyDialog dialog = new MyDialog(context,"非WIFI条件下播放视频将产生高额流量费用，您确定要继续播放吗？");
				dialog.show();
				dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						startPlay();
					}
				});
			}
		}else{
			ToastUtils.show(context, "当前无网络，视频不能播放");
		}
	}

	public void pause() {
		if (mVideoView != null) {
			// Saved so that the next EVENT_PLAY, finding the status PAUSED, seeks back to this
			// position.
			mLastPos = mVideoView.getCurrentPosition();
			// release throws when the lock is not held, for example on a pause with no prior
			// startPlay, so the exception is caught and logged.
			try{
				mWakeLock.release();
			}catch(Exception e){
				e.printStackTrace();
			}
			mVideoView.pause();
			mPlayerStatus = PLAYER_STATUS.PAUSED;
			mPlayButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.INVISIBLE);
			mVideoBigButton.setVisibility(View.VISIBLE);
			mVideoController.show();
			isPlay = false;
		}
	}

	/**
	 * Unlike pause, this does not save mLastPos; with the status STOPPED, the next EVENT_PLAY
	 * clears any earlier saved position instead of seeking to it.
	 */
	public void stop() {
		if (mVideoView != null) {
			try{
			mWakeLock.release();
			}catch(Exception e){
				e.printStackTrace();
			}
			mVideoView.stopPlayback();
			mPlayerStatus = PLAYER_STATUS.STOPPED;
			mPlayButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.INVISIBLE);
			mVideoBigButton.setVisibility(View.VISIBLE);
			isPlay = false;
		}
	}

	private int mLastPos;

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.log("VideoBusiness.onPrepared()");
		// Skipped while PAUSED, so a prepare callback for a paused session leaves the duration,
		// the seek bar and the status as they are.
		if (mPlayerStatus != PLAYER_STATUS.PAUSED) {
			// The duration is in milliseconds; for example, 90000 shows as 01:30 and becomes the
			// seek bar max.
			totalSecond = mVideoView.getDuration();
			updateTextViewWithTimeFormat(mDuration, totalSecond);
			mProgress.setMax(totalSecond);
			mProgress.setProgress(0);
			mPlayerStatus = PLAYER_STATUS.PREPARED;
			mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		//播放完成，常显示控制栏
		mVideoController.showLong();
		mVideoBigButton.setVisibility(View.VISIBLE);
		mThumbnail.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mThumbnailUrl, mThumbnail, ImageUtil.OPTION_NORMAL);	
		// Back to IDLE with mLastPos zeroed, so the next play starts from the beginning and onStop
		// and onDestroy skip stopPlayback.
		mPlayerStatus = PLAYER_STATUS.IDLE;
		//视频播放完成后，移除刷新进度条消息
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		try{
			mWakeLock.release();
		}catch(Exception e){
			e.printStackTrace();
		}
		mProgress.setProgress(0);
		mLastPos = 0;
		isPlay = false;
		mPlayButton.setVisibility(View.VISIBLE);
		mPauseButton.setVisibility(View.INVISIBLE);
	}

	public void onPause() {
		LogUtils.log("VideoBusiness.onPause()");
		// Only a PREPARED player is paused here; in PREPARING or any other state the position is
		// not saved.
		if (mPlayerStatus == PLAYER_STATUS.PREPARED) {
			mLastPos = mVideoView.getCurrentPosition();
			try{
			mWakeLock.release();
			}catch(Exception e){
				e.printStackTrace();
			}
			mVideoView.pause();
			mPlayerStatus = PLAYER_STATUS.PAUSED;
		}
	}

	public void onStop() {
		// Stops playback only while the view is actually playing and the status is not IDLE; the
		// position is saved, but mPlayerStatus is left unchanged.
		if (mVideoView != null && mVideoView.isPlaying() && mPlayerStatus != PLAYER_STATUS.IDLE) {
			mLastPos = mVideoView.getCurrentPosition();
			try{
				mWakeLock.release();
				}catch(Exception e){
					e.printStackTrace();
				}
			mVideoView.stopPlayback();
		}
	}

	public void onDestroy() {
		// The lock is released before the status check, so it is dropped even when the player is
		// IDLE.
		try{
			mWakeLock.release();
			}catch(Exception e){
				e.printStackTrace();
			}
		if (mPlayerStatus != PLAYER_STATUS.IDLE) {
			mLastPos = mVideoView.getCurrentPosition();
			mVideoView.stopPlayback();
		}
	}

	/**
	 * Runs the queued start on the main looper; mLastPos is reused only when resuming from PAUSED
	 * and is discarded otherwise.
	 */
	class PlayHandler extends Handler {
		public PlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				if (mPlayerStatus == PLAYER_STATUS.PAUSED) {
					mVideoView.seekTo(mLastPos);
				} else if (mLastPos > 0) {
					mLastPos = 0;
				}
				mVideoView.start();
				// Status is set to PREPARING after start() while the view is not yet prepared, so
				// onPrepared can still move it to PREPARED; an already prepared view (duration
				// known) goes straight to PREPARED. Only PREPARED lets onPause save the position
				// and pause.
				mPlayerStatus = mVideoView.getDuration() > 0 ? PLAYER_STATUS.PREPARED : PLAYER_STATUS.PREPARING;
				break;
			}
		}
	}

	/** 当前时间 */
	public TextView mCurrPosition;
	/** 总时长 */
	public TextView mDuration;
	/** 进度条 */
	public SeekBar mProgress;

	/**
	 * Self-rescheduling refresh: each message shows the current position and, while isPlay holds,
	 * posts the next one 200 ms later. Removing the pending messages, as the seek drag and
	 * completion do, breaks the chain.
	 */
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新当前时间进度的控制消息
			case UI_EVENT_UPDATE_CURRPOSITION:
				if (isSeekBarEnable) {
					int currentPosition = mVideoView.getCurrentPosition();
					updateTextViewWithTimeFormat(mCurrPosition, currentPosition);
					// The seek bar moves only while the view reports playing, but the time label
					// is refreshed either way.
					if (mVideoView.isPlaying()) {
						mProgress.setProgress(currentPosition);
					}
					if (isPlay) {
						mUIHandler.sendEmptyMessageDelayed(
								UI_EVENT_UPDATE_CURRPOSITION, 200);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 横屏，设置视频大小为全屏。
	 */
	public void onLandscape() {
		// Paging on the vertical pager is turned off here and turned back on in onPortrait; a null
		// pager, when setParam1 was never called, is skipped.
		if (mVerticalViewPager != null) {
			mVerticalViewPager.setCanScorll(false);
		}
		// The fullscreen and no-limits flags let the window cover the whole screen; onPortrait
		// clears both.
		final WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		context.getWindow().setAttributes(attrs);
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		// The container fills its parent and is pinned on all four sides.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mVideoContainer.setLayoutParams(lp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View v = mVideoController.getChildAt(0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		v.setLayoutParams(params);
		isCurrentLandscape = true;
	}

	/**
	 *竖屏，设置视频大小为初始大小。
	 */
	public void onPortrait() {
		if (mVerticalViewPager != null) {
			mVerticalViewPager.setCanScorll(true);
		}
		final WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context.getWindow().setAttributes(attrs);
		context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		// The container height comes from Constant.videoHeight, which restores the portrait size.
		android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Constant.videoHeight);
		mVideoContainer.setLayoutParams(lp);
		isCurrentLandscape = false;
	}

	/**
	 * 设置播放时间的TextView显示格式。00:00:00
	 */
	public void updateTextViewWithTimeFormat(TextView view, int second) {
		// Input is in milliseconds despite the parameter name: 3725000 gives hh 1, mm 2, ss 5 and
		// prints 01:02:05, while 65000 has hh 0 and prints 01:05.
		int hh = second / 1000 / 3600;
		int mm = second / 1000 % 3600 / 60;
		int ss = second / 1000 % 60;
		String strTemp = null;
		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}
		view.setText(strTemp);
	}

}
