/*
 * Shows a group's posts as a paged list loaded from the classPostList endpoint. initData reads
 * "gid" from the arguments and calls loadPosts, which requests page currentPage and passes this
 * fragment to ClassPostCallback. refreshPosts replaces postList and binds a new ClassPostAdapter;
 * appendPosts adds a page to the same list and notifies the adapter. Pull-to-refresh, the scroll
 * and item listeners, and a PostEvent from EventBus all act on this fragment. A PostEvent whose
 * isB() is true resets to the first page. The EventBus registration made in initViews is removed
 * in onDestroy.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.GroupListInfo;
import com.torlelio.yydj.info.PostEvent;
import com.torlelio.yydj.ui.adapter.ClassPostAdapter;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.hyphenate.util.DensityUtil;

import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.SpUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MavinGroupDynamicFragment extends  BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final int FIRST_PAGE = 1;


	int initialPage = FIRST_PAGE;
	/**
	 * Page sent as "currentPage"; starts at FIRST_PAGE (1), and reloadPosts sets it back to that
	 * value.
	 */
	int currentPage = initialPage;

	ListViewForScrollView listView;

	private Button postButton;
	private View footerView;
	ImageView endImage;
	ImageView loadMoreImage;

	NetworkUtil dataManager;
	LoadingDialog loadingHelper;
	SwipeRefreshLayout swipeRefresh;

	/**
	 * Shared with dynamicAdapter, so appendPosts changes what the list shows without creating a
	 * new adapter.
	 */
	List<GroupListInfo.ClassPostListBean> postList;

	private ClassPostAdapter dynamicAdapter;

	/**
	 * Makes the loading dialog appear only on the first request for a non-zero group.
	 */
	private boolean firstLoad = true;
	boolean isLoading;

	boolean hasMoreData = true;

	private long currentUid;

	@Override
	protected View createView() {
		rootView = View.inflate(context, R.layout.fragment_group_dynamic3, null);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View view) {
		dataManager = NetworkUtil.getInstance();
		// Registered here and unregistered in onDestroy, so onEventMainThread receives PostEvent
		// only between those calls.
		EventBus.getDefault().register(this);
		postList = new ArrayList<>();
		listView = (ListViewForScrollView) view.findViewById(R.id.id_list_dynamic2);
		postButton = (Button) view.findViewById(R.id.id_btn_post2);
		postButton.setOnClickListener(this);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_dynamic_swipelayout2);
		// Footer with an end image and a loading image. Both start invisible and the footer is not
		// clickable. Glide loads the loading drawable into the loading image, caching the source
		// on disk.
		footerView = View.inflate(context, R.layout.home2_list_footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerView.setClickable(false);
		footerView.setEnabled(false);
		endImage = (ImageView) footerView.findViewById(R.id.home2_end);
		loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
		Glide.with(context).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
		endImage.setVisibility(View.INVISIBLE);
		loadMoreImage.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);
		initSwipeRefresh();

	}

	private void initSwipeRefresh() {
		swipeRefresh.setColorSchemeColors(context.getResources().getColor(R.color.main_color));
		// The indicator size is 50dp converted to pixels for this device.
		swipeRefresh.setSize(DensityUtil.dip2px(context, 50));
		swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
		// 设置刷新监听器
		swipeRefresh.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// Without arguments groupId is 0, which loadPosts treats as having no group.
		groupId = bundle!=null?bundle.getInt("gid",0):0;
		loadPosts();
	}

	/** * 加载当页数据 */
	final void loadPosts() {
		LogUtils.debug("组内动态gid==", ""+groupId);
		// With no group, an empty adapter is set, the post button is hidden and no request is
		// made; DelayedEmptyTask runs 2000 ms later.
		if(groupId==0) {
			listView.setAdapter(new EmptyAdapter(getActivity(), null));
			postButton.setVisibility(View.GONE);
			new Handler().postDelayed(new DelayedEmptyTask(this), 2000);
		}else{
			postButton.setVisibility(View.VISIBLE);
				if (firstLoad) {
					loadingHelper = LoadingDialog.getLoading(context);
					loadingHelper.show();
					firstLoad = false;
				}
				// The request carries the page, the group id and the fixed values type "2" and
				// source "4".
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("currentPage", currentPage);
				maps.put("groupId", groupId);
				maps.put("type", "2");
				maps.put("source", "4");
				LogUtils.debug("组内动态url", "https://app.example/json/classPostList.htm?groupId=" + groupId + "&type=2&source=4"+"&currentPage="+currentPage);
				HttpClient.request(context, "https://app.example/json/classPostList.htm", maps, new ClassPostCallback(this));
			}
	}

	public void reloadPosts() {
		currentPage = FIRST_PAGE;
		loadPosts();
	}

	/** * 刷新加载完毕,数据有变化 */
	void appendPosts(GroupListInfo postInfo) {

		// Takes the posts from the first body entry only, so the response must have at least one
		// body element.
		postList.addAll(postInfo.body.get(0).classPostList);
		if(dynamicAdapter!=null) {
			dynamicAdapter.notifyDataSetChanged();
		}
	}

	void refreshPosts(GroupListInfo postInfo) {
		// Because the list has just been cleared, the first branch runs. It fills the list from
		// the first body entry and binds a new adapter over postList.
		postList.clear();
		if (postList.size() <= 0) {
			postList.addAll(postInfo.body.get(0).classPostList);
			dynamicAdapter = new ClassPostAdapter(context, postList);
			listView.setAdapter(dynamicAdapter);
		} else {
			listView.setAdapter(new EmptyAdapter(context, null, "还没有发表动态"));
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.id_btn_post2:
				openPostPage();
				break;
		}

	}

	/** * 跳转发布 */
	private void openPostPage() {
		// A stored uid of 0 means no logged-in user, so the login screen opens instead of the post
		// screen.
		currentUid = SpUtils.getLong("uid", 0, context);
		if (currentUid == 0) {
			startActivityWithExtra(LoginActivity.class, "", "");
		} else {
			Intent intent = new Intent(context, PostActivity1.class);
			intent.putExtra("from", "group");
			// The group id goes to PostActivity1 as a string, not an int.
			intent.putExtra("gid", "" + groupId);
			startActivity(intent);
		}

	}

	@Override
	protected void initListener() {
		super.initListener();
		listView.setOnItemClickListener(new DynamicItemClickListener(this));
		listView.setOnScrollListener(new DynamicScrollListener(this));
	}

	private void startActivityWithExtra(Class cls, String key, String extra) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, extra);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
 		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(PostEvent event) {
		if (event.isB()) {
			reloadPosts();
		}
	}

	@Override
	public void onRefresh() {
		// The reload is deferred 500 ms through RefreshTask rather than run inside the refresh
		// callback.
		new Handler().postDelayed(new RefreshTask(this), 500);
	}

	/**
	 * Overwritten from the arguments in initData, so a setGroupId call made before initData is
	 * lost.
	 */
	private int groupId;

	public void setGroupId(int id) {
		groupId = id;
	}

	public int getGroupId() {
		return groupId;
	}

}
