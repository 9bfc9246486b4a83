/*
 * Collects a tryout application for one goods item and submits it as a WeChat payment. On start it
 * reads tid and gid from the launching intent. It then posts to the tryout info endpoint with the
 * stored uid and fills the goods card and a masked shipping address from the first body entry.
 * Before the apply button sends the payment request, the user must finish the test screen (which
 * returns a uuid), type a plan and have an address. A FirstEvent received through EventBus then
 * closes the screen with an isPayed result.
 */
package com.torlelio.yydj.ui.tryout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.TryoutAppInfo;
import com.torlelio.yydj.info.WeixinPayFendaInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.shopping.AddressManageActivity;
import com.torlelio.yydj.ui.start.MainActivity;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

public class ApplyTryoutActivity extends BaseActivity {

    private ImageView im_fanhui;
    private TextView title;
    private ImageView goods_img;
    private TextView tv_goods_name;
    private LinearLayout ll_tryout_test;
    private LinearLayout ll_question;
    private EditText et_suggest;
    private TextView tv_username;
    private TextView tv_update_address;
    private TextView tv_phone_num;
    private TextView tv_address;
    private TextView tv_id_card;
    private Button btn_apply_ok;
    private TextView tv_try_price;
    /**
     * tid and gid come from intent extras and may be null; they are concatenated into the info URL
     * and the payment body, so a missing extra is sent as the text "null".
     */
    private String tid;
    private String gid;
    /**
     * Read from SpUtils in getInfo, with 0 as the value when nothing is stored.
     */
    private Long uid;
    private RelativeLayout rl_update_address;
    private RelativeLayout rl_add_address;
    /**
     * One dialog is shared by the info load and the payment request, and each of those paths
     * dismisses it itself.
     */
    private LoadingDialog loadingDialog;
    private TryoutAppInfo tryoutAppInfo;
    /**
     * True when the shown address has at least one non-empty field or a picker returned RESULT_OK;
     * it decides which address row reacts to clicks and gates the submit button.
     */
    private boolean isHaveAddress;
    private TextView tv_test_status;
    /**
     * Set only by a successful result from ApplyTestActivity; once true the test entry stops
     * opening and leaving the screen asks for confirmation.
     */
    private boolean isTested;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int ADDRESS = 0;
    private static final int TRYOUTTEST = 1;
    /**
     * Returned by the test screen and sent as the awr payment parameter; toWeinxinPay sends
     * nothing while it is empty.
     */
    private String uuid;
    private LinearLayout ll_tryout;
    private TryoutAppInfo.AddressBean addressInfo;
    private ImageView iv_forwaord;
    /**
     * Address id sent with the payment: set from the server's address in setTryoutInfo, then
     * replaced by the picker's result in onActivityResult.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tryout);
        // initView must run first, because it binds the views that getInfo's callback fills and
        // registers this activity with EventBus.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; events are delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("申请试用");
        goods_img = (ImageView) findViewById(R.id.goods_img);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        ll_tryout_test = (LinearLayout) findViewById(R.id.ll_tryout_test);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        et_suggest = (EditText) findViewById(R.id.et_suggest);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_update_address = (TextView) findViewById(R.id.tv_update_address);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_id_card = (TextView) findViewById(R.id.tv_id_card);
        btn_apply_ok = (Button) findViewById(R.id.btn_apply_ok);
        tv_try_price = (TextView) findViewById(R.id.tv_try_price);
        rl_update_address = (RelativeLayout) findViewById(R.id.rl_update_address);
        rl_add_address = (RelativeLayout) findViewById(R.id.rl_add_address);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        ll_tryout = (LinearLayout) findViewById(R.id.ll_tryout);
        iv_forwaord = (ImageView) findViewById(R.id.iv_forwaord);

    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        Intent intent = getIntent();
        if (intent != null) {
            tid = intent.getStringExtra("tid");
            gid = intent.getStringExtra("gid");
        }
        // Shown before the request starts; getInfo's callback dismisses it whether the reply
        // parsed or not.
        loadingDialog.show();

        getInfo();
    }

    private void getInfo() {
        uid = SpUtils.getLong("uid", 0, this);
        String url = "http://api.example/json/tryout_sq_info.htm?tid=" + tid + "&uid=" + uid;
        LogUtils.e("申请试用url", url);
        // Only status "1" fills the screen and reveals ll_tryout; any other status toasts the
        // server's msg, and a reply that fails to parse is only logged.
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("申请试用 info", result);
                tryoutAppInfo = JsonUtils.parseJsonToBean(result, TryoutAppInfo.class);
                if (tryoutAppInfo == null) {
                    LogUtils.e("JSON解析失败", "申请试用");
                } else {
                    if (tryoutAppInfo.status.equals("1")) {
                        setTryoutInfo(tryoutAppInfo); // 设置商品和收货地址信息
                        // ll_tryout is made visible only here, after a successful load.
                        ll_tryout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.show(ApplyTryoutActivity.this, "" + tryoutAppInfo.msg);
                    }
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Uses only body.get(0); an empty or null body leaves every view and flag untouched, so
     * isHaveAddress stays false.
     */
    private void setTryoutInfo(final TryoutAppInfo tryoutAppInfo) {
        if (tryoutAppInfo.body != null && tryoutAppInfo.body.size() > 0) {
            TryoutAppInfo.BodyBean bodyBean = tryoutAppInfo.body.get(0);
            ImageLoader.load(goods_img, bodyBean.goods_main_img);
            tv_goods_name.setText(bodyBean.goods_name);
            // try_price is numeric, so for example 9.9 is shown as "9.9".
            tv_try_price.setText(bodyBean.try_price + "");

            if (bodyBean.address != null) {
                addressInfo = bodyBean.address;
                LogUtils.e("addressInfo ==", addressInfo + "");
                if (addressInfo != null) {
                    // Concatenation turns the id into text even when the displayed fields turn out
                    // to be empty, so addressId is set in both branches below.
                    addressId = addressInfo.addressId + "";
                    // An address whose name, mobile, IDCard and areaName are all empty counts as
                    // none. The add row is shown and the edit link is hidden, so the user must
                    // pick an address before submitting.
                    if (TextUtils.isEmpty(addressInfo.name) && TextUtils.isEmpty(addressInfo.mobile)
                            && TextUtils.isEmpty(addressInfo.IDCard) && TextUtils.isEmpty(addressInfo.areaName)) {
                        isHaveAddress = false;
                        rl_update_address.setVisibility(View.GONE);
                        rl_add_address.setVisibility(View.VISIBLE);
                        tv_update_address.setVisibility(View.GONE);
                    } else {
                        tv_update_address.setVisibility(View.VISIBLE);
                        rl_update_address.setVisibility(View.VISIBLE);
                        rl_add_address.setVisibility(View.GONE);
                        isHaveAddress = true;
                        // Phone and ID card are masked before display, and the area name and
                        // detail are joined with a space.
                        setAddressInfo(addressInfo.name + "", getPhoneNum(addressInfo.mobile) + "",
                                addressInfo.areaName + " " + addressInfo.area_info, getIDCard(addressInfo.IDCard) + "");
                    }
                }
            }
        }
    }

