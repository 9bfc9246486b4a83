/*
 * Shows one plan-detail entry, looked up by the "aid" and "type" extras, and lets the user add its
 * checked recipes to a plan or share it. onCreate calls initViews, loadData and then
 * initListeners, so the extras and the loading dialog exist before the request is sent. loadData
 * stores the parsed reply in info, and bindInfo fills the title, section labels, an optional 16:9
 * video, the HTML body and the recipe list from its first body element. The scroll area and bottom
 * bar stay hidden until about 300 ms after the page or list is ready. The hasVideo, expanded and
 * scrollY fields are shared by the scroll listener, transXY and onConfigurationChanged to keep the
 * video container in step with the page and with rotation.
 */
package com.torlelio.yydj.ui.program;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.info.ProgramChildInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.adapter.RecipeAdapter;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.hyphenate.util.DensityUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 方案详情
 */
public class ProgramChildActivity extends BaseActivity {

    /**
     * Created on the main thread during construction, so the delayed reveal runnables in bindInfo
     * run on the UI thread where they can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Set only by bindInfo. It gates the scroll sync, the rotation layout changes and the video
     * teardown in onDestroy.
     */
    private boolean hasVideo = false;

    /**
     * Comes from the "type" extra, defaulting to 0. It is sent with both requests and picks the
     * section labels in bindInfo.
     */
    private int contentType;
    String aid;
    String sid;
    ListViewForScrollView foodList;
    WebView webView;
    String fTitle;
    View headView;
    TextView titleText;
    ImageView backButton;
    ImageView shareButton;
    View titleBar;
    TextView addButton;


    MyScrollView scrollView;
    ImageView collectButton;
    ImageView toggleButton;
    LinearLayout bottomLayout;
    LinearLayout scrollLayout;
    TextView nameText;
    TextView principleText;

    RelativeLayout videoContainer;
    RelativeLayout imageContainer;
    ImageView videoThumbnail;
    Button videoPlayButton;
    /**
     * True only between a landscape configuration change and the next portrait one. onKeyDown
     * reads it to decide whether back leaves fullscreen or finishes the activity.
     */
    public boolean isFullscreen = false;

    ShareHelper shareBusiness;
    VideoBusiness videoBusiness;
    ImageView coverImage;
    /**
     * True while the web content and collect button are shown. Each transXY call reads it and then
     * flips it.
     */
    boolean expanded= true;

