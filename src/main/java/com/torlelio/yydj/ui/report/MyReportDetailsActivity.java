/*
 * Shows one interpretation report, whose id comes from the launching intent. loadReportDetail
 * fetches the report over HTTP and parses it into reportInfo. fillReportData then builds one voice
 * row per clip, the comment section, two tag lists and an image grid. After a 100 ms delay it
 * measures the laid-out heights, which size the voice area and later drive transXY. Voice playback
 * keeps playingIndex, videoList and voiceIcons in step by shared index, and a finished clip chains
 * to the next one. Rating the report goes through loadTagList, showTagPicker and submitComment,
 * and a successful submit reloads the whole page.
 */
package com.torlelio.yydj.ui.report;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.torlelio.yydj.info.ReportReviewAdminInfo.AccessoryBean;
import com.torlelio.yydj.info.ReportReviewAdminInfo.LibqBean;
import com.torlelio.yydj.info.ReportReviewAdminInfo.LibrBean;
import com.torlelio.yydj.info.ReportReviewAdminInfo.PjsBean;
import com.torlelio.yydj.info.ReportReviewAdminInfo.VideoListBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MyReportDetailsActivity extends BaseActivity {




    /**
     * Measured height of signLayout in fillReportData's delayed runnable; transXY uses it as the
     * slide distance and as extra height for addLayout.
     */
    private int signHeight;// 详情高度
    private int dataHeadHeight;// 根布局
    private int bottomHeight;// 评价和语音高度

    ImageView backButton;
    TextView titleText;
    TextView timeText;
    TextView honorText;// 荣誉
    TextView nameText;
    TextView userNameText;
    TextView remarkText;
    TextView commentText;
    LinearLayout commentLayout;
    LinearLayout bottomLayout;
    RelativeLayout signLayout;
    LoadingDialog loadingDialog;
    RelativeLayout detailLayout;
    ImageView avatarImage;
    ImageView userAvatarImage;// 用户头像
    LinearLayout voiceContainer;
    TextView commentButton;
    TagFlowLayout commentTagLayout;
    RelativeLayout dataHeadLayout;
    LinearLayout ysLayout;
    RelativeLayout addLayout;
    LinearLayout scrollLayout;
    GridView gridView;
    TagFlowLayout labelFlowLayout1;
    TagFlowLayout labelFlowLayout2;
    ScrollView scrollView;
    /**
     * Height given to the voice section: the measured voice container height, or a larger
     * stretched value when the report has a comment and the content would otherwise leave space
     * below.
     */
    int contentHeight;

    /**
     * Height of commentLayout read in the delayed measuring pass; 0 until that runnable has run.
     */
    int commentHeight;

    /**
     * -1 means nothing is playing; any other value indexes videoList, voiceIcons and the row order
     * in voiceContainer at the same time.
     */
    int playingIndex = -1;// 记录播放条目下标
    /**
     * 语音条目集合
     */
    List<VideoListBean> videoList = new ArrayList<>();
    /**
     * 录音图标集合，用来控制播放动画
     */
    ArrayList<ImageView> voiceIcons = new ArrayList<>();

    /**
     * A missing "id" extra leaves this null, and string concatenation then puts the text null into
     * the request URLs.
     */
    private String reportId;// 报告ID
    /**
     * 网络工具类
     */
    private NetworkUtil networkHelper;
    /**
     * Created with the activity on the main thread, so every posted runnable touches views on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * False while the detail panel is collapsed. It flips only after an animation ends plus 20 ms,
     * so a call made during the 700 ms animation still sees the old value.
     */
    boolean zhankai = false;



    /**
     * Null until the first successful parse; the click handlers check it because data arrives
     * asynchronously after onCreate.
     */
    ReportReviewAdminInfo reportInfo;//报告详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first, because loadReportDetail needs loadingDialog and reportId.
        // Listeners are bound after the request starts, but they do nothing until reportInfo is
        // set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report_details);
        initViews();// 初始化视图
        loadReportDetail();// 加载报告数据
        bindListeners();// 绑定事件

    }

    // 初始化视图
    private void initViews() {
        networkHelper = NetworkUtil.getInstance();
        loadingDialog = LoadingDialog.getLoading(this);

        reportId = getIntent().getStringExtra("id");

        titleText = findView(R.id.tv_Overall_title);
        titleText.setText("解读报告详情");

        backButton = findView(R.id.im_fanhui);
        scrollView = findView(R.id.scroll_view);
        // Kept hidden until the delayed measuring pass in fillReportData has sized the layouts, so
        // the user never sees the unsized page.
        scrollView.setVisibility(View.INVISIBLE);

        nameText = findView(R.id.tv_name);

        avatarImage = findView(R.id.im_avatar);
        honorText = findView(R.id.tv_label);// 荣誉
        commentButton = findView(R.id.tv_qupingjia);

        voiceContainer = findView(R.id.ll_root);
        commentLayout = findView(R.id.ll_pj);
        userAvatarImage = findView(R.id.im_user_avatar);
        userNameText = findView(R.id.tv_user_name);
        timeText = findView(R.id.tv_time);
        commentText = findView(R.id.tv_bz_pl);
        commentTagLayout = findView(R.id.id_fl_label1_pl);

        detailLayout = findView(R.id.rl_an);

        signLayout = findView(R.id.id_rl_sign);
        bottomLayout = findView(R.id.id_ll_bottom);
        dataHeadLayout = findView(R.id.id_ll_data_head);
        gridView = findView(R.id.grid_view);
        labelFlowLayout1 = findView(R.id.id_fl_label1);
        labelFlowLayout2 = findView(R.id.id_fl_label2);
        remarkText = findView(R.id.tv_bz);
        scrollLayout = findView(R.id.ll_scroll);
        addLayout = findView(R.id.rl_add_2);
        ysLayout = findView(R.id.rl_ys);
    }

    private void loadReportDetail() {
        // Called from onCreate and again after a successful comment submit. Each call rebuilds the
        // whole page, because fillReportData clears and refills its lists and views.
        loadingDialog.show();
        String url = "https://api.report-service.example/json/libSheet.htm?id=" + reportId;

        HttpUtils.get(MyReportDetailsActivity.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("解读报告详情", result);
                reportInfo = JsonUtils.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (reportInfo != null) {
                    fillReportData();

                } else
                    LogUtils.debug("解读报告详情", "Json解析出错");
                // Dismissed on both the parsed and the unparsed path, and in onError, so the
                // dialog never stays open after a response.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });

    }

    // 绑定事件
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();// 关闭当前页面
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {// 去评价

            @Override
            public void onClick(View v) {
                if (reportInfo != null) {
                    // Acts only when the report has no comment yet ("1" means commented).
                    // fillReportData also makes the button non-clickable in that case.
                    if (!reportInfo.body.get(0).commentStatus.equals("1")) {
                        loadTagList();
                    }
                }

            }
        });

        detailLayout.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the separate details screen for the same report id; the debounced listener
                // wraps this click.
                Intent intent = new Intent(MyReportDetailsActivity.this, SimpleiReportDetailsActivity.class);
                intent.putExtra("id", reportId);
                startActivity(intent);
            }
        });

    }


    /**
     * Slides the view between translationY 0 and signHeight over 700 ms. Expanding shows
     * signLayout at once, and 20 ms later grows addLayout to contentHeight + signHeight + 16dp,
     * plus commentHeight when a comment exists. Collapsing waits for the animation to end, then
     * shrinks addLayout to contentHeight + commentHeight + 14dp and hides signLayout. Example at
     * density 2 with contentHeight 600, commentHeight 200 and signHeight 300: expanding sets
     * 600+200+300+32 = 1132 px, and collapsing sets 600+200+28 = 828 px.
     */
    public void transXY(View view) {
        ObjectAnimator animator;

        if (zhankai) {
            // 收起

            animator = ObjectAnimator.ofFloat(view, "translationY", signHeight, 0);
        } else {
            // 展开
            animator = ObjectAnimator.ofFloat(view, "translationY", 0f, signHeight);// 正值向下，负值向上
            signLayout.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = addLayout.getLayoutParams();

                    if (reportInfo != null && reportInfo.body.get(0).commentStatus.equals("1")) {
                        layoutParams.height = contentHeight + commentHeight + signHeight + DensityUtils.dp2px(App.getAppContext(), 16f);
                    } else {
                        layoutParams.height = contentHeight  + signHeight + DensityUtils.dp2px(App.getAppContext(), 16f);
                    }
                    addLayout.setLayoutParams(layoutParams);
                }
            }, 20);

        }

        animator.setDuration(700);
        // The listener is added after start(), but the end callback still arrives because the
        // animation finishes on later frames.
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // zhankai still holds the state from before this toggle, so true here
                        // means a collapse has just finished.
                        if (zhankai) {
                            ViewGroup.LayoutParams layoutParams = addLayout.getLayoutParams();
                            layoutParams.height = contentHeight + commentHeight + DensityUtils.dp2px(App.getAppContext(), 14f);
                            addLayout.setLayoutParams(layoutParams);
                            signLayout.setVisibility(View.INVISIBLE);
                        }
                        // Flipping only here keeps the flag matched to the on-screen position once
                        // each animation completes.
                        zhankai = !zhankai;
                    }
                }, 20);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * 填充报告数据
     */
    private void fillReportData() {
        // Every value on the page comes from the first element of body.
        nameText.setText(reportInfo.body.get(0).aTrueName);

        ImageLoader.load(avatarImage, reportInfo.body.get(0).auserImg);
        // With no voice clips, no voice rows are built, but the rest of the page is still filled.
        videoList.clear();
        if (reportInfo.body.get(0).videoList != null) {
            videoList.addAll(reportInfo.body.get(0).videoList);
        }

        // Both lists are cleared and the rows removed so a reload after commenting does not
        // duplicate rows. The rows are added in order, which keeps voiceIcons index i on the row
        // for videoList index i.
        voiceIcons.clear();
        voiceContainer.removeAllViews();
        for (int i = 0; i < videoList.size(); i++) {

            View view = View.inflate(App.getAppContext(), R.layout.item_report_recording, null);// 每条语音使用的都是item_report_recording布局
            ImageView voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            View viewbj = view.findViewById(R.id.view_bj);
            // The clip's time value, turned into a float, sets the bar width (see
            // setVoiceBarWidth).
            setVoiceBarWidth(viewbj, Float.valueOf(videoList.get(i).time));// 修改语音背景的宽度
            View line_1 = view.findViewById(R.id.line_1);
            View line_2 = view.findViewById(R.id.line_2);
            // The upper connector is hidden on the first row and the lower one on the last, so
            // lines appear only between rows. A single clip hides both.
            if (i == 0) {
                line_1.setVisibility(View.INVISIBLE);
            } else {
                line_1.setVisibility(View.VISIBLE);
            }
            if (i == videoList.size() - 1) {
                line_2.setVisibility(View.INVISIBLE);
            } else {
                line_2.setVisibility(View.VISIBLE);
            }
            FrameLayout ll_voice = view.findViewById(R.id.ll_voice_kuang);
            voiceIcons.add(voiceIcon);

            // A final copy of the loop index is needed for the click listener; it selects both the
            // clip URL and the icon to animate.
            final int position = i;
            ll_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("点击第几个", "" + position);
                    toggleVoice(videoList.get(position).url, position);// 点击语音播放或暂停当前
                }
            });
            voiceContainer.addView(view);
        }
        // commentStatus=1就是有评论的
        if (reportInfo.body.get(0).commentStatus.equals("1")) {
            LogUtils.debug("msg", "显示评论");
            ImageLoader.load(userAvatarImage, reportInfo.body.get(0).userImg);
            userNameText.setText(reportInfo.body.get(0).trueName);
            timeText.setText(reportInfo.body.get(0).commentDate);
            // An empty comment hides only the text; the avatar, name, date and rating tags are
            // still shown.
            if (TextUtils.isEmpty(reportInfo.body.get(0).comment)) {
                commentText.setVisibility(View.GONE);
            } else {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(reportInfo.body.get(0).comment);
            }

            List<PjsBean> pjsList = reportInfo.body.get(0).pjs;
            List<String> pjsi = new ArrayList<>();
            for (int i = 0; i < pjsList.size(); i++) {
                pjsi.add(pjsList.get(i).name);
            }

            commentTagLayout.setAdapter(new TagAdapter<String>(pjsi) {

                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    TextView tv = (TextView) View.inflate(App.getAppContext(), R.layout.report_reason_item2, null);
                    tv.setText(str);
                    return tv;
                }
            });

            // An already commented report gets a greyed, non-clickable button. The else branch
            // re-enables the button and hides the comment block.
            commentButton.setTextColor(getResources().getColor(R.color.e7));
            commentButton.setClickable(false);

        } else {
            LogUtils.debug("msg", "隐藏评论");
            commentButton.setClickable(true);
            commentLayout.setVisibility(View.GONE);
            commentButton.setTextColor(getResources().getColor(R.color.main_color));
        }

        remarkText.setText(reportInfo.body.get(0).bz);

        honorText.setText(reportInfo.body.get(0).a_honor);

        List<LibrBean> libr = reportInfo.body.get(0).libr;
        List<String> stringsList1 = new ArrayList<>();
        for (int i = 0; i < libr.size(); i++) {
            stringsList1.add(libr.get(i).name);
        }

        // Both label flows map their beans to name strings in list order and inflate the same
        // single-TextView item layout per tag.
        labelFlowLayout1.setAdapter(new TagAdapter<String>(stringsList1) {

            @Override
            public View getView(FlowLayout parent, int position, String str) {
                TextView tv = (TextView) View.inflate(MyReportDetailsActivity.this, R.layout.report_reason_item2, null);
                tv.setText(str);
                return tv;
            }
        });

        List<LibqBean> libq = reportInfo.body.get(0).libq;
        List<String> stringsList2 = new ArrayList<>();
        for (int i = 0; i < libq.size(); i++) {
            stringsList2.add(libq.get(i).name);
        }
        labelFlowLayout2.setAdapter(new TagAdapter<String>(stringsList2) {

            @Override
            public View getView(FlowLayout parent, int position, String str) {
                TextView tv = (TextView) View.inflate(MyReportDetailsActivity.this, R.layout.report_reason_item2, null);
                tv.setText(str);
                return tv;
            }
        });

        List<AccessoryBean> accessory = reportInfo.body.get(0).accessory;
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < accessory.size(); i++) {
            urls.add(accessory.get(i).url);
        }

        // The grid receives only the accessory URLs, in server order.
        ImageGridAdapter adapter = new ImageGridAdapter(MyReportDetailsActivity.this, urls);
        gridView.setAdapter(adapter);
        // Hidden again here so a reload also waits for the new measurements before showing.
        scrollView.setVisibility(View.INVISIBLE);
        // 延时100毫秒，等滚动视图画出来高度
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // These reads rely on a layout pass having happened within the 100 ms delay;
                // otherwise getHeight returns 0 and all derived heights collapse.
                signHeight = signLayout.getHeight();
                dataHeadHeight = dataHeadLayout.getHeight();
                bottomHeight = bottomLayout.getHeight();
                LogUtils.debug("评论和语音高度", "" + bottomHeight);

                int height = DensityUtils.getScreenHeight(MyReportDetailsActivity.this) - DensityUtils.dp2px(App.getAppContext(), 50f);

                LogUtils.debug("根布局高度height", "" + dataHeadHeight);
                LogUtils.debug("屏幕高度", "" + height);
                int ye = 0;
                if (reportInfo.body.get(0).videoList != null && reportInfo.body.get(0).videoList.size() != 0) {

                    int one = DensityUtils.dp2px(App.getAppContext(), 97f);
                    int two = DensityUtils.dp2px(App.getAppContext(), 60f);
                    ye = one + reportInfo.body.get(0).videoList.size() * two;
                } else {
                    ye = DensityUtils.dp2px(App.getAppContext(), 97f);
                }

                int twoLayoutHeight = ysLayout.getHeight();

                LogUtils.debug("滑动高度", "" + ye);
                LogUtils.debug("tuo高度", "" + twoLayoutHeight);

                // Made INVISIBLE before its height is read, so it keeps its space and a measured
                // size. It becomes VISIBLE again only for commented reports; otherwise it stays
                // invisible.
                commentLayout.setVisibility(View.INVISIBLE);
                commentHeight = commentLayout.getHeight();
                int yubxingGao = voiceContainer.getHeight();

                LogUtils.debug("评论高度", "" + commentHeight);
                LogUtils.debug("语音高度", "" + yubxingGao);

                // 计算张开时高度
                int hi = commentHeight + yubxingGao + twoLayoutHeight + DensityUtils.dp2px(App.getAppContext(), 74f);
                // hi is the space the voice rows, the comment, the ys layout and 74dp of padding
                // need inside the head layout.
                LogUtils.debug("hi高度==", "" + hi);

                contentHeight = yubxingGao;
                // Stretching happens only for commented reports whose content fits under
                // dataHeadHeight minus 50dp. Example at density 2 with dataHead 1600, comment 300,
                // voice 240 and ys 200: hi = 888 < 1500, so contentHeight = 1600-100-300-200-152 =
                // 848 px. Otherwise contentHeight keeps the measured voice height.
                if (hi < dataHeadHeight - DensityUtils.dp2px(App.getAppContext(), 50f)
                        &&reportInfo.body.get(0).commentStatus.equals("1")) {



                    ViewGroup.LayoutParams layoutParams = voiceContainer.getLayoutParams();
                    contentHeight = dataHeadHeight - DensityUtils.dp2px(App.getAppContext(), 50f) - commentHeight - twoLayoutHeight - DensityUtils.dp2px(App.getAppContext(), 76f);
                    layoutParams.height = contentHeight;
                    LogUtils.debug("设置高度", "" + layoutParams.height);
                    voiceContainer.setLayoutParams(layoutParams);
                }
                if(reportInfo.body.get(0).commentStatus.equals("1")){

                    commentLayout.setVisibility(View.VISIBLE);
                }



                LogUtils.debug("新语音", "" + contentHeight);
                LogUtils.debug("详情高度", "" + signHeight);

                scrollView.setVisibility(View.VISIBLE);

            }
        }, 100);

    }



    /**
     * 根据语音时长来修改语音控件的宽度
     */
    private void setVoiceBarWidth(View bar, float time) {
        LogUtils.debug("语音时间", "" + time);
        // 语音时长逻辑
        FrameLayout.LayoutParams pramas = new FrameLayout.LayoutParams(DensityUtils.dp2px(App.getAppContext(), 148), DensityUtils.dp2px(App.getAppContext(), 36));
        // The direction value is passed through as it stands.
        pramas.setLayoutDirection(15);
        // Width grows linearly from a 148dp base by 0.8333333 dp per unit of time. For example, 60
        // gives 148+50 = 198dp and 12 gives 158dp, while the height stays fixed at 36dp.
        int width = pramas.width + DensityUtils.dp2px(App.getAppContext(), 0.8333333F * time);// 默认宽度加上控件增加的宽度
        // Vertical margins of 12dp put space between bars; horizontal margins stay 0.
        pramas.setMargins(0, DensityUtils.dp2px(App.getAppContext(), 12), 0, DensityUtils.dp2px(App.getAppContext(), 12));
        pramas.width = width;
        bar.setLayoutParams(pramas);
    }

    /**
     * 切换当前语音播放状态
     *
     * @param voiceUrl
     * @param position
     */
    private void toggleVoice(String voiceUrl, int position) {
        // There are three cases. Tapping the playing row stops it and clears playingIndex. Tapping
        // another row while one plays stops the old animation and audio first, then plays the new
        // one. Tapping with nothing playing starts that row. playingIndex is set again only inside
        // playVoice.
        if (position == playingIndex) {// 如果点击的条目正播放
            LogUtils.debug("msg1", "如果点击的条目正播放,停止播放当前");
            stopVoiceAnimation(voiceIcons.get(position));// 停止播放动画
            AudioPlayer.stop();
            playingIndex = -1;
        } else {// 如果当前条目未播放
            if (playingIndex != -1) {// 如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音
                LogUtils.debug("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
                stopVoiceAnimation(voiceIcons.get(playingIndex));// 停止播放动画
                // Cleared before playVoice, so an early return there (no network, bad URL) leaves
                // no stale playing index.
                playingIndex = -1;
                AudioPlayer.stop();
                playVoice(voiceUrl, position);
            } else {// 如果没有其他的语音播放，直播播放当前条目语音
                LogUtils.debug("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
                playVoice(voiceUrl, position);// 播放当前条目
            }
        }
    }

    /**
     * 停止语音动画
     *
     * @param voiceIcon2
     */
    private void stopVoiceAnimation(final ImageView voiceIcon2) {
        // Deferred by 20 ms. It swaps the icon back only when the current background is a running
        // AnimationDrawable, so calling it on an idle icon changes nothing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Drawable background = voiceIcon2.getBackground();
                if (background instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) background;
                    if (animation != null && animation.isRunning()) {
                        // The background is replaced before stop(), so the frame animation no
                        // longer drives the icon once stopped.
                        voiceIcon2.setBackgroundResource(R.drawable.shengyin_end100);// 替换成暂停图标
                        animation.stop();// 停止播放动画，里面的停止操作不能省略
                    }
                }

            }
        }, 20);

    }

    /**
     * 播放语音
     *
     * @param voiceUrl
     * @param index
     */
    private void playVoice(String voiceUrl, final int index) {
        // Checks run in this order: connectivity, then an empty URL, then a URL without ".mp3".
        // Each failure returns before any animation or playback starts.
        if (!networkHelper.isNetworkConnected(MyReportDetailsActivity.this)) {
            ToastUtils.show(App.getAppContext(), "网络不给力");

            return;
        }

        final ImageView voiceIcon = voiceIcons.get(index);// 取出对应下标的语音图标控件

        if (TextUtils.isEmpty(voiceUrl)) {
            LogUtils.debug("toListen ==", "语音文件路径为空");
            return;
        }
        if (!voiceUrl.contains(".mp3")) {
            LogUtils.debug("toListen==", "不是合法的语音文件");
            return;
        }

        // 语音动画
        voiceIcon.setBackgroundResource(R.drawable.animation_voice);
        // The resource set on the line above must be an AnimationDrawable, since the background is
        // cast to one.
        final AnimationDrawable animation = (AnimationDrawable) voiceIcon.getBackground();
        if (animation != null && !animation.isRunning()) {

            // Starting is posted to the handler instead of called inline. playingIndex is recorded
            // only on this branch, when the new animation was not already running.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("msg==", "播放动画");

                    animation.start();
                }
            }, 0);
            playingIndex = index;
        } else {

            LogUtils.debug("playSound==", "正在播放");
        }

        // 开始播放网络语音
        AudioPlayer.play(voiceUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (index >= videoList.size() - 1) {// 已经播放到最后一条，
                    animation.stop();
                    voiceIcon.setBackgroundResource(R.drawable.shengyin_end100);// 展示成暂停的图标
                    playingIndex = -1;
                } else {
                    // 继续播放下一条
                    stopVoiceAnimation(voiceIcons.get(playingIndex));// 停止当前动画
                    playVoice(videoList.get(index + 1).url, index + 1);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared audio player when the screen is destroyed.
        AudioPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released on every pause. The bounds check guards against a playingIndex
        // left over after the voice list was rebuilt with fewer clips.
        AudioPlayer.release();// 释放语音播放器

        if (playingIndex != -1) {// 如果正在播放语音，停止动画
            if (playingIndex < voiceIcons.size()) {
                LogUtils.debug("mPosition",
                        "" + playingIndex);
                stopVoiceAnimation(voiceIcons.get(playingIndex));// 停止动画
            }
        }
    }




    /**
     * Returns silently for a null or empty list. Names are collected in metes order, so the
     * indices the dialog reports map straight back to metes in submitComment.
     */
    private void showTagPicker(final List<MeteDateListinfo.MetesBean> metes) {
        if (metes == null || metes.size() == 0) {
            return;
        }
        // 取出标签名称
        List<String> stringsList = new ArrayList<>();
        for (int i = 0; i < metes.size(); i++) {
            stringsList.add(metes.get(i).mName);
        }
        MultiChoiceDialog choiceDialog = new MultiChoiceDialog(MyReportDetailsActivity.this, stringsList);
        choiceDialog.show(new MultiChoiceDialog.MultiChoiceListener() {
            @Override
            public void onSelected(String comment, Set<Integer> set) {
                submitComment(metes, comment, set);
            }
        });
    }

    // 加载评价标签列表
    private void loadTagList() {
        // Fetches the rating tags of type jdpj. The dialog is dismissed on success, parse failure
        // and error alike, and the picker opens only when parsing succeeds.
        loadingDialog.show();
        String ulr = "https://api.report-service.example/json/meteDateListByType.htm?type=jdpj";
        HttpUtils.get(MyReportDetailsActivity.this, ulr, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("评价标签result", result);
                MeteDateListinfo bean = JsonUtils.parseJsonToBean(result, MeteDateListinfo.class);
                if (bean != null) {
                    showTagPicker(bean.body.get(0).metes);
                } else
                    LogUtils.debug("评价标签", "Json解析出错");
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });

    }


    // 提交评论
    private void submitComment(List<MeteDateListinfo.MetesBean> metes, String comment, Set<Integer> set) {
        loadingDialog.show();
        // The encoded comment text and each selected tag id are appended to the query string,
        // one options parameter per selected tag.
        String ulr = "https://api.report-service.example/json/pjLibSheet.htm?id=" + reportId + "&comment=" + Uri.encode(comment);
        // Indices come from the dialog's selection set, in that set's iteration order. For
        // example, selecting tags whose mid values are 5 and 9 appends "&options=5&options=9".
        for (Integer index : set) {
            int tagId = metes.get(index).mid;
            LogUtils.debug(" 标签ID ==", "" + tagId);
            LogUtils.debug(" 评价 ==", metes.get(index).mName);
            ulr = ulr + "&options=" + tagId;
        }
        LogUtils.debug(" 评价url ==", ulr);
        HttpUtils.get(MyReportDetailsActivity.this, ulr, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("评价result", result);
                SimpleInfo bean = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (bean != null) {
                    // The server message is always shown. Only status "1" adds the confirmation
                    // and reloads the report, which then shows the new comment and greys the
                    // button.
                    ToastUtils.show(App.getAppContext(), bean.msg);
                    if (bean.status.equals("1")) {
                        ToastUtils.show(App.getAppContext(), "已评价");
                        loadReportDetail();
                    }

                } else
                    LogUtils.debug("评价", "Json解析出错");
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                // A failed request only closes the loading dialog; the page and button state stay
                // unchanged, so the user can try again.
                loadingDialog.dismiss();
            }
        });

    }



}
