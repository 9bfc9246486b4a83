/*
 * Shows one lab report sheet. The pypId extra is sent to a detail endpoint, and a successful reply
 * fills the title, report image, optional advice block and result list from the first body entry.
 * A loading dialog covers the request and is dismissed whether the reply succeeds, fails to parse
 * or errors. The report layout is made visible only after showReport has filled it.
 */
package com.torlelio.yydj.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PYPDetailInfo;
import com.torlelio.yydj.ui.adapter.ReportResultAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;

/**
 *
 * Title: ReportResultActivity Description: 查看化验单页面
 *
 */
public class ReportResultActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView, adviceText;
	private ListViewForScrollView resultList;
	private LinearLayout reportLayout;
	private LinearLayout adviceLayout;

	private Object pendingData;
	private ImageView reportImage;
	private TableLayout reportTable;
	private LoadingDialog loadingDialog;

	private ReportResultAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resport);
		// initView must run before initData, because the title text and the request callbacks use
		// the views it finds.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		backButton.setOnClickListener(this);
	}

	private void initData() {
		titleView.setText("查看化验单");
		loadingDialog = LoadingDialog.getLoading(this);
		loadingDialog.show();
		requestReport();
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.im_fanhui);
		titleView = (TextView) findViewById(R.id.tv_Overall_title);
		reportImage = (ImageView) findViewById(R.id.iv_id_resport);
		resultList = (ListViewForScrollView) findViewById(R.id.id_list_pyp);
		adviceText = (TextView) findViewById(R.id.tv_id_advice);
		adviceLayout = (LinearLayout) findViewById(R.id.id_ll_advice);
		reportLayout = (LinearLayout) findViewById(R.id.id_ll_report);
	}

	/**
	 * 拍医拍详情页请求
	 */
	public void requestReport() {
		// The only parameter sent is the pypId extra from the launching intent.
		String urlString = "https://api.example/json/dateList.htm?pid=" + getIntent().getStringExtra("pypId");
		LogUtils.log("拍医拍详情接口url==", urlString );
		HttpUtils.get(this, urlString, new HttpUtils.HttpCallback() {

			@Override
			public void onSuccess(String result) {

				LogUtils.log("拍医拍详情接口info==", result);

				PYPDetailInfo roportResultInfo = JsonUtils.parseJsonToBean(result, PYPDetailInfo.class);
				if (roportResultInfo == null) {
					LogUtils.log("拍医拍详情接口info==", "JSON解析失败");
				}else {
					// Success needs status "1" and a non-null body. Otherwise the server's msg is
					// shown as a toast and the report layout keeps its layout-defined visibility.
					if (roportResultInfo.status.equals("1") && roportResultInfo.body != null) {
						showReport(roportResultInfo);
						reportLayout.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.show(ReportResultActivity.this, roportResultInfo.msg);
					}
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception ex, String errorStr) {
				LogUtils.log("拍医拍详情接口error==", ex.getMessage());
				ToastUtils.show(ReportResultActivity.this, errorStr);
				loadingDialog.dismiss();
			}
		});
	}

	private void showReport(PYPDetailInfo json) {

		// An empty body leaves the title set in initData and leaves the other views untouched.
		if (json.body.size() > 0) {
			PYPDetailInfo.BodyBean jsonBody = json.body.get(0);
			// 标题
			titleView.setText(jsonBody.report_type + "化验单");
			// 化验单图片
			ImageLoader.load(reportImage, jsonBody.image);
			// 建议
			if (!TextUtils.isEmpty(jsonBody.jy)) {
				// The advice block appears only when jy has text. An empty or null jy hides it
				// with GONE, so it takes up no space.
				adviceText.setText(jsonBody.jy);
				adviceLayout.setVisibility(View.VISIBLE);
			} else {
				adviceLayout.setVisibility(View.GONE);
			}
			// 结论
            resultAdapter = new ReportResultAdapter(this,jsonBody.report_results);
            // The rows of report_results feed ReportResultAdapter, which the ListViewForScrollView
            // then shows.
            resultList.setAdapter(resultAdapter);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only view registered with this listener, in initListener, so it
		// is the only case handled.
		case R.id.im_fanhui:
			finish();
			break;

		default:
			break;
		}
	}

}
