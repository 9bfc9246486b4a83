/*
 * Shows one archive report: it fetches the report for the "reportId" extra, plus "sid" when
 * present, renders the first body entry's HTML in a WebView created at run time, and lists its
 * goods below it. Pull-to-refresh reruns the same request. Tapping a goods entry through the
 * adapter's callback opens a bottom popup for picking a count. Confirming it posts a one-key
 * purchase and, on status "1", opens order confirmation. The fields goodsNum, goodsInventory and
 * popupShowing are shared by the popup controls and the purchase request.
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.RecordDetailInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.adapter.GoodsListAdapter;
import com.torlelio.yydj.ui.shopping.GoodsDetailActivity2;
import com.torlelio.yydj.ui.shopping.OrderConfirmActivity2;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 档案报告详情界面
 */
public class RecordDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView titleText;
    private ImageView backButton;
    private WebView webView;
    private RelativeLayout webviewContainer;
    private LoadingDialog loadingDialog;
    private String reportId;
    private String sid;
    private ListViewForScrollView goodsListView;
    private GoodsListAdapter goodsAdapter;
    /**
     * The one list the adapter is built on; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the current items.
     */
    private List<RecordDetailInfo.GoodsListBean> goodsList;
    private PopupWindow popupWindow;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout recordLayout;
    /**
     * Guards against stacking popups on repeated taps; only the popup's dismiss listener resets
     * it.
     */
    private boolean popupShowing = false;
    private int goodsInventory;
    /**
     * Quantity sent by oneKeyBuy; reset to 1 each time a popup is bound and changed by the plus,
     * minus and confirm handlers.
     */
    private int goodsNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artcle_detail);
        // Views must be looked up before initData, because the request it starts touches
        // swipeRefreshLayout and the title and WebView containers in its callbacks.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        webviewContainer = (RelativeLayout) findViewById(R.id.id_rl_webview);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        goodsListView = (ListViewForScrollView) findViewById(R.id.id_list_goods);
        recordLayout = (LinearLayout) findViewById(R.id.id_record);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        SwipeRefreshUtil.setup(swipeRefreshLayout, this, this);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        goodsList = new ArrayList<>();

        reportId = getIntent().getStringExtra("reportId");
        sid = getIntent().getStringExtra("sid");
        LogUtils.log("reportId==", reportId);
        // The dialog is shown only on the first load; refreshes rely on the swipe indicator,
        // though both callbacks still call dismiss.
        loadingDialog.show();
        loadRecordDetail();
    }

    private void loadRecordDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("reportId", reportId);
        // sid is optional: a null or empty extra leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(sid)) {
            map.put("sid", sid);
        }

        String url = "https://app.example/json/ReportUserInfo.htm";
        LogUtils.log("档案报告详情接口url", url);
        HttpUtils.request(RecordDetailActivity.this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("档案报告详情接口info", s);
                RecordDetailInfo recordDetailInfo =
                        JsonUtils.parseJsonToBean(s, RecordDetailInfo.class);
                // A response that fails to parse is only logged, so the user sees no message, but
                // the dialog and spinner below are still stopped.
                if (recordDetailInfo == null) {
                    LogUtils.log("档案报告详情", "JSON解析失败");
                } else if (recordDetailInfo.body != null && recordDetailInfo.status.equals("1")) {
                    fillRecord(recordDetailInfo);
                } else {
                    ToastUtils.show(RecordDetailActivity.this, recordDetailInfo.msg);
                }

                loadingDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(Exception e, String s) {
                // With no connection the spinner stays up for a further 2000 ms before it stops;
                // when connected it stops at once.
                if (!NetworkUtil.getInstance().isNetworkConnected(RecordDetailActivity.this)) {
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            },
                            2000);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                LogUtils.log("档案报告详情接口error", e.getMessage());
                ToastUtils.show(RecordDetailActivity.this, s);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only the first body entry is shown. The shared goodsList is cleared first, and an existing
     * adapter told so, so that a refresh replaces the items instead of appending to them and a
     * report that now has no goods shows no rows.
     */
    private void fillRecord(RecordDetailInfo recordDetailInfo) {
        goodsList.clear();
        if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
        if (recordDetailInfo.body.size() > 0) {
            RecordDetailInfo.BodyBean bodyBean = recordDetailInfo.body.get(0);
            fillBody(bodyBean);
            // When the first entry has goods, they are copied into goodsList; the adapter is
            // created on the first load and only notified on later ones.
            if (bodyBean.goodsList != null && bodyBean.goodsList.size() != 0) {//有商品
                goodsList.addAll(bodyBean.goodsList);
                if (goodsAdapter == null) {
                    goodsAdapter = new GoodsListAdapter(this, goodsList);
                    goodsListView.setAdapter(goodsAdapter);
                } else {
                    goodsAdapter.notifyDataSetChanged();
                }
            } else {
                // No goods means no click listener needs wiring, so the method ends here with the
                // list already emptied.
                return;
            }
        }

        // Reached when body is empty; a list filled by an earlier load has been cleared above, and
        // its adapter is given the click listener again.
        if (goodsAdapter == null) {
            return;
        }
        // Each time a report is filled the listener is set again; it looks the bean up in
        // goodsList by position, so it always reads the current items.
        goodsAdapter.setOnGoodsClickListener(new GoodsListAdapter.OnGoodsClickListener() {
            @Override
            public void onClick(View view, int position) {
                RecordDetailInfo.GoodsListBean goodsListBean = goodsList.get(position);
                int gid = goodsListBean.gid;
                showPopupOnce(view, goodsListBean);
            }
        });
    }

    private void showPopupOnce(View view, RecordDetailInfo.GoodsListBean goodsListBean) {
        if (!popupShowing) {
            popupShowing = true;
            showAddCartPopup(view, goodsListBean);
        }
    }

    /**
     * Builds a fresh PopupWindow on every call; the count controls are bound only after it is
     * shown, and bindPopupControls resets goodsNum to 1.
     */
    private void showAddCartPopup(final View view,final RecordDetailInfo.GoodsListBean goodsListBean) {
        popupWindow = new PopupWindow(this);
        View contentView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View popupTransparentView = contentView.findViewById(R.id.id_view);
        RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.ll_popup);
        TextView goodsNameText = (TextView) contentView.findViewById(R.id.tv_spec_name);
        RelativeLayout goodsDeleteLayout = (RelativeLayout) contentView.findViewById(R.id.ll_goods_delete);
        TextView totalPriceText = (TextView) contentView.findViewById(R.id.tv_shopping_price);
        goodsDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        popupTransparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        TextView confirmOrderText = (TextView) contentView.findViewById(R.id.tv_confirm_order);
        // The 1000 ms debounce keeps a double tap from sending two purchase requests.
        confirmOrderText.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                LogUtils.log("price", "" + goodsListBean.current_price);
                LogUtils.log("goodsName", "" + goodsListBean.goods_name);
                LogUtils.log("goodsId", "" + goodsListBean.gid);
                LogUtils.log("totlePrice", "" + goodsListBean.goods_price);
                try {
                    // The count is read from the edit field at confirm time, so a typed value is
                    // used as it stands; text that does not parse keeps the last goodsNum.
                    goodsNum = Integer.valueOf(((EditText) contentView.findViewById(R.id.et_goodsdetail_num)).getText().toString());
                } catch (NumberFormatException e) {
                    // 保留上次的数量
                }

                oneKeyBuy(goodsListBean);
            }
        });

        totalPriceText.setText("" + goodsListBean.current_price);
        goodsNameText.setText(goodsListBean.goods_name);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set together with focusable and outside-touchable so that
        // touches outside the popup can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //设置pop的内容，是写在xml文件中要显示的内容
        popupWindow.setContentView(contentView);

        //设置pop的动画效果
        rl.startAnimation(AnimationUtils.loadAnimation(
                RecordDetailActivity.this, R.anim.activity_translate_in));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        bindPopupControls(contentView,goodsListBean);

        // Closing the popup in any way runs this and allows the next tap to open a new one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
            }
        });
    }

    private void dismissPopup(){
        popupWindow.dismiss();
        ActivityUtils.finish(this);
    }

    private void oneKeyBuy(RecordDetailInfo.GoodsListBean goodsListBean) {
        // A missing uid is sent as "0", the default passed to SpUtils.
        long uid = SpUtils.getLong("uid", 0, this);
        loadingDialog.show();
        LogUtils.log("一键购买url", "https://app.example/json/oneKeyForSale.htm");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", "" + uid);
        map.put("goodsId", "" + goodsListBean.gid);
        // Every value goes out as a string; for example, goodsNum 3 at current_price 12.5 is sent
        // as count "3" and price "12.5", with gsp always empty.
        map.put("count", "" + goodsNum);
        map.put("price", "" + goodsListBean.current_price);
        map.put("gsp", "");
        map.put("buyType", goodsListBean.buy_type);

        LogUtils.log("uid", "" + uid);
        LogUtils.log("goodsId", "" + goodsListBean.gid);
        LogUtils.log("count", "" + goodsNum);
        LogUtils.log("price", "" + goodsListBean.current_price);
        LogUtils.log("gsp", "");
        LogUtils.log("buyType", goodsListBean.buy_type);

        HttpUtils.request(this, "https://app.example/json/oneKeyForSale.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("一键购买", s);
                OrderConfirmationInfo orderConfirmationInfo = JsonUtils.parseJsonToBean(s, OrderConfirmationInfo.class);
                // When the body does not parse as an order confirmation, it is parsed again as a
                // SimpleInfo only to show its msg; if that also fails, nothing is shown.
                if (orderConfirmationInfo == null) {
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(s, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtils.show(RecordDetailActivity.this, simpleInfo.msg);
                    }
                } else if (orderConfirmationInfo.status.equals("1")) {//1成功
                    dismissPopup();
                    Intent intent = new Intent(RecordDetailActivity.this, OrderConfirmActivity2.class);
                    // Passing the whole bean as an extra requires OrderConfirmationInfo to be
                    // Serializable or Parcelable.
                    intent.putExtra("orderConfirmationInfo", orderConfirmationInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.show(RecordDetailActivity.this, orderConfirmationInfo.msg);
                }
                // The loading dialog is dismissed on every success path as well as on error.
                RecordDetailActivity.this.loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                ToastUtils.show(RecordDetailActivity.this, s);
                RecordDetailActivity.this.loadingDialog.dismiss();
            }
        });
    }

    private void bindPopupControls(View contentView, final RecordDetailInfo.GoodsListBean goodsListBean) {
        // Inventory is taken from the bean of the tapped goods, so the plus limit follows
        // whichever goods opened this popup.
        goodsInventory = goodsListBean.goods_inventory;
        goodsNum = 1;
        LogUtils.log("商品库存 size ===", "" + goodsInventory);
        LogUtils.log("商品库存 goodsNum ===", "" + goodsNum);
        Button plusButton = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_add);
        final EditText numberText = (EditText) contentView.findViewById(R.id.et_goodsdetail_num);
        final Button subButton = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_minus);
        TextView totalPriceText = (TextView) contentView.findViewById(R.id.tv_shopping_price);
        totalPriceText.setText("" + goodsListBean.current_price);

        numberText.setText(String.valueOf(goodsNum));
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button checks the goodsNum field, not the edit text; with inventory 3
                // it goes 1 → 2 → 3, then toasts that stock is short.
                if (goodsNum < goodsInventory) {
                    ++goodsNum;
                    numberText.setText(String.valueOf(goodsNum));
                    // Reaching 2 or more swaps the minus button to its enabled look.
                    if (goodsNum > 1)
                        subButton.setBackgroundResource(R.drawable.left_reduce_select);
                } else {
                    ToastUtils.show(RecordDetailActivity.this, "商品库存不足");
                }
            }
        });

        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is re-read from the edit field, so a value the user typed takes
                // effect. Non-numeric or empty text keeps the last count, and a typed value is not
                // checked against the inventory.
                try {
                    goodsNum = Integer.valueOf(numberText.getText().toString());
                } catch (NumberFormatException e) {
                    // 保留上次的数量
                }
                // The count never drops below 1: a field showing 5 becomes 4, while 1 stays 1 and
                // gives the minus button its disabled look.
                if (goodsNum > 1)
                    --goodsNum;
                if (goodsNum <= 1)
                    subButton.setBackgroundResource(R.drawable.left_reduce_notselect);
                numberText.setText(String.valueOf(goodsNum));
            }
        });

    }

    private void fillBody(RecordDetailInfo.BodyBean bodyBean) {
        titleText.setText(bodyBean.title);
        // A new WebView is created and added on every load, including each refresh; the one an
        // earlier load added is taken out of the container and destroyed first, so onDestroy has
        // only the latest one left to destroy.
        if (webView != null) {
            webviewContainer.removeView(webView);
            webView.destroy();
        }
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on so the report HTML can run its scripts; a null base
        // URL loads the content with no origin.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadDataWithBaseURL(null, bodyBean.content, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true keeps the system
                // from opening it anywhere else.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // The WebView is added after loading has started, so it joins the container with the
        // report already on its way in.
        webviewContainer.addView(webView);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap on the row itself opens the goods detail screen for that gid, unlike the adapter's
        // goods callback, which opens the purchase popup.
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordDetailInfo.GoodsListBean goodsListBean = goodsList.get(position);
                LogUtils.log("买买买ID", "" + goodsListBean.gid);
                Intent intent = new Intent(RecordDetailActivity.this,
                        GoodsDetailActivity2.class);
                // The id is sent as a String extra, so the receiving screen has to read it with
                // getStringExtra.
                intent.putExtra("goodsId", "" + goodsListBean.gid);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest WebView is still held here; earlier ones were destroyed in fillBody.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onRefresh() {
        // Reloading waits 500 ms after the swipe; the spinner is stopped by loadRecordDetail's
        // callbacks, not here.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        loadRecordDetail();
                    }
                },
                500);
    }

}