    /**
     * Shared by the server load and the picker result, so both paths fill the same four views.
     */
    private void setAddressInfo(String name, String phone, String address, String IDCard) {
        tv_username.setText(name);
        tv_address.setText(address);
        tv_phone_num.setText(phone);
        tv_id_card.setText(IDCard);
    }

    // 保留前3位和后4位，中间用*号遮盖
    private String getIDCard(String string) {
        // Counts the middle characters (length minus 7) and rebuilds the string with that many
        // asterisks. For example, a 10-character input ABCDEFGHIJ becomes ABC***GHIJ. Null or
        // empty input returns null.
        String subNum = null;
        if (!TextUtils.isEmpty(string)) {
            subNum = string.substring(3, string.length() - 4);
            int length = subNum.length();
            subNum = "";
            for (int i = 0; i < length; i++) {
                subNum += "*";
            }
            subNum = string.substring(0, 3) + subNum + string.substring(string.length() - 4, string.length());
        }
        return subNum;
    }


    @NonNull
    private String getPhoneNum(String string) {
        String subNum = null;
        // Always inserts exactly four asterisks whatever the length: 12345678901 becomes
        // 123****8901. Null or empty input returns null.
        if (!TextUtils.isEmpty(string)) {
            subNum = string.substring(0, 3) + "****" + string.substring(string.length() - 4, string.length());
        }
        return subNum;
    }

