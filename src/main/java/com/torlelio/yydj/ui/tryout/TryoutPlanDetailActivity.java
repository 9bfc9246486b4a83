/*
 * Shows one tryout plan by reading a plan id from the launching intent, requesting that plan's
 * detail from the server and filling the product image, name, applicant count, status button,
 * feedback box and plan text from the first body record. A loading dialog stays up from the
 * request until the result callback ends, and the scroll view is made visible only when a status
 * "1" reply arrives.
 */
package com.torlelio.yydj.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.TryoutPlanDetailInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 试用计划详情
 */
public class TryoutPlanDetailActivity extends BaseActivity {


    private ImageView im_fanhui;
    private TextView title;
    private ImageView goods_img;
    private TextView goods_name;
    private TextView tv_apply_num;
    private TextView tv_plan;
    private Button btn_apply_status;
    /**
     * Plan id from the "TLID" intent extra; it stays null when the intent or the extra is missing
     * and is appended to the request query as is.
     */
    private String tlId;
    private TextView tv_plan_suggest;
    private TextView tv_suggest;
    private ScrollView scroll_plan;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_suggest;
    private Button btn_apply_result;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        // initView must run before initData, because the response callback writes to the view
        // fields that initView finds.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The dialog is shown before the request and dismissed only at the end of the result
        // callback.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        Intent intent = getIntent();
        if (intent != null) {
            tlId = intent.getStringExtra("TLID");
        }
        getInfo();
    }

    /**
     * 获取试用计划详情
     */
    private void getInfo() {
        // String concatenation turns a null tlId into the text "null" in the query.
        String url = "http://api.service.example/json/tryLogInfo.htm?tlId=" + tlId;
        LogUtils.e("试用计划详情 url", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("试用计划详情 info", result);
                TryoutPlanDetailInfo info = JsonUtils.parseJsonToBean(result, TryoutPlanDetailInfo.class);
                if (info == null) {
                    LogUtils.e("JSON解析失败", "试用计划详情");
                } else {
                    // Only status "1" counts as data; any other value, or a null status, shows the
                    // server message as a toast, where "" + info.msg shows a null message as
                    // "null".
                    if (info.status != null && info.status.equals("1")) {
                        //有数据
                        scroll_plan.setVisibility(View.VISIBLE);
                        setTryoutPlanInfo(info);
                    } else {
                        //失败
                        ToastUtils.show(TryoutPlanDetailActivity.this, "" + info.msg);
                    }
                }
                // Runs after every parse outcome, so a failed parse, which only logs, still closes
                // the dialog.
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Only the first element of body is shown and later records are ignored; a null or empty list
     * leaves every view as the layout set it.
     */
    private void setTryoutPlanInfo(TryoutPlanDetailInfo info) {
        if (info.body != null && info.body.size() > 0) {
            TryoutPlanDetailInfo.BodyBean bodyBean = info.body.get(0);
            if (bodyBean != null) {
                ImageLoader.load(goods_img, bodyBean.goods_main_photo);
                goods_name.setText("" + bodyBean.goodsName);
                // The count is concatenated before the suffix, for example num 12 gives "12人已申请".
                tv_apply_num.setText("" + bodyBean.num + "人已申请");
                // Codes 1, 2 and 3 map to applying, accepted and rejected; the feedback block is
                // hidden for 1 and shown with bz for 2 and 3, and any other code leaves the button
                // text and the block's visibility unchanged.
                if (bodyBean.status == 1) {//申请中
                    btn_apply_status.setText("申请中");
                    ll_suggest.setVisibility(View.GONE);
                } else if (bodyBean.status == 2) {//申请成功
                    btn_apply_status.setText("申请成功");
                    ll_suggest.setVisibility(View.VISIBLE);
                    tv_suggest.setText("" + bodyBean.bz);
                } else if (bodyBean.status == 3) {//申请失败
                    btn_apply_status.setText("申请失败");
                    ll_suggest.setVisibility(View.VISIBLE);
                    tv_suggest.setText("" + bodyBean.bz);
                }
                // A null or empty context keeps whatever tv_plan already shows.
                if (!TextUtils.isEmpty(bodyBean.context)) {
                    tv_plan.setText(bodyBean.context);
                }

            }

        }
    }

    private void initView() {

        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("试用计划");


        goods_img = (ImageView) findViewById(R.id.goods_img);//商品图片
        goods_name = (TextView) findViewById(R.id.goods_name);//商品名称
        tv_apply_num = (TextView) findViewById(R.id.tv_apply_num);//申请人数
        tv_plan = (TextView) findViewById(R.id.tv_plan);//计划内容
        tv_suggest = (TextView) findViewById(R.id.tv_suggest);//建议
        btn_apply_status = (Button) findViewById(R.id.btn_apply_status);//申请状态
        ll_suggest = (LinearLayout) findViewById(R.id.ll_suggest);
        scroll_plan = (ScrollView) findViewById(R.id.scroll_plan);
    }


}
