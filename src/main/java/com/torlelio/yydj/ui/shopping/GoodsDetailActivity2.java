/*
 * Shows one product: the goodsId intent extra keys two HTTP requests, one for product detail and
 * one for paged reviews. The detail response fills the banner, name, price, HTML detail view and
 * picture row, and sets goodsInfo and goodsBody. The buy, share, customer-service and
 * picture-preview handlers read goodsInfo and goodsBody, so they rely on that response having
 * arrived. Reaching the bottom of the scroll view asks for the next review page, guarded by the
 * page and loadingMore fields. Buying needs a login, then opens a bottom popup with a quantity
 * stepper capped by inventory, and its confirm button posts an order and opens the confirmation
 * screen.
 */
package com.torlelio.yydj.ui.shopping;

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
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.CartBusiness;
import com.torlelio.yydj.info.commodity.Commodity;
import com.torlelio.yydj.info.GoodsCommentInfo;
import com.torlelio.yydj.info.GoodsInfo;
import com.torlelio.yydj.info.commodity.GoodsSpecssMapVal;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.commodity.SpecificationInfo;
import com.torlelio.yydj.info.commodity.Body;
import com.torlelio.yydj.ui.adapter.GoodsCommentAdapter;
import com.torlelio.yydj.ui.adapter.SpecValueMap;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.PriceUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.SubjectViewHolderView;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.view.BiaozhuViewHolderView;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.torlelio.yydj.holder.HolderCreator;

public class GoodsDetailActivity2 extends BaseActivity implements View.OnClickListener{
    private ImageView backImage;
    private TextView titleView;
    private ImageView shareImage;
    private ConvenientBanner banner;
    private TextView goodsNameView;
    private TextView goodsPriceView;
    private RelativeLayout webContainer;
    private WebView detailWebView;
    private ListViewForScrollView commentListView;
    private TextView serviceText;
    private Button buyButton;
    private MyScrollView scrollView;
    private ImageView nationImage1;
    private ImageView nationImage2;
    private ImageView nationImage3;
    private View placeholderView1;
    private View placeholderView2;
    private LinearLayout pictureLayout;
    private View placeholderView;
    private LinearLayout commentLayout;
    private GoodsInfo goodsInfo;
    private ShareHelper shareHelper;

    private GoodsCommentInfo commentInfo;
    private GoodsCommentAdapter commentAdapter;
    /**
     * Review rows across all loaded pages; the adapter is built over this list once, and later
     * pages are appended to the same list.
     */
    private List<GoodsCommentInfo.BodyEntity.ObjsEntity> comments = new ArrayList<>();
    /**
     * Total review pages reported by the first review response; stays 0 until that response is
     * parsed, which blocks paging.
     */
    private int commentPageCount;
    private boolean hasPictures = false;
    private int commentRows;
    /**
     * One-based review page number sent as currentPage; the scroll listener increments it before
     * each further request.
     */
    private int page = 1;
    /**
     * True when another review page may be requested; cleared when a request starts and set again
     * only in the success branch for pages after the first.
     */
    private boolean loadingMore = true;
    private View footerView;
    private ImageView footerEndImage;
    private ImageView footerLoadMoreImage;

    private LoadingDialog loadingDialog;
    /**
     * Exactly three picture URLs (pp1 to pp3) once bindGoodsInfo has seen all three non-empty;
     * previewAdapter reads its size and entries.
     */
    private ArrayList<String> pictureUrls;

    private GoodsInfo.BodyEntity goodsBody;
    private String goodsId;
    private ImageView addCartIcon;
    private RelativeLayout cartLayout;
    private LinearLayout bottomLayout;
    private View dividerView;
    private PopupWindow addCartPopup;
    private View bannerPlaceholder;
    private TextView specNameView;
    private RelativeLayout deleteButtonLayout;
    private Button addButton;
    private Button minusButton;
    private Body commodityBody;
    private String goodsName;
    private String goodsPriceText;
    private String goodsMainPhoto;
    private RelativeLayout popupLayout;
    private String goodsPriceString;

    private LinearLayout parentLayout;
    private LoadingDialog progressDialog;
    private String shareUrl;

    private TextView addCartPriceView;
    private TextView inventoryView;
    private ImageView addCartImage;
    private ImageView popupCloseView;
    private TextView mainPriceView;
    private TextView oldPriceView;


