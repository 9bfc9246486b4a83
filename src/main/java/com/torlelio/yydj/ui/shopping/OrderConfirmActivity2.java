/*
 * Confirms a single "buy now" order whose details arrive as the serialized orderConfirmationInfo
 * extra. The first body entry fills the address, a text row per item and the price lines.
 * Submitting posts uid, the body's secret, the address id and an optional coupon id as form body
 * parameters. On status "1" it stores orderNo, then either opens the order list (no prepay_id) or
 * starts WeChat Pay. The pay result comes back as a FirstEvent through EventBus and is acted on
 * only once orderNo is set. No local cart rows are touched here.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.UrlUserInfo;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.VerifyOrderinfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.order.MyOrderActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 立即购买的确认订单：商品详情页一键下单后带来 orderConfirmationInfo，选地址后提交并微信支付
 */
public class OrderConfirmActivity2 extends BaseActivity {
    private static final int REQUEST_ADDRESS = 1;
    /**
     * Null when the extra is missing or its body is empty, in which case submitOrder does nothing.
     */
    private OrderConfirmationInfo.Body body;
    /**
     * An empty string means no address has been chosen.
     */
    private String addressId = "";
    /**
     * Null until a submit succeeds, and it gates onEventMainThread.
     */
    private String orderNo;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private LoadingDialog loadingDialog;
    private OrderConfirmActivity2 context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm2);
        // Registered at creation and unregistered in onDestroy, so pay events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("确认订单");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phoneNum);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(context);
            }
        });
        findViewById(R.id.rl_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressManageActivity.class);
                intent.putExtra("CLASSNAME", "OrderConfirmActivity2");
                intent.putExtra("AddressID", addressId);
                startActivityForResult(intent, REQUEST_ADDRESS);
                AnimUtil.forward(context);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        OrderConfirmationInfo info = (OrderConfirmationInfo) getIntent().getSerializableExtra("orderConfirmationInfo");
        // Only the first body entry is used. Without one, the page keeps its layout defaults and
        // addressId stays empty.
        if (info != null && info.body != null && info.body.size() > 0) {
            body = info.body.get(0);
            showOrder();
        }
    }

    private void showOrder() {
        if (body.address != null) {
            // The address from the confirmation data is prefilled, and null parts become "". For
            // example, areaName "A" with a null area_info gives "A ".
            showAddress(body.address.aid, body.address.name, body.address.mobile,
                    (body.address.areaName == null ? "" : body.address.areaName + " ")
                            + (body.address.area_info == null ? "" : body.address.area_info));
        } else {
            showAddress("", "", "", "");
        }
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.ll_goods);
        if (body.goodsCart != null) {
            for (OrderConfirmationInfo.GoodsCart goods : body.goodsCart) {
                TextView row = new TextView(this);
                // The padding values are raw pixels, not dp.
                row.setPadding(0, 8, 0, 8);
                // Each row shows the name, the spec in full-width brackets only when it is
                // non-empty, then the quantity and the formatted price. For example: "Tea（500g）
                // ×2  ¥" followed by the price.
                row.setText(goods.goodsName + (TextUtils.isEmpty(goods.speInfo) ? "" : "（" + goods.speInfo + "）")
                        + "  ×" + goods.count + "  ¥" + MoneyUtil.formatPriceByString(goods.price));
                goodsLayout.addView(row);
            }
        }
        ((TextView) findViewById(R.id.tv_goods_price)).setText("商品金额：¥" + MoneyUtil.formatPriceByString(body.goods_price));
        ((TextView) findViewById(R.id.tv_yf)).setText("运费：¥" + MoneyUtil.formatPriceByString(body.yf));
        ((TextView) findViewById(R.id.tv_tax)).setText("税费：¥" + MoneyUtil.formatPriceByString(body.tax));
        ((TextView) findViewById(R.id.tv_coupon)).setText(TextUtils.isEmpty(body.coupon_name) ? "优惠券：无"
                : "优惠券：" + body.coupon_name + " -¥" + MoneyUtil.formatPriceByString(body.coupon_amount));
        ((TextView) findViewById(R.id.tv_total_price)).setText("合计：¥" + MoneyUtil.formatPriceByString(body.totalPrice));
    }

    private void showAddress(String id, String name, String phone, String address) {
        // Null becomes "", so the emptiness checks below and the submit guard both work.
        addressId = id == null ? "" : id;
        // With no id, the name slot shows the prompt and phone and address are blanked.
        tvName.setText(TextUtils.isEmpty(addressId) ? "请选择收货地址" : name);
        tvPhone.setText(TextUtils.isEmpty(addressId) ? "" : phone);
        tvAddress.setText(TextUtils.isEmpty(addressId) ? "" : address);
    }

    /**
     * 提交订单并拉起支付
     */
    private void submitOrder() {
        // Without confirmation data, a tap on submit is ignored silently.
        if (body == null) {
            return;
        }
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.show(context, "请选择收货地址");
            return;
        }
        RequestParams params = new RequestParams();
        // The stored uid, 0 when none exists, sent as a string.
        params.addBodyParameter("uid", "" + SpUtils.getLong("uid", 0, App.gainContext()));
        // The secret is copied from the confirmation data that opened this screen.
        params.addBodyParameter("secret", "" + body.secret);
        params.addBodyParameter("addressId", addressId);
        // The coupon parameter is sent only when the confirmation data carries one.
        if (!TextUtils.isEmpty(body.couponId)) {
            params.addBodyParameter("couponId", body.couponId);
        }
        loadingDialog.show();
        // The values travel as form body parameters to cart5, not in the URL.
        HttpHelperPost.post(UrlUserInfo.cart5, params, context, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                loadingDialog.dismiss();
                LogUtils.e("立即购买下单result", "" + result);
                VerifyOrderinfo info = JsonUtils.parseJsonToBean(result, VerifyOrderinfo.class);
                if (info == null) {
                    ToastUtils.show(context, "网络不给力");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    // Stored before launching payment, so the event handler will accept the result
                    // for this order.
                    orderNo = info.body.get(0).order_no;
                    if (TextUtils.isEmpty(info.body.get(0).prepay_id)) {
                        goToOrders();
                    } else {
                        WxPayManager.getInstance().init(context);
                        WxPayManager.getInstance().pay(info.body.get(0).prepay_id);
                    }
                } else {
                    // Any other status shows the server message and keeps the page open.
                    ToastUtils.show(context, info.msg);
                }
            }
        });
    }

    /**
     * 微信支付回调
     */
    public void onEventMainThread(FirstEvent event) {
        // Events that arrive before an order has been placed here are ignored.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        // Only the exact message "支付成功" counts as success. Any other message sends the user to the
        // order list.
        if ("支付成功".equals(event.getMsg())) {
            Intent intent = new Intent(context, PAYResultActivity.class);
            intent.putExtra("order_id", orderNo);
            startActivity(intent);
            finish();
        } else {
            goToOrders();
        }
    }

    /**
     * 未支付：去我的订单里付款
     */
    private void goToOrders() {
        startActivity(new Intent(context, MyOrderActivity.class));
        // Finishing keeps this page out of the back stack. No transition animation is played here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK picker result with data updates the address, built as areaName, a space, then
        // addressInfo.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            showAddress(data.getStringExtra("addressId"), data.getStringExtra("trueName"),
                    data.getStringExtra("userTel"),
                    data.getStringExtra("areaName") + " " + data.getStringExtra("addressInfo"));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown, so no pay event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
