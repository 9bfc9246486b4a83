/*
 * Shows the logged-in user's home page: photo, name, a code label and a team list. initData shows
 * a loading dialog and calls loadHomeInfo. loadHomeInfo posts the stored uid to the adminHome
 * endpoint and passes this fragment to AdminHomeCallback. bindHomeInfo fills the views from the
 * first body entry. Pull-to-refresh schedules MavinRefreshTask after 500 ms. The family image and
 * the team rows are wired to listener classes that get this fragment.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.ui.adapter.TeamAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.view.ListViewForScrollView;

import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MavinOneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView photoImage;
    private TextView nameText;
    private TextView tjCodeText;
    private ListViewForScrollView teamListView;
    LoadingDialog loadingHelper;
    List<MavinHomeInfo.TeamBean> teamData;
    SwipeRefreshLayout swipeRefresh;
    private TeamAdapter teamAdapter;
    private ImageView familyImage;
    private LinearLayout contentLayout;


    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_mavin_one,null);
        // rootView is assigned first because findView looks views up in it.
        if (rootView!=null){
            swipeRefresh = (SwipeRefreshLayout) findView(R.id.id_swipe_mavin);
            SwipeRefreshUtil.setup(swipeRefresh,context,this);
            photoImage = (ImageView) findView(R.id.id_iv_mavin_photo);
            nameText = (TextView) findView(R.id.id_tv_mavin_name);
            tjCodeText = (TextView) findView(R.id.id_tv_mavin_tjcode);
            teamListView = (ListViewForScrollView) findView(R.id.id_list_mavin);
            familyImage = (ImageView) findView(R.id.id_im_family);
        }
        return rootView;
    }


    @Override
    protected void initData() {
        loadingHelper = LoadingDialog.getLoading(context);
        loadingHelper.show();
        loadHomeInfo();
    }

    /** 加载营养师首页数据 */
    final void loadHomeInfo() {
        // The uid is 0 when none is stored, and it is sent as is.
        long uid = SpUtils.getLong("uid", 0, context);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("uid", uid);
        LogUtils.debug("营养师首页url==", "https://app.example/json/adminHome.htm");
        HttpClient.request(context, "https://app.example/json/adminHome.htm", maps, new AdminHomeCallback(this));
    }

    void bindHomeInfo(MavinHomeInfo info) {
        // Reads only the first body entry, so the body list must not be empty; a null first entry
        // leaves the views unchanged.
        MavinHomeInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            ImageLoader.load(photoImage, body.userImg);
            nameText.setText(body.trueName);
            // The code is shown after a fixed label prefix.
            tjCodeText.setText("体检编号："+body.tjCode);

                // Replaced even when the response has no team, so teamData can become null.
                teamData = body.team;

            // An adapter is set only for a non-empty team; otherwise the list keeps its previous
            // adapter.
            if (teamData!=null&& teamData.size()>0){
                teamAdapter = new TeamAdapter(context,teamData);
                teamListView.setAdapter(teamAdapter);
            }

        }
    }
    @Override
    protected void initListener() {
        super.initListener();
        familyImage.setOnClickListener(new FamilyClickListener(this));
        teamListView.setOnItemClickListener(new TeamItemClickListener(this));
    }
    /**
     * Starts an activity with no extras; package-visible so this package's listener classes can
     * call it.
     */
    void startActivityOf(Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new MavinRefreshTask(this), 500);
    }
}
