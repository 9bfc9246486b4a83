/*
 * Shows the articles matching the searchWord extra. onCreate posts the URL-encoded keyword, parses
 * the response's body array into id/title/time maps held in results, and shows them in a two-line
 * list, or an empty-state text when there are none. Tapping a row opens the article detail screen
 * with that row's artcleId. The toolbar is held in a static field that onDestroy clears.
 */
package com.torlelio.yydj.ui.seek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Url;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果：按关键词（searchWord）搜文章，点击看文章详情
 */
public class SeekListActivity extends BaseActivity {
    /** 顶部标题栏，文章页横竖屏切换时显示/隐藏 */
    public static RelativeLayout mToolbar;
    private ListView mListView;
    private TextView mEmpty;
    /**
     * Each row map holds artcleId, title and publishTime. The list position indexes straight into
     * this list because the adapter is built over it.
     */
    private final List<Map<String, String>> results = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_list);
        loadingDialog = LoadingDialog.getLoading(this);
        mToolbar = (RelativeLayout) findViewById(R.id.home2_toolbar_list);
        mListView = (ListView) findViewById(R.id.lv_seek);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        String searchWord = getIntent().getStringExtra("searchWord");
        ((TextView) findViewById(R.id.tv_Overall_title)).setText(searchWord);
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(SeekListActivity.this);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeekListActivity.this, InformationDetailActivity.class);
                // The position matches results because the SimpleAdapter was created over that
                // same list.
                intent.putExtra("artcleId", results.get(position).get("artcleId"));
                startActivity(intent);
                AnimUtil.forward(SeekListActivity.this);
            }
        });
        // A missing extra becomes an empty keyword, so the search still runs and URLEncoder never
        // receives null.
        search(searchWord == null ? "" : searchWord);
    }

    private void search(String searchWord) {
        String url;
        try {
            // Encoding keeps non-ASCII keywords and spaces valid in the query. For example, a
            // space becomes "+".
            url = Url.SEARCH + "?keyWord=" + URLEncoder.encode(searchWord, "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the raw keyword is appended as typed.
            url = Url.SEARCH + "?keyWord=" + searchWord;
        }
        LogUtils.e("搜索url", url);
        loadingDialog.show();
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                loadingDialog.dismiss();
                // Previous results are dropped first. If parsing fails partway, the rows parsed
                // before the failure stay and are shown.
                results.clear();
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray body = json.optJSONArray("body");
                    // A missing body array adds no rows, so the empty-state text appears.
                    for (int i = 0; body != null && i < body.length(); i++) {
                        JSONObject item = body.getJSONObject(i);
                        Map<String, String> row = new HashMap<>();
                        // optString gives "" for a missing key, so a row never holds null.
                        row.put("artcleId", item.optString("artcleId"));
                        row.put("title", item.optString("title"));
                        row.put("publishTime", item.optString("publishTime"));
                        results.add(row);
                    }
                } catch (Exception e) {
                    ToastUtils.show(SeekListActivity.this, "网络不给力");
                }
                // The adapter is rebuilt after every response, even a failed one, so the list
                // always matches results.
                mListView.setAdapter(new SimpleAdapter(SeekListActivity.this, results, android.R.layout.simple_list_item_2,
                        new String[]{"title", "publishTime"}, new int[]{android.R.id.text1, android.R.id.text2}));
                mEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep this activity's view after it is
        // destroyed.
        mToolbar = null;
    }
}
