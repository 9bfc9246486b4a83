/*
 * Shows the signed-in user's favourite articles in a pull-to-refresh list that fetches further
 * pages as the user scrolls, and falls back to JSON cached in SPUtil when offline or when a
 * response fails to parse. A toolbar button lifts the top visible row into a scaled overlay with
 * summary text, and a vertical pager opens over it, with an overview fragment on page 0 and the
 * article fragment on page 1. The PageState field records whether the list, overview or article
 * page is showing, and the return button, back key and pager listener each move it one step back.
 * Swiping a row away removes it from the list and sends a removal request for that favourite.
 */
package com.torlelio.yydj.ui.my;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.MyInfoBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.info.article.list.Body;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.home2.Home2ArticleFragmentByFavourite;
import com.torlelio.yydj.ui.artcle.Home2OverViewFragment;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SPUtil;
import com.torlelio.yydj.widgets.MyTextView;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.umeng.socialize.sso.UMSsoHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDismissCallback so the SwipeDismissAdapter built in setListInfo reports swiped-away
 * rows to onDismiss.
 */
public class FavouriteActivity extends BaseActivity implements OnDismissCallback {
    /**
     * Milliseconds for the opening scale and move and for the fade-in of the overview text; also
     * copied into detailShowDuration for the closing animation.
     */
    private final int SHOW_OVERVIEW_DURATION = 300;
    static int sScreenWidth;
    /**
     * The overlay's top before the opening animation, which runcloseAnimation uses as the Y it
     * returns to.
     */
    private int startY;
    /**
     * Scale applied to the overlay row when opening and undone when closing, computed in
     * startDetailAnimation.
     */
    private float mRatio;
    MyInfoBusiness myInfoBusiness;
    MyTextView mArticleTitle;
    /**
     * Stays true until the first touch scroll, which clears it together with
     * isFirstVisibleEquals0.
     */
    boolean isFirstExe = true;
    /**
     * Set by GotoListFromDetail so that when the pager lands on page 0 the close animation runs,
     * instead of stopping at the overview.
     */
    boolean isGotoList = false;
    private TextView mTitle;
    private RelativeLayout mBtn2Container;
    private RelativeLayout mReturnButton;
    private AnimatorSet mSlowScaleAnimatorSet;
    private ImageView mBtn2Image;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private LinearLayout mOverviewOverlay;
    private LinearLayout mEmptyContainer;
    private LoadingDialog mLoadingDialog;
    private MyTextView mHome2Title;
    private RatingBar ratingBar;
    private RelativeLayout mHome2InfoContainer;
    private MyTextView mHome2AuthorNameAndDate;
    private TextView mHome2ViewCount;
    private ImageView mHome2ViewImage;
    private TextView mHome2ReplyCount;
    private TextView mHome2AgreeCount;
    private TextView mHome2ShareCount;
    private MyTextView mHome2Description;
    private MyTextView mHome2RecommentAuthor;
    private LinearLayout mHome2OverviewContainer;
    private View mOverlayListItemView;
    private RelativeLayout mWrapper;
    private PtrClassicFrameLayout mFavouriteContainer;
    private ListView mFavouriteListView;
    private View mListFooter;
    /**
     * Static, so it holds the toolbar of whichever instance ran initView last.
     */
    public static RelativeLayout mToolbar;
    /**
     * Starts on the list; the other values are set only by the open animation, the pager listener
     * and the back paths.
     */
    private PageState state = PageState.list;
    /**
     * Index into mArticleInfos of the row shown in the overview, set by showOverview.
     */
    private int currentShowItemIndex = -1;
    private Home2OverViewFragment mOverviewFragment;
    private Home2ArticleFragmentByFavourite mArticleFragment;
    /**
     * Order matters: index 0 is the overview and index 1 the article, matching the positions
     * handled in onPageSelected.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private RecordPagerAdapter mPagerAdapter;
    public VerticalViewPager mVerticlePager;
    private Toast toast;
    /**
     * 1-based number of the last page requested; getMoreInfo advances it and initPager resets it
     * to 1.
     */
    private int mCurrentPageIndex = 1;
    /**
     * These paging defaults are replaced by server values in initPager.
     */
    private int mPageSize = 10;
    private int mPageCount = 1;
    private int mTotalItemCount = 10;
    Handler mHandler = new Handler();
    /**
     * The most recently parsed response; every request overwrites it, so setListMoreInfo reads the
     * page that was just fetched.
     */
    private ArticleList mArticleList;
    /**
     * Backs the adapter directly, so addAll and clear on it change what the list shows once
     * notifyDataSetChanged runs.
     */
    private ArrayList<Obj> mArticleInfos;
    private FavouriteListAdapter mArticleListAdapter;
    private int detailShowDuration;
    private Bundle tempBundle;
    /**
     * One flag per page, at index page minus one; a page is marked true as soon as it is
     * requested, so repeated scroll events cannot ask for it twice.
     */
    private ArrayList<Boolean> alreadyLoads = new ArrayList<>();
    /**
     * True while an open or close animation runs; onBackPressed ignores the key during that time.
     */
    private boolean isCloseBack;
    private long lastBackPressTime = 0;
    /**
     * Set once the last page has been requested; it stops further loading and leaves the footer
     * showing its end image instead of the loading image.
     */
    private boolean isToEnd;
    /**
     * List position whose arrival triggers the next page request, kept in the middle of the latest
     * page: with a page size of 10 it is 5 after page 1 and 15 after page 2.
     */
    private int mLoadMoreIndex=5;
    private int mLastPageFirstItemIndex =0;
    private int duration = 500;
    /**
     * True when the list is scrolled exactly to the top; showDetailPanel uses it to pick which row
     * to lift.
     */
    private boolean isFirstVisibleEquals0=true;

