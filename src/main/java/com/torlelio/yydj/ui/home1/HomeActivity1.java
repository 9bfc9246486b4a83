/*
 * Shows a list of articles fetched by one POST request. When a row is tapped or the eye button is
 * pressed, a copy of that row is lifted into an overlay that slides, scales up and reveals a
 * blurred panel with typed-out title and text. init builds the views and starts the request, and
 * the result callback fills mArticleInfos and the adapter, which both open paths then index by
 * list position. Opening sets isShowDetail, disables the list and records lastViewY and mRatio.
 * runcloseAnimation reads those same fields to reverse the movement, so a close relies on the
 * values left by the last open.
 */
package com.torlelio.yydj.ui.home1;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimBlur;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.MyInfoBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.info.article.list.Body;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.widgets.MyTextView;

import java.util.List;
import java.util.Map;

/**
 * Keeps whether the detail overlay is open in isShowDetail, and keeps the geometry captured on
 * open so the close animation can reverse it.
 */
public class HomeActivity1 extends BaseActivity {
    private RelativeLayout mWrapper;
    private RelativeLayout mToolbar;
    private RelativeLayout mDetailOverlay;
    private RelativeLayout mBack;
    private View mOverlayListItemView;
    private ListView mArticleListView;
    private ImageView mBtn2;
    /**
     * Duration in milliseconds shared by the open and close animations; each open sets it to 300.
     */
    private int detailShowDuration;
    /**
     * Scale factor for the overlay: the max image height divided by the normal image height,
     * computed on each open and reused as the start scale when closing.
     */
    private float mRatio;
    /**
     * Top of the overlay as first laid out, the Y the close animation returns to.
     */
    private int lastViewY;
    private boolean isShowDetail = false;
    MyTextView mArticleTitle ;
    private MyTextView mDescription;
    /**
     * Long-running zoom on the overlay image, kept so runcloseAnimation can cancel it.
     */
    private AnimatorSet mSlowScaleAnimatorSet;
    private ArticleList mArticleList;
    /**
     * Article rows from the first body entry of the response; null until the request callback
     * runs, and indexed by list position.
     */
    private List<Obj> mArticleInfos;
    MyInfoBusiness myInfoBusiness;
    private LoadingDialog mLoadingDialog;
    static int sScreenWidth;
    /**
     * Stays -1 until an item is opened; afterwards it is the position shown in the overlay, read
     * by the title text and by goToDetail.
     */
    private int currentShowItemIndex = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimUtil.jump(this);
        setContentView(R.layout.activity_home1);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myInfoBusiness != null) {
            myInfoBusiness.onMyResume();
        }
    }

    private void init() {
        // The dialog is shown before the request starts and dismissed in both branches of the
        // result callback.
        mLoadingDialog = LoadingDialog.getLoading(HomeActivity1.this);
        mLoadingDialog.show();
        sScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Views must be found before getInfo, because the result callback sets the adapter on
        // mArticleListView.
        initUI();
        // 获取数据
        getInfo();
    }

    // 初始化控件
    private void initUI() {
        // initListener uses mBack and mDetailOverlay found by initView, so initView must run
        // first.
        initView();
        initListView1();
        initListener();
    }

    private void initView() {
        mWrapper = (RelativeLayout) findViewById(R.id.home1_wrapper);
        mToolbar = (RelativeLayout) findViewById(R.id.home1_toolbar_list);
        mDetailOverlay = (RelativeLayout) findViewById(R.id.home1_detail_overlay);
        mBack = (RelativeLayout) findViewById(R.id.home1_back);
        mArticleTitle = (MyTextView) findViewById(R.id.home1_title);
        mDescription = (MyTextView) findViewById(R.id.home1_description);
        mBtn2 = (ImageView) findViewById(R.id.home1_titlebar_btn2);
    }

    private void initListView1() {
        mArticleListView = (ListView) findViewById(R.id.home1_list_view);
        mArticleListView.setVerticalScrollBarEnabled(false);
        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                currentShowItemIndex = position ;
                // Disabling the list ignores further taps until the close animation re-enables it.
                mArticleListView.setEnabled(false);
                detailShowDuration = 300;
                Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
                // The overlay is placed from the tapped row's current top and bottom, so it must
                // be added while that row is still laid out.
                addOverlayListItem(item, view);
                ImageView image=(ImageView) mOverlayListItemView.findViewById(R.id.home1_image);
                ImageUtil.show8_big(image,mArticleInfos.get(position).getImg());
                // Posting waits until the overlay has been laid out, so getTop in
                // getAvatarShowAnimator reads its placed position rather than an unset or old
                // value.
                mOverlayListItemView.post(new Runnable() { @Override public void run() {
                    isShowDetail = true ;
                    startDetailAnimation( detailShowDuration);
                }});
            }
        });
    }

    // 添加详情界面 详情动画Item
    private void addOverlayListItem(final Map<String, Object> item, View view) {
        // The overlay view is inflated once and reused; on later opens it is detached first, since
        // addView rejects a child that already has a parent.
        if (mOverlayListItemView == null) {
            mOverlayListItemView = getLayoutInflater().inflate(R.layout.home1_overlay_list_item, mWrapper, false);
        } else {
            mWrapper.removeView(mOverlayListItemView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row's top inside the list plus the toolbar height; for example a row top of 120 px
        // and a toolbar of 150 px give a 270 px margin.
        params.topMargin = view.getTop() + mToolbar.getHeight();
        // Equals list height minus row bottom; a list of 1000 px and a row bottom of 400 px give
        // 600, and it turns negative when the row reaches past the list.
        params.bottomMargin = - (view.getBottom() - mArticleListView.getHeight());
        mWrapper.addView(mOverlayListItemView, params);
        // Keeps the toolbar drawn above the newly added overlay.
        mToolbar.bringToFront();
    }

    private void startDetailAnimation(int profileDetailsAnimationDelay) {
        float imageHeight = getResources().getDimension(R.dimen.home1_image_height);
        // getDimension 像素 float
        float spaceHeight  = getResources().getDimension(R.dimen.home1_image_max_height);
        // getDimension returns pixels, so the ratio has no unit; heights of 200 and 300 give
        // mRatio 1.5, and it must be set before the scale animators below read it.
        mRatio = spaceHeight  / imageHeight;
        Animator avatarTransitionAnimator = getAvatarShowAnimator(profileDetailsAnimationDelay);
        Animator avatarScaleXAnimator = getAvatarXAnimator(profileDetailsAnimationDelay);
        Animator avatarScaleYAnimator = getAvatarYAnimator(profileDetailsAnimationDelay);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(avatarTransitionAnimator, avatarScaleXAnimator, avatarScaleYAnimator);
        // The set duration overrides the durations given to each child animator.
        animatorSet.setDuration(profileDetailsAnimationDelay);
        animatorSet.start();
    }

    private Animator getAvatarShowAnimator(int profileDetailsAnimationDelay) {
        // Saved here so runcloseAnimation can move the overlay back to where it started.
        lastViewY = mOverlayListItemView.getTop() ;
        // The target Y is 2.5 times the toolbar's bottom; a toolbar bottom of 150 px moves the
        // overlay's top to 375 px.
        Animator mAvatarShowAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.Y,  lastViewY , mToolbar.getBottom() * 2.5f) ;
        mAvatarShowAnimator.setDuration(profileDetailsAnimationDelay);
        mAvatarShowAnimator.setInterpolator(new DecelerateInterpolator());
        mAvatarShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator mAvatarShowAnimator) {
                mToolbar.bringToFront();
                mDetailOverlay.setVisibility(View.VISIBLE);
                /** 毛玻璃功能*/
                Bitmap sendBitmap = ImageUtil.resourceToBitmap(HomeActivity1.this, R.drawable.food);
                //处理过程
                sendBitmap = AnimBlur.fastblur(HomeActivity1.this, sendBitmap, 100);
                // The background is a fixed drawable blurred with radius 100, the same for every
                // article.
                mDetailOverlay.setBackgroundDrawable(new BitmapDrawable(sendBitmap));

                mBtn2.setImageResource(R.drawable.home1_eye_open);
                startSlowScaleAnimation() ;
                mOverlayListItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转到详情界面
                        goToDetail() ;
                    }
                });
                // Title and description are typed out over 1000 ms each; the title depends on
                // currentShowItemIndex being set before the open starts.
                mArticleTitle.setTextOneByOne(mArticleInfos.get(currentShowItemIndex).getTitle(), 1000, HomeActivity1.this);
                // The description is a fixed string, the same for every article.
                mDescription.setTextOneByOne("明月几时有?把酒问青天.不知天上宫阙、今夕是何年?我欲乘风归去,惟恐琼楼玉宇,高处不胜寒．起舞弄清影,何似在人间? 转朱阁,低绮户,照无眠.不应有恨、何事长向别时圆?人有悲欢离合,月有阴晴圆缺,此事古难全.但愿人长久,千里共蝉娟.",1000,HomeActivity1.this);
            }
            @Override public void onAnimationCancel(Animator animator) {}
        });
        return mAvatarShowAnimator;
    }
    // 放大动画
    protected void startSlowScaleAnimation() {
        // Does nothing if the overlay or its image view is missing.
        if(mOverlayListItemView!=null){
            final  ImageView mainImage = (ImageView) mOverlayListItemView.findViewById(R.id.home1_image);
            if(mainImage!=null){
                int duration = 5000 ;
                int cycleCount = 10000 ;
                // With one value, ofFloat animates from the image's current scale to 1.05.
                Animator mBigXAnimator = ObjectAnimator.ofFloat(mainImage, View.SCALE_X, 1.05f);
                Animator mBigYAnimator = ObjectAnimator.ofFloat(mainImage, View.SCALE_Y,  1.05f); // 放大到1.05
                AnimatorSet changeBigAnim = new AnimatorSet();
                changeBigAnim.setInterpolator(new AccelerateInterpolator());
                changeBigAnim.playTogether(mBigXAnimator,mBigYAnimator);
                changeBigAnim.setDuration(duration);
                Animator mSlowScaleBigXAnimator = ObjectAnimator.ofFloat(mainImage, View.SCALE_X, 1.05f ,1.1f);
                Animator mSlowScaleBigYAnimator = ObjectAnimator.ofFloat(mainImage, View.SCALE_Y, 1.05f ,1.1f);
                AnimatorSet cycleAnim = new AnimatorSet();
                cycleAnim.playTogether(mSlowScaleBigXAnimator , mSlowScaleBigYAnimator);
                // A CycleInterpolator follows a sine, so the scale swings between 1.0 and 1.1
                // around 1.05; 200000000 ms over 10000 cycles gives 20000 ms per cycle.
                cycleAnim.setInterpolator(new CycleInterpolator( cycleCount));
                cycleAnim.setDuration( 200000000);
                mSlowScaleAnimatorSet = new AnimatorSet();
                // The 5000 ms zoom to 1.05 plays first, then the oscillation, which starts at 1.05
                // so the image does not jump.
                mSlowScaleAnimatorSet.playSequentially(changeBigAnim,cycleAnim);
                mSlowScaleAnimatorSet.start();
            }
        }
    }


    private Animator getAvatarXAnimator(int profileDetailsAnimationDelay) {
        // Scales width from 1 to mRatio, so startDetailAnimation must compute mRatio before
        // calling this.
        Animator mDetailShowAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.SCALE_X, 1f, mRatio);
        mDetailShowAnimator.setDuration(profileDetailsAnimationDelay);
        mDetailShowAnimator.setInterpolator(new DecelerateInterpolator() );
        return mDetailShowAnimator;
    }

    private Animator getAvatarYAnimator(int profileDetailsAnimationDelay) {
        // Same as the width animator, so both axes grow by mRatio together.
        Animator mDetailShowAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.SCALE_Y, 1f, mRatio);
        mDetailShowAnimator.setDuration(profileDetailsAnimationDelay);
        mDetailShowAnimator.setInterpolator(new DecelerateInterpolator() );
        return mDetailShowAnimator;
    }

    private void getInfo() { //  currentPage=* 页数
        String url2 = "http://nutrition.example/json/yingyang.htm";
        // Only the first page is requested.
        url2 = url2 +"?currentPage=" + "1";
        // POST 请求
        HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                mArticleList = JsonUtils.parseJsonToBean(result, ArticleList.class);
                // 判断数据为空
                if (mArticleList == null) {
                    LogUtils.e("营养首页JSON解析错误");
                    mLoadingDialog.dismiss();
                } else {
                    // 给ListView设置
                    setListInfo();
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 给ListView设置适配器
     */
    protected void setListInfo() {
        // Only the first body entry is used, while the adapter gets the whole ArticleList; the
        // open paths index mArticleInfos by list position.
        mArticleInfos = mArticleList.getBody().get(0).getObjs();
        // 初始化列表适配器
        Home1ListAdapter adapter = new Home1ListAdapter(HomeActivity1.this,mArticleList);
        // 让listView设置自定义的适配器
        mArticleListView.setAdapter(adapter);
    }

    /** 返回键执行 */
    @Override
    public void onBackPressed() {
        // While the overlay is open, back closes it instead of leaving the screen.
        if(isShowDetail){
            runcloseAnimation();
            isShowDetail = false;
        }else {
            super.onBackPressed();
        }
    }

    private void initListener() {
        // The eye button toggles the overlay: closing plays the reverse animation, opening uses
        // the row just below the top visible one.
        mBack.setOnClickListener(new View.OnClickListener() {  // 眼睛 图片监听器
            @Override public void onClick(View view) {
                if (isShowDetail) {
                    runcloseAnimation();
                    mBtn2.setImageResource(R.drawable.home1_eye_close);
                } else {
                    // Returns without toggling isShowDetail when there is no second visible row or
                    // no article for it.
                    if (!canShowDetailPanel()) return;
                    showDetailPanel();
                    mBtn2.setImageResource(R.drawable.home1_eye_open);
                }
                // Flips the state right away, while the open path also sets it to true once its
                // posted runnable runs.
                isShowDetail = !isShowDetail;
            }
        });
        mDetailOverlay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // 跳转到详情界面
                goToDetail() ;
            }
        });
    }

    private boolean canShowDetailPanel() {
        // Uses the second visible child; for example, a first visible position of 4 selects
        // position 5 at child index 1.
        int position = mArticleListView.getFirstVisiblePosition() + 1;
        return mArticleListView.getChildAt(1) != null && mArticleInfos != null && position < mArticleInfos.size();
    }

    // 显示详情布局
    private void showDetailPanel() {
        int mClickedViewPosition = mArticleListView.getFirstVisiblePosition() + 1 ;
        currentShowItemIndex = mClickedViewPosition ;
        // getChildAt counts visible children only, so child 1 is the view for position
        // firstVisible + 1.
        View sampleImageItem = mArticleListView.getChildAt(1);
        // Same steps as the tap path, but with the computed position instead of a tapped one.
        mArticleListView.setEnabled(false);
        detailShowDuration = 300 ;
        Map<String, Object> item = (Map<String, Object>) mArticleListView.getItemAtPosition(mClickedViewPosition);
        addOverlayListItem(item, sampleImageItem);
        ImageView image=(ImageView) mOverlayListItemView.findViewById(R.id.home1_image);
        ImageUtil.show8_big(image,mArticleInfos.get(mClickedViewPosition).getImg());
        mOverlayListItemView.post(new Runnable() { @Override public void run() {
            isShowDetail = true ;
            startDetailAnimation( detailShowDuration);
        }});
    }

    protected void runcloseAnimation() {
        if (mSlowScaleAnimatorSet != null) {
            // Stops the image zoom before the overlay moves away.
            mSlowScaleAnimatorSet.cancel();
        }
        mDetailOverlay.setVisibility(View.GONE);
        // Reverses the open movement, from 2.5 times the toolbar bottom back to lastViewY and from
        // mRatio back to 1.
        Animator mAvatarShowAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.Y,   mToolbar.getBottom() * 2.5f, lastViewY) ;
        mAvatarShowAnimator.setDuration(detailShowDuration);
        mAvatarShowAnimator.setInterpolator(new DecelerateInterpolator() );
        // 缩放回来
        Animator mDetailShowXAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.SCALE_X, mRatio, 1f);
        mDetailShowXAnimator.setDuration(detailShowDuration);
        mDetailShowXAnimator.setInterpolator(new DecelerateInterpolator() );
        // 缩放回来
        Animator mDetailShowYAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.SCALE_Y, mRatio, 1f);
        mDetailShowYAnimator.setDuration(detailShowDuration);
        mDetailShowYAnimator.setInterpolator(new DecelerateInterpolator() );

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAvatarShowAnimator, mDetailShowXAnimator,mDetailShowYAnimator);
        animatorSet.setDuration(detailShowDuration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay is removed and the list re-enabled only after the animation ends, so
                // list taps during the close are ignored.
                mWrapper.removeView(mOverlayListItemView);
                mArticleListView.setEnabled(true);
                // Swaps goToDetail for an empty listener, so the reused overlay does nothing on
                // click until the next open ends.
                mOverlayListItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //  屏蔽点击
                    }
                });
            }
            @Override public void onAnimationCancel(Animator animator) {}
        });
        animatorSet.start();
    }

    public void goToDetail(){
        Intent intent = new Intent(this , NutritionDetailActivity2.class);
        // The id is sent as a string under the ArticleId key and read at currentShowItemIndex,
        // which is valid only after an item has been opened.
        intent.putExtra("ArticleId",""+mArticleInfos.get(currentShowItemIndex).getArtcleId() );
        startActivity(intent);
        AnimUtil.jump(this);
    }
}
