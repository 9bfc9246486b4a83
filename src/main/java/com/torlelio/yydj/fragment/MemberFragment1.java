/*
 * Shows one member's home screen as a pull-to-refresh list of comments, with a header view holding
 * the profile, goals, tasks, report and a data-trend chart. createView builds three presenters and
 * inflates the root. initViews sets up the list and registers the header. When the header is
 * created, bindHeaderViews reads "from" and "friend" from the bundle passed to setBundle, hides
 * views for friend mode and calls onRefresh. onRefresh and onLoadMore wait 500 ms, check the
 * network, then ask DataPresenter for home data and comment pages and ChartPresenter for the
 * chart. Results come back through the MemberView methods (showHeader, showTasks, showComments and
 * others), and the chart presenter reports back through handler messages MSG_NAME and
 * MSG_TIME_DATA.
 */
package com.torlelio.yydj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.CommentInfo;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.FamilyInfo;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.ui.adapter.CommentAdapter4;
import com.torlelio.yydj.ui.adapter.GoalAdapter;
import com.torlelio.yydj.ui.adapter.HomeTaskAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.datahealth.AddGoalActivity;
import com.torlelio.yydj.ui.datahealth.AllTaskActivity;
import com.torlelio.yydj.ui.datahealth.CommentListActivity;
import com.torlelio.yydj.ui.datahealth.CommentListDetailActivity;
import com.torlelio.yydj.ui.datahealth.GoalListActivity;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity2;
import com.torlelio.yydj.ui.path.WriteActivity;
import com.torlelio.yydj.ui.datahealth.present.ChartPresenter;
import com.torlelio.yydj.ui.datahealth.present.DataPresenter;
import com.torlelio.yydj.ui.datahealth.present.PhotoPresenter;
import com.torlelio.yydj.ui.path.RecordActivity;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.ui.group.HealthRecordActivity;
import com.torlelio.yydj.ui.group.RecordDetailActivity;
import com.torlelio.yydj.ui.pyp.PaiyipaiActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import contract.MemberView;
import com.torlelio.yydj.holder.CommentViewHolder2;
import com.torlelio.yydj.listener.RecyclerItemListener;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MemberFragment1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MemberView, EasyAdapter.OnLoadMoreListener {

	/**
	 * Holds the bundle given to setBundle or refreshWithBundle; getArgs returns this field rather
	 * than Fragment.getArguments(), so it stays null until one of those is called, and while it is
	 * null the reads of argument-backed fields are skipped.
	 */
	private Bundle arguments;

	public EasyRecyclerView recyclerView;

	private EasyAdapter adapter;

	private TextView mavinNameView;
	private TextView mavinTjCodeView;
	private ImageView mavinPhotoView;
	private TextView groupNameView;
	private LinearLayout jkbgLayout;
	private ImageView addDataView;

	private ImageView commentView;
	private ImageView planView;

	/**
	 * Starts as "" and is replaced by the "from" argument, which may be null if the key is
	 * missing; "member" shows the report layout, "none" hides the data and report layouts, and any
	 * other value leaves the layout as inflated. It is also passed to loadHome, GoalAdapter and
	 * PaiyipaiActivity.
	 */
	private String fromSource = "";
	private GoalAdapter goalAdapter;
	private RecyclerView goalRecycler;

	private HomeTaskAdapter taskAdapter;
	private RecyclerView planRecycler;
	private RecyclerView commentRecycler;
	private TextView setGoalView;
	private RelativeLayout goal2Layout;
	private LinearLayout goal1Layout;
	private TextView dataTimeView;

	private DataPresenter dataPresenter;
	private ChartPresenter chartPresenter;
	private PhotoPresenter photoPresenter;
	private View dataView2;
	private LinearLayout dataLayout;
	private ImageView commentPhotoView;
	private TextView recordNameView;
	private NetworkUtil networkUtil;
	/**
	 * tid, hasMessage, unReadNum, tjCode, meteStrList, dataJson and userId are each overwritten by
	 * readArguments on every refresh; a key missing from the bundle sets the field to null.
	 */
	private String tid;
	private String hasMessage;
	private String unReadNum;
	private String tjCode;
	private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
	private String dataJson;
	private boolean unusedFlag;
	private LinearLayout nutriCommentLayout;
	/**
	 * Stays 0 until showReport gets a report; while it is 0, tapping the report name opens
	 * nothing.
	 */
	private int reportId;
	private RecyclerView dataRecycler;
	private String userId;
	/**
	 * Boxed so it can be null before the bundle is read; every check in this class tests for null
	 * before comparing with true.
	 */
	private Boolean isFriend;
	
	private TextView recordMoreView;
	private TextView dataNameView;
	/**
	 * Message codes handed to chartPresenter.init and dispatched in handler.handleMessage, so they
	 * must match the cases there.
	 */
	public static final int MSG_TIME_DATA = 3;
	public static final int MSG_NAME = 4;
	private LinearLayout pypLayout;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each one
	 * must stay distinct or results would be routed to the wrong branch.
	 */
	private static final int REQUEST_FIRST = 1;
	private static final int REQUEST_ADD_DATA = 2;
	private static final int REQUEST_ANSWER = 6;
	private static final int REQUEST_SIGN = 7;
	private static final int REQUEST_GOAL = 8;
	private static final int REQUEST_PLAN_RECORD = 5;

	private static final int REQUEST_PLAN = 10;
	private static final int REQUEST_WRITE = 11;

	/**
	 * refreshData replaces these lists with new empty ones; showTasks and showPurpose then clear
	 * and refill them in place before building an adapter around them.
	 */
	private List<HomeInfo.TaskBean> taskList;
	private List<HomeInfo.PuposeBean> purposeList;
	private List<HomeInfo.DianPinBean> dianPinList;
	List<FamilyInfo.BodyBean.ObjsBean> familyObjs;

	private CommentAdapter4 commentAdapter;
	/**
	 * Read from SpUtils under "uid" with default 0, and sent as a string to the H5 page that adds
	 * data.
	 */
	private long uid;

	private Button answerButton;
	private List<HomeInfo.HQBean> hqList;

	/**
	 * Index into chartPresenter.dataList that MSG_TIME_DATA writes to; in this class it is only
	 * ever set to 0, at declaration and in refreshData.
	 */
	private int currentPosition = 0;
	/**
	 * pageIndex starts at 1, is reset to 1 on refresh or after writing, and grows by one per
	 * load-more; totalPage is 0 until the first comment response sets it from the server.
	 */
	private int pageIndex = 1;
	private int totalPage;

	@Override
	protected View createView() {
		// The presenters are created here so they exist before initViews and the header callback
		// use them. The handler field is already set by its field initializer, so ChartPresenter
		// receives a live Handler.
		rootView = View.inflate(context, R.layout.fragment_member, null);
		if (rootView == null)
			return null;
		dataPresenter = new DataPresenter(context, this);
		chartPresenter = new ChartPresenter(handler, context);
		photoPresenter = new PhotoPresenter(context);

		// The answer button lives in the root layout, not the header, so it is found here;
		// bindHeaderViews later needs it for friend mode.
		answerButton = (Button) rootView.findViewById(R.id.id_btn_answer);
		recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.id_recyclerview);
		return rootView;
	}

	@Override
	protected void initViews() {
		initList();
	}

	private void initList() {

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
		// The adapter field is assigned inside the argument expression so the anonymous class can
		// refer to it.
		recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(context) {

			@Override
			public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
				View view = View.inflate(context, R.layout.recycle_comment_item, null);
				// Each new holder receives the item count at the moment it is created, not at bind
				// time.
				return new CommentViewHolder2(context, view, adapter.getAllData().size());
			}
		});

		// Both a tap on the error view and its display call resumeMore, so load-more is retried
		// without extra user action.
		adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {

			@Override
			public void onErrorClick() {
				adapter.resumeMore();
			}

			@Override
			public void onErrorShow() {
				adapter.resumeMore();
			}
		});

		// Registers this fragment as the load-more listener, so reaching the end of the list calls
		// onLoadMore.
		adapter.setMore(R.layout.em_view_more2, this);

		recyclerView.setRefreshListener(this);

		// 在RecycleView的顶部添加一个布局
		adapter.addHeader(new EasyAdapter.HeaderCallback() {

			@Override
			public void onBindView(View headerView) {

			}

			@Override
			public View onCreateView(ViewGroup parent) {
				// Header views are looked up each time the header is created, and bindHeaderViews
				// ends with onRefresh, so the first data load starts from header creation rather
				// than from initViews.
				View view = View.inflate(App.getContext(), R.layout.fragment_one_head1, null);
				bindHeaderViews(view);
				return view;
			}
		});

	}

	/**
	 * Finds the header widgets, applies visibility rules from "from" and "friend", wires clicks
	 * and starts the first refresh; setBundle must already have been called for those rules to
	 * take effect.
	 */
	private void bindHeaderViews(View view) {
		goal1Layout = findView(view, R.id.id_my_goal1);
		goal2Layout = findView(view, R.id.id_my_goal2);

		commentPhotoView = findView(view, R.id.id_iv_comment_photo);

		commentView = findView(view, R.id.id_iv_comment);
		mavinPhotoView = findView(view, R.id.id_iv_mavin_photo);
		mavinNameView = findView(view, R.id.id_tv_mavin_name);
		mavinTjCodeView = findView(view, R.id.id_tv_mavin_tjcode);
		groupNameView = findView(view, R.id.id_tv_group_name);
		jkbgLayout = findView(view, R.id.id_ll_jkbg);

		dataLayout = findView(view, R.id.id_data_view);
		dataView2 = findView(view, R.id.id_data_view2);
		nutriCommentLayout = findView(view, R.id.id_ll_nutri_comment);
		View view1 = findView(view, R.id.id_data_view2);
		Bundle args = getArgs();
		if (args != null) {
			fromSource = args.getString("from");
			// getBoolean defaults to false, so with a bundle present isFriend is never null;
			// without a bundle it keeps its prior value, which starts as null.
			isFriend = (Boolean) args.getBoolean("friend", false);
		}
		LogUtils.debug("大哥你从哪里来==",fromSource+" ;是不是朋友页面来的=="+isFriend);
		
		if ( "member".equals(fromSource)) {// 美客端显示有图标，用户端没有图标
			jkbgLayout.setVisibility(View.VISIBLE);
		} else if ("none".equals(fromSource)) {// 什么来源都没有来自美客信息页面
			// "none" hides both the data section and the report layout.
			setVisibility(View.GONE, dataLayout, jkbgLayout);
		}
		goalRecycler = findView(view, R.id.id_recycle_goal);
		setGoalView = findView(view, R.id.id_tv_set_goal);
		addDataView = findView(view, R.id.id_iv_add_data);
		dataRecycler = findView(view, R.id.id_recycle_data);
		dataTimeView = findView(view, R.id.id_tv_data_time);
		recordMoreView = findView(view, R.id.id_record_more);

		planView = findView(view, R.id.id_iv_plan);

		planRecycler = findView(view, R.id.id_recycle_plan);
		commentRecycler = findView(view, R.id.id_recycle_comment);

		recordNameView = findView(view, R.id.id_tv_record_name);
		dataNameView = findView(view,R.id.id_tv_data_name);

		pypLayout = findView(view, R.id.id_ll_pyp);
		// 如果好友 隐藏  补测数据 、问答 、计划 、指标 趋势、拍一拍
		if (isFriend != null && isFriend == true) {
			// Friend mode hides add-data, pat-pat, goal list, plan and comment entry points and
			// shows the answer button instead.
			setVisibility(View.GONE,addDataView,pypLayout,commentPhotoView,planView,commentView);
			answerButton.setVisibility(View.VISIBLE);
		}

		bindClicks(); // 绑定点击事件

		// Triggers the first delayed load once every header field has been found and clicks are
		// bound.
		onRefresh();
	}

	/**
	 * readArguments runs first so tid, userId and the chart inputs are current before the
	 * requests. The lists are then replaced, so handleTaskClick sees an empty list until showTasks
	 * fills it again.
	 */
	private void refreshData() {
		readArguments();
		// networkUtil is first assigned here.
		networkUtil = NetworkUtil.getInstance();
		taskList = new ArrayList<>();
		dianPinList = new ArrayList<>();
		familyObjs = new ArrayList<>();
		purposeList = new ArrayList<>();
		uid = SpUtils.getLong("uid", 0, context);
		currentPosition = 0;
		// loadHome receives the list view and userId packed into an Object array, alongside tid
		// and fromSource.
		dataPresenter.loadHome(tid, fromSource, new Object[]{recyclerView, userId});// 获取美客、任务、目标、日记

		// init runs before loadData so the chart presenter knows its views and the two message
		// codes it will post back to handler; isFriend may still be null here.
		chartPresenter.init(dataRecycler, dataNameView, addDataView, dataTimeView, MSG_TIME_DATA, MSG_NAME, isFriend, "");

		if (meteStrList != null) {
			for (CheckInfoV2.MeteStrBean bean : meteStrList) {
				LogUtils.debug("chartInfo 折线图数据===", bean.toString());
			}
		}
		// The chart is fed the raw data JSON, tjCode and meteStrList taken from the arguments.
		chartPresenter.loadData(dataJson, tjCode, meteStrList);// 获取数据走势、折线图
	}

	/**
	 * Copies each argument key into its field; strSize exists only for the log line, defaulting to
	 * 0 when meteStrList is absent.
	 */
	private void readArguments() {
		Bundle args = getArgs();
		if (args != null) {
			tid = args.getString("tId");
			hasMessage = args.getString("hasMessage");
			unReadNum = args.getString("unReadNum");
			tjCode = args.getString("tjCode");
			meteStrList = args.getParcelableArrayList("meteStr");
			dataJson = args.getString("data");
			userId = args.getString("userId");
			int strSize = 0;
			if (meteStrList != null) {
				strSize = meteStrList.size();
			}

			LogUtils.debug("tId=", tid + " ;hasMessage=" + hasMessage + " ;unReadNum" + unReadNum + " ;tjCode" + tjCode + " ;meteStrList=" + strSize + " ;data=" + dataJson);
		}
	}

	@Override
	public void onRefresh() {
		// Work is delayed 500 ms on a new main-thread Handler. If the view is destroyed within
		// that window, the runnable finds the presenter cleared and does nothing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (dataPresenter == null) {
					return;
				}
				if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
					// Offline, load-more is paused and the refresh spinner stopped; pageIndex is
					// left as is, so a later retry asks for the same page.
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtils.show(context, "网络不给力");
				} else {
					// pageIndex goes back to 1 before loadComments, so showComments clears the
					// list instead of appending.
					pageIndex = 1;
					refreshData();
					dataPresenter.loadComments(totalPage, pageIndex, adapter, new String[]{userId});
				}
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (dataPresenter == null) {
					return;
				}
				if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtils.show(context, "网络不给力");
				} else {
					// Stops any refresh spinner, then moves to the next page before the request,
					// so showComments sees pageIndex above 1 and appends.
					recyclerView.setRefreshing(false);
					pageIndex++;
					dataPresenter.loadComments(totalPage, pageIndex, adapter, new String[]{userId});
				}
			}
		}, 500);
	}

	/**
	 * Every clickable header view and the answer button send taps to this fragment's onClick,
	 * which tells them apart by view id.
	 */
	private void bindClicks() {
		addDataView.setOnClickListener(this);
		recordMoreView.setOnClickListener(this);
		planView.setOnClickListener(this);
		commentPhotoView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		recordNameView.setOnClickListener(this);
		setGoalView.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		pypLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every navigation is blocked while offline, including screens that would not need the
		// network.
		if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
			ToastUtils.show(context, "网络不给力");
			return;
		}

		switch (v.getId()) {
			case R.id.id_iv_comment_photo:
				// Opens the goal list with from set to "member", whatever fromSource actually is.
				dataPresenter.openActivity(GoalListActivity.class, new String[]{"from", "tid"}, new String[]{"member", tid});
				break;
			case R.id.id_tv_record_name:
				if (reportId != 0) {// 有报告
					dataPresenter.openActivity(RecordDetailActivity.class, new String[]{"reportId"}, new String[]{reportId + ""});
				}

				break;
			case R.id.id_iv_plan:
				dataPresenter.openActivity(AllTaskActivity.class, new String[]{"from", "tid"}, new String[]{"member", tid});
				break;
			case R.id.id_btn_answer:
				// Started for a result with REQUEST_WRITE, so coming back with RESULT_OK and data
				// reloads comments from page 1.
				startActivityWithExtras(WriteActivity.class, REQUEST_WRITE, new String[]{"from", "userId", "tid"}, new String[]{"friend", userId, tid});
				break;
			case R.id.id_iv_add_data:
				// Does nothing until the chart presenter has loaded at least one data entry; then
				// its JSON, title and the stored uid go to the H5 page.
				if (chartPresenter.dataList == null || chartPresenter.dataList.size() <= 0) {
					return;
				}
				startActivityWithExtras(CommonH5Activity.class, REQUEST_ADD_DATA, new String[]{"from", "dataJson", "title", "uid"}, new String[]{"data", chartPresenter.dataJson, chartPresenter.title, uid + ""});
				break;
			case R.id.id_record_more:// 健康档案
				// tid + "" turns a null tid into the string "null".
				dataPresenter.openActivity(HealthRecordActivity.class, new String[]{"tid", "userId"}, new String[]{tid + "", userId});
				break;
			case R.id.id_iv_comment:
				dataPresenter.openActivity(CommentListActivity.class, new String[]{"tid"}, new String[]{tid});
				break;
			case R.id.id_tv_set_goal:
				startActivityWithExtras(AddGoalActivity.class, REQUEST_GOAL, new String[]{"tid"}, new String[]{tid});
				break;
			case R.id.id_ll_pyp:
				dataPresenter.openActivity(PaiyipaiActivity.class, new String[]{"from"},new String[]{fromSource});
				break;


		}

	}

	/**
	 * Pairs keys[i] with values[i], so values must be at least as long as keys or an
	 * ArrayIndexOutOfBoundsException follows; a null key array starts the activity with no extras.
	 * Using the fragment's startActivityForResult routes the result back to this fragment's
	 * onActivityResult.
	 */
	private void startActivityWithExtras(Class target, int requestCode, String[] key, String[] values) {
		Intent intent = new Intent(context, target);
		for (int i = 0; key != null && i < key.length; i++) {
			intent.putExtra(key[i], values[i]);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 可见/隐藏
	 *
	 * @param visible
	 */
	public void setVisibility(int visible, View... views) {
		// Applies the same visibility to each view in order; a null element throws a
		// NullPointerException, and an empty array changes nothing.
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(visible);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries an Intent is acted on; cancelled screens or empty results
		// leave everything unchanged.
		if (resultCode != Activity.RESULT_OK || data == null)
			return;
		switch (requestCode) {
			case REQUEST_PLAN:
				handleUpdateFlag(data, "isPlan");
				break;
			case REQUEST_ANSWER:
				handleUpdateFlag(data, "isAnswer");
				break;
			case REQUEST_PLAN_RECORD:
				handleUpdateFlag(data, "isPlanRecord");

				break;
			case REQUEST_ADD_DATA:
				boolean add = data.getBooleanExtra("add", false);
				LogUtils.debug("添加的数据", add + "");
				if (add) {
					// Reloads the chart from the stored argument data, not from
					// chartPresenter.dataJson, and only when the H5 page reports "add" as true.
					chartPresenter.loadData(dataJson, tjCode, meteStrList);
				}

				break;

			case REQUEST_GOAL:
				handleUpdateFlag(data, "isGoal");
				break;
			case REQUEST_SIGN:
				handleUpdateFlag(data, "isSign");
				break;
			case REQUEST_WRITE:
				pageIndex = 1;
				dataPresenter.loadComments(totalPage, pageIndex, adapter, new String[]{userId});

				break;
		}

	}

	/**
	 * Reads the named boolean extra, treating a missing one as false; when true it resets the
	 * presenter state before reloading home data. The chart and comments are not reloaded.
	 */
	private void handleUpdateFlag(Intent data, String flag) {
		boolean update = data.getBooleanExtra(flag, false);
		LogUtils.debug("是否要刷新 ===", update + "");
		if (update) {
			if (dataPresenter.state != null) {
				dataPresenter.state.reset();
			}
			dataPresenter.loadHome(tid, fromSource, new Object[]{recyclerView, userId});// 获取美客、任务、目标、日记
		}
	}

	@Override
	public void showHeader(HomeInfo.BodyBean bodyBean) {
		ImageLoader.load(mavinPhotoView, bodyBean.userImg);
		mavinNameView.setText(bodyBean.trueName);
		// The exam code comes from the arguments, not from the response body, and is shown after
		// its Chinese label.
		mavinTjCodeView.setText("体检编号：" + tjCode);
		groupNameView.setText(bodyBean.teamName);
	}

	@Override
	public void showTasks(HomeInfo.BodyBean bodyBean) {
		List<HomeInfo.TaskBean> task = bodyBean.task;
		if (task != null && task.size() > 0) {
			taskList.clear();
			taskList.addAll(task);
			planRecycler.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
			taskAdapter = new HomeTaskAdapter(context, taskList, isFriend);
			planRecycler.setAdapter(taskAdapter);
			taskAdapter.setOnTaskClickListener(new HomeTaskAdapter.OnTaskItemClickListener() {

				@Override
				public void onClick(View root, int currentPos, int position, String view, View iv) {
					LogUtils.debug("currentPos", currentPos + " ;position=" + position + " ;type==" + view);
					HomeInfo.TaskBean taskBean = taskList.get(position);
					// The adapter reports which part was tapped as a string: "look" shows that
					// task's photos starting at currentPos, "photo" or "record" go to
					// handleTaskClick, and any other value is ignored.
					if ("look".equals(view)) {
						LogUtils.debug("tid==", taskBean.tid + "");
						photoPresenter.showPhotos(taskBean.tid, currentPos);
					} else if ("photo".equals(view) || "record".equals(view)) {
						handleTaskClick(position, "onClick", iv);
					}
				}
			});
			taskAdapter.setOnItemClickListener(new RecyclerItemListener.ItemClickCallback() {

				@Override
				public void onItemClick(View itemView, int position) {
					// A tap on the whole row always leads to the plan detail branch of
					// handleTaskClick.
					handleTaskClick(position, "onItemClick", null);
				}
			});
		}
	}

	/**
	 * For "onClick" the task type picks the action: 1 opens PostActivity for a result, 4 opens
	 * RecordActivity for a result, 2 opens WriteActivity without a result, and 3 completes the
	 * task only while finish is 0. For example, type 3 with finish 1, or type 5, does nothing. Any
	 * other caller string opens PlanDetailActivity2.
	 */
	private void handleTaskClick(int position, String str, View iv) {
		if (taskList == null || taskList.size() <= 0) {
			return;
		}
		HomeInfo.TaskBean taskBean = taskList.get(position);
		if ("onClick".equals(str)) {
			if (taskBean.type == 1) {
				startActivityWithExtras(PostActivity.class, REQUEST_PLAN, new String[]{"from", "tid"}, new String[]{"plan", taskBean.tid + ""});
			} else if (taskBean.type == 4) {
				startActivityWithExtras(RecordActivity.class, REQUEST_PLAN_RECORD, new String[]{"tid"}, new String[]{taskBean.tid + ""});
			} else if (taskBean.type == 2) {
				dataPresenter.openActivity(WriteActivity.class, new String[]{"tid"}, new String[]{taskBean.tid + ""});
			} else if (taskBean.type == 3 && taskBean.finish == 0) {
				dataPresenter.completeTask(iv, taskBean, "");

			}
		} else {
			dataPresenter.openActivity(PlanDetailActivity2.class, new String[]{"tid"}, new String[]{taskBean.tid + ""});
		}
	}

	@Override
	public void showReport(HomeInfo.BodyBean bodyBean) {
		// A null report leaves reportId and the name text from the previous response in place; an
		// empty name falls back to a default slogan.
		if (bodyBean.report != null) {
			reportId = bodyBean.report.rId;
			String name = bodyBean.report.name;
			if (TextUtils.isEmpty(name)) {
				name = "让营养赞美生活";
			}
			recordNameView.setText(name);
		}
	}

	@Override
	public void showPurpose(HomeInfo.BodyBean bodyInfo) {
		List<HomeInfo.PuposeBean> puposeList = bodyInfo.purpose;
		if (puposeList != null && puposeList.size() > 0) {
			purposeList.clear();
			purposeList.addAll(puposeList);
			goal1Layout.setVisibility(View.VISIBLE);
			goal2Layout.setVisibility(View.GONE);
			goalRecycler.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));
			goalAdapter = new GoalAdapter(context, purposeList, fromSource, false);
			goalRecycler.setAdapter(goalAdapter);
		} else {
			// 如果是同事的话隐藏目标布局
			if (isFriend != null && isFriend == true) {
				setVisibility(View.GONE,goal1Layout);
				setVisibility(View.GONE,goal2Layout);
			} else {
				setVisibility(View.GONE,goal1Layout);
				setVisibility(View.VISIBLE,goal2Layout);
			}
		}
	}

	@Override
	public void showDianPin(HomeInfo.BodyBean bodyInfo) {

	}

	@Override
	public <T> void showComments(T o) {
		// 设置评论数据源
		if (o instanceof CommentInfo) {
			CommentInfo commentInfo = (CommentInfo) o;
			CommentInfo.BodyBean bean = commentInfo.body.get(0);
			totalPage = bean.totalPage;
			if (bean.objs != null && bean.objs.size() > 0) {
				if (pageIndex == 1) {
					adapter.clear();
					adapter.addAll(bean.objs);
				} else {
					adapter.addAll(bean.objs);
				}
			} else {
				adapter.addAll((Collection) null);
			}
			// The click listener is set again on each response and reads the adapter data at tap
			// time, so it always matches the current items.
			adapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
				@Override
				public void onItemClick(int position) {
					List<CommentInfo.ObjsBean> data = adapter.getAllData();
					if (data != null && data.size() > 0) {
						CommentInfo.ObjsBean objsBean = data.get(position);
						// The detail screen receives the sender's image and name plus the comment
						// time and text as string extras, so sendUser must not be null.
						dataPresenter.openActivity(CommentListDetailActivity.class, new String[]{"userImg", "userName", "addTime", "context"}, new String[]{objsBean.sendUser.userImg, objsBean.sendUser.trueName, objsBean.addTime, objsBean.context});
					}
				}
			});
		}
	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showCheckInfo(CheckInfoV2 checkInfo, String tjCode) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showMavinInfo(MavinHomeInfo mavinHomeInfo) {

	}

	@Override
	public void showDakaWen(DakaWenInfo dakaWenInfo) {

	}

	/**
	 * Stores the bundle by reference; it must be called before the header is created, because
	 * bindHeaderViews reads "from" and "friend" only then.
	 */
	public void setBundle(Bundle extras) {
		arguments = extras;
	}

	private Bundle getArgs() {
		return arguments;
	}


	@Override
	public void onDestroyView() {
		// The presenters are nulled after detach so that delayed refresh and load-more runnables
		// find dataPresenter null and return without touching views.
		super.onDestroyView();
		if (dataPresenter != null) {
			dataPresenter.detach();
			dataPresenter = null;
		}
		if (chartPresenter != null) {
			chartPresenter = null;
		}
		if (photoPresenter != null) {
			photoPresenter = null;
		}
	}

	/**
	 * Replaces the arguments and reloads home, chart and comment page 1 without the 500 ms delay
	 * or the network check. It does not reread "from" or "friend" or call chartPresenter.init
	 * again. After onDestroyView the presenters are null, so it stores the bundle and returns.
	 */
	public void refreshWithBundle(Bundle args) {
		this.arguments = args;
		readArguments();
		if (dataPresenter == null || chartPresenter == null) {
			return;
		}
		dataPresenter.state.reset();
		dataPresenter.loadHome(tid, fromSource, new Object[]{recyclerView, userId});

		chartPresenter.loadData(dataJson, tjCode, meteStrList);


		pageIndex = 1;
		dataPresenter.loadComments(totalPage, pageIndex, adapter, new String[]{userId});
	}

	/**
	 * Created by the field initializer with no Looper argument, so it binds to the thread that
	 * constructs the fragment; ChartPresenter posts MSG_NAME and MSG_TIME_DATA to it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NAME:
					Bundle nameBundle = msg.getData();
					String name = (String) nameBundle.get("name");
					String enName = (String) nameBundle.get("enName");
					// The title becomes the metric name joined with the "data trend" suffix;
					// enName is only logged.
					dataNameView.setText(KeyboardUtils.concat(name,"数据走势"));
					LogUtils.debug("msg_name",name);
					LogUtils.debug("msg_enName",enName);
					break;
				case MSG_TIME_DATA:// 跟时间轴绑定
                    Bundle bundle = msg.getData();
                    String time = (String) bundle.get("time");
                    String data = (String) bundle.get("data");
					// The time label is updated even when there is no chart data; the early return
					// below then skips the rest.
					if (dataTimeView != null) {
						dataTimeView.setText(time);
					}
					if (chartPresenter.dataList == null || chartPresenter.dataList.size() <= 0) {
						LogUtils.debug("metaList","没数");
						return;
					}
                    // The data value is written into the name field of the entry at
                    // currentPosition (0 after any refresh), and the chart is then rebuilt for
                    // that time so its max and min follow.
                    chartPresenter.dataList.get(currentPosition).name = data;
					LogUtils.debug("msg_time",time);
					LogUtils.debug("msg_data",data);

					//更新最大值、最小值
					chartPresenter.loadChart(time);
					break;
			}

		}
	};
}
