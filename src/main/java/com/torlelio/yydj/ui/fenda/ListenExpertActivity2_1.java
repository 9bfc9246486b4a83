/*
 * Shows one paid question-and-answer item: it reads an item id from the launching intent, fetches
 * the item's details over HTTP, fills the question, expert, picture and voice views, and lets the
 * user praise, share, preview pictures and play the expert's voice answer. A voice tap goes
 * through onPlayClick. An empty voicePath means the answer is not unlocked yet, so payForVoice
 * asks the server for a prepay id and hands it to WxPayManager. A non-empty path goes to
 * togglePlay, which asks for storage permissions and then either streams the URL or plays a cached
 * copy named by the MD5 hex of that URL. A payment-success FirstEvent from EventBus makes
 * reloadVoiceUrl fetch the unlocked path, and every onResume after a payment was started reloads
 * the whole item. canPlay, voiceAnimation and the static AudioPlayer form the shared play state,
 * which is reset on completion, on a second tap and in onPause.
 */
package com.torlelio.yydj.ui.fenda;


import com.torlelio.yydj.utils.AudioPlayer;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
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
import com.torlelio.yydj.utils.ToastUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;
import me.iwf.photopicker.PhotoPreview;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用户分答－》听专家
 */
public class ListenExpertActivity2_1 extends BaseActivity implements View.OnClickListener{

    String extraText;
    private ImageView backButton;
    private TextView titleText;
    private TextView questionText;
    private ImageView picOne;
    private ImageView picTwo;
    private ImageView picThree;
    private TextView expertNameText;
    private TextView expertDescText;
    private ImageView expertAvatar;
    private RelativeLayout voiceLayout;
    private TextView listenCountText;
    private TextView agreeCountText;
    private ImageView agreeIcon;
    private ImageView voiceIcon;
    private ImageView zanIcon;
    private String voiceUrl;
    private FrameLayout contentFrame;
    private LinearLayout agreeLayout;
    private LinearLayout picContainer;
    private ImageView shareButton;
    private RelativeLayout contentLayout;
    private AnimatorSet zanAnimatorSet;
    private LoadingDialog loadingDialog;
    private LoadingDialog voiceLoadingDialog;

    //语音动画
    private AnimationDrawable voiceAnimation;
    //语音是否可以播放
    private boolean canPlay = true;

    private boolean autoPlay = true;
    private int index = 0;

    private boolean enabled = true;

    /**
     * Item id taken from the FDID intent extra; the details, praise, payment and voice-path
     * requests all send it, and the cache marker key is built from it.
     */
    private String fdId;
    /**
     * Base of the details request; loadQuestInfo appends fdId, and also uid when a user is logged
     * in.
     */
    private String fenDaInfoUrl = "https://api.service.example/json/fenDaInfo.htm";

    private String answerType;
    private String question;
    /**
     * Last successfully parsed details response; it stays null until the first load succeeds,
     * which is why shareQuest checks it before reading body.
     */
    private QuestInfo questInfo;

    /**
     * Picture URLs of the first body entry, in server order; the whole list goes to the previewer
     * so that the tapped slot index picks the starting page.
     */
    private ArrayList<String> picUrls = new ArrayList<String>();
    //点赞数量
    private int zanCount;
    /**
     * Playable path of the voice answer. An empty value is read by onPlayClick as "not paid yet"
     * and routes the tap to payment; it is filled from the details response and again by
     * reloadVoiceUrl after payment.
     */
    private String voicePath;
    /**
     * Gates praising in onClick; it is true only once a non-empty voicePath has been seen, so
     * praise is possible only for an unlocked answer.
     */
    private boolean hasVoice=false;
    private NetworkUtil networkUtils = NetworkUtil.getInstance();
    //点赞状态：是否被赞过
    private int zanStatus;
    //分答语音播放时间
    private String videoTime;
    //当前的分答的状态
    private int status;
    private String cachedUrl;
    private LinearLayout layout03;
    private RelativeLayout layout02;
    private LinearLayout expertLayout;
    private int bodyStatus;
    private TextView listenButtonText;
    private boolean praised;
    private long expertUid;