    /**
     * Last page scroll offset seen while a video is present. It is reapplied to the video
     * container when returning to portrait.
     */
    private int scrollY;


    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_child);
        initViews();
        loadData();
        initListeners();
    }

    private void initViews() {
        loadingDialog = LoadingDialog.getLoading(this);
        // A missing "type" extra gives 0, which keeps the default section label in bindInfo.
        // Missing string extras stay null and are sent as-is in the requests.
        contentType = getIntent().getIntExtra("type", 0);
        sid = getIntent().getStringExtra("sid");
        aid = getIntent().getStringExtra("aid");
        fTitle = getIntent().getStringExtra("f_title");
        LogUtils.log("sid==", sid);

        shareBusiness = new ShareHelper();
        shareBusiness.init(this);

        principleText = (TextView) findView(R.id.tv_liyou);
        webView = (WebView) findView(R.id.webView);
        collectButton = (ImageView) findView(R.id.im_shou);
        toggleButton = (ImageView) findView(R.id.im_zhuang);
        foodList = (ListViewForScrollView) findView(R.id.ll_food);
        nameText = (TextView) findView(R.id.tv_xm_name);
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        bottomLayout = (LinearLayout) findView(R.id.id_ll_bottom);
        scrollLayout = (LinearLayout) findView(R.id.ll_scroll);

        titleBar = findView(R.id.id_rl_title);
        shareButton = (ImageView) findView(R.id.im_share);
        shareButton.setImageResource(R.drawable.fenxiang_fangan);
        shareButton.setVisibility(View.VISIBLE);
        addButton = (TextView) findView(R.id.tv_add);
        imageContainer = (RelativeLayout) findView(R.id.re_img_cou);
        coverImage = (ImageView) findView(R.id.img_cou);
        videoThumbnail = ((ImageView) findView(R.id.video_thumbnail_xcd));
        videoPlayButton = ((Button) findView(R.id.video_big_button));
        videoContainer = ((RelativeLayout) findView(R.id.rl_video_container));
        headView = findView(R.id.id_head_view);
        // The video container and add button stay hidden until bindInfo knows whether a video and
        // recipes exist.
        videoContainer.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);

        scrollView = (MyScrollView) findView(R.id.scroll_view);

        //刚开始先隐藏底部和滚动区，等数据和网页加载完成再显示
        bottomLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the scroll view keeps its layout while the WebView loads.
        // It is made visible after onPageFinished.
        scrollView.setVisibility(View.INVISIBLE);

    }


    private void initListeners() {
        // Sharing needs the first body element, so clicks before a successful load, or with an
        // empty body, do nothing.
        shareButton.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                LogUtils.log("msg", "分享");
                if (info != null && info.body != null && info.body.size() > 0) {
                    share();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("msg", "添加到我的方案");
                // Collects, in list order, the aid of every recipe in the first body element whose
                // isGou flag is set. These are the rows the user checked through the adapter,
                // which shares this list.
                if (info != null) {
                    if (info.body.get(0).recipe != null) {
                        ArrayList<String> aids = new ArrayList<>();
                        aids.clear();
                        for (int i = 0; i < info.body.get(0).recipe.size(); i++) {
                            if (info.body.get(0).recipe.get(i).isGou) {
                                aids.add(info.body.get(0).recipe.get(i).aid);
                            }
                        }

                        // With nothing checked, a toast is shown and no request is made.
                        if (aids.size() == 0) {
                            ToastUtils.show(App.getContext(), "请选择推荐食谱");
                        } else {
                            // Joins the aids with commas and no trailing comma. For example,
                            // ["12", "7"] gives "12,7", and a single aid "5" gives "5".
                            String s = "";

                            for (int i = 0; i < aids.size(); i++) {
                                if (i == aids.size() - 1) {
                                    s = s + aids.get(i);
                                } else {
                                    s = s + aids.get(i) + ",";
                                }
                            }
                            addToPlan(s);
                        }

                    }

                }
            }
        });

        //关闭打开
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transXY(bottomLayout);
            }
        });


        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forcing expanded to true first makes this always collapse: transXY hides the web
                // view and the collect button, then sets expanded to false.
                expanded = true;
                transXY(bottomLayout);
            }
        });


        // The adapter is built from the same recipe list, so the clicked position is the recipe
        // index whose aid is opened.
        foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProgramChildActivity.this, InformationDetailActivity.class);
                intent.putExtra("artcleId", info.body.get(0).recipe.get(position).aid);
                startActivity(intent);
            }
        });

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // With a video, the container is scrolled by the page offset so it moves with the
                // content. Past 600 px the playback is paused.
                if (hasVideo) {
                    videoContainer.scrollTo(0, scrollY);
                    ProgramChildActivity.this.scrollY = scrollY;
                    if (scrollY > 600 && videoBusiness != null) {
                        videoBusiness.pause();
                    }
                }

            }
        });
    }

    private void loadData() {


        SpUtils.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("aid", aid);
        params.put("type", contentType);
        // The dialog is shown before the request and dismissed in both callbacks, so it closes on
        // success, on a parse failure and on error.
        loadingDialog.show();
        String url = "https://api.healthapp.example/json/getSuggestInfo.htm";
        LogUtils.log("url",url);
        HttpUtils.request(this, url, params,
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log(" 方案内页建议result", result);
                        // info is assigned even when the body is null or empty. The share and add
                        // listeners check it again for that reason.
                        info = JsonUtils.parseJsonToBean(result, ProgramChildInfo.class);

                        if (info != null && info.body != null
                                && info.body.size() > 0) {
                            bindInfo(info);
                        } else {
                            LogUtils.log("方案内页", "Json解析失败");
                        }

                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String err) {
                        loadingDialog.dismiss();

                    }
                });

    }

    ProgramChildInfo info;

    /**
     * Only the first body element is used. Callers have already checked that body has at least one
     * element.
     */
    private void bindInfo(ProgramChildInfo info) {
        titleText.setText(info.body.get(0).title);

        String s = "推荐食谱";
        // Types 1 to 3 also replace the principle heading. Types 4 and 5 change only the section
        // name, and any other value, including the default 0, keeps the initial label.
        switch (contentType) {
            case 1:
                s= "运动方案";
                principleText.setText("运动原则");
                break;
            case 2:
                s= "饮食建议";
                principleText.setText("饮食原则");
                break;
            case 3:
                s= "心理调节";
                principleText.setText("心理疏导");
                break;
            case 4:
                s= "营养素搭配";
                break;
            case 5:
                s= "延伸阅读";
                break;
        }
        nameText.setText(s);
        if (!TextUtils.isEmpty(info.body.get(0).videoUrl)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The cover is sized to screen width at 16:9 using integer division. A 1080 px screen
            // gives 1080 * 9 / 16 = 607 px.
            int w = DensityUtils.getScreenWidth(ProgramChildActivity.this);
            int h = w * 9 / 16;
            params.width = w;
            params.height = h;
            coverImage.setLayoutParams(params);
            imageContainer.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            // hasVideo must be true before playVideo runs, because playVideo sizes the container
            // and starts playback only in that branch.
            hasVideo = true;
            videoContainer.setVisibility(View.VISIBLE);
            playVideo(info.body.get(0).videoUrl, info.body.get(0).videoImg);
        } else {
            imageContainer.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            hasVideo = false;
        }

        // JavaScript and DOM storage are enabled before the HTML string is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page receives the HTML as a string with no base URL.
        webView.loadDataWithBaseURL(null, info.body.get(0).context, "text/html", "UTF-8", null);

        // Returning true after loadUrl keeps every link the page opens inside this WebView instead
        // of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                LogUtils.log("msg", "shouldOverrideUrlLoading。");
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.log("msg", "onPageFinished");
                // The 300 ms delay lets the loaded page lay out before the scroll view is
                // revealed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //webView加载完成后。显示scrollView
                        scrollView.setVisibility(View.VISIBLE);
                    }
                },300);


            }
        });
        // The bottom bar and add button appear only for a non-empty recipe list. A null or empty
        // list hides both.
        if (info.body.get(0).recipe != null) {
            if (info.body.get(0).recipe.size() > 0) {

                //判断是否显示bottom
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomLayout.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                    }
                },300);

                RecipeAdapter adapter = new RecipeAdapter(info.body.get(0).recipe);
                foodList.setAdapter(adapter);
            } else {
                bottomLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
    }

    private void share() {
        // With no connection, only a toast is shown and the share helper is not touched.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(ProgramChildActivity.this, "网络不给力");
            LogUtils.log("msg", "分享没网");
        } else {
            shareBusiness.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareSuccess() {

                }
            });


            String zy = info.body.get(0).zy;
            String title = info.body.get(0).title;
            String headUrl = info.body.get(0).shareImg;
            String url = info.body.get(0).shareUrl;
            // The summary falls back to the title and then to ".", so the share call always gets a
            // non-empty description. For example, an empty zy and title "A" give "A".
            if (TextUtils.isEmpty(zy)) {
                if (!TextUtils.isEmpty(title)) {
                    zy = title;
                } else {
                    zy = ".";
                }
            }

            LogUtils.log("img", headUrl + "-_-");
            LogUtils.log("title", title + "-_-");
            LogUtils.log("zy", zy + "-_-");
            LogUtils.log("shareUrl", url + "-_-");

            // With no share image, the bundled app drawable is used instead of a remote image URL.
            if (TextUtils.isEmpty(headUrl)) {
                shareBusiness.setShareContentWithRes(title, zy,
                        url, R.drawable.yydj);
                LogUtils.log("img1", "没图");
            } else {
                shareBusiness.setShareContent(title, zy,
                        url, headUrl);
            }
            shareBusiness.share();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout changes are applied only when a video is present.
        if (hasVideo) {
            // In landscape, the title bar, header, scroll view and add button are hidden. The
            // container's scroll is reset and it fills the parent with no margins, so the video
            // takes the whole screen.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                titleBar.setVisibility(View.GONE);
                headView.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                videoContainer.scrollTo(0, 0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                videoContainer.setLayoutParams(params);

                videoBusiness.onLandscape();
                isFullscreen = true;
                setFullScreen(true);
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                titleBar.setVisibility(View.VISIBLE);
                headView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                // The add button returns only when the recipe list is non-empty, matching the rule
                // bindInfo uses.
                if (info != null) {
                    if (info.body.get(0).recipe != null) {
                        if (info.body.get(0).recipe.size() > 0) {
                            addButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                videoContainer.scrollTo(0, scrollY);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // The portrait size matches playVideo: full width, a 9/16 height and a top margin
                // of 50 dp.
                int w = DensityUtils.getScreenWidth(ProgramChildActivity.this);
                int h = w * 9 / 16;

                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
                param.setMargins(0, DensityUtil.dip2px(this, 50), 0, 0);
                videoContainer.setLayoutParams(param);


                isFullscreen = false;
                setFullScreen(false);
                //视频滚动到原始位置
                if (!expanded || scrollView.getScrollY() <= 0) {
                    videoContainer.scrollTo(0, 0);
                }
            }
        }
    }

    @Override
    protected void setFullScreen(boolean full) {
        // Fullscreen sets FLAG_FULLSCREEN through the window attributes and adds
        // FLAG_LAYOUT_NO_LIMITS. The other branch clears both, so the two calls undo each other.
        if (full) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the share helper is released and dropped, the WebView is destroyed, and
        // the video is released only when one was set up.
        if (shareBusiness != null) {
            shareBusiness.release();
            shareBusiness = null;
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (hasVideo) {
            if (videoBusiness != null)
                videoBusiness.onDestroy();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In fullscreen, back requests portrait and resets the maximize icon inside the video
            // container. It then returns true so the activity stays open.
            if (isFullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImageView iv_cancle = (ImageView) videoContainer.findViewById(R.id.video_btn2);
                iv_cancle.setImageResource(R.drawable.zuidahua_2x);

                return true;
            } else {
                addButton.setVisibility(View.VISIBLE);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards activity results to the share SDK so share flows that return here can complete.
        // This happens only while the share helper is still held.
        if (shareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground. This applies only if a
        // video was set up and is playing.
        if (videoBusiness != null && videoBusiness.isPlay) {
            videoBusiness.pause();
        }
    }

    private void playVideo(String url, String img) {
        // A new VideoBusiness is created on every call. The existing player reference is replaced,
        // not reused.
        videoBusiness = new VideoBusiness();

        videoContainer.setVisibility(View.VISIBLE);

        if (hasVideo) {
            // The screen is locked to portrait before the container is sized from the portrait
            // screen width.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int w = DensityUtils.getScreenWidth(ProgramChildActivity.this);
            int h = w * 9 / 16;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.setMargins(0, DensityUtil.dip2px(this, 50), 0, 0);
            videoContainer.setLayoutParams(params);

            videoBusiness.setAutoPlay(true);
            videoBusiness.init(this, url, img);

            // When not on Wi-Fi, only a toast warns about mobile data. Playback still starts,
            // because autoplay was already set.
            if (!NetworkUtil.getInstance().isWifiConnected(getApplicationContext())) {
                ToastUtils.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


    }


    private void addToPlan(String aid1) {
        // uid comes from shared preferences, defaulting to 0. sid is the intent extra, and aid1 is
        // the comma-joined list of checked recipe aids.
        long uid = SpUtils.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("fenlei", "2");
        params.put("type", contentType);
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("aid", aid1);
        params.put("opera", "1");

        loadingDialog.show();
        HttpUtils.request(ProgramChildActivity.this,
                "https://api.healthapp.example/json/addTodayPlan.htm",
                params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("打卡", result);
                        // The server's msg is shown as a toast whenever the reply parses. The
                        // dialog is dismissed on both success and error.
                        SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                        if (info != null) {
                            ToastUtils.show(App.getContext(), info.msg);
                        }

                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String err) {
                        loadingDialog.dismiss();
                    }
                });
    }


    public void transXY(View view) {

        // Collapsing hides the web view and the collect button, swaps the toggle icon and resets
        // the video container to offset 0. Expanding shows both again.
        if (expanded) {
            webView.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            toggleButton.setImageResource(R.drawable.program_zhankai);
            videoContainer.scrollTo(0, 0);
        } else {
            webView.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(R.drawable.program_shouqi);
        }


        // The flip happens after the branch, so the branch always acts on the state from before
        // the click.
        expanded =expanded? false : true;
    }


}
