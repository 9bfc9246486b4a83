/*
 * Lists the user's saved delivery addresses, fetched by the stored uid, and shows either the list
 * or an empty-state text. The CLASSNAME extra picks the title here and is passed on to
 * AddressAdaper. Adding an address opens ReviseAddressActivity for a result, and any RESULT_OK
 * coming back reloads the list through initHttp.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.AddressAdaper;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Url;
import com.torlelio.yydj.info.AddressBean;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 收货地址管理：CLASSNAME 为 BIANJI 时编辑地址，否则点选一个地址带回调用页
 */
public class AddressManageActivity extends BaseActivity {
    /**
     * Sent with the add request. onActivityResult does not check it, so any OK result triggers a
     * reload.
     */
    private static final int REQUEST_ADD = 1;
    private ListView mListView;
    private TextView mEmpty;
    private String className = "";
    private LoadingDialog loadingDialog;
    /**
     * An alias for this, used inside the anonymous listeners.
     */
    private AddressManageActivity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        loadingDialog = LoadingDialog.getLoading(this);
        // Prefixing "" turns a missing extra into the string "null", so className is never null
        // and then simply differs from "BIANJI".
        className = "" + getIntent().getStringExtra("CLASSNAME");
        mListView = (ListView) findViewById(R.id.lv_address);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("BIANJI".equals(className) ? "管理收货地址" : "选择收货地址");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(context);
            }
        });
        findViewById(R.id.tv_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新地址：手机号默认是登录用的手机号（编辑页要它做提示）
                startActivityForResult(new Intent(context, ReviseAddressActivity.class)
                        .putExtra("mobile", SpUtils.getString("userName", "", context)), REQUEST_ADD);
                AnimUtil.forward(context);
            }
        });
        initHttp();
    }

    /**
     * 拉取地址列表
     */
    public void initHttp() {
        // The uid defaults to 0 when none is stored, and the request is still sent with it.
        long uid = SpUtils.getLong("uid", 0, App.gainContext());
        String url = Url.address + "?uid=" + uid;
        LogUtils.e("地址列表url", url);
        loadingDialog.show();
        HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                loadingDialog.dismiss();
                // A null bean means the response could not be parsed. A toast appears and the list
                // and empty views keep their current state.
                AddressBean addressBean = JsonUtils.parseJsonToBean(result, AddressBean.class);
                if (addressBean == null) {
                    ToastUtils.show(context, "网络不给力");
                    return;
                }
                // Only the first body entry's addressList is checked, and both the body and that
                // list must be non-empty.
                boolean hasAddress = addressBean.body != null && addressBean.body.size() > 0
                        && addressBean.body.get(0).addressList != null && addressBean.body.get(0).addressList.size() > 0;
                if (hasAddress) {
                    // A new adapter is built on every load from the whole bean and the mode
                    // string.
                    mListView.setAdapter(new AddressAdaper(context, addressBean, className));
                    mListView.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, whichever request produced it.
        if (resultCode == RESULT_OK) {
            initHttp();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the back transition after the default back handling finishes the activity.
        AnimUtil.back(this);
    }
}
