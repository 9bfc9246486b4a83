/*
 * Shows the agree, disagree and pass tally for one article as a pie chart and lets a logged-in
 * user cast one vote. onCreate sets the layout, then initData reads the article id, shows the
 * loading dialog and binds views and click handlers, and loadVoteInfo fetches the counts.
 * bindVoteData draws the counts and, for a logged-in user whose reply has voteStatus 0, hides the
 * buttons. A button tap checks the network, then submitVote checks login and sends the vote,
 * showing the chart when the server accepts it. Codes 1, 2 and 3 stand for agree, disagree and
 * pass, both in the vote request and in the body's type1 to type3 counts.
 */
package com.torlelio.yydj.ui.artcle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.vote.PublicBean;
import com.torlelio.yydj.info.vote.VoteBean;
import com.torlelio.yydj.info.vote.Body;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.VotePieChartHelper;

import lecho.lib.hellocharts.view.PieChartView;

public class VoteActivity extends BaseActivity {
    //投票的数据
    private String articleId;
    private PieChartView articleChart;
    private RelativeLayout agreeButton;
    private RelativeLayout disagreeButton;
    private RelativeLayout passButton;
    private TextView tipText;
    private RelativeLayout pieChartContainer;
    private RelativeLayout tipContainer;
    private LinearLayout buttonContainer;
    private VotePieChartHelper pieChartHelper;
    private LoadingDialog loadingHelper;
    /**
     * Counts parsed from the first body entry of the last loaded reply; they feed the chart and a
     * vote does not change them.
     */
    private int agreeCount;
    private int disagreeCount;
    private int passCount;
    /**
     * Last parsed info reply; only body.get(0) is read.
     */
    private VoteBean voteBean;
    private RelativeLayout backContainer;
    boolean voteInProgress = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.forward(this);
        // The layout must be set before initData, since initViews looks up views by id;
        // loadVoteInfo runs last so its callback finds the dialog and views in place.
        setContentView(R.layout.activity_vote);
        initData();
        loadVoteInfo();

    }

    private void initData() {
        // If the extra is absent this is null, and string concatenation then puts the text null
        // into both URLs.
        articleId = getIntent().getStringExtra("articleId");
        pieChartHelper = new VotePieChartHelper();
        loadingHelper = LoadingDialog.getLoading(this);
        // Shown before the views exist; bindVoteData or a failed load dismisses it.
        loadingHelper.show();
        // Listeners are attached after initViews because they use the button fields.
        initViews();
        initListeners();
    }

    private void initViews() {
        pieChartContainer = (RelativeLayout) findViewById(R.id.vote_pie_chart);
        tipContainer = (RelativeLayout) findViewById(R.id.vote_tip_container);
        backContainer = (RelativeLayout) findViewById(R.id.vote_back_container);
        articleChart = (PieChartView) findViewById(R.id.article_chart);
        agreeButton = (RelativeLayout) findViewById(R.id.vote_agree);
        disagreeButton = (RelativeLayout) findViewById(R.id.vote_disagree);
        passButton = (RelativeLayout) findViewById(R.id.vote_pass);
        tipText = (TextView) findViewById(R.id.vote_tip);
        buttonContainer = (LinearLayout) findViewById(R.id.vote_button_container);
    }

    private void initListeners() {
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoteActivity.this.finish();
                ActivityUtils.back(VoteActivity.this);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button checks connectivity first and only then calls submitVote, which in
                // turn checks login; an offline tap shows a toast and sends nothing.
                if (!NetworkUtil.getInstance().isNetworkConnected(VoteActivity.this)) {
                    ToastUtils.show(VoteActivity.this, "网络不给力");
                } else {
                    // Agree sends 1, disagree 2 and pass 3, the same codes the success handler
                    // switches on.
                    submitVote(1);
                }
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.getInstance().isNetworkConnected(VoteActivity.this)) {
                    ToastUtils.show(VoteActivity.this, "网络不给力");
                } else {
                    submitVote(2);
                }
            }
        });
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.getInstance().isNetworkConnected(VoteActivity.this)) {
                    ToastUtils.show(VoteActivity.this, "网络不给力");
                } else {
                    submitVote(3);
                }
            }
        });
    }

    private void submitVote(final int voteType) {
        if (!LoginBusiness.isLogin()) {
            // Without a login no request is sent; the user goes to the login screen with this
            // activity's name passed along.
            LoginBusiness.goToLogin(this, "VoteActivity");
        } else {
            // The flag is set before the request and cleared when it answers, so repeated taps
            // while a request is pending are dropped; after a vote accepted the buttons are gone.
            if (!voteInProgress) {
                voteInProgress = true;
                // Example for article 42, uid 7 and an agree tap:
                // vote.htm?artcleId=42&uid=7&vote=1.
                String url = "https://service.example/json/vote.htm?artcleId=" + articleId;
                url = url + "&uid=" + LoginBusiness.getUid();
                url = url + "&vote=" + voteType;
                HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        // Cleared first, so every later branch, including a reply that does not
                        // parse, lets the user vote again.
                        voteInProgress = false;
                        PublicBean publicBean = JsonUtils.parseJsonToBean(response, PublicBean.class);
                        // A reply that does not parse is dropped without a toast.
                        if (publicBean != null) {
                            // Only status "1" counts as accepted; any other status shows the
                            // server's msg and leaves the buttons for another try.
                            if (publicBean.getStatus().equals("1")) {
                                ToastUtils.show(VoteActivity.this, "投票成功");
                                pieChartContainer.setVisibility(View.VISIBLE);
                                tipContainer.setVisibility(View.INVISIBLE);
                                // The helper call matching the vote code updates the chart drawn
                                // by bindVoteData; a code outside 1 to 3 matches no case and
                                // leaves the buttons visible.
                                switch (voteType) {
                                    case 1:
                                        pieChartHelper.markAgree();
                                        buttonContainer.setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        pieChartHelper.markDisagree();
                                        buttonContainer.setVisibility(View.GONE);
                                        break;
                                    case 3:
                                        pieChartHelper.markPass();
                                        buttonContainer.setVisibility(View.GONE);
                                        break;
                                }
                            } else {
                                ToastUtils.show(VoteActivity.this, publicBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(final Exception e, final String errorMsg) {
                        // A failed request only re-enables voting; no message is shown.
                        voteInProgress = false;
                    }
                });
            }
        }
    }

    public void loadVoteInfo() {
        String url = "https://service.example/json/voteInfo.htm?artcleId=" + articleId;
        // The uid is added only for a logged-in user, and bindVoteData only reads voteStatus in
        // that same case.
        if (LoginBusiness.isLogin()) {
            url = url + "&uid=" + LoginBusiness.getUid();
        }
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                voteBean = JsonUtils.parseJsonToBean(result, VoteBean.class);
                // A reply that does not parse ends loading with no message and draws nothing.
                if (voteBean == null) {
                    loadingHelper.dismiss();
                    return;
                }
                bindVoteData();
            }

            @Override
            public void onError(final Exception e, final String errorMsg) {
                loadingHelper.dismiss();
                ToastUtils.show(VoteActivity.this, errorMsg);
            }
        });
    }


    /**
     * This assumes the response has at least one body entry; get(0) throws on an empty list, and
     * Integer.valueOf throws if any count is not a plain decimal integer. The loading dialog is
     * dismissed on every branch here; a failed or unparseable load dismisses it in loadVoteInfo.
     */
    private void bindVoteData() {
        final Body body = voteBean.body.get(0);
        // type1, type2 and type3 hold the agree, disagree and pass counts; for example "5", "3"
        // and "2" give a 5:3:2 chart.
        agreeCount = Integer.valueOf(body.type1);
        disagreeCount = Integer.valueOf(body.type2);
        passCount = Integer.valueOf(body.type3);
        pieChartHelper.showChart(articleChart, agreeCount, disagreeCount, passCount);
        if (LoginBusiness.isLogin()) {
            // voteStatus 0 counts as already voted: the chart is shown, the buttons are hidden and
            // the tip text is set. Any other value, or a logged-out user, keeps the buttons.
            if (body.voteStatus == 0) {
                pieChartContainer.setVisibility(View.VISIBLE);
                tipContainer.setVisibility(View.INVISIBLE);
                tipText.setText("您已经投过票");
                buttonContainer.setVisibility(View.INVISIBLE);
                loadingHelper.dismiss();
            }else{
                loadingHelper.dismiss();
            }
        }else{
            loadingHelper.dismiss();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 10 reloads; any other result leaves the shown counts as they are. A
        // reload runs bindVoteData again with the current login state.
        if(requestCode==10){
            loadVoteInfo();
        }
    }
}
