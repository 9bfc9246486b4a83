/*
 * Confirms an order for the items selected in the local cart table PitchDao. It shows their count
 * and total, loads a delivery address, and on submit posts uid, address id and the selected ids.
 * On status "1" it deletes those rows from PitchDao, then opens the order list when no prepay_id
 * comes back, or starts WeChat Pay through WxPayManager. The pay outcome comes back as a
 * FirstEvent over EventBus, and orderNo, set only after a successful submit, gates that handler.
 * addressId is shared by initAddress, the picker result and submitOrder, and empty means no
 * address has been chosen.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.db.PitchDao;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Url;
import com.torlelio.yydj.info.AddressBean;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.VerifyOrderinfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.order.MyOrderActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 确认订单：购物车里选中的商品 + 收货地址，提交后微信支付；支付成功看支付结果，未付去待付款订单
 */
public class OrderConfirmActivity extends BaseActivity {
    /**
     * The request code for the address picker, checked in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvCount;
    private TextView tvTotal;
    /**
     * An empty string means no address has been chosen, and submitOrder refuses to run.
     */
    private String addressId = "";
    /**
     * Read once in onCreate, with 0 when none is stored.
     */
    private long uid;
    private PitchDao pitchDao;
    private LoadingDialog loadingDialog;
    private OrderConfirmActivity context = this;
    /** 已提交订单的订单号，支付回调时用 */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        loadingDialog = LoadingDialog.getLoading(this);
        pitchDao = PitchDao.getInstance(this);
        uid = SpUtils.getLong("uid", 0, App.gainContext());
        // Registered for the whole life of the screen and unregistered in onDestroy, so pay events
        // arrive only while it exists.
        EventBus.getDefault().register(this);
        initView();
        initAddress();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("确认订单");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phoneNum);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCount = (TextView) findViewById(R.id.tv_goods_count);
        tvTotal = (TextView) findViewById(R.id.tv_total_price);
        // The count and total are read from the local table once, at creation, and are not
        // refreshed afterwards.
        tvCount.setText("共 " + pitchDao.findPitchCount() + " 种商品");
        tvTotal.setText("合计：¥" + MoneyUtil.formatPriceByString(pitchDao.findTotal()));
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
                intent.putExtra("CLASSNAME", "OrderConfirmActivity");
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
    }

    /**
     * 取默认收货地址（没有默认就取第一个）
     */
    private void initAddress() {
        String url = Url.address + "?uid=" + uid;
        HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                AddressBean bean = JsonUtils.parseJsonToBean(result, AddressBean.class);
                // Any missing level clears addressId and shows the "choose an address" prompt.
                if (bean == null || bean.body == null || bean.body.size() == 0
                        || bean.body.get(0).addressList == null || bean.body.get(0).addressList.size() == 0) {
                    showAddress("", "", "", "");
                    return;
                }
                // Starts with the first address, and the loop replaces it with the first one whose
                // status is 1. For example, statuses [0,1,1] pick the second address and [0,0]
                // keep the first.
                AddressBean.AddressList chosen = bean.body.get(0).addressList.get(0);
                for (AddressBean.AddressList item : bean.body.get(0).addressList) {
                    if (item.status == 1) {
                        chosen = item;
                        break;
                    }
                }
                showAddress(chosen.addressId, chosen.trueName, chosen.mobile,
                        (chosen.area != null ? chosen.area.areaName + " " : "") + chosen.addressInfo);
            }
        });
    }

    private void showAddress(String id, String name, String phone, String address) {
        // Null becomes "", so the emptiness check and the URL concatenation both work.
        addressId = id == null ? "" : id;
        // With no id, the name slot shows the prompt and phone and address are blanked, whatever
        // was passed in.
        if (TextUtils.isEmpty(addressId)) {
            tvName.setText("请选择收货地址");
            tvPhone.setText("");
            tvAddress.setText("");
        } else {
            tvName.setText(name);
            tvPhone.setText(phone);
            tvAddress.setText(address);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The address is checked before the cart, so a missing address is the first thing
        // reported.
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.show(context, "请选择收货地址");
            return;
        }
        // The ids of the selected rows, later joined with commas. For example, ["12","15"] becomes
        // "12,15".
        final ArrayList<String> gcsIds = pitchDao.findGcsIdList();
        if (gcsIds.size() == 0) {
            ToastUtils.show(context, "请选择要购物的商品");
            return;
        }
        String url = Url.CART4 + "?uid=" + uid + "&addressId=" + addressId + "&gcs=" + TextUtils.join(",", gcsIds);
        LogUtils.e("确认下单url", url);
        loadingDialog.show();
        HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                loadingDialog.dismiss();
                LogUtils.e("确认下单result", "" + result);
                VerifyOrderinfo info = JsonUtils.parseJsonToBean(result, VerifyOrderinfo.class);
                if (info == null) {
                    ToastUtils.show(context, "网络不给力");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    // 下单成功：移出购物车选中记录，再去支付
                    for (String gcsId : gcsIds) {
                        // Rows are deleted only on status "1" and before payment starts, so they
                        // leave the cart even if payment is never completed.
                        pitchDao.delete(gcsId);
                    }
                    VerifyOrderinfo.Body body = info.body.get(0);
                    // Stored before launching payment, so the event handler will accept the result
                    // for this order.
                    orderNo = body.order_no;
                    // With no prepay id, no payment is started and the user goes straight to the
                    // order list.
                    if (TextUtils.isEmpty(body.prepay_id)) {
                        goToOrders();
                    } else {
                        // The manager is initialised with this screen each time before pay is
                        // called.
                        WxPayManager.getInstance().init(context);
                        WxPayManager.getInstance().pay(body.prepay_id);
                    }
                } else {
                    // Any other status shows the server message and leaves the cart rows
                    // untouched.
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
        // Finishing after starting the next screen keeps this page out of the back stack.
        finish();
        AnimUtil.forward(context);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK picker result with data updates the address. The address line is areaName, a
        // space, then addressInfo.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            showAddress(data.getStringExtra("addressId"), data.getStringExtra("trueName"),
                    data.getStringExtra("userTel"),
                    data.getStringExtra("areaName") + " " + data.getStringExtra("addressInfo"));
        }
    }
}