    /**
     * overview means the pager is on page 0 above the scaled row; detail means page 1, the
     * article, is showing.
     */
    enum PageState {
        list, overview, detail
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // Views, listeners and the pager adapter must exist before getInfo, since its callbacks
        // fill the list and read those fields.
        init();
        getInfo();
    }

    private void init() {
        // Views are looked up first because the listener and property steps attach to those
        // fields.
        initView();
        initListener();
        initProperty();
    }

    private void initView() {
        mWrapper = (RelativeLayout) findViewById(R.id.home1_wrapper);
        mToolbar = (RelativeLayout) findViewById(R.id.home2_toolbar_list);
        mBtn2Container = (RelativeLayout) findViewById(R.id.home2_btn2_container);
        mArticleTitle = (MyTextView) findViewById(R.id.home1_title);
        mBtn2Image = (ImageView) findViewById(R.id.home2_btn2_image);
        mVerticlePager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
        mReturnButton = (RelativeLayout) findViewById(R.id.favourite_back_container);
        mFavouriteContainer = (PtrClassicFrameLayout) findViewById(R.id.favourite_container);
        mFavouriteListView = (ListView) findViewById(R.id.home1_list_view);
        // Inflated without a parent; initProperty adds it to the list as a footer.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mTitle = (TextView) findViewById(R.id.favourite_title);
        mEmptyContainer = (LinearLayout) findViewById(R.id.favourite_empty_container);
        // This id is looked up again for mHome2OverviewContainer below, so both fields refer to
        // the same view.
        mOverviewOverlay = (LinearLayout) findViewById(R.id.home2_overview_container1);
        mHome2Title = (MyTextView) findViewById(R.id.home2_title1);
        mHome2InfoContainer = (RelativeLayout) findViewById(R.id.home2_info_container1);
        mHome2AuthorNameAndDate = (MyTextView) findViewById(R.id.home2_author_name_and_date1);
        mHome2ViewCount = (TextView) findViewById(R.id.home2_view_count1);
        mHome2ViewImage = (ImageView) findViewById(R.id.home2_view_image1);
        mHome2ReplyCount = (TextView) findViewById(R.id.home2_reply_count1);
        mHome2AgreeCount = (TextView) findViewById(R.id.home2_agree_count1);
        mHome2ShareCount = (TextView) findViewById(R.id.home2_share_count1);
        mHome2Description = (MyTextView) findViewById(R.id.home2_description1);
        mHome2RecommentAuthor = (MyTextView) findViewById(R.id.home2_recomment_author1);
        mHome2OverviewContainer = (LinearLayout) findViewById(R.id.home2_overview_container1);
        ratingBar = (RatingBar) findViewById(R.id.home2_rating1);
    }

