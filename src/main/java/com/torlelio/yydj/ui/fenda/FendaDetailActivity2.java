/*
 * Shows one question's details and lets the user record, replay and submit a voice answer of up to
 * 60 seconds. onCreate binds the views, loads the question from the server, then wires clicks into
 * onClick, which routes to the recording, trial-listen, re-record and send paths. Two worker
 * threads tick every 200 ms and post message codes to uiHandler, which updates the progress ring
 * and seconds label on the main thread. The fields recordTicks, recordProgress, playbackTicks,
 * isRecording and isPlaying are shared between those threads and the UI. Sending runs three steps
 * in order: fetch an upload token, upload the file with the Qiniu UploadManager, then post the
 * returned accessory id as the answer.
 */
package com.torlelio.yydj.ui.fenda;


import com.torlelio.yydj.utils.AudioPlayer;
import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.QuestInfo;
import com.torlelio.yydj.info.RecordVoiceInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.info.UploadVoiceInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.view.CircleProgressBar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FendaDetailActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Set on the UI thread and polled by recordingTask; clearing it ends that thread's loop after
     * its current 200 ms sleep.
     */
    private boolean isRecording = false;
    /**
     * Screen-dim wake lock created in onCreate, acquired in onResume and released in onPause and
     * onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private int videoId;
    /**
     * fetchUploadToken replaces this value with the token endpoint before making its request.
     */
    private String uploadUrl = "https://api.service.example/json/saveFenDa.htm";
    /**
     * Recorded length in seconds as a float: each 200 ms tick adds 0.2, so it lines up with the
     * ring's maximum of 60 set in startRecording.
     */
    private float recordProgress;
    private boolean isPlaying = false;
    private Button startRecordButton;
    private AudioManager audioManager;
    private String cacheDir;
    private Thread playbackThread;
    private LinearLayout secondsLayout;
    private CircleProgressBar progressBar;
    /**
     * Playback ticks of 200 ms; playback ends once this passes recordTicks.
     */
    private int playbackTicks;
    private VoiceRecorder recorder;
    private RelativeLayout tryListenLayout, restartLayout, sendVoiceLayout;
    private TextView recordTimeText, tryListenText, unitText;
    private TextView recordSecondsText;
    /**
     * Recording ticks of 200 ms, so recordTicks / 5 is whole seconds; for example 23 ticks gives 4
     * s.
     */
    private int recordTicks;
    private ListView listView;
    private VoiceListAdapter voiceAdapter;
    /**
     * Playback position in seconds, advanced by 0.2 per tick in the same way as recordProgress.
     */
    private float playbackProgress;
    private String questInfoUrl = "https://api.service.example/json/fenDaInfo.htm";
    private ImageView backImage, avatarImage, picImage1, picImage2, picImage3;
    private TextView expertNameText, timeText, priceText, questionText, statusText,
    titleText;
    private Button confirmButton;
    private String fdId;
    private LoadingDialog loadingDialog;
    private String answerType;
    private String question;
    private long userId;
    private RecordResult recordResult;
    /**
     * Holds every picture URL of the question, in server order, so the preview can page through
     * all of them even when fewer thumbnails are shown.
     */
    private ArrayList<String> picUrls = new ArrayList<String>();
    private LinearLayout picContainer;
    private RelativeLayout detailLayout, voiceLayout;// 问题详情布局 声音布局
    private ComponentName mediaButtonReceiver;

    /**
     * Created during field initialization on the main thread, so messages posted by the timer
     * threads run here, where view updates are allowed; codes 0 and 1 come from recording, 3 and 4
     * from playback.
     */
    private android.os.Handler uiHandler = new android.os.Handler() {
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                // Code 0 is a recording tick: the ring moves every tick, but the number changes
                // only on each fifth tick, so it steps once per second (tick 15 shows "3").
                case 0:
                    recordTimeText.setText("再次点击停止录制\n");
                    progressBar.setFirstProgress(recordProgress);
                    if (recordTicks % 5 == 0) {
                        recordSecondsText.setText(recordTicks / 5 + "");
                        unitText.setText("S");
                    }
                    break;
                // Code 1 is the automatic stop once more than 60 seconds have been counted. It
                // runs the same UI change as stopRecording and also builds a RecordResult.
                case 1:
                    isRecording = false;// 录音结束
                    recorder.stop();// 释放资源
                    statusText.setText("录音完成");
                    audioManager.abandonAudioFocus(audioFocusListener);
                    tryListenLayout.setVisibility(View.VISIBLE);// 显示试听、重录、发送的布局
                    restartLayout.setVisibility(View.VISIBLE);
                    sendVoiceLayout.setVisibility(View.VISIBLE);
                    recordTimeText.setVisibility(View.GONE);// 隐藏录制提示文字
                    // With the limit reached at tick 305, the RecordResult gets 305 / 5 - 1 = 60,
                    // while the list entry below gets 305 / 5 = 61.
                    recordResult = new RecordResult(recordTicks / 5 - 1, recorder.getFilePath());// 录音结果的实体类
                    LogUtils.log("mTime ===", "" + recordTicks / 5);

                    // 试听向左移动
                    animateView(tryListenLayout, -getHalfScreenOffset(), "x");
                    // 重新录制向右移动
                    animateView(restartLayout, getHalfScreenOffset(), "x");
                    // The send button slides down by 116 dp while the trial and re-record buttons
                    // move out to either side.
                    animateView(sendVoiceLayout, DensityUtils.dp2px(FendaDetailActivity2.this, 116), "y");

                    // Each finished take is added to recordList and the list view is refreshed;
                    // re-recording does not clear this list, so earlier takes stay listed.
                    RecordVoiceInfo vInfo = new RecordVoiceInfo();
                    vInfo.setTime(recordTicks / 5);
                    vInfo.setPath(recorder.getFilePath());
                    recordList.add(vInfo);
                    refreshVoiceList();
                    break;
                // Code 3 is a playback tick; the seconds label is capped at 60 even when the
                // recording counted a few ticks past that.
                case 3:
                    progressBar.setFirstProgress(playbackProgress);
                    if (playbackTicks % 5 == 0) {
                        if (playbackTicks / 5 > 60) {
                            recordSecondsText.setText("60");
                        } else {
                            recordSecondsText.setText(playbackTicks / 5 + "");
                        }
                        unitText.setText("S");
                    }
                    break;
                // Code 4 ends playback: the label goes back to "试听" and the thread reference is
                // dropped, so the next trial builds a new thread.
                case 4:
                    tryListenText.setText("试听");
                    isPlaying = false;// 播放结束
                    if (playbackThread != null) {
                        playbackThread.interrupt();// 打断播放线程
                        playbackThread = null;
                    }
                    break;
            }
        }
    };
    /**
     * Backing list for voiceAdapter; refreshVoiceList hands it over once and then only signals
     * changes.
     */
    private List<RecordVoiceInfo> recordList = new ArrayList<RecordVoiceInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenda_detail);
        // The loading dialog must exist before initData, because loadQuestInfo shows it right
        // away.
        loadingDialog = LoadingDialog.getLoading(this);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My lock");
        // Not reference counted, so one release undoes any number of acquire calls made in
        // onResume.
        wakeLock.setReferenceCounted(false);
        // Views are bound first because initData writes the title and the click listeners are
        // attached to these fields.
        bindViews();
        initData();
        bindClickListeners();

    }

    /**
     * Releases the wake lock, stops any playback through AudioPlayer and gives up audio focus
     * whenever the screen leaves the foreground.
     */
    public void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.stop();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Every click goes to onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        startRecordButton.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        tryListenLayout.setOnClickListener(this);
        restartLayout.setOnClickListener(this);
        sendVoiceLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        picImage1.setOnClickListener(this);
        picImage2.setOnClickListener(this);
        picImage3.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    // AudioManager.OnAudioFocusChangeListener
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Focus is given up only on a permanent loss; gains and transient losses are ignored, so
        // recording continues through them.
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    audioManager.abandonAudioFocus(audioFocusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
            }
        }
    };

    /**
     * Starts the three-step upload of the current recording; the dialog stays up until the upload
     * or answer step dismisses it, or until the token request fails.
     */
    private void sendVoice() {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(this);
        }
        loadingDialog.show();

        // Uploads whatever file the recorder currently points at, which after a re-record is the
        // newest take.
        File file = new File(recorder.getFilePath());
        LogUtils.log("file name ===", file.getName());
        // Opens a stream only to log its available byte count; a failure here is printed and the
        // upload still goes ahead.
        try {
            LogUtils.log("文件大小 ====", new FileInputStream(file).available() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchUploadToken(file);
    }

    /**
     * Toggles trial playback, choosing between start and stop by the label text ("停止" means
     * playing, "试听" means idle).
     */
    private void toggleTrial() {
        // 设置进度条显示
        progressBar.setMaxProgressWidth(0);
        progressBar.setFirstProgressWidth(2);
        LogUtils.log("mTime == ", recordTicks + "");
        // The ring's maximum is the recorded length in whole seconds, for example 150 ticks gives
        // 30.
        progressBar.setMaxProgress(recordTicks / 5);
        progressBar.setCanDisplayDot(false);
        progressBar.setFirstProgressColor(Color.parseColor("#ffffff"));

        String listen = tryListenText.getText().toString();
        // Stopping restores the ring and label to the recorded length rather than zero, so the
        // user sees the take's duration again.
        if (listen.equals("停止")) {
            progressBar.setFirstProgress(recordProgress);
            recordSecondsText.setText(recordTicks / 5 + "");
            unitText.setText("S");
            AudioPlayer.stop();// 停止播放
            tryListenText.setText("试听");
            isPlaying = false;// 播放结束
            if (playbackThread != null) {
                playbackThread.interrupt();// 打断播放线程
                playbackThread = null;
            }
        } else if (listen.equals("试听")) {
            // 播放刚才录制的音频
            String audio = recorder.getFilePath();// 从缓存中取得录音音频路径
            // An empty path means nothing has been recorded yet, so playback is refused with a
            // toast.
            if (TextUtils.isEmpty(audio)) {
                ToastUtils.show(this, "尚未录音,请录音");
                return;
            }

            // Counters are reset before the timer thread starts so each trial counts from zero;
            // PlaybackTimer then ends it once playbackTicks exceeds recordTicks.
            playbackProgress = 0;
            playbackTicks = 0;
            progressBar.setFirstProgress(0);
            recordSecondsText.setText("");
            unitText.setText("");
            isPlaying = true;
            tryListenText.setText("停止");

            if (recorder.getFilePath() != null) {
                if (!TextUtils.isEmpty(audio)) {
                    // The completion callback is empty; the end of playback is driven by the tick
                    // count in PlaybackTimer, not by the player.
                    AudioPlayer.play(audio, new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer arg0) {
                        }
                    });

                    // A new thread is created only when the reference was cleared by code 4, by
                    // the stop branch or by a reset.
                    if (playbackThread == null) {
                        playbackThread = new Thread(new PlaybackTimer());
                    }
                    playbackThread.start();
                }
            }
        }
    }

    /**
     * Manual stop, reached from a ring click while recording; it mirrors handler code 0's stop
     * path (code 1) but creates no RecordResult.
     */
    private void stopRecording() {
        audioManager.abandonAudioFocus(audioFocusListener);
        statusText.setText("录音完成");
        recordTimeText.setVisibility(View.GONE);
        restartLayout.setVisibility(View.VISIBLE);
        tryListenLayout.setVisibility(View.VISIBLE);
        sendVoiceLayout.setVisibility(View.VISIBLE);
        // Clearing the flag before stopping the recorder ends the tick loop, which keeps
        // recordTicks at the length just recorded.
        isRecording = false;
        recorder.stop();

        //隐藏 往左边移动屏幕宽度一半
        animateView(tryListenLayout, -getHalfScreenOffset(), "x");
        // 往右边
        animateView(restartLayout, getHalfScreenOffset(), "x");
        animateView(sendVoiceLayout, DensityUtils.dp2px(this, 116), "y");

        RecordVoiceInfo vInfo = new RecordVoiceInfo();
        vInfo.setTime(recordTicks / 5);
        vInfo.setPath(recorder.getFilePath());
        recordList.add(vInfo);
        LogUtils.log("路由文件路径", recorder.getFilePath());
        refreshVoiceList();
    }

    /****** 录制多长时间的语音 *****/
    // 最长60 s
    public Runnable recordingTask = new Runnable() {
        // Runs on its own thread until isRecording is cleared. It adds one tick every 200 ms and
        // posts code 0 while the seconds count is at most 60, and code 1 once it passes 60.
        public void run() {
            while (isRecording) {
                try {
                    synchronized (this) {
                        Thread.sleep(200);
                        recordProgress = (float) (recordProgress + 0.2);
                        recordTicks++;
                        // 300 to 304 ticks still give 60, so the first code 1 is posted at tick
                        // 305 (61 s).
                        if (recordTicks / 5 <= 60) {
                            uiHandler.sendEmptyMessage(0);
                        } else {
                            uiHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * The adapter is built on first use and reused afterwards, so later calls only notify it of
     * the added take.
     */
    private void refreshVoiceList() {
        if (voiceAdapter == null) {
            voiceAdapter = new VoiceListAdapter(this, recordList);
            listView.setAdapter(voiceAdapter);
        } else {
            voiceAdapter.notifyDataSetChanged();
        }
    }

    public void onResume() {

        if (wakeLock != null) {
            // Acquired before super.onResume so the screen stays dim rather than off while this
            // screen is shown.
            wakeLock.acquire();
        }
        super.onResume();
    }

    /**
     * Recording starts only if RECORD_AUDIO is granted and transient audio focus on the music
     * stream is granted; otherwise nothing changes apart from the toast.
     */
    private void startRecording() {
        // 先检查权限
        if (!hasRecordPermission(this)) {
            ToastUtils.show(this, "请先检查录音权限");
            return;
        }

        // The ring is set up in seconds with a maximum of 60, to match the 0.2 added to
        // recordProgress each tick.
        progressBar.setMaxProgressWidth(0);
        progressBar.setFirstProgressWidth(2);// 设置第一层进度条宽度
        progressBar.setMaxProgress(60);// 60 秒的进度
        progressBar.setCanDisplayDot(false);// 不在第一层上显示圆点
        progressBar.setFirstProgressColor(Color.parseColor("#ffffff"));// 第一层的颜色


        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        LogUtils.log("result ===", result + "包名  ===" + getPackageName());
        // Only on a granted focus request are the recorder, the flag and the timer thread started,
        // in that order, so the first tick sees isRecording already true.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Unregisters a media button receiver component named after this activity and the
            // package name.
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, getPackageName()));
            recorder.start();
            isRecording = true;
            new Thread(recordingTask).start();
            statusText.setText("录音中");
            startRecordButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            secondsLayout.setVisibility(View.VISIBLE);
        }
    }

    // 检查录音权限
    public boolean hasRecordPermission(Context context) {
        // Checks the grant through the activity's PackageManager, using the given context's
        // package name.
        PackageManager pm = getPackageManager();
        return pm.checkPermission("android.permission.RECORD_AUDIO", context.getPackageName()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Confirmed re-record: cancels the recorder and returns every control to the state shown
     * before the first recording.
     */
    private void resetRecording() {

        recorder.cancel();

        statusText.setText("语音回答");
        recordTimeText.setText("点击开始语音录制\n最多可录制60s");
        tryListenText.setText("试听");
        progressBar.setFirstProgress(0);
        recordSecondsText.setText("");
        unitText.setText("");
        // Zeroing ticks and both progress values makes the next recording and trial count from the
        // start.
        recordTicks = 0;
        recordTimeText.setVisibility(View.VISIBLE);
        startRecordButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        restartLayout.setVisibility(View.GONE);
        sendVoiceLayout.setVisibility(View.GONE);
        tryListenLayout.setVisibility(View.GONE);
        secondsLayout.setVisibility(View.GONE);

        recordSecondsText.setText("");
        unitText.setText("");
        progressBar.setFirstProgress(0);

        // A running trial is stopped by clearing its flag and interrupting its sleep.
        if (playbackThread != null) {
            isPlaying = false;
            playbackThread.interrupt();// 打断播放线程
            playbackThread = null;
        }

        recordProgress = 0;
        playbackProgress = 0;

    }

    /**
     * Chooses the cache directory for recordings, reads the question id, answer type and question
     * text from the intent, then loads the question.
     */
    private void initData() {

        titleText.setText("问题详情");
        titleText.setTextSize(18);

        // The internal cache is used only when external storage is both unmounted and removable;
        // in every other case the external cache directory is used.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            cacheDir = getCacheDir().getAbsolutePath();
        } else {
            cacheDir = getExternalCacheDir().getAbsolutePath();
        }

        // The recorder is obtained for the chosen directory, and its getFilePath is read by
        // playback and upload.
        recorder = VoiceRecorder.getInstance(cacheDir);

        Intent intent = getIntent();
        if (intent != null) {
            fdId = intent.getStringExtra("FDID");
            answerType = intent.getStringExtra("ANSWERTYPE");
            question = intent.getStringExtra("QUESTION");
        }
        loadQuestInfo();
    }

    /**
     * Requests the question details; the dialog is dismissed on error, on a parse failure, on a
     * status "0" message, or at the end of showQuestInfo.
     */
    private void loadQuestInfo() {
        long uid = SpUtils.getLong("uid", 0, this);
        loadingDialog.show();
        String url = questInfoUrl;
        // fdId is set in initData before this runs, so "33" is used only when no FDID was passed.
        String fdid = fdId == null ? "33" : fdId;
        Map<String, Object> params = new HashMap<>();
        // The uid parameter is sent only for a stored, non-zero uid; fdId is always sent.
        if (uid == 0) {
            params.put("fdId", fdid);
        } else {
            params.put("fdId", fdid);
            params.put("uid", uid);
        }

        LogUtils.log("问题详情 url", url);
        HttpUtils.request(this, url, params,
                new HttpUtils.HttpCallback() {
                    public void onSuccess(String result) {
                        LogUtils.log("问题详情 info", result);
                        QuestInfo info = JsonUtils.parseJsonToBean(result, QuestInfo.class);

                        // A null bean means the response could not be parsed, so only the dialog
                        // is closed and the layouts stay invisible.
                        if (info == null) {
                            loadingDialog.dismiss();
                            LogUtils.log("JSON解析错误");
                        } else if ("0".equals(info.status) && !TextUtils.isEmpty(info.msg)) {
                            loadingDialog.dismiss();
                            ToastUtils.show(FendaDetailActivity2.this, info.msg);
                        } else {
                            // Reached for any other status, and also for status "0" when msg is
                            // empty.
                            showQuestInfo(info);
                        }
                    }

                    public void onError(Exception ex, String msg) {
                        loadingDialog.dismiss();
                        LogUtils.log("onError ", ex + "");
                        ToastUtils.show(FendaDetailActivity2.this, msg);
                    }
                });
    }

    /**
     * Fills the screen from the first body entry only, then reveals the two layouts that bindViews
     * hid.
     */
    private void showQuestInfo(QuestInfo info) {
        QuestInfo.BodyEntity.QUserEntity user = info.body.get(0).q_user;
        String avatarUrl = user.user_img;
        ImageLoader.load(avatarImage, avatarUrl);
        expertNameText.setText(user.trueName);

        timeText.setText(info.body.get(0).time);
        priceText.setText("￥" + info.body.get(0).price);
        questionText.setText(info.body.get(0).question);

        // An absent or empty picture list hides the whole thumbnail row.
        if (info.body.get(0).picDesc != null && info.body.get(0).picDesc.size() > 0) {
            picContainer.setVisibility(View.VISIBLE);
            List<QuestInfo.BodyEntity.PicDescEntity> pics = info.body.get(0).picDesc;

            for (int i = 0; i < pics.size(); i++) {
                picUrls.add(pics.get(i).accessory);
            }

            // Exactly 3 pictures fill all thumbnails, and 2 hide the third.
            if (pics.size() == 3) {
                ImageLoader.load(picImage1, pics.get(0).accessory);
                ImageLoader.load(picImage2, pics.get(1).accessory);
                ImageLoader.load(picImage3, pics.get(2).accessory);
            } else if (pics.size() == 2) {
                picImage3.setVisibility(View.GONE);
                ImageLoader.load(picImage1, pics.get(0).accessory);
                ImageLoader.load(picImage2, pics.get(1).accessory);
            } else {
                // One picture, or more than three, shows only the first thumbnail; picUrls still
                // holds all of them for preview.
                picImage2.setVisibility(View.GONE);
                picImage3.setVisibility(View.GONE);
                ImageLoader.load(picImage1, pics.get(0).accessory);
            }
        } else {
            picContainer.setVisibility(View.GONE);
        }
        loadingDialog.dismiss();
        detailLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Both content layouts start invisible so the empty screen is not shown before loadQuestInfo
     * succeeds.
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.im_fanhui);
        avatarImage = (ImageView) findViewById(R.id.fenda_touxiang);
        picImage1 = (ImageView) findViewById(R.id.iv_q1);
        picImage2 = (ImageView) findViewById(R.id.iv_q2);
        picImage3 = (ImageView) findViewById(R.id.iv_q3);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);

        expertNameText = (TextView) findViewById(R.id.tv_zhuanjia_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        priceText = (TextView) findViewById(R.id.tv_price);
        questionText = (TextView) findViewById(R.id.tv_question);
        statusText = (TextView) findViewById(R.id.tv_yuying_huida);
        recordSecondsText = (TextView) findViewById(R.id.tv_huida_time);
        tryListenLayout = (RelativeLayout) findViewById(R.id.rl_try_listener);
        restartLayout = (RelativeLayout) findViewById(R.id.rl_restart_lu);
        sendVoiceLayout = (RelativeLayout) findViewById(R.id.rl_send_voice);
        startRecordButton = (Button) findViewById(R.id.bt_start_luyin);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        progressBar = (CircleProgressBar) findViewById(R.id.cpb);
        secondsLayout = (LinearLayout) findViewById(R.id.ll_seconds);
        unitText = (TextView) findViewById(R.id.tv_seconds);
        recordTimeText = (TextView) findViewById(R.id.tv_luzhi_time);
        tryListenText = (TextView) findViewById(R.id.tv_shiting);
        picContainer = (LinearLayout) findViewById(R.id.ll_iv);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_feanda_detail);
        detailLayout.setVisibility(View.INVISIBLE);
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice);
        voiceLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Trial timer: every 200 ms it adds a tick and posts code 3 until playbackTicks exceeds
     * recordTicks, then posts code 4 until the UI thread clears isPlaying.
     */
    public class PlaybackTimer implements Runnable {
        public void run() {
            while (isPlaying) {
                try {
                    Thread.sleep(200);
                    playbackProgress = (float) (playbackProgress + 0.2);
                    playbackTicks++;
                    if (playbackTicks <= recordTicks) {
                        uiHandler.sendEmptyMessage(3);
                    } else {
                        uiHandler.sendEmptyMessage(4);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears only the recording flag and tick count, leaving views and progress values untouched.
     */
    private void resetFlags() {
        isRecording = false;
        recordTicks = 0;
    }

    // 平移并缩放显示控件
    public void animateView(final View view, int offset, String direc) {
        ObjectAnimator magicMoveAnimator;
        if (direc.equals("x")) {
            magicMoveAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, offset);
        } else {
            magicMoveAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, offset);
        }
        // All three animators share a 500 ms accelerating timing.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        // Both play/with pairs link to scaleX, so the move and both scales start together; the
        // view grows from nothing while sliding to its offset.
        set.play(magicMoveAnimator).with(scaleX);
        set.play(scaleX).with(scaleY);
        set.start();
    }

    // 移动到屏幕中一半，在减去布局的一半
    public int getHalfScreenOffset() {
        // Returns half the display width minus 52 dp, in pixels; for example 1080 px wide at
        // density 3 gives 540 - 156 = 384.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth() / 2 - DensityUtils.dp2px(this, 52);
    }

    // 第一次，向自己的服务器请求上传凭证，服务器会返回key和token
    public void fetchUploadToken(final File file) {
        LogUtils.log("上传的音频文件的名字 ===", file.getName() + "");
        // Both file-type parameters ask the server for a token for an mp3 file.
        uploadUrl = "https://api.service.example/json/getAppVideoUpToken.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("buffix", "mp3");
        map.put("func", "mp3");

        Log.e("传音频文件前url", uploadUrl);
        HttpUtils.request(FendaDetailActivity2.this, uploadUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("传音频文件前result", result);
                // A parse failure here is only logged.
                UploadTokenInfo info = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (null == info) {
                    Log.e(" Json解释失败", "传音频文件前Json");
                } else {
                    // 用返回的凭证info进行第二次上传
                    Log.e("上传的文件key", info.body.get(0).key);
                    // The first body entry's key names the file on the storage service and its
                    // token authorizes the upload.
                    uploadToQiniu(file, info.body.get(0).key, info.body.get(0).token);
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                // A failed token request closes the dialog and shows the error text.
                loadingDialog.dismiss();
                LogUtils.log("传音频文件error", ex + "");
                ToastUtils.show(FendaDetailActivity2.this, msg);
            }
        });
    }

    // 第二次上传音频文件
    public void uploadToQiniu(final File file, String key, String token) {
        // 从缓存取出用户的id
        userId = SpUtils.getLong("uid", 0, this);
        // With no stored uid (0) no upload is started.
        if (userId != 0)
        // 七牛服务器需要3个参数，文件名字，七牛文件服务器下载路径，token凭证
        {
            Map<String, String> params = new HashMap<String, String>();
            // The "x:uid" value is "uid,seconds" with seconds capped at 60; for example uid 42
            // with 153 ticks gives "42,30", and 305 ticks gives "42,60".
            if (recordTicks / 5 < 60) {
                params.put("x:uid", userId + "," + recordTicks / 5);
            } else {
                params.put("x:uid", userId + "," + 60);
            }
            params.put("x:path", key);
            Log.e("uid", userId + "");
            Log.e("path", key);
            Log.e("time", recordTicks / 5 + "");
            // Passes the custom "x:" parameters to the upload, leaving the other options unset.
            UploadOptions opt = new UploadOptions(params, null, false, null, null);
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(final String key, final ResponseInfo res1, JSONObject response) {
                    Log.e("key=", key);
                    Log.e("qiniu=", res1.toString());
                    // A null response ends the flow after closing the dialog; the answer is not
                    // submitted.
                    if (response == null) {
                        loadingDialog.dismiss();
                        return;
                    }
                    Log.e("response=", response.toString());
                    try {
                        // 返回的视频Id
                        videoId = response.getInt("accessoryId");
                        Log.e("videoId = ", videoId + "");
                        submitAnswer(videoId);
                        loadingDialog.dismiss();
                    } catch (JSONException e) {
                        // A missing accessoryId is printed, and in that case the dialog is left
                        // open.
                        e.printStackTrace();
                    }

                }
            }, opt);
        }
    }

    /**
     * 音频 传给七牛的回调,回答详情
     */
    private void submitAnswer(int videoId) {
        long uid = SpUtils.getLong("uid", 0, this);
        String url = "https://api.service.example/json/answerFenDa.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("fdId", fdId);
        // The uid is added only when one is stored.
        if (uid != 0) {
            params.put("uid", uid);
        }

        // Built only for the log line below; the request uses url.
        String url2 = "https://api.service.example/json/answerFenDa.htm" +
                "";
        LogUtils.log("url2 上传语音= ", url2);

        HttpUtils.request(FendaDetailActivity2.this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log(" 回答详情 info", result);
                UploadVoiceInfo uInfo = JsonUtils.parseJsonToBean(result, UploadVoiceInfo.class
                );
                // A parse failure or any status other than "1" or "0" leaves the user on this
                // screen.
                if (uInfo != null) {
                    if (uInfo.status.equals("1")) {
                        Intent intent = new Intent(FendaDetailActivity2.this, ListenExpertActivity2.class);
                        intent.putExtra("FDID", fdId + "");
                        intent.putExtra("ANSWERTYPE", answerType);
                        intent.putExtra("QUESTION", question);
                        startActivity(intent);
                        FendaDetailActivity2.this.finish();
                    } else if (uInfo.status.equals("0")) {
                        // Status "0" means the question was already answered: the toast is shown
                        // and then the same navigation runs.
                        ToastUtils.show(FendaDetailActivity2.this, "问题已经被回答了！");
                        Intent intent = new Intent(FendaDetailActivity2.this, ListenExpertActivity2.class);
                        intent.putExtra("FDID", fdId + "");
                        intent.putExtra("ANSWERTYPE", answerType);
                        intent.putExtra("QUESTION", question);
                        startActivity(intent);
                        FendaDetailActivity2.this.finish();
                    }
                }

            }

            @Override
            public void onError(Exception ex, String msg) {

                LogUtils.log("回答详情 error", ex + "");
                ToastUtils.show(FendaDetailActivity2.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:// 返回
                // "message" and "answer" types return RESULT_OK with isBack to the caller; any
                // other type just closes the screen.
                if ("message".equals(answerType)) {
                    finishWithResult();
                } else if ("answer".equals(answerType)) {
                    finishWithResult();
                } else {
                    finish();
                }
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
                break;
            // The index passed sets which picture the preview opens on.
            case R.id.iv_q1:// 传数组
                previewPictures(0, picUrls);
                break;
            case R.id.iv_q2:// 传数组
                previewPictures(1, picUrls);
                break;
            case R.id.iv_q3:// 传数组
                previewPictures(2, picUrls);
                break;
            case R.id.rl_try_listener:// 试听
                toggleTrial();
                break;
            case R.id.bt_start_luyin:// 开始录音
                // Asks for the runtime RECORD_AUDIO permission first; startRecording runs only
                // once it is granted and a denial is only logged.
                Acp.getInstance(FendaDetailActivity2.this).request(
                        new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // 同意
                                startRecording();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // 拒绝录音权限
                                LogUtils.log("msg", "设备权限没拿到");
                            }
                        });

                break;
            case R.id.cpb:// 进度条
                // The status text doubles as the recording state, so a ring click during playback
                // or after a take does nothing.
                if (statusText.getText().toString().equals("录音中")) {
                    stopRecording();
                }
                break;
            case R.id.rl_restart_lu:// 重新录制
                // Re-recording asks for confirmation first; resetRecording runs only after the
                // dialog's confirm button is pressed.
                showRerecordDialog();
                break;
            case R.id.rl_send_voice:// 上传服务器
                sendVoice();
                break;

            default:
                break;
        }
    }

    /**
     * Same reset as resetRecording, except that the recorder is stopped rather than cancelled.
     */
    private void resetState() {
        recorder.stop();
        statusText.setText("语音回答");
        recordTimeText.setText("点击开始语音录制\n最多可录制60s");
        tryListenText.setText("试听");
        progressBar.setFirstProgress(0);
        recordSecondsText.setText("");
        unitText.setText("");
        recordTicks = 0;
        recordTimeText.setVisibility(View.VISIBLE);
        startRecordButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        restartLayout.setVisibility(View.GONE);
        sendVoiceLayout.setVisibility(View.GONE);
        tryListenLayout.setVisibility(View.GONE);
        secondsLayout.setVisibility(View.GONE);
        recordSecondsText.setText("");
        unitText.setText("");
        progressBar.setFirstProgress(0);
        if (playbackThread != null) {
            isPlaying = false;
            playbackThread.interrupt();// 打断播放线程
            playbackThread = null;
        }
        recordProgress = 0;
        playbackProgress = 0;
    }

    /**
     * 返回回去
     */
    private void finishWithResult() {
        // The isBack extra with RESULT_OK is what the calling screen receives from the back image.
        Intent intent = new Intent();// 传递数据
        intent.putExtra("isBack", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void openActivity(Class pClass) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
    }

    // 展示dialog
    private void showRerecordDialog() {
        // Cancel only dismisses; confirm resets the recording and then dismisses.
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

    protected void previewPictures(int currentItem, ArrayList<String> resultArrays) {
        // Opens the photo preview at currentItem with the delete button hidden.
        me.iwf.photopicker.PhotoPreview.builder().setPhotos(resultArrays).setCurrentItem(currentItem).setShowDeleteButton(false).start(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same result as finishWithResult before the default handling closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isBack", true);
            setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Released and nulled here so onPause's null check skips it on any later call.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

}
