/*
 * Shows one paid question-and-answer item and lets the user play, like, share or buy its audio
 * answer. onCreate reads the item id and entry source from the Intent, then loadQuest fetches the
 * detail and showQuest fills the views and sets the canPlay, audioPath and zanState flags that
 * later taps read. A tap on the voice area either plays the audio directly (entry from "home"),
 * starts a Weixin payment when no audio URL is known yet, or plays the known URL through
 * playAudio, which asks for storage permissions, looks for a cached file named by the URL's MD5
 * and otherwise streams and downloads it. After payment, an EventBus "支付成功" event makes
 * requestPaySuccessAudio fetch the audio URL, and onResume reloads the detail while payPending is
 * set.
 */
package com.torlelio.yydj.ui.fenda;


import com.torlelio.yydj.utils.AudioPlayer;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.PraiseInfo;
import com.torlelio.yydj.info.QuestInfo;
import com.torlelio.yydj.info.VoiceUrlInfo;
import com.torlelio.yydj.info.WeixinPayFendaInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.StringUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Handles clicks for the back, share, picture and like views itself; the voice area gets its own
 * listener in bindListeners.
 */
public class ListenExpertActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Detail endpoint used by loadQuest; the request body carries fdId, plus uid when logged in
     * and type=free when opened from a banner.
     */
    private String questUrl = "https://api.service.example/json/fenDaInfo.htm";
    private ImageView backButton,shareButton;
    private TextView titleText;
    private NetworkUtil networkChecker;
    private LoadingDialog loadingDialog;
    private TextView questionText;
    private ImageView picture1, picture2, picture3;
    private TextView expertNameText, expertDescText;
    private ImageView expertAvatar;
    /**
     * voiceLayout is both the play button and the view whose width adjustVoiceWidth scales to the
     * audio length.
     */
    private RelativeLayout voiceLayout,contentLayout;  //语音按钮的父布局
    private TextView listenCountText,agreeCountText;  //听过音频的人数、觉得有用的人数
    private ImageView agreeIcon,zanIcon, voiceIcon;
    private LinearLayout agreeLayout,imageLayout;
    private ArrayList<String> picUrls = new ArrayList<>();
    private AnimationDrawable voiceAnimation;
    private String answerType, question;     //问答类型、问题内容
    /**
     * Read by handleAgreeClick to decide whether a like may be sent; showQuest sets it from the
     * audio path and entry source, then forces it false when the item is already liked.
     */
    private boolean canPlay = false;     //未收听过，不能播放音频，不能点赞,  只能购买
    private boolean playReadyFlag = true;
    /**
     * cachedFound is set by downloadOrPlay once a cached file matches md5(url), which stops it
     * from streaming the URL again.
     */
    private boolean pendingFlag, cachedFound = false;
    private String fdId;
    private String audioPath;     //语音文件路径
    /**
     * path is played directly when from is "home"; from is also compared with "banner" in
     * loadQuest to request the free variant.
     */
    private String path,from;       //主页播放语音的路径, 首页的Activity  (点击语音直接播放,不用购买）
    private QuestInfo questInfo;
    /**
     * zanCount starts from the server value and is incremented locally after each accepted like;
     * zanState is 1 when liked, 0 otherwise; status picks which layouts showQuest shows.
     */
    private int zanCount, zanState, status;
    /**
     * Static reference assigned at the end of onCreate; the HTTP callbacks, the download callback
     * and the voice listener use it for toasts, intents and SharedPreferences.
     */
    private static Activity activityContext;
    private ShareHelper shareHelper;
    private AnimatorSet zanAnimator;
    private LinearLayout expertLayout03, expertInfoLayout;
    private RelativeLayout questionLayout02;
    private TextView playButtonText;
    /**
     * Set just before the payment call; while true, every onResume calls loadQuest again so the
     * detail reflects the purchase.
     */
    private boolean payPending;    //微信支付
    /**
     * Progress dialog for audio; it is dismissed by startPlayback after two seconds, by the
     * download callbacks, by a permission denial or by startWeixinPay.
     */
    private LoadingDialog audioLoading;   //播放音频时的进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        initViews();
        // readIntent must run before loadQuest, which sends fdId and reads from, and before any
        // voice tap, whose listener uses the networkChecker that readIntent creates.
        readIntent();
        loadQuest();
        bindListeners();
        activityContext = this;
        // Registers for the onEventMainThread handlers below (payment result and login changes);
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        shareHelper = new ShareHelper();
        shareHelper.init(this);

        backButton = (ImageView) findViewById(R.id.im_fanhui);
        shareButton = (ImageView) findViewById(R.id.im_share);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        shareButton.setVisibility(View.VISIBLE);
        titleText.setText("收听专家");
        questionText = (TextView) findViewById(R.id.tv_question);
        picture1 = (ImageView) findViewById(R.id.iv_01);
        picture2 = (ImageView) findViewById(R.id.iv_02);
        picture3 = (ImageView) findViewById(R.id.iv_03);
        expertNameText = (TextView) findViewById(R.id.tv_expert_name);
        expertDescText = (TextView) findViewById(R.id.tv_expert_dec);
        expertAvatar = (ImageView) findViewById(R.id.iv_expert_touxiang);
        voiceLayout = (RelativeLayout) findViewById(R.id.ll_voice_listen);
        listenCountText = (TextView) findViewById(R.id.tv_listen_num);
        agreeCountText = (TextView) findViewById(R.id.tv_agree_num);
        agreeIcon = (ImageView) findViewById(R.id.iv_agree);
        zanIcon = (ImageView) findViewById(R.id.iv_Zan);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        agreeLayout = (LinearLayout) findViewById(R.id.ll_agree);
        imageLayout = (LinearLayout) findViewById(R.id.ll_image);
        contentLayout = (RelativeLayout) findViewById(R.id.rl);
        // Kept invisible until showQuest receives a non-empty body, so a failed load leaves an
        // empty screen instead of placeholder text.
        contentLayout.setVisibility(View.INVISIBLE);
        expertLayout03 = (LinearLayout) findViewById(R.id.ll_03);
        questionLayout02 = (RelativeLayout) findViewById(R.id.rl_02);
        expertInfoLayout = (LinearLayout) findViewById(R.id.ll_expert);
        playButtonText = (TextView) findViewById(R.id.tv_ting);
    }


     //绑定监听器
    private void bindListeners() {
        backButton.setOnClickListener(this);
        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        voiceLayout.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Checks run in a fixed order: network, then login (uid 0 opens LoginActivity),
                // then Weixin installed, and only then the play or buy logic; the Weixin check
                // applies even to the free "home" branch.
                long uid = SpUtils.getLong("uid", 0, ListenExpertActivity2.activityContext);
                if (!networkChecker.isNetworkConnected(ListenExpertActivity2.activityContext)) {
                    ToastUtils.show(ListenExpertActivity2.this, "网络不通");
                } else if (uid == 0) {
                    startActivity(new Intent(ListenExpertActivity2.activityContext, LoginActivity.class));
                }  else if (!isWeixinInstalled()) {   //没有安装微信
                    ToastUtils.show(ListenExpertActivity2.this, "请先安装微信");
                } else if ("home".equals(from)) {
                    // The dialog is created once here and reused for later taps in the "home"
                    // branch.
                    if (null == audioLoading) {
                        audioLoading = LoadingDialog.getLoading(ListenExpertActivity2.activityContext);
                    }
                    //是首页进来,可以直接播放
                    if (AudioPlayer.isPlaying()) {
                        if (voiceAnimation!=null&&voiceAnimation.isRunning()) {
                            voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);
                            voiceAnimation.stop();
                        }
                        AudioPlayer.stop();
                        audioLoading.dismiss();
                    } else {
                        audioLoading.show();
                        startPlayback(path);
                    }
                } else {
                    // Any other entry goes through togglePlay, which may start a payment instead
                    // of playing.
                    togglePlay();
                }
            }
        });
    }


     //解析Intent
    private void readIntent() {
        networkChecker = NetworkUtil.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            // Extras keys are case-sensitive: "FDID", "ANSWERTYPE" and "QUESTION" in upper case,
            // "path" and "from" in lower case.
            fdId = intent.getStringExtra("FDID");
            answerType = intent.getStringExtra("ANSWERTYPE");
            question = intent.getStringExtra("QUESTION");
            path = intent.getStringExtra("path");
            from = intent.getStringExtra("from");
            LogUtils.debug("answertype ==", answerType + " ;fdId==" + fdId+" ;语音路径=="+path+" ;from="+from);

        }
    }

    private void loadQuest() {
        // A uid of 0 means no login, in which case uid is left out of the request body.
        long uid = SpUtils.getLong("uid", 0, ListenExpertActivity2.this);
       loadingDialog= LoadingDialog.getLoading(ListenExpertActivity2.this);
        loadingDialog.show();
            String url = questUrl;
            Map<String, Object> bodyParams = new HashMap<>();
        if (uid!=0) {
            bodyParams.put("uid", uid);
        }
        bodyParams.put("fdId",fdId);
        if ("banner".equals(from)){
            bodyParams.put("type","free");
        }

        LogUtils.debug("收听专家 url", url);
            HttpUtils.request(ListenExpertActivity2.this, url, bodyParams, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String info) {

                    LogUtils.debug("收听专家 info", info);

                    // Only status "1" with at least one body entry fills the screen; a parsed
                    // response with any other status shows its msg, and the dialog is dismissed on
                    // every success and error path.
                    questInfo = JsonUtils.parseJsonToBean(info, QuestInfo.class);
                    if (questInfo == null) {
                        LogUtils.debug("收听专家 info", "JSON解析失败");
                    } else if ("1".equals(questInfo.status) && questInfo.body != null && questInfo.body.size() > 0) {
                        showQuest(questInfo);
                    }else {
                        ToastUtils.show(activityContext,questInfo.msg);
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String msg) {
                    LogUtils.debug("收听专家 error", e + "");
                    ToastUtils.show(activityContext, msg);
                    loadingDialog.dismiss();
                }
            });
        }

   //显示
    private void showQuest(QuestInfo questInfo) {
        // Only the first body entry is used for display, counts and sharing.
        QuestInfo.BodyEntity entityBody = questInfo.body.get(0);
        if (entityBody != null) {
            contentLayout.setVisibility(View.VISIBLE);
            QuestInfo.BodyEntity.AUserEntity user = entityBody.a_user;
            if (user!=null){
                ImageLoader.loadCircle(expertAvatar, user.user_img);
                expertNameText.setText(user.trueName);
                expertDescText.setText(user.title);
            }
            //听过该语音文件的人数
            listenCountText.setText(entityBody.listen + "人听过");

            //获取赞的数量
            zanCount = questInfo.body.get(0).zan;
            agreeCountText.setText(entityBody.zan + "人赞过");

             //问题描述
            questionText.setText(questInfo.body.get(0).question);

            //显示图片
            showPictures(entityBody);

            //是否有音频文件  有音频文件，点击播放
            if (!TextUtils.isEmpty(entityBody.path)) {
                audioPath = entityBody.path;
                playButtonText.setText("点击播放");
                canPlay = true;
            }else {
                canPlay=false;
            }

            if ("home".equals(from)) { //首页进来，直接能播放
                canPlay=true;
                playButtonText.setText("点击播放");
            }
            //关于隐藏布局
            status = entityBody.status;
            // Status 2 shows the three expert/question layouts; 1 and any other value hide them.
            if (status == 1) {
                setVisibilityAll(View.GONE,expertLayout03,questionLayout02,expertInfoLayout);
            } else if (status == 2) {
                setVisibilityAll(View.VISIBLE,expertLayout03,questionLayout02,expertInfoLayout);
            } else {
                setVisibilityAll(View.GONE,expertLayout03,questionLayout02,expertInfoLayout);
            }

            if (entityBody.zanStatus == 1) {
                canPlay = false;
                zanState = 1;   // 1点赞过，点赞为实心
            }else {
                zanState =0; //0没点赞过。点赞为空心
            }
            // A filled like icon for zanStatus 1, the hollow one for everything else.
            int resId = (entityBody.zanStatus == 1) ? R.drawable.dianzan_selected
                    : R.drawable.dianzan;
            agreeIcon.setImageResource(resId);
            //调整语音长度的图片
            if (!TextUtils.isEmpty(entityBody.videoTime)&&StringUtil.isNumeric(entityBody.videoTime)){
                adjustVoiceWidth(Float.valueOf(entityBody.videoTime));
            }
        }
    }

     //设置成同一种显示和隐藏效果
    private void setVisibilityAll(int visibility, View... views) {
        // Applies the same visibility to each view passed in; an empty varargs array does nothing.
        for (int i = 0; i < views.length;i++) {
            views[i].setVisibility(visibility);
        }
    }

    private void showPictures(QuestInfo.BodyEntity entityBody) {
        List<QuestInfo.BodyEntity.PicDescEntity> imgList = entityBody.picDesc;
        if (imgList != null && imgList.size() > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            // Cleared first so a reload (after login or payment) does not append duplicates;
            // picUrls is also what the preview opens, so its indices 0 to 2 match iv_01 to iv_03.
            picUrls.clear();
            for (QuestInfo.BodyEntity.PicDescEntity img : imgList) {
                picUrls.add(img.accessory);
            }
            loadPictures(picUrls, picture1, picture2, picture3);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
    }

    public void loadPictures(List<String> data, ImageView... images) {
        // Images are filled in list order, up to the number of URLs or views, whichever is fewer;
        // the three views passed from showPictures mean at most three pictures are shown.
        for (int i = 0; data != null && i < data.size() && i < images.length; i++) {
            images[i].setVisibility(View.VISIBLE);
            ImageLoader.load(images[i], data.get(i));
        }
    }

     //调整语音图标的宽度
    private void adjustVoiceWidth(float voiceTime) {
        // Base size is 148dp by 36dp; up to 60 seconds the width grows by 0.8333333dp per second
        // (30 s adds 25dp, about 173dp in all), while anything longer gets a fixed 192dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 148), DensityUtils.dp2px(this, 36));
        params.gravity = Gravity.CENTER_VERTICAL;
        if (voiceTime <= 60) {
            int voiceWidth = DensityUtils.dp2px(this, 0.8333333f * voiceTime);
            params.width += voiceWidth;
        } else {
            params.width = DensityUtils.dp2px(this, 192);
        }
        voiceLayout.setLayoutParams(params);
    }

    private void collectFiles(List<File> container, String path) {

        // Walks path depth-first and adds every regular file to container, so files in nested
        // folders of the cache directory are also matched by name.
        File[] fileArray = new File(path).listFiles();

        for (int i = 0; i < fileArray.length; i++) {
            File file = fileArray[i];
            if (file.isFile()) {
                container.add(file);
            } else if (file.isDirectory()) {
                collectFiles(container, file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            // Each picture opens the full-size preview at its own index in picUrls.
            case R.id.iv_01:   //点击，查看大图
                openPhotoPicker(0, picUrls);
                break;
            case R.id.iv_02:
                openPhotoPicker(1, picUrls);
                break;
            case R.id.iv_03:
                openPhotoPicker(2, picUrls);
                break;
            case R.id.ll_agree:
                handleAgreeClick();
                break;

            case R.id.im_share:
                shareQuest(questInfo);
                break;
        }

    }

    
    private void handleAgreeClick() {
        // Not logged in leads to login; a playable, not-yet-liked item sends the like; otherwise
        // the toast depends on zanState (0 means not yet listened, 1 means already liked).
        long uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            ToastUtils.show(this, "您尚未登录，请先登录");
            startActivity(new Intent(activityContext, LoginActivity.class));
        } else if (canPlay) {
            submitZan();
        } else if (zanState == 0) {
            ToastUtils.show(this, "收听过，才能点赞哦！");
        } else if (zanState == 1) {
            //已经点赞过
            ToastUtils.show(this, "不能重复点赞哦!");
        }
    }

    /**
     * Reverse of playZanAnimation: shrinks the overlay from 1.4x to 1x over one second, then
     * restores the hollow like icon.
     */
    private void cancelZanAnimation() {
        agreeIcon.setVisibility(View.GONE);
        zanIcon.setVisibility(View.VISIBLE);
        zanAnimator = new AnimatorSet();
        zanAnimator.setDuration(1000);
        zanAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(zanIcon, "scaleX", 1.4f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(zanIcon, "scaleY", 1.4f, 1f);
        zanAnimator.play(animatorX).with(animatorY);
        zanAnimator.start();
        zanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ToastUtils.show(ListenExpertActivity2.this, "点赞取消");
                agreeIcon.setVisibility(View.VISIBLE);
                agreeIcon.setImageResource(R.drawable.dianzan);
                zanIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    private void shareQuest(QuestInfo questInfo) {
        // Sharing needs a loaded first body entry with an expert user and a working network; the
        // card uses the question as title, "name | title" as text, shareUrl and the expert avatar.
        if (questInfo != null && shareHelper != null && questInfo.body != null && questInfo.body.size() > 0) {
            QuestInfo.BodyEntity b = questInfo.body.get(0);
            if (!networkChecker.isNetworkConnected(this)) {
                ToastUtils.show(this, "网络不给力");
                LogUtils.debug("msg", "分享没网");
            } else {
                if (b != null) {
                    if (b.a_user != null) {
                        shareHelper.setCallback(new ShareHelper.ShareCallback() {
                            @Override
                            public void onShareSuccess() {
                                LogUtils.debug("回调", "分享成功的回调");
                            }
                        });
                        shareHelper.setShareContent(b.question, b.a_user.trueName + " | " + b.a_user.title, b.shareUrl, b.a_user.user_img);
                        shareHelper.share();
                    }
                }

            }
        } else {
            LogUtils.debug("shareTo==", "对象为空,不能分享");
        }
    }

    /**
     * Hides the static icon and scales the overlay 1x to 1.4x to 1x over 1000 ms; when it ends it
     * shows the filled icon and sets canPlay false and zanState 1, so later taps only show the
     * repeat-like toast.
     */
    private void playZanAnimation() {
        agreeIcon.setVisibility(View.GONE);
        zanIcon.setVisibility(View.VISIBLE);
        zanAnimator = new AnimatorSet();
        zanAnimator.setDuration(1000);
        zanAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(zanIcon, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(zanIcon, "scaleY", 1f, 1.4f, 1f);
        zanAnimator.play(animatorX).with(animatorY);
        zanAnimator.start();
        zanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ToastUtils.show(ListenExpertActivity2.this, "点赞成功");
                agreeIcon.setVisibility(View.VISIBLE);
                agreeIcon.setImageResource(R.drawable.dianzan_selected);
                zanIcon.setVisibility(View.GONE);
                canPlay = false;
                zanState = 1;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sends a like with type "3" and the item id fdId; on status "1" it animates and bumps the
     * local count instead of reloading the detail.
     */
    private void submitZan() {
        long uid = SpUtils.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", "3");
        map.put("id", fdId);

        LogUtils.debug("收听专家点赞 url", "https://api.service.example/json/zanclick.htm");

        HttpUtils.request(ListenExpertActivity2.this, "https://api.service.example/json/zanclick.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String info) {
                LogUtils.debug("偷听点赞 info", info);
                PraiseInfo data = JsonUtils.parseJsonToBean(info, PraiseInfo.class);
                if (data == null) {
                    LogUtils.debug("偷听点赞", "JSON解析失败");
                } else if ("1".equals(data.status)) {
                    playZanAnimation();
                    zanCount += 1;
                    agreeCountText.setText(zanCount + "人赞过");
                } else {
                    ToastUtils.show(activityContext, data.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("偷听点赞 error", e + "");
                ToastUtils.show(ListenExpertActivity2.this, msg);
            }

        });
    }


    /**
     * 切换播放
     */
    private void togglePlay() {
        // A new dialog is taken on every call, so the dismiss calls in later callbacks act on the
        // most recent one.
        audioLoading=LoadingDialog.getLoading(this);
        // 没有语音地址时先去支付
        if (TextUtils.isEmpty(audioPath)) {
            // An empty audioPath means the answer has not been bought, so the tap starts a Weixin
            // payment; the URL arrives later through requestPaySuccessAudio.
            audioLoading.show();
            canPlay = false;
            requestWeixinPay();
        } else {
            canPlay = true;   //可播放
            LogUtils.debug("语音文件path ====", audioPath);
            // Only a substring check: "…/a.mp3?t=1" passes, while "…/a.m4a" is rejected with a
            // toast.
            if (!audioPath.contains(".mp3")) {
                ToastUtils.show(activityContext, "不是合法的语音文件");
            } else {
                playAudio(audioPath);
            }
        }
    }


    /**
     * Opens LoginActivity only when the network is connected, otherwise shows a long toast.
     */
    private void openLogin() {
        Intent intent = new Intent();
        if (networkChecker.isNetworkConnected(this)) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.showL(this, "网络不通");
        }

    }



    private boolean isWeixinInstalled() {
        // Uses UMShareAPI to ask whether the Weixin app is installed; the voice listener blocks
        // all playback and payment without it.
        UMShareAPI shareAPI = UMShareAPI.get(ListenExpertActivity2.this);
        return shareAPI.isInstall(ListenExpertActivity2.this, SHARE_MEDIA.WEIXIN);
    }

    //播放语音
    private void playAudio(final String url) {
        // A fresh list per tap, filled by collectFiles inside downloadOrPlay, so cache contents
        // are read anew each time.
        final List<File> container = new ArrayList<>();
        if (!AudioPlayer.isPlaying()) {
            // When nothing is playing, storage permissions are requested first because the audio
            // is cached on disk; when audio is playing, the tap stops it instead.
            Acp.getInstance(this).request(new AcpOptions.Builder()
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .build(), new AcpListener() {
                @Override
                public void onGranted() {
                    LogUtils.debug("热听", "权限通过");
                    downloadOrPlay(url, container);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    LogUtils.debug("热听", "权限被拒绝");
                    audioLoading.dismiss();
                }
            });
        } else {
            audioLoading.dismiss();
            if (voiceAnimation!=null&&voiceAnimation.isRunning()) {
                voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);
                voiceAnimation.stop();
            }
            AudioPlayer.stop();
            playReadyFlag = false;

        }
    }


     //下载或播放音频   以及保存
    private void downloadOrPlay(String url, List<File> container) {
        File audioDir;
        // Uses the external cache directory when storage is mounted or built in, otherwise the
        // internal cache, with a "yydj_fenda" subfolder in either case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            audioDir = getExternalCacheDir();
        } else {
            audioDir = getCacheDir();
        }
        File downloadDir = new File(audioDir.getAbsolutePath(), "yydj_fenda");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        LogUtils.debug("缓存 路径 ===", downloadDir.getAbsolutePath());

        // 收集保存路径下的所有文件
        collectFiles(container, downloadDir.getAbsolutePath());
        // 下载完成后保存的问题ID标记
        String musicQuestId = SpUtils.getString("fdId" + fdId, "", this);
        //判断缓存路径是否有播放音频文件
        if (container != null && container.size() > 0 && !TextUtils.isEmpty(musicQuestId)) {
            // 如果所有的文件列表中包含音频文件列表，跳转播放
            for (File file : container) {
                LogUtils.debug(" 热听语音文件 name  ==", file.getName());
                if (md5(url).equals(file.getName())) {
                    LogUtils.debug(" 本地缓存找到文件 name  ==", file.getName());
                    startPlayback(file.getAbsolutePath());
                    cachedFound = true;
                    break;
                }
            }
            // Key present but no matching file: the URL is streamed without starting a new
            // download.
            if (!cachedFound) {
                audioLoading.show();
                startPlayback(url);
            }
        } else {  //否则，下载音频文件
            // Nothing cached: playback streams the URL right away while downloadAudio saves a copy
            // for later taps.
            LogUtils.debug("下载 地址 ===", url);
            audioLoading.show();
            startPlayback(url);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            downloadAudio(url, downloadDir);
        }
    }



   //下载音频
    private void downloadAudio(final String url, final File downloadDir) {
        // The download runs on its own thread; FileCallBack writes the response into downloadDir
        // under the MD5 of the URL, the same name downloadOrPlay looks for.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String fileName = md5(url);
                LogUtils.debug("下载保存语音文件保存的绝对路径 ===", downloadDir.getAbsolutePath() + "/" + fileName);
                OkHttpUtils.get().url(url).build().execute(new FileCallBack(downloadDir.getAbsolutePath(), fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        onDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.debug("下载错误  ", e.getMessage());
                        audioLoading.dismiss();
                    }

                    public void onDownloaded(File file, int id) {
                        LogUtils.debug("下载保存语音文件保存的绝对路径  ", file.getAbsolutePath());
                        audioLoading.dismiss();
                        // Records that this item's audio is on disk, which enables the cache
                        // lookup on the next playAudio.
                        SpUtils.putString("fdId" + fdId, fdId, activityContext);
                    }
                });

            }
        }.start();
    }


    /**
     * 申请微信支付
     */
    private void requestWeixinPay() {
        // Asks the server for a Weixin prepay order for this item; payType "0" selects Weixin, and
        // status "1" leads to startWeixinPay.
        long uid = SpUtils.getLong("uid", 0, ListenExpertActivity2.this);
        Map<String, Object> map = new HashMap<>();

        map.put("uid", uid);
        map.put("fdId", fdId);
        map.put("payType","0");  //微信支付


        LogUtils.debug("热听微信支付 url===", "https://api.service.example/json/pay_othen_listen.htm");

        HttpUtils.request(this, "https://api.service.example/json/pay_othen_listen.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.debug("热听微信支付 info ===", response);
                WeixinPayFendaInfo body = JsonUtils.parseJsonToBean(response, WeixinPayFendaInfo.class);
                if (body == null) {
                    LogUtils.debug("热听微信支付", "Json解析失败");
                } else if ("1".equals(body.status)) {
                    startWeixinPay(body);
                } else {
                ToastUtils.show(activityContext,body.status);
                }

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("微信支付 error ===", e + "");
                ToastUtils.show(ListenExpertActivity2.this, msg);
            }
        });
    }

    /**
     * Marks the payment as pending so onResume reloads the detail, then hands the first body
     * entry's prepay_id to WxPayManager.
     */
    private void startWeixinPay(WeixinPayFendaInfo body) {
        payPending = true;
        WxPayManager.getInstance().init(this);
        WxPayManager.getInstance().pay(body.body.get(0).prepay_id);
        audioLoading.dismiss();
    }

    private void startPlayback(String path) {
        // Swaps the voice icon to its animation drawable and starts it, then plays path (a local
        // file or a URL); completion resets the icon to the static drawable.
        voiceIcon.setBackgroundResource(R.drawable.animation_voice);
        voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
        if (voiceAnimation!=null&&!voiceAnimation.isRunning()) {
            voiceAnimation.start();
        }

        //两秒后关闭进度条
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                audioLoading.dismiss();
            }
        }, 2000);
        AudioPlayer.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voiceAnimation.stop();
                voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);
            }
        });

    }


    /**
     * 获取字符串的MD5值
     *
     * @param data 待计算的数据
     * @return 十六进制字符串
     */
    private String md5(String data) {
        // Produces the lowercase hex MD5 of the UTF-8 bytes, used as the cache file name; a
        // 16-byte digest gives 32 characters.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10, so 0x0A becomes "0a" rather than "a" and every name keeps a
            // fixed length.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * EventBus calls this on the main thread; only the "支付成功" (payment succeeded) message triggers
     * the audio URL fetch and clears MainActivity.lastValue.
     */
    public void onEventMainThread(FirstEvent action) {
        if (!TextUtils.isEmpty(action.getMsg())) {
            String msg = action.getMsg();
            if ("支付成功".equals(msg)) {
                requestPaySuccessAudio();
                MainActivity.lastValue = "";
            }
        }
    }

    /**
     * Fetches the audio URL after payment; the first entry becomes audioPath, so the next voice
     * tap plays instead of paying again.
     */
    private void requestPaySuccessAudio() {
        long uid = SpUtils.getLong("uid", 0, this);
        LogUtils.debug("paySuccess ==", "微信支付成功了");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("fdId", fdId);
        LogUtils.debug("微信支付成功调用接口 url==", "https://api.service.example/json/getFD_video.htm");

        HttpUtils.request(this, "https://api.service.example/json/getFD_video.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String str) {
                LogUtils.debug("微信支付成功调用接口 info==", str);
                VoiceUrlInfo info = JsonUtils.parseJsonToBean(str, VoiceUrlInfo.class);
                if (info != null && info.body != null) {
                    if (info.body.size()>0){
                        audioPath = info.body.get(0);
                        LogUtils.debug("微信支付成功 path===", audioPath+"");
                        playButtonText.setText("点击播放");
                        playReadyFlag = true;
                    }

                }

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("微信支付成功 error", "" + e);
                ToastUtils.show(activityContext, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (shareHelper != null) {
            shareHelper.release();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation and the player when the screen leaves the foreground, so audio does
        // not keep playing behind another screen.
        if (voiceAnimation!=null&&voiceAnimation.isRunning()) {
            voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);
            voiceAnimation.stop();
        }
         AudioPlayer.stop();
    }


    /**
     * Opens a read-only preview of all pictures starting at current.
     */
    protected void openPhotoPicker(int current, ArrayList<String> images) {
        me.iwf.photopicker.PhotoPreview.builder()
                .setPhotos(images)
                .setCurrentItem(current)
                .setShowDeleteButton(false)
                .start(this);

    }

    @Override
    public void onResume() {

        // Runs before super.onResume, reloading the detail while a payment is pending so counts
        // and the audio path are refreshed.
        if (payPending) {
            loadQuest();
        }

        super.onResume();

    }

    public void onEventMainThread(UserInfo2 event) {
        LogUtils.debug("退登","有回调");
        // A login event reloads the detail, because the request then includes uid and returns the
        // user's like and purchase state.
        if (event.login) {
            loadQuest();
        }
         }

 }
