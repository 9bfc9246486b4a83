/*
 * Shows one product's detail page: on creation it fetches the goods record and the first page of
 * reviews over HTTP, then fills the banner, name, price, HTML description and three thumbnails.
 * Further review pages are appended when the custom scroll view reports its loading point, and
 * currentPage, totalPage and loaded are shared between the scroll listener and getCommentInfo so
 * that only one extra page request is in flight at a time. The buy button checks login and opens a
 * quantity popup, whose confirm view routes back through onClick to oneKeyForSale, which posts the
 * order and opens the confirmation screen. Share, customer-service and thumbnail dialogs all read
 * bodyEntity and the product fields filled by getInfo, so they depend on that response having
 * arrived.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.NormsAdapter;
import com.torlelio.yydj.adapter.ShoppingCommentAdapter;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CartBusiness;
import com.torlelio.yydj.info.GoodsCommentInfo;
import com.torlelio.yydj.info.GoodsInfo;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.commodity.Body;
import com.torlelio.yydj.info.commodity.Commodity;
import com.torlelio.yydj.info.commodity.GoodsSpecssMapVal;
import com.torlelio.yydj.info.commodity.SpecificationInfo;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.home2.CustomerLoginActivity;
import com.torlelio.yydj.ui.shopping.OrderConfirmActivity2;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.BiaozhuViewHolderView;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.view.SubjectViewHolderView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.iwf.photopicker.PhotoPreview;

/**
 * Serves as the click listener for the top-level buttons and also for the popup's confirm view, so
 * onClick dispatches every one of them by view id.
 */
public class GoodsDetailActivity2 extends BaseActivity implements View.OnClickListener {
    private ImageView im_fanhui;

    private ConvenientBanner goods_cb;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private ListViewForScrollView list_comments;
    private ShoppingCommentAdapter mAdapter;
    private Button btn_gooods_buy;
    private MyScrollView goods_sv;
    private View bottom_view;
    private PopupWindow popupWindow;
    private View view;
    private RelativeLayout ll_popup;

    /**
     * Set by getPriceBySpec from the matching specification's price cast to int, so a price of
     * 12.9 is stored as 12; confirmSubmit sends it as the cart item price.
     */
    public int goodsSpecPrice;
    private LinearLayout parent;

    private RelativeLayout ll_delete;
    private TextView title;
    private ImageView im_fenxiang;
    private RelativeLayout ll_add_webview;
    private WebView webView;
    private TextView tv_kefu;
    private RelativeLayout rl_goods_detail;
    private ImageView iv_nation1;
    private ImageView iv_nation2;
    private ImageView iv_nation3;
    private LinearLayout ll_bottom;
    private View id_view1;
    private View id_view2;
    private ImageView mAddCartAnimImage;
    private GoodsCommentInfo goodsParamBean;
    /**
     * Stock limit copied from bodyEntity.goodsInventory each time the popup opens; the plus button
     * never raises goodsNum past it.
     */
    private int kcCount;
    public TextView tv_shopping_price;
    public EditText mNum;
    public TextView mConfirm;
    private Button mMinus;
    private Button mAdd;
    private String goodsId;
    private LinearLayout ll_image;
    private TextView tv_good_name;
    /**
     * Becomes true only when all three thumbnail paths are non-empty and imageUrls has been built.
     */
    private boolean isHaveImage =false;
    private LoadingDialog loadingDialog;
    private GoodsInfo goodsInfo;
    private ShareBusiness mShareBusiness;
    private LoadingDialog loadingDialog1;
    private LinearLayout ll_comment;
    private GoogleApiClient client;
    private View mFooterView;
    /**
     * Paging guard: false while a request for a later review page is running, and set back to true
     * in that request's callback, so repeated scroll events cannot start overlapping requests.
     */
    private boolean loaded = true;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 一共有多少页
     */
    private int totalPage;
    /**
     * 这一页有多少条
     */
    private int rows;
    /**
     * Accumulates reviews across all loaded pages; the adapter created for page one holds this
     * same list, so later pages only append and notify.
     */
    private List<GoodsCommentInfo.BodyEntity.ObjsEntity> objs = new ArrayList<GoodsCommentInfo.BodyEntity.ObjsEntity>();
    /**
     * First body element of the parsed GoodsInfo; it stays null until getInfo succeeds, and the
     * customer-service, buy-popup and order paths read it.
     */
    private GoodsInfo.BodyEntity bodyEntity;
    private String goodsName;
    private String goodsCurrentPrice;
    private String goodsPhoto;
    private Body body;
    private String shareUrl;
        /**
         * a map contains spec -> currentselectedvalue
         */
        private TreeMap<Integer, String> selectedSpecVal = new TreeMap<>();
        /**
         * 商品规格
         */
        private List<SpecificationInfo> specInfos = new ArrayList<SpecificationInfo>();
        /**
         * Purchase quantity; it is not reset when the popup is reopened, so the last chosen count
         * is shown again.
         */
        public int goodsNum = 1;
        private String goodsPrice;
    /**
     * Absolute URLs of the three thumbnails, built only when all three paths exist; the zoom
     * dialog's PagerAdapter reads its size and entries.
     */
    private ArrayList<String> imageUrls;

