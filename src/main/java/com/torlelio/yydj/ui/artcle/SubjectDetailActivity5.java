/*
 * Shows a subject page for the mid passed in the intent, then lets the user share it, contact
 * customer service, browse its goods and place a one-key order. onCreate binds views, requests the
 * subject data and attaches listeners; a successful response fills the expert header and loads the
 * HTML body into a WebView. When that page starts loading, the loading dialog closes and, 300 ms
 * later, the goods strip is built from the same first body entry with its first item preselected.
 * The buy button opens a bottom popup with quantity controls, and confirming posts the order and
 * opens the confirmation screen. subjectInfo, selectedGoods, goodsNum and popupShowing carry state
 * between these steps.
 */
package com.torlelio.yydj.ui.artcle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.SubjectDetailInfo4;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.adapter.GoodsGridAdapter;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.ui.shopping.GoodsDetailActivity2;
import com.torlelio.yydj.ui.shopping.OrderConfirmActivity2;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.PriceUtil;
import com.torlelio.yydj.view.MyScrollView;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新专题
 */
public class SubjectDetailActivity5 extends BaseActivity {


    /**
     * Built in code with the application context, not inflated, and added to webViewContainer in
     * bindViews; it is destroyed in onDestroy.
     */
    private WebView webView;
    private LinearLayout backLayout;
    /**
     * Set true in startBuy before a popup opens and reset only by the popup's dismiss listener, so
     * a second buy tap cannot stack another popup.
     */
    boolean popupShowing;

    LinearLayout shareLayout;
    LinearLayout customerServiceLayout;

    //专家信息
    ImageView expertImage;
    TextView subjectName;
    TextView expertName;
    TextView expertLabel;
    TextView expertRemark;


    private GridView goodsGrid;
    private List<SubjectDetailInfo4.Goods> goodsList;
    /**
     * Null until the subject request succeeds; every reader uses only body.get(0).
     */
    SubjectDetailInfo4 subjectInfo;
    GoodsGridAdapter goodsAdapter;
    private ShareHelper shareHelper;
    /**
     * title, shareDesc, shareUrl and shareImage are copied from the first body entry in
     * bindSubjectData; while shareUrl is empty, the share button does nothing.
     */
    String title;
    String shareDesc;
    String shareUrl;
    String shareImage;

    /**
     * Read from preferences in bindViews and read again in submitOneKeyOrder; 0 means not logged
     * in.
     */
    private long userId;
    LoadingDialog loadingDialog;
    MyScrollView scrollView;
    /**
     * Read from the intent extra "mid" and sent as the only request parameter.
     */
    String mid;
    /**
     * Created with the activity on the main thread, so the delayed goods display runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Null until setupGoodsGrid picks the first goods; the detail and buy clicks check for null
     * and do nothing before then.
     */
    SubjectDetailInfo4.Goods selectedGoods;

    ImageView goodsImage;
    TextView goodsNameText;
    TextView goodsPriceText;
    LinearLayout goodsGoLayout;
    private Button buyButton;

    //商城方法
    private LinearLayout goodsContainer;
    private PopupWindow popupWindow;
    double totalPrice;
    //弹出层的商品规格
    TextView specNameText;
    //弹出层的商品价格
    TextView shoppingPriceText;
    RelativeLayout deleteLayout;
    TextView confirmOrderText;
    //商品数量
    EditText numEdit;
    //加号
    Button addButton;
    //减号
    Button minusButton;
    //商品库存
    long stock;
    /**
     * Order quantity, reset to 1 for each popup, changed by the plus and minus buttons and read
     * again from numEdit on submit.
     */
    long goodsNum = 1L;

