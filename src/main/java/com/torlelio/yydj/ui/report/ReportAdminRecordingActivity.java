/*
 * Screen on which a staff member records spoken readings for one report and submits them, beside a
 * list of the report's earlier recordings. onCreate sets up the views, fetches the report by the
 * "id" extra and renders its user details, tags and voice list in showReportInfo; tapping a list
 * item plays it and, when it ends, plays each later item in turn. Recording is driven by the
 * shared recording flag: a 200 ms timer thread and a volume thread both loop while it is true and
 * post codes to timerHandler and micHandler, which update the progress ring, seconds text and mic
 * image on the main thread. Sending chains three requests: fetch an upload token, upload the file
 * with Qiniu's UploadManager, then link the returned accessory id to the report and reload it.
 * Finishing the reading posts an EventReportList refresh and returns isFinish to the caller.
 */
package com.torlelio.yydj.ui.report;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventReportList;
import com.torlelio.yydj.info.RecordVoiceInfo;
import com.torlelio.yydj.info.ReportReviewAdminInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.ui.fenda.RecordResult;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.ui.fenda.VoiceRecorder;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CircleProgressBar;
import com.torlelio.yydj.view.flowlayout.FlowLayout;
import com.torlelio.yydj.view.flowlayout.TagAdapter;
import com.torlelio.yydj.view.flowlayout.TagFlowLayout;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养师报告解读录音界面
 */