    private void initListener() {
        // A pull starts updateData, and is allowed only while the list content can still be pulled
        // down from its top.
        mFavouriteContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the overview the row animates back into the list; from the article the
                // pager returns to page 0 and the close follows; from the list the activity
                // finishes.
                if (state == PageState.overview) {
                    beforeBackList();
                    runcloseAnimation();
                    state = PageState.list;
                } else if (state == PageState.detail) {
                    // The "replyContent" entry is removed from SpUtils whenever the article page
                    // is left.
                    SpUtils.remove("replyContent", FavouriteActivity.this);
                    GotoListFromDetail();
                } else if (state == PageState.list) {
                    // Makes MainActivity's bottom line visible again before finishing.
                    MainActivity.console_line_bottom.setVisibility(View.VISIBLE);
                    finish();
                    AnimUtil.back(FavouriteActivity.this);
                }
            }
        });
        mBtn2Container.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (state == PageState.detail) {
                    GotoListFromDetail();
                    SpUtils.remove("replyContent", FavouriteActivity.this);
                } else if (state == PageState.list) {
                    // With no rows, the state stays on the list and no animation runs.
                    if (mArticleList == null || mFavouriteListView == null || mFavouriteListView.getCount() <= 0) {
                        return;
                    }
                    // Locks both buttons and the back key; afterShowOverview unlocks them when the
                    // opening animation ends.
                    beforeShowOverview();
                    showDetailPanel();
                } else if (state == PageState.overview) {
                    SpUtils.remove("replyContent", FavouriteActivity.this);
                    beforeBackList();
                    runcloseAnimation();
                    state = PageState.list;
                }

            }
        });
        mVerticlePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Records that page 1 has been scrolled, so the first scroll back to page 0 forces
            // portrait once and then clears the flag.
            boolean isExecuted = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 1) {
                    isExecuted = true;
                }
                if (position == 0 && isExecuted) {
                    FavouriteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isExecuted = false;
                }
            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    FavouriteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Reaching page 0 after GotoListFromDetail goes on to the list, with the close
                    // animation run 300 ms later; reaching it by a swipe stops at the overview and
                    // pauses the article's video.
                    if (isGotoList) {
                        isGotoList = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runcloseAnimation();
                                state = PageState.list;
                            }
                        }, 300);
                    } else {
                        mArticleFragment.mVideoBusiness.pause();
                        state = PageState.overview;
                    }
                } else {
                    // On the article page its list is enabled, and the orientation lock is lifted
                    // after one second only when Constant.isHaveVideo is set; otherwise the page
                    // stays portrait.
                    mArticleFragment.mListView.setEnabled(true);
                    if (Constant.isHaveVideo) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            }
                        }, 1000);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    state = PageState.detail;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Swaps the toolbar image and locks input, then moves the pager to page 0, and onPageSelected
     * finishes the trip to the list; isGotoList must be set before setCurrentItem because that
     * listener reads it.
     */
    public void GotoListFromDetail() {
        beforeBackList();
        // Makes the toolbar button container visible.
        hidePathButton();
        isGotoList = true;
        mArticleFragment.mVideoBusiness.pause();
        mVerticlePager.setCurrentItem(0);
    }

    private void initProperty() {
        mFavouriteListView.setVerticalScrollBarEnabled(false);
        mFavouriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the article in InformationDetailActivity rather than the overview;
                // the item is also stored in Constant.obj, and both extras are sent as strings.
                Obj obj = mArticleInfos.get(position);
                Constant.obj = mArticleInfos.get(position);
                Intent intent = new Intent();
                intent.setClass(FavouriteActivity.this, InformationDetailActivity.class);
                Integer artcleId = mArticleInfos.get(position).getArtcleId();
                intent.putExtra("videoExist",""+obj.getVideoExist());
                intent.putExtra("artcleId", "" + artcleId);
                startActivity(intent);
            }
        });

        // The footer is disabled and hidden at first; it is added here, before setListInfo sets
        // any adapter on the list.
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        // Loads the loading_more drawable into the footer image with Glide, caching the source
        // data on disk.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mListFooter.setVisibility(View.INVISIBLE);
        mFavouriteListView.addFooterView(mListFooter);
        // Both fragments are created once; the pager only gets its adapter when the opening
        // animation ends.
        mOverviewFragment = new Home2OverViewFragment();
        mArticleFragment = new Home2ArticleFragmentByFavourite();
        fragmentList.add(mOverviewFragment);
        fragmentList.add(mArticleFragment);
        mPagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), fragmentList);
    }

    //获取网络数据
    private void getInfo() {
        // Offline, the list is built from the JSON cached under "favourite_json"; online, page
        // mCurrentPageIndex, which is 1 at start, is requested for the current uid.
        if (!NetworkUtil.getInstance().isNetworkConnected(FavouriteActivity.this)) {
            String json = SPUtil.getString("favourite_json");
            mArticleList = JsonUtils.parseJsonToBean(json, ArticleList.class);
            if (mArticleList == null) {
                LogUtils.e("缓存JSON解析错误", "收藏本地缓存");
                return;
            } else {
                setListInfo();
            }
        } else {
            String url = "http://api.sample-host.example/json/userCollection.htm";
            url += "?currentPage=" + mCurrentPageIndex;
            url += "&uid=" + LoginBusiness.getUid();

            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    mArticleList = JsonUtils.parseJsonToBean(result, ArticleList.class);
                    // A response that fails to parse is replaced by the cached JSON; if that fails
                    // as well, the method stops with only a log entry.
                    if (mArticleList == null) {
                        LogUtils.e("我的收藏JSON解析错误", "调用缓存");
                        String string = SPUtil.getString("favourite_json");
                        mArticleList = JsonUtils.parseJsonToBean(string, ArticleList.class);
                        if (mArticleList == null) {
                            LogUtils.e("我的收藏缓存JSON解析错误", "我的收藏");
                            return;
                        }
                    } else {
                        // A response with zero rows shows the empty view, hides the list and
                        // toolbar button, and is not cached; only non-empty responses overwrite
                        // "favourite_json".
                        if (mArticleList.getBody().get(0).getRows() == 0) {
                            mEmptyContainer.setVisibility(View.VISIBLE);
                            mFavouriteContainer.setVisibility(View.INVISIBLE);
                            mWrapper.setBackgroundColor(Color.parseColor("#ffffff"));
                            mBtn2Container.setVisibility(View.INVISIBLE);
                            return;
                        } else {
                            SPUtil.putString("favourite_json", result);
                            setListInfo();
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets paging from the response, then wraps the list adapter in a swipe-dismiss adapter and
     * a swing-in animation adapter; the list gets the swipe-dismiss adapter.
     */
    private void setListInfo() {
        initPager();
        // The cast requires getObjs to return an ArrayList; that same list object then backs the
        // adapter.
        mArticleInfos = (ArrayList<Obj>) mArticleList.getBody().get(0).getObjs();
        mArticleListAdapter = new FavouriteListAdapter(this, mArticleInfos);
        SwipeDismissAdapter swipeDismissAdapter = new SwipeDismissAdapter(mArticleListAdapter, this);
        SwingLeftInAnimationAdapter swingBottomInAnimationAdapter = new SwingLeftInAnimationAdapter(swipeDismissAdapter);
        swingBottomInAnimationAdapter.setAbsListView(mFavouriteListView);

        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
        // Row entry animations start after a 500 ms delay.
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(500);
        mFavouriteListView.setAdapter(swipeDismissAdapter);

        // When there is only one page, the footer shows at once with its loading image hidden.
        if (isToEnd) {
            mListFooter.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mListFooter.setVisibility(View.INVISIBLE);
        }

        // Next pages load from two triggers: the list coming to rest past mLoadMoreIndex, or the
        // first visible row reaching exactly mLoadMoreIndex.
        mFavouriteListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isFirstExe && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isFirstExe = false;
                    isFirstVisibleEquals0 = false;
                }
                // The flag checked belongs to the page after the one holding the last visible row:
                // with a page size of 10 and last visible position 7, 7 / 10 + 1 = 1, which is
                // page 2's flag.
                if (!isToEnd && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() > mLoadMoreIndex) {
                    if (!alreadyLoads.get((view.getLastVisiblePosition() / mPageSize) + 1)) {

                        LogUtils.log("加载更多执行");
                        getMoreInfo();
                    }
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (listIsAtTop(view)) {
                    isFirstVisibleEquals0 = true;
                } else {
                    isFirstVisibleEquals0 = false;
                }

                if (!isToEnd) {
                    // With a page size of 10 and first visible row 5, 5 / 10 + 1 = 1 selects page
                    // 2, which loads only while the first visible row equals mLoadMoreIndex.
                    if (!alreadyLoads.get((firstVisibleItem / mPageSize) + 1)) {
                        if (firstVisibleItem == mLoadMoreIndex) {
                            getMoreInfo();
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty list counts as at the top; otherwise row 0 must be first and its top edge flush
     * with the list, so a partly scrolled first row does not count.
     */
    private boolean listIsAtTop(AbsListView view) {
        if (view.getChildCount() == 0) return true;
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() == 0;
    }

    /**
     * Marks the end when the page about to be fetched is the last, shows the footer's loading
     * image, then requests the next page: with 3 pages and page 2 loaded, page 3 sets isToEnd.
     */
    private void getMoreInfo() {

        int currentPageIndex = mCurrentPageIndex + 1;
        if (currentPageIndex == mPageCount) {
            isToEnd = true;
        }
        mListFooter.setVisibility(View.VISIBLE);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.VISIBLE);

        String url = "http://api.sample-host.example/json/userCollection.htm";
        url += "?currentPage=" + (++mCurrentPageIndex);
        url += "&uid=" + LoginBusiness.getUid();
        // The page is marked before any reply, so a failed or unparsable reply still leaves it
        // marked and mCurrentPageIndex advanced.
        alreadyLoads.set(mCurrentPageIndex-1,true);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {

                mArticleList = JsonUtils.parseJsonToBean(result, ArticleList.class);
                if (mArticleList == null) {
                    LogUtils.e("营养首页JSON解析错误");
                    return;
                } else {
                    // Moves the trigger into the middle of the page just loaded: page 2 with size
                    // 10 gives (2 - 1) * 10 + 10 / 2 = 15.
                    mLoadMoreIndex = (mCurrentPageIndex-1)*mPageSize+mPageSize/2;
                    setListMoreInfo();
                }
            }
        });

    }

    private void setListMoreInfo() {
        // Appends the new page to the list that backs the adapter, so the rows already shown keep
        // their positions.
        mArticleInfos.addAll(mArticleList.getBody().get(0).getObjs());
        mArticleListAdapter.notifyDataSetChanged();

        // At the end the footer stays visible with its loading image hidden; otherwise the footer
        // is hidden until the next request.
        if (isToEnd) {
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mListFooter.setVisibility(View.INVISIBLE);
        }
    }

    // 下拉刷新
    private void updateData() {
        // Offline, the list is rebuilt from the cache and the refresh header closes one second
        // later, whether or not the cache parsed.
        if (!NetworkUtil.getInstance().isNetworkConnected(FavouriteActivity.this)) {
            String json = SPUtil.getString("favourite_json");
            mArticleList = JsonUtils.parseJsonToBean(json, ArticleList.class);
            if (mArticleList == null) {
                LogUtils.e("我的收藏缓存JSON解析错误,不显示数据");
            } else {
                setListInfo();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFavouriteContainer.refreshComplete();
                }
            }, 1000);
        } else {
            String url = "http://api.sample-host.example/json/userCollection.htm";
            // A refresh always requests page 1.
            url += "?currentPage=1";
            url += "&uid=" + LoginBusiness.getUid();
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    mArticleList = JsonUtils.parseJsonToBean(result, ArticleList.class);
                    // When the response fails to parse, the cache is shown instead and the header
                    // closes at once; a good response is cached, shown, and the header closes
                    // after one second.
                    if (mArticleList == null) {
                        LogUtils.e("我的收藏JSON解析错误", "调用缓存");
                        String string = SPUtil.getString("favourite_json");
                        mArticleList = JsonUtils.parseJsonToBean(string, ArticleList.class);
                        if (mArticleList == null) {
                            LogUtils.e("我的收藏缓存JSON解析错误", "不显示数据");
                        } else {
                            // isToEnd is reset before the rebuild; initPager sets it again if
                            // there is only one page.
                            isToEnd = false;
                            showRefreshedList();
                        }
                        mFavouriteContainer.refreshComplete();
                    } else {
                        SPUtil.putString("favourite_json", result);
                        isToEnd = false;
                        showRefreshedList();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFavouriteContainer.refreshComplete();
                            }
                        }, 1000);


                    }

                }
            });
        }
    }

    // After a refresh the list is built the first time, and later gets the new first page.
    private void showRefreshedList() {
        if (mArticleListAdapter == null) {
            setListInfo();
        } else {
            initPager();
            // Clearing and refilling the same list keeps the adapter pointing at it.
            mArticleInfos.clear();
            mArticleInfos.addAll(mArticleList.getBody().get(0).getObjs());
            mArticleListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads page size, row count and page count from the first body and, when there is at least
     * one page, rebuilds the load flags: 3 pages of 10 give flags true, false, false and a trigger
     * at 5.
     */
    private void initPager() {
        Body body = mArticleList.getBody().get(0);
        mPageSize = body.getPageSize();
        mTotalItemCount = body.getRows();
        mPageCount = body.getTotalPage();
        // With zero pages the flags, trigger and page index are left as they were.
        if (mPageCount != 0) {
            alreadyLoads.clear();
            for (int i = 0; i < mPageCount; i++) {
                alreadyLoads.add(false);
            }
            // Page 1 is marked loaded because the response being read is page 1.
            alreadyLoads.set(0, true);
            if (mPageCount == 1) {
                isToEnd = true;
            }
            mLoadMoreIndex = mPageSize / 2;
            mLastPageFirstItemIndex = 0;
            mCurrentPageIndex=1;
        }
    }

    /**
     * Positions come in reverse sorted order, so removing higher rows first keeps the lower
     * positions valid.
     */
    @Override
    public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {

        for (int position : reverseSortedPositions) {
            Obj obj = mArticleListAdapter.getItem(position);
            mArticleListAdapter.remove(obj);
            // The removal request carries the favourite's cid; when a reply comes back, the empty
            // view is shown if no rows remain, and the reply content is not checked.
            String url = "http://api.sample-host.example/json/removeCollection.htm";
            url += "?cid=" + obj.getCid();
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    if (mArticleListAdapter.getCount() == 0) {
                        mEmptyContainer.setVisibility(View.VISIBLE);
                        mFavouriteContainer.setVisibility(View.INVISIBLE);
                        mWrapper.setBackgroundColor(Color.parseColor("#ffffff"));
                        mBtn2Container.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    public void hidePathButton() {
        mBtn2Container.setVisibility(View.VISIBLE);
    }

    /**
     * At the top, row 0 and child 0 are lifted; otherwise the second visible child is used, whose
     * position is the first visible position plus one: first visible 4 gives row 5.
     */
    private void showDetailPanel() {
        int position = 0;
        if (!isFirstVisibleEquals0) {
            position += mFavouriteListView.getFirstVisiblePosition() + 1;

            addOverlayListItem(mFavouriteListView.getChildAt(1));
            showOverview(position);
        } else {
            addOverlayListItem(mFavouriteListView.getChildAt(0));
            showOverview(position);
        }
    }

    private void showOverview(int position) {
        // Disables the list while the overlay is shown; runcloseAnimation enables it again.
        currentShowItemIndex = position;
        mFavouriteListView.setEnabled(false);
        // Copies the open duration so the close runs for the same time.
        detailShowDuration = SHOW_OVERVIEW_DURATION;

        ImageView image = (ImageView) mOverlayListItemView.findViewById(R.id.home1_image);

        ImageUtil.show8_big(image, mArticleInfos.get(position).getImg());
        Constant.obj = mArticleInfos.get(position);
        // Reuses the fragment's existing argument bundle, since setArguments cannot be called
        // again once the fragment has been added; the article id is stored as a string.
        if (mArticleFragment.getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("ArticleId", "" + mArticleInfos.get(position).getArtcleId());
            mArticleFragment.setArguments(args);
        } else {
            Bundle args = mArticleFragment.getArguments();
            args.putString("ArticleId", "" + mArticleInfos.get(position).getArtcleId());
        }
        // Posted to the overlay so the text and animation run on a later pass of the main loop,
        // after the overlay added in addOverlayListItem can be laid out, because
        // startDetailAnimation reads its top.
        mOverlayListItemView.post(new Runnable() {
            @Override
            public void run() {
                state = PageState.overview;
                FavouriteActivity.this.showOverviewText();
                FavouriteActivity.this.startDetailAnimation();
            }
        });
    }


    /**
     * Inflates the overlay row once and reuses it, removing it from the wrapper before adding it
     * again, so only one copy is ever attached.
     */
    private void addOverlayListItem(View view) {
        if (mOverlayListItemView == null) {
            mOverlayListItemView = getLayoutInflater().inflate(
                    R.layout.home1_overlay_list_item, mWrapper, false);
        } else {
            mWrapper.removeView(mOverlayListItemView);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the overlay over the chosen row: a row top of 200 under a toolbar of height 120
        // gives a top margin of 320.
        params.topMargin = view.getTop() + mToolbar.getHeight();
        // The bottom margin is the negative of how far the row's bottom extends past the list's
        // height.
        params.bottomMargin = -(view.getBottom() - mFavouriteListView.getHeight());
        mWrapper.addView(mOverlayListItemView, params);
        // Keeps the toolbar and the overview text above the newly added overlay.
        mToolbar.bringToFront();
        mOverviewOverlay.bringToFront();
    }

    /**
     * Copies one item's fields into the bundle as strings, with counts turned into text, and keeps
     * that bundle in tempBundle.
     */
    private void putOverViewData(Bundle bundle, int position) {
        Obj temp = mArticleInfos.get(position);
        bundle.putString("imageUrl", temp.getImg());
        bundle.putString("title", temp.getTitle());
        bundle.putString("overview", temp.getZy());
        bundle.putString("author", temp.getUserName());
        bundle.putString("readNum", "" + temp.getReadNum());
        bundle.putString("commentCount", "" + temp.getHfNum());
        bundle.putString("date", temp.getTime());
        bundle.putString("hot", temp.hot);
        bundle.putString("author_info", temp.author_info);
        bundle.putString("source", temp.artcle_from);
        bundle.putString("agreeCount", "" + temp.getZanNum());
        bundle.putString("shareCount", "" + temp.shareNum);
        tempBundle = bundle;
    }

    private void showOverviewText() {
        // Fades the overview text in over the same 300 ms as the row animation; all text comes
        // from Constant.obj, set in showOverview.
        mOverviewOverlay.setAlpha(0);
        mOverviewOverlay.animate().alpha(1).setDuration(SHOW_OVERVIEW_DURATION);
        mOverviewOverlay.setVisibility(View.VISIBLE);

        String title = Constant.obj.getTitle();
        String author = Constant.obj.getUserName();
        // An empty author name is replaced by a fixed label; empty author info and source become
        // empty strings.
        if (TextUtils.isEmpty(author)) {
            author = "匿名";
        }
        String author_info = Constant.obj.author_info;
        if (TextUtils.isEmpty(author_info)) {
            author_info = "";
        }
        String source = Constant.obj.artcle_from;
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        String hot = Constant.obj.hot;

        String overview = Constant.obj.getZy();

        mHome2Title.setText(title);
        // Joins the three parts with single spaces, so empty parts leave extra spaces in the line.
        String total = author + " " + author_info + " " + source;
        if (!TextUtils.isEmpty(total)) {
            mHome2AuthorNameAndDate.setText(total);
        } else {
            mHome2AuthorNameAndDate.setText(total);
        }

        // A hot value that is not numeric makes Float.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(hot)) {
            float rate = Float.valueOf(hot);
            ratingBar.setRating(rate);
        }

        // Text of the form "summary@%name" gives exactly two parts: the summary, then the name
        // after a dash; any other text is typed out in full and the recommender line is hidden.
        String[] strs = overview.split("@%");
        if (strs.length == 2) {
            mHome2Description.setText(strs[0]);
            mHome2RecommentAuthor.setText("—— " + strs[1]);
        } else {

            mHome2Description.setTextOneByOne(overview, 300, FavouriteActivity.this);
            mHome2RecommentAuthor.setVisibility(View.GONE);
        }

        // Each count of zero is replaced by a fixed label word instead of showing 0.
        String readNum = "" + Constant.obj.getReadNum();
        if (readNum.equals("0")) {
            readNum = "浏览";
        }
        String commentCount = "" + Constant.obj.getHfNum();
        if (commentCount.equals("0")) {
            commentCount = "点评";
        }
        String agreeCount = "" + Constant.obj.getZanNum();
        if (agreeCount.equals("0")) {
            agreeCount = "赞";
        }

        String shareCount = "" + Constant.obj.shareNum;
        if (shareCount.equals("0")) {
            shareCount = "分享";
        }

        mHome2ViewCount.setText(readNum);
        mHome2ReplyCount.setText(commentCount);
        mHome2AgreeCount.setText(agreeCount);
        mHome2ShareCount.setText(shareCount);
    }

    private void startDetailAnimation() {
        float imageHeight = Constant.itemHeight;
        float spaceHeight = Constant.overviewHeight;
        // For example an item height of 200 and an overview height of 300 give a scale of 1.5.
        mRatio = spaceHeight / imageHeight;//缩放比例

        startY = mOverlayListItemView.getTop();
        // Scaling is about the view's centre, so if the row is Constant.itemHeight tall, endY puts
        // its scaled top at the toolbar bottom: (300 - 200) / 2 + 120 = 170, and 170 + 100 - 150 =
        // 120.
        float endY = (Constant.overviewHeight - Constant.itemHeight) / 2 + mToolbar.getBottom();

        mOverlayListItemView.animate().setDuration(SHOW_OVERVIEW_DURATION)
                .scaleX(mRatio).scaleY(mRatio).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mToolbar.bringToFront();
                mVerticlePager.bringToFront();
                // The pager gets its adapter only here, after the row has reached its place, and
                // is brought above the overlay before it is shown.
                mVerticlePager.setAdapter(mPagerAdapter);
                mVerticlePager.setVisibility(View.VISIBLE);
                afterShowOverview();
            }
        }).y(endY);
    }

    /**
     * Hides the pager and overview text at once, then moves the overlay back to startY and scales
     * it to 1 in one decelerating set; at the end the overlay is removed and the list is usable
     * again.
     */
    protected void runcloseAnimation() {
        mVerticlePager.setVisibility(View.INVISIBLE);
        mOverviewOverlay.setVisibility(View.INVISIBLE);

        // Recomputes the same end Y as the opening animation, so it matches only while the
        // toolbar's bottom is unchanged.
        float endY = (Constant.overviewHeight - Constant.itemHeight) / 2 + mToolbar.getBottom();
        Animator mAvatarShowAnimator;
        mAvatarShowAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.Y, endY, startY);
        mAvatarShowAnimator.setDuration(detailShowDuration);
        mAvatarShowAnimator.setInterpolator(new DecelerateInterpolator());


        Animator mDetailShowXAnimator;
        mDetailShowXAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.SCALE_X, mRatio, 1f);
        mDetailShowXAnimator.setDuration(detailShowDuration);
        mDetailShowXAnimator.setInterpolator(new DecelerateInterpolator());

        Animator mDetailShowYAnimator;
        mDetailShowYAnimator = ObjectAnimator.ofFloat(mOverlayListItemView, View.SCALE_Y, mRatio, 1f);
        mDetailShowYAnimator.setDuration(detailShowDuration);
        mDetailShowYAnimator.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAvatarShowAnimator, mDetailShowXAnimator, mDetailShowYAnimator);
        animatorSet.setDuration(detailShowDuration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mWrapper.removeView(mOverlayListItemView);
                mFavouriteListView.setEnabled(true);
                mReturnButton.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                afterBackList();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }


    @Override
    public void onBackPressed() {
        // The back key does nothing while an open or close animation runs.
        if (isCloseBack) {
            return;
        }
        // A full-screen video returns to portrait and the detail state, with the full-screen
        // button icon reset and pager scrolling enabled again.
        if (mArticleFragment.isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ImageView fullScreenButton = (ImageView) mArticleFragment.mVideoContainer.findViewById(R.id.video_btn2);
            fullScreenButton.setImageResource(R.drawable.video_change_big);
            state = PageState.detail;
            mVerticlePager.setCanScorll(true);
        } else {
            // The pager's current page is checked before state, so the article page always leads
            // back to the list through GotoListFromDetail.
            if (mVerticlePager.getCurrentItem() == 1) {
                SpUtils.remove("replyContent", FavouriteActivity.this);
                GotoListFromDetail();
            } else if (state == PageState.overview) {
                beforeBackList();
                runcloseAnimation();
                state = PageState.list;
            } else {
                if (state == PageState.list) {
                    MainActivity.console_line_bottom.setVisibility(View.VISIBLE);
                    finish();
                    AnimUtil.back(FavouriteActivity.this);
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Each before and after pair brackets an animation: both buttons and the back key are locked
     * at its start and unlocked when it ends.
     */
    private void beforeShowOverview() {
        mBtn2Container.setClickable(false);
        mReturnButton.setClickable(false);
        isCloseBack = true;
        // Switches the toolbar button image to its open form.
        openClover();
    }

    private void afterShowOverview() {
        isCloseBack = false;
        mBtn2Container.setClickable(true);
        mReturnButton.setClickable(true);
    }

    private void beforeBackList() {
        mBtn2Container.setClickable(false);
        mReturnButton.setClickable(false);
        isCloseBack = true;
        // Switches the toolbar button image back to its list form.
        closeClover();
    }

    private void afterBackList() {
        isCloseBack = false;
        mBtn2Container.setClickable(true);
        mReturnButton.setClickable(true);
    }

    /**
     * 展开花
     */
    private void openClover() {
        mBtn2Image.setImageResource(R.drawable.xiangqing_3x);
    }

    /**
     * 关闭花
     */
    private void closeClover() {
        mBtn2Image.setImageResource(R.drawable.xiangqing2_qiehuanshouye_3x);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the article fragment's share SSO handler for this request code, and
        // only when such a handler exists.
        UMSsoHandler ssoHandler = mArticleFragment.mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