    //分享
    private ShareHelper shareManager;
    /**
     * Set in startWeixinPay when the payment client is launched and never cleared in this class,
     * so from then on every onResume reloads the details.
     */
    private boolean payPending;
    //是否可以播放语音
    private boolean voicePlayable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initIntentData, because initIntentData starts loadQuestInfo
        // and its callbacks write into the views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);

        initViews();
        initIntentData();
        bindListeners();

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        picOne.setOnClickListener(this);
        picTwo.setOnClickListener(this);
        picThree.setOnClickListener(this);
        // The voice tap checks the network first, then, only when payment would be needed (empty
        // voicePath), checks that WeChat is installed, and only then calls onPlayClick, which
        // handles login and the pay-or-play choice.
        voiceLayout.setOnClickListener(new DebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View view) {
                if(!NetworkUtil.getInstance().isNetworkConnected(ListenExpertActivity2_1.this)){
                    ToastUtils.show(ListenExpertActivity2_1.this,"网络不通");
                    return;
                }

                //无路径，没有安装微信
                if(TextUtils.isEmpty(voicePath) && !isWeixinInstalled()){
                    ToastUtils.show(ListenExpertActivity2_1.this,"请先安装微信");
                    return;
                }

                onPlayClick();
            }
        });
        agreeLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    private void initIntentData() {
        //接收数据
        Intent data = getIntent();
        // Without an intent the fields stay unset, but the details load below still runs.
        if(data!=null){
            String valueFDID = data.getStringExtra("FDID");
            String answertype = data.getStringExtra("ANSWERTYPE");
            String oldQuestion = data.getStringExtra("QUESTION");
            this.fdId = valueFDID;
            this.answerType = answertype;
            this.question = oldQuestion;
            LogUtils.debug("answertype ==",answerType);
        }

        loadQuestInfo();
    }

    private void loadQuestInfo() {
        // A stored uid of 0, the default passed here, is treated as "not logged in" throughout
        // this class.
        long uid = SpUtils.getLong("uid", 0, this);

        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();

        // Example: fdId 42 with uid 7 gives base?fdId=42&uid=7, while uid 0 gives base?fdId=42
        // with no uid parameter.
        String url;
        if(uid==0){
            url = fenDaInfoUrl +"?fdId="+ fdId;
        }else{
            url = fenDaInfoUrl +"?fdId="+ fdId +"&uid="+uid;
        }

        LogUtils.debug("收听专家 url", url );
        HttpUtils.get(ListenExpertActivity2_1.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("收听专家 info",result);
                // A parse result of null is treated as failure; otherwise showQuestInfo fills the
                // screen and dismisses the dialog.
                questInfo = JsonUtils.parseJsonToBean(result, QuestInfo.class);
                LogUtils.debug("questInfo ===","" + String.valueOf(questInfo));
                if(questInfo != null){
                    showQuestInfo(questInfo);
                }else{
                    LogUtils.debug("JSON解析失败");
                    // The loading dialog is dismissed when parsing fails, on a network error, or
                    // at the end of showQuestInfo. When body is empty, it stays on screen.
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("收听专家 error",""+e);
                loadingDialog.dismiss();
                ToastUtils.show(ListenExpertActivity2_1.this,msg);
            }
        });
    }

    private void showQuestInfo(QuestInfo info) {
        // Only the first body entry is ever shown; an empty or missing body leaves the content
        // hidden.
        if(info.body == null || info.body.size() <=0 ){
            return;
        }
        // Each field below is read from body[0] and written straight into its view, so the screen
        // always mirrors the latest response.
        QuestInfo.BodyEntity.AUserEntity auser = info.body.get(0).a_user;
        //专家头像
        ImageLoader.load(expertAvatar, auser.user_img);
        //专家名字
        expertNameText.setText(auser.trueName);
        //专家介绍
        expertDescText.setText(auser.title);
        //收听数量
        listenCountText.setText(info.body.get(0).listen + "人听过");
        //赞同数量
        zanCount = info.body.get(0).zan;
        agreeCountText.setText(zanCount+"人赞过");
        //问题
        questionText.setText(info.body.get(0).question);
        //专家回复的图片
        if(info.body.get(0).picDesc!=null && info.body.get(0).picDesc.size()>0){
            picContainer.setVisibility(View.VISIBLE);
        List<QuestInfo.BodyEntity.PicDescEntity> picDesc = info.body.get(0).picDesc;
            picUrls.clear();
            for (int i = 0; i < picDesc.size(); i++) {
                picUrls.add(picDesc.get(i).accessory);
            }
        if(picDesc.size()==3){
            ImageLoader.load(picOne,picDesc.get(0).accessory);
            ImageLoader.load(picTwo,picDesc.get(1).accessory);
            ImageLoader.load(picThree,picDesc.get(2).accessory);
        }else if(picDesc.size()==2){
            picThree.setVisibility(View.GONE);
            ImageLoader.load(picOne,picDesc.get(0).accessory);
            ImageLoader.load(picTwo,picDesc.get(1).accessory);
        } else{
            picTwo.setVisibility(View.GONE);
            picThree.setVisibility(View.GONE);
            ImageLoader.load(picOne,picDesc.get(0).accessory);
        }
        }else{
            picContainer.setVisibility(View.GONE);
        }
        // A null path leaves voicePath as it was; an empty path marks the answer as having no
        // playable voice.
        if(info.body.get(0).path != null){
            voicePath = info.body.get(0).path;
            if(!TextUtils.isEmpty(voicePath)){
                listenButtonText.setText("点击播放");
                hasVoice = true;
            }else{
                hasVoice = false;
            }

    }

    if(info.body.get(0).a_user != null){
        expertUid = info.body.get(0).a_user.uid ;
    }

    // Status 2 shows the three answer sections; status 1 and any other value hide them.
    status = info.body.get(0).status;

        if(status == 1){
        layout03.setVisibility(View.GONE);
        layout02.setVisibility(View.GONE);
        expertLayout.setVisibility(View.GONE);
    }else if(status == 2){
        layout03.setVisibility(View.VISIBLE);
        layout02.setVisibility(View.VISIBLE);
        expertLayout.setVisibility(View.VISIBLE);
    }else{//其他情况下不显示
        layout03.setVisibility(View.GONE);
        layout02.setVisibility(View.GONE);
        expertLayout.setVisibility(View.GONE);
    }

    // zanStatus 1 means the current user already praised this item, shown with the selected
    // drawable.
    zanStatus = info.body.get(0).zanStatus;
        if(zanStatus  == 1){
        //被赞过
        agreeIcon.setImageResource(R.drawable.dianzan_selected);
    }else{
        agreeIcon.setImageResource(R.drawable.dianzan);
    }
    // The voice bar is only resized when the server sends a videoTime; the value is parsed as a
    // float number of seconds.
    if(!TextUtils.isEmpty(info.body.get(0).videoTime)){
        videoTime = info.body.get(0).videoTime;
        if("".equals(videoTime)){
            setVoiceBarWidth(0);
        }else{
            setVoiceBarWidth(Float.valueOf(videoTime));
        }

    }
    bodyStatus = info.body.get(0).status;

    // contentLayout was set INVISIBLE in initViews and is only revealed here, after every field
    // has been filled.
    loadingDialog.dismiss();
    contentLayout.setVisibility(View.VISIBLE);

}

    //设置语音的长度控制(由语音时间来决定)
    private void setVoiceBarWidth(float time){
        // The bar starts from a fixed 148 by 36 dp and grows with the duration.
        LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 148), DensityUtils.dp2px(this,36));
        params.gravity = Gravity.CENTER_VERTICAL;
        //满120秒的时候，宽度应该为100dp
        if(time > 0){
        // 0.8333333 dp per second means 120 s adds 100 dp, for a 248 dp bar; 30 s adds 25 dp, for
        // 173 dp. Both parts are converted to pixels separately and then summed. A time of 0 or
        // less never applies the params, so the layout keeps its XML size.
        int width = DensityUtils.dp2px(this, 0.8333333f * time);
        LogUtils.debug("width ==", "" + width);
        int originalWidth = params.width;
        params.width = width + originalWidth;
        LogUtils.debug("width1 ==", originalWidth + "params.width ==" + params.width);

        voiceLayout.setLayoutParams(params);
    }

    }


    //递归收集targetPath目录下的所有文件，放入targetFile中
    private void collectFiles(List<File> targetFile,String targetPath) {

        // Walks the tree depth-first in listFiles order, appending plain files and recursing into
        // subdirectories; the caller supplies the list, and togglePlay makes a fresh one on every
        // tap.
        File targetRealPath = new File(targetPath);
        File[] files = targetRealPath.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if(file.isFile()){

                targetFile.add(file);
            }else if(file.isDirectory()){
                collectFiles(targetFile,file.getAbsolutePath());// 获取文件绝对路径
            }
        }

    }

    private void initViews() {

        // The share helper is created and initialised here, before any click can reach shareQuest.
        shareManager = new ShareHelper();
        shareManager.init(this);

        backButton = (ImageView) findViewById(R.id.im_fanhui);
        shareButton = (ImageView) findViewById(R.id.im_share);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        shareButton.setVisibility(View.VISIBLE);

        titleText.setText("收听专家");
        questionText = (TextView) findViewById(R.id.tv_question);
        picOne = (ImageView) findViewById(R.id.iv_01);
        picTwo = (ImageView) findViewById(R.id.iv_02);
        picThree = (ImageView) findViewById(R.id.iv_03);
        expertNameText = (TextView) findViewById(R.id.tv_expert_name);
        expertDescText = (TextView) findViewById(R.id.tv_expert_dec);
        expertAvatar = (ImageView) findViewById(R.id.iv_expert_touxiang);
        voiceLayout = (RelativeLayout) findViewById(R.id.ll_voice_listen);
        listenCountText = (TextView) findViewById(R.id.tv_listen_num);
        agreeCountText = (TextView) findViewById(R.id.tv_agree_num);
        agreeIcon = (ImageView) findViewById(R.id.iv_agree);
        zanIcon = (ImageView) findViewById(R.id.iv_Zan);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        contentFrame = (FrameLayout) findViewById(R.id.fl);
        agreeLayout = (LinearLayout) findViewById(R.id.ll_agree);
        picContainer = (LinearLayout) findViewById(R.id.ll_image);
        contentLayout = (RelativeLayout) findViewById(R.id.rl);
        // Kept invisible until showQuestInfo finishes, so a partly filled screen is never shown.
        contentLayout.setVisibility(View.INVISIBLE);
        layout03 = (LinearLayout) findViewById(R.id.ll_03);
        layout02 = (RelativeLayout) findViewById(R.id.rl_02);
        expertLayout = (LinearLayout) findViewById(R.id.ll_expert);
        listenButtonText = (TextView) findViewById(R.id.tv_ting);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            // The indexes 0 to 2 match the three picture slots and the order of picUrls.
            case R.id.iv_01:
                previewPhotos(0,picUrls);
                break;
            case R.id.iv_02:
                previewPhotos(1,picUrls);
                break;
            case R.id.iv_03:
                previewPhotos(2,picUrls);
                break;
            case R.id.ll_agree:
                // Praising needs a login; without one the user is sent to LoginActivity, and the
                // praise tap does nothing until the voice is unlocked.
                long uid = SpUtils.getLong("uid", 0, this);
                if(uid == 0){
                    ToastUtils.show(this,"您尚未登录，请先登录");
                    gotoLogin();
                    return;
                }
                if(hasVoice){
                    praise();
                }
                break;
            case R.id.im_share:
                // shareQuest itself returns early when the details have not loaded yet.
                shareQuest(questInfo);
                break;
        }
    }

    //点赞动画收回：
    private void cancelZanAnimation() {
        agreeIcon.setVisibility(View.GONE);
        zanIcon.setVisibility(View.VISIBLE);
        zanAnimatorSet = new AnimatorSet();
        zanAnimatorSet.setDuration(1000);
        zanAnimatorSet.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(zanIcon, "scaleX", 1.4f,1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(zanIcon, "scaleY", 1.4f,1.0f);
        zanAnimatorSet.play(animatorX).with(animatorY);
        zanAnimatorSet.start();
        zanAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                ToastUtils.show(ListenExpertActivity2_1.this, "点赞取消");
                agreeIcon.setVisibility(View.VISIBLE);
                agreeIcon.setImageResource(R.drawable.dianzan);
                zanIcon.setVisibility(View.GONE);

            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

    }

    //分享点击事件：
    private void shareQuest(QuestInfo info) {
        // Every field used below comes from body[0], so nothing is shared until a non-empty
        // response exists.
        if(info == null || shareManager == null || info.body == null || info.body.isEmpty()){
            return;
        }
        QuestInfo.BodyEntity bodyEntity = info.body.get(0);
        if(NetworkUtil.getInstance().isNetworkConnected(this)){
            shareManager.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareSuccess() {
                    //分享成功的回调
                    LogUtils.debug("回调","分享成功的回调");
                }
            });
            // Example: a title of "A" and a trueName of "B" give the share title "A:B,回答了问题".
            String title = bodyEntity.a_user.title + ":" +bodyEntity.a_user.trueName + ",回答了问题";
            String desc = bodyEntity.question;
            String backgroundUrl = bodyEntity.shareUrl;
            String iconAddress = bodyEntity.a_user.user_img;
            // shareLink sets up the content first, and share then opens the share UI with it.
            shareManager.shareLink(title , desc , backgroundUrl , iconAddress);
            shareManager.share();

        }else{
            //无网
            ToastUtils.show(this, "网络不给力");
            LogUtils.debug("msg","分享没网");
        }

    }

    //做点赞的动画
    private void zanAnimation() {
        // The static icon is swapped for zanIcon, which pulses from 1.0 to 1.4 and back to 1.0 on
        // both axes over 1000 ms. When it ends, the static icon comes back showing the selected
        // drawable.
        agreeIcon.setVisibility(View.GONE);
        zanIcon.setVisibility(View.VISIBLE);
        zanAnimatorSet = new AnimatorSet();
        zanAnimatorSet.setDuration(1000);
        zanAnimatorSet.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(zanIcon, "scaleX", 1.0f,1.4f,1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(zanIcon, "scaleY", 1.0f,1.4f,1.0f);
        zanAnimatorSet.play(animatorX).with(animatorY);
        zanAnimatorSet.start();
        // Adding the listener after start still catches the end, because the 1000 ms run finishes
        // on a later frame.
        zanAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                ToastUtils.show(ListenExpertActivity2_1.this, "点赞成功");
                agreeIcon.setVisibility(View.VISIBLE);
                agreeIcon.setImageResource(R.drawable.dianzan_selected);
                zanIcon.setVisibility(View.GONE);

            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }
    //点赞
    private void praise() {
        // The request carries the user id, a fixed type value and the item id.
        String url = "https://api.service.example/json/zanclick.htm?uid="+SpUtils.getLong("uid",0,this)+"&type="+3+"&id="+ fdId;

        LogUtils.debug("收听专家点赞 url",url);
        HttpUtils.get(ListenExpertActivity2_1.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("偷听点赞 info",result);
                PraiseInfo praiseInfo = JsonUtils.parseJsonToBean(result, PraiseInfo.class);
                // Only a status of "1" counts as success. The count is bumped locally rather than
                // reloaded, so 12 becomes 13 on screen.
                if(praiseInfo != null && praiseInfo.status.equals("1")){
                    zanAnimation();
                    zanCount++;
                    agreeCountText.setText(zanCount+"人赞过");
                    praised = true;
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("偷听点赞 error",""+e);
                ToastUtils.show(ListenExpertActivity2_1.this,msg);
            }
        });
    }

    private void onPlayClick(){
        // Checks run in order: network, then login (uid 0 opens login), then the pay-or-play
        // choice.
        long uid = SpUtils.getLong("uid", 0, this);
        boolean connected = networkUtils.isNetworkConnected(this);
        if(!connected){
            ToastUtils.showL(this, "网络不通");
        }else{
            if(uid == 0){
                gotoLogin();
            }else{
                // A new dialog is made on each tap; playVoice, downloadVoice or startWeixinPay
                // dismisses it later.
                voiceLoadingDialog = LoadingDialog.getLoading(this);
                //通过有无语音路径判断是否已经支付过
                if(TextUtils.isEmpty(voicePath)){
                    //没有支付--支付成功后语音播放
                    //加载状态
                    voiceLoadingDialog.show();
                    hasVoice = false;
                    payForVoice();
                }else{
                    //支付成功--去播放语音
                    hasVoice = true;
                    LogUtils.debug("path ====",voicePath);
                    voiceLoadingDialog.show();
                    // Only paths containing ".mp3" go on to playback; any other non-empty path
                    // stops here.
                    if(!voicePath.contains(".mp3")){
                        LogUtils.debug("toListenVoice==","不是合法的语音文件");
                        return;
                    }

                    togglePlay(voicePath);
                }
            }
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent();
        // The login screen is only opened with a network connection; otherwise a toast is shown
        // instead.
        boolean connected = networkUtils.isNetworkConnected(this);
        if(connected){
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }else{
            ToastUtils.showL(this, "网络不通");
        }
    }
    //播放
    private void togglePlay(final String url) {

        // A fresh list per tap, so files collected on an earlier tap never carry over.
        final List<File> targetFile = new ArrayList<>();
        //动画
        voiceIcon.setBackgroundResource(R.drawable.animation_voice);
        voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
        // canPlay works as a toggle. When it is true, playback starts and the flag flips to false;
        // the next tap takes the else branch and stops playback. Completion and onPause set it
        // back to true.
        if(canPlay){
            canPlay = false;
            //播放语音
            Acp.getInstance(this).request(
                    new AcpOptions.
                            Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).
                            build(), new AcpListener() {
                @Override
                public void onGranted() {
                    // With storage permission the cache is used; without it the URL is streamed
                    // directly.
                    playWithCache(url, targetFile);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    playVoice(url);
                }
            });
        }else{
            voiceLoadingDialog.dismiss();
            canPlay=true;
            if(voiceAnimation != null && voiceAnimation.isRunning()){
                voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);
                voiceAnimation.stop();
            }
            AudioPlayer.stop();
            voicePlayable = false;
        }

    }

    //第一次播放时缓存语音，之后从缓存目录读取
    private void playWithCache(String url, List<File> targetFile) {
        // The external cache directory is used when external storage is mounted or is not
        // removable; otherwise the app's internal cache directory is used.
        String state = Environment.getExternalStorageState();
        File file;
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                !Environment.isExternalStorageRemovable()) {
            //外部存储的缓存目录
            file = getExternalCacheDir();
        } else {
            //系统本地的缓存目录
            file = getCacheDir();
        }
        final File cacheDir = new File(file.getAbsolutePath());
        LogUtils.debug("缓存 路径 ===",file.getAbsolutePath());

        //判断是第一次播放语音才需要缓存数据
        String fdIdTag = SpUtils.getString("fdId" + fdId, "", ListenExpertActivity2_1.this);


        // On first play the URL is streamed at once while a copy downloads into the cache under
        // md5(url). The marker is written right away, without waiting for the download to finish.
        if (TextUtils.isEmpty(fdIdTag)) {
            //未保存
            playVoice(url);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            //保存语音数据
            LogUtils.debug("url ===", url);
            if (!TextUtils.isEmpty(url)) {
                voiceLoadingDialog.show();
                downloadVoice(url, cacheDir);
            }
            SpUtils.putString("fdId" + fdId, fdId, ListenExpertActivity2_1.this);
        } else {
            if (fdIdTag.equals(fdId)) {
                //已经保存
                LogUtils.debug("targetFile path ==", cacheDir.getAbsolutePath());

                // Scans the whole cache tree, not just this item's file, and then looks for a name
                // equal to md5(url).
                collectFiles(targetFile, cacheDir.getAbsolutePath());
                // An empty cache directory falls back to streaming. When the directory holds files
                // but none is named md5(url), the URL is streamed as well.
                boolean played = false;
                if (targetFile.size() == 0) {
                    //当前缓存目录下无文件--播放语音
                    playVoice(url);
                }

                for (File f : targetFile) {
                    LogUtils.debug(" file name  ==", f.getName());
                    // Example: any URL maps to a 32-character lowercase hex name, the same name
                    // downloadVoice gave the saved file.
                    String macStr = md5(url);
                    if (macStr.equals(f.getName())) {
                        LogUtils.debug("url md5加密之后的 ", macStr);
                        LogUtils.debug("文件名 file name == ", f.getName());
                        //从本地读取语音数据并且播放出声音
                        playVoice(f.getAbsolutePath());
                        played = true;
                    }
                }
                if (!played && targetFile.size() > 0) {
                    playVoice(url);
                }


            }
        }

    }

    //播放
    private void playVoice( String path) {
        //动画
        voiceIcon.setBackgroundResource(R.drawable.animation_voice);
        // The animation is started, and the loading dialog dismissed, only when the animation is
        // not already running.
        voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
        if(voiceAnimation != null && !voiceAnimation.isRunning()){
            voiceLoadingDialog.dismiss();
            voiceAnimation.start();
        }

        //播放
        AudioPlayer.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //播放结束以后,重置状态
                canPlay=true;
                voiceAnimation.stop();
                voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);

            }
        });
    }

    //下载语音
    private void downloadVoice(String url, File file) {

        // The file is saved as cacheDir/md5(url), which is the exact name playWithCache matches on
        // later plays.
        String macStr = md5(url);
        LogUtils.debug("MD5加密之后的地址 ===",macStr);

        final String targetFilePath = file.getAbsolutePath() +"/"+macStr;
        LogUtils.debug("saveFileToSdcard url ===",url);
        LogUtils.debug("targetFilePath ===",targetFilePath);
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(file.getAbsolutePath(), macStr)//
                {
                    @Override
                    public void onResponse(File response, int id) {
                        // A finished download only dismisses the loading dialog; playback was
                        // already started from the stream.
                        onDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download is only logged; the marker written in playWithCache
                        // stays in place, and later plays fall back to the URL when no file
                        // matches.
                        LogUtils.debug("下载错误  ", e.getMessage());
                    }

                    public void onDownloaded(File response, int id) {
                        String targetPath = response.getAbsolutePath();
                        LogUtils.debug("下载文件地址  ", targetPath);

                        voiceLoadingDialog.dismiss();

                    }

        });

    }

    //使用MD5加密
    private String md5(String str) {
        // Produces the lowercase hex MD5 of the UTF-8 bytes of str.
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes("utf-8"));
        }
        catch(NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers never handle them.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xFF turns a signed byte into 0 to 255, and values below 0x10 get a
            // leading zero. Example: byte -1 gives "ff" and byte 10 gives "0a", so 16 bytes always
            // give 32 characters.
            if ((b & 0xFF) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b & 0xFF));
        }

        return hexString.toString();
    }

    /**
     * 获取外部存储可用空间，未挂载时返回0
     */
    public long getAvailableStorage() {
        // Returns the free bytes on primary external storage, or 0 when it is not mounted.
        String storageDirectory = Environment.getExternalStorageState();
        long availSize;
        if (storageDirectory.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long totalSize;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Before JELLY_BEAN_MR2 only the int-returning block methods exist. Holding them
                // in longs keeps the products exact: 4096 bytes times 1,000,000 blocks is
                // 4,096,000,000, which is more than an int can hold.
                long bSize = statFs.getBlockSize();
                long blocks = statFs.getBlockCount();
                long availaBlock = statFs.getAvailableBlocks();
                //总共的大小：
                totalSize = bSize * blocks;
                //可以使用的大小：
                availSize = bSize * availaBlock;
            } else {
                totalSize = statFs.getTotalBytes();
                availSize = statFs.getAvailableBytes();
            }
            LogUtils.debug("totalStr size ==", "" + totalSize);
            LogUtils.debug("availStr size ==", "" + availSize);
        } else {
            availSize = 0;
        }
        return availSize;
    }
    //接收支付结果的事件：同步语音播放文件的地址
    public void onEventMainThread(FirstEvent event) {
        // Only the "支付成功" message counts. It fetches the unlocked path and clears the static
        // MainActivity.lastValue.
        String msg = event.getMsg();
        if (!TextUtils.isEmpty(msg) && "支付成功".equals(msg)){
            reloadVoiceUrl();

            //重新初始化值
        MainActivity.lastValue = "";

        }
    }

    private void reloadVoiceUrl(){
        long uid = SpUtils.getLong("uid", 0, this);
        LogUtils.debug("onResume ==","微信支付成功了");
        // Asks for the playable path of this item for the current user.
        String url ="https://api.service.example/json/getFD_video.htm?uid="+uid+"&fdId="+fdId;
        LogUtils.debug("分答语音 url==",url);
        HttpUtils.get(ListenExpertActivity2_1.this, url, new HttpUtils.HttpCallback() {
           @Override
            public void onSuccess(String result) {
                LogUtils.debug("分答语音 info==",result);
                VoiceUrlInfo voiceUrlInfo= JsonUtils.parseJsonToBean(result, VoiceUrlInfo.class);
                if(voiceUrlInfo != null){
                    if(voiceUrlInfo.body!=null && voiceUrlInfo.body.size()>0){
                        // The first body entry becomes voicePath, so the next voice tap plays
                        // instead of paying. Errors are ignored, which leaves the old path in
                        // place.
                        voicePath = voiceUrlInfo.body.get(0);
                        LogUtils.debug("微信支付成功 path===",""+voicePath);
                        listenButtonText.setText("点击播放");
                        voicePlayable = true;
                    }

                }
            }

            @Override
            public void onError(Exception e, String msg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Balances the EventBus registration in onCreate and releases the share helper.
        super.onDestroy();

        //取消EventBus的注册：
        EventBus.getDefault().unregister(this);

        if(shareManager != null){
            shareManager.release();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any playback and resets the toggle, so a return starts with a
        // play tap rather than a stop tap.
        super.onPause();
        //播放停止
        canPlay=true;
        if(voiceAnimation != null && voiceAnimation.isRunning()){
            voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);
            voiceAnimation.stop();
        }
        AudioPlayer.stop();
    }

    /*
    * 预览图片
    * */
    protected void previewPhotos(int position,ArrayList<String> list){
        // Opens the previewer on the tapped picture, with deleting turned off.
        PhotoPreview.builder()
                .setPhotos(list)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(this);
    }

    @Override
    public void onResume() {
        //再次请求服务器：更新数据。
        if(payPending){

            loadQuestInfo();
        }
        super.onResume();
    }

    //调用微信支付
    private void payForVoice() {
        long uid = SpUtils.getLong("uid", 0, ListenExpertActivity2_1.this);
        String weixinPayfendaUrl = "https://api.service.example/json/pay_othen_listen.htm";
        // The request carries the user id, the item id and a fixed payType value.
        String url = weixinPayfendaUrl + "?uid=" + uid + "&fdId=" + fdId+"&payType=0";

        LogUtils.debug("微信支付 url===",url);
        HttpUtils.get(ListenExpertActivity2_1.this,url,new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("微信支付 info ===",result);
                // A null parse result is logged and dropped, which leaves the loading dialog
                // showing.
                WeixinPayFendaInfo payFendaInfo = JsonUtils.parseJsonToBean(result, WeixinPayFendaInfo.class);
                if(payFendaInfo == null || payFendaInfo.body.size()<0){
                    LogUtils.debug("Json解析失败");
                    return;
                }
                startWeixinPay(payFendaInfo);

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("微信支付 error ===",""+e);
                ToastUtils.show(ListenExpertActivity2_1.this,msg);
            }
        });
    }

    //启动微信客户端
    private void startWeixinPay(WeixinPayFendaInfo payFendaInfo) {
        //调用微信支付
        payPending = true;
        WxPayManager wxPayManager = WxPayManager.getInstance();
        wxPayManager.init(this);
        // The prepay id of the first body entry is what the payment client receives.
        String prepayId = payFendaInfo.body.get(0).prepay_id;
        wxPayManager.pay(prepayId);
        //隐藏
        voiceLoadingDialog.dismiss();

    }

    //判断微信是否安装
    private boolean isWeixinInstalled() {
        // Asks the share SDK whether the WeChat client is present; the voice tap uses this before
        // starting a payment.
        UMShareAPI shareAPI = UMShareAPI.get(this);
        return shareAPI.isInstall(this,SHARE_MEDIA.WEIXIN);
    }

    //接收退登的消息,再次登录
    public void onEventMainThread(UserInfo2 userInfo){
        LogUtils.debug("退登","有回调");
        // A successful login reloads the details, so the request now carries the uid and returns
        // user-specific data.
        if(userInfo.login){
            //登录成功
            loadQuestInfo();
        }
    }
}