public class ReportAdminRecordingActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    TextView titleText;
    LinearLayout rootLayout;    // 根布局
    public ListView listView;
    ScrollView scrollView;

    /**
     * Logged-in user id read through SpUtils; 0 means not logged in, which onClick checks before
     * handling any click. Sent as the auser parameter when ending the reading.
     */
    long uid;
    private String reportId;
    /**
     * Last parsed report; the views read only body.get(0), the single report entry.
     */
    ReportReviewAdminInfo reportInfo;

    /**
     * Mic frame resources; startVolumeMonitor turns the volume into an index of this array, so its
     * length sets how many levels there are.
     */
    protected int[] micImageIds;
    ImageView micImage;

    private TextView tipText;
    private TextView timeText;
    private TextView unitText;
    private RelativeLayout tryListenLayout;
    private RelativeLayout restartLayout;
    private RelativeLayout sendLayout;
    private LinearLayout secondsLayout;
    private RelativeLayout voiceLayout;
    private Button startButton;
    private TextView tryListenText;
    private TextView stateText;

    ImageView avatarView;
    TextView nameText;
    TextView idText;
    TextView statusText;
    TagFlowLayout tagLayout;
    ImageView sexView;

    /**
     * Index into videoList of the row now playing, or -1 when none; the row click handler compares
     * against it to decide between stop, switch and start.
     */
    int playingPosition = -1;

    private static final String reportTitle = "营养师报告解读录音";
    LoadingDialog loadingDialog;

    /**
     * Used by playVoice to refuse list playback while offline.
     */
    private NetworkUtil networkHelper;
    /**
     * Status extra from the caller; only logged here, since the shown state comes from the fetched
     * report.
     */
    private int status;
    /**
     * Row position in the calling screen, passed back in the refresh event so that row can be
     * updated; -1 when the extra is absent.
     */
    private int position = -1;// 当前item的position
    /**
     * Attachment id from the upload callback, handed on to submitVoice.
     */
    private int accessoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_admin_recording);
        // Views and the loading dialog must exist before loadReportInfo shows the dialog and its
        // callback fills the views; listeners are bound last.
        initViews();
        loadReportInfo();   // 加载
        bindListeners();    // 绑定监听器
    }

    private void initViews() {
        loadingDialog = LoadingDialog.getLoading(this);
        // The report id is appended to the fetch URL and sent with both the finish and submit
        // requests.
        reportId = getIntent().getStringExtra("id");
        uid = SpUtils.getLong("uid", 0, App.getContext());
        status = getIntent().getIntExtra("status", 0);// 状态
        position = getIntent().getIntExtra("position", -1);
        LogUtils.debug("status状态 ", status + "");
        LogUtils.debug("status刷哪个 ", position + "");

        micImageIds = new int[]{
                R.drawable.voice_im1,
                R.drawable.voice_im2,
                R.drawable.voice_im3,
                R.drawable.voice_im4,
                R.drawable.voice_im5,
                R.drawable.voice_im6
        };
        // 下面是录音界面的id
        networkHelper = NetworkUtil.getInstance();

        micImage = (ImageView) findView(R.id.mic_image);
        progressBar = (CircleProgressBar) findView(R.id.cpb);//圆形的进度条
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("解读报告");
        rootLayout = (LinearLayout) findView(R.id.ll_root);

        stateText = (TextView) findView(R.id.tv_yuying_huida);

        tipText = (TextView) findView(R.id.tv_luzhi_time);//点击开始语音录制
        timeText = (TextView) findView(R.id.tv_huida_time);
        unitText = (TextView) findView(R.id.tv_seconds);
        tryListenLayout = (RelativeLayout) findView(R.id.rl_try_listener);//试听
        restartLayout = (RelativeLayout) findView(R.id.rl_restart_lu);//重录
        sendLayout = (RelativeLayout) findView(R.id.rl_send_voice);//发送
        startButton = (Button) findView(R.id.bt_start_luyin);
        tryListenText = (TextView) findView(R.id.tv_shiting);
        secondsLayout = (LinearLayout) findView(R.id.ll_seconds);//秒

        voiceLayout = (RelativeLayout) findView(R.id.rl_voice);

        scrollView = (ScrollView) findView(R.id.scroll_view);
        // Hidden until showReportInfo has built the list, so a half-filled screen isn't shown
        // while the report loads.
        scrollView.setVisibility(View.GONE);

        // 选择缓存目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // The external cache is chosen when external media is mounted or is built in;
            // otherwise the app's internal cache directory holds the recordings.
            cacheDir = getExternalCacheDir().getAbsolutePath();
        } else {
            cacheDir = getCacheDir().getAbsolutePath();
        }

        // The recorder writes into the chosen directory; its getFilePath later gives the file that
        // preview, upload and the saved entries use.
        recorder = VoiceRecorder.getInstance(cacheDir);//初始化录音
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen-dim wake lock is released in onPause and onDestroy; with reference counting
        // turned off below, one release undoes any number of acquires.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My lock");
        // 取消引用计数
        wakeLock.setReferenceCounted(false);
        avatarView = (ImageView) findView(R.id.im_u_touxiang);
        nameText = (TextView) findView(R.id.tv_user_name);
        idText = (TextView) findView(R.id.tv_user_id);
        statusText = (TextView) findView(R.id.tv_status);
        // The finish-reading button; showReportInfo and endReading switch whether it is clickable
        // and its colour.
        statusText.setVisibility(View.VISIBLE);
        tagLayout = (TagFlowLayout) findView(R.id.fl_my_label);
        sexView = (ImageView) findView(R.id.im_u_sex);
    }

    /**
     * Sizes a voice bubble by its duration: width is 148 dp plus time × 0.5/0.6 dp, height 36 dp,
     * with 12 dp top and bottom margins. A 30 s clip adds 25 dp for 173 dp in all, each part
     * converted to pixels separately.
     */
    private void setBarWidth(View lineView, float time) {
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(App.getContext(), 148), DensityUtils.dp2px(App.getContext(), 36));
        linearParams.setLayoutDirection(15);
        // 背景宽度随语音时长变化
        int backWidth = DensityUtils.dp2px(App.getContext(), time * (0.5f / 0.6f)) + linearParams.width;
        linearParams.setMargins(0, DensityUtils.dp2px(App.getContext(), 12), 0, DensityUtils.dp2px(App.getContext(), 12));
        linearParams.width = backWidth;
        lineView.setLayoutParams(linearParams);
    }

    /**
     * 语音列表数据
     */
    List<ReportReviewAdminInfo.VideoListBean> videoList = new ArrayList<>();
    /**
     * Kept parallel to videoList: urlList holds each row's url for the refresh event and
     * voiceImageViews each row's speaker icon, both at the row's index.
     */
    ArrayList<String> urlList = new ArrayList<>();
    ArrayList<ImageView> voiceImageViews = new ArrayList<>();

    /**
     * Renders the first body entry only; calling it again, as after a submit, clears and rebuilds
     * the voice rows so the indexes of videoList, urlList and voiceImageViews stay aligned.
     */
    private void showReportInfo(ReportReviewAdminInfo reportInfo) {
        // status 30 表示已结束解读，隐藏录音栏并禁用完成按钮
        if (reportInfo.body.get(0).status == 30) {
            voiceLayout.setVisibility(View.GONE);
            statusText.setClickable(false);
            statusText.setTextColor(getResources().getColor(R.color.e7));
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            statusText.setClickable(true);
            statusText.setTextColor(getResources().getColor(R.color.main_color));

        }
        ImageLoader.load(avatarView, reportInfo.body.get(0).userImg);
        nameText.setText(reportInfo.body.get(0).trueName);
        if (reportInfo.body.get(0).sex == 1) {//性别
            sexView.setImageResource(R.drawable.report_sex_1);
        } else {
            sexView.setImageResource(R.drawable.report_sex_0);
        }
        idText.setText("健康ID：" + reportInfo.body.get(0).tjCode);
        // Each metric's name becomes one tag chip in the flow layout.
        List<ReportReviewAdminInfo.UserMeteBean> userMete = reportInfo.body.get(0).userMete;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < userMete.size(); i++) {
            String name = userMete.get(i).name;
            list.add(name);
        }

        tagLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportAdminRecordingActivity.this, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }

        });


        // videoList is refilled from the response so later clicks and auto-advance read the same
        // list the rows were built from.
        videoList.clear();

        videoList.addAll(reportInfo.body.get(0).videoList);

        voiceImageViews.clear();
        urlList.clear();
        // Old rows are removed first; without this a reload would duplicate every item.
        rootLayout.removeAllViews();

        for (int i = 0; i < videoList.size(); i++) {
            final String url = videoList.get(i).url;
            urlList.add(url);
            View view = View.inflate(App.getContext(), R.layout.item_report_admin_recording, null);
            ImageView voiceImageView = (ImageView) view.findViewById(R.id.iv_voice);
            View viewBj = view.findViewById(R.id.view_bj);
            View line1 = view.findViewById(R.id.line_1);
            View line2 = view.findViewById(R.id.line_2);
            // line1 and line2 are connector lines above and below each row; the first row hides
            // its upper line and the last its lower one, so a single row shows neither.
            if (i == 0) {
                line1.setVisibility(View.INVISIBLE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }
            if (i == reportInfo.body.get(0).videoList.size() - 1) {
                line2.setVisibility(View.INVISIBLE);
            } else {
                line2.setVisibility(View.VISIBLE);
            }

            // Bubble width follows the item's duration through setBarWidth.
            setBarWidth(viewBj, Float.valueOf(videoList.get(i).time));
            final FrameLayout llKuang = (FrameLayout) view.findViewById(R.id.ll_voice_kuang);
            voiceImageViews.add(voiceImageView);
            // Fixed copy of the loop index for the click listener to capture.
            final int index = i;
            // 播放语音文件
            llKuang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("点击第几个", index + "");
                    // Three cases: tapping the playing row stops it; tapping another row while one
                    // plays resets the old icon and stops the audio before playing the new one;
                    // with nothing playing it plays at once. Example: playingPosition 1, tap row 3
                    // gives row 1's icon reset, player stopped, playVoice(url, 3).
                    if (index == playingPosition) {
                        LogUtils.debug("msg1", "如果点击的条目正播放,停止播放当前");
                        stopVoiceAnimation(voiceImageViews.get(index));
                        AudioPlayer.stop(); // 正在播放，释放资源
                        playingPosition = -1;
                    } else {
                        if (playingPosition != -1) {
                            LogUtils.debug("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
                            stopVoiceAnimation(voiceImageViews.get(playingPosition));
                            playingPosition = -1;
                            AudioPlayer.stop();
                            playVoice(url, index);
                        } else {
                            LogUtils.debug("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
                            playVoice(url, index);
                        }
                    }
                }
            });
            rootLayout.addView(view);
        }

        // Shown only once the rows exist.
        scrollView.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        // 下面是录音界面的点击事件
        startButton.setOnClickListener(this);
        // Tapping the ring is how an active recording is stopped.
        progressBar.setOnClickListener(this);
        tryListenLayout.setOnClickListener(this);
        restartLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // 完成解读 点击
        statusText.setOnClickListener(this);

    }

    /**
     * Applies one visibility to each given view; with no views it does nothing.
     */
    public void setViewsVisibility(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            v.setVisibility(visibility);
        }
    }

    /**
     * 滑动动画
     */
    public void animateSlide(View view, int value, String direction) {
        // Moves the view from its laid-out spot by value pixels along X when direction is "x", and
        // along Y for any other string.
        ObjectAnimator translationX;
        if (direction.equals("x")) {
            translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, value);
        } else {
            translationX = ObjectAnimator.ofFloat(view, "translationY", 0f, value);
        }

        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(500); //设置动画时间
        animatorSet.setInterpolator(new AccelerateInterpolator());//加速
        // 缩放
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        // The two play/with calls make translation, scaleX and scaleY start together, so the view
        // grows from nothing while it slides, over 500 ms and speeding up.
        animatorSet.play(translationX).with(scaleX);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 获取滑动偏移量
     */
    public int getSlideOffset() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Half the screen width less 52 dp: on a 1080 px wide screen at density 3 that is 540 −
        // 156 = 384 px. The preview button slides left and the re-record button right by this
        // amount.
        return windowManager.getDefaultDisplay().getWidth() / 2
                - DensityUtils.dp2px(this, 52);
    }

    /** ------------以下是录音功能需要的点击事件切逻辑、计时任务、监听录音线程等方法---------- */
    /**
     * -------------------------------------------------------------------------------------
     * 用变量记录状态：
     * 1.是否录音，2.是否播放，3.录音计时，4.播放计时
     * -------------------------------------------------------------------------------------
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * The ring serves both recording, on a 60-unit scale, and preview, scaled to the recorded
     * seconds.
     */
    CircleProgressBar progressBar;

    private String cacheDir;
    private VoiceRecorder recorder;

    /**
     * 录音计时（每200毫秒加一）
     */
    private int recordTicks = 0;
    /**
     * 录音进度
     */
    private float recordProgress = 0.0f;
    /**
     * 播放的进度条
     */
    private float playProgress = 0.0f;

    /**
     * Preview ticks, one per 200 ms, compared with recordTicks to decide when preview ends.
     */
    private int playTicks;
    /**
     * Preview progress thread; every stop path sets it back to null so the next preview builds a
     * new Thread, since a Thread can be started only once.
     */
    private Thread playThread;
    /**
     * Loop flag for the recording timer and the volume thread; setting it false ends both loops at
     * their next check.
     */
    private boolean recording = false;
    /**
     * Loop flag for PlaybackProgressTask.
     */
    private boolean playing = false;

    /**
     * Both stop paths append the finished take here with its seconds and file path.
     */
    private List<RecordVoiceInfo> recordedList = new ArrayList<>();
    /**
     * Set only when the 60 s limit stops recording, with one second less than the counted time.
     */
    private RecordResult currentVoice;

    /**
     * Assigned in startRecording; null-checked in onClick and onPause because focus may never have
     * been requested.
     */
    private AudioManager audioManager;

    /**
     * --------------------------------------------------------
     * 1.录音功能需要的点击事件切逻辑，点击开始录音、试听、重录、发送
     * --------------------------------------------------------
     */
    @Override
    public void onClick(View v) {
        // Every click handled here, back included, is refused with a toast while no user id is
        // stored.
        if (SpUtils.getLong("uid", 0, this) == 0) {
            ToastUtils.show(this, "您还没有登录");
        } else {

            switch (v.getId()) {
                // Back closes the screen and gives up any audio focus taken for recording.
                case R.id.im_fanhui:
                    finish();
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(audioFocusListener);
                    }
                    break;
                case R.id.rl_try_listener:
                    toggleTryListen();
                    break;
                // Recording starts only from the Acp grant callback; a denial is just logged and
                // the screen stays idle.
                case R.id.bt_start_luyin:
                    // 请求录音权限
                    Acp.getInstance(ReportAdminRecordingActivity.this)
                            .request(
                                    new AcpOptions.Builder().setPermissions(
                                            new String[]{"android.permission.RECORD_AUDIO"})
                                            .build(),
                                    new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            startRecording();
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {
                                            LogUtils.debug("msg", "设备权限没拿到");
                                        }
                                    });
                    break;
                case R.id.cpb:
                    // The state label doubles as the recording state: only the text "录音中", set in
                    // startRecording, lets a ring tap stop recording.
                    if (stateText.getText().toString().equals("录音中")) {//录音中点击则停止录音
                        stopRecording();
                    }
                    break;
                case R.id.rl_restart_lu:
                    showRerecordDialog();
                    break;
                case R.id.rl_send_voice:
                    submitRecording();//发送
                    break;
                case R.id.tv_status://完成解读
                    endReading();
                    break;

            }
        }

    }

    /**
     * 完成解读
     */
    private void endReading() {
        // Asks the server to close the reading for this report and user. On status "1" it locks
        // the UI the same way status 30 does in showReportInfo, posts a refresh with that status,
        // the row position and the current urls, and returns isFinish before closing; other
        // statuses show the server's message.
        loadingDialog.show();
        final Map<String, Object> params = new HashMap<>();
        params.put("auser", uid);
        params.put("id", reportId);
        HttpUtils.request(this, "https://service.example/json/endLibSheet.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("完成解读result", result);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    if (simpleInfo.status.equals("1")) {
                        ToastUtils.show(App.getContext(), "完成解读");
                        // 隐藏语音提交栏
                        voiceLayout.setVisibility(View.GONE);
                        statusText.setClickable(false);
                        statusText.setTextColor(getResources().getColor(R.color.e7));
                        // 30 matches the finished status that showReportInfo checks.
                        int status = 30;
                        EventBus.getDefault().post(new EventReportList("Refresh", status, position, urlList));
                        // Reuses the starting intent, so the caller gets its own extras back plus
                        // isFinish.
                        Intent intent = getIntent();
                        intent.putExtra("isFinish", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show(App.getContext(), simpleInfo.msg);
                    }
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 开始录音
     */
    private void startRecording() {//开始录音
        // Starting needs this permission check to pass and transient audio focus to be granted; if
        // focus is refused nothing starts and the start button stays. The 60-unit scale matches
        // recordProgress, which grows 0.2 per 200 ms tick, one unit per second.
        if (!hasRecordPermission(this)) {
            ToastUtils.show(this, "请先检查录音权限");
        } else {
            // 初始化进度条
            progressBar.setMaxProgressWidth(0);
            progressBar.setFirstProgressWidth(2f);//第一条进度条的宽度大小
            progressBar.setMaxProgress(60);
            progressBar.setCanDisplayDot(false);
            progressBar.setFirstProgressColor(Color.parseColor("#ffffff"));

            this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
            LogUtils.debug("系统音量级别", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + "");
            // The music stream is raised to its maximum volume each time recording begins.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
            int result = audioManager.requestAudioFocus(audioFocusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            LogUtils.debug("result ===", result + "包名  ===" + getPackageName());
            // Only with focus do the recorder start, the flag turn true and the timer thread
            // launch; after a refusal startVolumeMonitor below finds recording false and does
            // nothing.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, getPackageName()));
                recorder.start();

                // Must be true before the timer thread starts, or its while loop exits at once.
                recording = true;

                new Thread(recordTimerTask).start();  //开始录音
                stateText.setText("录音中");
                startButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                secondsLayout.setVisibility(View.VISIBLE);
            }

            startVolumeMonitor(); // 音量监控
        }
    }

    public boolean hasRecordPermission(Context context) {
        PackageManager pm = getPackageManager();
        int permission = pm.checkPermission(Manifest.permission.RECORD_AUDIO,
                context.getPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {//停止录音
        // Manual stop from the ring tap: hide the mic, release focus, show 录音完成 and the three
        // action buttons, then clear the flag so the timer and volume threads end, and stop the
        // recorder.
        hideMic();//隐藏麦克风
        audioManager.abandonAudioFocus(audioFocusListener);

        stateText.setText("录音完成");
        tipText.setVisibility(View.GONE);
        //播放、重录、发送显示
        setViewsVisibility(View.VISIBLE, restartLayout, tryListenLayout, sendLayout);

        recording = false;
        recorder.stop();//停止录音
        // 滑动动画
        animateSlide(tryListenLayout, -getSlideOffset(), "x");// 移动到左边 模拟一个滑动的动画
        // Preview slides left by getSlideOffset, re-record right by the same, and send down 116
        // dp, each growing from zero size.
        animateSlide(restartLayout, getSlideOffset(), "x");//向中间移动
        animateSlide(sendLayout, DensityUtils.dp2px(this, 116), "y");

        // 保存到已录音
        RecordVoiceInfo voice = new RecordVoiceInfo();
        // Ticks to whole seconds, rounded down: 62 ticks give 12 s.
        voice.setTime(recordTicks / 5);
        voice.setPath(recorder.getFilePath());
        recordedList.add(voice);
        LogUtils.debug("路由文件路径", recorder.getFilePath());
    }

    /**
     * 录音计时任务线程 每200毫秒
     */
    /**
     * 循环任务和控件更新
     */
    public Runnable recordTimerTask = new Runnable() {
        @Override
        public void run() {
            // Runs until recording goes false, whether from a ring tap, the 60 s limit or
            // onDestroy.
            while (recording) {
                try {
                    synchronized (this) {
                        // Each pass sleeps 200 ms, so five passes make a second and recordProgress
                        // counts seconds in 0.2 steps.
                        Thread.sleep(200);
                        recordProgress += 0.2;//更新进度条
                        // While the seconds stay at 60 or less the handler gets message 0 to
                        // refresh the display; from tick 305, which is 61 s, it gets message 1,
                        // which stops recording. Tick 300 gives 60 and message 0.
                        recordTicks++;
                        // 录音的计时限制不能超过60秒
                        if ((recordTicks / 5) <= 60) {
                            // 发送消息
                            timerHandler.sendEmptyMessage(0);
                        } else {
                            // 发送消息
                            timerHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    // An interrupted sleep is printed and the loop carries on while the flag
                    // holds.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * 任务完成后更新界面
     */
    private Handler timerHandler = new Handler() {// 录音时间走
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, where the handler was made, so worker threads only post
            // codes: 0 recording tick, 1 time limit, 3 preview tick, 4 preview end.
            switch (msg.what) {
                case 0: // 录音
                    tipText.setText("再次点击停止录制\n");
                    progressBar.setFirstProgress(recordProgress);
                    // The seconds text changes only on whole-second ticks: ticks 5, 10, 15 show 1,
                    // 2, 3.
                    if (recordTicks % 5 == 0) {
                        timeText.setText(recordTicks / 5 + "");
                        unitText.setText("S");
                    }
                    break;
                case 1:
                    // 录音达到60秒上限，自动停止
                    recording = false;
                    // Same steps as stopRecording plus currentVoice; at tick 305 the saved entry
                    // gets 61 s and currentVoice 60 s.
                    recorder.stop();//停止录音
                    stateText.setText("录音完成");
                    // 释放音频焦点
                    audioManager.abandonAudioFocus(audioFocusListener);

                    setViewsVisibility(View.VISIBLE, tryListenLayout, restartLayout,
                            sendLayout);//控制这几个按钮消失还是存在的方法
                    tipText.setVisibility(View.GONE);//隐藏提示文字
                    currentVoice = new RecordResult(recordTicks / 5 - 1, recorder.getFilePath());//初始化语音
                    LogUtils.debug("mTime ===", (recordTicks / 5) + "");
                    // 滑动动作
                    animateSlide(tryListenLayout, -getSlideOffset(), "x");// 移动到左边 模拟一个滑动的动画
                    animateSlide(restartLayout, getSlideOffset(), "x");//向中间移动
                    animateSlide(sendLayout, DensityUtils.dp2px(ReportAdminRecordingActivity.this, 116), "y");
                    // 保存到已录音
                    RecordVoiceInfo voice = new RecordVoiceInfo();
                    voice.setTime(recordTicks / 5);
                    voice.setPath(recorder.getFilePath());
                    recordedList.add(voice);
                    hideMic();//隐藏麦克风
                    break;
                case 3:
                    progressBar.setFirstProgress(playProgress);
                    // Preview seconds change on whole-second ticks and the display never goes past
                    // 60.
                    if (playTicks % 5 == 0) {
                        if ((playTicks / 5) > 60) {
                            timeText.setText("60");
                        } else {
                            timeText.setText(playTicks / 5 + "");
                        }
                        unitText.setText("S");
                    }
                    break;
                // Message 4 comes once playTicks passes recordTicks, so preview ends by elapsed
                // time rather than through the player's completion listener, which is empty.
                case 4: // 播放结束
                    tryListenText.setText("试听");
                    playing = false;
                    // Clearing the reference lets the next preview build a fresh thread.
                    if (playThread != null) {
                        playThread.interrupt();
                        playThread = null;
                    }
                    break;
            }
        }
    };
    /**
     * 重录确定Dialog
     */
    private void showRerecordDialog() {
        // Only the confirm button resets; cancel keeps the current take.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, "你确定要重录吗？");
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRecording();
                dialog.dismiss();
            }
        });
    }

    /**
     * 重录重置录音状态
     */
    private void resetRecording() {
        // Discards the current take in the recorder, then returns the panel to the idle layout.
        recorder.cancel();//录音重置

        stateText.setText("语音回答");
        tipText.setText("点击开始语音录制\n最多可录制60s");
        tryListenText.setText("试听");
        progressBar.setFirstProgress(0);

        timeText.setText("");
        unitText.setText("");

        // Zeroing the ticks restarts the seconds count and the preview length for the next take.
        recordTicks = 0;
        // 显示点击开始语音录制的布局
        setViewsVisibility(View.VISIBLE, tipText, startButton);

        // 隐藏进度条和操作按钮
        setViewsVisibility(View.GONE, progressBar, restartLayout, sendLayout, tryListenLayout, secondsLayout);

        timeText.setText("");
        unitText.setText("");
        progressBar.setFirstProgress(0);

        // A running preview is stopped so its thread no longer posts progress to the reset ring.
        if (playThread != null) {
            playing = false;
            playThread.interrupt();
            playThread = null;
        }
        recordProgress = 0.0f;
        playProgress = 0.0f;

        // Shows mic levels only when recording is true at this point.
        startVolumeMonitor();//开始音量监控
    }

    /**
     * 返回上一页并带回结果
     */
    private void backWithResult() {
        // Returns isBack in a fresh intent and closes the screen.
        Intent intent = new Intent();
        intent.putExtra("isBack", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * ----------------------------------------------------------------
     * 2.播放录音的
     * -----------------------------------------------------------------
     */
    /**
     * 切换试听录音播放状态
     */
    private void toggleTryListen() {
        progressBar.setMaxProgressWidth(0);
        progressBar.setFirstProgressWidth(2f);
        LogUtils.debug("mTime == ", recordTicks + "");
        // Preview scales the ring to the recorded whole seconds: 50 ticks give a maximum of 10.
        progressBar.setMaxProgress(recordTicks / 5);
        progressBar.setCanDisplayDot(false);
        progressBar.setFirstProgressColor(Color.parseColor("#ffffff"));
        // The button label holds the preview state: "停止" means a preview is running and "试听" means
        // idle; any other text does nothing.
        String tryListeningText = tryListenText.getText().toString();
        if (tryListeningText.equals("停止")) {
            // Stopping restores the ring and seconds to the recorded values, then halts the audio
            // and the progress thread.
            progressBar.setFirstProgress(recordProgress);// 重置为录音进度条
            timeText.setText(recordTicks / 5 + "");// 显示录音时间
            unitText.setText("S");

            AudioPlayer.stop();
            tryListenText.setText("试听");
            playing = false;
            if (playThread != null) {
                playThread.interrupt();
                playThread = null;
            }
        } else if (tryListeningText.equals("试听")) {
            String recordPath = recorder.getFilePath();

            // An empty path means nothing has been recorded yet.
            if (TextUtils.isEmpty(recordPath)) {
                ToastUtils.show(this, "尚未录音,请录音");
            } else {
                playProgress = 0;
                playTicks = 0;
                progressBar.setFirstProgress(playProgress);// 进度条
                timeText.setText("");
                unitText.setText("");

                // playing must be true before the thread starts, or PlaybackProgressTask ends at
                // once.
                playing = true;
                tryListenText.setText("停止");

                //播放录音
                if (recorder.getFilePath() == null || TextUtils.isEmpty(recordPath))
                    return;
                // The completion listener is empty; timerHandler's message 4 ends the preview
                // instead.
                AudioPlayer.play(recordPath, new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }

                });
                if (playThread == null) {
                    playThread = new Thread(new PlaybackProgressTask());
                }
                playThread.start();
            }
        }
    }

    /**
     * Preview clock: every 200 ms it adds 0.2 to playProgress and one tick, posting 3 while
     * playTicks ≤ recordTicks and 4 after. For a 50-tick take, ticks 1–50 post 3 and tick 51,
     * about 10.2 s in, posts 4, after which case 4 ends the loop.
     */
    public class PlaybackProgressTask implements Runnable {
        @Override
        public void run() {
            while (playing) {
                try {
                    Thread.sleep(200);
                    playProgress += 0.2;//进度条
                    playTicks = playTicks + 1;
                    if (playTicks <= recordTicks) {
                        timerHandler.sendEmptyMessage(3);
                    } else {
                        timerHandler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 页面暂停时释放唤醒锁、停止播放并释放音频焦点
     */
    @Override
    public void onPause() {
        // Leaving the screen stops list or preview audio and gives up audio focus if it was
        // requested.
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
        AudioPlayer.stop();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    protected void onDestroy() {
        // A recording still running is stopped and its flag cleared so the timer and volume
        // threads exit.
        if (recording) {
            recording = false;
            recorder.stop();
        }
        // Set to null after release so the check is skipped on any later call.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    /**
     * ----------------------------------------------------------------
     * 3.上传录音的
     * -----------------------------------------------------------------
     */
    /**
     * 提交录音文件
     */
    private void submitRecording() {
        // The loading dialog stays up across the token request and the upload; the error branches
        // below and the hand-off to submitVoice dismiss it.
        loadingDialog.show();
        // Uses the recorder's current file, the same one preview plays.
        final File file = new File(recorder.getFilePath());
        LogUtils.debug("file name ===", file.getName());

        // The size is read only for the log.
        try {
            LogUtils.debug("文件大小 ====", new FileInputStream(file).available() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 上传音频url1 请求七牛token
        uploadVoiceFile(file);
    }

    /**
     * 请求七牛token 上传音频
     *
     * @param file
     */
    public void uploadVoiceFile(final File file) {
        LogUtils.debug("上传的音频文件的名字 ===", file.getName() + "");
        // First step of sending: asks the server for an upload key and token for an mp3 file.
        Map<String, Object> params = new HashMap<>();
        params.put("buffix", "mp3");//文件格式
        params.put("func", "mp3");
        final String url = "https://service.example/json/getAppVideoUpToken.htm";
        Log.e("传音频文件前url", url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onError(Exception ex, String error) {
                LogUtils.debug("传音频文件error", ex + "");
                ToastUtils.show(ReportAdminRecordingActivity.this, error);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Log.e("传音频文件前result", result);
                // 将文本json解析成对象
                UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo != null) {
                    // A status other than "1" or an empty body shows the server's message and ends
                    // the chain; otherwise the first body entry supplies the key and token.
                    if (!"1".equals(uploadTokenInfo.status) || uploadTokenInfo.body == null || uploadTokenInfo.body.size() <= 0) {
                        ToastUtils.show(ReportAdminRecordingActivity.this, uploadTokenInfo.msg);
                        loadingDialog.dismiss();
                        return;
                    }
                    Log.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    // 上传到七牛url2
                    uploadToQiniu(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token);
                    return;
                } else {
                    // A parse failure ends the chain with only the dialog closed.
                    Log.e(" Json解释失败", "传音频文件前Json");
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /***
     * 上传给七牛
     *
     * @param accessory 文件
     * @param key       七牛上的文件名
     * @param upToken   七牛token
     */
    public void uploadToQiniu(File accessory, String key, String upToken) {
        // Keys starting with "x:" are custom variables Qiniu passes on to the upload callback.
        // x:uid holds "uid,seconds" with seconds capped at 60: uid 42 with 153 ticks gives
        // "42,30", with 320 ticks "42,60". x:path holds the server-given key.
        Map<String, String> params = new HashMap<>();
        if ((recordTicks / 5) < 60) {
            params.put("x:uid", uid + "," + recordTicks / 5);
        } else {
            params.put("x:uid", uid + "," + 60);
        }
        params.put("x:path", key);//服务器返回的data里面的key

        Log.e("uid", uid + "");
        Log.e("path", key);
        Log.e("time", recordTicks / 5 + "");

        // Only the custom params are set; the other options are left at the library defaults.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
        UploadManager uploadManager = new UploadManager();

        uploadManager.put(accessory, key, upToken, new UpCompletionHandler() {//上传
            @Override
            public void complete(String key, ResponseInfo qiniu, JSONObject response) {//文件名、返回的信息、服务器回调的json
                Log.e("key=", key);
                Log.e("qiniu=", qiniu.toString());
                Log.e("response=", String.valueOf(response));
                // No JSON reply from the callback ends the chain with the dialog closed.
                if (response == null) {
                    loadingDialog.dismiss();
                    return;
                }
                try {
                    // The callback reply's accessoryId identifies the uploaded file for
                    // submitVoice.
                    accessoryId = response.getInt("accessoryId");

                    Log.e("videoId = ", accessoryId + "");

                    // 上传语音url3
                    submitVoice(accessoryId);
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, uploadOptions);
    }

    /**
     * Only a lasting loss reacts, by abandoning focus; gain and short losses are ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // 长时间失去焦点，释放音频焦点
                    audioManager.abandonAudioFocus(audioFocusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    /**
     * Last step: links the uploaded attachment to this report for the stored user. On status "1"
     * it reloads the report, so the new item appears in the list, and returns the recording panel
     * to idle; any other result leaves the panel unchanged.
     */
    private void submitVoice(int accessoryId) {//上传语音
        // The user id is read again from storage here rather than taken from the uid field.
        long userId = SpUtils.getLong("uid", 0, ReportAdminRecordingActivity.this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", reportId);
        params.put("aUser", userId);
        params.put("video", accessoryId);//上传后的附件id


        final String url2 = "https://service.example/json/jdLibSheet.htm";
        LogUtils.debug("url2 上传语音url= ", url2);

        HttpUtils.request(this, url2, params, new HttpUtils.HttpCallback() {
            @Override
            public void onError(Exception ex, String error) {
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("上传语音result", result);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    if (simpleInfo.status.equals("1")) {
                        ToastUtils.show(App.getContext(), "发送成功");
                        loadReportInfo();//提交刷新一下
                        resetRecording();// 清除现在录音界面
                    }
                } else {
                    LogUtils.debug("上传语音result", "Json解析失败");
                }
            }
        });
    }

    /**
     * 音量更新线程
     */
    private void startVolumeMonitor() {
        // Polls only while recording; if the flag is false on entry no thread starts.
        if (recording) {
            micImage.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        while (recording) {
                            Message msg = new Message();

                            LogUtils.debug("相对音量==", recorder.getVolume() + "");
                            LogUtils.debug("最大音量==", recorder.getMaxVolume() + "");
                            int volume = recorder.getVolume();
                            int maxVolume = recorder.getMaxVolume();
                            if (volume <= 0) {
                                volume = 0;
                            }
                            // Volume is split into equal bands of maxVolume / 6 with integer
                            // division. With maxVolume 600 the band is 100: volume 350 gives level
                            // 3, volume 600 gives 6, clamped below to 5, and negative volume gives
                            // 0.
                            int level = volume / (maxVolume / micImageIds.length);
                            LogUtils.debug("音量等级==", level + "");

                            if (level >= micImageIds.length) {
                                level = micImageIds.length - 1;
                            }
                            LogUtils.debug("实际等级==", level + "");
                            msg.what = level;
                            micHandler.sendMessage(msg);
                            // Ten level updates a second.
                            SystemClock.sleep(100);
                        }
                    } catch (Exception e) {
                        LogUtils.debug("voice", e.toString());
                    }
                }
            }).start();
        }
    }

    protected Handler micHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what carries the level, so it indexes the frame array directly.
            micImage.setImageResource(micImageIds[msg.what]);
        }
    };

    private void hideMic() {//隐藏麦克风
        micImage.setVisibility(View.GONE);
    }


    /**
     * Fetches the report by id and renders it; when parsing fails the previous views stay as they
     * are.
     */
    private void loadReportInfo() {
        loadingDialog.show();
        // 营养师报告录音解读 url
        final String url = "https://service.example/json/libSheet.htm?id=" + reportId;
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("营养师报告解读录音", result);
                // The field keeps the last parsed response.
                reportInfo = JsonUtils.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (reportInfo != null) {
                    showReportInfo(reportInfo);
                } else {
                    LogUtils.debug("营养师报告解读录音", "Json解析出错");
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 点击播放语音
     *
     * @param url 语音地址
     * @param voicePosition  语音条目的位置
     */
    private void playVoice(final String url, final int voicePosition) {
        // Offline taps only show a toast; icons and playingPosition are left unchanged.
        if (!networkHelper.isNetworkConnected(this)) {     // 没有网络时，给予提示
            ToastUtils.show(App.getContext(), "网络不给力");
        } else {
            final ImageView imageView = voiceImageViews.get(voicePosition);
            // Empty urls and ones without ".mp3" are only logged, so such a row plays nothing.
            if (TextUtils.isEmpty(url)) {
                LogUtils.debug("toListen ==", "语音文件路径为空");
            } else if (!url.contains(".mp3")) {
                LogUtils.debug("toListen==", "不是合法的语音文件");
            } else {
                // The row's icon background becomes the frame animation; the cast below relies on
                // that drawable being an AnimationDrawable.
                imageView.setBackgroundResource(R.drawable.animation_voice);
                final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                // 动画未在播放时才启动动画并记录当前播放位置
                if (animation != null && !animation.isRunning()) {
                    // The start is posted rather than called inline, so it runs on a later pass of
                    // the main loop after the new background is in place.
                    timerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("msg==", "播放动画");
                            animation.start();
                        }
                    }, 0);
                    // Recorded only when the animation was not already running.
                    playingPosition = voicePosition;
                } else {
                    LogUtils.debug("playSound==", "正在播放");
                }
                // 播放语音
                AudioPlayer.play(url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Auto-advance: when a clip ends and a later row exists, this row's icon
                        // is reset and the next row plays, so one tap plays from that row to the
                        // end of the list.
                        if (voicePosition < voiceImageViews.size() - 1) {
                            stopVoiceAnimation(voiceImageViews.get(voicePosition));
                            playVoice(videoList.get(voicePosition + 1).url, voicePosition + 1);
                        } else {
                            LogUtils.debug("msg", "全总播放完了");
                            // After the last row the icon returns to the stopped image and
                            // playingPosition goes back to -1.
                            animation.stop();
                            // 恢复为停止状态的图标
                            imageView.setBackgroundResource(R.drawable.shengyin_end100);
                            playingPosition = -1;
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止语音条目的播放动画
     */
    private void stopVoiceAnimation(ImageView v) {
        final ImageView speakerImage = v;
        final AnimationDrawable animation = (AnimationDrawable) speakerImage.getBackground();
        // Only a running animation is reset; calling this on an idle icon has no effect.
        if (animation != null && animation.isRunning()) {
            speakerImage.setBackgroundResource(R.drawable.shengyin_end100);
            animation.stop();
        }
    }
}
