/*
 * Runs a search screen with three panels: history, live suggestions and results. Typing fetches
 * suggestion titles. Submitting a word sends two requests at once: a paged question search and a
 * recommended-expert search. Their results decide which panel shows, and whether the empty view
 * replaces the scroll view. History lives in a static list shared by every instance and by
 * putLabel callers. initView restores it from shared preferences as a bracketed, comma-joined
 * string, and onDestroy writes it back. The first question page sets currentPage, totalPage and
 * loaded, and scroll callbacks then advance them.
 */
package com.torlelio.yydj.ui.seek;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.SearchAllAptitudeAdapter;
import com.torlelio.yydj.adapter.SearchHistoryAdapter;
import com.torlelio.yydj.adapter.SearchQuestionItemAdaper;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SearchKeyinfo;
import com.torlelio.yydj.info.SearchResultExpertInfo;
import com.torlelio.yydj.info.SearchResultInfo;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.fenda.ExpertHomeActivity;
import com.torlelio.yydj.ui.voice.ListenExpertActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchAllActivity extends BaseActivity {
	TextView tv_search;
	ImageView im_back;
	ListView lv_history;
	ListView lv_aptitude;
	EditText et_search;
	/**
	 * Static, so every instance of this screen shares it. It is kept newest first, and putLabel
	 * caps it at 10 entries.
	 */
	public static ArrayList<String> historyList = new ArrayList<String>();
	/**
	 * aptitude1List and aptitude2List run in parallel: index i holds the question id and title of
	 * the same suggestion, and the suggestion click handler depends on that alignment.
	 */
	public static ArrayList<String> aptitude1List = new ArrayList<String>();
	public static ArrayList<String> aptitude2List = new ArrayList<String>();
	SearchHistoryAdapter mhAdapter;
	SearchAllAptitudeAdapter maAdapter;
	SearchResultExpertInfo expertInfo;
	SearchResultInfo searchResultInfo;
	ListViewForScrollView lv_question;
	LinearLayout ll_expert_info;
	LinearLayout z_ll;
	LoadingDialog loading;
	LinearLayout ll_aptitude;
	LinearLayout ll_history;
	LinearLayout ll_result;
	LinearLayout q_ll;
	RelativeLayout rl_null;
	List<SearchResultInfo.Objs> objsList;
	SearchQuestionItemAdaper sAdaper;
	View search_history_head;
	View search_history_foot;
	private MyScrollView scroll_view;
	private View mFooterView;
	private ImageView mEndText;
	private ImageView mLoadingMoreImage;
	/**
	 * loaded is false while a next-page request is in flight, so repeated scroll callbacks cannot
	 * request the same page twice.
	 */
	private boolean loaded = true;
	private int currentPage = 1;
	/**
	 * Set from the first question page; while it stays 1 no paging footer is created and the
	 * scroll listener does nothing.
	 */
	private long totalPage = 1;
	private int seekCount = 0;
	String searchWord = "";
	/**
	 * oneNull and twoNull record that the question search or the expert search had nothing to
	 * show; setNull combines them.
	 */
	boolean oneNull = false;
	boolean twoNull = false;
	HorizontalScrollView hsv_z;
	View line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_search);
		// initView must run first, because the listeners attach to the views it looks up and to
		// the history footer it inflates.
		initView();
		variousClick();
	}
	
	private void variousClick() {
		openKey(et_search);
		// 键盘输入搜索按钮
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed; any other action returns false so
				// default handling continues. Empty input shows a toast and still consumes the
				// action. This path leaves totalPage and loaded for the response to set; goSearch1
				// resets currentPage itself.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchWord = et_search.getText().toString();
					if (!TextUtils.isEmpty(searchWord)) {
						goSearch1(searchWord);
						goSearch2(searchWord);
						seekCount ++;
						return true;
					}
					ToastUtils.show(SearchAllActivity.this, "不能为空");
				} else {
					return false;
				}
				return true;
			}
		});
		// 搜索按钮
		tv_search.setOnClickListener(new NoDoubleClickListener(1000) {
			@Override
			public void onNoDoubleClick(View v) {
				// Before searching, clears the suggestion lists and resets paging, so the scroll
				// listener starts again from page 1 with no request pending.
				searchWord = et_search.getText().toString();
				if (!TextUtils.isEmpty(searchWord)) {
					aptitude1List.clear();
					aptitude2List.clear();
					currentPage = 1;
					totalPage = 1;
					loaded = true;
					goSearch1(searchWord);
					goSearch2(searchWord);
					seekCount ++;
				} else {
					ToastUtils.show(SearchAllActivity.this, "不能为空");
				}
			}
		});
		// 清空历史搜索
		search_history_foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistory();
			}
		});
		// 搜索输入框
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtils.e("onTextChanged", s.toString());
				// A lone space is wiped. setText("") fires onTextChanged again with empty text,
				// which then falls into disposeHistoryList.
				if (" ".equals(s.toString())) {
					et_search.setText("");
				} else if (TextUtils.isEmpty(s.toString())) {
					disposeHistoryList();
				} else {
					getAptitudeTitle(s.toString()); // 向后台获取智能搜索结果
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 返回按钮
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.e("position", "p"+position);
				LogUtils.e("historyList.size()", "h"+historyList.size());
				// 第0项是列表头
				if (position != 0 && position <= historyList.size()) {
					String label = historyList.get(position-1);
					searchWord = label;
					goSearch1(label);
					goSearch2(label);
				}
			}
		});
		// 智能搜索结果点击事件
		lv_aptitude.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String id_word = aptitude1List.get(position);
				// This local searchWord shadows the field, so the field keeps the last submitted
				// word. History records the typed text, not the chosen title.
				String searchWord = aptitude2List.get(position);
				LogUtils.e("aptitude1List", id_word);
				LogUtils.e("aptitude2List", searchWord);
				String word = et_search.getText().toString();
				putLabel(word);
				// 用id_word打开问题页
				Intent intent = new Intent(SearchAllActivity.this,ListenExpertActivity.class);
				intent.putExtra("FDID", ""+id_word);
				startActivity(intent);
			}
		});
		lv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check stops a tap on the paging footer, at position objsList.size(),
				// from reaching get().
				if (objsList!=null && objsList.size()!=0 && position < objsList.size()) {
					String FDID = objsList.get(position).fdId+"";
					LogUtils.e("问题ID",FDID);
					Intent intent = new Intent(SearchAllActivity.this,ListenExpertActivity.class);
					intent.putExtra("FDID", ""+FDID);
					startActivity(intent);
				}
			}
		});
		scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
					// Requests the next page only when MyScrollView reports loading, no request is
					// pending, and pages remain. With totalPage 3 and currentPage 1, the page
					// becomes 2 and is requested. Once that returns, the next qualifying scroll
					// requests page 3. After that the else branch shows the end image.
					if(scroll_view.loading && loaded && (totalPage>1) && currentPage < totalPage){
						loaded = false;
						mFooterView.setVisibility(View.VISIBLE);
						mEndText.setVisibility(View.GONE);
						mLoadingMoreImage.setVisibility(View.VISIBLE);
						getMoreInfo(++currentPage);
					}else if (loaded && totalPage!=1 && currentPage == totalPage) {
						mFooterView.setVisibility(View.VISIBLE);
						mEndText.setVisibility(View.VISIBLE);
						mLoadingMoreImage.setVisibility(View.GONE);
					}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the visible panel each time the screen returns, so history edited elsewhere
		// through putLabel shows up.
		disposeHistoryList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saved as ArrayList.toString() with every space removed, so [a, b] becomes "[a,b]".
		// Spaces inside words are dropped too. An empty list is not written; clearHistory has
		// already removed the stored key.
		if (historyList.size() != 0) {
			LogUtils.e("onDestroy存进sp的词",historyList.toString().replaceAll(" ", ""));
			SpUtils.putString("searchAllActivity_historyList", historyList.toString().replaceAll(" ", ""), this);
		}
	}
	/**
	 * 初始化
	 */
	private void initView() {
		// Starts empty so the question click guard works before any search.
		objsList = new ArrayList<SearchResultInfo.Objs>();
		rl_null = (RelativeLayout) $(R.id.rl_null);
		scroll_view = (MyScrollView) findViewById(R.id.scroll_view);
		q_ll = (LinearLayout) findViewById(R.id.q_ll);
		lv_question = (ListViewForScrollView) findViewById(R.id.lv_question);
		ll_expert_info = (LinearLayout) findViewById(R.id.ll_expert_info);
		hsv_z = (HorizontalScrollView) findViewById(R.id.hsv_z);
		z_ll = (LinearLayout) findViewById(R.id.z_ll);
		// One dialog is shared by both search requests, and each response calls dismiss on it.
		loading = LoadingDialog.getLoading(this);
		line = findViewById(R.id.line);
		ll_result = (LinearLayout) findViewById(R.id.ll_result);
		ll_aptitude = (LinearLayout) findViewById(R.id.ll_aptitude);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		et_search = (EditText) findViewById(R.id.et_search);
		im_back = (ImageView) findViewById(R.id.im_back);
		lv_history =(ListView) findViewById(R.id.lv_history);
		lv_aptitude = (ListView) findViewById(R.id.lv_aptitude);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView)findViewById(R.id.tv_search);
		search_history_head = View.inflate(this, R.layout.search_history_head, null);
		// The header is added before any adapter, which shifts history item positions by one.
		lv_history.addHeaderView(search_history_head);
		search_history_foot = View.inflate(this, R.layout.search_history_foot, null);
		lv_history.addFooterView(search_history_foot);
		// 取sp存的搜索记录
		String historys = SpUtils.getString("searchAllActivity_historyList", null, this);
		LogUtils.e("取出来的词", historys);
		if (!TextUtils.isEmpty(historys)) {
			historyList.clear();
			historyList.addAll(Arrays.asList(historys.substring(1, historys.length() - 1).replaceAll(" ", "").split(",")));
		}
	}
	
	/**
	 * 把搜索词放到历史记录最前面，最多保留10条
	 * @param searchWord
	 * 		搜索词
	 */
	public static void putLabel(String searchWord) {
		// An existing word moves to the front and the size stays the same. A new word added to a
		// full list of 10 drops the last, oldest, entry first, so the size stays 10. Otherwise the
		// word is simply inserted at the front.
		if (historyList.contains(searchWord)) {
			historyList.remove(searchWord);
			historyList.add(0, searchWord);
		} else if (historyList.size() >= 10) {
			historyList.remove(historyList.size()-1);
			historyList.add(0, searchWord);
		} else {
			historyList.add(0, searchWord);
		}
	}
	
	/**
	 * 问题搜索
	 * @param searchWord
	 * 		搜索词
	 */
	private void goSearch1(String searchWord) {
		// Every question search records the word in history and restarts from page 1.
		putLabel(searchWord);
		loading.show();
		currentPage = 1;
		// Uri.encode keeps spaces and non-ASCII characters intact inside the query string.
		String url = "http://search.example/json/findFD.htm"+"?keyWord="+Uri.encode(searchWord)+"&currentPage="+currentPage;
		LogUtils.e("搜索结果url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				LogUtils.e("搜索结果result", result);
				// A null bean means parsing failed. setNull runs on both paths, so the empty view
				// always reflects the latest flags from both requests.
				searchResultInfo = JsonUtils.parseJsonToBean(result, SearchResultInfo.class);
				if (searchResultInfo == null) {
					LogUtils.e("Json解析失败", "搜索结果");
					loading.dismiss();
					oneNull = true;
				} else {
					// Scrolls to the top so a new result set is not shown at the old scroll
					// position.
					scroll_view.scrollTo(0, 0);
					setSearchResult(searchResultInfo);
					loading.dismiss();
				}
				setNull();
			}
		});
	}
	
	/**
	 * 推荐专家
	 * @param searchWord
	 * 		搜索词
	 */
	private void goSearch2(String searchWord) {
		loading.show();
		String url = "http://search.example/json/findFD_mavin.htm"+"?keyWord="+Uri.encode(searchWord);
		LogUtils.e("推荐专家url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				LogUtils.e("推荐专家result", result);
				expertInfo = JsonUtils.parseJsonToBean(result, SearchResultExpertInfo.class);
				if (expertInfo == null) {
					LogUtils.e("Json解析失败", "推荐专家");
					// On parse failure the expert strip, its title row and the divider line are
					// all hidden.
					z_ll.setVisibility(View.GONE);
					hsv_z.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					loading.dismiss();
					twoNull = true;
				} else {
					setSearch2Result(expertInfo);
					loading.dismiss();
				}
				setNull();
			}
		});
	}
	
	/**
	 * 问题搜索结果
	 * @param info
	 * 		接口返回的bean
	 */
	private void setSearchResult(SearchResultInfo info) {
		// Only the first element of body is read. Its totalPage drives the scroll listener.
		totalPage = info.body.get(0).totalPage;
		// The footer is created once per activity and reused. The scroll listener touches mEndText
		// and mLoadingMoreImage only when totalPage > 1, the same condition under which they are
		// created here.
		if (totalPage > 1 && mFooterView == null) {
			mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
			mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
			mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
			// 防止拦截ListView的item点击事件
			mFooterView.setClickable(false);
			Glide.with(this.getApplicationContext()).load(R.drawable.loading_more)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE) // 缓存原始数据
					.into(mLoadingMoreImage); // 显示gif图
			lv_question.addFooterView(mFooterView);
			mFooterView.setEnabled(false);
			mFooterView.setVisibility(View.GONE);
		}
		ll_result.setVisibility(View.VISIBLE);
		ll_aptitude.setVisibility(View.GONE);
		ll_history.setVisibility(View.GONE);
		if (info.body.get(0).objs==null || info.body.get(0).objs.size() == 0) {
			oneNull = true;
			q_ll.setVisibility(View.GONE);
			lv_question.setVisibility(View.GONE);
		} else {
			// The adapter wraps this same list object. setListMoreInfo appends later pages to it,
			// and notifyDataSetChanged then shows them.
			objsList = info.body.get(0).objs;
			q_ll.setVisibility(View.VISIBLE);
			lv_question.setVisibility(View.VISIBLE);
			sAdaper = new SearchQuestionItemAdaper(this,objsList);
			lv_question.setAdapter(sAdaper);
			oneNull = false;
		}
	}
	
	/**
	 * 专家搜索结果
	 * @param info
	 * 		接口返回的bean
	 */
	private void setSearch2Result(SearchResultExpertInfo info) {
		ll_result.setVisibility(View.VISIBLE);
		ll_aptitude.setVisibility(View.GONE);
		ll_history.setVisibility(View.GONE);
		// Clears cards from the previous search so repeated searches do not stack experts.
		ll_expert_info.removeAllViews();
		if (info.body.get(0).users == null || info.body.get(0).users.size() == 0) {
			LogUtils.e("msg", "没有推荐专家");
			hsv_z.setVisibility(View.GONE);
			z_ll.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			twoNull = true;
		} else {
			hsv_z.setVisibility(View.VISIBLE);
			z_ll.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			// Builds one card per user, and each click listener captures that user's own uid.
			for (int i = 0; i < info.body.get(0).users.size(); i++) {
				twoNull = false;
				final String name = info.body.get(0).users.get(i).trueName;
				final String portrait = info.body.get(0).users.get(i).userImg;
				final String zid = info.body.get(0).users.get(i).uid+"";
				View child = View.inflate(this, R.layout.activity_all_search_item_expert, null);
				TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
				ImageView im_portrait = (ImageView) child.findViewById(R.id.im_photo);
				tv_name.setText(name);
				ImageLoader.load(im_portrait, portrait);
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtils.e("推荐专家",""+zid);
						Intent intent = new Intent(SearchAllActivity.this, ExpertHomeActivity.class);
						intent.putExtra("EXPERT_ID", ""+zid);
						startActivity(intent);
					}
				});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// DensityUtils converts the dp margins to pixels for the current screen.
				params.rightMargin = DensityUtils.dp2px(this, 18);
				params.leftMargin = DensityUtils.dp2px(this, 16);
				child.setLayoutParams(params);
				ll_expert_info.addView(child);
			}
		}
	}
	
	/**
	 * 清空历史记录
	 */
	private void clearHistory() {
		LogUtils.e("msg", "清空历史");
		// Clears both the in-memory and the stored copy. Because the list is now empty, onDestroy
		// will not write it back.
		historyList.clear();
		SpUtils.remove("searchAllActivity_historyList", this);
		ll_history.setVisibility(View.GONE);
	}
	
	/***
	 * 智能搜索词
	 * @param key
	 * 		输入框输入的实时字符串
	 */
	private void getAptitudeTitle(String key) {
		// The suggestion lists are cleared when a non-empty response arrives, just before they are
		// refilled, so the visible adapter keeps its data until then.
		String url = "http://search.example/json/fastFind.htm"+"?keyWord="+Uri.encode(key);
		LogUtils.e("智能词url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				SearchKeyinfo info = JsonUtils.parseJsonToBean(result, SearchKeyinfo.class);
				LogUtils.e("智能词result", result);
				if (info!=null && info.body!=null && info.body.size()>0) {
					rl_null.setVisibility(View.GONE);
					aptitude1List.clear();
					aptitude2List.clear();
					initSearch(info, key);
				}
			}
		});
	}
	
	/**
	 * 处理历史搜索显示
	 */
	private void disposeHistoryList() {
		// Once either search bean has been parsed, the results panel stays. Before that, history
		// shows if it has entries, and otherwise every panel is hidden.
		if (expertInfo==null && searchResultInfo==null) {
			if (historyList.size() != 0) {
				ll_history.setVisibility(View.VISIBLE);
				ll_aptitude.setVisibility(View.GONE);
				ll_result.setVisibility(View.GONE);
				// A new adapter is built over the static list each time it is shown.
				mhAdapter = new SearchHistoryAdapter(historyList);
				lv_history.setAdapter(mhAdapter);
			} else {
				ll_history.setVisibility(View.GONE);
				ll_aptitude.setVisibility(View.GONE);
				ll_result.setVisibility(View.GONE);
			}
		} else {
			ll_result.setVisibility(View.VISIBLE);
			ll_history.setVisibility(View.GONE);
			ll_aptitude.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 问题的加载更多
	 * @param currentPageIndex
	 */
	private void getMoreInfo(int currentPageIndex) {
		// The page comes from currentPage, which the scroll listener advanced before passing the
		// same value in. The keyword is the searchWord field, the last submitted term.
		String url = "http://search.example/json/findFD.htm"+"?keyWord="+Uri.encode(searchWord)+"&currentPage="+currentPage;
		LogUtils.e("加载更多结果url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				SearchResultInfo info = JsonUtils.parseJsonToBean(result, SearchResultInfo.class);
				if (info == null) {
					LogUtils.e("Json解析失败", "加载更多");
					loading.dismiss();
					// loaded is reset in both branches, so a failed page still lets later scrolls
					// request pages.
					loaded = true;
				} else {
					setListMoreInfo(info);
					loading.dismiss();
					loaded = true;
				}
			}
		});
	}
	
	/**
	 * 问题加载更多的结果显示
	 * @param info
	 * 		加载更多接口返回的bean
	 */
	private void setListMoreInfo(SearchResultInfo info) {
		// Empty or missing page data leaves the list unchanged.
		if (info.body.get(0).objs!=null && info.body.get(0).objs.size() != 0) {
			objsList.addAll(info.body.get(0).objs);
			sAdaper.notifyDataSetChanged();
		}
	}
	
	/**
	 * 处理问题搜索和专家搜索无结果显示
	 */
	private void setNull() {
		// The empty view shows only when both searches came back empty. For example, no questions
		// but some experts still shows the scroll view.
		if (oneNull && twoNull) {
			rl_null.setVisibility(View.VISIBLE);
			scroll_view.setVisibility(View.GONE);
		} else {
			scroll_view.setVisibility(View.VISIBLE);
			rl_null.setVisibility(View.GONE);
		}
	}
	/**
	 * 打开键盘
	 * @param editText
	 * 		弹出键盘的输入框
	 */
	private void openKey(final EditText editText) {
		// Shows the keyboard 500 ms after the call, from the Timer's background thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 500);
	}
	
	/**
	 * 智能词结果
	 * @param info
	 * 		接口返回的bean
	 */
	private void initSearch(SearchKeyinfo info, final String key) {
		LogUtils.e("msg", " 有智能词");
		if (info == null) {
			LogUtils.e("Json解析失败", "智能词Json");
			ll_history.setVisibility(View.GONE);
			ll_result.setVisibility(View.GONE);
			ll_aptitude.setVisibility(View.GONE);
		} else {
			// Adds the id and the title at the same index, keeping the two lists aligned for the
			// click handler.
			for (int i = 0; i < info.body.size(); i++) {
				aptitude1List.add(info.body.get(i).fdId);
				aptitude2List.add(info.body.get(i).question);
			}
			if (aptitude2List.size() != 0) {
				ll_result.setVisibility(View.GONE);
				ll_history.setVisibility(View.GONE);
				ll_aptitude.setVisibility(View.VISIBLE);
				// The typed key is passed to the adapter along with the titles.
				maAdapter = new SearchAllAptitudeAdapter(aptitude2List, key, this);
				lv_aptitude.setAdapter(maAdapter);
			}
		}
	}
}
