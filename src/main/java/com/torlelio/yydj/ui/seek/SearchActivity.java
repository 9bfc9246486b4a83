/*
 * Search entry screen: past searches are loaded from SpUtils when the screen is built, and hot
 * words are fetched by an HTTP post and shown in a grid. A search can start from the keyboard
 * search key, the search button or a history row. Each one records its word in the static
 * historyList, newest first and capped at 20, then opens SeekListActivity with the word as the
 * "searchWord" extra. onResume writes the list back as its toString with spaces removed, and
 * initView parses that same bracketed, comma-separated form back.
 */
package com.torlelio.yydj.ui.seek;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.SearchHistoryAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.HttpHelperPost.OnResultListener;
import com.torlelio.yydj.info.HotWordInfo;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 搜索首页
 * 
 */
public class SearchActivity extends BaseActivity {
	private LinearLayout search_ll_vertical_container;// 热搜
	private LinearLayout search_ll_vertical_container2;// 历史纪录
	private ImageView iv_userinfo_back;
	private EditText title_lv_search;
	private TextView title_tv_search;
	private SearchHistoryAdapter adapter;
	private MyGridView gridView;

	private ListViewForScrollView listView;
	private TextView tv_empty;
	private SearchHistoryAdapter mAdapter;

	/**
	 * 搜索历史记录数据源
	 */
	public static ArrayList<String> historyList = new ArrayList<String>();
	/**
	 * Hot word names for the grid, appended in metes order by initData.
	 */
	private ArrayList<String> labels = new ArrayList<String>();
	/**
	 * Default word from the first body entry, used as the input hint and as the fallback when the
	 * input is empty; null until the hot word response sets it.
	 */
	private String searchWord;
	private HotWordInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search2);
		initView();
		variousClick();
		initHtttp();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 搜索历史纪录标签填充
		if (historyList.size() != 0) {
			// Stored form, e.g. [cat, dog] becomes "[cat,dog]"; spaces inside a label are removed
			// too.
			SpUtils.putString("historyList",
					historyList.toString().replaceAll(" ", ""), this);
			tv_empty.setVisibility(View.VISIBLE);
			search_ll_vertical_container2.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.VISIBLE);
			search_ll_vertical_container2.setVisibility(View.VISIBLE);
			// A fresh adapter on each resume picks up labels that putLabel added while another
			// screen was in front.
			mAdapter = new SearchHistoryAdapter(historyList);
			listView.setAdapter(mAdapter);
		} else {
			tv_empty.setVisibility(View.GONE);
			search_ll_vertical_container2.setVisibility(View.GONE);
		}
	}

	/**
	 * 找到相关布局控件
	 */
	private void initView() {
		title_lv_search = (EditText) findViewById(R.id.title_lv_search);
		iv_userinfo_back = (ImageView) findViewById(R.id.iv_userinfo_back);
		title_tv_search = (TextView) findViewById(R.id.title_tv_search);
		gridView = (MyGridView) findViewById(R.id.gridView);
		listView = (ListViewForScrollView) findViewById(R.id.lv_history);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		search_ll_vertical_container2 = (LinearLayout) findViewById(R.id.search_ll_vertical_container2);
		search_ll_vertical_container = (LinearLayout) findViewById(R.id.search_ll_vertical_container);
		// 搜索历史记录
		String historys = SpUtils.getString("historyList", null, this);
		// Reverses the saved form: "[cat,dog]" loses its first and last characters, giving
		// "cat,dog", which splits into cat and dog.
		if (!TextUtils.isEmpty(historys)) {
			// The list is static, so it is cleared before refilling to avoid duplicating entries
			// when the activity is created again.
			historyList.clear();
			historyList.addAll(Arrays.asList(historys
					.substring(1, historys.length() - 1).replaceAll(" ", "")
					.split(",")));
		}
	}

	/**
	 * 各种点击事件
	 */
	private void variousClick() {
		// 设置键盘搜索按键事件响应
		title_lv_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// 响应搜索按键
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							goSearch();
							handled = true;
						}
						return handled;
					}
				});
		// 点击历史纪录搜索
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes historyList directly because the adapter was built from
				// that same list.
				String label = historyList.get(position);
				// Moves the tapped label to the front before opening the results screen.
				putLabel(label);
				Intent intent = new Intent(SearchActivity.this,
						SeekListActivity.class);
				intent.putExtra("searchWord", label);
				startActivity(intent);
			}
		});
		// 清空搜索纪录
		tv_empty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				historyList.clear();
				SpUtils.remove("historyList", SearchActivity.this);
				// mAdapter is assigned only in onResume when history is non-empty, which is also
				// the only case that shows tv_empty.
				mAdapter.notifyDataSetChanged();
				tv_empty.setVisibility(View.GONE);
				search_ll_vertical_container2.setVisibility(View.GONE);
			}
		});
		// 点击搜索按钮事件
		title_tv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goSearch();
			}
		});
		// 关闭页面
		iv_userinfo_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 解析服务器热搜数据
	 */
	private void initHtttp() {
		String url = "http://api.example/json/meteDateListByType.htm?type=ahs";
		LogUtils.e("搜文章热词url", url);
		// If the response cannot be parsed, the hot word container is hidden and the grid is left
		// unset.
		HttpHelperPost.post(url, this, new OnResultListener() {
			@Override
			public void getResult(String result) {
				LogUtils.e("搜文章热词", result);
				info = JsonUtils.parseJsonToBean(result, HotWordInfo.class);
				if (info == null) {
					LogUtils.e("Json解析操作失败", "搜文章热词");
					search_ll_vertical_container.setVisibility(View.GONE);
					return;
				}
				initData();
			}
		});
	}

	/**
	 * 热搜数据
	 */
	private void initData() {
		// 默认搜索文字
		if (!TextUtils.isEmpty(info.body.get(0).searchWord)) {
			searchWord = info.body.get(0).searchWord;
			// Shown as a hint only, so the input text stays empty and goSearch falls back to
			// searchWord.
			title_lv_search.setHint(searchWord);
		}
		// 热词
		if (info.body.get(0).metes != null && info.body.get(0).metes.size() != 0) {
			search_ll_vertical_container.setVisibility(View.VISIBLE);
			for (int i = 0; i < info.body.get(0).metes.size(); i++) {
				labels.add(info.body.get(0).metes.get(i).mName);
			}
		} else {
			search_ll_vertical_container.setVisibility(View.GONE);
		}
		// The grid adapter is set even when there are no hot words, with an empty list.
		adapter = new SearchHistoryAdapter(this, labels);
		gridView.setAdapter(adapter);
	}

	/**
	 * 将搜索添加到搜索历史记录中
	 */
	public static void putLabel(String label) {
		// Null or empty labels leave the history unchanged.
		if (!TextUtils.isEmpty(label)) {
			// A repeated label moves to the front, so the size stays the same and no duplicates
			// are kept.
			if (historyList.contains(label)) {
				historyList.remove(label);
				historyList.add(0, label);
			} else {
				// At the cap the oldest (last) entry is dropped before inserting, e.g. 20 entries
				// become 19 and then 20 again.
				if (historyList.size() >= 20) {
					historyList.remove(historyList.size() - 1);
					historyList.add(0, label);
				} else {
					historyList.add(0, label);
				}
			}
		}
	}

	/**
	 * 搜索
	 */
	private void goSearch() {
		String label = title_lv_search.getText().toString();
		// Empty input falls back to the hot word default; if that is still null, putLabel records
		// nothing but the results screen still opens.
		if (TextUtils.isEmpty(label)) {
			label = searchWord;
		}
		putLabel(label);
		Intent intent = new Intent(SearchActivity.this, SeekListActivity.class);
		intent.putExtra("searchWord", label);
		startActivity(intent);
	}
}