    /**
     * Selected specification values keyed by specification id; TreeMap iteration is in ascending
     * key order, which updateSpecText and updateSpecPrice depend on.
     */
    private TreeMap<Integer, String> selectedSpecs = new TreeMap<>();
    private List<SpecificationInfo> specList = new ArrayList<>();
    public EditText countEdit;
    /**
     * Quantity chosen in the popup; as a field it survives closing the popup, so reopening shows
     * the last value.
     */
    public int count = 1;
    public TextView popupPriceView;
    public TextView tipView;
    public TextView confirmOrderButton;
    /**
     * Unit price taken from the matching specification entry in updateSpecPrice.
     */
    public double price;
    /**
     * Copied from goodsBody.goodsInventory each time the popup opens; the stepper and the confirm
     * check compare count against it.
     */
    public int inventory;
    boolean pendingFlag = false;
    public TextView hintView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is shown before any request starts and is dismissed from the detail
        // request's callbacks.
        setContentView(R.layout.activity_goods_detail2);
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // Views must be bound before initData, because the request callbacks and bindGoodsInfo
        // write into these fields.
        initViews();
        initData();
        bindListeners();
    }


    private void bindListeners() {
        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        nationImage1.setOnClickListener(this);
        nationImage2.setOnClickListener(this);
        nationImage3.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // MyScrollView sets its loading flag when the view reaches the bottom; this listener shows
        // either the load-more or the end image in the list footer.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                //滚到底部
                if(scrollView.loading){
                    if(loadingMore){
                        // Requests a page only if there is more than one page and page is still
                        // within range; for example, with totalPage 3 and page 1, reaching the
                        // bottom sets page to 2 and loads it.
                        if(commentPageCount > 1 && page <= commentPageCount){
                            footerEndImage.setVisibility(View.INVISIBLE);
                            footerLoadMoreImage.setVisibility(View.VISIBLE);
                            // Cleared before the request so repeated scroll events cannot start a
                            // second load for the same page.
                            loadingMore = false;
                            page++;
                            loadComments();
                        }else{
                            footerEndImage.setVisibility(View.VISIBLE);
                            footerLoadMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        footerEndImage.setVisibility(View.VISIBLE);
                        footerLoadMoreImage.setVisibility(View.INVISIBLE);
                    }
                }else{
                    footerEndImage.setVisibility(View.VISIBLE);
                    footerLoadMoreImage.setVisibility(View.INVISIBLE);
                }


            }


        });
    }

    private void initData() {
        // Resets the scroll position so the page opens at the top.
        scrollView.smoothScrollTo(0, 0);
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
        }
        LogUtils.debug("传过来的商品ID", goodsId + "");
        // Detail and first review page are requested in parallel; each callback updates only its
        // own part of the screen.
        loadGoodsDetail();
        loadComments();
    }

    private void loadComments() {

        String httpUrl = "https://api.example/json/getEvaluates.htm";
        LogUtils.debug("商品评论 url==", httpUrl);

        Map<String, String> map = new HashMap<String, String>();
        // goodsId is appended to an empty string, so a missing extra is sent as the text null.
        map.put("goodsId", goodsId + "");
        map.put("currentPage", page + "");

        HttpUtils.request(this, httpUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Only the first page sets the paging totals and builds the adapter; later pages
                // append to comments and refresh the existing adapter.
                if(page == 1){
                    LogUtils.debug("商品评论 info==", result);
                    commentInfo = JsonUtils.parseJsonToBean(result, GoodsCommentInfo.class);
                    if (commentInfo == null) {
                        LogUtils.debug("Json解析失败", "商品详情");
                    } else {
                        applyCommentPaging(commentInfo);
                        // The review section stays hidden unless the first body entry has at least
                        // one review.
                        if (commentInfo.getBody().get(0) != null && commentInfo.getBody().get(0).getObjs() != null && commentInfo.getBody().get(0).getObjs().size() > 0) {
                            commentLayout.setVisibility(View.VISIBLE);
                            comments.addAll(commentInfo.getBody().get(0).getObjs());
                            commentAdapter = new GoodsCommentAdapter(GoodsDetailActivity2.this, comments);
                            commentListView.setAdapter(commentAdapter);
                        }
                    }
                }else {
                    LogUtils.debug("商品详情result", result);
                    GoodsCommentInfo commentsInfo = JsonUtils.parseJsonToBean(result, GoodsCommentInfo.class);
                    if (commentsInfo == null) {
                        LogUtils.debug("更多Json解析失败", "商品详情");
                    } else {
                        // Unlike the first page, an empty list is appended here too; no visibility
                        // change happens on later pages.
                        if(commentsInfo.getBody().get(0) != null && commentsInfo.getBody().get(0).getObjs() != null ){
                            comments.addAll(commentsInfo.getBody().get(0).getObjs());
                            if(commentAdapter != null){
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Re-enables paging only after a later page succeeds, whether or not it
                    // parsed; after an error it stays false, so further bottom reaches show the
                    // end image.
                    loadingMore = true;
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtils.show(GoodsDetailActivity2.this,msg);
            }
        });
    }

    /**
     * Stores the row count and total page count from the first body entry; called only for the
     * first page.
     */
    private void applyCommentPaging(GoodsCommentInfo commentInfo) {
        commentRows = commentInfo.getBody().get(0).getRows();
        commentPageCount = commentInfo.getBody().get(0).getTotalPage();
    }

    private void loadGoodsDetail() {

        String httpUrl = "https://api.example/json/goods.htm";
        LogUtils.debug("新的商品详情 url====",httpUrl);

        Map<String, String> map = new HashMap<String, String>();
        map.put("goodsId", goodsId + "");

        HttpUtils.request(this, httpUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                LogUtils.debug("新的商品详情 ==",result);

                // The same response text is parsed twice: once as GoodsInfo for display and once
                // as Commodity for the name, price, photo and share URL fields.
                goodsInfo = JsonUtils.parseJsonToBean(result, GoodsInfo.class);
                if (goodsInfo == null) {
                    LogUtils.debug("JSON解析错误");
                } else if (goodsInfo.body.size() > 0) {
                    goodsBody = goodsInfo.body.get(0);
                    // goodsBody is assigned before binding, so handlers that read it work once
                    // this point is reached.
                    bindGoodsInfo(goodsInfo);

                    Commodity commodity = JsonUtils.parseJsonToBean(result, Commodity.class);
                    if (commodity == null) {
                        return;
                    }
                    commodityBody = commodity.getBody().get(0);
                    goodsName = commodity.getBody().get(0).getGoodsName();
                    goodsPriceText = commodity.getBody().get(0).getGoodsCurrentPrice() + "";
                    goodsMainPhoto = commodity.getBody().get(0).getGoodsMainPhoto();
                    shareUrl = commodity.getBody().get(0).shareUrl;
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(GoodsDetailActivity2.this,msg);
            }
        });
    }

    private void bindGoodsInfo(GoodsInfo goodsInfo) {
        if (goodsInfo.body.size() > 0) {

            final GoodsInfo.BodyEntity body = goodsInfo.body.get(0);

            // Kept as text because submitOrder sends it as the price parameter.
            goodsPriceString = body.goodsCurrentPrice + "";

            goodsNameView.setText(body.goodsName);
            goodsPriceView.setText(body.goodsCurrentPrice + "");

            // The WebView is created only when there is detail HTML, and is built with the
            // application context so it does not hold the activity; onDestroy destroys it.
            if (body.goods_detail != null) {
                detailWebView = new WebView(getApplicationContext());
                webContainer.setVisibility(View.VISIBLE);
                // A null base URL renders the HTML string as-is, as UTF-8 text/html.
                detailWebView.loadDataWithBaseURL(null, "" + body.goods_detail, "text/html", "UTF-8", null);
                webContainer.addView(detailWebView);
            }

            LogUtils.debug("pp1 url===", body.pp1);
            getResources().getDisplayMetrics();
            // The picture row is shown only when all three URLs are non-empty; if any is missing,
            // pictureUrls stays null and hasPictures stays false.
            if (!TextUtils.isEmpty(body.pp1) && !TextUtils.isEmpty(body.pp2) && !TextUtils.isEmpty(body.pp3)) {
                ImageLoader.load(nationImage1, body.pp1);
                ImageLoader.load(nationImage2, body.pp2);
                ImageLoader.load(nationImage3, body.pp3);

                pictureUrls = new ArrayList<String>();
                pictureUrls.add(body.pp1);
                pictureUrls.add(body.pp2);
                pictureUrls.add(body.pp3);
                pictureLayout.setVisibility(View.VISIBLE);
                hasPictures = true;
            }
            if (body.photosMap != null) {
                // Each banner page holder is built from the whole body, and photosMap supplies the
                // page data.
                banner.setPages(new HolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new SubjectViewHolderView(body);
                    }
                }, body.photosMap)
                        .setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            }
            // The scroll view is revealed only after a detail body has been bound.
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        bannerPlaceholder = findView(R.id.view_qj);
        shareHelper = new ShareHelper();
        shareHelper.init(this);
        backImage = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("商品小课堂");
        shareImage = (ImageView) findViewById(R.id.im_share);
        shareImage.setVisibility(View.VISIBLE);
        banner = (ConvenientBanner) findViewById(R.id.goods_cb);
        // Banner and its placeholder get a square size with 16dp side margins: for a 1080px-wide
        // screen at density 3, 16dp is 48px, so width and height are 1080 - 96 = 984px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 16) * 2;
        layoutParams.height = layoutParams.width;
        layoutParams.leftMargin = DensityUtils.dp2px(this, 16);
        layoutParams.rightMargin = DensityUtils.dp2px(this, 16);
        layoutParams.topMargin = DensityUtils.dp2px(this, 10);
        layoutParams.setLayoutDirection(RelativeLayout.CENTER_HORIZONTAL);
        banner.setLayoutParams(layoutParams);
        // The same params object is shared, so the placeholder always matches the banner's size
        // and margins.
        bannerPlaceholder.setLayoutParams(layoutParams);
        goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        goodsPriceView = (TextView) findViewById(R.id.tv_goods_price);
        webContainer = (RelativeLayout) findViewById(R.id.ll_add_webview);
        commentListView = (ListViewForScrollView) findViewById(R.id.list_comments);
        serviceText = (TextView) findViewById(R.id.tv_kefu);
        buyButton = (Button) findViewById(R.id.btn_gooods_buy);
        scrollView = (MyScrollView) findViewById(R.id.goods_sv);
        nationImage1 = (ImageView) findViewById(R.id.iv_nation1);
        nationImage2 = (ImageView) findViewById(R.id.iv_nation2);
        nationImage3 = (ImageView) findViewById(R.id.iv_nation3);
        placeholderView1 = findViewById(R.id.id_view1);
        placeholderView2 = findViewById(R.id.id_view2);
        pictureLayout = (LinearLayout) findViewById(R.id.ll_image);
        placeholderView = findViewById(R.id.view);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);

        //列表底部的加载提示
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerEndImage = (ImageView) footerView.findViewById(R.id.home2_end);
        footerLoadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Glide plays the animated loading drawable into the load-more image, with the source
        // cached on disk.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(footerLoadMoreImage);

        footerEndImage.setVisibility(View.INVISIBLE);
        footerLoadMoreImage.setVisibility(View.INVISIBLE);

        // Added after all footer views are set up so the review list always ends with the paging
        // indicator.
        commentListView.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            // The three picture taps open the preview at index 0, 1 or 2, matching the order of
            // pictureUrls.
            case R.id.iv_nation1:
                showImagePreview(0);
                break;
            case R.id.iv_nation2:
                showImagePreview(1);
                break;
            case R.id.iv_nation3:
                showImagePreview(2);
                break;
            case R.id.tv_kefu:
                openCustomerService(goodsBody);
                break;
            case R.id.btn_gooods_buy:
                onBuyClick();
                break;
            case R.id.im_share:
                shareGoods(goodsInfo);
                break;
            // The confirm button lives in the popup, and showAddCartPopup registers this activity
            // as its listener, so it arrives here.
            case R.id.tv_confirm_order:
                // Re-reads the quantity from the edit text so a typed value is checked; a
                // non-numeric entry counts as 1.
                count = readCount();
                // For example, with inventory 2 and a typed 5, the toast is shown and no order is
                // sent.
                if (count > inventory) {
                    ToastUtils.show(this, "商品库存不足");
                    break;
                }
                loadingDialog.show();
                submitOrder();
                break;
        }
    }

    /**
     * Posts a one-step purchase for the current goods with the chosen count; a status of 1 opens
     * the confirmation screen and 0 shows the server message.
     */
    private void submitOrder() {

        // The stored user id defaults to 0 when absent; onBuyClick has already required a login
        // before this path can run.
        long uid = SpUtils.getLong("uid", 0, this);

        String httpUrl = "https://api.example/json/oneKeyForSale.htm";
        LogUtils.debug("确认订单url ===",httpUrl);

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid + "");
        map.put("goodsId", goodsId + "");
        map.put("count", count + "");
        // Sends the detail's current price text, not the specification price held in the price
        // field.
        map.put("price", goodsPriceString + "");
        map.put("buyType", goodsBody.buy_type + "");
        // The specification parameter is sent empty on this path.
        map.put("gsp", "");

        HttpUtils.request(this, httpUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("确认订单 ===",result);
                // A parsed response with a status other than 1 or 0 opens nothing and shows
                // nothing.
                OrderConfirmationInfo orderConfirmationInfo = JsonUtils.parseJsonToBean(result, OrderConfirmationInfo.class);
                if(orderConfirmationInfo == null){
                    LogUtils.debug("JSON解析错误");
                }else {
                    String status = orderConfirmationInfo.status;
                    // status is compared by calling equals on it, so a parsed response must carry
                    // a status value.
                    if(status.equals("1")){
                        Intent intent = new Intent(GoodsDetailActivity2.this,OrderConfirmActivity2.class);
                        intent.putExtra("orderConfirmationInfo",orderConfirmationInfo);
                        startActivity(intent);
                    }else if (status.equals("0")){
                        ToastUtils.show(GoodsDetailActivity2.this,orderConfirmationInfo.msg + "");
                    }
                }
                // Dialog and popup are closed after any parsed or unparsed success, and on an error.
                loadingDialog.dismiss();
                dismissAddCartPopup();
            }

            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
                dismissAddCartPopup();
                ToastUtils.show(GoodsDetailActivity2.this, msg);
            }
        });
    }

    /**
     * Builds a cart item from the popup's quantity and the selected specifications, then submits
     * it through the CartBusiness singleton.
     */
    private void addToCart() {
        CartBusiness cart = CartBusiness.getInstance();
        CartBusiness.CartItem item = cart.new CartItem();
        item.setUid(String.valueOf(LoginBusiness.getUid()));
        // Integer.valueOf throws NumberFormatException on non-numeric text; this path does not go
        // through readCount.
        item.setCount(Integer.valueOf(countEdit.getText().toString()));
        item.setGoodsId(Integer.valueOf("118"));
        item.setPrice(price);
        item.buyType = goodsBody.buy_type;

            String spec = null;
            // Reads selections from the shared SpecValueMap.selectedMap, not from this activity's
            // selectedSpecs.
            Iterator<Integer> iter = SpecValueMap.selectedMap.keySet()
                    .iterator(); // 取出SpecValueMap中的每个值
            ArrayList values = new ArrayList<>();
            while (iter.hasNext()) {
                Integer key = iter.next();
                values.add(0, SpecValueMap.selectedMap.get(key));
            }
            // Values are inserted at the front, then sorted in natural order and reversed, so they
            // end up in descending order regardless of insertion order.
            Collections.sort(values); // 先排序
            Collections.reverse(values); // 最后逆序
            // Each value is followed by a comma; for values 2 and 5 the result is the text 5,2,
            // with a trailing comma.
            for (int i = 0; i < values.size(); i++) {
                if (spec != null) {
                    spec += values.get(i) + ",";
                } else {
                    spec = "";
                    spec += values.get(i) + ",";
                }
            }
            // With no selections, or when the goods have no specification values, an empty
            // specification is sent.
            if (TextUtils.isEmpty(spec) || goodsBody.goodsSpecssMapVal.size() == 0) {
                item.setGsp("");
            } else {
                // Strips the trailing comma, turning 5,2, into 5,2.
                spec = spec.substring(0, spec.length() - 1);
                LogUtils.debug("拼的规格是", spec);
                item.setGsp(spec);
            }

            cart.addGoodsToCart(item, cart.new CallBack() {
                @Override
                public void addCartSuccess(String result) {
                    LogUtils.debug("提交购物车result", "提交购物车结果=" + result);
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        // A status of 0 is shown in a dialog with only a confirm button; any other
                        // status is shown as a toast.
                        if (simpleInfo.status.equals("0")) {
                            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(GoodsDetailActivity2.this, simpleInfo.msg);
                            confirmDialog.show();
                            confirmDialog.cancelButton.setVisibility(View.GONE);
                            confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtils.show(GoodsDetailActivity2.this, simpleInfo.msg);
                        }
                    }
                    // The base callback runs after this handling, even when the result could not
                    // be parsed.
                    super.addCartSuccess(result);
                }
            });

        // The popup is closed right after the request is handed off, without waiting for its
        // result.
        if(addCartPopup != null){
            addCartPopup.dismiss();
        }
    }

    private void onBuyClick() {
        if (!LoginBusiness.isLogin()) {
            // Not logged in: the login flow gets the class-name string and the popup is not
            // opened.
            LoginBusiness.goToLogin(this, "com.torlelio.yydj.activity.GoodsDetailActivity");
            return;
        }
        showAddCartPopup();
    }

    private void bindAddCartView(View root) {
        addCartPriceView = (TextView) root.findViewById(R.id.tv_goodsdetail_addcart_price);
        addCartPriceView.setText(goodsBody.goods_price + "");
        inventoryView = (TextView) root.findViewById(R.id.tv_goodsdetail_addcart_inventory);
        // Zero and negative stock both display as zero pieces.
        if (goodsBody.goodsInventory <= 0) {
            inventoryView.setText("(库存0件)");
        } else {
            inventoryView.setText("(库存" + goodsBody.goodsInventory + "件)");
        }
        addCartImage = (ImageView) root.findViewById(R.id.iv_goodsdetail_addcart_image);
        String goodsImage = goodsBody.goodsMainPhoto;
        ImageLoader.load(addCartImage, goodsImage);
        specNameView.setText(goodsBody.goodsName);
        popupCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddCartPopup();
            }
        });
    }


    /**
     * Inflates a new popup each time, rebinding every popup view field, so the fields always point
     * at the visible popup's views.
     */
    private void showAddCartPopup() {

        View popView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View transView = popView.findViewById(R.id.id_view);
        parentLayout = (LinearLayout) popView.findViewById(R.id.parent);
        parentLayout.setVisibility(View.VISIBLE);
        popupLayout = (RelativeLayout) popView.findViewById(R.id.ll_popup);
        specNameView = (TextView) popView.findViewById(R.id.tv_spec_name);
        deleteButtonLayout = (RelativeLayout) popView.findViewById(R.id.ll_goods_delete);
        popupPriceView = (TextView) popView.findViewById(R.id.tv_shopping_price);
        deleteButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddCartPopup();
            }
        });
        // The transparent area above the panel closes the popup, as does the delete button.
        transView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddCartPopup();
            }
        });

        confirmOrderButton = (TextView) popView.findViewById(R.id.tv_confirm_order);
        confirmOrderButton.setOnClickListener(this);

        popupPriceView.setText(goodsBody.goods_price + "");
        specNameView.setText(goodsBody.goodsName);
        addCartPopup = new PopupWindow(this);
        addCartPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        addCartPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with focusable and outside-touchable, so touches
        // outside the window close it and the edit text can take input.
        addCartPopup.setBackgroundDrawable(new BitmapDrawable());
        addCartPopup.setFocusable(true);
        addCartPopup.setOutsideTouchable(true);
        addCartPopup.setContentView(popView);

        // The slide-in runs on the inner panel while the window is shown anchored at the bottom of
        // the buy button's window.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        popupLayout.startAnimation(animation);
        addCartPopup.showAtLocation(buyButton, Gravity.BOTTOM, 0, 0);
        // Bound after showing because the stepper needs goodsBody and the popupPriceView found
        // above.
        bindCountControls(popView);
    }

    /**
     * Wires the quantity stepper: add stays within inventory, minus stays at 1 or more, and the
     * minus button's background shows whether it can still decrease.
     */
    private void bindCountControls(View view) {
        inventory = goodsBody.goodsInventory;
        LogUtils.debug("商品库存 size ===", "" + inventory);
        addButton = (Button) view.findViewById(R.id.btn_goodsdetail_addcart_add);
        countEdit = (EditText) view.findViewById(R.id.et_goodsdetail_num);
        minusButton = (Button) view.findViewById(R.id.btn_goodsdetail_addcart_minus);
        // Overrides the goods_price text set in showAddCartPopup with the current price.
        popupPriceView.setText(goodsBody.goodsCurrentPrice + "");
        // Restores the previous count from the field, picking the minus background to match it.
        if (count > 1) {
            minusButton.setBackgroundResource(R.drawable.left_reduce_select);
        } else {
            minusButton.setBackgroundResource(R.drawable.left_reduce_notselect);
        }
        countEdit.setText(String.valueOf(count));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add works from the count field, not the edit text; for example, with inventory 3
                // and count 3 it only shows the low-stock toast, and with inventory 0 it never
                // increments.
                if (count < inventory) {
                    addButton.setClickable(true);
                    count++;
                    countEdit.setText(String.valueOf(count));
                    if (count > 1) {
                        minusButton
                                .setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtils.show(GoodsDetailActivity2.this, "商品库存不足");
                }
            }
        });

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus first re-reads the edit text, so a typed value is the starting point; a
                // count of 1 or less is left as it is.
                count = readCount();
                if (count > 1) {
                    count--;
                    countEdit.setText(String.valueOf(count));
                }
                if (count <= 1) {
                    minusButton
                            .setBackgroundResource(R.drawable.left_reduce_notselect);
                }
            }
        });
    }

    /**
     * Parses the trimmed quantity text; any non-numeric or empty input yields 1, while negative
     * numbers are returned unchanged.
     */
    private int readCount() {
        try {
            return Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void bindSpecs(View view) {
        // goodsInventoryDetail is a JSON array of specification entries, each with an id key,
        // price and stock count, used later to match selections.
        specList = (List<SpecificationInfo>) JsonUtils.parseJsonToList(goodsBody.goodsInventoryDetail,
                new TypeToken<List<SpecificationInfo>>() {
                }.getType());

        List<String> goodsSet = goodsBody.goodsSet;
        LogUtils.debug("规格大小", "" + goodsSet.size());
        List<GoodsSpecssMapVal> specValList = goodsBody.goodsSpecssMapVal;

        // Inflates one row per specification name in goodsSet and passes that name to bindSpecGrid
        // to collect its values.
        for (int i = 0; i < goodsSet.size(); i++) {
            final String guige = goodsSet.get(i);
            LogUtils.debug("每种规格", guige);
            View vewSpec = View.inflate(this,
                    R.layout.popup_addcart_spec, null);
            TextView textView = (TextView) vewSpec
                    .findViewById(R.id.tv_goodsdetail_addcart_spec_name);
            textView.setText(guige);

            bindSpecGrid(vewSpec, specValList, guige, i, specList);
        }
        // Recomputes price and confirm-button state from the current selections once all rows
        // exist.
        updateSpecPrice();
    }

    /**
     * Concatenates the selected values in ascending id order with no separator, or shows the
     * placeholder prompt when nothing is selected.
     */
    private void updateSpecText(TextView text) {

        String specInfo = "";
        Set<Map.Entry<Integer, String>> set = selectedSpecs.entrySet();
        if (set.size() == 0) {
            specInfo = "请选择规格";
        }
        Iterator it = set.iterator();

        while (it.hasNext()) {
            Map.Entry tempEntry = (Map.Entry) it.next();
            specInfo += (String) tempEntry.getValue();
        }
        text.setText(specInfo);
    }

    /**
     * Builds a key from the selected specification ids in descending order, each followed by an
     * underscore, and looks it up in specList.
     */
    private void updateSpecPrice() {
        List<Integer> keys = new ArrayList<>();
        for (Iterator<Integer> it = selectedSpecs.keySet().iterator(); it.hasNext(); ) {
            Integer key = it.next();
            keys.add(key);
        }
        Collections.sort(keys); // 先排序
        Collections.reverse(keys);// 最后逆序
        String priceKey = "";
        for (Iterator<Integer> it = keys.iterator(); it.hasNext(); ) {
            Integer key = it.next();
            // For selected ids 3 and 7 the key becomes 7_3_, which must equal an entry's id
            // exactly to match.
            priceKey += key + "_";
        }
        for (SpecificationInfo spec : specList) {
            if (spec.getId().equals(priceKey)) {
                // The stored price keeps only the integer part, while the price label shows the
                // full value through PriceUtil.
                price = (int) spec.getPrice();
                goodsPriceView.setText(PriceUtil.format(spec.getPrice()));
                if (Integer.parseInt(spec.getCount()) > 0) {
                    String inventoryString = "(库存" + spec.getCount() + "个)";
                }
                // Zero or negative stock for the matched combination disables the confirm button
                // and greys it; positive stock re-enables it with the main color.
                if (Integer.valueOf(spec.getCount()) <= 0) {
                    confirmOrderButton.setEnabled(false);
                    confirmOrderButton.setBackgroundColor(Color.GRAY);
                } else {
                    confirmOrderButton.setEnabled(true);
                    confirmOrderButton
                            .setBackgroundColor(getResources().getColor(R.color.main_color));
                }
            }
        }
    }


    @SuppressLint("UseSparseArrays")
    private void bindSpecGrid(View view, List<GoodsSpecssMapVal> specs,
                              String title, int index, final List<SpecificationInfo> specList) {
        // For specification entries whose name equals title, maps each first option's id to its
        // value, and maps a running position to that id.
        TreeMap<Integer, String> tempMap = new TreeMap<Integer, String>();
        TreeMap<Integer, Integer> tempIndex = new TreeMap<Integer, Integer>();
        int id = 0;
        for (GoodsSpecssMapVal spec : specs) {
            if (spec.getGuige().equals(title)) {
                String val = spec.getOption().get(0).getGoodsSpecsValue();
                int specId = spec.getOption().get(0).getGoodsSpecsId();
                tempMap.put(specId, val);
                tempIndex.put(id, specId);
                id++;
            }
        }
        MyGridView gridView = (MyGridView) view.findViewById(R.id.gridView);

        LogUtils.debug("规格的大小==", tempMap.size() + "");
    }

    /**
     * Pushes the main container down 360dp and gives the transparent view that same height, so the
     * tap-to-close area fills exactly the space above it; at density 2 that is 720px.
     */
    private void adjustLayoutMargins(View contentView, View transparentView) {
        RelativeLayout mainContainer = (RelativeLayout) contentView
                .findViewById(R.id.addcart_main_container);
        int height = DensityUtils.dp2px(this, 360);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = height;
        mainContainer.setLayoutParams(params);

        RelativeLayout.LayoutParams transparentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        transparentView.setLayoutParams(transparentParams);
    }

    /**
     * Requires addCartPopup to exist; every caller runs only from inside an open popup or after
     * showAddCartPopup.
     */
    private void dismissAddCartPopup() {
        addCartPopup.dismiss();
        // After the window is dismissed, the panel is slid down by 236dp over 500ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(popupLayout, "translationY", 0, DensityUtils.dp2px(this, 236));
        animator.setDuration(500);
        animator.start();
    }
    private void openCustomerService(GoodsInfo.BodyEntity goodsInfo) {
        // A stored uid other than 0 counts as logged in and opens the customer chat; otherwise the
        // login screen opens.
        if(SpUtils.getLong("uid",0,this) != 0){
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId","customer");
            intent.putExtra("userNickName","客服咨询");
            intent.putExtra("chatType",1);
            intent.putExtra("avatarOfOhter","");
            intent.putExtra("nickNameOfOhter","客服咨询");
            startActivity(intent);
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void shareGoods(GoodsInfo info) {
        // Takes the first detail body, so sharing relies on the detail response having been
        // parsed.
        final GoodsInfo.BodyEntity body = info.body.get(0);
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            LogUtils.debug("msg", "分享没网");
        } else {
            shareHelper.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareSuccess() {
                    LogUtils.log("分享统计接口提交成功");
                    if (body != null) {
                        String shareUlr = body.shareUrl;
                    }
                }
            });
            if (body != null) {
                String url = body.shareUrl;
                // Without a share URL nothing is shared and no message is shown.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                LogUtils.debug("商品图片地址==",body.goodsMainPhoto);
                String description = body.zy;
                // Description falls back from the summary to the goods name, and then to a single
                // dot when both are empty.
                if (TextUtils.isEmpty(description)) {
                    if (TextUtils.isEmpty(body.goodsName)) {
                        description = ".";
                    } else {
                        description = body.goodsName;
                    }
                }
                // Without a main photo the bundled app drawable is used as the share image.
                if(TextUtils.isEmpty(body.goodsMainPhoto)){
                    shareHelper.setShareContentWithRes(body.goodsName, description, url, R.drawable.yydj);
                }else {
                    shareHelper.setShareContent(body.goodsName, description, url, body.goodsMainPhoto);
                }

                shareHelper.share();
            }
        }
    }

    /**
     * Opens a full-screen dialog with the picture pager at the tapped index and a caption banner
     * below it; turning the caption banner moves the pager to the same page.
     */
    private void showImagePreview(int first) {
        final Dialog dialog = new Dialog(this, R.style.dialog);

        View view = View.inflate(this, R.layout.subject_extend, null);
        ViewPager vp = (ViewPager) view.findViewById(R.id.biaoshi_viewpager);
        ConvenientBanner content = (ConvenientBanner) view.findViewById(R.id.id_cb);
        ImageView guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);
        vp.setAdapter(previewAdapter);
        vp.setCurrentItem(first);
        List<String> list = new ArrayList<>();
        // The captions are the three text fields matching pp1 to pp3, so caption index i describes
        // picture i; with no goodsBody the banner gets an empty list.
        if(goodsBody != null){
            list.add(goodsBody.pp1_text1);
            list.add(goodsBody.pp2_text2);
            list.add(goodsBody.pp3_text3);
        }

        dialog.setContentView(view);

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Factor 1.0 makes the dialog exactly as wide and tall as the default display.
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        p.height = (int) (d.getHeight() * 1.0);    //高度设置为屏幕高度
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.show();

        dialog.setCanceledOnTouchOutside(true);

            content.setPages(new HolderCreator() {
                @Override
                public Object createHolder() {
                    return new BiaozhuViewHolderView();
                }
            }, list)
                    .setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Starts the caption banner on the same page as the pager.
            content.setcurrentitem(first);

        guanbi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only selection is synced, and only in one direction: swiping the pager does not move the
        // caption banner.
        content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    PagerAdapter previewAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Reads pictureUrls, which bindGoodsInfo fills with three entries when all picture
            // URLs are present.
            return pictureUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // 判断返回的object和当前在ViewPager里面的对象是否一样
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // 将创建的 item 添加到容器中去
            ImageView iv = new ImageView(GoodsDetailActivity2.this);
            // Each page is a new ImageView loaded from the URL at that position and removed again
            // in destroyItem.
            if (pictureUrls != null && pictureUrls.size() > 0) {
                ImageLoader.load(iv, pictureUrls.get(position));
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
     * 通过 photopicker 打开图片页面
     */
    protected void openPhotoPicker(int maxCount, ArrayList<String> imgs, Activity context) {
        me.iwf.photopicker.PhotoPreview.builder()
                .setPhotos(imgs)
                .setCurrentItem(maxCount)
                .setShowDeleteButton(false)
                .start(context);
    }


    @Override
    protected void onDestroy() {
        // Releases the share helper and tears down the detail WebView before the base class
        // finishes destroying the activity.
        if (shareHelper != null) {
            shareHelper.release();
        }
        if(detailWebView != null){
            // Child views are removed before destroy, and the field is cleared so nothing keeps
            // the destroyed view.
            detailWebView.removeAllViews();
            detailWebView.destroy();
            detailWebView=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            // Share results come back through activity results, so they are forwarded to the UMeng
            // share API whenever a share helper exists.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

}