    LinearLayout webViewContainer;
    //显示商品的Layout
    LinearLayout goodsLayout1, goodsLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail5);
        // The dialog stays up until the request finishes or the WebView starts loading, whichever
        // comes first.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // bindViews must run before loadSubjectData because it reads mid and creates the WebView
        // that bindSubjectData fills.
        bindViews();
        loadSubjectData();
        // Listeners are attached after the request starts; this works because the response arrives
        // through an asynchronous callback.
        bindListeners();

    }

    /**
     * 加载专题页面数据
     */
    private void loadSubjectData() {
        String path = "https://api.example/json/themInfo.htm";
        LogUtils.debug("新专题url", path);

        //请求网络
        Map<String, Object> parames = new HashMap<>();
        parames.put("mid", mid);
        // Both callbacks dismiss the loading dialog, so it closes on success, on a parse failure
        // and on a network error.
        HttpUtils.request(SubjectDetailActivity5.this, path, parames, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("新专题result", result);
                subjectInfo = JsonUtils.parseJsonToBean(result, SubjectDetailInfo4.class);
                //更新UI
                if (subjectInfo != null && subjectInfo.body != null && !subjectInfo.body.isEmpty()
                        && subjectInfo.body.get(0) != null) {
                    bindSubjectData();
                } else {
                    LogUtils.debug("Json解析出错", "专题Json");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtils.show(SubjectDetailActivity5.this, error);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 绑定专题页面数据
     */
    private void bindSubjectData() {
        // The remaining lines rely on the caller's check that subjectInfo and its first body entry
        // are non-null.
        if (expertImage != null && subjectInfo != null) {
            ImageLoader.load(expertImage, subjectInfo.body.get(0).user_img);
            subjectName.setText(subjectInfo.body.get(0).mName);
        }
        expertName.setText(subjectInfo.body.get(0).userName);
        String meteDatas = subjectInfo.body.get(0).meteDatas;
        if (!TextUtils.isEmpty(meteDatas)) {
            expertLabel.setVisibility(View.VISIBLE);
            // Only the first comma-separated value is shown, so "a,b,c" displays "a".
            String metas = meteDatas.split(",")[0];
            expertLabel.setText(metas);
        } else {
            expertLabel.setVisibility(View.GONE);
        }
        expertRemark.setText(subjectInfo.body.get(0).remark);
        if (webView != null) {
            // The HTML string is loaded with a null base URL; the page start this triggers is what
            // shows the goods strip.
            webView.loadDataWithBaseURL(null, subjectInfo.body.get(0).context, "text/html", "UTF-8", null);
        }
        title = subjectInfo.body.get(0).title;
        shareDesc = subjectInfo.body.get(0).zy;
        shareUrl = subjectInfo.body.get(0).shareUrl;
        shareImage = subjectInfo.body.get(0).shareImg;
    }
    private void bindViews() {

        //加入购物车
        goodsPriceText = (TextView) findViewById(R.id.sub_tv_goods_price);
        goodsGoLayout = (LinearLayout) findViewById(R.id.sub_tv_goods_go);
        goodsNameText = (TextView) findViewById(R.id.sub_tv_goods_name);


        goodsLayout1 = (LinearLayout) findView(R.id.ll_gooods1);
        goodsLayout2 = (LinearLayout) findView(R.id.ll_gooods2);
        subjectName = (TextView) findView(R.id.tv_subject_name);
        customerServiceLayout = (LinearLayout) findView(R.id.ll_kefu);
        scrollView = (MyScrollView) findView(R.id.my_scroll_view);
        expertRemark = (TextView) findView(R.id.tv_expert_zj);


        expertImage = (ImageView) findView(R.id.im_expert_p);

        shareLayout = (LinearLayout) findView(R.id.ll_share3);
        webViewContainer = (LinearLayout) findView(R.id.ll_webview);
        // The WebView is created here and added to its container so that onDestroy can remove and
        // destroy it.
        webView = new WebView(
                getApplicationContext());
        webViewContainer.addView(webView);
        backLayout = (LinearLayout) findView(R.id.ll_back);

        expertName = (TextView) findView(R.id.tv_expert_name);
        buyButton = (Button) findView(R.id.sub_btn_goods_go);
        expertLabel = (TextView) findView(R.id.tv_expert_lable);
        goodsImage = (ImageView) findView(R.id.sub_im_goods);

        //商城
        goodsContainer = (LinearLayout) findView(R.id.ll_gooods);

        shareHelper = new ShareHelper();
        shareHelper.init(this);
        // Defaults to 0 when no uid is stored, which the rest of the class treats as logged out.
        userId = SpUtils.getLong("uid", 0, this);
        mid = getIntent().getStringExtra("mid");
        LogUtils.debug("传过来的mid", mid);
        goodsGrid = (GridView) findViewById(R.id.grid);

    }

    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap before the data arrives is ignored, because shareUrl is still empty.
                if (!TextUtils.isEmpty(shareUrl)) {
                    share();
                }
            }
        });

        customerServiceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the cached userId, so login state is whatever was read in bindViews or in
                // the last submitOneKeyOrder.
                if (userId != 0) {// 用户已登录，跳转到客服聊天界面
                    Intent intent = new Intent(SubjectDetailActivity5.this, ChatActivity.class);
                    intent.putExtra("userId", "customer");
                    intent.putExtra("userNickName", "客服");
                    intent.putExtra("chatType", 1);
                    intent.putExtra("nickname",
                            SpUtils.getString("trueName", "", App.getContext()));
                    intent.putExtra("avatarOfOhter", "");
                    intent.putExtra("nickNameOfOhter", "客服");
                    startActivity(intent);
                } else {// 用户未登录，跳转到登录界面
                    Intent intent = new Intent(SubjectDetailActivity5.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each link inside this WebView and returns true so the link does not leave
                // the page.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for the initial HTML and again for each link followed, so every page start
                // closes the dialog and rebuilds the goods strip.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                scrollView.setVisibility(View.VISIBLE);
                // After 300 ms, showGoodsList creates a new adapter and resets the selection to
                // the first goods.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGoodsList();
                    }
                }, 300);
            }
        });
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter highlights the tapped cell, and the bottom bar then shows the same
                // goods.
                goodsAdapter.setSelectedPosition(position);
                goodsAdapter.notifyDataSetChanged();
                selectedGoods = goodsList.get(position);
                //更新购物车信息
                refreshSelectedGoods();

            }
        });

        goodsGoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGoods == null) {
                    return;
                }
                LogUtils.debug("买买买ID", "" + selectedGoods.goodsId);
                Intent intent = new Intent(SubjectDetailActivity5.this, GoodsDetailActivity2.class);
                // The id is sent as a string extra.
                intent.putExtra("goodsId", "" + selectedGoods.goodsId);
                startActivity(intent);
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection, which may still be null; startBuy ignores a null
                // goods.
                SubjectDetailActivity5.this.startBuy(selectedGoods);
            }
        });

    }

    private void share() {

        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {

            ToastUtils.show(this, "网络不给力");
            LogUtils.debug("msg", "分享没网");
        } else {
            // The success callback is empty, so nothing on this screen changes after a share.
            shareHelper.setCallback(new ShareHelper.ShareCallback() {

                @Override
                public void onShareSuccess() {
                }
            });
            // Fallback chain for the description: zy if set, else the title, else ".". For
            // example, an empty zy with title "T" shares "T".
            if (TextUtils.isEmpty(shareDesc)) {
                if (TextUtils.isEmpty(title)) {
                    shareDesc = ".";
                } else {
                    shareDesc = title;
                }
            }
            // With no share image URL, the bundled drawable is shared in its place.
            if (TextUtils.isEmpty(shareImage)) {//分享默认图片
                shareHelper.setShareContentWithRes(title, shareDesc, shareUrl, R.drawable.yydj);
                LogUtils.debug("img1", "没图");
            } else {
                shareHelper.setShareContent(title, shareDesc, shareUrl, shareImage);
            }
            shareHelper.share();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            // Forwards results to the share SDK so it can finish share flows it started from this
            // activity.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示商品列表
     */
    private void showGoodsList() {
        // The goods strip appears only when the first body entry has at least one goods; otherwise
        // all three goods containers are hidden.
        if (subjectInfo != null && subjectInfo.body.get(0).goods != null && subjectInfo.body.get(0).goods.size() > 0) {

            goodsContainer.setVisibility(View.VISIBLE);
            goodsLayout1.setVisibility(View.VISIBLE);
            goodsLayout2.setVisibility(View.VISIBLE);
            //显示gridView
            goodsList = subjectInfo.body.get(0).goods;
            setupGoodsGrid(goodsList);
        } else {
            LogUtils.debug("msg", "专题没有商品");
            goodsContainer.setVisibility(View.GONE);
            goodsLayout1.setVisibility(View.GONE);
            goodsLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置动态GridView
     *
     * @param goodsList
     */
    private void setupGoodsGrid(List<SubjectDetailInfo4.Goods> goodsList) {
        goodsAdapter = new GoodsGridAdapter(this, goodsList);
        // The first goods is preselected so that the bottom bar and the buy button have a target
        // at once.
        selectedGoods = goodsList.get(0);
        refreshSelectedGoods();
        int size = goodsList.size();//Grid 总列数
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//手机屏幕的宽度
        int height = wm.getDefaultDisplay().getHeight();//手机屏幕的高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Each column takes a quarter of the screen width, so the grid grows past the screen width
        // when there are more than four goods. For example, width 1080 with 6 goods gives 270 × 6
        // = 1620 px, and each item gets 270 px minus 5 dp.
        int gridviewWidth = width / 4 * size;
        int itemWidth = width / 4 - DensityUtils.dp2px(this, 5);//item宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        goodsGrid.setLayoutParams(params);
        goodsGrid.setColumnWidth(itemWidth);
        goodsGrid.setHorizontalSpacing(5);
        goodsGrid.setStretchMode(GridView.NO_STRETCH);
        // The column count equals the goods count, which keeps all goods in a single row.
        goodsGrid.setNumColumns(goodsList.size());
        LogUtils.debug("goods size===", "" + goodsList.size());
        goodsGrid.setAdapter(goodsAdapter);
    }

    /**
     * Expects every child to be a RelativeLayout with at least two children; INVISIBLE hides the
     * second child but keeps its space.
     */
    private void hidePriceLabels(LinearLayout goodsLayout1) {
        int childCount = goodsLayout1.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout relativeLayout =
                    (RelativeLayout) goodsLayout1.getChildAt(i);
            //查找并隐藏商品价格
            relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    private void startBuy(SubjectDetailInfo4.Goods goods) {
        if (!LoginBusiness.isLogin()) {
            // Not logged in: hands off to the login flow with a target class name instead of
            // opening the popup.
            LoginBusiness.goToLogin(this, "com.torlelio.yydj.activity.GoodsDetailActivity2");
        } else {

            // Opens the popup only when none is showing and a goods is selected.
            if (!popupShowing && goods != null) {
                popupShowing = true;

                showAddCartPopup(goods);
            }

        }
    }

    /**
     * 设置购物车布局
     */
    private void showAddCartPopup(final SubjectDetailInfo4.Goods goods) {

        // A new popup is built for each purchase, and the popup view fields are rebound to its
        // views.
        popupWindow = new PopupWindow(this);
        //加载布局
        View popView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View popupMainView = popView.findViewById(R.id.id_view);
        RelativeLayout popLayout = (RelativeLayout) popView.findViewById(R.id.ll_popup);
        specNameText = (TextView) popView.findViewById(R.id.tv_spec_name);
        deleteLayout = (RelativeLayout) popView.findViewById(R.id.ll_goods_delete);
        shoppingPriceText = (TextView) popView.findViewById(R.id.tv_shopping_price);

        deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        // Tapping either the close area or the main view area dismisses the popup.
        popupMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        confirmOrderText = (TextView) popView.findViewById(R.id.tv_confirm_order);
        // Debounced for 1000 ms so that repeated taps do not submit duplicate orders.
        confirmOrderText.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                LogUtils.debug("price", "" + goods.goodsCurrentPrice);
                LogUtils.debug("goodsName", "" + goods.goodsName);
                LogUtils.debug("goodsId", "" + goods.goodsId);
                LogUtils.debug("totlePrice", "" + totalPrice);
                // Reads the uid again from preferences rather than from the cached field.
                if (SpUtils.getLong("uid", 0, SubjectDetailActivity5.this) == 0L) {
                    ToastUtils.show(SubjectDetailActivity5.this, "未登录");
                } else {
                    submitOneKeyOrder(goods);
                }
            }
        });

        shoppingPriceText.setText(goods.goodsCurrentPrice + "");
        specNameText.setText(goods.goodsName);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置外面是否可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popView);
        popLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // Anchored to the bottom of the window that holds the buy button.
        popupWindow.showAtLocation(buyButton, Gravity.BOTTOM, 0, 0);

        // Quantity controls are wired after the popup is shown, and goodsNum is reset to 1 there.
        bindPopupControls(popView, goods);

        // Runs for every way the popup closes, so popupShowing always becomes false again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                popupShowing = false;
            }
        });
    }

    /**
     * 对布局进行关闭
     */
    private void dismissPopup() {

        // Also hides the soft keyboard, which may be open for numEdit.
        popupWindow.dismiss();
        com.torlelio.yydj.utils.ActivityUtils.hideSoftKeyboard(this);
    }

    /**
     * 提交一键购买订单
     */
    private void submitOneKeyOrder(SubjectDetailInfo4.Goods goods) {
        // The dialog is shown before the login check.
        loadingDialog.show();
        userId = SpUtils.getLong("uid", 0, this);
        if (userId == 0) {//没登录,跳转到登陆界面
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String oneKeyForSale = "https://api.example/json/oneKeyForSale.htm";
        LogUtils.debug("一键购买url", oneKeyForSale);

        Map<String, Object> params = new HashMap<>();
        params.put("uid", "" + userId);
        params.put("goodsId", "" + goods.goodsId);
        // goodsNum is re-read from the field, so typed digits are used. A non-numeric entry keeps
        // the value last set by the plus or minus buttons.
        try {
            goodsNum = Integer.valueOf(numEdit.getText().toString());
        } catch (NumberFormatException e) {
            // 保留上次的数量
        }
        // All values are sent as strings; gsp is always empty here.
        params.put("count", "" + goodsNum);
        params.put("price", "" + goods.goodsCurrentPrice);
        params.put("gsp", "");

        params.put("buyType", goods.buyType);
        LogUtils.debug("uid", "" + userId);
        LogUtils.debug("goodsId", "" + goods.goodsId);
        LogUtils.debug("count", "" + goodsNum);
        LogUtils.debug("price", "" + goods.goodsCurrentPrice);
        LogUtils.debug("gsp", "");
        LogUtils.debug("buyType", goods.buyType);
        HttpUtils.request(this, oneKeyForSale, params, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("一键购买", result);
                // A null result means the response did not fit the order shape, so it is parsed
                // again as SimpleInfo only to show its msg.
                OrderConfirmationInfo data = JsonUtils.parseJsonToBean(result, OrderConfirmationInfo.class);

                if (data == null) {//提交一键购买订单返回异常
                    SimpleInfo errorData = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                    if (errorData != null) {
                        ToastUtils.show(SubjectDetailActivity5.this, errorData.msg);
                    }
                    loadingDialog.dismiss();
                } else {
                    // Only status "1" counts as success; any other status shows the server message
                    // and leaves the popup open.
                    if (data.status.equals("1")) {//成功,跳转到确认订单界面
                        SubjectDetailActivity5.this.dismissPopup();
                        Intent i = new Intent(SubjectDetailActivity5.this, OrderConfirmActivity2.class);
                        // The whole parsed response is handed to the confirmation screen.
                        i.putExtra("orderConfirmationInfo", data);
                        startActivity(i);
                    } else {
                        ToastUtils.show(SubjectDetailActivity5.this, data.msg);
                    }
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtils.show(SubjectDetailActivity5.this, error);
                loadingDialog.dismiss();
            }
        });

    }

    private void bindPopupControls(View popupView, final SubjectDetailInfo4.Goods goods) {

        this.stock = goods.kc;
        // Each popup starts at quantity 1, whatever the previous popup left.
        goodsNum = 1;

        LogUtils.debug("商品库存 size ===", "" + stock);
        LogUtils.debug("商品库存 goodsNum ===", "" + goodsNum);
        addButton = (Button) popupView.findViewById(R.id.btn_goodsdetail_addcart_add);
        numEdit = (EditText) popupView.findViewById(R.id.et_goodsdetail_num);
        minusButton = (Button) popupView.findViewById(R.id.btn_goodsdetail_addcart_minus);
        shoppingPriceText.setText(goods.goodsCurrentPrice + "");
        numEdit.setText(String.valueOf(goodsNum));
//加号
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments from goodsNum, not from the typed text, and stops at stock. With
                // stock 3 the taps go 1, 2, 3, and a further tap shows the stock toast; with stock
                // 0 the first tap shows the toast.
                if (goodsNum < stock) {
                    goodsNum++;
                    numEdit.setText(
                            String.valueOf(goodsNum));
                    // The minus button switches to its active look once the quantity is above 1.
                    if (goodsNum > 1) {
                        minusButton.setBackgroundResource(
                                R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtils.show(
                            SubjectDetailActivity5.this, "商品库存不足");
                }

            }
        });
