/*
 * Shows a paged list of friends-and-family posts with pull-to-refresh and a load-more footer.
 * initData shows a loading dialog and calls loadCheckInfo; only a successful check with status "1"
 * stores the user type and calls loadPosts, which picks the admin or regular endpoint. A reply for
 * page 1 records the total page count and replaces the list and adapter; later pages are appended.
 * Scrolling to the bottom requests the next page while canLoadMore is set and pages remain.
 * Pull-to-refresh, a returned family post and a resume with nothing loaded yet all reset to page
 * 1. currentPage, canLoadMore and totalPages are shared by the callbacks and the scroll listener.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.BaseFragment;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.FamilyListInfo;
import com.torlelio.yydj.ui.adapter.FamilyAdapter;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 亲友列表
 */
public class FamilyListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private FamilyAdapter adapter;
	/**
	 * One-based; when a reply arrives, 1 means replace the list and anything higher means append.
	 */
	private int currentPage = 1;
	/**
	 * Set only from a page-1 reply; stays 0 before that, so the scroll listener requests no
	 * further pages.
	 */
	private int totalPages;
	FamilyListInfo familyInfo;
	private List<FamilyListInfo.ObjsBean> familyItems;
	/**
	 * Cleared when a next-page request starts so repeated scroll stops cannot send duplicate
	 * requests; set again when a page is shown.
	 */
	private boolean canLoadMore = true;
	private View footerView;
	private ImageView endImage;
	private ImageView loadMoreImage;
	private ImageView postButton;
	/**
	 * Null until the user check succeeds; onResume uses that to decide whether to retry.
	 */
	private String userType;
	private static final int REQUEST_POST = 1;
	private LoadingDialog loadingDialog;
	private ImageView emptyImage;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_family_list, container, false);
		return rootView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		postButton = (ImageView) findView(R.id.im_fatie);
		emptyImage = (ImageView) findView(R.id.im_null);

		refreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_family);
		listView = (ListView) findView(R.id.id_list_family);
		// Registers this fragment as the refresh listener, so a swipe ends in onRefresh.
		SwipeRefreshUtil.setup(refreshLayout, getContext(), this);
		// 初始化Footer
		initFooter();
	}

	@Override
	protected void initData() {
		loadCheckInfo();
		familyItems = new ArrayList<>();
		// This dialog stays up across both requests and is dismissed by whichever callback ends
		// the chain.
		loadingDialog = LoadingDialog.getLoading(context);
		// The user cannot dismiss it while the first load is running.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	private void initFooter() {
		// Added once as a footer, so it stays below the list for every page; both images start
		// hidden.
		footerView = View.inflate(App.getContext(), R.layout.home2_list_footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerView.setClickable(false);
		footerView.setEnabled(false);

		endImage = (ImageView) footerView.findViewById(R.id.home2_end);
		loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
		// Loads the loading_more drawable into the footer's load-more image, caching its source
		// data.
		Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
		endImage.setVisibility(View.INVISIBLE);
		loadMoreImage.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);
	}

	private void loadCheckInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		long uid = SpUtils.getLong("uid", 0, context);
		map.put("uid", uid);
		String url = "https://server.example/json/checkHealthV2.htm";
		LogUtils.debug("检测用户接口url", url);
		HttpUtils.request(context, url, map, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String s) {
				LogUtils.debug("检测用户接口Info", s);
				CheckInfoV2 checkInfo = JsonUtils.parseJsonToBean(s, CheckInfoV2.class);
				if (checkInfo == null) {
					LogUtils.debug("检测用户", "JSON解析失败");
					loadingDialog.dismiss();
				} else {
					// Needs a non-empty body and status "1"; otherwise the server's message is
					// shown and no posts are requested.
					if (checkInfo.body != null && checkInfo.body.size() > 0 && "1".equals(checkInfo.status)) {
						userType = checkInfo.body.get(0).type;
						LogUtils.debug("user_type", userType);
						loadPosts();
					} else {
						ToastUtils.show(context, checkInfo.msg);
						loadingDialog.dismiss();
					}
				}
			}
			@Override
			public void onError(Exception e, String s) {
				LogUtils.debug("检测用户error", "" + e);
				ToastUtils.show(context, s);
				loadingDialog.dismiss();
			}
		});
	}

	private void loadPosts() {
		long uid = SpUtils.getLong("uid", 0, App.getContext());
		LogUtils.debug("uid==", "" + uid);
		Map<String, Object> map = new HashMap<String, Object>();
		String url = null;
		// For example, userType "admin" sends only uid and currentPage to the V2 endpoint; any
		// other type, including null, also sends status "1" and type "0".
		if ("admin".equals(userType)) {
			url = "https://server.example/json/postingListV2.htm";//后台用户
		} else {
			url = "https://server.example/json/postingList.htm";
			map.put("status", "1");
			map.put("type", "0");
		}
		map.put("uid", uid);
		map.put("currentPage", currentPage);
		if (TextUtils.isEmpty(url)) {
			LogUtils.debug("亲友圈列表url", "非法url");
		} else {
			LogUtils.debug("亲友圈列表url", url);
			HttpUtils.request(getContext(), url, map, new HttpUtils.HttpCallback() {
				@Override
				public void onSuccess(String s) {
					LogUtils.debug("亲友圈列表url", s);
					familyInfo = JsonUtils.parseJsonToBean(s, FamilyListInfo.class);
					// The empty placeholder is decided only on page 1; for example, an empty page
					// 3 leaves it as it was.
					if (currentPage == 1) {//第一次请求数据
						if (familyInfo == null || familyInfo.body == null || familyInfo.body.size() == 0
								|| familyInfo.body.get(0).objs == null || familyInfo.body.get(0).objs.size() == 0) {
							LogUtils.debug("亲友圈列表", "没有内容");
							emptyImage.setVisibility(View.VISIBLE);//empty
						} else {
							LogUtils.debug("亲友圈列表", "有内容");
							emptyImage.setVisibility(View.GONE);
						}
					}
					if (familyInfo == null) {
						LogUtils.debug("亲友圈列表", "JSON解析失败");
					} else {
						// Posts are shown only for status "1" with a body; otherwise the server
						// message is toasted.
						if ("1".equals(familyInfo.status) && familyInfo.body != null && familyInfo.body.size() > 0) {
							showPosts(familyInfo);
						} else {
							ToastUtils.show(App.getContext(), familyInfo.msg);
						}
					}
					// Runs after parse failures too, ending both the dialog and the refresh
					// spinner.
					loadingDialog.dismiss();
					refreshLayout.setRefreshing(false);
					postButton.setVisibility(View.VISIBLE);
				}
				@Override
				public void onError(Exception e, String s) {
					postButton.setVisibility(View.VISIBLE);
					LogUtils.debug("亲友圈列表error", "" + e);
					ToastUtils.show(App.getContext(), s);
					loadingDialog.dismiss();
					endImage.setVisibility(View.VISIBLE);
					loadMoreImage.setVisibility(View.INVISIBLE);
					// After a load error, paging stops until a refresh resets currentPage;
					// canLoadMore is set back to true by the next successful load.
					canLoadMore = false;
					refreshLayout.setRefreshing(false);
				}
			});
		}
	}

	private void showPosts(FamilyListInfo familyInfo) {
		// A null objs leaves the list and paging flags unchanged.
		if (familyInfo.body.get(0).objs == null) {
			return;
		}
		if (currentPage == 1) {
			// The page count is taken only from the first page and kept while later pages load.
			saveTotalPage(familyInfo);
			canLoadMore = true;
			familyItems.clear();
			familyItems.addAll(familyInfo.body.get(0).objs);
			adapter = new FamilyAdapter(getActivity(), familyItems);
			listView.setAdapter(adapter);
		} else {
			// Appending needs the adapter from a page-1 load; without one the page is dropped.
			if (adapter != null) {
				familyItems.addAll(familyInfo.body.get(0).objs);
				adapter.notifyDataSetChanged();
				// After appending, the footer shows the end image in place of the spinner.
				endImage.setVisibility(View.VISIBLE);
				loadMoreImage.setVisibility(View.INVISIBLE);
				canLoadMore = true;
			}
		}
		// Set again on every shown page. The list has no header, so the footer sits at position
		// familyItems.size() and the bound check rejects it; with 10 posts, a tap on position 10
		// does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (familyItems != null && familyItems.size() > 0 && position < familyItems.size()) {
					FamilyListInfo.ObjsBean obj = familyItems.get(position);
					int purposeStatus = obj.purposeStatus;//purposeStatus
					LogUtils.debug("status", "" + purposeStatus);
					//purposeStatus为0时跳转文章详情
					if (purposeStatus == 0) {
						Intent intent = new Intent(getContext(), CommentDetailsActivity.class);//文章详情
						intent.putExtra("pId", obj.pId+"");
						startActivity(intent);
						LogUtils.debug("亲友圈",obj.pId+"");
					}
				}
			}
		});
	}
	@Override

	public void initListener() {
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), PostActivity1.class);
				intent.putExtra("from","family");
				// The result comes back in onActivityResult under REQUEST_POST.
				startActivityForResult(intent, REQUEST_POST);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到最底部
				if (scrollState == SCROLL_STATE_IDLE) {
					LogUtils.debug("当前页==", "" + currentPage + " ;总页数=" + totalPages);
					// getCount includes the footer: with 10 posts the count is 11, so this holds
					// when position 10 is visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// For example, currentPage 1 and totalPages 3 request page 2, then page 3
						// on the next bottom stop.
						if (canLoadMore && currentPage < totalPages) {// 判断是否到最后一条了,如果是的话就加载数据
							canLoadMore = false;
							footerView.setVisibility(View.VISIBLE);
							endImage.setVisibility(View.GONE);
							loadMoreImage.setVisibility(View.VISIBLE);
							// 当前页++，加载下一页的数据
							currentPage++;
							loadPosts();
						} else if (canLoadMore && totalPages != 1 && currentPage == totalPages) {
							footerView.setVisibility(View.VISIBLE);
							endImage.setVisibility(View.VISIBLE);
							loadMoreImage.setVisibility(View.GONE);
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Refresh is enabled only when the first row's top is at the top of the list, so a
				// downward swipe elsewhere scrolls the list instead of refreshing.
				boolean enable = false;
				if (listView != null && listView.getChildCount() > 0) {
					boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
					boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				refreshLayout.setEnabled(enable);
			}
		});
	}

	Handler handler = new Handler();
	@Override
	public void onRefresh() {
		// Reset and reload run after a 100 ms delay on the main thread's handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage = 1;
				loadPosts();
			}
		}, 100);
	}

	private void saveTotalPage(FamilyListInfo croupList) {
		totalPages = croupList.body.get(0).totalPage;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; a cancelled post or a missing result reloads nothing.
		if (requestCode == REQUEST_POST && resultCode == -1 && data != null) {
			boolean isFamily = data.getBooleanExtra("isfamily", false);
			LogUtils.debug("亲友圈发布", isFamily+"");
			// Only a post marked as family reloads from page 1.
			if (isFamily) {
				currentPage = 1;
				loadPosts();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// familyInfo stays null until a response parses, so once the user type is known the list
		// is refetched on resume until one succeeds.
		if (familyInfo == null && userType != null) {
			onRefresh();
		}
	}


}
