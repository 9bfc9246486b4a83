/*
 * Loads and shows the lessons of one course, chosen by the "tid" extra that CourseActivity passes
 * in. onCreate reads the id and finds the views, then sets up pull-to-refresh and the click
 * listeners, then makes the request. Each response replaces `info` and the adapter. A
 * pull-to-refresh reruns the same request, since this list has no paging. Tapping a row opens
 * CourseTeachActivity with that lesson's "lid".
 */
package com.torlelio.yydj.ui.courese;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.CourseDetailsAdaper;
import com.torlelio.yydj.adapter.NullAdapterCourse;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CourseListInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 课程详情
 */

public class CourseDetailsActivity extends BaseActivity {

    private ImageView im_fanhui;
    private ListView mListView;
    CourseDetailsAdaper mAdapter;
    CourseListInfo info;
    LoadingDialog loading;
    /**
     * Overwritten in initView by the intent extra, which is null when the caller supplied none.
     */
    String tid = "";
    private PtrFrameLayout mRefreshContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        initView();
        initHead();
        initThisListener();
        initHttp();
    }




    protected void initThisListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A row tap is handled only once a response has been parsed. The lesson at that
                // position in the body list supplies the lid.
                if (info != null && info.getBody().size() > position - 1) {
                    LogUtils.e("msg", "去详情了" + position);
                    Intent intent = new Intent(CourseDetailsActivity.this, CourseTeachActivity.class);
                    intent.putExtra("lid", info.getBody().get(position).getLid());
                    startActivity(intent);

                } else {
                    LogUtils.e("msg", "点到加载了");
                }
            }
        });
    }
    /**
     * 加载课程列表
     */
    private void initHttp() {
        // `tid` is placed in the query string exactly as received.
        String url = "http://api.example/json/lessonList.htm?tid=" + tid ;
        LogUtils.e("课程列表url", url);
        HttpHelperPost.post(url, CourseDetailsActivity.this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("课程列表result", result);
                // Each response replaces the previous data, so the list always shows only the
                // latest fetch.
                info = JsonUtils.parseJsonToBean(result, CourseListInfo.class);
                if (info == null) {
                    LogUtils.e("Json解析失败","课程列表");
                    NullAdapterCourse nAdapter = new NullAdapterCourse(CourseDetailsActivity.this);
                    mListView.setAdapter(nAdapter);

                } else {
                    mAdapter = new CourseDetailsAdaper(info,CourseDetailsActivity.this);
                    mListView.setAdapter(mAdapter);
                    loading.dismiss();
                }
                // Runs in both branches so the pull header always closes after a refresh.
                mRefreshContainer.refreshComplete();
            }
        });
    }

    private void initView() {
        // Must come before initHttp, which builds its URL from this value.
        tid = getIntent().getStringExtra("tid");
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        TextView tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("精品课程");
        mListView = (ListView) findViewById(R.id.lv_course);
        mRefreshContainer = (PtrFrameLayout)findViewById(R.id.store_house_ptr_frame);
    }
    private void initHead() {
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //精品课程
                initHttp();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        View header = View.inflate(App.getContext(),R.layout.header_layout,null);
        ImageUtil.showGIF((ImageView) header.findViewById(R.id.imageView),R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);
    }
}