    private void initListener() {
        ll_tryout_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test screen opens only until a test has been completed; tid goes along as an
                // extra.
                if (!isTested) {
                    Intent intent = new Intent(ApplyTryoutActivity.this, ApplyTestActivity.class);
                    intent.putExtra("tid", tid + "");
                    startActivityForResult(intent, TRYOUTTEST);
                }
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suggest = et_suggest.getText().toString().trim();
                // Mirrors onBackPressed: ask before leaving once the test is done or a plan has
                // been typed, otherwise close at once.
                if (isTested || !TextUtils.isEmpty(suggest)) {
                    showDialog();
                } else {
                    finish();
                }
            }
        });

        // The edit link and the address row below behave the same way. They open the address
        // picker with a fixed CLASSNAME value and the current address id, but only while an
        // address is shown.
        tv_update_address.setOnClickListener(new View.OnClickListener() { // 修改地址
            @Override
            public void onClick(View v) {
                if (isHaveAddress) {
                    Intent intent1 = new Intent(ApplyTryoutActivity.this, AddressManageActivity.class);
                    intent1.putExtra("CLASSNAME", "OrderConfirmActivity2");
                    // Concatenating with "" never gives an empty string, so the AddressID extra is
                    // always added, as the text "null" if the id is null.
                    String addressId = addressInfo.addressId + "";
                    if (!TextUtils.isEmpty(addressId)) {
                        intent1.putExtra("AddressID", addressId);
                    }
                    startActivityForResult(intent1, ADDRESS);
                }
            }
        });

        rl_update_address.setOnClickListener(new View.OnClickListener() { // 修改地址
            @Override
            public void onClick(View v) {
                if (isHaveAddress) {
                    Intent intent1 = new Intent(ApplyTryoutActivity.this, AddressManageActivity.class);
                    intent1.putExtra("CLASSNAME", "OrderConfirmActivity2");
                    String addressId = addressInfo.addressId + "";
                    if (!TextUtils.isEmpty(addressId)) {
                        intent1.putExtra("AddressID", addressId);
                    }
                    startActivityForResult(intent1, ADDRESS);
                }
            }
        });

        btn_apply_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suggest = et_suggest.getText().toString().trim();
                // The checks run in a fixed order: test, then plan, then address. The first one
                // that fails shows a toast and nothing is sent.
                if (!isTested) {
                    ToastUtils.show(ApplyTryoutActivity.this, "您还未完成试用测试!");
                } else
                if (TextUtils.isEmpty(suggest)) {
                    ToastUtils.show(ApplyTryoutActivity.this, "试用计划不能为空!");
                } else if (!isHaveAddress) {
                    ToastUtils.show(ApplyTryoutActivity.this, "收货地址不能为空!");
                } else {
                    // The dialog shown here is dismissed by toWeinxinPay on every path.
                    loadingDialog.show();
                    toWeinxinPay();
                }
            }
        });

        ll_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help text shown with only the OK button, which just closes the dialog.
                MyDialog dialog = new MyDialog(ApplyTryoutActivity.this, "目的:帮助我们更准确的筛选试用用户，并且有助于用户提高申请成功几率。\n内容：比如，可以简单介绍自己的性别，年龄，职业，是否有用过本商品经验？在使用申请报告时遇到了哪些问题？以上意见仅供参考。\n温馨提示：更多更好更完善的内容，会提高成功的几率。");
                dialog.setLeft();
                dialog.show();
                dialog.btnCancel.setVisibility(View.GONE);
                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        rl_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHaveAddress) {  // 如果没有地址的话，才进行添加点击的地址进入
                    Intent intent1 = new Intent(ApplyTryoutActivity.this, AddressManageActivity.class);
                    intent1.putExtra("CLASSNAME", "OrderConfirmActivity2");
                    // addressInfo is still null here when the server body carried no address
                    // object, hence the guard.
                    String addressId = addressInfo != null ? addressInfo.addressId + "" : "";
                    if (!TextUtils.isEmpty(addressId)) {
                        intent1.putExtra("AddressID", addressId);
                    }
                    startActivityForResult(intent1, ADDRESS);
                }
            }
        });
    }


    /**
     * Posts the application with the WeChat pay type. On a status "1" reply that has a body, it
     * hands the first prepay id to toPayMoney.
     */
    private void toWeinxinPay() {
        String url = "http://api.example/json/payWeixin_Tryout.htm";
        LogUtils.e("申请使用调微信支付 url==", url);
        RequestParams params = new RequestParams();

        // tid + "" and gid + "" are never empty, so in practice this requires addressId, the plan
        // text and uuid. If any of them is missing, the request is skipped and only the dialog is
        // dismissed.
        if (!TextUtils.isEmpty(addressId) && !TextUtils.isEmpty(et_suggest.getText().toString().trim())
                && !TextUtils.isEmpty(tid + "") && !TextUtils.isEmpty(gid + "") && !TextUtils.isEmpty(uuid)) {

            params.addBodyParameter("addressId", "" + addressId);
            params.addBodyParameter("context", et_suggest.getText().toString().trim());
            params.addBodyParameter("tid", tid + "");
            params.addBodyParameter("gid", gid + "");
            params.addBodyParameter("uid", uid + "");
            // try_price is sent only when the first body entry has a nonzero price.
            if (tryoutAppInfo != null && tryoutAppInfo.body != null && tryoutAppInfo.body.size() > 0 && tryoutAppInfo.body.get(0).try_price != 0) {
                double price = tryoutAppInfo.body.get(0).try_price;
                params.addBodyParameter("try_price", price + "");
            }
            params.addBodyParameter("payType", "1");
            params.addBodyParameter("awr", uuid + "");
            LogUtils.e("uuid ===", uuid);
            HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("申请试用 返回的支付信息", result);
                    WeixinPayFendaInfo info = JsonUtils.parseJsonToBean(result, WeixinPayFendaInfo.class);
                    if (info == null) {
                        LogUtils.e("Json解析失败");
                    } else if (info.status == null || !info.status.equals("1")) {
                        ToastUtils.show(ApplyTryoutActivity.this, "" + info.msg);
                    } else {
                        if (info.body != null) {
                            toPayMoney(info);
                        }
                    }
                    loadingDialog.dismiss();
                }
            });
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Initializes WxPayManager with this activity before paying with the first prepay_id. Nothing
     * here waits for the outcome; the screen closes only when onEventMainThread receives the
     * success message.
     */
    private void toPayMoney(WeixinPayFendaInfo info) {
        WxPayManager.getInstance().init(ApplyTryoutActivity.this);
        WxPayManager.getInstance().pay(info.body.get(0).prepay_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK every extra is concatenated with "", so a missing extra is shown as "null".
        // Cancelling the picker resets the screen to the add-address state even if an address was
        // shown before, which blocks submission until another address is picked.
        if (requestCode == ADDRESS) {
            if (resultCode == RESULT_OK && data != null) {
                isHaveAddress = true;
                rl_update_address.setVisibility(View.VISIBLE);
                rl_add_address.setVisibility(View.GONE);
                tv_update_address.setVisibility(View.VISIBLE);
                String trueName = data.getStringExtra("trueName") + "";
                String areaName = data.getStringExtra("areaName") + "";
                String addressInfo = data.getStringExtra("addressInfo") + "";
                String userTel = data.getStringExtra("userTel") + "";
                String userZip = data.getStringExtra("userZip") + "";
                String status1 = data.getStringExtra("status") + "";
                String addressId1 = data.getStringExtra("addressId") + "";
                String IDcard = data.getStringExtra("IDcard") + "";

                String address = areaName + " " + addressInfo;
                // The picked id replaces the one from the server and is what toWeinxinPay sends.
                addressId = addressId1 + "";
                LogUtils.e("地址ID==", addressId);

                setAddressInfo(trueName + "", getPhoneNum(userTel) + "", address,
                        getIDCard(IDcard) + "");
            } else {
                isHaveAddress = false; // 没有选择地址
                rl_update_address.setVisibility(View.GONE);
                rl_add_address.setVisibility(View.VISIBLE);
                tv_update_address.setVisibility(View.GONE);
            }
        } else if (requestCode == TRYOUTTEST) {
            // Cancelling the test leaves isTested and uuid unchanged, so the user can open the
            // test again.
            if (resultCode == RESULT_OK && data != null) {
                uuid = data.getStringExtra("uuid");
                // The arrow is hidden because the test entry no longer opens once isTested is
                // true.
                iv_forwaord.setVisibility(View.INVISIBLE);
                isTested = true;
                tv_test_status.setText("已完成");
                String main_color = "#85c942";
                // The status text is recolored with a fixed hex color parsed by Color.parseColor.
                tv_test_status.setTextColor(Color.parseColor(main_color));
            }
        }
    }


    /**
     * EventBus calls this method on the main thread, matching it by its name. Empty messages are
     * ignored. Only the success message sets the isPayed result and finishes, after which
     * MainActivity.pay_status is cleared.
     */
    public void onEventMainThread(FirstEvent event) {
        if (TextUtils.isEmpty(event.getMsg())) {
            return;
        }
        if ("支付成功".equals(event.getMsg())) {
            Intent intent = new Intent();
            intent.putExtra("isPayed", true);
            setResult(RESULT_OK, intent);
            finish();
            MainActivity.pay_status = "";
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        String suggest = et_suggest.getText().toString().trim();
        // The same rule as the back arrow: confirm before leaving once there is progress to lose.
        if (isTested || !TextUtils.isEmpty(suggest)) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * OK dismisses the dialog and finishes without setting a result; Cancel only dismisses it and
     * keeps the screen.
     */
    private void showDialog() {
        final MyDialog dialog = new MyDialog(ApplyTryoutActivity.this, "您是否要放弃试用?");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
