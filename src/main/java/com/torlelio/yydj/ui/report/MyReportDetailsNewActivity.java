/*
 * Shows one report, fetched by the id passed in the launching intent, and lets the user play its
 * voice recordings and submit an evaluation. onCreate binds the views, starts the fetch and then
 * attaches the listeners. The fetch callback fills every section from the first element of the
 * response body and, 100 ms later, records three measured heights that the slide animation in
 * transXY reuses. Recordings play one at a time through the static AudioPlayer; playingIndex and
 * voiceIcons tie the playing row to its animated icon, and each finished clip chains to the next.
 * The evaluate button loads tag options, shows a multi-choice dialog, submits the choice and
 * reloads the report when the server reports status "1".
 */
package com.torlelio.yydj.ui.report;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MeteDateListinfo;
import com.torlelio.yydj.info.ReportReviewAdminInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MultiChoiceDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.flowlayout.FlowLayout;
import com.torlelio.yydj.view.flowlayout.TagAdapter;
import com.torlelio.yydj.view.flowlayout.TagFlowLayout;

import com.torlelio.yydj.adapter.ImageGridAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MyReportDetailsNewActivity extends BaseActivity {

    GridView imageGrid;
    TextView titleText;
    TextView nameText;
    ImageView backButton;
    ScrollView scrollView;
    TextView labelText;
    ImageView avatarImage;
    TextView remarkText;
    TextView commentText;
    TextView commentButton;
    TextView userNameText;
    ImageView userAvatar;
    TextView timeText;
    TagFlowLayout labelFlow1;
    TagFlowLayout labelFlow2;
    TagFlowLayout commentTagFlow;
    LinearLayout voiceContainer;
    LinearLayout dataHeadLayout;
    LinearLayout scrollContainer;
    RelativeLayout signLayout;
    RelativeLayout toggleArea;
    RelativeLayout addPanel;
    LinearLayout commentLayout;
    int screenHeight;
    /**
     * -1 means nothing is playing; otherwise it is the index into both videoList and voiceIcons of
     * the row whose icon animation was started.
     */
    int playingIndex = -1;
    List<ReportReviewAdminInfo.VideoListBean> videoList = new ArrayList<>();
    LinearLayout bottomLayout;
    /**
     * Kept parallel to videoList: entry i is the voice icon of recording row i, and both are
     * rebuilt together in showReport.
     */
    ArrayList<ImageView> voiceIcons = new ArrayList<>();
    private Handler handler = new Handler();
    private NetworkUtil networkHelper;
    private String reportId;
    /**
     * False means bottomLayout sits at translationY 0. transXY flips it only in its delayed resize
     * task, so the next tap slides the opposite way.
     */
    boolean expanded = false;
    private boolean isFirst = true;
    /**
     * Measured height of signLayout, taken in the task that showReport posts. It is both the slide
     * distance and the amount the containers are grown or shrunk, and it stays 0 until that task
     * runs.
     */
    private int detailHeight;
    /**
     * Measured height of dataHeadLayout before showReport grew it by detailHeight; transXY uses it
     * as the size after sliding down.
     */
    private int rootHeight;
    private int bottomHeight;
    LoadingDialog loadingDialog;
    /**
     * Last parsed response. It is null until a fetch parses, which is why the evaluate button
     * checks it.
     */
    ReportReviewAdminInfo reportInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report_details_new);
        // initViews must come first: loadReport shows loadingDialog and puts reportId into the
        // request, and both are set there.
        initViews();
        loadReport();
        initListeners();
    }

    private void initViews() {
        screenHeight = DensityUtils.getScreenHeight(this);
        LogUtils.debug("屏高==", "" + screenHeight);
        networkHelper = NetworkUtil.getInstance();
        loadingDialog = LoadingDialog.getLoading(this);
        // If the extra is absent this is null, and string concatenation in loadReport then sends
        // the text "null" as the id.
        reportId = getIntent().getStringExtra("id");
        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("我的解读报告详情");
        backButton = (ImageView) findView(R.id.im_fanhui);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        // Kept hidden until showReport has filled the sections, then made visible there.
        scrollView.setVisibility(View.GONE);
        nameText = (TextView) findView(R.id.tv_name);
        avatarImage = (ImageView) findView(R.id.im_avatar);
        labelText = (TextView) findView(R.id.tv_label);
        commentButton = (TextView) findView(R.id.tv_qupingjia);
        voiceContainer = (LinearLayout) findView(R.id.ll_root);
        commentLayout = (LinearLayout) findView(R.id.ll_pj);
        userAvatar = (ImageView) findView(R.id.im_user_avatar);
        userNameText = (TextView) findView(R.id.tv_user_name);
        timeText = (TextView) findView(R.id.tv_time);
        commentText = (TextView) findView(R.id.tv_bz_pl);
        commentTagFlow = (TagFlowLayout) findView(R.id.id_fl_label1_pl);
        toggleArea = (RelativeLayout) findView(R.id.rl_an);
        signLayout = (RelativeLayout) findView(R.id.id_rl_sign);
        bottomLayout = (LinearLayout) findView(R.id.id_ll_bottom);
        dataHeadLayout = (LinearLayout) findView(R.id.id_ll_data_head);
        imageGrid = (GridView) findView(R.id.grid_view);
        labelFlow1 = (TagFlowLayout) findView(R.id.id_fl_label1);
        labelFlow2 = (TagFlowLayout) findView(R.id.id_fl_label2);
        remarkText = (TextView) findView(R.id.tv_bz);
        scrollContainer = (LinearLayout) findView(R.id.ll_scroll);
        addPanel = (RelativeLayout) findView(R.id.rl_add_2);
    }


    /**
     * Fetches the report, parses it into reportInfo and redraws all sections when the parse
     * succeeds; the loading dialog is dismissed on both success and error. It runs again after a
     * successful evaluation, so showReport clears the rows it builds before adding new ones.
     */
    private void loadReport() {
        loadingDialog.show();
        HttpUtils.get(this, "https://api.app.example/json/libSheet.htm?id=" + reportId,
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.debug("我的解读报告详情", result);
                        // A failed parse stores null here, so the evaluate button does nothing
                        // until a later fetch parses.
                        reportInfo = JsonUtils.parseJsonToBean(result, ReportReviewAdminInfo.class);
                        if (reportInfo != null) {
                            showReport();
                        } else {
                            LogUtils.debug("我的解读报告详情", "Json解析出错");
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String error) {
                        loadingDialog.dismiss();
                    }
                });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportInfo!=null){
                    // When commentStatus is "1", showReport shows the stored evaluation and makes
                    // this button unclickable; this check refuses the same case.
                    if (!reportInfo.body.get(0).commentStatus.equals("1")) {
                        loadTagOptions();
                    }
                }
            }
        });

        toggleArea.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                transXY(bottomLayout);
            }
        });


        // Treats the keyboard as open when the root view is more than 200 dp taller than
        // dataHeadLayout, and then scrolls scrollView down. The callback fires on every layout
        // pass, including those caused by the resizes in showReport and transXY.
        dataHeadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                //获取根视图在屏幕内的高度
                int screenHeight = dataHeadLayout.getRootView().getMeasuredHeight();
                // Example: root 2000 px, head 1500 px, difference 500 px; at a density of 2 the
                // threshold is 400 px, so it counts as open.
                int heightDifference = screenHeight - dataHeadLayout.getMeasuredHeight();

                LogUtils.debug("initListener", "" + heightDifference);
                boolean isKeyboardShowing = heightDifference > DensityUtils.dp2px(MyReportDetailsNewActivity.this, 200); //阈值设置为200

                if (isKeyboardShowing) {
                    LogUtils.debug("initListener", "键盘打开了" + scrollView.getMeasuredHeight());
                    //布局的bottom向上移动
                    scrollView.smoothScrollBy(0, DensityUtils.dp2px(
                            MyReportDetailsNewActivity.this, scrollView.getMeasuredHeight()));
                } else {
                    LogUtils.debug("initListener", "键盘关闭了");
                }
            }
        });
    }

    /**
     * Slides view down by detailHeight, or back up to 0 when expanded. 100 ms after the 700 ms
     * animation ends, it resizes dataHeadLayout, scrollView, scrollContainer and addPanel and
     * flips expanded. Because expanded changes only in that delayed task, a call made before it
     * runs animates in the same direction as the one before.
     */
    public void transXY(View view) {
        ObjectAnimator animator;
        if (expanded) {
            //收起
            animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{
                    detailHeight, 0});

        } else {
            //弹起
            animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{
                    0, detailHeight});

            // Revealed before sliding down; it is hidden again after the panel slides back up.
            signLayout.setVisibility(View.VISIBLE);
        }
        animator.setDuration(700);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画完成之后，延迟100毫秒，调用线程
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ViewGroup.LayoutParams id_ll_data_headlayoutParams = dataHeadLayout.getLayoutParams();
                        ViewGroup.LayoutParams scrollviewlayoutParams = scrollView.getLayoutParams();
                        ViewGroup.LayoutParams scrollContainerlayoutParams = scrollContainer.getLayoutParams();
                        ViewGroup.LayoutParams add_2layoutParams = addPanel.getLayoutParams();

                        LogUtils.debug(" 动画完rootViewHeight", "" + rootHeight);
                        LogUtils.debug(" 动画完height", "" + detailHeight);
                        LogUtils.debug(" 动画完id_ll_bottomHieght", "" + bottomHeight);
                        LogUtils.debug(" 动画完height1", "" + id_ll_data_headlayoutParams.height);
                        LogUtils.debug(" 动画完height2", "" + scrollviewlayoutParams.height);
                        LogUtils.debug(" 动画完height3", "" + scrollContainerlayoutParams.height);
                        LogUtils.debug(" 动画完height4", "" + add_2layoutParams.height);
                        // expanded still holds the value from before this slide, so true means the
                        // panel has just moved back to 0.
                        if (expanded) {
                            //关闭详细数据,
                            LogUtils.debug(" 打开-关闭", "" + detailHeight);
                            // Adds back the detailHeight that the last slide-down removed. With
                            // rootHeight 1200 and detailHeight 300, 1200 becomes 1500, the size
                            // showReport first set for the head and scroll view.
                            id_ll_data_headlayoutParams.height += detailHeight;
                            scrollviewlayoutParams.height += detailHeight;
                            scrollContainerlayoutParams.height += detailHeight;
                            add_2layoutParams.height = bottomHeight + detailHeight;
                            signLayout.setVisibility(View.INVISIBLE);
                        } else {
                            LogUtils.debug(" 关闭-打开", "" + detailHeight);
                            // Sets all four to the head height measured before showReport grew it,
                            // dropping the extra detailHeight; e.g. 1500 becomes 1200.
                            id_ll_data_headlayoutParams.height = rootHeight;
                            scrollviewlayoutParams.height = rootHeight;
                            scrollContainerlayoutParams.height = rootHeight;
                            add_2layoutParams.height = rootHeight;
                        }
                        addPanel.setLayoutParams(add_2layoutParams);
                        scrollView.setLayoutParams(scrollviewlayoutParams);
                        scrollContainer.setLayoutParams(scrollContainerlayoutParams);
                        dataHeadLayout.setLayoutParams(id_ll_data_headlayoutParams);
                        // Flipped last, after the resize, so expanded describes the state now on
                        // screen.
                        expanded = !expanded;
                    }
                }, 100);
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
     * Reads every field from body.get(0) only. It rebuilds the recording rows and voiceIcons from
     * scratch, so a reload after evaluating does not duplicate them. videoList may be null, but
     * libr, libq, accessory and, when commentStatus is "1", pjs must be present, because they are
     * iterated directly.
     */
    private void showReport() {

        nameText.setText(reportInfo.body.get(0).aTrueName);

        ImageLoader.load(avatarImage, reportInfo.body.get(0).auserImg);

        // With no recordings the list stays empty and no recording rows are added.
        videoList.clear();
        if (reportInfo.body.get(0).videoList != null) {
            videoList.addAll(reportInfo.body.get(0).videoList);
        }

        // Cleared together with the row views so that voiceIcons indexes stay aligned with
        // videoList.
        voiceIcons.clear();
        voiceContainer.removeAllViews();

        for (int i = 0; i < videoList.size(); i++) {
            View view = View.inflate(App.getContext(), R.layout.item_report_recording, null);
            ImageView iv_expert_touxiang = (ImageView) view.findViewById(R.id.iv_expert_touxiang);
            final ImageView iv_voice = (ImageView) view.findViewById(R.id.iv_voice);

            View view_bj = view.findViewById(R.id.view_bj);
            ImageLoader.load(iv_expert_touxiang, reportInfo.body.get(0).auserImg);
            // The bar grows with the clip's time value. Float.valueOf throws NumberFormatException
            // for text that is not a number and NullPointerException for null.
            setVoiceBarWidth(view_bj, Float.valueOf(videoList.get(i).time));

            FrameLayout ll_voice_kuang = (FrameLayout) view.findViewById(R.id.ll_voice_kuang);
            // A final copy of i, because the click listener is an anonymous class and reads the
            // position after the loop has moved on.
            final int position = i;
            voiceIcons.add(iv_voice);
            ll_voice_kuang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("点击第几个", "" + position);
                    toggleVoice(videoList.get(position).url, position);
                }
            });
            voiceContainer.addView(view);
        }

        // "1" selects the read-only view: the stored evaluation and its tags are shown and the
        // button is greyed and made unclickable; any other value hides the evaluation and enables
        // the button.
        if (reportInfo.body.get(0).commentStatus.equals("1")) {
            commentLayout.setVisibility(View.VISIBLE);
            LogUtils.debug("msg", "显示评论");
            ImageLoader.load(userAvatar, reportInfo.body.get(0).userImg);
            userNameText.setText(reportInfo.body.get(0).trueName);
            timeText.setText(reportInfo.body.get(0).commentDate);
            commentText.setText(reportInfo.body.get(0).comment);
            List<ReportReviewAdminInfo.PjsBean> pjs = reportInfo.body.get(0).pjs;
            final ArrayList<String> stringList = new ArrayList<>();
            for (int i = 0; i < pjs.size(); i++) {
                stringList.add(pjs.get(i).name);
            }
            commentTagFlow.setAdapter(new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) View.inflate(App.getContext(), R.layout.report_reason_item2, null);
                    tv.setText(o);
                    return tv;
                }
            });
            commentButton.setTextColor(getResources().getColor(R.color.e7));
            commentButton.setClickable(false);
        } else {
            LogUtils.debug("msg", "隐藏评论");
            commentButton.setClickable(true);
            commentLayout.setVisibility(View.GONE);
            commentButton.setTextColor(getResources().getColor(R.color.main_color));
        }

        remarkText.setText(reportInfo.body.get(0).bz);
        labelText.setText(reportInfo.body.get(0).a_honor);
        List<ReportReviewAdminInfo.LibrBean> libr = reportInfo.body.get(0).libr;
        final ArrayList<String> reasonList1 = new ArrayList<>();
        for (int i = 0; i < libr.size(); i++) {
            reasonList1.add(libr.get(i).name);
        }
        labelFlow1.setAdapter(new TagAdapter<String>(reasonList1) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) View.inflate(MyReportDetailsNewActivity.this, R.layout.report_reason_item2, null);
                tv.setText(o);
                return tv;
            }
        });
        List<ReportReviewAdminInfo.LibqBean> libq = reportInfo.body.get(0).libq;
        final ArrayList<String> reasonList2 = new ArrayList<>();
        for (int i = 0; i < libq.size(); i++) {
            reasonList2.add(libq.get(i).name);
        }
        labelFlow2.setAdapter(new TagAdapter<String>(reasonList2) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) View.inflate(MyReportDetailsNewActivity.this, R.layout.report_reason_item2, null);
                tv.setText(o);
                return tv;
            }
        });

        List<ReportReviewAdminInfo.AccessoryBean> accessory = reportInfo.body.get(0).accessory;
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < accessory.size(); i++) {
            imgList.add(accessory.get(i).url);
        }
        ImageGridAdapter adapter = new ImageGridAdapter(this, imgList);
        imageGrid.setAdapter(adapter);

        // Delayed 100 ms so the newly filled views have measured sizes. It records the heights
        // transXY needs and grows scrollView and dataHeadLayout by detailHeight; e.g. head 1200
        // and sign 300 give a head of 1500.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams scrollviewlayoutParams = scrollView.getLayoutParams();
                ViewGroup.LayoutParams id_ll_data_headlayoutParams = dataHeadLayout.getLayoutParams();
                detailHeight = signLayout.getMeasuredHeight();
                rootHeight = dataHeadLayout.getMeasuredHeight();
                bottomHeight = bottomLayout.getMeasuredHeight();
                LogUtils.debug("根布局高度height", "" + rootHeight);
                LogUtils.debug("评论和语音高度", "" + bottomHeight);
                LogUtils.debug("详情高度", "" + detailHeight);
                LogUtils.debug("scroll_view", "" + scrollView.getMeasuredHeight());
                LogUtils.debug("id_ll_data_head", "" + dataHeadLayout.getMeasuredHeight());
                scrollviewlayoutParams.height = scrollView.getMeasuredHeight() + detailHeight;
                id_ll_data_headlayoutParams.height = dataHeadLayout.getMeasuredHeight() + detailHeight;
                dataHeadLayout.setLayoutParams(id_ll_data_headlayoutParams);
                scrollView.setLayoutParams(scrollviewlayoutParams);
            }
        }, 100);
        // Made visible at once, so the scroll view is laid out and visible before the delayed
        // measuring task runs.
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * The width is 148 dp plus 0.8333333 dp per unit of length, and the height is 36 dp; e.g.
     * length 12 gives 148 + 10 = 158 dp. It replaces the view's layout params with new FrameLayout
     * params.
     */
    private void setVoiceBarWidth(View view, float length) {
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(DensityUtils.dp2px
          (App.getContext(), 148), DensityUtils.dp2px(App.getContext(), 36));
        layoutparams.setLayoutDirection(15);
        layoutparams.width = layoutparams.width + DensityUtils.dp2px(App.getContext(), 0.8333333f * length);
        view.setLayoutParams(layoutparams);
    }


    /**
     * Tapping the playing row stops it. Tapping another row while one plays stops that one first,
     * then starts the tapped one. With nothing playing, the tapped row just starts. playingIndex
     * is reset to -1 before playVoice, which sets it again only if the animation starts.
     */
    private void toggleVoice(String voicePath, int position) {
        if (position == playingIndex) {
            //如果点击的条目正播放
            LogUtils.debug("msg1", "如果点击的条目正播放,停止播放当前");
            stopVoiceAnimation(voiceIcons.get(position));
            AudioPlayer.stop();
            playingIndex = -1;
        } else if (playingIndex != -1) {
            //如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音
            LogUtils.debug("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
            stopVoiceAnimation(voiceIcons.get(playingIndex));
            playingIndex = -1;
            AudioPlayer.stop();
            playVoice(voicePath, position);
        } else {
            //如果没有其他的语音播放，直播播放当前条目语音
            LogUtils.debug("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
            playVoice(voicePath, position);
        }
    }

    /**
     * Acts only while the icon's animation is running: it swaps in the static end image and then
     * stops the old drawable. The cast requires the background to be an AnimationDrawable.
     */
    private void stopVoiceAnimation(ImageView imageView) {
        final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        if (animation != null) {
            if (animation.isRunning()) {
                imageView.setBackgroundResource(R.drawable.shengyin_end100);
                animation.stop();
            }
        }
    }

    /**
     * When offline it only shows a toast, and it only logs when the path is empty or does not
     * contain ".mp3". In those cases playingIndex is left unchanged. Otherwise it animates the
     * icon, records the row in playingIndex and hands the URL to AudioPlayer with a completion
     * callback.
     */
    private void playVoice(String voicePath, final int position) {
        if (!networkHelper.isNetworkConnected(MyReportDetailsNewActivity.this)) {
            ToastUtils.show(App.getContext(), "网络不给力");
        } else {
            // 语音播放部分
            final ImageView imageView = voiceIcons.get(position);
            if (TextUtils.isEmpty(voicePath)) {
                LogUtils.debug("toListen ==", "语音文件路径为空");
            } else if (!voicePath.contains(".mp3")) {
                LogUtils.debug("toListen==", "不是合法的语音文件");
            } else {

                // Set before reading the background so that the drawable read next is the one now
                // attached to this icon.
                imageView.setBackgroundResource(R.drawable.animation_voice);

                final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();

                //如果没在播放呢就播放
                if (animation != null && !animation.isRunning()) {
                    // Started from a posted task rather than inline, so it runs after the current
                    // call returns.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("msg==", "播放动画");
                            animation.start();
                        }
                    }, 0);
                    // Set only when the animation is started; when it is already running, playback
                    // still starts but playingIndex is not updated.
                    playingIndex = position;
                } else {
                    LogUtils.debug("playSound==", "正在播放");
                }
                AudioPlayer.play(voicePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Chains the clips: with 3 clips, finishing clip 1 stops its icon and
                        // starts clip 2, and finishing clip 2 stops the animation and sets
                        // playingIndex back to -1.
                        if (position < videoList.size() - 1) {
                            //如果播放完成后,后面还有条目,顺次播放后面一个
                            stopVoiceAnimation(voiceIcons.get(playingIndex));
                            playVoice(videoList.get(position + 1).url, position + 1);
                        } else {
                            //如果播放完成后，后面没有条目，只播放完当前条目
                            animation.stop();
                            imageView.setBackgroundResource(R.drawable.shengyin_end100);
                            playingIndex = -1;
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns at once for a null or empty list. Otherwise it shows the mName values in a
     * multi-choice dialog, and the positions the dialog returns index back into body when
     * submitting.
     */
    private void showEvaluationTags(final List<MeteDateListinfo.MetesBean> body) {
        if (body == null || body.size() == 0) {
            return;
        }
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < body.size(); i++) {
            stringList.add(body.get(i).mName);
        }
        MultiChoiceDialog multiChoiceDialog = new MultiChoiceDialog(this, stringList);
        multiChoiceDialog.show(new MultiChoiceDialog.MultiChoiceListener() {
            @Override
            public void onSelected(String text, Set<Integer> positionInts) {
                submitEvaluation(body, text, positionInts);
            }
        });
    }

    /**
     * Fetches the evaluation options of type jdpj and opens the dialog from the metes of
     * body.get(0); the loading dialog closes on success, on a failed parse and on error.
     */
    private void loadTagOptions() {
        loadingDialog.show();
        HttpUtils.get(this,"https://api.app.example/json/meteDateListByType.htm?type=jdpj",new
          HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("评价标签result",result);
                MeteDateListinfo simpleInfo = JsonUtils.parseJsonToBean(result, MeteDateListinfo.class);
                if (simpleInfo != null) {
                    showEvaluationTags(simpleInfo.body.get(0).metes);
                } else {
                    LogUtils.debug("评价标签","Json解析出错");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    // Encodes a value for use as a URL query parameter
    private static String encodeParam(String value) {
        // A null value becomes the four letters "null", the same text string concatenation would
        // give, e.g. comment=null.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached in practice; if it were,
            // the raw value would be returned.
            return value;
        }
    }

    /**
     * Builds the URL from reportId, the encoded comment text and one options parameter per
     * selected position. For example, positions {0, 2} with mids 5 and 9 add &options=5&options=9,
     * in the Set's iteration order. On status "1" it reloads the report, which then shows the new
     * evaluation and disables the button.
     */
    private void submitEvaluation(List<MeteDateListinfo.MetesBean> body, String text, Set<Integer> positionInts) {
        loadingDialog.show();
        String reportUrl = "https://api.app.example/json/pjLibSheet.htm?id=" + reportId + "&comment=" + encodeParam(text);
        for (Integer index : positionInts) {
            int mid = body.get(index).mid;
            LogUtils.debug(" 标签ID ==", "" + mid);
            LogUtils.debug(" 评价 ==", body.get(index).mName);
            reportUrl = reportUrl + "&options=" + mid;
        }
        LogUtils.debug(" 评价url ==", reportUrl);
        HttpUtils.get(this, reportUrl, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("评价result",result);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    // The server message is shown whatever the status; the "已评价" toast and the
                    // reload follow only for status "1".
                    ToastUtils.show(App.getContext(), simpleInfo.msg);
                    if (simpleInfo.status.equals("1")) {
                        ToastUtils.show(App.getContext(), "已评价");
                        loadReport();
                    }
                } else {
                    LogUtils.debug("评价","Json解析出错");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the player is stopped; playingIndex and the running icon animation are left as they
        // are.
        AudioPlayer.stop();
    }
}
