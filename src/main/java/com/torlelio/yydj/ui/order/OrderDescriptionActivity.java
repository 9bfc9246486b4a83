/*
 * Shows the full details of one order. onCreate shows a loading dialog, and initView reads
 * order_id and order_status from the intent and binds the views. initHttp then posts both values
 * to the order-info endpoint. A response with status "1" goes to initData, which fills the header,
 * the masked phone and ID card, the price rows and the package list, then closes the dialog. Every
 * other response path closes the dialog itself. initView must run before initHttp, since the URL
 * is built from the fields initView sets.
 */
package com.torlelio.yydj.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.order.OrderDescriptionAdpter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.OrderDescriptionInfo2;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.umeng.socialize.utils.Log;

public class OrderDescriptionActivity extends BaseActivity {

    private TextView tv_userinfo_titleword;

    // 主体部分
    private RelativeLayout rl_coupon, rl_credit;
    private TextView credit_price;

    // 头部控件
    private TextView mOrderNum; // 头部订单编号
    private TextView mTime; // 头部时间
    private TextView mName; // 头部姓名
    private TextView mPhoneNum; // 头部电话
    private TextView mAddress; // 头部地址 这是详细地址
    private String order_id;
    private String order_status;

    private TextView mtv_order_num; // 收获地址中订单号

    private TextView confirmorderGoodsPrice; // 商品网页总价
    private TextView mPreferential; // 商品折扣金额!!
    private TextView mCarriagePrice; // 商品运费 ,就是邮费
    private TextView mCess; // 商品税费
    private TextView mOutOfPocket; // 商品实付款
    private TextView confirmorderDiscountTotal; // 商品应付款

    // 身份证
    private TextView mcardId;

    // 返回健
    private ImageView mBack;

