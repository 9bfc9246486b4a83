/*
 * Collects user feedback as free text plus selected labels and posts it. onCreate first binds
 * views and creates the label collections, then requests the label list. When that list parses, it
 * fills the name-to-id map and the names list and attaches the grid adapter. Submit requires a
 * login and either text or at least one label, then posts uid, optional msg and one mids value per
 * label in yetLabel. A parsed reply shows a success dialog that closes the screen.
 */
package com.torlelio.yydj.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.FeedbackAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.Lableinfo;
import com.torlelio.yydj.info.TicklingInfo;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

	ImageView mFanhui;
	TextView mSubmit;
	EditText mContent;
	/**
	 * Label list from the server; stays null until the request in initHttp returns and parses.
	 */
	Lableinfo info;
	ArrayList<String> labels;
	MyGridView gridView;
	HashMap<String, String> labelMap;
	ScrollView scroll_view;
	FeedbackAdapter adapter;
	/**
	 * Ids of chosen labels sent as mids. This class creates the list and reads it but never adds
	 * to it itself.
	 */
	public ArrayList<String> yetLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnimUtil.forward(this);
		setContentView(R.layout.activity_tickling);
		// Must run before initHttp, because initData writes into labelMap and labels, which are
		// created here.
		findById();
		initHttp();
		variousClick();
	}

	// 访问服务数据标签
	private void initHttp() {
		String url = "http://app.example/json/meteDateList.htm";
		HttpHelperPost.post(url, this,
				new HttpHelperPost.OnResultListener() {
					@Override
					public void getResult(final String result) {
						info = JsonUtils.parseJsonToBean(result, Lableinfo.class);
						if (info != null) {
							initData();
						}
					}
				});
	}

	private void initData() {
		// Later duplicate names overwrite earlier ids in labelMap, but labels keeps every name in
		// order.
		for (int j = 0; j < info.body.size(); j++) {
			labelMap.put(info.body.get(j).mName, info.body.get(j).mid + "");
			labels.add(info.body.get(j).mName);
		}
		gridView.setAdapter(adapter); 
	}

	private void variousClick() {
		mFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
				overridePendingTransition(R.anim.in_from_right2,
						R.anim.out_to_left2);
			}
		});
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long uid = SpUtils.getLong("uid", 0,
						FeedbackActivity.this);
				if (uid == 0) {
					Intent intent = new Intent(
							FeedbackActivity.this,
							LoginActivity.class);
					startActivity(intent);
					AnimUtil.forward(FeedbackActivity.this);
				} else {
					final String msg = mContent.getText().toString();
					// Only when both are empty is the send refused. The dialog's OK then closes
					// the whole screen, not just the dialog.
					if (yetLabel.size() == 0
							&& TextUtils.isEmpty(msg)) {
						final MyDialog dialog = new MyDialog(
								FeedbackActivity.this, "发送内容不能为空。");
						dialog.show();
						dialog.btnCancel.setVisibility(View.GONE);
						dialog.btnOK.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});
					} else {
						String url = "http://app.example/json/saveAppMsgInfo.htm";
						System.out.println("" + url);
						RequestParams params = new RequestParams();
						params.addBodyParameter("uid", "" + uid);
						// msg is omitted rather than sent empty when only labels were chosen.
						if (!TextUtils.isEmpty(msg)) {
							params.addBodyParameter("msg", "" + msg);
						}
						// Each label becomes its own repeated parameter. For example, yetLabel
						// ["3","7"] sends mids=3 and mids=7.
						for (int i = 0; i < yetLabel.size(); i++) {
							params.addBodyParameter("mids", ""
									+ yetLabel.get(i));
						}
						HttpHelperPost.post(url, params, FeedbackActivity.this,
								new HttpHelperPost.OnResultListener() {

									@Override
									public void getResult(String result) {
										final TicklingInfo ticklingInfo = JsonUtils.parseJsonToBean(result, TicklingInfo.class);
										// Any parsable reply counts as success; an unparsable one
										// gives no feedback and leaves the screen open.
										if (ticklingInfo != null) {
											final MyDialog dialog = new MyDialog(FeedbackActivity.this, "提交成功");
											dialog.show();
											dialog.btnCancel.setVisibility(View.GONE);
											dialog.btnOK.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
													finish();
													AnimUtil.back(FeedbackActivity.this);
												}
											});
										}
									}
								});
					}
				}
			}
		});
	}

	private void findById() {
		mFanhui = (ImageView) findViewById(R.id.im_fanhui);
		mSubmit = (TextView) findViewById(R.id.tv_submit);
		mContent = (EditText) findViewById(R.id.ed_Content);
		gridView = (MyGridView) findViewById(R.id.gridView);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		yetLabel = new ArrayList<String>();
		labels = new ArrayList<String>();
		labelMap = new HashMap<String, String>();
	}

	/**
	 * getCurrentFocus() returns null when nothing has focus, so the keyboard is hidden only when a
	 * view is focused.
	 */
	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Back closes the screen with the same transition as the back arrow, then still hands the key
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_right2,
					R.anim.out_to_left2);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
