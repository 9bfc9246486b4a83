/*
 * Screen with a fixed title, a back button and a pull-to-refresh ListView that carries the shared
 * list footer. onCreate builds the views, calls loadReports and wires the back button. A pull
 * waits 500 ms, calls loadReports again and then hides the refresh indicator.
 */
package com.torlelio.yydj.ui.pyp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.SwipeRefreshUtil;

public class ReportListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View footerView;
    private ImageView endView;
    private ImageView loadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // initListeners uses backButton, so initViews has to run before it.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("健康报告");
        refreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_report);
        listView = (ListView) findView(R.id.id_list_report);
        // Passes this activity, which implements OnRefreshListener, so onRefresh below handles
        // pulls.
        SwipeRefreshUtil.setup(refreshLayout, this, this);
        initFooter();
    }

    /**
     * 设置脚布局
     */
    private void initFooter() {
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        // 加载完毕结束listview默认是显示的
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R.id.home2_load_more);
        Glide.with(this).load(Integer.valueOf(R.drawable.loading_more)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreView);
        // Both footer images start invisible, keeping their space, while the footer itself stays
        // visible.
        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
    }

    private void initData() {
        loadReports();
    }

    private void loadReports() {
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image finishes the activity; other ids are ignored.
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // loadReports does nothing; the refresh indicator is turned off after it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReports();
                refreshLayout.setRefreshing(false);
            }
        }, 500L);
    }
}