//減號
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the typed value first, so typing "5" and pressing minus gives 4; text that
                // is not a number counts as 1.
                try {
                    goodsNum = Integer.valueOf(
                            numEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入框为空或不是数字时按 1 处理
                    goodsNum = 1;
                }
                // The quantity never goes below 1, and at 1 the minus button shows its inactive
                // look.
                if (goodsNum > 1) {
                    goodsNum--;
                }
                if (goodsNum <= 1) {
                    minusButton.setBackgroundResource(
                            R.drawable.left_reduce_notselect);
                }
                numEdit.setText(String.valueOf(goodsNum));
            }
        });

    }

    @Override
    protected void onDestroy() {
        LogUtils.debug("SubjectDetailActivity5", "onDestroy");
        // The share helper is released and cleared so that later checks see null.
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (webView != null) {
            // Child views are removed before destroy, and both happen before super.onDestroy.
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }//刷新商品的信息

    /**
     * Requires a non-null selectedGoods; it is called only right after one is assigned. The price
     * is formatted by PriceUtil and given a fixed prefix character.
     */
    public void refreshSelectedGoods() {
        ImageLoader.load(goodsImage, selectedGoods.goodsMainPhoto);
        goodsNameText.setText(selectedGoods.goodsName);
        goodsPriceText.setText("\uffe5" + PriceUtil.format(selectedGoods.goodsCurrentPrice));
    }


}
