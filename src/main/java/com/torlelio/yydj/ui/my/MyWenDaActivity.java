/*
 * Hub screen for the user's question-and-answer section, with five rows that each open another
 * screen and a back arrow that closes this one. The ROLE string read from the launching Intent
 * decides on every resume whether the answer row is shown. Only when ROLE equals "mavin" does the
 * screen also ask the server for a count and pass the first entry of the reply to initData, which
 * sets the badge. onCreate binds views before initListener attaches handlers, and ROLE is read
 * there, before onResume first checks it.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.AnswerNumInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.fenda.MyAnswerActivity;
import com.torlelio.yydj.ui.home2.WendaDetailActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * @Description: 我的问答(页面)
 * @FileName: com.torlelio.yydj.ui.my.MyWenDaActivity.java
 */
public class MyWenDaActivity extends BaseActivity {

    // 返回键
    ImageView im_fanhui;
    // 标题
    TextView tv_Overall_title;
    // 问答数量
    TextView tv_wd_num;
    // 回答
    RelativeLayout rl_hd;
    // 我听过的
    RelativeLayout rl_tg;
    // 我问过的
    RelativeLayout rl_wg;
    // 首页
    RelativeLayout rl_sy;
    // 银行卡
    RelativeLayout rl_yhk;
    /**
     * Role passed by the caller under the "ROLE" extra; it is null when the extra is absent, and
     * the check in onResume treats null like any other non-matching role.
     */
    String ROLE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wen_da);
        // 初始化
        initView();
        // 监听
        initListener();
    }

    @Override
    public void onResume(){
        super.onResume();
        LogUtils.e("是不是专家",ROLE+"");
        // With the literal first, a null ROLE cannot throw. Because the check runs on every
        // resume, the count is fetched again whenever the screen returns to the front, for example
        // after coming back from the answer list.
        if("mavin".equals(ROLE)){
            rl_hd.setVisibility(View.VISIBLE);
            initHttp();
        }else{
            rl_hd.setVisibility(View.GONE);
        }
    }

    // =========================================================================方法

    private void initListener() {
        // 回答
        rl_hd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWenDaActivity.this, MyAnswerActivity.class);
                startActivity(intent);
            }
        });
        // 我听过的
        rl_tg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWenDaActivity.this, MyHeardActivity.class);
                startActivity(intent);
            }
        });
        // 我问过的
        rl_wg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWenDaActivity.this, MyAskedActivity.class);
                startActivity(intent);
            }
        });
        // 首页
        rl_sy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWenDaActivity.this, WendaDetailActivity.class);
                startActivity(intent);
            }
        });
        // 银行卡
        rl_yhk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWenDaActivity.this, MyBankCardActivity.class);
                startActivity(intent);
            }
        });
        // 点击左上角返回键
        im_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs from onCreate, ahead of onResume, so ROLE already holds the Intent value when the
     * visibility check reads it.
     */
    private void initView() {
        // 点击左上角返回键
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_wd_num = $(R.id.tv_wd_num);

        rl_hd = $(R.id.rl_hd);// 回答
        rl_tg = $(R.id.rl_tg);// 我听过的
        rl_wg = $(R.id.rl_wg);// 我问过的
        rl_sy = $(R.id.rl_sy);// 首页
        rl_yhk = $(R.id.rl_yhk);// 银行卡

        tv_Overall_title.setText("我的问答");
        // 得到Intent中传递过来的值
        ROLE = getIntent().getStringExtra("ROLE");
    }

    /**
     * 请求服务器回答数目
     */
    private void initHttp() {
        // 接口地址
        String url = "http://api.example/json/needAnswerNum.htm";
        // The stored id defaults to 0 when nothing is saved, and 0 counts as logged out: no
        // request is sent and only a toast appears.
        long uid = SpUtils.getLong("uid", 0, getApplicationContext());
        if (uid == 0) {
            ToastUtils.show(getApplicationContext(), "未登录");
        } else {
            // The id is added as a query parameter, so uid 1024 gives "?uid=1024".
            url = url + "?uid=" + uid;
            LogUtils.e("待回答的url", url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {

                @Override
                public void getResult(String result) {
                    LogUtils.e("待回答的result", result);
                    // A null from parseJsonToBean is handled as a parse failure and only logged;
                    // otherwise the first element of body is the count string handed to initData.
                    AnswerNumInfo answerNumInfo = JsonUtils.parseJsonToBean(result, AnswerNumInfo.class);
                    if (answerNumInfo != null) {
                        initData(answerNumInfo.body.get(0));
                    } else {
                        LogUtils.e("Json解析失败", "待回答");
                    }
                }
            });
        }
    }

    /**
     * 根据后台返回的数据进行数据的填充
     *
     * @param resultStr 从后台返回的数据
     */
    private void initData(String resultStr) {
        // The badge is hidden for null, empty or "0". Any string of three or more characters is
        // capped: "7" and "42" show as they are, while "100" or "250" show "99+".
        if(!TextUtils.isEmpty(resultStr) && !resultStr.equals("0")){
            tv_wd_num.setVisibility(View.VISIBLE);
            if(resultStr.length() >=3){
                tv_wd_num.setText("99+");
            }else{
                tv_wd_num.setText(resultStr);
            }
        }else{
            tv_wd_num.setVisibility(View.GONE);
        }
    }
}
