/*
 * Shows a pie chart of one article's agree, disagree and pass votes and lets a logged-in user cast
 * a vote. onCreate opens a loading dialog, and getInfo then posts to the vote-info endpoint. Its
 * callback parses a VoteBean, and setInfo draws the counts and dismisses the dialog. Each vote
 * button checks connectivity before calling submitInfo, which sends users who are not logged in to
 * login and otherwise posts the vote. A result with request code 10 triggers getInfo again so the
 * chart and vote status reload.
 */
package com.torlelio.yydj.ui.interact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.VoteBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.vote.Body;
import com.torlelio.yydj.info.vote.PublicBean;
import com.torlelio.yydj.info.vote.VoteBean;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;

import lecho.lib.hellocharts.view.PieChartView;

public class VoteActivity extends Activity{
	private PieChartView mArticleChart;
	private String mArticleId;
	private RelativeLayout mVoteAgree;
	private RelativeLayout mVoteDisagree;
	private RelativeLayout mVotePass;
	private RelativeLayout mVoteContainer;
	private TextView mVoteTip;
	private RelativeLayout mVoteTipContainer;
	private LoadingDialog mLoadingDialog;
	private RelativeLayout mVoteBackContainer;
	private VoteBean mVoteBean;
	private VoteBusiness business;

	/**
	 * Counts parsed from the first body entry (type1, type2, type3) and handed to setPieData.
	 */
	private int agree;
	private int disagree;
	private int pass;
	private LinearLayout mVoteButtonContainer;
	/**
	 * Set before a vote is posted and cleared in its callback, so taps while a post is pending are
	 * ignored.
	 */
	boolean isAlreadySubmit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnimUtil.forward(this);
		setContentView(R.layout.activity_vote);
		// init must run before getInfo, because the request reads mArticleId and the callback uses
		// the views and dialog that init creates.
		init();
		getInfo();
	}

	private void init() {
		// The article id is appended to every request URL built in this class.
		mArticleId = getIntent().getStringExtra("articleId");
		business = new VoteBusiness();
		mLoadingDialog = LoadingDialog.getLoading(this);
		mLoadingDialog.show();
		initView();
		initListner();
		initProperty();
	}

	private void initView() {
		mVoteContainer = (RelativeLayout) findViewById(R.id.vote_pie_chart);
		mVoteTipContainer = (RelativeLayout) findViewById(R.id.vote_tip_container);
		mVoteBackContainer = (RelativeLayout) findViewById(R.id.vote_back_container);

		mArticleChart = (PieChartView) findViewById(R.id.article_chart);
		mVoteAgree = (RelativeLayout) findViewById(R.id.vote_agree);
		mVoteDisagree = (RelativeLayout) findViewById(R.id.vote_disagree);
		mVotePass = (RelativeLayout) findViewById(R.id.vote_pass);
		mVoteTip = (TextView) findViewById(R.id.vote_tip);
		mVoteButtonContainer = (LinearLayout) findViewById(R.id.vote_button_container);
	}

	private void initListner() {
		mVoteBackContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.back(VoteActivity.this);
			}
		});
		// Vote codes sent to the server: 1 agree, 2 disagree, 3 pass.
		mVoteAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtil.getInstance().isNetworkConnected(VoteActivity.this)) {
					ToastUtils.show(VoteActivity.this, "网络不给力");
				} else {
					submitInfo(1);
				
				}
			}
		});

		mVoteDisagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtil.getInstance().isNetworkConnected(VoteActivity.this)) {
					ToastUtils.show(VoteActivity.this, "网络不给力");
				} else {
					submitInfo(2);
				}
			}
		});
		mVotePass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!NetworkUtil.getInstance().isNetworkConnected(VoteActivity.this)) {
					ToastUtils.show(VoteActivity.this, "网络不给力");
				} else {
					submitInfo(3);
				}
			}
		});
	}
	
	private void initProperty() {

	}
	
	private void submitInfo(final int type) {
		if (!LoginBusiness.isLogin()) {
			LoginBusiness.goLoginAndBack(this, "VoteActivity");
		} else if (!isAlreadySubmit) {
			isAlreadySubmit = true;
			// The query is built by plain concatenation; for example, article "42", uid "7" and
			// type 2 give ...?artcleId=42&uid=7&vote=2.
			String url = "http://app.example/json/vote.htm";
			url = url + "?artcleId=" + mArticleId;
			url = url + "&uid=" + LoginBusiness.getUid();
			url = url + "&vote=" + type;
			HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
				
				@Override
				public void getResult(String result) {
					// The flag is cleared before parsing, so another vote can be sent even if the
					// response cannot be parsed.
					isAlreadySubmit = false;
					PublicBean publicBean = JsonUtils.parseJsonToBean(result, PublicBean.class);
					if (publicBean != null) {
						// Status "1" means the vote was accepted; any other status shows the
						// server's message, and a null bean shows nothing.
						if (publicBean.getStatus().equals("1")) {
							ToastUtils.show(VoteActivity.this, "投票成功");
							mVoteContainer.setVisibility(View.VISIBLE);
							mVoteTipContainer.setVisibility(View.INVISIBLE);
							// Each accepted vote bumps the matching counter in business and
							// removes the buttons so the user cannot vote again from this screen.
							switch (type) {
							case 1:
								business.addAgree();
								mVoteButtonContainer.setVisibility(View.GONE);
								break;
							case 2:
								business.addDisAgree();
								mVoteButtonContainer.setVisibility(View.GONE);
								break;
							case 3:
								business.addPass();
								mVoteButtonContainer.setVisibility(View.GONE);
								break;

							default:
								break;
							}
						} else {
							ToastUtils.show(VoteActivity.this, publicBean.getMsg());
						}
					}
				}
			});
		}
	}
	
	public void getInfo() {
		String url = "http://app.example/json/voteInfo.htm";
		url = url + "?artcleId=" + mArticleId;
		// The uid is sent only when logged in, which lets the server report this user's
		// voteStatus.
		if (LoginBusiness.isLogin()) {
			url = url + "&uid=" +LoginBusiness.getUid();
		}
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			
			@Override
			public void getResult(String result) {
				mVoteBean = JsonUtils.parseJsonToBean(result, VoteBean.class);
				setInfo();
			}
		});
	}
	
	private void setInfo() {
		// On a missing or empty response, only the loading dialog is closed and the chart keeps
		// its previous state.
		if (mVoteBean == null || mVoteBean.body == null || mVoteBean.body.isEmpty()) {
			mLoadingDialog.dismiss();
			return;
		}
		Body body = mVoteBean.body.get(0);
		// The counts arrive as strings and are parsed to ints before they reach the chart.
		agree = Integer.valueOf(body.type1);
		disagree = Integer.valueOf(body.type2);
		pass = Integer.valueOf(body.type3);
		business.setPieData(mArticleChart, agree, disagree, pass);
		// voteStatus 0 for a logged-in user hides the vote buttons; the loading dialog is
		// dismissed on both branches.
		if (LoginBusiness.isLogin() && body.voteStatus == 0) {
			mVoteContainer.setVisibility(View.VISIBLE);
			mVoteTipContainer.setVisibility(View.INVISIBLE);
			mVoteTip.setText("您已经投过票");
			mVoteButtonContainer.setVisibility(View.INVISIBLE);
			mLoadingDialog.dismiss();
		} else {
			mLoadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 re-fetches the vote info, so a refreshed login state or uid is reflected
		// on return.
		if(requestCode == 10) {
			getInfo();
		}
	}

}
