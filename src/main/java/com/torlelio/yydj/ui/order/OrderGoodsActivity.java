/*
 * Shows the goods of one order. onCreate shows a loading dialog, binds the views and then posts a
 * request built from the intent's order_id and order_status extras. The callback parses the reply
 * into OrderDescriptionInfo2. On status "1" it fills the order-number label and gives the whole
 * parsed object, plus ofid, to OrderGoodsListAdpter. Any result coming back from a launched
 * activity closes this screen.
 */
package com.torlelio.yydj.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.order.OrderGoodsListAdpter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.OrderDescriptionInfo2;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

/**
 * 名称：订单商品列表
 */
public class OrderGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ListView mGoodsList;
    private ImageView mGoBack;
    private TextView titleWord;
    private ListAdapter adapter;
    private OrderDescriptionInfo2 orderDescriptionInfo;
    private String ofid;
    private LoadingDialog loading;
    private TextView order_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods);
        // The dialog is created once per instance and shown before the views are bound, so it
        // stays up until the request's callback dismisses it.
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        loading.show();
        // Views must be bound before initHttp runs, because the callback writes into order_num and
        // mGoodsList.
        initViewAndListener();
        initHttp();
    }

    /**
     * 访问网络
     */

    private void initHttp() {
        String order_id = getIntent().getStringExtra("order_id");
        String order_status = getIntent().getStringExtra("order_status");
        // Prefixing an empty string turns a missing extra into the text "null", so ofid is never a
        // null reference when passed to the adapter.
        ofid = ("" + getIntent().getStringExtra("ofid"));
        LogUtils.e("ofid2===", "" + ofid);
        LogUtils.e("order_id===", "" + order_id);
        LogUtils.e("order_status===", "" + order_status);
        String url = "http://api.healthshop.example/json/orderFormInfo.htm" + "?order_id=" + order_id + "&" + "order_status=" + order_status;
        LogUtils.e("待评价列表URL=", url);
        HttpHelperPost.post(url, OrderGoodsActivity.this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("待评价列表result", result);
                orderDescriptionInfo = JsonUtils.parseJsonToBean(result, OrderDescriptionInfo2.class);
                // On a parse failure the list keeps no adapter and only the dialog is dismissed.
                if (orderDescriptionInfo == null) {
                    LogUtils.e("Json封装失败", "待评价列表esult");
                    loading.dismiss();
                } else {
                    // The order number comes from the first body entry only, so a status "1" reply
                    // needs a non-empty body.
                    if (orderDescriptionInfo.status.equals("1")) {
                        order_num.setText("订单号:" + orderDescriptionInfo.body.get(0).order_no);
                        adapter = new OrderGoodsListAdpter(OrderGoodsActivity.this, orderDescriptionInfo, ofid);
                        mGoodsList.setAdapter(adapter);
                    } else {
                        LogUtils.e("Json请求失败", "待待评价列表");
                    }
                    // Dismissed whether or not the status was "1".
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * 控件实例化监听添加
     */
    private void initViewAndListener() {
        // 初始化列表
        mGoodsList = (ListView) findViewById(R.id.ordergoods_lv_goods);
        //返回键
        mGoBack = (ImageView) findViewById(R.id.iv_userinfo_back);
        mGoBack.setOnClickListener(this);
        //标题
        titleWord = (TextView) findViewById(R.id.tv_userinfo_titleword);
        titleWord.setText("订单商品列表");
        //订单号
        order_num = (TextView) findViewById(R.id.order_num);

    }

    /**
     * 控件的监听点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击返回键
            case R.id.iv_userinfo_back:
                // finish comes first, and AnimUtil.back then applies the exit transition.
                finish();
                AnimUtil.back(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever request or result code comes back, this screen closes.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
