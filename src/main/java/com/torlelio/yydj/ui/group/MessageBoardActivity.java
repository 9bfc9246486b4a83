/*
 * Shows a group's message board as a paged list and lets a signed-in user post to it. Creating the
 * activity shows a loading dialog and starts a refresh. Refresh and load-more each wait 500 ms,
 * check the network, then call loadPosts, which requests one page and appends its items to the
 * adapter. currentPage and totalPage are the shared paging state: refresh resets to page 1,
 * load-more steps forward, a failed request steps back, and loadPosts stops requesting once the
 * page passes the server's totalPage. Posting goes through a comment dialog whose draft is kept in
 * shared preferences until a post succeeds, after which the list reloads from page 1.
 */
package com.torlelio.yydj.ui.group;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.group.MessageBoardInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.utils.CommentDialog;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.decoration.SpaceItemDecoration;
import com.torlelio.yydj.holder.MessageBoardViewHolder;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 小组留言板
 */
public class MessageBoardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    EasyRecyclerView recyclerView;
    LinearLayout llBottom;
    ImageView backButton;
    TextView titleView;

    EasyAdapter adapter;
    private boolean firstLoad = true;

    /**
     * Created with the activity, so the delayed refresh and load-more runnables run on the thread
     * that built the activity.
     */
    private Handler handler = new Handler();
    /**
     * Created in initViews; shown for the first load and while a post is sent, and dismissed by
     * the request callbacks.
     */
    LoadingDialog loadingDialog;

    //接口数据
    int currentPage = 0;
    /**
     * Page count from the last successful page response. It starts at 1 so the first request
     * passes the guard in loadPosts, and a value of 0 turns that guard off.
     */
    int totalPage = 1;
    /**
     * Replaced in initViews by the groupId intent extra, which becomes null if the extra is
     * missing; it is sent with both the post and the list requests.
     */
    String groupId = ""; //小组ID

    private NetworkUtil networkUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_boar);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume; setOnClickListener replaces the previous
        // listener, so each view keeps only one.
        initListeners();
    }
    private void initListeners() {
        llBottom.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                showPostDialog();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //销毁时
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showPostDialog() {
        // Checks run in order, network first and then login; either failure returns before any
        // dialog opens.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            return;
        }
        //跳转到登录界面
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        // The dialog opens prefilled with the draft saved under MessageBoardActivity_text, or an
        // empty string when none is stored.
        CommentDialog.show(this, "此刻的想法", SpUtils.getString("MessageBoardActivity_text", "", App.getAppContext()), new CommentDialog.CommentDialogListener() {
            @Override
            public void onSubmit(Dialog commentDialog, EditText commentText, TextView img) {
                String comment = commentText.getText().toString();
                // Whitespace-only text is rejected. The 5-character minimum counts the untrimmed
                // text, so "abcd" is rejected and "abcde" is sent.
                if (comment.trim().equals("")) {
                    Toast.makeText(App.getAppContext(), "不能为空", Toast.LENGTH_SHORT).show();
                } else if (comment.length() < 5) {
                    Toast.makeText(App.getAppContext(), "最短长度为5", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed as soon as the request starts, without waiting for
                    // its result.
                    submitPost(comment);
                    commentDialog.dismiss();
                }
            }

            @Override
            public void onSaveText(EditText commentView) {
                //保存输入的文字
                String text = commentView.getText().toString();
                // Empty text does not overwrite the stored draft, so clearing the box keeps the
                // previous draft.
                if (!TextUtils.isEmpty(text)) {
                    LogUtils.log("msg", commentView.getText().toString());
                    SpUtils.putString("MessageBoardActivity_text", text, App.getAppContext());
                }
            }

            @Override
            public void onLocation(int[] location) {

            }
        });
    }

    private void submitPost(String content) {
        // Shown here and dismissed in both callbacks below.
        loadingDialog.show();
        Map<String,Object> params = new HashMap<>();
        // uid falls back to 0 when no user id is stored.
        params.put("uid", SpUtils.getLong("uid", 0,App.getAppContext()));
        params.put("title", "留言");
        params.put("context", content);
        params.put("source", "3");
        params.put("type", "1");
        params.put("groupId", groupId);

        HttpUtils.request(this, "https://app-server.example/json/writeClassPost.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("留言结果==", result);
                SimpleInfo resdata = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (resdata == null) {
                    LogUtils.log("msg", "留言结果");
                } else if (resdata.status.equals("1")) {
                    SpUtils.remove("MessageBoardActivity_text", App.getAppContext());

                    adapter.clear();
                    currentPage = 1;
                    loadPosts();
                } else {
                    ToastUtils.show(App.getAppContext(), resdata.msg);
                }
                // Dismissed on every success path, including an unparsable response, which is only
                // logged.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtils.show(App.getAppContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void initViews() {
        loadingDialog = LoadingDialog.getLoading(this);
        // Shown before the first load; it is dismissed in loadPosts when that request returns, or
        // in onRefresh when there is no network.
        loadingDialog.show();
        networkUtils = NetworkUtil.getInstance();

        groupId = getIntent().getStringExtra("groupId");
        LogUtils.log("留言板groupId==", groupId + "");


        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        llBottom = (LinearLayout) findView(R.id.llBottom);
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("留言板");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // 10dp converted to pixels for this screen, truncated to an int; for example, a display
        // density of 2.0 gives 20 px. The decoration is told not to draw after the last item.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);

        // Every view type is built as a MessageBoardViewHolder. The adapter is assigned to the
        // field inside the call so the footer callbacks below can reach it.
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new MessageBoardViewHolder(parent);
            }
        });
        // This activity is the load-more listener, so reaching the footer calls onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        // Both the no-more and error footers call resumeMore when shown or clicked.
        adapter.setNoMore(R.layout.em_view_nomore, new EasyAdapter.NoMoreCallback() {
            @Override
            public void onNoMoreShow() {
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);

        // Starts the first load through the same delayed path as a pull-to-refresh.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Set to 0 at once and to 1 only after the delay if online; while offline the page already
        // shown is restored, so a load-more then requests the page after it.
        final int shownPage = currentPage;
        currentPage = 0;
        // The network is checked when the runnable runs, 500 ms after the request, not when
        // refresh is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtils.isNetworkConnected(MessageBoardActivity.this)) {
                    currentPage = shownPage;
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    loadingDialog.dismiss();
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    // Clearing happens only when online, so an offline refresh keeps the current
                    // list.
                    adapter.clear();
                    currentPage = 1;
                    loadPosts();
                }
            }
        }, 500);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // When offline, load-more leaves currentPage unchanged, pauses the footer and stops the
        // refresh spinner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtils.isNetworkConnected(MessageBoardActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    // Example: with page 2 shown, currentPage becomes 3 before the request. If it
                    // fails, onError sets it back to 2, so the next load-more asks for page 3
                    // again.
                    currentPage++;
                    loadPosts();
                }
            }
        }, 500);
    }

    private void loadPosts() {
        // Stops once the requested page passes the last known totalPage. With totalPage 3, page 4
        // sends no request and null is handed to addAll. A totalPage of 0 disables this check.
        if (currentPage > totalPage && totalPage != 0) {
            adapter.addAll((Collection) null);
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("uid", SpUtils.getLong("uid", 0,App.getAppContext()));
        params.put("source", "3");
        params.put("type", "1");
        params.put("groupId", groupId);//小组ID
        params.put("currentPage", currentPage);//分页加载时的页使用次字段
        HttpUtils.request(this, "https://app-server.example/json/classPostList.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("留言板", result);
                MessageBoardInfo resData = JsonUtils.parseJsonToBean(result, MessageBoardInfo.class);
                // Only the first element of body is read. A null response or null post list passes
                // null to addAll, the same call used when no more data is available.
                if (resData != null && resData.body.get(0).classPostList != null){
                    // totalPage is refreshed from each successful response on both branches. A
                    // later page with an empty list passes null to addAll instead of the empty
                    // list.
                    if (currentPage == 1) {
                        totalPage = resData.body.get(0).totalPage;
                        adapter.addAll(resData.body.get(0).classPostList);
                    } else {
                        totalPage = resData.body.get(0).totalPage;
                        if (resData.body.get(0).classPostList.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(resData.body.get(0).classPostList);
                        }

                    }
                } else {
                    adapter.addAll((Collection) null);
                    LogUtils.log("Json解析失败", "小组Json");
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception ex, String msg) {
                // The decrement is unconditional: a failed page 1 leaves currentPage at 0, and the
                // next load-more raises it back to 1.
                currentPage--;
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }
}
