/*
 * Shows one question fetched from the server, then lets the user record a spoken answer of up to
 * 60 seconds, play it back, re-record it, and send it. Sending takes three steps in a chain:
 * uploadVoiceFile gets an upload key and token, uploadToQiniu sends the file to Qiniu storage with
 * that token, and submitAnswer links the returned accessory id to the question before
 * ListenExpertActivity2 opens. While recording or playing back, a worker thread ticks every 200 ms
 * and bumps shared counters (mTime and mProgress, or timeMark and though). The main-thread handler
 * reads those counters to redraw the progress ring and the seconds label, and it ends recording or
 * playback.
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
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.QuestInfo;
import com.torlelio.yydj.info.RecordVoiceInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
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
import me.iwf.photopicker.PhotoPreview;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分答详情
 */
public class FendaDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_back;
    private ImageView img_avatar;
    private ImageView img_q1;
    private ImageView img_q2;
    private ImageView img_q3;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_question;
    private TextView tv_huidaState;
    private TextView tv_luzhiTime;
    private RelativeLayout rl_try;
    private RelativeLayout rl_restart;
    private RelativeLayout rl_send;
    private Button bt_start;
    private CircleProgressBar cpb;
    private LinearLayout ll_seconds;
    private TextView tv_seconds;
    private TextView tv_hint;
    private TextView tv_trial;
    private LoadingDialog loadingUtil;
    private PowerManager.WakeLock wakeLock;
    /**
     * Read on every tick by recordingTask's loop, so setting it to false ends that thread on its
     * next pass.
     */
    private boolean isRecording = false;
    private LinearLayout ll_iv;
    private String cacheDirPath;
    /**
     * Singleton from VoiceRecorder.getInstance, bound to the cache directory chosen in initData.
     * getFilePath on it supplies the file for playback and upload.
     */
    private VoiceRecorder recorder;
    private RelativeLayout recordParent;
    private RelativeLayout rl_feanda_detail;
    /**
     * uploadVoiceFile overwrites this with the upload-token endpoint before its first request, so
     * the save endpoint itself is never sent to.
     */
    private String saveUrl = "https://api.example/json/saveFenDa.htm";//保存回答

    /**
     * Loop flag for PlaybackTimer. Cleared on the main thread when playback stops or reaches the
     * recorded length.
     */
    private boolean playing = false;
    private String detailUrl = "https://api.example/json/fenDaInfo.htm";
    private String fdId;
    private String answerType;
    /**
     * Every picture URL of the question, in server order. The preview opens at index 0, 1 or 2 to
     * match the tapped thumbnail.
     */
    private ArrayList<String> photos = new ArrayList<String>();
    private String question;
    private int accessoryId;
    /**
     * Logged-in user id read from SpUtils. Zero means no user is stored; it also goes into the
     * Qiniu custom data.
     */
    private long uid;
    /**
     * Built with no Looper while the activity is constructed, so it binds to the main thread. This
     * lets the worker threads' messages touch views safely.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // One recording tick. The ring gets the elapsed seconds as a float, and the label
                // changes only on whole seconds. For example, mTime 10 shows "2" and mTime 11
                // leaves it alone.
                case 0:
                    tv_hint.setText("再次点击停止录制\n");
                    cpb.setFirstProgress(mProgress);
                    if (mTime % 5 == 0) {
                        tv_luzhiTime.setText((mTime / 5) + "");
                        tv_seconds.setText("S");
                    }
                    break;
                // Auto-stop once recordingTask sees more than 60 whole seconds, which first
                // happens at mTime 305 (305/5 = 61). It does the same UI work as stopRecording and
                // also stores voiceRecord.
                case 1:
                    isRecording = false;
                    recorder.stop();

                    tv_huidaState.setText("录音完成");
                    audioManager.abandonAudioFocus(audioFocusListener);
                    setViewsVisibility(View.VISIBLE, rl_try,
                            rl_restart, rl_send);
                    tv_hint.setVisibility(View.GONE);
                    // 305/5 - 1 = 60, so an auto-stopped take is stored as exactly 60 seconds.
                    voiceRecord = new RecordResult((mTime / 5) - 1,
                            recorder.getFilePath());
                    LogUtils.log("mTime ===", (mTime / 5) + "");
                    animateView(rl_try, -getSlideDistance(), "x");
                    animateView(rl_restart, getSlideDistance(), "x");
                    animateView(rl_send, DensityUtils.
                            dp2px(FendaDetailActivity.this, 116), "y");
                    RecordVoiceInfo recordInfo = new RecordVoiceInfo();
                    recordInfo.setTime(mTime/5);
                    recordInfo.setPath(recorder.getFilePath());
                    recordList.add(recordInfo);

                    break;
                // Playback tick. The ring follows though, and the label updates every fifth tick
                // but never shows more than 60.
                case 3:
                    cpb.setFirstProgress(though);
                    if (timeMark % 5 == 0) {
                        if ((timeMark / 5) > 60) {
                            tv_luzhiTime.setText("60");
                        } else {
                            tv_luzhiTime.setText((timeMark / 5) + "");
                        }
                        tv_seconds.setText("S");
                    }
                    break;
                // Playback reached the recorded length. The button label goes back to the trial
                // text, and the timer thread is dropped so the next trial starts a fresh one.
                case 4:
                    tv_trial.setText("试听");
                    playing = false;
                    if (playbackThread != null) {
                        playbackThread.interrupt();
                        playbackThread = null;
                    }

                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Gets one entry each time a recording stops, whether by hand or by the 60-second limit.
     * resetRecording does not clear it.
     */
    private List<RecordVoiceInfo> recordList  = new ArrayList<RecordVoiceInfo>();

    private RecordResult voiceRecord;
    /**
     * Recorded length in seconds as a float, raised by 0.2 per tick. It redraws the ring when a
     * trial play is stopped early.
     */
    private float mProgress;
    /**
     * Count of 200 ms recording ticks, so mTime/5 is whole seconds. It also sets the playback
     * length and the seconds sent with the upload.
     */
    private int mTime;
    /**
     * Playback progress in seconds, raised by 0.2 per PlaybackTimer tick.
     */
    private float though;
    private Thread playbackThread;
    /**
     * Count of playback ticks. Playback ends once it passes mTime.
     */
    private int timeMark;
    private AudioManager audioManager;
    private ComponentName mRemoteControlResponder;


    /**
     * Only a permanent loss of focus does anything: focus is abandoned, but the recording keeps
     * running. Transient losses and gains are ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new
            AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            audioManager.abandonAudioFocus(audioFocusListener);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            break;
                        default:
                            break;
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenda_detail);
        loadingUtil = LoadingDialog.getLoading(this);


        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock that keeps the screen on while the activity is resumed.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My lock");
        // Without reference counting, one release undoes any number of acquires. So onPause and
        // onDestroy can both release, and each onResume can acquire again, without the counts
        // building up.
        wakeLock.setReferenceCounted(false);

        initViews();
        initData();
        bindClickListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the wake lock, stops any trial playback and gives up audio
        // focus. onResume takes the wake lock back.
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

    private void bindClickListeners() {
        bt_start.setOnClickListener(this);
        cpb.setOnClickListener(this);
        rl_try.setOnClickListener(this);
        rl_restart.setOnClickListener(this);
        rl_send.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_q1.setOnClickListener(this);
        img_q2.setOnClickListener(this);
        img_q3.setOnClickListener(this);

    }

    /**
     * Shows the loading dialog, which stays up through the whole token, upload and submit chain.
     * The file size is only logged; the upload starts whatever that read does.
     */
    private void sendVoice() {
        if(loadingUtil==null){
            loadingUtil = LoadingDialog.getLoading(this);
        }
        loadingUtil.show();
        File file = new File(recorder.getFilePath());
        LogUtils.log("file name ===", file.getName());
        try {
            FileInputStream fis = new FileInputStream(file);
            LogUtils.log("文件大小 ====", fis.available() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadVoiceFile(file);
    }

    /**
     * The trial label's text doubles as the play state: the stop text means playback is running,
     * and the trial text means it is idle. The ring's maximum is set to the recorded seconds, so
     * playback fills it in proportion.
     */
    private void toggleTrialPlay() {
        cpb.setMaxProgressWidth(0);
        cpb.setFirstProgressWidth(2);
        LogUtils.log("mTime == ", mTime + "");
        // Uses whole seconds, for example mTime 150 gives a maximum of 30.
        cpb.setMaxProgress(mTime / 5);
        cpb.setCanDisplayDot(false);
        cpb.setFirstProgressColor(Color.parseColor("#ffffff"));
        String tryMsg = tv_trial.getText().toString();
        // Stop branch: redraws the ring and label as they were at the end of recording, stops the
        // player and ends the timer thread.
        if (tryMsg.equals("停止")) {
            cpb.setFirstProgress(mProgress);
            tv_luzhiTime.setText((mTime / 5) + "");
            tv_seconds.setText("S");
            AudioPlayer.stop();
            tv_trial.setText("试听");
            playing = false;
            if (playbackThread != null) {
                playbackThread.interrupt();
                playbackThread = null;
            }
        } else if (tryMsg.equals("试听")) {
            String recordPath = recorder.getFilePath();

            if (TextUtils.isEmpty(recordPath)) {
                ToastUtils.show(this, "尚未录音,请录音");
            } else {
                // Progress and label are cleared before playback starts, so each trial counts from
                // zero.
                though = 0;
                timeMark = 0;
                cpb.setFirstProgress(though);
                tv_luzhiTime.setText("");
                tv_seconds.setText("");
                playing = true;
                tv_trial.setText("停止");
                if (recorder.getFilePath() != null && !TextUtils.isEmpty(recordPath)) {
                    AudioPlayer.play(recordPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer arg0) {

                        }
                    });
                    // A fresh thread is made whenever the previous one was dropped on stop or
                    // completion. The timer runs alongside AudioPlayer rather than following the
                    // player's own position.
                    if (playbackThread == null) {
                        playbackThread = new Thread(new PlaybackTimer());
                    }
                    playbackThread.start();
                }
            }
        }


    }

    /**
     * Manual stop, run when the ring is tapped during recording. It reveals and slides out the
     * trial, restart and send buttons, and logs the take into recordList, without setting
     * voiceRecord.
     */
    private void stopRecording() {
        audioManager.abandonAudioFocus(audioFocusListener);
        tv_huidaState.setText("录音完成");
        tv_hint.setVisibility(View.GONE);
        setViewsVisibility(View.VISIBLE, rl_restart,
                rl_try, rl_send);
        isRecording = false;
        recorder.stop();
        animateView(rl_try, -getSlideDistance(), "x");
        animateView(rl_restart, getSlideDistance(), "x");
        animateView(rl_send, DensityUtils.
                dp2px(this, 116), "y");
        // Stores whole seconds only, so a stop at mTime 23 records 4 seconds.
        RecordVoiceInfo recordInfo = new RecordVoiceInfo();
        recordInfo.setTime(mTime/5);
        recordInfo.setPath(recorder.getFilePath());
        recordList.add(recordInfo);
        LogUtils.log("路由文件路径", recorder.getFilePath());
    }

    @Override
    public void onResume() {
        // Acquired before super.onResume. It pairs with the release in onPause.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        super.onResume();
    }

    /**
     * Runs only after the Acp permission grant in onClick. The permission is checked again here
     * through PackageManager, and a toast is shown if it is missing.
     */
    private void startRecording() {
        if (!checkRecordPermission(this)) {
            ToastUtils.show(this,"请先检查录音权限");
        } else {
            cpb.setMaxProgressWidth(0);
            cpb.setFirstProgressWidth(2);
            // The ring's maximum is 60, matching the 60-second recording limit in recordingTask.
            cpb.setMaxProgress(60);
            cpb.setCanDisplayDot(false);
            cpb.setFirstProgressColor(Color.parseColor("#ffffff"));
            //         获取媒体
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            LogUtils.log("系统音量级别", audioManager.getStreamMaxVolume(3) + "");
            // Stream 3 is the music stream, the same one requested for focus below. Its volume is
            // raised to the maximum before recording.
            audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3), 4);
            int result = audioManager.requestAudioFocus(audioFocusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            LogUtils.log("result ===", result + "包名" + "  ===" + getPackageName());
            // Recording starts only when focus is granted. Otherwise nothing changes on screen and
            // no message is shown.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            // Unregisters a media-button receiver component built from this activity and the
            // package name before the recorder starts.
            audioManager.unregisterMediaButtonEventReceiver(
                    new ComponentName(this, getPackageName()));
            recorder.start();
            // Must be true before recordingTask's thread starts, or its while loop would exit at
            // once.
            isRecording = true;
            //   开启录音线程
            new Thread(recordingTask).start();
            //   做UI的变化
            tv_huidaState.setText("录音中");
            bt_start.setVisibility(View.GONE);
            cpb.setVisibility(View.VISIBLE);
            ll_seconds.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Returns true only when the package holds RECORD_AUDIO according to PackageManager.
     */
    public boolean checkRecordPermission(Context context) {
        PackageManager pm = getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.RECORD_AUDIO", context.getPackageName());
    }


    /**
     * Run after the user confirms the restart dialog. It discards the take through
     * recorder.cancel, puts the screen back to the pre-recording layout, and zeroes the recording
     * counters. timeMark and recordList are left as they are.
     */
    private void resetRecording() {
        recorder.cancel();
        tv_huidaState.setText("语音回答");
        tv_hint.setText("点击开始语音录制\n" + "最多可录制60s");
        tv_trial.setText("试听");
        cpb.setFirstProgress(0);
        tv_luzhiTime.setText("");
        tv_seconds.setText("");
        mTime = 0;
        setViewsVisibility(View.VISIBLE, tv_hint, bt_start);
        setViewsVisibility(View.GONE, cpb, rl_restart, rl_send,
                rl_try,ll_seconds);
        tv_luzhiTime.setText("");
        tv_seconds.setText("");
        cpb.setFirstProgress(0);
        if (playbackThread != null) {
            playing = false;
            playbackThread.interrupt();
            playbackThread = null;
        }
        mProgress = 0;
        though = 0;
    }


    public void setViewsVisibility(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }

    /**
     * Picks the storage for recordings, reads the question id, answer type and question text from
     * the launching intent, then starts loading the question.
     */
    private void initData() {
        tv_title.setText("问题详情");
        tv_title.setTextSize(18);

        // External cache is used when storage is mounted or cannot be removed; otherwise the app's
        // internal cache is used.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
            cacheDirPath = getExternalCacheDir().getAbsolutePath();
        } else {
            cacheDirPath = getCacheDir().getAbsolutePath();
        }

        recorder = VoiceRecorder.getInstance(cacheDirPath);
        Intent intent = getIntent();
        if(intent!=null){
            FendaDetailActivity.this.fdId = intent.getStringExtra("FDID");
            FendaDetailActivity.this.answerType = intent.getStringExtra("ANSWERTYPE");
            FendaDetailActivity.this.question = intent.getStringExtra("QUESTION");
        }

        // When the intent carries no FDID, a fixed fallback id is used, so the detail request
        // always has an fdId.
        FendaDetailActivity.this.fdId = FendaDetailActivity.this.fdId == null ? "203" : FendaDetailActivity.this.fdId;

        loadQuestDetail();

    }

    /**
     * Requests the question detail. The loading dialog shown here is dismissed only by
     * showQuestInfo, so the other result branches leave it showing.
     */
    private void loadQuestDetail() {
        uid =SpUtils.getLong("uid", 0,this);
        loadingUtil.show();
        String detailUrl = FendaDetailActivity.this.detailUrl;
        Map<String,Object> mapDatail = new HashMap<String,Object>();
        // A uid of 0 means no stored user, so only fdId is sent. Otherwise uid is added.
        if(uid ==0){
            mapDatail.put("fdId", FendaDetailActivity.this.fdId);
        }else{
            mapDatail.put("fdId",FendaDetailActivity.this.fdId);
            mapDatail.put("uid",uid);
        }
        LogUtils.log("问题详情 url",detailUrl);
        HttpUtils.request(this, detailUrl, mapDatail, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("问题详情 info", result);
                QuestInfo questInfo = JsonUtils.parseJsonToBean(result, QuestInfo.class);
                if (questInfo == null) {
                    LogUtils.log("JSON解析错误");
                } else if (("0".equals(questInfo.status)) && (!TextUtils.isEmpty(questInfo.msg))) {
                    ToastUtils.show(FendaDetailActivity.this, questInfo.msg);
                } else {
                    showQuestInfo(questInfo);
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("onError ", ex + "");
                ToastUtils.show(FendaDetailActivity.this, msg);
            }
        });
    }

    /**
     * Fills the header from the first body entry only. It then reveals the detail and recording
     * panels, which initViews left invisible so they would not show empty.
     */
    private void showQuestInfo(QuestInfo questInfo) {
        QuestInfo.BodyEntity.QUserEntity q_user = questInfo.body.get(0).q_user;
        ImageLoader.load(img_avatar, q_user.user_img);
        tv_name.setText(q_user.trueName);
        tv_time.setText(questInfo.body.get(0).time);
        tv_price.setText("￥"+questInfo.body.get(0).price);
        tv_question.setText(questInfo.body.get(0).question);
        // A null or empty picture list hides the whole thumbnail row.
        if(questInfo.body.get(0).picDesc!=null &&questInfo.body.get(0).picDesc.size()>0){
            ll_iv.setVisibility(View.VISIBLE);
            List<QuestInfo.BodyEntity.PicDescEntity> picDesc = questInfo.body.get(0).picDesc;
            for (int i = 0; i < picDesc.size(); i++) {
                QuestInfo.BodyEntity.PicDescEntity picDescEntity = picDesc.get(i);
                photos.add(picDescEntity.accessory);
            }
            // Thumbnails match the count: three fill all slots, two hide the third, and any other
            // count shows only the first. Every URL still goes into photos for the preview.
            if (picDesc.size() == 3) {
                ImageLoader.load(img_q1, picDesc.get(0).accessory);
                ImageLoader.load(img_q2, picDesc.get(1).accessory);
                ImageLoader.load(img_q3, picDesc.get(2).accessory);
            } else if (picDesc.size() == 2) {
                img_q3.setVisibility(View.GONE);
                ImageLoader.load(img_q1, picDesc.get(0).accessory);
                ImageLoader.load(img_q2, picDesc.get(1).accessory);
            } else {
            img_q2.setVisibility(View.GONE);
            img_q3.setVisibility(View.GONE);
            ImageLoader.load(img_q1, picDesc.get(0).accessory);
        }

        }else{
            ll_iv.setVisibility(View.GONE);
        }
        loadingUtil.dismiss();
        rl_feanda_detail.setVisibility(View.VISIBLE);
        recordParent.setVisibility(View.VISIBLE);

    }

    /**
     * Looks up every view once. Callers rely on these fields being set before initData and
     * bindClickListeners run.
     */
    private void initViews() {
        img_back = (ImageView) findViewById(R.id.im_fanhui);
        img_avatar = (ImageView) findViewById(R.id.fenda_touxiang);
        img_q1 = (ImageView) findViewById(R.id.iv_q1);
        img_q2 = (ImageView) findViewById(R.id.iv_q2);
        img_q3 = (ImageView) findViewById(R.id.iv_q3);
        tv_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_name = (TextView) findViewById(R.id.tv_zhuanjia_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_huidaState = (TextView) findViewById(R.id.tv_yuying_huida);
        tv_luzhiTime = (TextView) findViewById(R.id.tv_huida_time);
        rl_try = (RelativeLayout) findViewById(R.id.rl_try_listener);
        rl_restart = (RelativeLayout) findViewById(R.id.rl_restart_lu);
        rl_send = (RelativeLayout) findViewById(R.id.rl_send_voice);
        bt_start = (Button) findViewById(R.id.bt_start_luyin);
        cpb = (CircleProgressBar) findViewById(R.id.cpb);
        ll_seconds = (LinearLayout) findViewById(R.id.ll_seconds);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        tv_hint = (TextView) findViewById(R.id.tv_luzhi_time);
        tv_trial = (TextView) findViewById(R.id.tv_shiting);
        ll_iv = (LinearLayout) findViewById(R.id.ll_iv);
        rl_feanda_detail = (RelativeLayout) findViewById(R.id.rl_feanda_detail);
        rl_feanda_detail.setVisibility(View.INVISIBLE);
        recordParent = (RelativeLayout) findViewById(R.id.rl_voice);
        recordParent.setVisibility(View.INVISIBLE);

    }

    private void resetRecordState() {
        isRecording = false;
        mTime = 0;
    }

    /**
     * Slides the view from its place by distance pixels on the "x" axis (any other value means the
     * y axis). At the same time it scales the view from 0 to full size over 500 ms with an
     * accelerating curve.
     */
    public void animateView(final View v, int distance, String dire) {
        ObjectAnimator translation = null;
        if (dire.equals("x")) {
            //translationX动画
            translation = ObjectAnimator.ofFloat(v, "translationX", 0, distance);
        } else {
            //translationY动画
            translation = ObjectAnimator.ofFloat(v, "translationY", 0, distance);
        }
        AnimatorSet animatorSet = new AnimatorSet();                  //组合动画
        animatorSet.setDuration(500);                               //设置动画时间
        animatorSet.setInterpolator(new AccelerateInterpolator()); //设置插入器
        // Both scale animators run with the translation, so the button seems to grow out of the
        // centre as it moves.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0, 1);
        animatorSet.play(translation).with(scaleX);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();                                        //启动动画
    }

    /**
     * Horizontal slide for the trial and restart buttons: half the screen width minus 52dp
     * converted by DensityUtils.
     */
    public int getSlideDistance() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // For example, on a 1080-pixel-wide screen where 52dp is 156 pixels, this gives 540 - 156
        // = 384.
        int widthNeed = width / 2 - DensityUtils.dp2px(this, 52);
        return widthNeed;
    }

    //    上传视频语音
    public void uploadVoiceFile(File file) {
        // First step of sending: asks the server for a Qiniu key and upload token for an mp3 file.
        // Only status "1" with a non-empty body goes on to the upload.
        LogUtils.log("上传的音频文件的名字 ===", file.getName() + "");
        saveUrl = "https://api.example/json/getAppVideoUpToken.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("buffix","mp3");
        map.put("func","mp3");
        Log.e("传音频文件前url", saveUrl);
        HttpUtils.request(this, saveUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                UploadTokenInfo uploadToken = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadToken == null) {
                    Log.e(" Json解释失败", "传音频文件前Json");
                    loadingUtil.dismiss();
                } else {
                    // Any failure here dismisses the dialog and shows the server's message, ending
                    // the chain.
                    if (!"1".equals(uploadToken.status) || uploadToken.body == null || uploadToken.body.size() <= 0) {
                        loadingUtil.dismiss();
                        ToastUtils.show(FendaDetailActivity.this, uploadToken.msg);
                    } else {
                        Log.e("上传的文件key", uploadToken.body.get(0).key);
                        FendaDetailActivity.this.uploadToQiniu(file, uploadToken.body.get(0).key, uploadToken.body.get(0).token);
                    }

                }
            }


            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("传音频文件error", ex + "");
                loadingUtil.dismiss();
                ToastUtils.show(FendaDetailActivity.this, msg);
            }
        });
    }

    /**
     * The seconds sent as custom upload data are capped at 60, the same limit the recording loop
     * enforces. For example, mTime 305 sends 61 seconds capped to 60, and mTime 150 sends 30. The
     * uid is the logged-in user's, kept by loadQuestDetail.
     */
    public void uploadToQiniu(File file, String key, String token) {
        Map<String,String>params = new HashMap<String,String>();
        if((mTime/5)<60){
            params.put("x:uid",uid+","+(mTime/5));
        }else{
            params.put("x:uid",uid+","+60);
        }
        params.put("x:path",key);

        Log.e("uid",uid+"");
        Log.e("path",key);
        Log.e("time",(mTime/5)+"");
        // The custom "x:" values ride along with the upload as Qiniu user variables. The server
        // reads them back as the uid and seconds string and the key.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
        UploadManager uploadManager = new UploadManager();
        // The completion callback runs after the upload. Its JSON response must carry accessoryId
        // for the answer to be submitted.
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.e("key=", key);
                        Log.e("qiniu=", info.toString());
                        Log.e("response=", String.valueOf(response));
                        // No response body ends the chain with the dialog closed and no answer
                        // submitted.
                        if (response == null) {
                            loadingUtil.dismiss();
                            return;
                        }
                        try {
                            // The dialog is dismissed just after submitAnswer starts its request,
                            // not when that request finishes.
                            FendaDetailActivity.this.accessoryId = response.getInt("accessoryId");
                            Log.e("videoId = ", "" + FendaDetailActivity.this.accessoryId);
                            submitAnswer(FendaDetailActivity.this.accessoryId);
                            loadingUtil.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, uploadOptions);
    }

    /**
     * Last step: links the uploaded file's accessory id to the question. uid is read fresh from
     * SpUtils and added only when non-zero.
     */
    private void submitAnswer(int accessoryId) {
        long uid = SpUtils.getLong("uid", 0,this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("videoId", accessoryId);
        map.put("fdId",FendaDetailActivity.this.fdId);
        LogUtils.log("分答fdid=",FendaDetailActivity.this.fdId);

        if(uid!=0 ){
            map.put("uid", uid);
        }
        String url2 = "https://api.example/json/answerFenDa.htm";
        LogUtils.log("url2 上传语音url= ", url2 + "");
        HttpUtils.request(this, url2, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.log(" 上传语音 info", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    String status = jsonObject.getString("status");
                    // Status "1" moves on to ListenExpertActivity2, and status "0" shows the
                    // server message. Any other status, or a missing field that throws
                    // JSONException, only logs.
                    if("1".equals(status)){
                        openListenExpert();

                    }else if("0".equals(status)){
                        ToastUtils.show(FendaDetailActivity.this,msg);
                    }
                } catch (JSONException e) {
                    LogUtils.log("上传语音","JSON解析失败==="+e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("回答详情 error", ex+"");
                ToastUtils.show(FendaDetailActivity.this,msg);

            }
        });

    }

    /**
     * Passes on the same three extras this screen was opened with. finish() means Back from the
     * next screen does not return to this one.
     */
    private void openListenExpert() {
        Intent intent = new Intent(this,ListenExpertActivity2.class);
        intent.putExtra("FDID",fdId+"");
        intent.putExtra("ANSWERTYPE",answerType);
        intent.putExtra("QUESTION",question);
        startActivity(intent);
        finish();

    }

    /**
     * Every click first needs a stored uid; without one, only a login toast appears and the view's
     * action is skipped.
     */
    @Override
    public void onClick(View v) {
        long uid =SpUtils.getLong("uid", 0,this);
        if(uid ==0){
            ToastUtils.show(this,"您还没有登录");
        }else{
            switch (v.getId()) {
                // Answer types "message" and "answer" finish with the isBack result; any other
                // type just finishes. Audio focus is then given up in every case.
                case R.id.im_fanhui:
                    if("message".equals(answerType)){
                        finishWithResult();
                    }else if("answer".equals(answerType)){
                        finishWithResult();
                    }else{
                        finish();
                    }

                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(audioFocusListener);
                    }
                    break;
                // Each thumbnail opens the preview at its own index in photos.
                case R.id.iv_q1:
                    openPhotoPreview(0, photos);
                    break;
                case R.id.iv_q2:
                    openPhotoPreview(1, photos);

                    break;
                case R.id.iv_q3:
                    openPhotoPreview(2, photos);

                    break;

                case R.id.rl_try_listener:
                    toggleTrialPlay();
                    break;

                case R.id.bt_start_luyin:
                    // The runtime RECORD_AUDIO request comes first, and startRecording runs only
                    // from onGranted. A denial is just logged.
                    Acp.getInstance(this)
                            .request(
                                    new AcpOptions.Builder().setPermissions(new String[]{Manifest.permission.RECORD_AUDIO}).build(),
                                    new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            startRecording();

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {
                                            LogUtils.log("msg", "设备权限没拿到");
                                        }
                                    });
                    break;
                case R.id.cpb:
                    // The ring acts as the stop button only while the state text reads as
                    // recording. Taps during playback or after a stop are ignored.
                    if (tv_huidaState.getText().toString().equals("录音中")) {
                        stopRecording();
                    }
                    break;

                case R.id.rl_restart_lu:
                    showRestartDialog();
                    break;

                case R.id.rl_send_voice:
                    sendVoice();
                    break;
            }
        }


    }

    private void resetRecordView() {
        recorder.stop();
        tv_huidaState.setText("语音回答");
        tv_hint.setText("点击开始语音录制\n" + "最多可录制60s");
        tv_trial.setText("试听");
        cpb.setFirstProgress(0);
        tv_luzhiTime.setText("");
        tv_seconds.setText("");
        mTime = 0;
        setViewsVisibility(View.VISIBLE, tv_hint, bt_start);
        setViewsVisibility(View.GONE, cpb, rl_restart, rl_send,
                rl_try,ll_seconds);
        tv_luzhiTime.setText("");
        tv_seconds.setText("");
        cpb.setFirstProgress(0);
        if (playbackThread != null) {
            playing = false;
            playbackThread.interrupt();
            playbackThread = null;
        }
        mProgress = 0;
        though = 0;
    }

    /**
     * Returns RESULT_OK with isBack set to true, so the caller can tell the user came back from
     * this screen.
     */
    private void finishWithResult() {
        Intent mIntent = new Intent();
        mIntent.putExtra("isBack",true);
        setResult(Activity.RESULT_OK,mIntent);
        finish();
    }

    /**
     * Re-recording happens only after the confirm button; cancel just closes the dialog.
     */
    private void showRestartDialog() {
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
     * Ticks every 200 ms while playing is true. It sends progress while timeMark is at most mTime
     * and the end message once it passes. For example, with mTime 150, tick 151 sends message 4.
     */
    public class PlaybackTimer implements Runnable {
        @Override
        public void run() {
            while (playing) {
                try {
                    Thread.sleep(200);
                    though += 0.2;
                    timeMark++;
                    // Because the loop only checks playing, which the handler clears later, one or
                    // more further end messages may be sent. Each one repeats the same reset.
                    if (timeMark <= mTime) {
                        // 发送消息，显示进度条
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ticks every 200 ms while isRecording is true, raising mProgress by 0.2 seconds and mTime by
     * one. All view changes are handed to the handler.
     */
    public Runnable recordingTask = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    synchronized (this) {
                        Thread.sleep(200);
                        mProgress += 0.2;
                        mTime++;
                        // Whole seconds up to 60 send a progress tick. From mTime 305 (61 seconds)
                        // on, the stop message is sent instead.
                        if ((mTime / 5) <= 60) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens the picture preview without a delete button, starting at the given index.
     */
    protected void openPhotoPreview(int currentItem, ArrayList<String> paths) {
        PhotoPreview.builder().setPhotos(paths).setCurrentItem(currentItem).setShowDeleteButton(false).start(this);
    }

    /**
     * Back always sets the isBack result, whatever the answer type. super.onKeyDown then carries
     * out the normal finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mIntent = new Intent();
            mIntent.putExtra("isBack", true);
            setResult(Activity.RESULT_OK, mIntent);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the wake lock for good and clears the field, so the null check in onPause and
     * onResume skips it afterwards.
     */
    @Override
    protected void onDestroy() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }
}
