/*
 * Runs a search screen: typing requests suggestion entries, and submitting a keyword (keyboard
 * search action, debounced button or history row) posts a paged query. The first page of that
 * query replaces the question list, and later pages are appended as the scroll view reports it is
 * loading. History, suggestion and result panels are toggled by refreshView, showSmartWords and
 * the show*Result methods. The static history list (at most ten words, newest first) is saved to
 * SpUtils as one bracketed, comma-joined string in onDestroy and parsed back in initData.
 * currentPage, totalPage and canLoadMore gate paging, and flagQuestion/flagExpert decide whether
 * the empty view replaces the scroll view.
 */
package com.torlelio.yydj.ui.fenda;

import android.content.Context;
import android.content.Intent;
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
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SearchKeyinfo;
import com.torlelio.yydj.info.SearchResultExpertInfo;
import com.torlelio.yydj.info.SearchResultInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.adapter.AptitudeAdapter;
import com.torlelio.yydj.adapter.SearchHistoryAdapter;
import com.torlelio.yydj.adapter.SearchQuestionItemAdaper;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @des 搜索
 */
public class SearchAllActivity extends BaseActivity{
	/**
	 * Static, so it is shared by every instance of this screen. addHistory caps it at ten entries,
	 * and onDestroy saves it as its toString with spaces removed, for example "[foo,bar]".
	 */
	public static ArrayList<String> historyList = new ArrayList<String>();
	/**
	 * Suggestion ids, kept index-aligned with the titles in aptitude2List: the suggestion click
	 * handler reads both lists at the same position, so they are always cleared and filled
	 * together.
	 */
	public static ArrayList<String> aptitude1List = new ArrayList<String>();
	public static ArrayList<String> aptitude2List = new ArrayList<String>();
	private MyScrollView scrollView;
	
	// footview
	private View mfootview;
	/**
	 * These footer images are assigned only when showSearchResult inflates the footer. onScroll
	 * touches them only when totalPage is at least 2, which is also the case that inflates them.
	 */
	private ImageView home2_load_more;
	private ImageView home2_end;
	
	/**
	 * Backs the question adapter: each first page replaces it, and appendResults adds each later
	 * page to it.
	 */
	List<SearchResultInfo.Objs> objes; 
	SearchQuestionItemAdaper adapter;
	RelativeLayout rl_null;
	HorizontalScrollView hsv_z;
	LinearLayout z_ll;
	LinearLayout ll_expert_info;
	ListViewForScrollView lv_question;
	LinearLayout ll_result;
	LinearLayout ll_aptitude;
	LinearLayout ll_history;
	
	EditText et_search;
	ImageView im_back;
	ListView lv_history;
	ListView lv_aptitude;
	SearchHistoryAdapter adapter_history;
	AptitudeAdapter adapter_aptitude;
	View view_head;
	View view_foot;
	
	// 搜索结果
	SearchResultInfo info;
	LoadingDialog loadingDialog2;
	LinearLayout q_ll;
	// 推荐专家
	SearchResultExpertInfo expertInfo;

