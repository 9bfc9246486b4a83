/*
 * Shows a themed article screen: it reads a theme id, title and share image from the launching
 * intent, posts a request for the theme's details, and fills the author header, an HTML body in a
 * WebView and an optional grid of goods from the first entry of the response body. Tapping a grid
 * item sends that item's fields through myHandler into activity fields. The buy button's popup and
 * the one-key purchase request then read those fields. The popup lets the user pick a quantity
 * bounded by stock, and a purchase response with status "1" opens the order confirmation screen.
 * Sharing, customer service and the WebView client are wired in initClickListener, and onDestroy
 * releases views, the share listener and the WebView.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.SubjectDetailInfo4;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.shopping.OrderConfirmActivity2;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.MyScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

/**
 * 新专题详情界面
 */
public class SubjectDetailActivity4 extends BaseActivity {

    LinearLayout id_gallery;
    private WebView mWebview;
    LinearLayout ll_webview;

    private String artcleId;
    TextView tv_subject_name;
    private LinearLayout ll_back;
    LinearLayout ll_share3;
    TextView tv_expert_name, tv_expert_lable, tv_expert_zj;
    ImageView im_expert_p;
    LinearLayout sub_tv_goods_go;//商品布局
    ImageView mImg;
    TextView sub_tv_goods_name, sub_tv_goods_price;//商品布局
    private Button sub_btn_goods_go;
    /**
     * Shown as soon as the screen is created. It is dismissed when the WebView starts loading the
     * article, and shown again for the purchase request until that response is handled.
     */
    LoadingDialog loadingDialog;
    private LinearLayout ll_gooods;