    /**
     * Opens the page and starts the two initial requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail2);

        // The loading dialog is shown before any request and is dismissed in getInfo's callback.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // initView must run before initData, because the request callbacks write into the views
        // that initView looks up.
        initView();
        initData();
        initListener();

    }

    /**
     * Wires the top-level buttons to onClick and installs the scroll listener that drives review
     * paging.
     */
    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_fenxiang.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        iv_nation1.setOnClickListener(this);
        iv_nation2.setOnClickListener(this);
        iv_nation3.setOnClickListener(this);
        btn_gooods_buy.setOnClickListener(this);
        goods_sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Loads the next page only when the scroll view flags its loading point, no
                // request is running and there is more than one page. Example: totalPage 3 and
                // currentPage 1 make currentPage 2 and request page 2, and until that callback
                // resets loaded, later scroll events take the else branch.
                if (goods_sv.loading && loaded && totalPage > 1 && currentPage <= totalPage) {
                    mEndText.setVisibility(View.INVISIBLE);
                    mLoadingMoreImage.setVisibility(View.VISIBLE);
                    loaded = false;
                    currentPage++;
                    getCommentInfo();
                } else {
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Reads the product id from the launching intent and starts the goods and review requests.
     */
    private void initData() {
        // Scrolls to the top before content arrives, so the page opens at the banner.
        goods_sv.smoothScrollTo(0,0);
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
        }
        //获取商品信息
        getInfo();
        //获取商品评论
        getCommentInfo();
    }
    /**
     * Fetches one review page for goodsId at currentPage. Page one parses the paging totals and
     * creates the adapter, while later pages append to objs and refresh the adapter that already
     * exists.
     */
    private void getCommentInfo() {
        String url2 = "http://api.shop.example/json/getEvaluates.htm?goodsId=" + goodsId + "&currentPage=" + currentPage;
        LogUtils.e("商品评论 url==", url2);
        // Page one is the only branch that creates mAdapter; if it returned no reviews, mAdapter
        // stays null and later pages are appended to objs without being displayed.
        if (currentPage == 1) {
            HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("商品评论 info==", result);
                    goodsParamBean = JsonUtils.parseJsonToBean(result, GoodsCommentInfo.class);
                    if (goodsParamBean == null) {
                        LogUtils.e("Json解析失败", "商品详情");
                    } else {
                        // initPager must run before any later page is requested, because totalPage
                        // starts at 0 and the scroll condition needs a value greater than 1.
                        initPager(goodsParamBean);
                        if (goodsParamBean.getBody().get(0) != null) {
                            if (goodsParamBean.getBody().get(0).getObjs() != null && goodsParamBean.getBody().get(0).getObjs().size() > 0) {
                                // The comment section is revealed only when page one has at least
                                // one review.
                                ll_comment.setVisibility(View.VISIBLE);
                                objs.addAll(goodsParamBean.getBody().get(0).getObjs());
                                mAdapter = new ShoppingCommentAdapter(GoodsDetailActivity2.this, objs);
                                list_comments.setAdapter(mAdapter);
                            }
                        }
                    }
                }
            });
        } else {
            HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String info) {

                    LogUtils.e("商品详情result", info);

                    GoodsCommentInfo goodsCommentInfo = null;
                    //解析json数据
                    goodsCommentInfo = JsonUtils.parseJsonToBean(info, GoodsCommentInfo.class);
                    if (goodsCommentInfo == null) {
                        LogUtils.e("更多Json解析失败", "商品详情");
                    } else {
                        if (goodsCommentInfo.getBody().get(0) != null) {
                            if (goodsCommentInfo.getBody().get(0).getObjs() != null) {
                                objs.addAll(goodsCommentInfo.getBody().get(0).getObjs());
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // loaded is reset even when parsing fails, so a failed page does not stop
                    // later scroll-triggered requests.
                    loaded = true;
                }
            });
        }

    }
    /**
     * Copies the row count and page count from the first body element of the review response into
     * the paging fields.
     */
    private void initPager(GoodsCommentInfo goodsCommentInfo) {
        //一共有多少条
        rows = goodsCommentInfo.getBody().get(0).getRows();
        //一共有多少页
        totalPage = goodsCommentInfo.getBody().get(0).getTotalPage();

    }
    /**
     * Fetches the goods record and parses the same response twice: as GoodsInfo to fill the page
     * and set bodyEntity, and as Commodity for the name, price, photo and share link that toKefu
     * passes on.
     */
    private void getInfo() {
        String url2 = "http://api.shop.example/json/goods.htm?goodsId=" + goodsId;
        LogUtils.e("新的商品详情 url====", url2);
        HttpHelperPost.post(url2, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("新的商品详情 ==", result);
                goodsInfo = JsonUtils.parseJsonToBean(result, GoodsInfo.class);
                if (goodsInfo == null || goodsInfo.body.size() == 0) {
                    LogUtils.e("JSON解析错误");
                } else {
                    // bodyEntity is stored before setGoodsInfo runs, so the click handlers can use
                    // it once the page is visible.
                    bodyEntity = goodsInfo.body.get(0);
                    setGoodsInfo(goodsInfo);
                    //商品信息
                    Commodity goodsInfo = JsonUtils.parseJsonToBean(result , Commodity.class);
                    if (goodsInfo == null) {
                        return;
                    }else {
                        body = goodsInfo.getBody().get(0);
                        goodsName = goodsInfo.getBody().get(0).getGoodsName();
                        // Concatenating with an empty string turns the numeric price into text,
                        // which toKefu checks for emptiness and sends as an intent extra.
                        goodsCurrentPrice = "" + goodsInfo.getBody().get(0).getGoodsCurrentPrice();
                        goodsPhoto = goodsInfo.getBody().get(0).getGoodsMainPhoto();
                        shareUrl = goodsInfo.getBody().get(0).shareUrl;
                    }

                }
                // Dismisses the dialog shown in onCreate once the goods response has been handled.
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Fills the visible product section from the first body element: name, price, optional HTML
     * description, thumbnail sizes and images, and the photo banner. The scroll view is shown
     * last.
     */
    private void setGoodsInfo(GoodsInfo goodsInfo) {

        if (goodsInfo.body.size() > 0) {
            GoodsInfo.BodyEntity bodyEntity = goodsInfo.body.get(0);
            goodsPrice = "" + bodyEntity.goodsCurrentPrice;
            tv_goods_name.setText(bodyEntity.goodsName);
            tv_goods_price.setText("" + bodyEntity.goodsCurrentPrice);
            if (bodyEntity.goods_detail != null) {
                // The WebView is created only when an HTML description exists and uses the
                // application context; onDestroy destroys it.
                webView = new WebView(getApplicationContext());
                ll_add_webview.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(null, "" + bodyEntity.goods_detail, "text/html", "UTF-8", null);
                ll_add_webview.addView(webView);
            }
            //按屏幕宽度设置三张图片的尺寸
            LogUtils.e("pp1 url===",bodyEntity.pp1);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Each thumbnail gets a third of the screen width after 32 dp of spacing. Example:
            // 1080 px wide at density 3 gives (1080 − 96) / 3 = 328 px, and the height 328 ×
            // 0.5625 is truncated to 184, a 16:9 box.
            int widthNum = (dm.widthPixels - DensityUtils.dp2px(GoodsDetailActivity2.this, 32)) / 3;
            //线性布局
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = widthNum;
            layoutParams.height = (int) (widthNum * 0.5625);
            iv_nation1.setLayoutParams(layoutParams);
            iv_nation2.setLayoutParams(layoutParams);
            iv_nation3.setLayoutParams(layoutParams);
            // All three paths must be present; otherwise no thumbnail is loaded, imageUrls stays
            // null and ll_image keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(bodyEntity.pp1)&&!TextUtils.isEmpty(bodyEntity.pp2)&&!TextUtils.isEmpty(bodyEntity.pp3)) {
                ImageLoader.load(iv_nation1, bodyEntity.pp1);
                ImageLoader.load(iv_nation2, bodyEntity.pp2);
                ImageLoader.load(iv_nation3, bodyEntity.pp3);
                // The displayed images receive the raw paths through ImageLoader, while the list
                // kept for the zoom pager prefixes each path with the server base.
                imageUrls = new ArrayList<>();
                String url = "http://api.shop.example/";
                imageUrls.add(url + bodyEntity.pp1);
                imageUrls.add(url + bodyEntity.pp2);
                imageUrls.add(url + bodyEntity.pp3);
                ll_image.setVisibility(View.VISIBLE);
                isHaveImage = true;
            }
            if (bodyEntity.photosMap != null) {
                // The banner pages come from photosMap, and each page holder is built with
                // bodyEntity, with two dot drawables as the page indicator.
                goods_cb.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new SubjectViewHolderView(bodyEntity);
                            }
                        }, bodyEntity.photosMap) //设置两个点图片作为翻页指示器
                        .setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            }
            // The scroll view is made visible only after the goods data is in place.
            goods_sv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Looks up the views, prepares sharing, sizes the banner as a square and adds the paging
     * footer to the review list.
     */
    private void initView() {

        mShareBusiness = new ShareBusiness();
        // Share configuration is set up here; onActivityResult and onDestroy later rely on
        // mShareBusiness being non-null.
        mShareBusiness.initShareConfig(this);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("商品小课堂");

        im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);
        im_fenxiang.setVisibility(View.VISIBLE);

        goods_cb = (ConvenientBanner) findViewById(R.id.goods_cb);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner becomes a square of the measured width minus twice 16 dp. Example: if the
        // width is 1080 px and 16 dp is 48 px, the banner is 984 × 984.
        int wandh = OtherUtils.getShieldingWidth(this) - DensityUtils.dp2px(this, 8 + 8) * 2;
        layoutParams.width = wandh;
        layoutParams.height = wandh;
        goods_cb.setLayoutParams(layoutParams);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        ll_add_webview = (RelativeLayout) findViewById(R.id.ll_add_webview);
        list_comments = (ListViewForScrollView) findViewById(R.id.list_comments);
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
        btn_gooods_buy = (Button) findViewById(R.id.btn_gooods_buy);
        goods_sv = (MyScrollView) findViewById(R.id.goods_sv);
        iv_nation1 = (ImageView) findViewById(R.id.iv_nation1);
        iv_nation2 = (ImageView) findViewById(R.id.iv_nation2);
        iv_nation3 = (ImageView) findViewById(R.id.iv_nation3);

        id_view1 = findViewById(R.id.id_view1);
        id_view2 = findViewById(R.id.id_view2);

        ll_image = (LinearLayout) findViewById(R.id.ll_image);

        view = findViewById(R.id.view);

        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);

        // The footer holds the spinner and the end marker, both hidden at first; the scroll
        // listener switches between them.
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // Glide plays the loading animation in the spinner image and caches the source drawable on
        // disk.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);

       // The footer is added here, before getCommentInfo sets any adapter on the list.
       list_comments.addFooterView(mFooterView);
    }
    /**
     * Handles every registered view; tv_confirm_order reaches this switch only because
     * showPopupWindow registers the activity on the popup's confirm view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_fenxiang:
                shareTo(goodsInfo);
                break;
            case R.id.tv_kefu:
                toKefu(bodyEntity);
                break;
            case R.id.iv_nation1:
                showExtendDialog(0);
                break;
            case R.id.iv_nation2:
                showExtendDialog(1);
                break;
            case R.id.iv_nation3:
                showExtendDialog(2);
                break;
            case R.id.btn_gooods_buy:
                addCart();
                break;
            case R.id.tv_confirm_order:
                // The dialog shown here is dismissed by oneKeyForSale's callback, which also
                // closes the popup.
                loadingDialog.show();
                oneKeyForSale();

                break;
            default:
                break;
        }

    }
    /**
     * 确认订单
     */
    private void oneKeyForSale() {
        // Posts a one-step order using the stored uid (0 when absent), the quantity read from the
        // popup field, goodsPrice and the product's buy type, with an empty gsp. Status "1" opens
        // OrderConfirmActivity2 with the parsed response as an extra, status "0" shows the server
        // message, and other statuses show nothing.
        long uid = SpUtils.getLong("uid", 0, GoodsDetailActivity2.this);
        // Reading the field picks up a quantity typed by hand, not only one changed with the plus
        // and minus buttons.
        goodsNum = readGoodsNum();
        String orderConfirmUrl = "http://api.shop.example/json/oneKeyForSale.htm?uid=" + uid + "&goodsId=" + goodsId + "&count=" + goodsNum + "&price=" + goodsPrice + "&buyType=" + bodyEntity.buy_type
                + "&gsp=";
        LogUtils.e("确认订单url ===", orderConfirmUrl);
        HttpHelperPost.post(orderConfirmUrl, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("确认订单 ===", result);
                OrderConfirmationInfo orderConfirmationInfo = JsonUtils.parseJsonToBean(result, OrderConfirmationInfo.class);
                if (orderConfirmationInfo == null) {
                    LogUtils.e("JSON解析错误");
                } else {
                    String status = orderConfirmationInfo.status;
                    if (status.equals("1")) {
                        //跳转activity
                        Intent intent = new Intent(GoodsDetailActivity2.this, OrderConfirmActivity2.class);
                        intent.putExtra("orderConfirmationInfo", orderConfirmationInfo);
                        startActivity(intent);
                    } else if (status.equals("0")) {
                        ToastUtils.show(GoodsDetailActivity2.this, "" + orderConfirmationInfo.msg);
                    }
                }
                // Runs whatever the status, so the dialog and the popup always close once a
                // response arrives.
                loadingDialog.dismiss();
                closePopupWindow();
            }
        });
    }
    /**
     * 提交购物车
     */
    private void confirmSubmit() {

        // Builds a cart item from the shared CartBusiness instance and submits it. The spec ids
        // come from the static NormsAdapter.specID map and are joined in descending order with
        // commas.
        CartBusiness cartBusiness = CartBusiness.getInstance();
        CartBusiness.CartItem cartItem = cartBusiness.new CartItem();

        cartItem.setUid(String.valueOf(LoginBusiness.getUid()));
        // Integer.valueOf throws NumberFormatException for empty or non-numeric text; it does not
        // fall back the way readGoodsNum does.
        cartItem.setCount(Integer.valueOf( mNum.getText().toString()));

        cartItem.setGoodsId(Integer.valueOf("118"));

        cartItem.setPrice(goodsSpecPrice);
        cartItem.buyType = bodyEntity.buy_type;
        Iterator<Integer> it = NormsAdapter.specID.keySet().iterator();
        String val = "";
    

        ArrayList<Integer> specIds = new ArrayList<Integer>();

        while (it.hasNext()) {
            specIds.add(0, NormsAdapter.specID.get(it.next()));
        }

        // Sorting then reversing gives descending order, so the earlier insertion order does not
        // matter. Example: ids 5, 12 and 3 become "12,5,3," and then "12,5,3" after the trailing
        // comma is cut.
        Collections.sort(specIds);
        Collections.reverse(specIds);
        for (int i = 0; i < specIds.size(); i++) {
            val += String.valueOf(specIds.get(i)) + ",";
        }

        if (!TextUtils.isEmpty(val)) {
            // When the product has no spec values, gsp is sent empty even if ids were collected.
            if (bodyEntity.goodsSpecssMapVal.size() == 0) {
                val = "";
                cartItem.setGsp(val);
            } else {
                val = val.substring(0, val.length() - 1);
                LogUtils.e("拼的规格是", val);
                cartItem.setGsp(val);
            }
        } else {
            cartItem.setGsp("");
        }
        cartBusiness.addGoodsToCart(cartItem, cartBusiness.new CallBack() {

            @Override
            public void addCartSuccess(String result) {
                LogUtils.e("提交购物车result", "提交购物车结果=" + result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result,
                        SimpleInfo.class);
                if (info != null) {
                    // Status "0" shows the message in a dialog with only the OK button; any other
                    // status shows it as a toast.
                    if (info.status.equals("0")) {
                        MyDialog dialog = new MyDialog(GoodsDetailActivity2.this,
                                info.msg);
                        dialog.show();
                        dialog.btnCancel.setVisibility(View.GONE);
                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        ToastUtils.show(GoodsDetailActivity2.this, info.msg);
                    }

                }
                super.addCartSuccess(result);
            }


        });

        // The popup is dismissed right after the request is handed off, without waiting for its
        // result.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 加入购物车
     */
    private void addCart() {
        // Without a login it passes an activity name string to LoginBusiness.goToLogin and stops;
        // otherwise it opens the quantity popup.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this,
                    "com.torlelio.yydj.activity.GoodsDetailActivity");
            return;
        } else {
            showPopupWindow();
        }

    }
    /**
     * 弹出加入购物车窗口
     */
    private void showPopupWindow() {
        // Inflates a new popup on every call and re-points the fields parent, ll_popup,
        // tv_shopping_price and mConfirm at it, so closePopupWindow and getPriceBySpec act on the
        // latest popup. Both the close button and the dimmed area close it.
        View view = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View id_view = view.findViewById(R.id.id_view);
        parent= (LinearLayout) view.findViewById(R.id.parent);
        parent.setVisibility(View.VISIBLE);
        ll_popup = (RelativeLayout) view.findViewById(R.id.ll_popup);
        tv_good_name = (TextView) view.findViewById(R.id.tv_spec_name);
        ll_delete = (RelativeLayout) view.findViewById(R.id.ll_goods_delete);
        tv_shopping_price = (TextView) view.findViewById(R.id.tv_shopping_price);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });

        id_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });

        mConfirm = (TextView) view.findViewById(R.id.tv_confirm_order);

        mConfirm.setOnClickListener(GoodsDetailActivity2.this);

        // showGoodsNum later replaces this text with goodsCurrentPrice.
        tv_shopping_price.setText("" + bodyEntity.goods_price);
        tv_good_name.setText(bodyEntity.goodsName);
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable together with focusable and outside-touchable lets the back
        // key and touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置好参数之后再show
        popupWindow.setContentView(view);

        // The slide-in animation starts on the content panel as the popup is shown at the bottom
        // of the window that holds the buy button.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        popupWindow.showAtLocation(btn_gooods_buy, Gravity.BOTTOM, 0, 0);
        //减号、加号、商品数量
        showGoodsNum(view);

    }
    /**
     * Binds the plus, minus and count views in the popup to goodsNum, capped by the stock in
     * kcCount.
     */
    private void showGoodsNum(View contentView) {
        kcCount = bodyEntity.goodsInventory;
        LogUtils.e("商品库存 size ===", "" + kcCount);
        mAdd = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_add);
        mNum = (EditText) contentView.findViewById(R.id.et_goodsdetail_num);

        mMinus = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_minus);

        tv_shopping_price.setText("" + bodyEntity.goodsCurrentPrice);

        // The minus button's drawable shows whether a decrease is possible, meaning the count is
        // above 1.
        if (goodsNum > 1) {
            mMinus.setBackgroundResource(R.drawable.left_reduce_select);
        } else {
            mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
        }
        // 显示当前购买数量
        mNum.setText(String.valueOf(goodsNum));
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only while below stock. Example: with kcCount 3 and goodsNum 3 a
                // toast appears instead, and with stock 0 every press shows the toast. Plus starts
                // from the goodsNum field, not from typed text.
                if (goodsNum < kcCount) {
                    mAdd.setClickable(true);
                    goodsNum++;
                    mNum.setText(String.valueOf(goodsNum));
                    if (goodsNum > 1) {
                        mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtils.show(GoodsDetailActivity2.this, "商品库存不足");
                }
            }
        });

        mMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minus first re-reads the field so typed input counts. Example: typed "5" gives 4
                // after one press, and at 1 the count stays unchanged.
                goodsNum = readGoodsNum();
                if (goodsNum > 1) {
                    goodsNum--;
                    mNum.setText(String.valueOf(goodsNum));
                }
                if (goodsNum <= 1) {
                    mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
                }
            }
        });
    }
    /**
     * Parses the trimmed quantity text; empty or non-numeric text falls back to the current
     * goodsNum. Values are not range-checked, so "0" is returned as 0.
     */
    private int readGoodsNum() {
        try {
            return Integer.parseInt(mNum.getText().toString().trim());
        } catch (NumberFormatException e) {
            return goodsNum;
        }
    }
    /**
     * Parses goodsInventoryDetail JSON into specInfos, inflates one row per name in goodsSet with
     * that name as its label, passes each row to showEverySpecification, and then looks up the
     * price for the current selection.
     */
    private void initGoodsParamsBySpec(View contentView) {
        // 获取商品规格信息
        String specInfo = bodyEntity.goodsInventoryDetail;
        specInfos = (List<SpecificationInfo>) JsonUtils.parseJsonToList(specInfo,
                new TypeToken<List<SpecificationInfo>>() {
                }.getType());
        // 展示商品规格信息 获取不同规格的种类
        List<String> goodsSet = bodyEntity.goodsSet;
        LogUtils.e("规格大小",goodsSet.size()+"");
        List<GoodsSpecssMapVal> goodsSpecssMapVal = bodyEntity.goodsSpecssMapVal;

        // 动态展示 每一种商品规格 以及与之对应的 名称
        for (int i = 0; i < goodsSet.size(); i++) {
            String specName = goodsSet.get(i);
            LogUtils.e("每种规格",specName);
            View specificationType = View.inflate(GoodsDetailActivity2.this,
                    R.layout.popup_addcart_spec, null);
            TextView tvSpecName = (TextView) specificationType
                    .findViewById(R.id.tv_goodsdetail_addcart_spec_name);
            tvSpecName.setText(specName);
            // 展示每一种规格的每一个具体值
            showEverySpecification(specificationType, goodsSpecssMapVal, specName,
                    i, specInfos);

        }
        getPriceBySpec();
    }
    /**
     * Joins the selected values in ascending spec-id order, because TreeMap iterates by key, or
     * shows a prompt when nothing is selected. Example: {3:"Red", 7:"L"} gives "RedL".
     */
    private void setSpecWord(TextView tvSpecWord) {
        String sb = "";
        if (selectedSpecVal.entrySet().size() == 0) {
            sb = "请选择规格";
        }
        for (Map.Entry<Integer, String> entry : selectedSpecVal.entrySet()) {
            sb += entry.getValue();
        }
        tvSpecWord.setText(sb);

    }
    /**
     * Builds a lookup key from the selected spec ids in descending order, each followed by "_".
     * Example: keys 3 and 7 give "7_3_". On a matching SpecificationInfo it stores the truncated
     * price, shows the formatted price and enables mConfirm only when the count is above 0.
     * mConfirm must already exist, so the popup must have been shown.
     */
    private void getPriceBySpec() {
        List<Integer> specId = new ArrayList<Integer>();
        // 找出所有的规格Key
        for (Integer key : selectedSpecVal.keySet()) {
            specId.add(key);
        }
        // 按照从小到大的顺序排序

        Collections.sort(specId);
        // 按照商品规格从大到小排序
        Collections.reverse(specId);
        String specInfoKey = "";
        for (Integer spec : specId) {
            specInfoKey += spec + "_";
        }

        for (SpecificationInfo specificationInfo : specInfos) {
            if (specificationInfo.getId().equals(specInfoKey)) {
                goodsSpecPrice = (int) specificationInfo.getPrice();
                tv_goods_price.setText(MoneyUtil.formatPriceByString(specificationInfo
                        .getPrice()));
                if (Integer.parseInt(specificationInfo.getCount()) > 0) {

                    String kc = "(库存" + specificationInfo.getCount() + "个" + ")";

                }
                int inventory = Integer.valueOf(specificationInfo.getCount());
                if (inventory <= 0) {
                    mConfirm.setEnabled(false);
                    mConfirm.setBackgroundColor(Color.GRAY);
                } else {
                    mConfirm.setEnabled(true);
                    mConfirm.setBackgroundColor(getResources().getColor(
                            R.color.main_color));
                }
            }
        }
    }
    /**
     * For one spec name, collects the first option of each matching GoodsSpecssMapVal. specDatas
     * maps id to value in id order, and specIds maps the running position to id. Example: matches
     * with ids 9 and 4 give specDatas {4, 9} and specIds {0:9, 1:4}.
     */
    @SuppressLint("UseSparseArrays")
    private void showEverySpecification(View specificationType,
                                        List<GoodsSpecssMapVal> goodsSpecssMapVal, String specName, int num,
                                        List<SpecificationInfo> specInfos) {

        TreeMap<Integer, String> specDatas = new TreeMap<Integer, String>();
        TreeMap<Integer, Integer> specIds = new TreeMap<Integer, Integer>();

        int specIndex = 0;
        for (GoodsSpecssMapVal goodsSpecssMapVal2 : goodsSpecssMapVal) {
            if (goodsSpecssMapVal2.getGuige().equals(specName)) {
                String specValue = goodsSpecssMapVal2.getOption().get(0)
                        .getGoodsSpecsValue();
                int specId = goodsSpecssMapVal2.getOption().get(0).getGoodsSpecsId();
                specDatas.put(specId, specValue);
                specIds.put(specIndex, specId);
                specIndex++;
            }
        }
        MyGridView gridView = (MyGridView) specificationType
                .findViewById(R.id.gridView);
        LogUtils.e("规格的大小==",""+specDatas.size());

    }
    /**
     * Pushes the container down by 360 dp and gives the background view that same height, so the
     * background fills exactly the area above the container. Example: at density 3 both values are
     * 1080 px.
     */
    private void initGoodsParamsByAll(View contentView, View addCartBg) {
        // 商品的数量 以及加入购物车按钮
        RelativeLayout mMainContainer = (RelativeLayout) contentView
                .findViewById(R.id.addcart_main_container);
        int marginTopDp = 360;
        int marginTop = DensityUtils.dp2px(this, marginTopDp);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = marginTop;

        mMainContainer.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, marginTop);
        addCartBg.setLayoutParams(params);
    }
    /**
     * Dismisses the popup and slides its content panel down by 236 dp over 500 ms. It needs
     * popupWindow to be set, so it is reached only from handlers that exist after showPopupWindow.
     */
    private void closePopupWindow() {
        popupWindow.dismiss();
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                ll_popup,
                "translationY",
                new float[] {
                         0,
                        DensityUtils.dp2px(this, 236f), });
        anim2.setDuration(500);
        anim2.start();
    }
    /**
     * Without a stored uid it opens LoginActivity. Otherwise it opens CustomerLoginActivity,
     * attaching the product extras only when the name, price and photo from getInfo are non-empty,
     * so an early tap opens the screen without them.
     */
    private void toKefu(GoodsInfo.BodyEntity bodyEntity) {
        long uid = SpUtils.getLong("uid", 0, GoodsDetailActivity2.this);
        if (uid == 0) {
            Intent intent = new Intent(GoodsDetailActivity2.this, LoginActivity.class);
            startActivity(intent);
        } else {
            LogUtils.e("uid == ", "" + uid);
            Intent intent = new Intent(this, CustomerLoginActivity.class);
            if (!TextUtils.isEmpty(String.valueOf(uid)) && !TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(goodsCurrentPrice) && !TextUtils.isEmpty(goodsPhoto)) {
                intent.putExtra("uid", uid);
                intent.putExtra("goodsName", goodsName);
                intent.putExtra("goodsCurrentPrice", goodsCurrentPrice);
                intent.putExtra("goodsPhoto", "http://api.shop.example/" + goodsPhoto);
                intent.putExtra("shareUrl", shareUrl);
                LogUtils.e("goodsPhoto == ", goodsPhoto);
                LogUtils.e("goodsName == ", goodsName);
                LogUtils.e("goodsCurrentPrice == ", goodsCurrentPrice);
                LogUtils.e("shareUrl == ", shareUrl);

            }
            startActivity(intent);
        }

    }
    /**
     * Returns silently if the goods data has not loaded and shows a toast when offline. The share
     * panel opens only when the product has a share link.
     */
    private void shareTo(GoodsInfo goodsInfo) {
        if (goodsInfo == null || goodsInfo.body.size() == 0) {
            return;
        }
        final GoodsInfo.BodyEntity bodyEntity = goodsInfo.body.get(0);
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            LogUtils.e("msg", "分享没网");
        } else {
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {
                    LogUtils.log("分享统计接口提交成功");
                    if (bodyEntity != null) {
                        String shareUrl = bodyEntity.shareUrl;
                    }
                }
            });
            String url="";
            if (bodyEntity != null) {
                url = bodyEntity.shareUrl;
                if (!TextUtils.isEmpty(url)) {
                    LogUtils.e("商品图片地址==", bodyEntity.goodsMainPhoto);
                    String sum = "";
                    // The summary falls back from zy to the goods name and then to ".", so it is
                    // never empty.
                    if (TextUtils.isEmpty(bodyEntity.zy)) {
                        if (TextUtils.isEmpty(bodyEntity.goodsName)) {
                            sum = ".";
                        } else {
                            sum = bodyEntity.goodsName;
                        }
                    } else {
                        sum = bodyEntity.zy;
                    }

                    // Without a main photo the bundled drawable is shared; otherwise the photo
                    // path is prefixed with the server base.
                    if (TextUtils.isEmpty(bodyEntity.goodsMainPhoto)) {
                        mShareBusiness.setContent(bodyEntity.goodsName, sum, url, R.drawable.yydj);
                    } else {
                        mShareBusiness.setContent(bodyEntity.goodsName, sum, url, "http://api.shop.example/" + bodyEntity.goodsMainPhoto);
                    }
                    mShareBusiness.openSharePanel();

                }
            }
        }
    }
    /**
     * Opens a full-screen dialog with a ViewPager over the thumbnail URLs and a banner over the
     * three pp text fields, both starting at position. Selecting a banner page moves the pager to
     * the same index.
     */
    private void showExtendDialog(int position) {
        final Dialog dialog = new Dialog(GoodsDetailActivity2.this, R.style.dialog);
        View view = View.inflate(GoodsDetailActivity2.this, R.layout.subject_extend, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.biaoshi_viewpager);
        ConvenientBanner id_cb = (ConvenientBanner) view.findViewById(R.id.id_cb);
        ImageView iv_guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // This local list hides the imageUrls field; the banner uses the local list, while the
        // shared PagerAdapter still reads the field.
        List<String> imageUrls = new ArrayList<String>();
        if (bodyEntity != null) {
            imageUrls.add(bodyEntity.pp1_text1);
            imageUrls.add(bodyEntity.pp2_text2);
            imageUrls.add(bodyEntity.pp3_text3);
        }
        dialog.setContentView(view);
        WindowManager wm1 = GoodsDetailActivity2.this.getWindowManager();
        Display display1 = wm1.getDefaultDisplay();
        Window dialogWindow1 = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow1.getAttributes();
        // Multiplying by 1.0 makes the dialog the full display width and height.
        p.width = (int) (display1.getWidth() * 1.0);
        p.height = (int) (display1.getHeight() * 1.0);
        dialogWindow1.setAttributes(p);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        id_cb.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BiaozhuViewHolderView();
            }
        }, imageUrls).setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The banner's current item is set after setPages, so position indexes pages that already
        // exist.
        id_cb.setcurrentitem(position);
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        id_cb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * A single adapter instance shared by every dialog; its page count and images come from the
     * imageUrls field, and each page is a new ImageView that is added to and removed from the
     * container.
     */
    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(GoodsDetailActivity2.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageUrls != null && imageUrls.size() > 0) {
                ImageLoader.load(iv, imageUrls.get(position));
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
    /**
     * 图片浏览
     * urls imageView 要展示的图片
     */
    protected void imageBrower(int position, ArrayList<String> urls2, Activity context) {
        // Opens the photo preview at position over urls2 with the delete button hidden.
        PhotoPreview.builder()
                .setPhotos(urls2)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(context);
    }
    /**
     * Releases the share listener and the description WebView before the base class tears down the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (mShareBusiness != null) {
            mShareBusiness.removeListener();
        }
        if (webView != null) {
            // Child views are removed before destroy, and the field is cleared so no later call
            // reaches the destroyed WebView.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    /**
     * Forwards results to the share library's SSO handler for this request code, so authorizations
     * started from the share panel can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

}