	View line;
	TextView tv_search;
	/**
	 * Acts as an in-flight lock for paging: onScroll clears it before calling loadMore, and
	 * loadMore's success callback sets it back.
	 */
	private boolean canLoadMore = true;
	private int currentPage = 1;
	private long totalPage = 1;
	private int searchCount = 0;
	String keyWord = "";
	/**
	 * True means that section has nothing to show; isNull shows the empty view only when both
	 * flags are true.
	 */
	boolean flagQuestion = false;
	boolean flagExpert = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_search);
		initData();
		initEvent();
	}

	/**
	 * Uses views found in initData, so onCreate calls it after initData.
	 */
	private void initEvent() {
		//搜索框直接显示软键盘
		showKeyboard(et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. An empty field still returns true,
                // consuming the action without searching, while other actions show a toast and
                // return false.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                	keyWord = et_search.getText().toString();
					if(!TextUtils.isEmpty(keyWord)){
						 searchFirstPage(keyWord);
						 searchCount++;
					}
                	return true;
                }else{
                	ToastUtils.show(SearchAllActivity.this, "不能为空");
                }
				return false;
			}
			
		});
		tv_search.setOnClickListener(new DebouncedClickListener(1000){

			@Override
			public void onDebouncedClick(View v) {
				keyWord = et_search.getText().toString();
				if(!TextUtils.isEmpty(keyWord)){
					// The button resets paging and clears old suggestions before searching, so the
					// first page is requested. The keyboard action path resets paging the same
					// way.
					aptitude1List.clear();
					aptitude2List.clear();
					if (adapter_aptitude != null) {
						adapter_aptitude.notifyDataSetChanged();
					}
					searchFirstPage(keyWord);
					searchCount++;
				}else{
					ToastUtils.show(SearchAllActivity.this, "不能为空");
				}
			}
			
		});
		// view_foot is the footer added to lv_history in initData, so tapping that row wipes the
		// whole history.
		view_foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistory();
			}

		});		
		
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtils.log("onTextChanged", s.toString());
				// Text made of a single space is cleared. setText re-enters this watcher with
				// empty text, which then falls through to refreshView.
				if(" ".equals(s.toString())){
					//按了空格
					et_search.setText("");
					return;
				}
				
				// Each non-empty change issues a new suggestion request; an empty field restores
				// the history or results panel instead.
				if(TextUtils.isEmpty(s.toString())){
					//清空 智能词列表
					refreshView();
					
				}else{
					// 有字，加载智能词
					loadSmartWords(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		// 退出 返回
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 搜索历史记录点击事件
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.log("position", "p"+position);
				LogUtils.log("historyList.size()", "h" + historyList.size());
				// 第0项是列表头
				if (position==0) {
				} else if (position <= historyList.size()) {
					String text = historyList.get(position - 1);
					// searchFirstPage resets paging, and search moves the word to the front of the
					// history.
					searchFirstPage(text);
				}
			}
		});
		// aptitude
		lv_aptitude.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// lv_aptitude has no header, so the position indexes both lists directly.
				String id = aptitude1List.get(position);
				String title = aptitude2List.get(position);
				LogUtils.log("aptitude1List", id);
				LogUtils.log("aptitude2List", title);
				// Records the typed text in the history, not the suggestion title.
				addHistory(et_search.getText().toString());
				// 跳转到 答案
				Intent intent = new Intent(SearchAllActivity.this, ListenExpertActivity2.class);
				intent.putExtra("FDID", ""  + id);
				startActivity(intent);
				
			}
			
		});
		// 问题
		lv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转 到 详情
				if (objes!=null && objes.size()!=0) {
					// The bound excludes the load-more footer, which sits at position objes.size()
					// once it is added.
					if(position<objes.size()){
						String fdId = objes.get(position).fdId + "";
						LogUtils.log("问题ID", fdId);
					    // 跳转到 答案
						Intent intent = new Intent(SearchAllActivity.this, ListenExpertActivity2.class);
						intent.putExtra("FDID", ""  + fdId);
						startActivity(intent);
					
					}
				} 
				
			
			}

		});
		//sv
		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// A new page is requested only while MyScrollView reports loading, no page request
				// is in flight, and pages remain. With totalPage 3 this requests pages 2 and 3; at
				// page 3 with canLoadMore restored, the second branch shows the end marker
				// instead.
				if (scrollView.loading && canLoadMore && totalPage > 1 && currentPage<totalPage) {
					canLoadMore = false;
					//加载更多
					mfootview.setVisibility(View.VISIBLE);
					home2_end.setVisibility(View.GONE);
					home2_load_more.setVisibility(View.VISIBLE);
					// Pre-increment, so the field already holds the requested page when loadMore
					// reads currentPage.
					loadMore(++currentPage);
				}else if((canLoadMore&&totalPage!=1&& currentPage==totalPage)){
					mfootview.setVisibility(View.VISIBLE);
					home2_end.setVisibility(View.VISIBLE);
					home2_load_more.setVisibility(View.GONE);
				}
			}
		});

	}

	

	@Override
	public void onResume() {
		super.onResume();
		// Restores the result panel when a result object exists, and otherwise shows the history
		// or nothing.
		refreshView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a non-empty list is written here; clearHistory removes the stored key itself.
		if (historyList.size() != 0) {
	
			LogUtils.log("onDestroy存进sp的词", historyList.toString().replaceAll(" ", ""));

			// ArrayList.toString gives "[foo, bar]", and removing spaces gives "[foo,bar]". Spaces
			// inside a saved word are removed as well.
			SpUtils.putString("searchAllActivity_historyList", historyList.toString().replaceAll(" ", ""), this);
		
		}
	}

	/**
	 * Finds the views and attaches the history header and footer. This happens before onResume's
	 * refreshView gives lv_history an adapter.
	 */
	private void initData() {
		objes = new ArrayList<SearchResultInfo.Objs>();
		
		// 空view
		rl_null = (RelativeLayout) findView(R.id.rl_null);
		
		scrollView = (MyScrollView) findViewById(R.id.scroll_view);
		// 问题
		q_ll = (LinearLayout) findViewById(R.id.q_ll);
	
		lv_question = (ListViewForScrollView) findViewById(R.id.lv_question);
		
		//推荐专家
		ll_expert_info = (LinearLayout) findViewById(R.id. ll_expert_info);
		
		// 专家
		hsv_z = (HorizontalScrollView) findViewById(R.id.hsv_z);
		z_ll = (LinearLayout) findViewById(R.id.z_ll);
		
		loadingDialog2=LoadingDialog.getLoading(this);
		line = findViewById(R.id.line);
		
		ll_result = (LinearLayout) findViewById(R.id.ll_result);
		ll_aptitude = (LinearLayout) findViewById(R.id.ll_aptitude);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		
		et_search = (EditText) findViewById(R.id.et_search);
		im_back = (ImageView) findViewById(R.id.im_back);
		lv_history = (ListView) findViewById(R.id.lv_history);
		lv_aptitude = (ListView) findViewById(R.id.lv_aptitude);

		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		view_head =  View.inflate(this, R.layout.search_history_head, null);
		lv_history.addHeaderView(view_head);
		view_foot =  View.inflate(this, R.layout.search_history_foot, null);
		lv_history.addFooterView(view_foot);
		String savedHistory=SpUtils.getString("searchAllActivity_historyList", null, this);
		LogUtils.log("取出来的词", savedHistory);
	
		if(!TextUtils.isEmpty(savedHistory)){
			historyList.clear();
			//历史不为空
			historyList.addAll(Arrays.asList(savedHistory.substring(1, savedHistory.length()-1).replaceAll(" ", "").split(",")));
		}
	}
	//搜索历史中添加词
	public static void addHistory(String word){
		if (historyList.contains(word)) {
			historyList.remove(word);
			historyList.add(0, word);
		} else if(historyList.size()>=10){
			historyList.remove(historyList.size()-1);
			historyList.add(0,word);
		}else{
			historyList.add(0,word);
		}
	}
	
	// 从第一页搜索
	private void searchFirstPage(String word){
		// Paging is reset before search reads currentPage, so the request always asks for page 1.
		keyWord = word;
		currentPage = 1;
		totalPage = 1;
		canLoadMore = true;
		search(word);
	}

	// 搜索
	private void search(final String word){
		// Posts keyWord and currentPage as a JSON map. When the result fails to parse,
		// flagQuestion is set so that isNull can show the empty view.
		addHistory(word);
		loadingDialog2.show();
		String url= "https://api.search.example/json/findFD.htm";
		LogUtils.log("搜索结果url", "" + url);
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("keyWord", word);
		json.put("currentPage", currentPage);
		HttpUtils.request(this, url , json, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.log("搜索结果result", result);
				info = JsonUtils.parseJsonToBean(result, SearchResultInfo.class);
				if (info == null) {
					LogUtils.log("Json解析失败", "搜索结果");
					loadingDialog2.dismiss();
					flagQuestion = true;
				} else {
					// Scrolls back to the top so the replaced first page is shown from its start.
					scrollView.scrollTo(0, 0);
					showSearchResult(info);
					loadingDialog2.dismiss();
				}
				// 判断空显示
				isNull();
			}

			@Override
			public void onError(Exception ex, String msg) {
				LogUtils.log("搜索结果error", ex + "");
				loadingDialog2.dismiss();
				ToastUtils.show(SearchAllActivity.this, msg);
			}
		});
	}

	// 推荐专家
	private void loadExpert(String word){
		loadingDialog2.show();
		// The keyword is concatenated directly into the query string.
		String url= "https://api.search.example/json/findFD_mavin.htm?keyWord=" + word;
		LogUtils.log("推荐专家url", url);
		HttpUtils.get(this, url , new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.log("推荐专家result", result);
				expertInfo = JsonUtils.parseJsonToBean(result, SearchResultExpertInfo.class);
				if (expertInfo == null) {
					LogUtils.log("Json解析失败", "推荐专家");
					z_ll.setVisibility(View.GONE);
					hsv_z.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					loadingDialog2.dismiss();
					flagExpert = true;
				} else {
					showExpertResult(expertInfo);
					loadingDialog2.dismiss();
				}
				// 判断空显示
				isNull();
			}

			@Override
			public void onError(Exception ex, String msg) {
				LogUtils.log("推荐专家 error", ex + "");
				ToastUtils.show(SearchAllActivity.this, msg);
			}
		});
	}
	// 搜索结果
	private void showSearchResult(SearchResultInfo info){
		// Only body[0] is read; its totalPage decides whether the load-more footer is needed.
		totalPage = info.body.get(0).totalPage;
		// The footer is inflated once, on the first result with more than one page, and later
		// searches reuse it. It starts hidden and disabled, and onScroll shows it.
		if(totalPage > 1 && mfootview == null){
			mfootview = View.inflate(SearchAllActivity.this, R.layout.home2_list_footer, null);
			home2_end = (ImageView) mfootview.findViewById(R.id.home2_end);
			home2_load_more = (ImageView) mfootview.findViewById(R.id.home2_load_more);
			mfootview.setClickable(false);
			Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home2_load_more);
			lv_question.addFooterView(mfootview);
			mfootview.setEnabled(false);
			mfootview.setVisibility(View.GONE);
		}
		ll_result.setVisibility(View.VISIBLE);
		ll_aptitude.setVisibility(View.GONE);
		ll_history.setVisibility(View.GONE);
		// 问题
		if (info.body.get(0).objs == null || info.body.get(0).objs.size()==0) {
			flagQuestion = true;
			q_ll.setVisibility(View.GONE);
			lv_question.setVisibility(View.GONE);
		} else {
			objes = info.body.get(0).objs;
			q_ll.setVisibility(View.VISIBLE);
			lv_question.setVisibility(View.VISIBLE);
			// A new adapter per first page; appendResults notifies this same adapter after adding
			// later pages to objes.
			adapter = new SearchQuestionItemAdaper(SearchAllActivity.this, objes);
			lv_question.setAdapter(adapter);
			flagQuestion = false;
		}
	}

	// 推荐专家
	private void showExpertResult(SearchResultExpertInfo info){
		ll_result.setVisibility(View.VISIBLE);
		ll_aptitude.setVisibility(View.GONE);
		ll_history.setVisibility(View.GONE);
		// Earlier expert cards are removed first so repeated searches do not stack them.
		ll_expert_info.removeAllViews();
		if (info.body.get(0).users == null || info.body.get(0).users.size()==0) {
			LogUtils.log("msg", "没有推荐专家");
			hsv_z.setVisibility(View.GONE);
			z_ll.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			flagExpert = true;
		} else {
			hsv_z.setVisibility(View.VISIBLE);
			z_ll.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			for (int i = 0; i < info.body.get(0).users.size(); i++) {
				flagExpert = false;
				String NAME = info.body.get(0).users.get(i).trueName;
				String IMG = info.body.get(0).users.get(i).userImg;
				String result_id = "" + info.body.get(0).users.get(i).uid;
				View view = View.inflate(this, R.layout.activity_all_search_item_expert, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				ImageView im_photo = (ImageView) view.findViewById(R.id.im_photo);
				tv_name.setText(NAME);
				ImageLoader.load(im_photo, IMG);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each card gets 16 dp on the left and 18 dp on the right, converted to pixels for
				// this screen's density.
				param.rightMargin = DensityUtils.dp2px(this, 18);
				param.leftMargin = DensityUtils.dp2px(this, 16);
				view.setLayoutParams(param);
				ll_expert_info.addView(view);
			}
		}
	}
	
	// 清空搜索历史
	private void clearHistory(){
		LogUtils.log("msg", "清空历史");
		historyList.clear();
		SpUtils.remove("searchAllActivity_historyList", this);
		ll_history.setVisibility(View.GONE);
	}
	
	// 加载 智能词
	private void loadSmartWords(final String word){
		// Old suggestions are cleared and the list redrawn before the request, so stale rows
		// vanish while the new ones load.
		aptitude1List.clear();
		aptitude2List.clear();
		if (adapter_aptitude != null) {
			adapter_aptitude.notifyDataSetChanged();
		}
		
		String url =  "https://api.search.example/json/fastFind.htm?keyWord=" + word;
		LogUtils.log("智能词url", url);
		// 请求智能词
		HttpUtils.get(this, url, new HttpUtils.HttpCallback() {

			@Override
			public void onError(Exception ex, String msg) {
				LogUtils.log("智能词error", ex + "");
				ToastUtils.show(SearchAllActivity.this, msg);
			}

			@Override
			public void onSuccess(String result) {
				SearchKeyinfo smartInfo = JsonUtils.parseJsonToBean(result, SearchKeyinfo.class);
				LogUtils.log("智能词result", result);
				// Only a non-empty parsed body changes the view; empty or unparsable responses
				// leave the cleared list.
				if(smartInfo != null && smartInfo.body != null && smartInfo.body.size() > 0){
					rl_null.setVisibility(View.GONE);
					// 显示智能词
					showSmartWords(smartInfo, word);
				}
			}});
	}

	private void refreshView() {
		// Before any result exists, the history panel is shown when it has words; once any result
		// object exists, the result panel stays in front.
		if (expertInfo == null && info == null) {
			if (historyList.size() != 0) {
				ll_history.setVisibility(View.VISIBLE);
				ll_aptitude.setVisibility(View.GONE);
				ll_result.setVisibility(View.GONE);
				adapter_history = new SearchHistoryAdapter(historyList);
				lv_history.setAdapter(adapter_history);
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

	// 加载problem更多
	private void loadMore(int current) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("keyWord", keyWord);
		// Reads the field rather than the argument; onScroll has already incremented it to the
		// page wanted.
		json.put("currentPage", currentPage);
		LogUtils.log("加载更多结果url", "https://api.search.example/json/findFD.htm");
		HttpUtils.request(this, "https://api.search.example/json/findFD.htm", json, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.log("加载更多info", result);
				SearchResultInfo info = JsonUtils.parseJsonToBean(result, SearchResultInfo.class);
				if (info == null) {
					LogUtils.log("Json解析失败", "加载更多");
					loadingDialog2.dismiss();
					// canLoadMore is restored on either branch of a response, so the next scroll
					// can request again.
					canLoadMore = true;
				} else {
					appendResults(info);
					loadingDialog2.dismiss();
					canLoadMore = true;
				}
			}

			@Override
			public void onError(Exception ex, String msg) {
				LogUtils.log("加载更多error", ex + "");
				ToastUtils.show(SearchAllActivity.this, msg);
			}
		});
	}
	//追加
	private void appendResults(SearchResultInfo info) {
		// 问题
		if (info.body.get(0).objs != null && info.body.get(0).objs.size() != 0) {
			// Only body[0].objs is appended; a page with no questions leaves the list unchanged.
			objes.addAll(info.body.get(0).objs);
			adapter.notifyDataSetChanged();
		} 
	}

	
	private void isNull() {
		// The scroll view stays visible if either section has content; only when both flags are
		// true does the empty view take its place.
		if(!flagQuestion || !flagExpert){
			scrollView.setVisibility(View.VISIBLE);
			rl_null.setVisibility(View.GONE);
		}else {
			rl_null.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}
	
	//弹出软键盘
	private void showKeyboard(final EditText editText) {
		// The Timer delays the keyboard request by 500 ms and runs it on the Timer's own thread,
		// not on the UI thread.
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
	 * 显示智能词
	 */
	private void showSmartWords(SearchKeyinfo smartInfo,String word) {
		LogUtils.log("msg", " 有智能词");
		if(smartInfo == null){
			LogUtils.log("Json解析失败", "智能词Json");
			ll_history.setVisibility(View.GONE);
			ll_result.setVisibility(View.GONE);
			ll_aptitude.setVisibility(View.GONE);
		}else{
			aptitude1List.clear();
			aptitude2List.clear();
			// Both lists are filled in the same loop so id i and title i describe the same
			// suggestion.
			for (int i = 0; i < smartInfo.body.size(); i++) {
				aptitude1List.add(smartInfo.body.get(i).fdId);
				aptitude2List.add(smartInfo.body.get(i).question);
			}
			if(aptitude2List.size()!=0){
				ll_result.setVisibility(View.GONE);
				ll_history.setVisibility(View.GONE);
				ll_aptitude.setVisibility(View.VISIBLE);
				// A new adapter is built for each response from the title list and the typed word.
				adapter_aptitude = new AptitudeAdapter(aptitude2List,word,this);
				lv_aptitude.setAdapter(adapter_aptitude);
			}
			
		}
	}
}
