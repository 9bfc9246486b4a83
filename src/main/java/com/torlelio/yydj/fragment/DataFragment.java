/*
 * Shows the data-health tab, whose body depends on the user type returned by a check request.
 * createView builds the views and registers with EventBus, and initData shows a loading dialog and
 * calls loadCheckInfo. The first body entry's type selects the layout: "none" and "member" each
 * put a child fragment into the frame container, and "admin" shows the list with its profile
 * header and loads a second request for teams. The last type is cached under "setInfo_type", so
 * the next load can compare it in switchFragmentType and remove the child fragment that no longer
 * applies. Swipe refresh and an EventNewMsg of "msg_one" both run loadCheckInfo again.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.EventNewMsg;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.ui.adapter.TeamAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.datahealth.FamilyListActivity;
import com.torlelio.yydj.ui.datahealth.SignNutritionistActivity;
import com.torlelio.yydj.ui.group.AllGroupActivity;
import com.torlelio.yydj.ui.user.MyFamilyActivity;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据Fragment
 */
public class DataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * 通信图标
     */
    private ImageView communicateImage;
    private ImageView msgImage;
    private RelativeLayout msgLayout;
    private SwipeRefreshLayout swipeRefresh;
    private FrameLayout fragmentContainer;
    private TextView mavinTjCode;
    private TextView mavinName;
    private ImageView mavinPhoto;
    private ImageView familyImage;
    private ListView listView;
    /**
     * Group id from the check response. It is set only for member users, stays 0 otherwise, and is
     * sent as the "tid" extra when opening SignNutritionistActivity.
     */
    private int teamId;
    private UserFragment2 userFragment;
    private MemberFragment1 memberFragment;
    private MavinFragment mavinFragment;
    private LoadingDialog loadingDialog;
    /**
     * Type string from the latest check response ("none", "member", "admin" or anything else),
     * sent as the "type" extra to SignNutritionistActivity.
     */
    private String userType;
    private String lastType;


    private TeamAdapter teamAdapter;
    /**
     * Teams from the admin home response. List position p maps to teams.get(p - 1), because the
     * header view takes position 0.
     */
    private List<MavinHomeInfo.TeamBean> teams;
    private long uid;

    /**
     * 创建当前页面的view的方法并返回此view
     */
    @Override
    protected View createView() {
        // Registration happens here and is undone in onDestroyView, so the fragment receives
        // EventNewMsg events while its view exists.
        EventBus.getDefault().register(this);
        rootView = View.inflate(context, R.layout.data_fragment, null);
        uid = SpUtils.getLong("uid", 0, context);
        //标题
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_Overall_title);
        titleView.setText("数据健康");
        msgImage = (ImageView) rootView.findViewById(R.id.id_im_msg);
        communicateImage = (ImageView) rootView.findViewById(R.id.id_iv_communicate);
        msgLayout = (RelativeLayout) rootView.findViewById(R.id.id_rl_msg);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_one);
        fragmentContainer = (FrameLayout) rootView.findViewById(R.id.id_fl_two);
        // The fragment itself is the refresh listener, so a pull calls onRefresh below.
        SwipeRefreshUtil.setup(swipeRefresh, context, this);

        listView = (ListView) rootView.findViewById(R.id.id_list_mavin);
        View headView = View.inflate(context, R.layout.mavin_head, null);
        mavinPhoto = (ImageView) headView.findViewById(R.id.id_iv_mavin_photo);
        familyImage = (ImageView) headView.findViewById(R.id.id_im_family);
        mavinName = (TextView) headView.findViewById(R.id.id_tv_mavin_name);
        mavinTjCode = (TextView) headView.findViewById(R.id.id_tv_mavin_tjcode);

        // The header is added before any adapter is set, so every team row is shifted down by one
        // position.
        listView.addHeaderView(headView);
        return rootView;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The dialog is dismissed in either callback of loadCheckInfo, on success and on error.
        loadingDialog = LoadingDialog.getLoading(context);
        loadingDialog.show();
        loadCheckInfo();
    }

    /**
     * 设置监听
     */
    @Override
    protected void initListener() {
        super.initListener();
        msgImage.setOnClickListener(this);
        communicateImage.setOnClickListener(this);
        familyImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 编写组件的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The connectivity check runs before the switch, so no button navigates while offline;
        // super.onClick has already run by then.
        if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
            ToastUtils.show(context, "网络不给力");
            return;
        }
        switch (v.getId()) {
            //我的家圈
            case R.id.id_im_msg:
                startActivityWithExtras(MyFamilyActivity.class, null, null);
                break;
            //和营养师沟通
            case R.id.id_iv_communicate:
                // The team id is sent as a string; for a non-member it is "0", from the default
                // field value.
                startActivityWithExtras(SignNutritionistActivity.class, new String[]{"type", "tid"},
                        new String[]{userType, "" + teamId});
                break;
            case R.id.id_im_family:
                startActivityWithExtras(FamilyListActivity.class, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * keys and values are parallel arrays, so values needs at least as many entries as keys. Null
     * keys starts the activity with no extras.
     */
    private void startActivityWithExtras(Class targetClass, String[] keys, String[] values) {
        Intent intent = new Intent(context, targetClass);
        for (int i = 0; keys != null && i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivity(intent);
    }


    /**
     * Every path through both callbacks stops the loading dialog and the refresh spinner, so a
     * manual pull or an event-driven reload always ends its progress UI.
     */
    private void loadCheckInfo() {
        long uid = SpUtils.getLong("uid", 0, context);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        final String url = "https://api.example/json/checkHealthV2.htm";
        LogUtils.log("检测用户接口url", url);
        HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("检测用户接口Info", result);
                CheckInfoV2 checkInfo = JsonUtils.parseJsonToBean(result, CheckInfoV2.class);
                if (checkInfo == null) {
                    LogUtils.log("检测用户", "JSON解析失败");
                } else {
                    // Only status "1" with a non-empty body is handled. Anything else, including a
                    // successful parse with an empty body, shows the server's msg text as a toast.
                    if (checkInfo.body != null && checkInfo.body.size() > 0 && "1".equals(checkInfo.status)) {
                        handleCheckInfo(checkInfo);
                    } else {
                        ToastUtils.show(context, checkInfo.msg);
                    }
                }
                loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
                LogUtils.log("检测用户error", "" + ex);
                ToastUtils.show(context, error);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void handleCheckInfo(CheckInfoV2 checkInfo) {
        // Only the first body entry is used.
        CheckInfoV2.BodyBean bean = checkInfo.body.get(0);
        if (bean != null) {
            userType = bean.type;
            LogUtils.log("用户类型", userType);
            // The view toggles for each type are set here before the child fragment is shown. A
            // type other than the three below changes no view, yet is still cached at the end.
            if ("none".equals(userType)) {
                fragmentContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                msgImage.setVisibility(View.VISIBLE);
                communicateImage.setVisibility(View.VISIBLE);
                // The identity string stored for later use is empty for "none", "成员" for member
                // and "专家" for admin.
                SpUtils.putString("identity", "", App.getContext());
                showUserFragment(userType, bean);
            } else if ("member".equals(userType)) {
                fragmentContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                msgImage.setVisibility(View.VISIBLE);
                communicateImage.setVisibility(View.VISIBLE);
                teamId = bean.tId;
                SpUtils.putString("identity", "成员", App.getContext());
                showMemberFragment(userType, bean);
            } else if ("admin".equals(userType)) {
                fragmentContainer.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                msgImage.setVisibility(View.GONE);
                communicateImage.setVisibility(View.GONE);
                SpUtils.putString("identity", "专家", App.getContext());
                listView.setOnScrollListener(this);
                loadAdminHome();
            }
            // The cache is written last on purpose: showUserFragment and showMemberFragment read
            // the old value first and compare it with the new type. For example, cached "member"
            // and a new "none" removes memberFragment before userFragment is added.
            SpUtils.putString("setInfo_type", userType, context);

        }
    }

    private void showUserFragment(String userType, CheckInfoV2.BodyBean bean) {

        //1.判断缓存type的和请求到的type是否一致
        String type = SpUtils.getString("setInfo_type", "", context);
        if (userFragment == null) {
            userFragment = new UserFragment2();
        }
        // This must run before the add or show below, so a child fragment from a different cached
        // type is taken out of the container first.
        switchFragmentType(type, userType);
        Bundle bundle = buildArguments(bean, "none");
        FragmentManager fragmentManager = obtainFragmentManager();
        if (fragmentManager != null) {
            // On first use the arguments go in through setBundle before the add transaction.
            // Afterwards the fragment is only shown, and the fresh arguments are passed through
            // forwardArguments.
            if (!userFragment.isAdded()) { //如果Fragment没有添加过，
                userFragment.setBundle(bundle);
                // commitAllowingStateLoss lets this commit go through even when the network
                // callback arrives after the host state has been saved, where a plain commit would
                // throw.
                fragmentManager.beginTransaction().add(R.id.id_fl_two, userFragment).show(userFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(userFragment).commitAllowingStateLoss();
                userFragment.forwardArguments(bundle);
            }
        }
    }

    private void showMemberFragment(String userType, CheckInfoV2.BodyBean bean) {

        //1.判断缓存type的和请求到的type是否一致
        String type = SpUtils.getString("setInfo_type", "", context);
        if (memberFragment == null)
            memberFragment = new MemberFragment1();
        switchFragmentType(type, userType);
        Bundle bundle = buildArguments(bean, "member");
        // When obtainFragmentManager returns null, nothing is shown and the bundle is dropped.
        FragmentManager fragmentManager = obtainFragmentManager();
        if (fragmentManager != null) {
            if (!memberFragment.isAdded()) { //如果Fragment没有添加过，
                memberFragment.setBundle(bundle);

                fragmentManager.beginTransaction().add(R.id.id_fl_two, memberFragment).show(memberFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(memberFragment).commitAllowingStateLoss();
                // An already-added member fragment is refreshed through refreshWithBundle instead
                // of receiving new arguments.
                memberFragment.refreshWithBundle(bundle);
            }
        }
    }

    @NonNull
    private Bundle buildArguments(CheckInfoV2.BodyBean bean, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        // Numeric fields are turned into strings by concatenation, for example tId 12 becomes
        // "12", so the receiving fragment reads them with getString.
        bundle.putString("tId", "" + bean.tId);
        bundle.putString("hasMessage", "" + bean.hasMessage);
        bundle.putString("unReadNum", "" + bean.unReadNum);
        bundle.putParcelableArrayList("meteStr", bean.meteStr);
        bundle.putString("data", bean.data);
        bundle.putString("tjCode", bean.tjCode);
        return bundle;
    }

    /**
     * This runs only on the admin branch, after loadCheckInfo's callback has already dismissed the
     * dialog and the refresh spinner.
     */
    private void loadAdminHome() {
        final long uid = SpUtils.getLong("uid", 0, context);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        final String url = "https://api.example/json/adminHome.htm";
        LogUtils.log("营养师首页url==", url);
        HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("营养师首页info==", result);
                MavinHomeInfo info = JsonUtils.parseJsonToBean(result, MavinHomeInfo.class);
                if (info == null) {
                    LogUtils.log("营养师首页info==", "JSON解析失败");
                } else {
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0)
                        showMavinHome(info);
                    else {
                        ToastUtils.show(context, info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtils.log("营养师首页info==", "" + ex);
                ToastUtils.show(context, error);
            }
        });
    }

    private void showMavinHome(MavinHomeInfo info) {
        // Only the first body entry is used. The header is filled even when the team list turns
        // out to be empty.
        MavinHomeInfo.BodyBean bean = info.body.get(0);
        if (bean != null) {
            //头像、姓名、体检编号
            ImageLoader.load(mavinPhoto, bean.userImg);

            mavinName.setText(bean.trueName);
            mavinTjCode.setText("体检编号：" + bean.tjCode);


            //显示对应的Team
            teams = bean.team; //营养师首页小组集合
            // An adapter is set only for a non-empty team list. Otherwise the list keeps whatever
            // adapter it had before.
            if (teams != null && teams.size() > 0) {
                teamAdapter = new TeamAdapter(context, teams);
                listView.setAdapter(teamAdapter);

            }

        }
    }

    /**
     * This follows the same add-or-show pattern as showUserFragment, but an already-added fragment
     * is refreshed with reload instead of new arguments.
     */
    private void showMavinFragment(CheckInfoV2.BodyBean bean, String userType) {

        //1.判断缓存type的和请求到的type是否一致
        String type = SpUtils.getString("setInfo_type", "", context);
        if (mavinFragment == null)
            mavinFragment = new MavinFragment();
        switchFragmentType(type, userType);
        FragmentManager fragmentManager = obtainFragmentManager();
        if (fragmentManager != null) {
            if (!mavinFragment.isAdded()) { //如果Fragment没有添加过，
                fragmentManager.beginTransaction().add(R.id.id_fl_two, mavinFragment).show(mavinFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(mavinFragment).commitAllowingStateLoss();
                mavinFragment.reload();
            }
        }
    }


    private void switchFragmentType(String type, String userType) {
        LogUtils.log("缓存type ==", type + " 接口type==" + userType);
        // Nothing is removed when the cached and new types match, or when the cache is empty, as
        // on the first run, because "" matches no branch below.
        if (!type.equals(userType)) {
            FragmentManager fragmentManager = obtainFragmentManager();
            if (fragmentManager != null) {
                // Only the fragment belonging to the cached type is removed. A null fragment,
                // never created, has nothing to remove.
                if ("none".equals(type) && userFragment != null) { //接口变更，当前显示none

                    fragmentManager.beginTransaction().remove(userFragment).commitAllowingStateLoss();

                } else if ("member".equals(type) && memberFragment != null) { //接口变更当前显示member
                    fragmentManager.beginTransaction().remove(memberFragment).commitAllowingStateLoss();
                } else if ("admin".equals(type)) {
                    listView.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread naming, so view
     * calls here are allowed. Only the "msg_one" message triggers a reload.
     */
    public void onEventMainThread(EventNewMsg event) {
        String message = event.getMsg();
        if ("msg_one".equals(message)) {
            LogUtils.log("快快快刷新", message);
            // The dialog is created here if the event arrives before initData has created it.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.getLoading(context);
            }
            loadingDialog.show();
            loadCheckInfo();
        }
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in createView, so no events reach a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("msg_data", "data");
        LogUtils.log("DataFragment", "onSaveInstanceState");
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the pull. The spinner keeps turning until loadCheckInfo's
        // callback clears it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadCheckInfo();
            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (teams != null && teams.size() > 0) {
            // Position 0 is the header, so a tap there does nothing. Position 1 opens
            // teams.get(0).
            if (position != 0) {
                startActivityWithExtras(AllGroupActivity.class, new String[]{"tid", "from"}, new String[]{teams.get(position - 1).tId + "", "mavin"});
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh stays disabled while the list has no children, so a pull gesture on an empty
        // list does not refresh.
        boolean enable = false;
        if (listView != null && listView.getChildCount() > 0) {
            // 检查第一个可见条目是否为列表的第一项
            boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
            // 检查第一个条目的顶部是否在顶部
            boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
            // Enabled/Disabled SwipeRefreshLayout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        // Refresh is enabled only when row 0 is first and its top edge sits at 0. A pull from the
        // middle of the list therefore scrolls the list instead of refreshing.
        swipeRefresh.setEnabled(enable);
    }
}