    GridView gridView;
    /**
     * Parsed theme response; only the first element of body is ever read, by initData, initViews,
     * the grid click handler and the adapter.
     */
    SubjectDetailInfo4 subjectDetailInfo4;
    LinearLayout ll_kefu;
    MyScrollView my_scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail4);
        // The loading dialog must exist before initView and initClickListener, since the WebView
        // client and goToBuy both dismiss it.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // initView must run before initHttp because it reads mid from the intent, which the
        // request URL needs, and it creates mWebview, which initClickListener then configures.
        initView();
        initHttp();
        initClickListener();
    }

    private void initHttp() {
        // mid is concatenated as is, so an intent without a "mid" extra yields a URL ending in the
        // text "null".
        String url = "http://shop-server.example/json/themInfo.htm?mid=" + mid;
        LogUtils.e("新专题url", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("新专题result", result);
                subjectDetailInfo4 = JsonUtils.parseJsonToBean(result, SubjectDetailInfo4.class);
                // initData and initViews index body.get(0) without further checks, so this guard
                // requires a non-null, non-empty body with a non-null first element before calling
                // them.
                if (subjectDetailInfo4 != null && subjectDetailInfo4.body != null && !subjectDetailInfo4.body.isEmpty() && subjectDetailInfo4.body.get(0) != null) {
                    initData();
                } else {
                    //json解析出错
                    LogUtils.e("Json解析出错", "专题Json");
                }
            }
        });
    }

    private void initData() {
        // Only the avatar load is guarded; the following setText calls assume the header views
        // were found in initView.
        if (im_expert_p != null && subjectDetailInfo4 != null) {
            ImageUtil.show4(subjectDetailInfo4.body.get(0).user_img, im_expert_p);
        }
        tv_expert_name.setText(subjectDetailInfo4.body.get(0).userName);
        String meteDatas = subjectDetailInfo4.body.get(0).meteDatas;
        // Only the first comma-separated tag is shown; for "a,b,c" the label reads "a", and an
        // empty or null value hides the label instead.
        if (!TextUtils.isEmpty(meteDatas)) {
            tv_expert_lable.setVisibility(View.VISIBLE);
            String[] meteDatasList = meteDatas.split(",");
            String mete = meteDatasList[0];
            tv_expert_lable.setText(mete);
        } else {
            tv_expert_lable.setVisibility(View.GONE);
        }
        tv_expert_zj.setText(subjectDetailInfo4.body.get(0).remark);
        // The article body arrives as an HTML string rather than a URL, so it is loaded with no
        // base URL.
        mWebview.loadDataWithBaseURL(null, subjectDetailInfo4.body.get(0).context, "text/html", "UTF-8", null);
        // title, zy and shareUrl are kept for shareTo; until this runs shareUrl is null and the
        // share button does nothing.
        title = subjectDetailInfo4.body.get(0).title;
        zy = subjectDetailInfo4.body.get(0).zy;
        shareUrl = subjectDetailInfo4.body.get(0).shareUrl;

        // Builds the goods grid from the same first body entry.
        initViews();
    }

    private void initView() {
        gridView = $(R.id.gridView);
        sub_tv_goods_price = (TextView) findViewById(R.id.sub_tv_goods_price);
        sub_tv_goods_go = (LinearLayout) findViewById(R.id.sub_tv_goods_go);
        sub_tv_goods_name = (TextView) findViewById(R.id.sub_tv_goods_name);
        tv_subject_name = $(R.id.tv_subject_name);
        ll_kefu = $(R.id.ll_kefu);

        my_scroll_view = $(R.id.my_scroll_view);
        tv_expert_zj = $(R.id.tv_expert_zj);
        im_expert_p = $(R.id.im_expert_p);

        ll_share3 = $(R.id.ll_share3);
        ll_webview = $(R.id.ll_webview);
        // The WebView is created in code and added to the ll_webview container. onDestroy removes
        // its children and destroys it.
        mWebview = new WebView(getApplicationContext());
        ll_webview.addView(mWebview);

        ll_back = $(R.id.ll_back);

        tv_expert_name = $(R.id.tv_expert_name);
        sub_btn_goods_go = $(R.id.sub_btn_goods_go);

        tv_expert_lable = $(R.id.tv_expert_lable);
        id_gallery = $(R.id.id_gallery);
        mImg = $(R.id.sub_im_goods);
        ll_gooods = $(R.id.ll_gooods);

        /**
         * 分享前的配置
         */
        mShareBusiness = new ShareBusiness();
        // The share configuration is set up here, once per screen, before any share panel can
        // open.
        mShareBusiness.initShareConfig(this);

        // A uid of 0 means no stored login; the customer-service button and the purchase flow both
        // test for it.
        uid = SpUtils.getLong("uid", 0, this);
        // mid must be read here, before initHttp builds its URL from it.
        mid = getIntent().getStringExtra("mid");
        artcleId = getIntent().getStringExtra("artcleId");
        LogUtils.e("传过来的artcleId", artcleId);
        String this_title = getIntent().getStringExtra("title");
        tv_subject_name.setText(this_title);

        // img1 decides in shareTo whether the share uses this remote image or the bundled
        // drawable.
        img1 = getIntent().getStringExtra("img");
        LogUtils.e("分享图片", img1);

    }

    private void initClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        ll_share3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareTo();
                }
            }
        });

        ll_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 客服
                if (uid != 0) {
                    Intent intent = new Intent(SubjectDetailActivity4.this, CustomerLoginActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show(SubjectDetailActivity4.this, "未登录");
                }
            }
        });
        // JavaScript is enabled because the article HTML is rendered as delivered.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL in this same view keeps followed links
                // inside the WebView.
                view.loadUrl(url);// 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page content is hidden in my_scroll_view until the WebView begins loading,
                // so the dialog and the reveal happen together here.
                loadingDialog.dismiss();
                my_scroll_view.setVisibility(View.VISIBLE);

            }
        });

    }


    /**
     * 分享
     */
    private ShareBusiness mShareBusiness;
    private long uid;
    String mid;
    String zy;
    String title;
    String img1;//图片
    String shareUrl;// 分享的链接

    private void shareTo() {
        // Without a network only a toast is shown and the share panel never opens.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            LogUtils.e("msg", "分享没网");
        } else {
            // The completion callback is empty; nothing on this screen changes after a share.
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {

                @Override
                public void complete() {
                }
            });

            // An empty or null img1 falls back to the bundled drawable R.drawable.yydj as the
            // share image.
            if (TextUtils.isEmpty(img1)) {
                mShareBusiness.setContent(title, zy, shareUrl, R.drawable.yydj);
                LogUtils.e("img1", "没图");
            } else {
                mShareBusiness.setContent(title, zy, shareUrl, img1);
                LogUtils.e("img1", "有图" + img1);
            }

            mShareBusiness.openSharePanel();
        }
    }

    /**
     * 分享 SSO 授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share SSO logins return here; the result is forwarded to the handler registered for this
        // request code, and any code without one is ignored.
        if (mShareBusiness != null) {
            UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(
                    requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }


    private void initViews() {
        // The goods section and its listeners are set up only when the list is non-empty;
        // otherwise the section is hidden and the buy button gets no listener here.
        if (subjectDetailInfo4 != null && subjectDetailInfo4.body.get(0).goods != null && subjectDetailInfo4.body.get(0).goods.size() > 0) {
            //有商品
            ll_gooods.setVisibility(View.VISIBLE);
            GridViewAdapter adapter = new GridViewAdapter(subjectDetailInfo4.body.get(0).goods);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // position indexes the same list the adapter was built from, so it maps
                    // directly to the tapped goods.
                    SubjectDetailInfo4.Goods goods = subjectDetailInfo4.body.get(0).goods.get(position);
                    // The selection is handed to myHandler, which copies it into the fields the
                    // popup and goToBuy read.
                    Message msg = myHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("img", goods.goodsMainPhoto);
                    bundle.putString("name", goods.goodsName);

                    bundle.putString("goods_id", goods.goodsId);
                    bundle.putString("price", goods.goodsCurrentPrice);
                    bundle.putString("buyType", goods.buyType);
                    // Stock is sent as a long so the handler can bound the quantity buttons with
                    // it.
                    bundle.putLong("kcCount", goods.kc);

                    msg.setData(bundle);
                    msg.sendToTarget();

                }
            });

            // Pressing buy before any grid item is tapped leaves goodName, goodPrice and goodsId
            // null in the popup and the request.
            sub_btn_goods_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //提示弹窗选择属性
                    addCart();
                }
            });
        } else {
            //没商品
            LogUtils.e("msg", "专题没有商品");
            ll_gooods.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the second child (index 1) of each child of the given layout; every child must be a
     * RelativeLayout with at least two children, or the cast or getChildAt(1) fails.
     */
    private void changeView(LinearLayout id_gallery) {
        int num = id_gallery.getChildCount();
        for (int i = 0; i < num; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) id_gallery.getChildAt(i);
            relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 点击加入购物车
     */

    private void addCart() {
        //提示弹窗选择属性
        if (!LoginBusiness.isLogin()) {
            // Not logged in goes to the login flow with a target class name; logged in opens the
            // quantity popup.
            LoginBusiness.goToLogin(this, "com.torlelio.yydj.activity.GoodsDetailActivity2");
        } else {
            // isAlreadyClick blocks a second popup while one is showing; the popup's dismiss
            // listener clears it.
            if (!isAlreadyClick) {
                isAlreadyClick = true;
                showPopupWindow();
            }
        }
    }

    /**
     * 购物车SIZE弹出窗
     */
    private PopupWindow popupWindow;
    /**
     * These views are re-bound each time showPopupWindow inflates a fresh layout.
     */
    TextView tv_good_name, tv_shopping_price, mConfirm;
    RelativeLayout ll_delete;
    Button mAdd, mMinus;
    EditText mNum;
    /**
     * Filled by myHandler from the most recent grid selection; all are null until a grid item is
     * tapped.
     */
    String goodImg, goodName, goodPrice, goodsId, buyType;
    long kcCount;
    double totlePrice;

    private void showPopupWindow() {
        // A new PopupWindow and layout are built on every open, so no quantity state carries over
        // except through goodsNum, which showGoodsNum resets.
        popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View id_view = view.findViewById(R.id.id_view);
        RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.ll_popup);
        tv_good_name = (TextView) view.findViewById(R.id.tv_spec_name);
        ll_delete = (RelativeLayout) view.findViewById(R.id.ll_goods_delete);
        tv_shopping_price = (TextView) view.findViewById(R.id.tv_shopping_price);

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                closePopupWindow();
            }
        });
        // id_view is a tappable area in the popup layout that closes it like the delete button.
        id_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });

        mConfirm = (TextView) view.findViewById(R.id.tv_confirm_order);
        mConfirm.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtils.e("price", goodPrice);
                LogUtils.e("goodsName", goodName);
                LogUtils.e("goodsId", goodsId);
                LogUtils.e("totlePrice", totlePrice + "");

                // The uid is read again from storage here rather than taken from the field.
                long uid = SpUtils.getLong("uid", 0, SubjectDetailActivity4.this);
                if (uid == 0) {
                    ToastUtils.show(SubjectDetailActivity4.this, "未登录");
                } else {
                    //生成订单
                    goToBuy();
                }
            }

        });

        // Shows the raw price string from the selection; the main screen shows it with a currency
        // sign and MoneyUtil formatting instead.
        tv_shopping_price.setText(goodPrice);
        tv_good_name.setText(goodName);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // or the back key dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // Anchored to the buy button only to obtain a window; Gravity.BOTTOM with zero offsets
        // places it at the screen's bottom.
        popupWindow.showAtLocation(sub_btn_goods_go, Gravity.BOTTOM, 0, 0);
        // Must run after the content view is set, because it finds the quantity views inside that
        // layout.
        showGoodsNum(view);
        // Runs on every dismissal, whether by the delete button, an outside tap or
        // closePopupWindow, so the buy button can open a popup again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isAlreadyClick = false;
            }
        });
    }

    /**
     * Used by the cancel controls and by a successful purchase.
     */
    private void closePopupWindow() {
        popupWindow.dismiss();
        AnimUtil.light(this);
    }

    /**
     * 购买
     */
    long goodsNum = 1;// 购买数量,默认为1

    private void goToBuy() {
        // Reading the text picks up a quantity the user typed; text that does not parse keeps the
        // last button value.
        goodsNum = readGoodsNum();
        loadingDialog.show();
        uid = SpUtils.getLong("uid", 0, SubjectDetailActivity4.this);
        if (uid == 0) {
            ToastUtils.show(SubjectDetailActivity4.this, "未登录");
        } else {
            //一键购买
            String url = "http://shop-server.example/json/oneKeyForSale.htm";
            LogUtils.e("一键购买url", url);
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", "" + uid);
            params.addBodyParameter("goodsId", goodsId);
            // count, uid and goodsId come from the typed quantity, storage and the last grid
            // selection.
            params.addBodyParameter("count", "" + goodsNum);
            params.addBodyParameter("price", goodPrice);
            // gsp is always sent as an empty string, since this screen offers no spec choice.
            params.addBodyParameter("gsp", "");
            params.addBodyParameter("buyType", buyType);

            LogUtils.e("uid", "" + uid);
            LogUtils.e("goodsId", goodsId);
            LogUtils.e("count", String.valueOf(goodsNum));
            LogUtils.e("price", goodPrice);
            LogUtils.e("gsp", "");
            LogUtils.e("buyType", buyType);
            HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("一键购买", result);
                    OrderConfirmationInfo orderConfirmationInfo = JsonUtils.parseJsonToBean(result, OrderConfirmationInfo.class);
                    // When the body does not parse as an order, it is parsed again as a plain
                    // message so the server's msg can still be shown.
                    if (orderConfirmationInfo == null) {
                        SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                        if (simpleInfo != null) {
                            ToastUtils.show(SubjectDetailActivity4.this, simpleInfo.msg);
                        }
                        loadingDialog.dismiss();
                    } else {
                        // Only status "1" counts as success: the popup closes and the parsed order
                        // is passed whole to the confirmation screen as an intent extra.
                        if (orderConfirmationInfo.status.equals("1")) {
                            closePopupWindow();
                            Intent intent = new Intent(SubjectDetailActivity4.this, OrderConfirmActivity2.class);
                            intent.putExtra("orderConfirmationInfo", orderConfirmationInfo);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(SubjectDetailActivity4.this, orderConfirmationInfo.msg);
                        }
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * "3" returns 3; an empty or non-numeric entry such as "abc" throws NumberFormatException and
     * returns the current goodsNum instead.
     */
    private long readGoodsNum() {
        try {
            return Long.parseLong(mNum.getText().toString().trim());
        } catch (NumberFormatException e) {
            return goodsNum;
        }
    }

    private void showGoodsNum(View contentView) {
        // Each popup starts at a quantity of 1 whatever was chosen the last time.
        goodsNum = 1;

        LogUtils.e("商品库存 size ===", kcCount + "");
        LogUtils.e("商品库存 goodsNum ===", goodsNum + "");
        mAdd = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_add);
        mNum = (EditText) contentView.findViewById(R.id.et_goodsdetail_num);
        mMinus = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_minus);

        tv_shopping_price.setText(goodPrice);
        mNum.setText(String.valueOf(goodsNum));
        // 添加
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounded by stock: with kcCount 3, taps give 1→2→3 and a further tap only shows
                // the low-stock toast. With kcCount 0, from a selection lacking stock, every tap
                // shows the toast.
                if (goodsNum < kcCount) {
                    goodsNum++;
                    mNum.setText(String.valueOf(goodsNum));
                    if (goodsNum > 1) {
                        // Any quantity above 1 switches the minus button to its enabled look.
                        mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtils.show(SubjectDetailActivity4.this, "商品库存不足");
                }
            }
        });
        // 减少
        mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read first so a typed value is respected: typing "7" then pressing
                // minus gives 6.
                goodsNum = readGoodsNum();
                if (goodsNum > 1) {
                    goodsNum--;
                }
                // At 1 the quantity stays put and the minus button takes its disabled look; a
                // typed 0 or negative also stays unchanged and shows that look.
                if (goodsNum <= 1) {
                    mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
                }
                mNum.setText(String.valueOf(goodsNum));
            }
        });
    }

    /**
     * gridView 适配器
     */
    public class GridViewAdapter extends BaseAdapter {
        /**
         * -1 means no item is selected, so no overlay is shown.
         */
        private int clickTemp = -1;//标识选择的Item
        List<SubjectDetailInfo4.Goods> goodsList;

        public GridViewAdapter(List<SubjectDetailInfo4.Goods> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Stores the position that getView compares against; the grid must be redrawn for the
         * change to show.
         */
        public void setSeclection(int position) {
            clickTemp = position;
        }


        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public SubjectDetailInfo4.Goods getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, with the item read from the parsed
            // response rather than from goodsList.
            View view = LayoutInflater.from(SubjectDetailActivity4.this).inflate(R.layout.activity_index_gallery_item, null);
            SubjectDetailInfo4.Goods goods = subjectDetailInfo4.body.get(0).goods.get(position);
            ImageView id_index_gallery_item_image2 = (ImageView) view.findViewById(R.id.id_index_gallery_item_image2);
            ImageView id_index_gallery_item_image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
            //商品图片
            ImageUtil.show4("http://shop-server.example/" + goods.goodsMainPhoto, id_index_gallery_item_image);
            // The second image is an overlay shown only on the selected item.
            if (clickTemp == position) {
                id_index_gallery_item_image2.setVisibility(View.VISIBLE);
            } else {
                id_index_gallery_item_image2.setVisibility(View.GONE);
            }

            return view;
        }
    }


    boolean isAlreadyClick = false;
    /**
     * The handler is created with the activity, so it runs on the looper of the thread that
     * constructs the activity, the main thread for activities. The grid click handler is its only
     * sender in this code.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            goodImg = bundle.getString("img");
            goodName = bundle.getString("name");
            buyType = bundle.getString("buyType");
            goodsId = bundle.getString("goods_id");
            goodPrice = bundle.getString("price");
            // Bundle.getLong returns 0 when the key is absent, which makes the plus button refuse
            // every increment.
            kcCount = bundle.getLong("kcCount");

            ImageUtil.show4("http://shop-server.example/" + goodImg, mImg);
            sub_tv_goods_name.setText(goodName);
            // The main screen shows the price through MoneyUtil with a ￥ prefix, while the popup
            // shows the raw string.
            sub_tv_goods_price.setText("￥" + MoneyUtil.formatPriceByString(goodPrice));


            super.handleMessage(msg);
        }

    };

    @Override
    protected void onDestroy() {
        LogUtils.e("SubjectDetailActivity4", "onDestroy");

        // Views, dialogs and popup references are cleared so they are not held past the activity's
        // life.
        ll_gooods = null;
        if (id_gallery != null) {
            id_gallery.removeAllViews();
        }
        id_gallery = null;

        ll_webview = null;
        ll_kefu = null;
        ll_back = null;
        ll_share3 = null;
        sub_btn_goods_go = null;
        im_expert_p = null;
        tv_expert_name = null;
        tv_expert_lable = null;
        tv_expert_zj = null;
        subjectDetailInfo4 = null;
        mImg = null;
        my_scroll_view = null;
        loadingDialog = null;
        popupWindow = null;
        tv_good_name = null;
        ll_delete = null;
        tv_shopping_price = null;
        mConfirm = null;
        mAdd = null;
        mNum = null;
        mMinus = null;

        // The share listener is removed before the reference is dropped.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener();
            mShareBusiness = null;
        }
        if (mWebview != null) {
            // The WebView is cleared and destroyed before super.onDestroy, and the field is nulled
            // so later code cannot reach a destroyed view.
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }
}