    private ListViewForScrollView list_viee;

    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading dialog is shown before the layout is set, so it covers the screen from the
        // start until a response arrives.
        AnimUtil.forward(this);
        super.onCreate(savedInstanceState);
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        loading.show();
        setContentView(R.layout.activity_order_description);
        initView();
        initHttp();
        variousClick();
    }

    // 点击事件
    private void variousClick() {

        // The title back arrow finishes with the in_from_right2/out_to_left2 transition.
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                // Called right after finish() so the animation applies to this exit.
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
            }
        });

    }

    private void initHttp() {
        String url = "http://shop.example/json/orderFormInfo.htm?order_id=" + order_id + "&order_status="
                + order_status;
        Log.e("5个订单详情URL=", url);
        HttpHelperPost.post(url, OrderDescriptionActivity.this, new HttpHelperPost.OnResultListener() {

            @Override
            public void getResult(String result) {
                LogUtils.e("5个订单详情result", result);
                OrderDescriptionInfo2 orderDescriptionInfo = JsonUtils.parseJsonToBean(result, OrderDescriptionInfo2.class);
                // A null parse result and a status other than "1" both only log and close the
                // dialog; the views keep their layout text.
                if (orderDescriptionInfo == null) {
                    Log.e("Json封装失败", "5个订单详情result");
                    loading.dismiss();
                } else if (orderDescriptionInfo.status.equals("1")) {
                    initData(orderDescriptionInfo);
                } else {
                    Log.e("Json请求失败", "5个订单详情");
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Reads only body entry 0 and expects its address to be present. The phone mask keeps the
     * first 3 and last 4 characters, so mobile needs at least 4 characters; for example,
     * 12345678901 becomes 123****8901.
     */
    private void initData(OrderDescriptionInfo2 orderDescriptionInfo) {
        mOrderNum.setText("订单编号：" + orderDescriptionInfo.body.get(0).order_no);
        mTime.setText("下单时间：：" + orderDescriptionInfo.body.get(0).addTime);

        mName.setText(orderDescriptionInfo.body.get(0).address.name);
        String phoneNum = orderDescriptionInfo.body.get(0).address.mobile;
        String phoneNum2 = phoneNum.substring(0, 3) + "****"
                + phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
        mPhoneNum.setText(phoneNum2); // 头像手机号
        String IDcard = orderDescriptionInfo.body.get(0).address.idCard;
        String IDcard2 = "";
        // An ID of 10 or more characters keeps its first 6 and last 4 characters, with 8 stars
        // between them; for example, an 18-character ID shows 6 + 8 + 4 characters. A null or
        // shorter value leaves only the label.
        if (IDcard != null && IDcard.length() >= 10) {
            IDcard2 = IDcard.substring(0, 6) + "********"
                    + IDcard.substring(IDcard.length() - 4, IDcard.length());
        }
        mcardId.setText("身份证:" + IDcard2);// 身份证
        mAddress.setText(orderDescriptionInfo.body.get(0).address.address);

        // (如果金额是0,显示"免费"

        if (orderDescriptionInfo.body.get(0).goods_price <= 0) {
            confirmorderGoodsPrice.setText("免费");
        } else {
            confirmorderGoodsPrice.setText("￥" + orderDescriptionInfo.body.get(0).goods_price);
        }

        // 积分折扣大于0才显示金额
        if (orderDescriptionInfo.body.get(0).credit_price <= 0) {
            credit_price.setTextColor(getResources().getColor(R.color.c6));
            credit_price.setText("未使用");
        } else {
            credit_price.setTextColor(getResources().getColor(R.color.green_matcha));
            credit_price.setText("- " + orderDescriptionInfo.body.get(0).credit_price);
        }

        // 优惠券金额大于0就显示,否则显示未使用
        if (orderDescriptionInfo.body.get(0).coupon_price <= 0) {
            mPreferential.setTextColor(getResources().getColor(R.color.c6));
            mPreferential.setText("未使用");

        } else {
            mPreferential.setTextColor(getResources().getColor(R.color.green_matcha));
            mPreferential.setText("- " + orderDescriptionInfo.body.get(0).coupon_price);

        }

        // The fee is cast to int before the comparison, so a fractional fee such as 0.5 truncates
        // to 0 and shows as free shipping.
        if ((int) orderDescriptionInfo.body.get(0).yun_price == 0) {
            mCarriagePrice.setText("免运费");
            mCarriagePrice.setTextColor(getResources().getColor(R.color.green_matcha));
        } else {
            // Shipping and tax show the raw number without the ￥ sign that the goods price and
            // total use.
            mCarriagePrice.setText("" + orderDescriptionInfo.body.get(0).yun_price);
            mCarriagePrice.setTextColor(getResources().getColor(R.color.char_color17));
        }

        // A zero or negative tax shows the tax-free text in green; a positive tax shows its number
        // in char_color17.
        if (orderDescriptionInfo.body.get(0).tax_price <= 0) {
            mCess.setText("免税");
            mCess.setTextColor(getResources().getColor(R.color.green_matcha));
        } else {
            mCess.setText("" + orderDescriptionInfo.body.get(0).tax_price);
            mCess.setTextColor(getResources().getColor(R.color.char_color17));
        }

        if (orderDescriptionInfo.body.get(0).totalprice <= 0) {
            mOutOfPocket.setText("免费");
            mOutOfPocket.setTextColor(getResources().getColor(R.color.green_matcha));
        } else {
            mOutOfPocket.setText("￥" + orderDescriptionInfo.body.get(0).totalprice);
            mOutOfPocket.setTextColor(getResources().getColor(R.color.char_color17));
        }

        // The adapter receives the whole info object, not only the package list. When there are no
        // packages, no adapter is set and the list stays empty.
        if (orderDescriptionInfo.body.get(0).packageList != null && orderDescriptionInfo.body.get(0).packageList.size() != 0) {
            OrderDescriptionAdpter adpter = new OrderDescriptionAdpter(this, orderDescriptionInfo);
            list_viee.setAdapter(adpter);
        }

        // This is the only dismiss on the success path, and it runs after every view is filled.
        loading.dismiss();
    }

    private void initView() {
        Intent intent = getIntent();
        // The "" + prefix turns a missing extra into the text "null", so the URL always gets a
        // value for each parameter.
        order_id = "" + intent.getStringExtra("order_id");
        order_status = "" + intent.getStringExtra("order_status");

        tv_userinfo_titleword = (TextView) findViewById(R.id.tv_userinfo_titleword);
        tv_userinfo_titleword.setText("订单详情");
        // 返回健
        mBack = (ImageView) findViewById(R.id.iv_userinfo_back);

        mOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTime = (TextView) findViewById(R.id.tv_time);
        mName = (TextView) findViewById(R.id.tv_name);
        mPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        mcardId = (TextView) findViewById(R.id.tv_card_id);
        mAddress = (TextView) findViewById(R.id.tv_address);

        confirmorderGoodsPrice = (TextView) findViewById(R.id.confirmorder_goods_price);

        // 商品折扣金额
        mPreferential = (TextView) findViewById(R.id.iv_preferential);
        // 商品邮费
        mCarriagePrice = (TextView) findViewById(R.id.carriage_price);
        // 商品税费
        mCess = (TextView) findViewById(R.id.tv_cess);
        // 商品实际支付总额
        mOutOfPocket = (TextView) findViewById(R.id.out_of_pocket);

        // 商品应付款
        confirmorderDiscountTotal = (TextView) findViewById(R.id.confirmorder_discount_total);

        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        rl_credit = (RelativeLayout) findViewById(R.id.rl_credit);
        credit_price = (TextView) findViewById(R.id.credit_price);

        list_viee = (ListViewForScrollView) findViewById(R.id.list_viee);
    }

    // 返回键关闭页面,按键事件不再向下传递
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        // Returns false for every key, not only back, so no key ever reaches the superclass
        // handler. Unlike the title arrow, the hardware back key finishes without a custom
        // transition.
        return false;

    }

}
