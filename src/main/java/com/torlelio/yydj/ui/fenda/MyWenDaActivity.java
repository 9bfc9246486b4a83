/*
 * Acts as the hub for the user's question-and-answer pages. On every onResume, the role extra read
 * in initViews decides whether the pending-answer row is shown. For the role "mavin" the row is
 * shown, and loadPendingAnswerNum fetches the count, which updateBadge puts on the badge. onClick
 * sends each registered row to its screen, or finishes the activity when the back image is tapped.
 */
package com.torlelio.yydj.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.AnswerNumInfo;
import com.torlelio.yydj.ui.home2.WendaDetailActivity;
import com.torlelio.yydj.ui.my.MyBankCardActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

public class MyWenDaActivity extends BaseActivity implements View.OnClickListener{

    ImageView backView;//返回

    TextView titleView;//标题

    TextView badgeView;//徽章

    RelativeLayout answerLayout;

    RelativeLayout heardLayout;

    RelativeLayout askedLayout;

    RelativeLayout homeLayout;

    RelativeLayout cardLayout;

    /**
     * Read from the ROLE extra in initViews; when the extra is absent it is null, which the equals
     * check in onResume treats as no match.
     */
    String role;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wen_da);
        initViews();
        bindClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("是不是专家", ""+role);
        // Running in onResume rather than onCreate refreshes the count each time this screen
        // returns to the front, for example after the pending-answer screen closes.
        if("mavin".equals(role)){
            answerLayout.setVisibility(View.VISIBLE);
            loadPendingAnswerNum();
        }else{
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The activity handles clicks for all six views itself; onClick tells them apart by view id.
     */
    private void bindClicks(){
        answerLayout.setOnClickListener(this);
        heardLayout.setOnClickListener(this);
        askedLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }
    private void initViews() {
        backView = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        badgeView = (TextView) findView(R.id.tv_wd_num);
        answerLayout = (RelativeLayout) findView(R.id.rl_hd);
        heardLayout = (RelativeLayout) findView(R.id.rl_tg);
        askedLayout = (RelativeLayout) findView(R.id.rl_wg);
        homeLayout = (RelativeLayout) findView(R.id.rl_sy);
        cardLayout = (RelativeLayout) findView(R.id.rl_yhk);
        titleView.setText("我的问答");
        Intent intent = getIntent();
        role = intent.getStringExtra("ROLE");

    }

    /**
     * 待回答问题数量
     */
    private void loadPendingAnswerNum() {
        // A uid of 0 means none is stored; a toast is shown and the badge keeps its last state.
        long uid = SpUtils.getLong("uid", 0, getApplicationContext());
        if (uid == 0) {
            ToastUtils.show(getApplicationContext(), "未登录");
        } else {
            String url = "https://app.example/json/needAnswerNum.htm?uid=" + uid;
            LogUtils.log("待回答的url", url);
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("待回答的result", result);
                    AnswerNumInfo answerNumInfo = JsonUtils.parseJsonToBean(result, AnswerNumInfo.class);
                    if (answerNumInfo == null) {
                        LogUtils.log("Json解析失败", "待回答");
                    } else {
                        // The first body entry is taken as the count text.
                        updateBadge(answerNumInfo.body.get(0));
                    }

                }

                @Override
                public void onError(Exception ex, String error) {
                    // Errors are only logged, so the badge keeps whatever it showed before.
                    LogUtils.log("待回答的error", ""+ex);

                }
            });
        }
    }

    /**
     * 更新待回答的徽章
     *
     * @param badgeNum 待回答问题数量
     */
    private void updateBadge(String badgeNum) {
        // Empty text or "0" hides the badge, and any text of three or more characters shows 99+.
        // Example: "7" shows 7, "42" shows 42, "120" shows 99+.
        if (TextUtils.isEmpty(badgeNum) || badgeNum.equals("0")) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            if (badgeNum.length() >= 3) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(badgeNum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.rl_hd://跳转到待回答界面
                intent = new Intent(this, MyAnswerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_tg://跳转到我听过的界面
                intent = new Intent(this, MyHeardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_wg://跳转到我问过的界面
                intent = new Intent(this, MyAskedActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_sy://跳转到收益界面
                intent = new Intent(this, WendaDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_yhk://跳转到银行卡界面
                intent = new Intent(this, MyBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.im_fanhui://退出
                finish();
                break;
        }
    }
}
