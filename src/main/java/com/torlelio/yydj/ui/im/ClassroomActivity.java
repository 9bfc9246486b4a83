/*
 * Runs a live classroom screen with a video player at the top and, below it, a chat fragment and a
 * practice-question web fragment that swap in one container. onCreate reads a ClassRoomInfo from
 * the intent. initData takes every value from its first body entry, builds the question URL, picks
 * the stream URL, prepares the player only for liveStatus 1 or 2, and adds both fragments with
 * chat showing. The same liveStatus test gates start, pause, the wake lock and stop in the
 * lifecycle callbacks. EventBus messages switch fragments, hide the keyboard, or, on the
 * live-ended message, ask the server whether rating is allowed and then post the rating from a
 * dialog.
 */
package com.torlelio.yydj.ui.im;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ClassRoomInfo;
import com.torlelio.yydj.info.EventMenu;
import com.torlelio.yydj.info.SelectMessageCollerInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.im.room.RoomChatFragment;
import com.torlelio.yydj.ui.im.room.RoomWebViewFragment;
import com.torlelio.yydj.utils.CommentDialog2;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.hyphenate.util.EasyUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ClassroomActivity extends BaseActivity {

    /**
     * The only message the handler acts on. retryPlay posts it to restart playback.
     */
    private static final int MSG_RETRY_PLAY = 1;

    View headView;
    View lineView;
    RelativeLayout headLayout, chatLayout;
    LinearLayout backLayout;
    TextView titleText;
    LinearLayout groupLayout;
    RelativeLayout videoLayout;
    PLVideoView videoView;
    String title = "";
    /**
     * Copied from the first body entry in initData. The values 1 and 2 enable the player and its
     * lifecycle handling, and retries keep polling only while it is 2.
     */
    int liveStatus = 0;
    private int liveMode;
    private String logTag = "视频";
    private PowerManager.WakeLock wakeLock = null;
    private String playUrl = "";
    /**
     * Passed unchanged to setDisplayAspectRatio in initPlayer.
     */
    private int aspectRatio = 3;

    private boolean paused = true;
    private RoomChatFragment chatFragment;
    private RoomWebViewFragment webFragment;
    /**
     * 1 means the chat fragment is showing and 2 means the web fragment is showing. onKeyDown
     * reads it to decide whether back returns to chat.
     */
    private int currentPage = 1;
    // 班级资料
    String timeTableId, courseLiveId, signId;
    /**
     * These ids and uid are sent with both rating requests. checkCommentState sends nothing when
     * courseLiveId or timeTableId is empty.
     */
    long uid;
    ClassRoomInfo classRoomInfo;
    String questionUrl;
    String questionFullUrl;

    CommentDialog2 commentDialog;
    /**
     * Cleared when a rating check is sent and set back in both of its callbacks, so only one check
     * runs at a time.
     */
    boolean canComment = true;

    protected String chatRoomId;// 群或者聊天室ID

    /**
     * Bound to the main looper so the delayed retry can touch videoView.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RETRY_PLAY:
                    NetworkUtil netUtil = NetworkUtil.getInstance();
                   boolean netFlag = netUtil.isNetworkConnected(App.getContext());

                    // Playback restarts when there is network, or whenever liveStatus is not 2.
                    // Only with liveStatus 2 and no network is another try scheduled, so it polls
                    // every 500 ms until the network returns.
                    if (netFlag || liveStatus != 2) {
                        videoView.setVideoPath(playUrl);
                        videoView.start();
                    } else {
                        retryPlay();
                    }
                    break;
            }
        }
    };
    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int i1) {
            return false;
        }
    };
    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            LogUtils.log("Play", "播放完成");
        }
    };
    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
        }
    };
    private PLMediaPlayer.OnSeekCompleteListener seekListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            LogUtils.log("Play", "寻求完成");
        }
    };
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // Each known code only produces a log line through showTip. Codes that set
            // isNeedReconnect schedule a retry, and all other codes leave playback stopped. Code
            // -1 logs no tip. The method returns true in every case.
            boolean isNeedReconnect = false;
            LogUtils.log(logTag,"Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -2:
                    showTip("无效的 URL !");
                    break;
                case -875574520:
                    showTip("404 未找到资源 !");
                    break;
                case -111:
                    showTip("连接拒绝 !");
                    break;
                case -110:
                    showTip("连接超时 !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    showTip("空的播放列表 !");
                    break;
                case -11:
                    showTip("流断开连接 !");
                    isNeedReconnect = true;
                    break;
                case -5:
                    showTip("网络IO错误 !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showTip("未经授权的错误 !");
                    break;
                case -2001:
                    showTip("准备超时 !");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    showTip("阅读框架超时 !");
                    isNeedReconnect = true;
                    break;
                case -1:
                    break;
                default:
                    showTip("未知错误 !");
                    break;
            }
            // retryPlay cancels any pending retry first, so a burst of errors collapses into one
            // delayed attempt.
            if (isNeedReconnect) {
                retryPlay();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_rom);

        // Registered here and unregistered in onDestroy. The onEventMainThread handler receives
        // the events.
        EventBus.getDefault().register(this);

        // The volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        commentDialog = new CommentDialog2(this);

        // 获取用户id
        uid = SpUtils.getLong("uid", 0, this);
        // 获取课程详情
        classRoomInfo = (ClassRoomInfo) getIntent().getParcelableExtra("ClassRoomInfo");


        // 获取屏幕唤醒锁
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Test");


        // findViews runs before the null check, so the views exist and the video area is sized on
        // either path.
        findViews();

        // With no ClassRoomInfo the fragments and the back button are never set up, so the
        // screen is closed.
        if (classRoomInfo == null) {
            LogUtils.log("ClassRoomInfo", "对象这空");
            finish();
            return;
        } else {
            // This must run before onStart, which calls chatFragment.
            initData();

            initBackButton();

        }
    }

    private void initBackButton() {
        // 返回上一个页面
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.log("finish", "返回");
                finish();
            }
        });
    }

    private void initData() {
        // 获取cid
        courseLiveId = classRoomInfo.body.get(0).cid;
        // 获取signId
        signId = classRoomInfo.body.get(0).signId;

        // 获取预览题
        questionUrl = classRoomInfo.body.get(0).questionUrl;

        // The arguments spell out questionUrl followed by a query carrying uid, oid set to signId,
        // and cid set to courseLiveId. The result reaches the web fragment under the key qUrl.
        questionFullUrl = KeyboardUtils.concat(questionUrl, "?uid=", String.valueOf(uid), "&oid=", signId, "&cid=", courseLiveId);

        // 直播地址
        if (classRoomInfo.body.get(0).source == 1) {
            playUrl = classRoomInfo.body.get(0).aliyunLive.flvUrl;
        } else {
            playUrl = classRoomInfo.body.get(0).qiniuLive.flvUrl;
        }

        timeTableId = classRoomInfo.body.get(0).timeTableId;

        // 获取标题名称
        title = classRoomInfo.body.get(0).title;
        // 获取聊天室id
        chatRoomId = classRoomInfo.body.get(0).chatRoomId;
        // 获取liveStatus
        liveStatus = classRoomInfo.body.get(0).liveStatus;

        LogUtils.log("timeTableId", timeTableId + "");
        LogUtils.log("toChatUsername", chatRoomId);
        LogUtils.log("DEFAULT_TEST_URL", playUrl);

        // liveStatus为1或2时播放视频
        if (liveStatus == 1 || liveStatus == 2) {
            // 初始化视频播放器
            initPlayer();
        }
// 创建聊天fragment
        chatFragment = new RoomChatFragment();

        // 创建网页fragment
        webFragment = new RoomWebViewFragment();

        // 传递预览题地址
        Bundle webBundle = new Bundle();

        webBundle.putString("qUrl", questionFullUrl);

        webFragment.setArguments(webBundle);

        // 获取昵称
        String nickName = SpUtils.getString("trueName", "游客", App.getContext());

        String identity = "";

        // 老师还是学生
        int identityType = classRoomInfo.body.get(0).identity;
        // An identity of 1 gives the teacher label (老师), and any other value gives student (学生).
        // The label is saved to preferences and also passed to the chat fragment.
        if (identityType == 1){
            identity="老师";
        }else{
            identity="学生";
        }

        LogUtils.log("聊天室昵称",nickName);
        LogUtils.log("聊天室身份",identity);

        SpUtils.putString("identity", identity, App.getContext());
        // 传递群信息
        getIntent().putExtra("nickname", nickName);
        // These extras are written into the activity's own intent. getExtras then hands
        // chatFragment both them and the original extras, including ClassRoomInfo.
        getIntent().putExtra("identity", identity);
        getIntent().putExtra("userId", chatRoomId);
        getIntent().putExtra("chatType", 3);
        chatFragment.setArguments(getIntent().getExtras());
        // 默认显示聊天
        currentPage = 1;
        // Three separate transactions run in order. The web fragment is added first, then chat,
        // and only then is web hidden and chat shown, because hide needs a fragment that is
        // already added.
        getSupportFragmentManager().beginTransaction().add(R.id.container, webFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(webFragment).show(chatFragment).commit();

    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the screen, so the chat title bar is hidden and the
        // title set each time.
        super.onStart();

        // 隐藏标题栏
        chatFragment.hideTitleBar();

        titleText.setText(title);
    }

    /**
     * Called from the practice-question event. currentPage tracks the switch for the back key.
     */
    public void showWebFragment() {
        // 隐藏标题栏
        chatFragment.hideTitleBar();

        // 显示网页
        currentPage = 2;
        getSupportFragmentManager().beginTransaction().hide(chatFragment).show(webFragment).commit();
    }

    public void showChatFragment() {
        // 隐藏标题栏
        chatFragment.hideTitleBar();
        //显示直播聊天
        currentPage = 1;
        getSupportFragmentManager().beginTransaction().hide(webFragment).show(chatFragment).commit();
    }

    private void initPlayer() {

        AVOptions options = new AVOptions();
        int mediaCodec = 2;

        // The liveStreaming extra defaults to 1. Both branches set the same 10 * 1000 = 10000 ms
        // timeouts, and only the live branch adds delay-optimization.
        int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);
        // Some optimization with buffering mech when be the live streaming
        if (isLiveStreaming == 1) {
            // the unit of timeout is ms
            options.setInteger("timeout", 10 * 1000);
            options.setInteger("get-av-frame-timeout", 10 * 1000);
            options.setInteger("live-streaming", isLiveStreaming);
            options.setInteger("delay-optimization", 1);
        } else {
            options.setInteger("timeout", 10 * 1000);
            options.setInteger("get-av-frame-timeout", 10 * 1000);
            options.setInteger("live-streaming", isLiveStreaming);
        }

        // When the intent has no mediaCodec extra, the local default of 2 is used.
        int codec = getIntent().getIntExtra("mediaCodec", mediaCodec);
        options.setInteger("mediacodec", codec);

        // Playback begins from videoView.start() in onResume, not here.
        options.setInteger("start-on-prepared", 0);

        videoView.setAVOptions(options);
        videoView.setDisplayAspectRatio(aspectRatio);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnSeekCompleteListener(seekListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setVideoPath(playUrl);
    }

    private void findViews() {
        lineView = findView(R.id.line);
        headView = findView(R.id.id_head_view);
        headLayout = (RelativeLayout) findView(R.id.ll_head);
        chatLayout = (RelativeLayout) findView(R.id.rl_chat);
        backLayout = (LinearLayout) findView(R.id.ll_back);
        titleText = (TextView) findView(R.id.tv_subject_name);
        groupLayout = (LinearLayout) findView(R.id.ll_group);
        videoLayout = (RelativeLayout) findView(R.id.rl_video);
        videoView = (PLVideoView) findView(R.id.video_view);
        // 获取当前屏幕的宽
        int screenWidth = DensityUtils.getScreenWidth(this);
        // The height is a 16:9 share of the screen width using integer division. For example, a
        // width of 1080 gives 1080 * 9 / 16 = 607. The 50 dp top margin leaves room above the
        // video.
        int videoHeight = screenWidth * 9 / 16;
        RelativeLayout.LayoutParams videoLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        videoLP.width = screenWidth;
        videoLP.height = videoHeight;
        videoLP.setMargins(0, DensityUtils.dp2px(this, 50.0F), 0, 0);
        videoLayout.setLayoutParams(videoLP);
    }

    private void showTip(final String tip) {
        LogUtils.log("tips==", tip);
    }

    /**
     * Drops every pending message, then posts one MSG_RETRY_PLAY 500 ms later.
     */
    private void retryPlay() {
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RETRY_PLAY), 500);
    }

    /**
     * Set in onConfigurationChanged and read by onKeyDown to swallow the back key.
     */
    boolean landscape = false;// 是否是横屏

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.log("全屏2  竖屏==1", newConfig.orientation + "");
        // In landscape the window goes fullscreen, the head, chat and head views are hidden, and
        // the video fills its parent with no margin.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.log("设置成横屏");
            enterFullScreen();
            // 隐藏顶部ui,底部聊天ui,头部视图
            headLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
            LogUtils.log("横屏Width", -1 + "");
            RelativeLayout.LayoutParams videoLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The video fills the screen in landscape.
            videoLP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLP.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(videoLP);
            landscape = true;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.log("设置成竖屏");
            exitFullScreen();
            // 获取当前屏幕的宽高
            int screenWidth = DensityUtils.getScreenWidth(this);
            int screenHeight = DensityUtils.getScreenHeight(this);
            LogUtils.log("竖屏Width", screenWidth + "");
            LogUtils.log("竖屏height", screenHeight + "");
            // Recomputed with the same formula as findViews, because the screen width is read
            // again after the rotation.
            int videoHeight = screenWidth * 9 / 16;
            RelativeLayout.LayoutParams videoLP = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
            videoLP.setMargins(0, DensityUtils.dp2px(this, 50.0F), 0, 0);
            videoLayout.setLayoutParams(videoLP);
            landscape = false;
            // 设置底部与顶部可见
            headLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
            headView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume that starts the video also acquires the wake lock, and onPause releases it
        // under the same test, so they pair up.
        if (liveStatus == 2 || liveStatus == 1) {
            LogUtils.log("播放liveStatus==", liveStatus + "");
            paused = false;
            videoView.start();
            wakeLock.acquire();
        } else {
            LogUtils.log("没播放liveStatus==", liveStatus + "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveStatus == 2 || liveStatus == 1) {
            paused = true;
            videoView.pause();
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending retries stops the handler from restarting videoView after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (liveStatus == 2 || liveStatus == 1) {
            videoView.stopPlayback();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets FLAG_FULLSCREEN through the window attributes and adds FLAG_LAYOUT_NO_LIMITS.
     * exitFullScreen clears both.
     */
    public void enterFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public void exitFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key is consumed. On the web page it returns to chat. Otherwise it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (landscape)// 如果现在是横屏
            {
                // 横屏时不处理返回键
                return true;
            } else if (currentPage == 2)//显示网页
            {
                //显示直播聊天
                currentPage = 1;
                chatFragment.hideTitleBar();
                getSupportFragmentManager().beginTransaction().hide(webFragment).show(chatFragment).commit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        LogUtils.log("msg", "onBackPressed");
        // The chat fragment handles back first. The activity finishes here only when
        // EasyUtils.isSingleActivity returns true.
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This reads the new intent. The activity is restarted with the new
        // intent only when the room ids differ.
        classRoomInfo = (ClassRoomInfo) intent.getParcelableExtra("ClassRoomInfo");
        // If the room id matches the stored chatRoomId, normal handling continues. If it differs,
        // this instance finishes and a new one is started with the new intent.
        String receiptId = classRoomInfo.body.get(0).chatRoomId;
        if (chatRoomId.equals(receiptId)) {
            super.onNewIntent(intent);
        } else {
            LogUtils.log("finish","打开多个");
            finish();
            startActivity(intent);
        }
    }

    public void onEventMainThread(EventMenu eventMenu) {
        // Only four message texts are acted on, and any other text or an empty message is ignored.
        if(!TextUtils.isEmpty(eventMenu.getMsg())){
            if("练习题".equals(eventMenu.getMsg())){
                LogUtils.log("msg", "练习题");
                // 显示练习题页面
                showWebFragment();
            }else if("收键盘".equals(eventMenu.getMsg())){
                KeyboardUtils.hideSoftInput(this);
            }else if("聊天".equals(eventMenu.getMsg())){
                showChatFragment();
            }else if("直播结束".equals(eventMenu.getMsg())){
            LogUtils.log("查评分", "onEvent直播结束");
            //结束班级直播 弹出评分对话框
                long now = System.currentTimeMillis();
                // lastCommentClick starts at 0, so the first event passes. If events arrive at
                // 1000 ms and then 2500 ms, the second is dropped. A third at 3100 ms passes,
                // because only accepted events update the stamp.
                if (now - lastCommentClick < 2000L){
                    LogUtils.log("查评分", "还在两秒内不能查");
                    return;
                }
                lastCommentClick = now;
                if (commentDialog.isShowing() || !canComment){
                    LogUtils.log("查评分", "不能查");
                    return;
                }
                canComment = false;
                checkCommentState();
            }
        }
    }

    private void checkCommentState() {
        if (TextUtils.isEmpty(courseLiveId) || TextUtils.isEmpty(timeTableId)){
            LogUtils.log("msg","数据没有初始化");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("timeTableid", timeTableId);
        params.put("courseLiveid", courseLiveId);
        HttpUtils.request(this,"https://app.example/json/selectMessagecoller.htm",params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("查评分result", result);
                SelectMessageCollerInfo info = JsonUtils.parseJsonToBean(result, SelectMessageCollerInfo.class);
                if (info != null){
                        // Only the first body entry is read. A commentstate of 0 opens the rating
                        // dialog, and any other value is just logged.
                        if (info.body.get(0).commentstate == 0){
                            LogUtils.log("查评分", "可以评论");
                            showCommentDialog();
                        }else{
                            LogUtils.log("查评分", "不可以评论");
                        }
                    LogUtils.log("msg", info.msg);
                }else{

                    LogUtils.log("Json解析失败", "查评分");
                }
                // Reset whether parsing succeeded or not, and in onError too, so a later
                // live-ended event can check again.
                canComment = true;
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("查评分onError", msg);
                canComment = true;
            }
        });
    }

    private void showCommentDialog() {
        commentDialog.show(new CommentDialog2.OnCommentListener() {
            @Override
            public void onComment(int star1, int star2, int star3, int star4, String content) {
                LogUtils.log("star1", star1 + "");
                LogUtils.log("star2", star2 + "");
                LogUtils.log("star3", star3 + "");
                LogUtils.log("star4", star4 + "");
                LogUtils.log("content", content);
                submitComment(star1, star2, star3, star4, content);
            }
        });

    }

    /**
     * The four star values go under the keys contents, Lattitude, assistantHelp and videoFluency,
     * and the text goes under comment, alongside the same id fields as the check.
     */
    private void submitComment(int star1, int star2, int star3, int star4, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("timeTableid", timeTableId);
        params.put("courseLiveid", courseLiveId);
        params.put("contents", star1);
        params.put("Lattitude", star2);
        params.put("assistantHelp", star3);
        params.put("videoFluency", star4);
        params.put("comment", content);
        HttpUtils.request(this, "https://app.example/json/getMessagecoller.htm",params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("result", result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (info != null){
                   // The server's msg text is shown as a toast.
                   ToastUtils.show(ClassroomActivity.this,info.msg);
                }else{
                    LogUtils.log("Json解析失败", "评论Json");
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("msg", msg);
            }
        });
    }

    /**
     * The time in ms of the last accepted live-ended event, used for the 2000 ms gate in
     * onEventMainThread.
     */
    long lastCommentClick = 0;

}
