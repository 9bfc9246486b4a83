/*
 * Shows the dietitian home screen for the user id stored under "uid": a header with photo, name
 * and exam code, above a list of the user's teams. initData and reload show the loading dialog and
 * call requestHomeInfo, whose success fills the header and team list through showHomeInfo;
 * onRefresh calls it after a 500 ms delay. Tapping a team opens AllGroupActivity, and the family
 * icon opens FamilyListActivity. The scroll listener enables swipe refresh only while the list is
 * at its top and records that state in refreshEnabled.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.ui.adapter.TeamAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.datahealth.FamilyListActivity;
import com.torlelio.yydj.ui.group.AllGroupActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营养师首页
 */
public class MavinFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private LoadingDialog loadingDialog;
    private TeamAdapter teamAdapter;
    /**
     * Teams from the last shown response; item clicks also read this list to map positions.
     */
    private List<MavinHomeInfo.TeamBean> teams;//所在小组
    private SwipeRefreshLayout refreshLayout;
    private ListViewForScrollView teamList;
    private ImageView photoView;
    private TextView nameView;
    private TextView tjCodeView;
    private ImageView familyButton;
    private LinearLayout containerLayout;
    /**
     * Last value computed in onScroll, exposed through isRefreshEnabled.
     */
    private boolean refreshEnabled;


    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_mavin_one, null);
        // Returns null when inflation yields nothing, skipping the view lookups.
        if (rootView==null){
            return null;
        }
        refreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_mavin);
        // Registers this fragment as the refresh listener, so onRefresh runs on a pull.
        SwipeRefreshUtil.setup(refreshLayout, context,this);

        teamList = (ListViewForScrollView) findView(R.id.id_list_mavin);
        View headView = View.inflate(context,R.layout.mavin_head,null);

        // Header views are looked up in headView, not rootView, because they live in the
        // separately inflated header layout.
        photoView = (ImageView) findView(headView,R.id.id_iv_mavin_photo);
        nameView = (TextView) findView(headView,R.id.id_tv_mavin_name);
        tjCodeView = (TextView) findView(headView,R.id.id_tv_mavin_tjcode);
        familyButton = (ImageView) findView(headView, R.id.id_im_family);

        // The header occupies position 0, so clicks use team index position - 1.
        teamList.addHeaderView(headView);
        return rootView;
    }

    @Override
    protected void initData() {
        loadingDialog=LoadingDialog.getLoading(context);
        loadingDialog.show();
        requestHomeInfo();
    }

    /**
     * 请求首页数据
     */
    private void requestHomeInfo() {
        // Default 0 when no uid is stored.
        long userId = SpUtils.getLong("uid", 0, context);
        Map<String,Object> params=new HashMap<>();
        params.put("uid",userId);
        LogUtils.log("营养师首页url==", "https://api.app.example/json/adminHome.htm");
        HttpUtils.request(context, "https://api.app.example/json/adminHome.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("营养师首页info==", json);
                MavinHomeInfo info = JsonUtils.parseJsonToBean(json, MavinHomeInfo.class);
                if (info==null){
                    LogUtils.log("营养师首页info==", "JSON解析失败");
                }else {
                    // Data is shown only for status "1" with at least one body element; otherwise
                    // the server's msg is toasted and the previous content stays.
                    if ("1".equals(info.status)&&info.body!=null&&info.body.size()>0){
                        showHomeInfo(info);
                    }else {
                        ToastUtils.show(context, info.msg);
                    }
                }
                // Both callbacks stop the spinner and dialog, so a pull or reload never leaves
                // them running.
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.log("营养师首页info==", ex + "");
                ToastUtils.show(context, msg);
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void showHomeInfo(MavinHomeInfo info) {
        // Only the first body element is used.
        MavinHomeInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean!=null){
            ImageLoader.load(photoView, bodyBean.userImg);
            nameView.setText(bodyBean.trueName);
            tjCodeView.setText("体检编号："+bodyBean.tjCode);
            teams=bodyBean.team;
            // An empty or missing team list leaves whatever adapter was set before.
            if (teams!=null&&teams.size()>0){
                teamAdapter=new TeamAdapter(context,teams);
                teamList.setAdapter(teamAdapter);
            }
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The click goes to this fragment's onClick, which switches on the view id.
        familyButton.setOnClickListener(this);
        //跳转营养师小组
        teamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored; position 1 opens teams.get(0).
                if (teams != null && teams.size() > 0 && position != 0) {
                    MavinHomeInfo.TeamBean teamBean = teams.get(position - 1);
                    Intent intent = new Intent(context, AllGroupActivity.class);
                    intent.putExtra("tid", "" + teamBean.tId);
                    intent.putExtra("from", "mavin");
                    intent.putExtra("teamName", teamBean.tName);
                    LogUtils.log("tid==",""+teamBean.tId);
                    startActivity(intent);
                }
            }

        });

        teamList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll callback; stays false when no children are laid out.
                refreshEnabled = false;
                if(teamList != null && teamList.getChildCount() > 0){
                    boolean firstItemVisible = teamList.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = teamList.getChildAt(0).getTop() == 0;
                    refreshEnabled = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(refreshEnabled);
            }
        });
    }
    public boolean isRefreshEnabled(){
        return refreshEnabled;
    }

    @Override
    public void onClick(View v) {
        // Only the family icon id is handled; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.id_im_family:
                openActivity(FamilyListActivity.class);
                break;
        }
    }

    private void openActivity(Class<?> clz) {
        Intent intent = new Intent(context, clz);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then requests home data again; the request callbacks stop the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHomeInfo();
            }
        },500);
    }
    /**
     * Creates the dialog if initData has not yet done so, then shows it and requests again.
     */
    public void reload(){
        if (loadingDialog==null){
            loadingDialog=LoadingDialog.getLoading(context);
        }
        loadingDialog.show();
        requestHomeInfo();

    }
}
