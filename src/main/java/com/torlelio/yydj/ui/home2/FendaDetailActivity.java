/*
 * Shows one paid question's details and lets the user record, preview and submit a spoken answer
 * of up to 60 seconds. onCreate binds the views, reads the FDID, ANSWERTYPE and QUESTION extras
 * and posts a request whose parsed result fills in the asker, the question text and up to three
 * pictures. Recording and preview each run a background loop that ticks every 200 ms and posts
 * messages to mHandler, which is the only code that updates the CircleProgressBar and the second
 * counter; the counters mTime, progress, stime and listenerProgress are shared between those loops
 * and the UI thread. Sending fetches an upload token, uploads the file with UploadManager, reports
 * the returned accessory id and then opens ListenExpertActivity. Several branches key off the
 * current text of tv_yuying_huida and tv_shiting, so those labels act as the screen's state.
 */
package com.torlelio.yydj.ui.home2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.QuestInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.info.UploadVoiceInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.voice.ListenExpertActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CircleProgressBar;
import com.torlelio.yydj.view.RoundedImageView;
import com.torlelio.yydj.voice.AudioManage;
import com.torlelio.yydj.voice.MediaManage;
import com.torlelio.yydj.voice.Recorder;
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

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉大问题详情
 */

public class FendaDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView im_fanhui;
    private RoundedImageView touxiang;
    private TextView tv_zhuanjia_name;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_question;
    private ImageView iv_q1;
    private ImageView iv_q2;
    private ImageView iv_q3;
    private LinearLayout ll_iv;
    private TextView tv_yuying_huida;
    private TextView tv_huida_time;
    private Button bt_start_luyin;
    private CircleProgressBar cpb;
    private RelativeLayout rl_try_listener;
    private RelativeLayout rl_restart_lu;
    private RelativeLayout rl_send_voice;
    private LinearLayout ll_seconds;
    private TextView tv_seconds;
    private TextView tv_luzhi_time;
    private TextView tv_shiting;
    /**
     * True while recording; the loop in mGetVoiceLevelRunnable runs only while it holds, so
     * clearing it ends that thread after its current 200 ms sleep.
     */
    private boolean isRecordering = false;
    private LoadingDialog loadingDialog;
    /**
     * Recorder obtained from AudioManage.getInstance with the cache directory chosen in initData;
     * preview and upload both read its current file path.
     */
    private AudioManage mAudioManage;
    private String dir;
    private Recorder recorder;
    /**
     * Accessory id read from the upload response and sent with the answer request.
     */
    private int videoId;
    /**
     * Question id from the FDID extra; it is used in the detail and answer requests and passed on
     * to ListenExpertActivity.
     */
    private String fdId;
    /**
     * Replaced by the token endpoint in upload before it is ever read.
     */
    private String url = "http://api.nutrition.example/json/saveFenDa.htm";
    /**
     * Loop flag for ListenerRunnable; clearing it stops the preview ticks.
     */
    private boolean isPlay = false;
    /**
     * Recording length in 200 ms ticks, so mTime / 5 is whole seconds: 48 ticks display as 9 s,
     * and recording stops itself once mTime / 5 exceeds 60, at tick 305.
     */
    private int mTime;
    /**
     * Recording progress in seconds, raised by 0.2 per tick to match the bar's maximum of 60 set
     * in startRecord.
     */
    private float progress;
    /**
     * Preview progress in seconds, raised by 0.2 per tick against a maximum of mTime / 5.
     */
    private float listenerProgress;
    /**
     * Preview ticker thread; it is kept so that stopping the preview or re-recording can interrupt
     * it and null it out.
     */
    private Thread thread;
    private String questUrl = "http://api.nutrition.example/json/fenDaInfo.htm";
    private RelativeLayout rl_feanda_detail;
    private RelativeLayout rl_voice;
    /**
     * Picture URLs in the same order as iv_q1..iv_q3, so a tapped view's index picks its picture
     * in the preview.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Screen type from the ANSWERTYPE extra; "message" and "answer" make the on-screen back button
     * return an isBack result.
     */
    private String answertype;
    private String question;
    /**
     * Assigned only in startRecord, which is why onPause and the back button check it for null.
     */
    private AudioManager am;
    private ComponentName component;
    /**
     * Dim-screen wake lock held between onResume and onPause, so the display stays on while
     * recording or listening.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenda_detail);
        // Created up front because initData calls getQuestInfo, which shows this dialog at once.
        loadingDialog = LoadingDialog.getLoading(this);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My lock");
        // Not reference counted, so the single release in onPause undoes every acquire from
        // repeated onResume calls.
        wakeLock.setReferenceCounted(false);
        // Views must be bound before initData, which sets the title and starts the request whose
        // callback fills these views.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the acquire in onResume; any playing preview is also paused and audio focus
        // handed back when the screen leaves the foreground.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (MediaManage.isPlay()) {
            MediaManage.pause();
        }

        if (am != null) {
            am.abandonAudioFocus(afChangeListener);
        }
    }

    private void initListener() {
        bt_start_luyin.setOnClickListener(this);
        cpb.setOnClickListener(this);
        rl_try_listener.setOnClickListener(this);
        rl_restart_lu.setOnClickListener(this);
        rl_send_voice.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        iv_q1.setOnClickListener(this);
        iv_q2.setOnClickListener(this);
        iv_q3.setOnClickListener(this);
    }


    private void sendVoice() {
        // The dialog shown here is dismissed in the completion callback of uploadManager.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(FendaDetailActivity.this);
        }
        loadingDialog.show();
        File file = new File(mAudioManage.getCurrentFilePath());
        LogUtils.e("file name ===", file.getName());
        // The stream is opened only to log the file size; an exception is just printed and the
        // upload still goes ahead.
        try {
            FileInputStream fis = new FileInputStream(file);
            LogUtils.e("文件大小 ====", fis.available() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        upload(file);
    }

    /**
     * Toggles the preview based on tv_shiting: "停止" means playback is running, so it stops; "试听"
     * means idle, so it plays the current recording.
     */
    private void listenerVoice() {
        cpb.setMaxProgressWidth(0);
        cpb.setFirstProgressWidth(2);
        LogUtils.e("mTime == ", mTime + "");
        // The preview scale is the recording length in seconds; for a 48-tick recording the bar's
        // maximum is 9.
        cpb.setMaxProgress(mTime / 5);
        cpb.setCanDisplayDot(false);
        cpb.setFirstProgressColor(Color.parseColor("#ffffff"));
        String shiting = tv_shiting.getText().toString();
        if (shiting.equals("停止")) {
            // On stop, the ring returns to the recorded length and the counter shows the full
            // duration again, for example 9 S.
            cpb.setFirstProgress(progress);
            tv_huida_time.setText(mTime / 5 + "");
            tv_seconds.setText("S");
            MediaManage.pause();
            tv_shiting.setText("试听");
            isPlay = false;
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
        } else if (shiting.equals("试听")) {
            String currentFilePath = mAudioManage.getCurrentFilePath();
            // An empty path means nothing has been recorded since the last cancel, so the user
            // gets a prompt instead.
            if (TextUtils.isEmpty(currentFilePath)) {
                ToastUtils.show(FendaDetailActivity.this, "尚未录音,请录音");
            } else {
                // The counters restart at zero so each preview counts up from the start of the
                // file.
                listenerProgress = 0;
                stime = 0;
                cpb.setFirstProgress(listenerProgress);
                tv_huida_time.setText("");
                tv_seconds.setText("");
                isPlay = true;

                tv_shiting.setText("停止");
                if (mAudioManage.getCurrentFilePath() == null || TextUtils.isEmpty(currentFilePath)) {
                    return;
                }
                // The completion listener does nothing; ListenerRunnable detects the end of
                // playback when stime passes mTime and posts message 4.
                MediaManage.playSound(currentFilePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                // Every stop path nulls this field, so each preview gets a fresh Thread; a Thread
                // object can be started only once.
                if (thread == null) {
                    thread = new Thread(new ListenerRunnable());
                }
                thread.start();
            }
        }
    }

    /**
     * Ends recording when the ring is tapped. It returns audio focus, stops the tick loop by
     * clearing isRecordering and releases the recorder, then reveals and animates the three action
     * buttons.
     */
    private void pauseRecord() {
        am.abandonAudioFocus(afChangeListener);
        tv_yuying_huida.setText("录音完成");
        tv_luzhi_time.setVisibility(View.GONE);
        rl_restart_lu.setVisibility(View.VISIBLE);
        rl_try_listener.setVisibility(View.VISIBLE);
        rl_send_voice.setVisibility(View.VISIBLE);
        isRecordering = false;
        mAudioManage.release();
        // Try-listen slides left and restart slides right by the distance from getWindowWidth, and
        // send moves 116 dp down; each also scales in from zero in setTranslate.
        setTranslate(rl_try_listener, -getWindowWidth(), "x");
        setTranslate(rl_restart_lu, getWindowWidth(), "x");
        setTranslate(rl_send_voice, DensityUtils.dp2px(FendaDetailActivity.this, 116), "y");
    }

    @Override
    public void onResume() {
        // Acquiring before super.onResume keeps the screen on whenever this screen is in front.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        super.onResume();
    }

    private void startRecord() {


        // Reached after Acp grants RECORD_AUDIO; this PackageManager check repeats that test and
        // returns with a prompt if the permission is still missing.
        if (!hasPermission(this)) {
            ToastUtils.show(FendaDetailActivity.this, "请先检查录音权限");
            return;
        }

        cpb.setMaxProgressWidth(0);
        cpb.setFirstProgressWidth(2);
        // A maximum of 60 matches progress counted in seconds, so a full ring is the 60 s limit.
        cpb.setMaxProgress(60);
        cpb.setCanDisplayDot(false);
        cpb.setFirstProgressColor(Color.parseColor("#ffffff"));

        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Recording starts only if transient focus on the music stream is granted; if it is not,
        // the method leaves the UI unchanged.
        int result = am.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtils.e("result ===", result + "包名  ===" + getPackageName());
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            // A ComponentName built from the package name is unregistered as the media-button
            // receiver before recording begins.
            ComponentName com = new ComponentName(this, getPackageName());
            am.unregisterMediaButtonEventReceiver(com);
            // The recorder is prepared before isRecordering is set and the tick thread started, so
            // ticking begins only after prepareAudio returns.
            mAudioManage.prepareAudio();
            isRecordering = true;
            new Thread(mGetVoiceLevelRunnable).start();
            tv_yuying_huida.setText("录音中");
            bt_start_luyin.setVisibility(View.GONE);
            cpb.setVisibility(View.VISIBLE);
            ll_seconds.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks RECORD_AUDIO for the given context's package name through PackageManager.
     */
    public boolean hasPermission(Context context) {
        PackageManager pm = getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.RECORD_AUDIO", context.getPackageName()));

        return permission;
    }

    /**
     * Discards the recording through mAudioManage.cancel and returns every view to the layout
     * shown before recording; it runs only after the user confirms in showDialog.
     */
    private void restartRecord() {
        mAudioManage.cancel();
        tv_yuying_huida.setText("语音回答");
        String luzhi = "点击开始语音录制\n最多可录制60s";
        tv_luzhi_time.setText(luzhi);
        tv_shiting.setText("试听");
        cpb.setFirstProgress(0);
        tv_huida_time.setText("");
        tv_seconds.setText("");
        mTime = 0;
        tv_luzhi_time.setVisibility(View.VISIBLE);
        bt_start_luyin.setVisibility(View.VISIBLE);
        cpb.setVisibility(View.GONE);
        rl_restart_lu.setVisibility(View.GONE);
        rl_send_voice.setVisibility(View.GONE);
        rl_try_listener.setVisibility(View.GONE);
        ll_seconds.setVisibility(View.GONE);
        tv_huida_time.setText("");
        tv_seconds.setText("");
        cpb.setFirstProgress(0);
        // Stopping any preview thread here keeps a running ticker from posting updates to the
        // freshly reset ring.
        if (thread != null) {
            isPlay = false;
            thread.interrupt();
            thread = null;
        }
        // Zeroing mTime and both progress values makes the next recording and preview count from
        // zero; stime is reset by listenerVoice when a preview starts.
        progress = 0;
        listenerProgress = 0;
    }


    private void initData() {
        title.setText("问题详情");
        title.setTextSize(18);
        // Uses the external cache when storage is mounted or built in, and otherwise the internal
        // cache; the recorder writes its files under this directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = getExternalCacheDir().getAbsolutePath();
        } else {
            dir = getCacheDir().getAbsolutePath();
        }
        mAudioManage = AudioManage.getInstance(dir);
        Intent intent = getIntent();
        // The three extras are passed on unchanged to ListenExpertActivity after an answer is
        // sent.
        if (intent != null) {
            fdId = intent.getStringExtra("FDID");
            answertype = intent.getStringExtra("ANSWERTYPE");
            question = intent.getStringExtra("QUESTION");
        }
        getQuestInfo();
    }

    /**
     * Builds the detail URL from the question id, adding uid only when one is stored, and renders
     * the parsed reply with setQuestInfo; the loading dialog shown here is dismissed only in
     * setQuestInfo.
     */
    private void getQuestInfo() {
        long uid = SpUtils.getLong("uid", 0, FendaDetailActivity.this);

        loadingDialog.show();
        String id;
        // Without an FDID extra the request uses a fixed id.
        if (fdId == null) {
            id = "33";
        } else {
            id = fdId;
        }
        String url;
        if (uid != 0) {
            url = questUrl + "?fdId=" + id + "&uid=" + uid;
        } else {
            url = questUrl + "?fdId=" + id;
        }
        LogUtils.e("问题详情 url", url);
        // The callback has three outcomes: unparsable JSON is only logged, status "0" with a
        // message shows that message, and anything else is rendered.
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("问题详情 info", result);
                QuestInfo questInfo = JsonUtils.parseJsonToBean(result, QuestInfo.class);
                if (questInfo == null) {
                    LogUtils.e("JSON解析错误");
                } else if ("0".equals(questInfo.status) && !TextUtils.isEmpty(questInfo.msg)) {
                    ToastUtils.show(FendaDetailActivity.this, questInfo.msg);
                } else {
                    setQuestInfo(questInfo);
                }
            }
        });
    }

    /**
     * Reads only the first entry of body, so the reply must hold at least one.
     */
    private void setQuestInfo(QuestInfo questInfo) {
        QuestInfo.BodyEntity.QUserEntity user = questInfo.body.get(0).q_user;
        ImageLoader.load(touxiang, user.user_img);
        tv_zhuanjia_name.setText(user.trueName);
        tv_time.setText(questInfo.body.get(0).time);
        tv_price.setText("￥" + questInfo.body.get(0).price);
        tv_question.setText(questInfo.body.get(0).question);
        // Every picture URL goes into images; exactly three show all three views, two hide iv_q3,
        // and any other count, including more than three, shows only iv_q1.
        if (questInfo.body.get(0).picDesc != null && questInfo.body.get(0).picDesc.size() > 0) {
            ll_iv.setVisibility(View.VISIBLE);
            List<QuestInfo.BodyEntity.PicDescEntity> picDesc = questInfo.body.get(0).picDesc;
            for (int i = 0; i < picDesc.size(); i++) {
                images.add(picDesc.get(i).accessory);
            }
            if (picDesc.size() == 3) {
                ImageLoader.load(iv_q1, picDesc.get(0).accessory);
                ImageLoader.load(iv_q2, picDesc.get(1).accessory);
                ImageLoader.load(iv_q3, picDesc.get(2).accessory);
            } else if (picDesc.size() == 2) {
                iv_q3.setVisibility(View.GONE);
                ImageLoader.load(iv_q1, picDesc.get(0).accessory);
                ImageLoader.load(iv_q2, picDesc.get(1).accessory);
            } else {
                iv_q2.setVisibility(View.GONE);
                iv_q3.setVisibility(View.GONE);
                ImageLoader.load(iv_q1, picDesc.get(0).accessory);
            }
        } else {
            ll_iv.setVisibility(View.GONE);
        }
        // The detail and voice panels stay invisible from initView until the data arrives, so
        // empty fields are never shown.
        loadingDialog.dismiss();
        rl_feanda_detail.setVisibility(View.VISIBLE);
        rl_voice.setVisibility(View.VISIBLE);
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        touxiang = (RoundedImageView) findViewById(R.id.fenda_touxiang);
        iv_q1 = (ImageView) findViewById(R.id.iv_q1);
        iv_q2 = (ImageView) findViewById(R.id.iv_q2);
        iv_q3 = (ImageView) findViewById(R.id.iv_q3);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_zhuanjia_name = (TextView) findViewById(R.id.tv_zhuanjia_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_yuying_huida = (TextView) findViewById(R.id.tv_yuying_huida);
        tv_huida_time = (TextView) findViewById(R.id.tv_huida_time);
        rl_try_listener = (RelativeLayout) findViewById(R.id.rl_try_listener);
        rl_restart_lu = (RelativeLayout) findViewById(R.id.rl_restart_lu);
        rl_send_voice = (RelativeLayout) findViewById(R.id.rl_send_voice);
        bt_start_luyin = (Button) findViewById(R.id.bt_start_luyin);
        cpb = (CircleProgressBar) findViewById(R.id.cpb);
        ll_seconds = (LinearLayout) findViewById(R.id.ll_seconds);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        tv_luzhi_time = (TextView) findViewById(R.id.tv_luzhi_time);
        tv_shiting = (TextView) findViewById(R.id.tv_shiting);
        ll_iv = (LinearLayout) findViewById(R.id.ll_iv);
        rl_feanda_detail = (RelativeLayout) findViewById(R.id.rl_feanda_detail);
        // INVISIBLE rather than GONE keeps the layout space until setQuestInfo reveals the panels.
        rl_feanda_detail.setVisibility(View.INVISIBLE);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        rl_voice.setVisibility(View.INVISIBLE);

    }

    private void reset() {
        isRecordering = false;
        mTime = 0;
    }

    /**
     * Only a permanent loss gives focus back; transient loss and regained focus are ignored and
     * leave the recording state untouched.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    am.abandonAudioFocus(afChangeListener);
                    break;
            }
        }
    };

    /**
     * Moves view from its laid-out position by px along X when tag is "x" and along Y for any
     * other tag, over 500 ms with acceleration.
     */
    public void setTranslate(View view, int px, String tag) {
        ObjectAnimator translate;
        // px是所要移动的像素值
        if (tag.equals("x")) {
            translate = ObjectAnimator.ofFloat(view, "translationX", 0, px);
        } else {
            translate = ObjectAnimator.ofFloat(view, "translationY", 0, px);
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        // These two play/with calls link translation, scaleX and scaleY so all three start
        // together, and the view grows from nothing as it moves.
        set.play(translate).with(scaleX);
        set.play(scaleX).with(scaleY);
        set.start();
    }

    /**
     * Half the screen width minus 52 dp; on a 1080 px screen at density 3 that is 540 - 156 = 384
     * px, which carries the side buttons from the centre toward the edges.
     */
    public int getWindowWidth() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 获取屏幕宽度
        return width / 2 - DensityUtils.dp2px(this, 52);
    }

    /**
     * First step of sending: asks the server for an mp3 upload key and token, then passes them
     * with the file to uploadManager.
     */
    public void upload(final File file) {
        LogUtils.e("上传的音频文件的名字 ===", file.getName() + "");
        url = "http://api.nutrition.example/json/getAppVideoUpToken.htm?buffix=mp3&func=mp3";
        Log.e("传音频文件前url", url);
        HttpHelperPost.post(url, FendaDetailActivity.this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                Log.e("传音频文件前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    Log.e(" Json解释失败", "传音频文件前Json");
                } else {
                    // Only the first body entry supplies the key and the token.
                    String key = uploadTokenInfo.body.get(0).key;
                    Log.e("上传的文件key", key);
                    String token = uploadTokenInfo.body.get(0).token;
                    uploadManager(file, key, token);
                }
            }
        });

    }

    long uid;

    /**
     * Attaches custom x:uid and x:path parameters to the upload and, on success, passes the
     * accessoryId from the response JSON to getInfo; nothing is uploaded unless a uid is stored.
     */
    public void uploadManager(File file, final String key, final String token) {
        uid = SpUtils.getLong(
                "uid", 0, FendaDetailActivity.this);
        if (uid != 0) {
            Map<String, String> params = new HashMap<String, String>();
            // x:uid holds the uid and the length in seconds capped at 60: uid 42 with 48 ticks
            // gives "42,9", and with 310 ticks gives "42,60".
            if (mTime / 5 < 60) {
                params.put("x:uid", uid + "," + mTime / 5);
            } else {
                params.put("x:uid", uid + "," + 60);
            }

            params.put("x:path", key);
            Log.e("uid", uid + "");
            Log.e("path", key);
            Log.e("time", mTime / 5 + "");
            UploadOptions option = new UploadOptions(params, null, false, null, null);
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Log.e("key=", key);
                    Log.e("qiniu=", info.toString());
                    // A null response counts as a failure: the dialog closes and the user is told.
                    if (response == null) {
                        loadingDialog.dismiss();
                        ToastUtils.show(FendaDetailActivity.this, "上传失败");
                        return;
                    }
                    Log.e("response=", response.toString());
                    try {
                        // getInfo runs only when accessoryId parses, and the dialog is dismissed
                        // once that request has been sent, not when it replies.
                        videoId = response.getInt("accessoryId");
                        Log.e("videoId = ", videoId + "");
                        getInfo(videoId);
                        loadingDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, option);
        }


    }

    /**
     * Links the uploaded accessory to the question, adding uid only when one is stored.
     */
    private void getInfo(int videoId) {
        long uid = SpUtils.getLong("uid", 0, this);
        String url2;
        if (uid == 0) {
            url2 = "http://api.nutrition.example/json/answerFenDa.htm?videoId=" + videoId + "&fdId=" + fdId;
        } else {
            url2 = "http://api.nutrition.example/json/answerFenDa.htm?videoId=" + videoId + "&fdId=" + fdId + "&uid=" + uid;
        }

        LogUtils.e("url2 上传语音= ", url2 + "");
        HttpHelperPost.post(url2, FendaDetailActivity.this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e(" 回答详情 info", result);
                UploadVoiceInfo uploadVoiceInfo = JsonUtils.parseJsonToBean(result, UploadVoiceInfo.class);
                // Status "1" and status "0" both open ListenExpertActivity with the original
                // extras and close this screen; "0" first tells the user the question was already
                // answered, and any other status keeps the user here.
                if (uploadVoiceInfo != null) {
                    if (uploadVoiceInfo.status.equals("1")) {
                        Intent intent = new Intent(FendaDetailActivity.this, ListenExpertActivity.class);
                        intent.putExtra("FDID", fdId + "");
                        intent.putExtra("ANSWERTYPE", answertype);
                        intent.putExtra("QUESTION", question);
                        startActivity(intent);
                        finish();
                    } else if (uploadVoiceInfo.status.equals("0")) {
                        ToastUtils.show(FendaDetailActivity.this, "问题已经被回答了！");
                        Intent intent = new Intent(FendaDetailActivity.this, ListenExpertActivity.class);
                        intent.putExtra("FDID", fdId + "");
                        intent.putExtra("ANSWERTYPE", answertype);
                        intent.putExtra("QUESTION", question);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One handler for every registered view, chosen by view id.
        switch (v.getId()) {
            case R.id.im_fanhui:
                // For the "message" and "answer" types the screen returns RESULT_OK with isBack so
                // the caller can react; setResultData finishes the activity, as does the else
                // branch.
                if ("message".equals(answertype)) {
                    setResultData();
                } else if ("answer".equals(answertype)) {
                    setResultData();
                } else {
                    finish();
                }
                if (am != null) {
                    am.abandonAudioFocus(afChangeListener);
                }
                break;
            case R.id.cpb:
                // The ring can be tapped at any time, but it stops recording only while the status
                // label reads "录音中".
                String tv_yuying_c = tv_yuying_huida.getText().toString();
                if (tv_yuying_c.equals("录音中")) {
                    pauseRecord();
                }
                break;
            case R.id.iv_q1:
                // Indices 0 to 2 match the order in which setQuestInfo filled images.
                imageBrower(0, images);
                break;
            case R.id.iv_q2:
                imageBrower(1, images);
                break;
            case R.id.iv_q3:
                imageBrower(2, images);
                break;
            case R.id.rl_try_listener:
                listenerVoice();
                break;
            case R.id.bt_start_luyin:
                // The runtime permission prompt comes first; recording starts only from onGranted,
                // and a denial is only logged.
                Acp.getInstance(FendaDetailActivity.this).request(new AcpOptions.Builder()
                                .setPermissions("android.permission.RECORD_AUDIO")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                startRecord();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtils.e("msg", "设备权限没拿到");
                            }
                        });
                break;
            case R.id.rl_restart_lu:
                // Re-recording needs confirmation in a dialog before the current recording is
                // thrown away.
                showDialog();
                break;
            case R.id.rl_send_voice:
                sendVoice();
                break;
        }
    }

    /**
     * Result returned to the caller in the message and answer flows; onKeyDown sets the same
     * result for the hardware back key.
     */
    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("isBack", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void startActivity(Class clasz) {
        Intent intent = new Intent(FendaDetailActivity.this, clasz);
        startActivity(intent);
    }

    /**
     * OK runs restartRecord and then closes the dialog; cancel only closes it.
     */
    private void showDialog() {
        final MyDialog dialog = new MyDialog(FendaDetailActivity.this, "你确定要重录吗？");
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
                restartRecord();
                dialog.dismiss();
            }
        });
    }


    /**
     * Opens the photo picker's preview on the full URL list at position, with deleting turned off.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        PhotoPreview.builder()
                .setPhotos(urls)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(FendaDetailActivity.this);
    }

    /**
     * Preview ticker: every 200 ms it adds 0.2 s to listenerProgress and one tick to stime, and
     * posts message 3 to redraw the ring, or message 4 once stime passes mTime. A 48-tick
     * recording ends on tick 49, about 9.8 s in.
     */
    public class ListenerRunnable implements Runnable {
        @Override
        public void run() {
            while (isPlay) {
                try {
                    Thread.sleep(200);
                    listenerProgress = (float) (listenerProgress + 0.2);
                    stime++;
                    if (stime > mTime) {
                        mHandler.sendEmptyMessage(4);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }


                } catch (Exception e) {
                    // An interrupt during the sleep lands here; the loop then exits because every
                    // stop path clears isPlay before interrupting.
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Runs on the main thread and is the only place the two loops change views. Message codes: 0
     * is a recording tick, 1 means the recording limit was reached, 3 is a preview tick and 4
     * means the preview finished.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String rec = "再次点击停止录制\n";
                    tv_luzhi_time.setText(rec);
                    cpb.setFirstProgress(progress);
                    // The seconds text changes only on whole seconds, every fifth tick.
                    if (mTime % 5 == 0) {
                        tv_huida_time.setText(mTime / 5 + "");
                        tv_seconds.setText("S");
                    }
                    break;
                case 1:
                    // Reached when mTime / 5 passes 60. It does the same shutdown and button
                    // reveal as pauseRecord, and also builds a Recorder from mTime / 5 - 1 and the
                    // current file path; at tick 305 that is 61 - 1 = 60.
                    isRecordering = false;
                    mAudioManage.release();
                    tv_yuying_huida.setText("录音完成");
                    am.abandonAudioFocus(afChangeListener);
                    rl_try_listener.setVisibility(View.VISIBLE);
                    rl_restart_lu.setVisibility(View.VISIBLE);
                    rl_send_voice.setVisibility(View.VISIBLE);
                    tv_luzhi_time.setVisibility(View.GONE);
                    recorder = new Recorder(mTime / 5 - 1, mAudioManage.getCurrentFilePath());
                    LogUtils.e("mTime ===", mTime / 5 + "");
                    setTranslate(rl_try_listener, -getWindowWidth(), "x");
                    setTranslate(rl_restart_lu, getWindowWidth(), "x");
                    setTranslate(rl_send_voice, DensityUtils.dp2px(FendaDetailActivity.this, 116), "y");
                    break;
                case 3:
                    cpb.setFirstProgress(listenerProgress);
                    // Whole-second updates again, with the display capped at 60 even if playback
                    // runs past that.
                    if (stime % 5 == 0) {
                        int i = stime / 5;
                        if (i > 60) {
                            tv_huida_time.setText(60 + "");
                        } else {
                            tv_huida_time.setText(stime / 5 + "");
                        }
                        tv_seconds.setText("S");
                    }
                    break;
                case 4:
                    // Restores the idle label so the next tap on try-listen starts playback again.
                    tv_shiting.setText("试听");
                    isPlay = false;
                    if (thread != null) {
                        thread.interrupt();
                        thread = null;
                    }

                    break;
            }
        }

    };
    /**
     * Preview tick counter in 200 ms steps; comparing it with mTime detects the end of playback.
     */
    private int stime;

    /**
     * Recording ticker started by startRecord: every 200 ms it adds one tick and 0.2 s of progress
     * and posts message 0, or message 1 once the length passes 60 seconds.
     */
    public Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecordering) {
                try {
                    synchronized (this) {
                        Thread.sleep(200);
                        progress = (float) (progress + 0.2);
                        mTime++;
                        if (mTime / 5 > 60) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super, so when the default key handling closes the screen the
        // caller receives isBack for every answer type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isBack", true);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The final release and nulling make onPause's null check skip any later release.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }
}
