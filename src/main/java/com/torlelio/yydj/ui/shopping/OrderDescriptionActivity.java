/*
 * Shows the details of one order, identified by the order_id and order_status extras. onCreate
 * shows a LoadingDialog, binds the views in initViews (which also reads the extras), and
 * loadOrderDetail fetches the order. Only a reply whose status is "1" reaches showOrderInfo, which
 * fills every view from the first body element. Phone and ID numbers are masked before display,
 * and each price falls back to a fixed label when it is zero or below.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.OrderDescriptionInfo2;
import com.torlelio.yydj.ui.adapter.PackageListAdapter;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.umeng.socialize.utils.Log;

public class OrderDescriptionActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private TextView addressView;
    private TextView phoneView;
    private TextView nameView;
    private TextView timeView;
    private TextView orderNumView;
    private String orderStatus;
    private String orderId;
    private LoadingDialog loadingDialog;
    private TextView cardIdView;
    private ListViewForScrollView packageListView;

    private TextView couponView;
    private TextView discountView;
    private TextView goodsPriceView;
    private TextView totalView;
    private TextView carriageView;
    private TextView discountTotalView;
    private TextView taxView;

    private RelativeLayout couponLayout;
    private RelativeLayout creditLayout;
    private TextView creditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.forward(this);
        super.onCreate(savedInstanceState);
        // The loading dialog is shown before the layout is set. Every outcome, including a
        // network error, dismisses it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(this);
        }
        loadingDialog.show();
        setContentView(R.layout.activity_order_description);
        initViews();
        // loadOrderDetail needs initViews to have run first. It uses orderId and orderStatus set
        // there, and its callback writes into the views found there.
        loadOrderDetail();
        initListeners();

    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
            }
        });
    }

    private void loadOrderDetail() {
        String url = "https://api.shop.example/json/orderFormInfo.htm?order_id=" + orderId + "&order_status=" + orderStatus;
        Log.e("5个订单详情URL=",url);
        HttpUtils.get(this,url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                OrderDescriptionInfo2 infoOrder = JsonUtils.parseJsonToBean(result, OrderDescriptionInfo2.class);
                // There are three outcomes. An unparseable reply, or a status other than "1", only
                // logs and closes the dialog, leaving the views empty; status "1" fills the
                // screen, and showOrderInfo closes the dialog itself.
                if (infoOrder == null){
                    Log.e("Json封装失败","5个订单详情result");
                    loadingDialog.dismiss();
                }else if (infoOrder.status.equals("1")){
                    showOrderInfo(infoOrder);
                }else {
                    Log.e("Json请求失败","5个订单详情");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                // Network failures close the dialog and toast the result text passed to onError.
                loadingDialog.dismiss();
                ToastUtils.show(OrderDescriptionActivity.this, result);
            }
        });
    }

    /**
     * Reads everything from body.get(0). On the success path this is the only place the dialog is
     * dismissed, so it must keep its final dismiss call.
     */
    private void showOrderInfo(OrderDescriptionInfo2 infoOrder) {
        orderNumView.setText("订单编号：" + infoOrder.body.get(0).order_no);
        timeView.setText("下单时间：：" + infoOrder.body.get(0).addTime);
        nameView.setText(infoOrder.body.get(0).address.name);
        //手机号
        String userPhone = infoOrder.body.get(0).address.mobile;
        // Keeps the first 3 and last 4 characters: for example "12345678901" becomes
        // "123****8901".
        String secretPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(userPhone.length() - 4, userPhone.length());
        phoneView.setText(secretPhone);
        //身份证号
        String idCard = infoOrder.body.get(0).address.idCard;
        // Keeps the first 6 and last 4 characters with eight stars between them, so an
        // 18-character ID stays 18 long. Missing IDs or IDs shorter than 10 characters are shown blank.
        String secretIdCard = (idCard == null || idCard.length() < 10) ? "" : idCard.substring(0, 6) + "********" + idCard.substring(idCard.length() - 4, idCard.length());
        // The ID line always gets the 身份证: prefix, even when the masked value is blank.
        cardIdView.setText("身份证:" + secretIdCard);
        addressView.setText(infoOrder.body.get(0).address.address);

        //商品价格
        if (infoOrder.body.get(0).goods_price<=0){
            goodsPriceView.setText("免费");
        }else {
            goodsPriceView.setText("￥"+infoOrder.body.get(0).goods_price);
        }
        //信用金
        if (infoOrder.body.get(0).credit_price<=0){
            creditView.setTextColor(getResources().getColor(R.color.c6));
            creditView.setText("未使用");
        }else {
            creditView.setTextColor(getResources().getColor(R.color.green_matcha));
            creditView.setText("- " + infoOrder.body.get(0).credit_price);
        }
        //优惠券
        if (infoOrder.body.get(0).coupon_price<=0){
            couponView.setTextColor(getResources().getColor(R.color.c6));
            couponView.setText("未使用");
        }else {
            couponView.setTextColor(getResources().getColor(R.color.green_matcha));
            couponView.setText("- " + infoOrder.body.get(0).coupon_price);
        }
        //运费
        if ((int)infoOrder.body.get(0).yun_price==0){
            carriageView.setText("免运费");
            carriageView.setTextColor(getResources().getColor(R.color.green_matcha));
        }else {
            carriageView.setText(infoOrder.body.get(0).yun_price+"");
            carriageView.setTextColor(getResources().getColor(R.color.char_color17));
        }

        //税
        if (infoOrder.body.get(0).tax_price<=0){
            taxView.setText("免税");
            taxView.setTextColor(getResources().getColor(R.color.green_matcha));
        }else {
            taxView.setText(infoOrder.body.get(0).tax_price+"");
            taxView.setTextColor(getResources().getColor(R.color.char_color17));
        }

        //自付费
        if (infoOrder.body.get(0).totalprice<=0){
            totalView.setText("免费");
            totalView.setTextColor(getResources().getColor(R.color.green_matcha));
        }else {
            totalView.setText("￥"+infoOrder.body.get(0).totalprice);
            totalView.setTextColor(getResources().getColor(R.color.char_color17));
        }


        //显示商品信息
        if (infoOrder.body.get(0).packageList != null && infoOrder.body.get(0).packageList.size() != 0){
            PackageListAdapter adapter = new PackageListAdapter(this,infoOrder);
            packageListView.setAdapter(adapter);
        }

        loadingDialog.dismiss();

    }

    private void initViews() {
        Intent intent = getIntent();
        // Appending "" turns a missing extra into the text "null", so the request URL always
        // carries a value for both parameters.
        orderId = intent.getStringExtra("order_id")+"";
        orderStatus = intent.getStringExtra("order_status")+"";
        titleView = (TextView) findViewById(R.id.tv_userinfo_titleword);
        titleView.setText("订单详情");
        backButton = (ImageView) findViewById(R.id.iv_userinfo_back);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        timeView = (TextView) findViewById(R.id.tv_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone_num);
        cardIdView = (TextView) findViewById(R.id.tv_card_id);
        addressView = (TextView) findViewById(R.id.tv_address);
        goodsPriceView = (TextView) findViewById(R.id.confirmorder_goods_price);
        couponView = (TextView) findViewById(R.id.iv_preferential);
        carriageView = (TextView) findViewById(R.id.carriage_price);
        taxView = (TextView) findViewById(R.id.tv_cess);
        totalView = (TextView) findViewById(R.id.out_of_pocket);
        discountTotalView = (TextView) findViewById(R.id.confirmorder_discount_total);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        creditLayout = (RelativeLayout) findViewById(R.id.rl_credit);
        creditView = (TextView) findViewById(R.id.credit_price);
        packageListView = (ListViewForScrollView) findViewById(R.id.list_viee);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


}
