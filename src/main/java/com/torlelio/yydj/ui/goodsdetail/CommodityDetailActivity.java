/*
 * Shows one commodity's detail screen. On creation it loads the goods record by id from the shop's
 * JSON endpoint and keeps the first body entry as the state that most methods read. It then builds
 * a tab pager of fragments and reveals the bottom action bar. That bar leads to customer service,
 * sharing, the cart and an add-to-cart popup, which addCart builds fresh on every open with price,
 * inventory, specification rows and a quantity stepper before confirmSubmit sends the item to
 * CartBusiness. A successful add plays a flying-image animation and refreshes the cart badge,
 * which is also reloaded from the server in onStart and onActivityResult.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.NormsAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CartBusiness;
import com.torlelio.yydj.info.GoodsCartNumInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.commodity.Body;
import com.torlelio.yydj.info.commodity.Commodity;
import com.torlelio.yydj.info.commodity.GoodsSpecssMapVal;
import com.torlelio.yydj.info.commodity.SpecificationInfo;
import com.torlelio.yydj.listener.AddCartAnimatorListener;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.ui.home2.CustomerLoginActivity;
import com.torlelio.yydj.ui.shopping.ShoppingCartActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.FontUtil;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.indicator.ColorBar;
import com.torlelio.yydj.widgets.indicator.FixedIndicatorView;
import com.torlelio.yydj.widgets.indicator.IndicatorViewPager;
import com.torlelio.yydj.widgets.indicator.ScrollBar;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommodityDetailActivity extends FragmentActivity implements OnClickListener {
    /**
     * Shared image options for the popup's main picture: RGB_565 uses two bytes per pixel instead
     * of four, EXACTLY_STRETCHED scales to the target view's size, and decoded bitmaps are kept in
     * the memory cache.
     */
    public static DisplayImageOptions IM_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true)
            .build();
    private FixedIndicatorView mTabBar; // 顶部 Tab栏
    private ViewPager mMainContent; // 底部 内容栏
    private IndicatorViewPager indicatorViewPager;
    private ImageView mReturn;
    private LoadingDialog loading;
    private long uid;
    public TextView mSpecPrice;
    public TextView mSpecInventory;
    public Button mConfirm;
    private TextView mPrice;
    private TextView mInventory;
    private ImageView mMainImage;
    private ImageView im_delect;
    private Button mAdd;
    public EditText mNum;
    private LinearLayout specContainer;
    /**
     * First element of the parsed commodity's body list; null until the detail request succeeds,
     * and read by addCart, the popup builders and addCartAnim.
     */
    private Body body;
    private PopupWindow popupWindow;
    private LinearLayout mKefu;
    NetworkUtil net;
    private String goodsId;
    private LinearLayout mGotoCart;
    private LinearLayout commodity_share;
    private ImageView mAddCartAnimImage;
    /**
     * Horizontal travel of the add-to-cart animation; zero means not yet computed, and addCartAnim
     * checks this on each call.
     */
    private float mAnimDistance = 0;
    private Button mGoCart;
    private Button mMinus;
    ImageView fenxiang;

    private TextView mNumName;
    /**
     * Set to "ok" after a successful add, "failure" after a refused one, and "clickOutside" when
     * the popup is closed by the background, the close icon or the back key.
     */
    protected String trigger = "failure"; // 作为用户操作结果的判定标准
    private TextView mRedDot; // 购物车中的数量
    /**
     * Filled by initGoodsParamsBySpec from the inventory-detail JSON; getPriceBySpec scans it for
     * the entry whose id equals the selected spec key.
     */
    private List<SpecificationInfo> specInfos = new ArrayList<SpecificationInfo>(); //具体的商品库存
    /**
     * Keys are specification ids and values the option text; the TreeMap keeps keys ascending,
     * which fixes the order in which setSpecWord joins the labels.
     */
    private TreeMap<Integer, String> selectedSpecVal = new TreeMap<Integer, String>(); // 已选中的规格项
    private TextView specWord;
    /**
     * Quantity last read from or written to the popup's number field; the stepper keeps it at 1 or
     * more.
     */
    public int goodsNum = 1;
    private TextView tv_good_name;
    //分享
    public ShareBusiness mShareBusiness;
    /**
     * Tells dispatchKeyEvent that the add-to-cart popup is open; set in showPopupWindow and
     * cleared in dispatchKeyEvent after it closes the popup.
     */
    private boolean isPopupWindow = false;
    LinearLayout commodity_bottom_bar;
    /**
     * Inventory ceiling for the quantity stepper, taken from the goods record each time addCart
     * opens the popup.
     */
    public int kcCount = 0;
    /**
     * Unit price sent with the cart item; starts as the goods' current price and is replaced by
     * the matched specification price in getPriceBySpec.
     */
    public double goodsSpecPrice;
    String goodsName;
    String goodsCurrentPrice;
    String goodsPhoto;
    String shareDescription;
    //防止重复点击"加入购物车",标记本次点击的状态
    boolean isAlreadyClick=false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loading == null) {
            loading = LoadingDialog.getLoading(CommodityDetailActivity.this);
        }
        // The dialog is shown before the layout is set and is dismissed by the detail request's
        // callback, on both success and parse failure.
        loading.show();
        setContentView(R.layout.activity_commodity_detail);
        initViewAndListener();
        // Must follow initViewAndListener, because the request's callback fills the pager and
        // shows commodity_bottom_bar.
        getDataFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener setup of the share helper created in initViewAndListener; the null
        // check covers a destroy that happens before that ran.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener();
        }
    }

    private void initViewAndListener() {
        // A uid of 0 is the default when none is stored, and startkefu treats 0 as not logged in;
        // onStart reads it again so a login made elsewhere is picked up.
        uid = SpUtils.getLong("uid", 0, this);
        net = NetworkUtil.getInstance();
        mReturn = (ImageView) findViewById(R.id.commodity_iv_return);
        mReturn.setOnClickListener(this);
        mTabBar = (FixedIndicatorView) findViewById(R.id.commodity_title_tabbar);
        // 设置滚动栏的颜色和长度
        ColorBar scrollBar = new ColorBar(this, getResources().getColor(R.color.main_color), 5, ScrollBar.Gravity.BOTTOM);
        scrollBar.setWidth(130);
        mTabBar.setScrollBar(scrollBar);
        mMainContent = (ViewPager) findViewById(R.id.commodity_main_content);
        // Tabs and pages are linked here, but the adapter is only set in populateData once the
        // goods data has arrived.
        indicatorViewPager = new IndicatorViewPager(mTabBar, mMainContent);
        //设置预加载的页面数
        indicatorViewPager.setPageOffscreenLimit(3);
        // 客服
        mKefu = (LinearLayout) findViewById(R.id.commodity_kefu);
        mKefu.setOnClickListener(this);
        // 购物车
        mGotoCart = (LinearLayout) findViewById(R.id.commodity_gotocart);
        mGotoCart.setOnClickListener(this);
        // 分享
        commodity_share = (LinearLayout) findViewById(R.id.commodity_share);
        commodity_share.setOnClickListener(this);
        // 为动画做准备
        mAddCartAnimImage = (ImageView) findViewById(R.id.goodsdetail_iv_anim); // 商品图标
        mGoCart = (Button) findViewById(R.id.btn_goodsdetail_cart);
        mGoCart.setOnClickListener(this);
        mRedDot = (TextView) findViewById(R.id.commodity_red_dot);

        ////底部bar
        commodity_bottom_bar = (LinearLayout) findViewById(R.id.commodity_bottom_bar);
        // Stays hidden until the detail request parses a commodity, so the bar appears only after
        // body and the goods fields have been set.
        commodity_bottom_bar.setVisibility(View.INVISIBLE);
        //share
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        // The callback only logs; a completed share does not change any screen state.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtils.log("分享统计接口提交成功");
            }
        });
    }


    /**
     * 从网络上获取数据
     */
    private void getDataFromNet() {
        // If the intent carries no goodsId (null or empty), the fixed id "11" is used so the
        // request always has an id; confirmSubmit later parses this value with Integer.valueOf, so
        // it must be a decimal integer.
        goodsId = getIntent().getStringExtra("goodsId");
        if (TextUtils.isEmpty(goodsId)) {
            goodsId = "11";
        }
        String url = "http://shop.example/json/goods.htm";
        String param = "?goodsId=" + goodsId;
        url += param;
        LogUtils.e("商品详情Url=%s", url);
        HttpHelperPost.post(url, new RequestParams(), this,
                new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("商品详情result", "result" + result);
                        Commodity commodity = JsonUtils.parseJsonToBean(result, Commodity.class);
                        // A null parse result means the response could not be read: the user sees
                        // a toast, loading is dismissed and the bottom bar stays hidden.
                        if (commodity == null) {
                            LogUtils.e("解析失败", "商品详情json");
                            ToastUtils.show(CommodityDetailActivity.this, "网络不给力");
                            loading.dismiss();
                        } else {
                            // Only the first body entry is used. Its name, price, photo path and
                            // summary are copied into string fields for share and startkefu, and
                            // the record is also stored in App.data1; appending "" turns the
                            // numeric price into text.
                            body = commodity.getBody().get(0);
                            goodsName = commodity.getBody().get(0).getGoodsName();
                            goodsCurrentPrice = commodity.getBody().get(0).getGoodsCurrentPrice() + "";
                            goodsPhoto = commodity.getBody().get(0).getGoodsMainPhoto();
                            shareDescription = commodity.getBody().get(0).getZy();
                            App.data1 = body;
                            populateData();
                            commodity_bottom_bar.setVisibility(View.VISIBLE);
                            loading.dismiss();
                        }
                    }
                }
        );
    }


    /**
     * 数据填充
     */
    private void populateData() {
        // cf_mc decides the tab count: a non-empty value becomes the middle tab's title, giving
        // three tabs, otherwise only two tabs exist; MyAdapter picks fragments from that length.
        String cfMc = body.getCf_mc();
        if (!TextUtils.isEmpty(cfMc)) {
            final String[] tabNames = {"详情", cfMc, "吐槽"};
            indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), tabNames));
        } else {
            final String[] tabNames = {"详情", "吐槽"};
            indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), tabNames));
        }
        aboutFont();
    }

    private void aboutFont() {
        // 应用字体
        FontUtil.apply(this, mTabBar);
        FontUtil.apply(this, mKefu);
        FontUtil.apply(this, mGotoCart);
        FontUtil.apply(this, commodity_share);
        FontUtil.apply(this, mGoCart);
    }

    @Override
    protected void onStart() {
        // Re-read on every start so the badge request below uses the current login; setCartnum
        // sends this uid in its query string.
        uid = SpUtils.getLong("uid", 0, this);
        // 设置购物车数量
        setCartnum();
        super.onStart();
    }

    private void initKefu() {

    }

    @Override
    public void onClick(View v) {
        // The last two cases belong to views inside the add-to-cart popup, whose listeners are set
        // each time addCart builds it.
        switch (v.getId()) {
            case R.id.commodity_iv_return:
                finish();
                // AnimUtil.back is called right after finish() so the exit transition applies to
                // this close.
                AnimUtil.back(this);
                break;
            case R.id.commodity_kefu:
                startkefu();
                break;
            case R.id.commodity_share:
                share();
                break;
            case R.id.commodity_gotocart:
                navToCart();
                break;
            case R.id.btn_goodsdetail_cart:// 将商品加入购物车
                addCart();
                break;
            case R.id.goodsdetail_addcard_background:
                closePopupWindow();
                break;
            case R.id.btn_goodsdetail_addcart_ok:
                confirmSubmit();
                break;
            default:
                break;
        }
    }

    // 分享
    private void share() {
        // 判断网络
        if (!net.isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
        } else {
            // 分享的URL
            String shareImageUrl = "http://shop.example/h5_shopping/m_shoppingGoodInfo.html?goodsId=" + goodsId + "&status=0";
            // 输出LOG
            LogUtils.e("分享商品的URl", shareImageUrl);
            // share
            mShareBusiness.setContent(goodsName + "", shareDescription, shareImageUrl, "http://shop.example/" + goodsPhoto);
            mShareBusiness.openSharePanel();
        }
    }

    // 开启客服系统
    private void startkefu() {
        // uid 0 means no stored login, so the user is sent to LoginActivity instead. The goods
        // extras are attached only when name, price and photo are all non-empty; otherwise
        // CustomerLoginActivity starts with no extras, not even uid.
        if (uid != 0) {
            LogUtils.e("uid == ", "" + uid);
            Intent intent = new Intent(CommodityDetailActivity.this, CustomerLoginActivity.class);
            if (!TextUtils.isEmpty(String.valueOf(uid)) && !TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(goodsCurrentPrice)
                    && !TextUtils.isEmpty(goodsPhoto)) {
                intent.putExtra("uid", uid);
                intent.putExtra("goodsName", goodsName);
                intent.putExtra("goodsCurrentPrice", goodsCurrentPrice);
                intent.putExtra("goodsPhoto", "http://shop.example/" + goodsPhoto);
                LogUtils.e("goodsPhoto == ", goodsPhoto);
                LogUtils.e("goodsName == ", goodsName);
                LogUtils.e("goodsCurrentPrice == ", goodsCurrentPrice);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(CommodityDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    // 进入购物车
    private void navToCart() {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        // The comefrom extra labels the origin for ShoppingCartActivity; AnimUtil.forward runs
        // after startActivity for the enter transition.
        intent.putExtra("comefrom", "GoodsDetailActivity");
        startActivity(intent);
        AnimUtil.forward(this);
    }

    /**
     * Adapter for the indicator pager. Its tab titles come from populateData, and each page is a
     * new fragment given goodsId under "TempGoodsId".
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private LayoutInflater inflater;
        private String[] tabNames;

        public MyAdapter(FragmentManager fragmentManager, String[] tabNames) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
            this.tabNames = tabNames;
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the recycled tab view when one is passed in, and inflates
            // knowledge_tabbar_tab only when convertView is null.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) inflater.inflate(R.layout.knowledge_tabbar_tab, container, false);
            }
            textView.setText(tabNames[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment baseFragment = null;
            // With three tabs the middle page is GoodsDetailFragment; with two, position 1 is the
            // comment page, so the detail fragment only exists when cf_mc is non-empty. Any
            // position outside the handled cases returns null.
            if (tabNames.length == 3) {
                switch (position) {
                    case 0:
                        baseFragment = new GoodsOverviewFragment();
                        Bundle mGoodsOverviewBundle = new Bundle();
                        mGoodsOverviewBundle.putString("TempGoodsId", goodsId);
                        baseFragment.setArguments(mGoodsOverviewBundle);
                        break;
                    case 1:
                        baseFragment = new GoodsDetailFragment();
                        Bundle mGoodsDetailGoodsId = new Bundle();
                        mGoodsDetailGoodsId.putString("TempGoodsId", goodsId);
                        baseFragment.setArguments(mGoodsDetailGoodsId);
                        break;
                    case 2:
                        baseFragment = new GoodsCommentFragment();
                        Bundle mGoodsCommentGoodsId = new Bundle();
                        mGoodsCommentGoodsId.putString("TempGoodsId", goodsId);
                        baseFragment.setArguments(mGoodsCommentGoodsId);
                        break;
                    default:
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        baseFragment = new GoodsOverviewFragment();
                        Bundle mGoodsOverviewBundle = new Bundle();
                        mGoodsOverviewBundle.putString("TempGoodsId", goodsId);
                        baseFragment.setArguments(mGoodsOverviewBundle);
                        break;
                    case 1:
                        baseFragment = new GoodsCommentFragment();
                        Bundle mGoodsCommentGoodsId = new Bundle();
                        mGoodsCommentGoodsId.putString("TempGoodsId", goodsId);
                        baseFragment.setArguments(mGoodsCommentGoodsId);
                        break;
                }
            }
            return baseFragment;
        }
    }

    //
    private void addCart() {
        // LoginBusiness decides login state here, not the uid field; the class-name string is
        // passed to goToLogin as it stands.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "com.torlelio.yydj.activity.GoodsDetailActivity");//如果没登陆,就跳到登录页面
        } else {
            // Guards against a second tap opening another popup; the flag is reset only in the
            // dismiss listener set in showPopupWindow.
            if (isAlreadyClick) {
                return;
            }
            isAlreadyClick = true;
            // The popup's views are inflated anew on each open, so the public view fields below
            // always point at the current popup.
            View cotentView = View.inflate(this, R.layout.popup_addcart, null);// 整个布局
            View addCartBg = cotentView.findViewById(R.id.goodsdetail_addcard_background);// 引出的背景
            addCartBg.setOnClickListener(this);
            tv_good_name = (TextView) cotentView.findViewById(R.id.tv_good_name);
            im_delect = (ImageView) cotentView.findViewById(R.id.im_delect);
            // mSpecPrice and mSpecInventory use the same view ids as mPrice and mInventory in
            // showBaseInfo, so text written later replaces the base text in the same views.
            mSpecPrice = (TextView) cotentView.findViewById(R.id.tv_goodsdetail_addcart_price);
            mSpecInventory = (TextView) cotentView.findViewById(R.id.tv_goodsdetail_addcart_inventory);
            specWord = (TextView) cotentView.findViewById(R.id.tv_goodsdetail_addcart_specification);
            mNumName = (TextView) cotentView.findViewById(R.id.addcart_numName);
            mConfirm = (Button) cotentView.findViewById(R.id.btn_goodsdetail_addcart_ok); // 确定按钮
            mConfirm.setOnClickListener(this);

            popupWindow = new PopupWindow(cotentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Must run after tv_good_name and im_delect are found above, because showBaseInfo sets
            // both.
            showBaseInfo(cotentView);//展示了图片，名字，以及右边那一坨
            goodsSpecPrice = body.getGoodsCurrentPrice();//取到当前价格
            LogUtils.e("商品的属性", body.getGoodsInventoryType() + "哈哈");
            // kcCount is reset to the goods-level inventory on every open; the add button compares
            // the quantity against it.
            kcCount = body.getGoodsInventory();
            // An empty specification list means there are no options to pick, so the whole
            // inventory and current price are shown; otherwise spec rows are built from goodsSet.
            if (body.getGoodsSpecssMapVal().size() == 0) {//如果规格个数返回的是0,那就是把库存全显示出来
                initGoodsParamsByAll(cotentView, addCartBg);
            } else {
                initGoodsParamsBySpec(cotentView);
            }
            showGoodsNum(cotentView);//显示数量
            showPopupWindow();//从底部弹出的条目
        }
    }

    //商品没有规格时,显示全部库存
    private void initGoodsParamsByAll(View cotentView, View addCartBg) {
        // Pushes the panel down by 360 dp and gives the tappable background exactly that height,
        // so for goods without specs tapping above the panel reaches onClick and closes the popup.
        RelativeLayout mMainContainer = (RelativeLayout) cotentView.findViewById(R.id.addcart_main_container);
        int height=DensityUtils.dp2px(this, 360);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lp.topMargin = height;
        mMainContainer.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        addCartBg.setLayoutParams(lp1);

        mSpecPrice.setText(MoneyUtil.formatPriceByString(body.getGoodsCurrentPrice()));
        // Inventory text is shown only when 10 or fewer remain: 8 shows "(库存8件)", while 25 hides
        // the view. Hiding keeps the text from showBaseInfo, which the add button still parses.
        if (body.getGoodsInventory() > 10) {
            mSpecInventory.setVisibility(View.INVISIBLE);
        } else {
            mSpecInventory.setVisibility(View.VISIBLE);
            mSpecInventory.setText("(库存" + body.getGoodsInventory() + "件)");
        }
        // No specification label is needed when there are no options.
        specWord.setVisibility(View.INVISIBLE);
    }

    private void showPopupWindow() {
        // Dims the activity behind the popup; the dismiss listener below restores it with
        // AnimUtil.light.
        AnimUtil.dark(this);
        popupWindow.setAnimationStyle(R.style.popwindow_addcart);
        isPopupWindow = true;
        popupWindow.showAtLocation(mGoCart, Gravity.BOTTOM, 0, 0);
        /**
         * 设置popwindow消失时的监听
         */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup passes through here, which lets addCart open it
                // again.
                isAlreadyClick = false;
                AnimUtil.light(CommodityDetailActivity.this);
                // 用户按返回键,或者点外面的点击,或者点击确定
                if (trigger.equals("ok")) {
                }
            }
        });
    }

    /**
     * 加入购物车,确认
     */
    private void confirmSubmit() {
        CartBusiness cartBusiness = CartBusiness.getInstance();
        // CartItem is an inner class of the CartBusiness singleton, hence the qualified new.
        CartBusiness.CartItem cartItem = cartBusiness.new CartItem();
        cartItem.setUid("" + LoginBusiness.getUid());
        // readNum returns 1 for an empty field, so an emptied quantity still adds one unit.
        cartItem.setCount(readNum());
        cartItem.setGoodsId(Integer.valueOf(goodsId));
        cartItem.setPrice(goodsSpecPrice);
        cartItem.buyType = body.getBuy_type();
        //  取出全局变量的数据做判断
        String gsp = "";
        // Selected spec ids are read from the static map in NormsAdapter, not from
        // selectedSpecVal. Each value is inserted at the front, then sorted ascending and reversed
        // into descending order: values 3, 17 and 8 give "17,8,3," and, after the trailing comma
        // is cut, "17,8,3".
        Iterator iterator = NormsAdapter.specID.keySet().iterator();
        ArrayList<Integer> SpecIdList = new ArrayList<Integer>();
        while (iterator.hasNext()) {
            SpecIdList.add(0, NormsAdapter.specID.get(iterator.next()));
        }
        Collections.sort(SpecIdList);// 正序排序
        Collections.reverse(SpecIdList); // 逆序排序
        for (int i = 0; i < SpecIdList.size(); i++) {
            gsp += String.valueOf(SpecIdList.get(i)) + ",";
        }
        // The spec string is sent only when the goods has specifications; with no selection or no
        // specs the item carries an empty gsp.
        if (!TextUtils.isEmpty(gsp) && body.getGoodsSpecssMapVal().size() != 0) {
            gsp = gsp.substring(0, gsp.length() - 1);// 去掉最后一个逗号
            LogUtils.e("拼的规格是", gsp);
            cartItem.setGsp(gsp);
        } else {//该商品不存在规格种类
            gsp = "";
            cartItem.setGsp(gsp);
        }
        cartBusiness.addGoodsToCart(cartItem, cartBusiness.new CallBack() {
            @Override
            public void addCartSuccess(String result) {
                LogUtils.e("提交购物车result", "提交购物车结果=" + result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    // Status "0" means the server refused the item, and its message appears in a
                    // dialog with a single OK button. Any other status counts as success: it shows
                    // a toast, plays the animation and clears NormsAdapter.specID so the next add
                    // starts with nothing selected. A null parse result changes nothing here but
                    // still reaches the parent callback.
                    if (info.status.equals("0")) {
                        trigger = "failure";
                        final MyDialog dialog = new MyDialog(CommodityDetailActivity.this, info.msg);
                        dialog.show();
                        dialog.btnCancel.setVisibility(View.GONE);
                        dialog.btnOK.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        trigger = "ok";
                        ToastUtils.show(CommodityDetailActivity.this, info.msg);
                        addCartAnim();
                        NormsAdapter.specID.clear(); //清空已选规格
                    }
                }
                super.addCartSuccess(result);
            }
        });
        // The popup is dismissed right after the request is handed to addGoodsToCart; this also
        // resets isAlreadyClick through the dismiss listener.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    // 添加动画
    private void addCartAnim() {
        // 制作动画的小球
        String url = "http://shop.example/" + body.getGoodsMainPhoto();// 商品图标
        // The image view starts hidden while the product picture is loaded into it;
        // AddCartAnimatorListener receives this view and the badge view.
        mAddCartAnimImage.setVisibility(View.INVISIBLE);
        ImageUtil.show4(url, mAddCartAnimImage);

        /**
         * 第一个动画
         */
        if (mAnimDistance == 0) {
            // The distance is computed only while it is still zero, from the cart button's right
            // edge and the image's left edge, and is then logged. The value kept is -300, so later
            // calls skip this block.
            int targetleft = mGotoCart.getRight();
            int sourceleft = mAddCartAnimImage.getLeft();
            mAnimDistance = sourceleft - targetleft;
            LogUtils.e("targetleft", mGotoCart.getRight() + "");
            mAnimDistance = -300;
            LogUtils.e("targetleft", targetleft + "");
            LogUtils.e("sourceleft", sourceleft + "");
            LogUtils.e("mAnimDistance", mAnimDistance + "");
        }
        LogUtils.e("AndroidRuntime", "distance:" + mAnimDistance);
        // With a distance of -300 the image moves through -30, -150 and -300 px on X, while Y
        // rises to -100 and then falls to 70, tracing an arc to the left.
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofFloat("translationX", mAnimDistance / 10, mAnimDistance / 2,
                mAnimDistance);

        PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", 0, -70, -100, -50, 70);
        // 使用Keyframe辅助
        Keyframe keyframeStart = Keyframe.ofFloat(0f, 0f);
        // Rotation goes from 0 to -720 degrees (two turns) by 99.99% of the duration, then snaps
        // back to 0 at the very end so the view is upright when it finishes.
        Keyframe keyframeMid = Keyframe.ofFloat(0.9999f, -720f);
        Keyframe keyframeEnd = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe("rotation", keyframeStart, keyframeMid, keyframeEnd);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mAddCartAnimImage, pvhTranslateX,  pvhTranslateY, pvhRotation,pvhScaleX, pvhScaleY)
                        .setDuration(1000);

        // Starts after 500 ms and runs for 1000 ms, while the image shrinks to half size on both
        // axes.
        objectAnimator.setStartDelay(500);
        objectAnimator.start();

        AddCartAnimatorListener addCartAnimatorListener = new AddCartAnimatorListener(this, mRedDot, mAddCartAnimImage);
        objectAnimator.addListener(addCartAnimatorListener);
        // Reloads the badge count from the server right away, apart from the animation listener.
        setCartnum();

    }

    /**
     * 展示基本信息
     *
     * @param cotentView
     */
    private void showBaseInfo(View cotentView) {
        mPrice = (TextView) cotentView.findViewById(R.id.tv_goodsdetail_addcart_price);
        // The first price shown is body.goods_price; for goods without specs, initGoodsParamsByAll
        // then overwrites this same view with the formatted current price.
        mPrice.setText("" + body.goods_price);
        mInventory = (TextView) cotentView.findViewById(R.id.tv_goodsdetail_addcart_inventory);
        // Zero and negative inventory both display as 0, so the add button parses 0 and takes its
        // "库存不足" branch.
        if (body.getGoodsInventory() <= 0) {
            mInventory.setText("(库存" + 0 + "件)");
        } else {
            mInventory.setText("(库存" + body.getGoodsInventory() + "件)");
        }
        mMainImage = (ImageView) cotentView.findViewById(R.id.iv_goodsdetail_addcart_image);
        String url = "http://shop.example/" + body.getGoodsMainPhoto();
        // The photo path from the record is joined to the shop host and loaded with the shared
        // IM_IMAGE_OPTIONS.
        ImageLoader.getInstance().displayImage(url, mMainImage, IM_IMAGE_OPTIONS);
        tv_good_name.setText(body.getGoodsName());
        im_delect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
    }


    /**
     * 展示件数统计相关
     */
    private void showGoodsNum(View cotentView) {
        mAdd = (Button) cotentView.findViewById(R.id.btn_goodsdetail_addcart_add);
        mNum = (EditText) cotentView.findViewById(R.id.et_goodsdetail_num);
        mMinus = (Button) cotentView.findViewById(R.id.btn_goodsdetail_addcart_minus);

        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is read back from the inventory text by dropping its three leading
                // characters "(库存" and the two trailing ones ("件)" or "个)"): "(库存12件)" gives 12.
                // Text in any other layout makes parseInt throw.
                String kcs = mInventory.getText().toString();
                int kc = Integer.parseInt(kcs.substring(3, kcs.length() - 2));
                LogUtils.e("kc==", kc + "");
                LogUtils.e("kcCount==", kcCount + "");
                if (kc > 0) {
                    goodsNum = readNum();
                    // The upper limit is kcCount, not the parsed kc: with kcCount 5 and 5 in the
                    // field a tap only shows the toast, while 4 becomes 5.
                    if (goodsNum >= kcCount) {
                        ToastUtils.show(CommodityDetailActivity.this, "购买的商品数量不能超过库存");
                    } else {
                        goodsNum++;
                        mNum.setText(String.valueOf(goodsNum));

                    }
                } else {
                    ToastUtils.show(CommodityDetailActivity.this, "库存不足");
                }
            }
        });
        mMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1; a decrease to kcCount or below also re-enables
                // the confirm button that getPriceBySpec may have disabled.
                goodsNum = readNum();
                if (goodsNum > 1) {
                    goodsNum--;
                    if (goodsNum <= kcCount) {
                        mConfirm.setBackgroundColor(getResources().getColor(R.color.main_color));
                        mConfirm.setEnabled(true);
                        mConfirm.setClickable(true);
                    }
                }
                mNum.setText(String.valueOf(goodsNum));
            }
        });
        FontUtil.apply(this, mNumName);
    }

    /**
     * Empty text counts as 1; any non-digit text makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int readNum() {
        String text = mNum.getText().toString();
        return TextUtils.isEmpty(text) ? 1 : Integer.valueOf(text);
    }


    /**
     * 根据规格参数填充数据
     *
     * @param cotentView
     */
    private void initGoodsParamsBySpec(View cotentView) {
        // Json解析
        String goodsInventoryDetail = body.getGoodsInventoryDetail();
        // The TypeToken keeps the generic List<SpecificationInfo> type for the JSON parser, which
        // plain List.class could not carry.
        Type type = new TypeToken<List<SpecificationInfo>>() {
        }.getType();
        specInfos = (List<SpecificationInfo>) JsonUtils.parseJsonToList(goodsInventoryDetail, type);
        // 列出商品的规格名
        specContainer = (LinearLayout) cotentView.findViewById(R.id.ll_goodsdetail_addcart_spec_container);
        // 商品的规格种类的集合
        List<String> goodsSet = body.getGoodsSet();
        LogUtils.e("规格大小", goodsSet.size() + "");
        List<GoodsSpecssMapVal> goodsSpecssMapVal = body.getGoodsSpecssMapVal();
        // Inflates one row per specification name in goodsSet, in list order; the index i is
        // passed along as the row's position marker.
        for (int i = 0; i < goodsSet.size(); i++) {
            String spec = goodsSet.get(i);
            LogUtils.e("每种规格", spec);
            View specificationType = View.inflate(this, R.layout.popup_addcart_spec, null);
            TextView specName = (TextView) specificationType.findViewById(R.id.tv_goodsdetail_addcart_spec_name);
            specName.setText(spec); // 规格的种类名
            specWord.setText("请选择规格");
            showEverySpecification(specificationType, goodsSpecssMapVal, spec, i, specInfos);
            specContainer.addView(specificationType);
        }
        // With nothing selected yet, this shows "请选择规格" and runs a price lookup for the current
        // selection.
        setSpecWord(specWord);
    }

    /**
     * 展示每种规格的具体信息
     *
     * @param view
     */
    @SuppressLint("UseSparseArrays")
    private void showEverySpecification(View view, List<GoodsSpecssMapVal> goodsSpecssMapVal, String spec, int q, List<SpecificationInfo> specInfos) {
        // Collects the entries whose guige equals this row's spec name and takes only the first
        // option of each, keyed by its spec id, so a repeated id keeps the last value; specIds
        // maps the running index j to that id.
        final TreeMap<Integer, String> specDatas = new TreeMap<Integer, String>();
        TreeMap<Integer, Integer> specIds = new TreeMap<Integer, Integer>();
        // 根据商品的规格种类名找到对应的具体值
        // q 是用来当作位置标记的
        int j = 0;
        for (GoodsSpecssMapVal goodsSpecssMapVal1 : goodsSpecssMapVal) {
            if (goodsSpecssMapVal1.getGuige().equals(spec)) {
                String goodsSVal = goodsSpecssMapVal1.getOption().get(0).getGoodsSpecsValue();
                int goodsId = goodsSpecssMapVal1.getOption().get(0).getGoodsSpecsId();
                specDatas.put(goodsId, goodsSVal);
                specIds.put(j, goodsId);
                j++;
            }
        }
        MyGridView mGridView = (MyGridView) view.findViewById(R.id.gridView);
        LogUtils.e("规格的大小==", specDatas.size() + "");
    }

    /**
     * 根据规格属性值获取对应的价格和库存数量
     */
    private void getPriceBySpec() {
        // Builds the lookup key from the selected spec ids sorted in descending order, each
        // followed by "_": ids 5 and 12 give "12_5_".
        List<Integer> specIds = new ArrayList<Integer>();
        for (Integer specId : selectedSpecVal.keySet()) {
            specIds.add(specId);
        }
        // 将规格ID进行排序
        Collections.sort(specIds);
        Collections.reverse(specIds); //逆序排序
        String specIdKey = "";
        for (Integer specId : specIds) {
            specIdKey += specId + "_";
        }
        // Every matching entry is applied, so the last match wins, and its count must be numeric
        // text. A count of zero or less shows in red and disables and greys the confirm button; a
        // positive count re-enables it in the main color.
        for (SpecificationInfo specificationInfo : specInfos) {
            if (specificationInfo.getId().equals(specIdKey)) {
                goodsSpecPrice = specificationInfo.getPrice();
                mSpecPrice.setText(MoneyUtil.formatPriceByString(specificationInfo.getPrice()));
                if (Integer.parseInt(specificationInfo.getCount()) <= 0) {
                    mSpecInventory.setText("(库存0个)");
                } else {
                    String inventory = "(库存" + specificationInfo.getCount() + "个" + ")";
                    mSpecInventory.setText(inventory);
                }

                int inventory = Integer.valueOf(specificationInfo.getCount());
                if (inventory <= 0) {

                    mSpecInventory.setTextColor(Color.RED);
                    mConfirm.setEnabled(false);
                    mConfirm.setBackgroundColor(Color.GRAY);
                } else {
                    mSpecInventory.setTextColor(Color.BLACK);
                    mConfirm.setEnabled(true);
                    mConfirm.setBackgroundColor(getResources().getColor(R.color.main_color));

                }
            }
        }
    }


    private void setSpecWord(TextView specWord) {
        String s = "";
        // Joins the option texts in ascending id order with no separator, so {3:"红", 9:"XL"} gives
        // "红XL", and an empty map shows the prompt instead. A price lookup always follows.
        if (selectedSpecVal.entrySet().size() == 0) {
            s = "请选择规格";
        }
        for (Map.Entry<Integer, String> entry : selectedSpecVal.entrySet()) {
            s += entry.getValue();
        }
        specWord.setText(s);
        getPriceBySpec();
    }

    private String getSpecIdString() {
        // Joins the selected ids in ascending order with commas and removes the trailing comma:
        // ids 3 and 9 give "3,9".
        String s = "";
        if (selectedSpecVal.entrySet().size() == 0) {
            s = "";
        } else {
            for (Map.Entry<Integer, String> entry : selectedSpecVal.entrySet()) {
                s += String.valueOf(entry.getKey()) + ",";
            }
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }


    /**
     * 关闭popupWindow
     */
    private void closePopupWindow() {
        // Marks the close as user-initiated before dismissing, so the dismiss listener sees
        // "clickOutside"; that listener calls AnimUtil.light as well.
        trigger = "clickOutside";
        popupWindow.dismiss();
        AnimUtil.light(this);
    }

    /**
     * 监听返回按钮,弹窗显示时关闭弹窗
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = false;
        // Only the first down event of the back key, while the popup is flagged open, is
        // intercepted. It closes the popup and returns false without calling super, so this press
        // does not reach the activity's default key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && isPopupWindow) {
            closePopupWindow();
            isPopupWindow = false;
        } else {
            isConsumed = super.dispatchKeyEvent(event);
        }
        return isConsumed;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setCartnum() {
        String url = "http://shop.example/json/goodsCartNum.htm";
        String param = "?uid=" + uid;
        url += param;
        // The cart count is requested with the uid in the query string, including 0 when nobody is
        // logged in.
        HttpHelperPost.post(url,this, 
                new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("购物车数量", "result" + result);
                        GoodsCartNumInfo info = JsonUtils.parseJsonToBean(result,
                                GoodsCartNumInfo.class);
                        if (info != null) {
                            // The count is the first string in body and must be numeric. Zero or
                            // less hides the badge, 1 to 99 shows the number as sent, and anything
                            // above 99 shows "…": 120 shows "…".
                            String num = info.body.get(0);
                            int n = Integer.parseInt(num);
                            if (n <= 0) {
                                mRedDot.setVisibility(View.INVISIBLE);
                            } else {
                                if (n > 99) {
                                    mRedDot.setVisibility(View.VISIBLE);
                                    mRedDot.setText("…");
                                } else {
                                    mRedDot.setVisibility(View.VISIBLE);
                                    mRedDot.setText(num);
                                }
                            }
                        } else {
                            LogUtils.e("Json解析出错", "数量Json");
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO授权回调
        UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // 设置购物车数量
        setCartnum();
    }
}
