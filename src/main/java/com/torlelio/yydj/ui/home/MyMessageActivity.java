/*
 * Shows the signed-in user's messages as a list, loaded page by page from a JSON endpoint into one
 * growing list behind a ListView. onCreate finds the views, adds a loading footer and requests
 * page 1. setListInfo then reads the paging totals through setListInitInfo, binds the adapter and
 * installs a scroll listener that calls requestLoadMore as the user nears the end of the loaded
 * rows. currentPage, loadedPages, loadMoreThreshold and isToEnd are shared by that listener, the
 * load-more callbacks and the refresh paths, so they must change together. Tapping a row opens
 * MyMessageInfoActivity for a result, and a returned isBack flag reloads page 1 in place.
 */
package com.torlelio.yydj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.PageBuffer;
import com.torlelio.yydj.info.FendaSkipInfo;
import com.torlelio.yydj.info.MyMessageInfo;
import com.torlelio.yydj.ui.adapter.EmptyListAdapter2;
import com.torlelio.yydj.ui.adapter.MessageListAdapter;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Title: 消息中心
 * Description: 消息中心
 *
 */
public class MyMessageActivity extends BaseActivity {

    /**
     * Request code for every startActivityForResult call in this class; onActivityResult reacts
     * only to results that carry it.
     */
    private static final int REQUEST_CODE = 1;
    // 地址
    private String listUrl = "https://api.example/json/getJpushMsg.htm";// 消息中心

    private ListView listView;
    private ImageView imFanhui;
    private TextView tv_Overall_title;
    MyMessageInfo messageInfo;
    private PageBuffer pageTracker;
    /**
     * Once true, neither scroll callback requests more pages; the refresh paths and a failed
     * load-more set it back to false.
     */
    private boolean isToEnd;// 判断页面有没有加载到尾部
    private boolean isBack;
    private LoadingDialog loadingDialog;
    private boolean isAtTop = true;
    boolean isFirstScroll = true;
    private View footerView;
    private ImageView loadMoreView;
    private ImageView endView;
    /**
     * Rows shown by the adapter. setListInfo points this at the parsed response's own list, later
     * pages are appended to it, and the refreshes clear and refill it in place, so the adapter
     * keeps the same reference throughout.
     */
    private List<MyMessageInfo.BodyBean.ObjsBean> messageList;
    private MessageListAdapter adapter;
    /**
     * Indexed by page number minus one. A true flag means that page has been requested or is in
     * flight, which stops the scroll listener from asking for it again.
     */
    private ArrayList<Boolean> loadedPages = new ArrayList<Boolean>();
    /**
     * 1-based number of the last page requested. requestLoadMore advances it before the response
     * arrives and moves it back on error.
     */
    private int currentPage = 1;
    /**
     * These three defaults are replaced by the server's pageSize, rows and totalPage in
     * setListInitInfo.
     */
    private int pageSize = 4;
    private int totalPages = 1;
    private int totalRows = 10;
    private int scrollOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.forward(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // initView must run first, because initHasAdapter uses the listView and loadingDialog that
        // it sets.
        initView();
        initHasAdapter();
    }

    private void initHasAdapter() {
        initFooter();
        // requestLoad's callback dismisses this dialog on both success and error.
        loadingDialog.show();
        requestLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestLoad() {
        String url = "";
        // A uid of 0 is the default when none is stored, and it closes the screen instead of
        // building the query.
        long uid = SpUtils.getLong("uid", 0, this);
        if (uid==0){
            finish();
        }else {
            StringBuffer sbf = new StringBuffer(listUrl);
            sbf.append("?currentPage=" + currentPage);
            sbf.append("&uid=" + uid);
            url = sbf.toString();
        }
        LogUtils.log("消息中心url == " + url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("消息中心 result=" + result);
                // A null bean means the reply could not be parsed, and the list then stays as it
                // was.
                messageInfo = JsonUtils.parseJsonToBean(result, MyMessageInfo.class);
                if (messageInfo == null) {
                    LogUtils.log("MyMessageActivity ","json解析错误");
                } else {
                    setListInfo();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorStr) {
                LogUtils.log("消息中心", ex.getMessage());
                ToastUtils.show(MyMessageActivity.this, errorStr);
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {

        loadingDialog = LoadingDialog.getLoading(this);
        currentPage = 1;
        listView = (ListView) findViewById(R.id.list_view);
        imFanhui = (ImageView) findViewById(R.id.im_fanhui);
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("消息中心");

        imFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the caller's onActivityResult that this screen was left by its title-bar
                // back button.
                Intent intent = new Intent();
                intent.putExtra("isBack", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // 设置公告点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The check position < size skips the footer row, whose position equals the list
                // size.
                if (messageList != null && messageList.size() > 0) {
                    if (position < messageList.size()) {
                        MyMessageInfo.BodyBean.ObjsBean objsBean = messageList
                                .get(position);
                        int noticeType = Integer.valueOf(objsBean.logType);
                        Intent intent = new Intent(MyMessageActivity.this, MyMessageInfoActivity.class);
                        // The pid is sent as a string, which MyMessageInfoActivity reads with
                        // getStringExtra. Starting the screen for a result lets onActivityResult
                        // refresh the list when the detail screen returns isBack.
                        intent.putExtra("pid", "" + objsBean.pid);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            }
        });
    }

    /**
     * Sends the message's extra.opId as fdId, along with the uid and pid, but only when extra and
     * opId are both non-null. If the first entry of the reply body is neither "fenDaInfo" nor
     * "answerInfo", a toast says the question has expired.
     */
    private void requestFendaSkip(MyMessageInfo.BodyBean.ObjsBean objsBean) {
        long uid = SpUtils.getLong("uid", 0, this);
        if (objsBean.extra != null) {
            if (objsBean.extra.opId != null) {
                StringBuffer sbf = new StringBuffer("https://api.example/json/");
                sbf.append("fendaSkip.htm");
                sbf.append("?fdId=" + objsBean.extra.opId);
                sbf.append("&uid=" + uid);
                sbf.append("&pid=" + objsBean.pid);
                String url = sbf.toString();
                LogUtils.log("消息中心跳转页面 url===", url);
                HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("消息中心跳转页面 info", result);
                        FendaSkipInfo fendaSkipInfo = JsonUtils.parseJsonToBean(result, FendaSkipInfo.class);
                        if (fendaSkipInfo == null) {
                            LogUtils.log("JSON解析错误");
                        } else if (!"fenDaInfo".equals(fendaSkipInfo.body.get(0))
                                && !"answerInfo".equals(fendaSkipInfo.body.get(0))) {
                            ToastUtils.show(MyMessageActivity.this, "问题已过期");
                        }
                    }

                    @Override
                    public void onError(Exception ex, String errorStr) {
                        LogUtils.log("消息中心页面挑转", ex.getMessage());
                        ToastUtils.show(MyMessageActivity.this, errorStr);
                    }

                });
            }
        }
    }

    /**
     * Opens cls with two string extras under the given keys. Using REQUEST_CODE sends its result
     * through onActivityResult, the same as the detail screen.
     */
    public void startActivityWithExtras(String putKery, String data, String putKeyId, String dataId,
                                Class cls) {
        Intent intent = new Intent(MyMessageActivity.this, cls);
        intent.putExtra(putKery, data);
        intent.putExtra(putKeyId, dataId);
        startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * 监听键盘的某一个按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same isBack result as the title-bar button, then finishes with a slide
        // transition applied after finish(). Every key, back included, returns false, and no key
        // is passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isBack", true);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.in_from_right2,
                    R.anim.out_to_left2);
        }
        return false;
    }


    private void initFooter() {
        // 加载更多布局

        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        // The footer only shows loading state, so it takes no clicks.
        footerView.setClickable(false);
        footerView.setEnabled(false);
        loadMoreView = (ImageView) footerView
                .findViewById(R.id.home2_load_more);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        // Glide plays the loading_more drawable into the spinner. The application context ties the
        // load to the app rather than to this activity.
        Glide.with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreView);
        // The footer is made invisible rather than gone. requestLoadMore shows it, and
        // setListMoreInfo later hides it or swaps the spinner for the end image.
        footerView.setVisibility(View.INVISIBLE);
        // The footer is added here, before setListInfo sets any adapter, which older ListView
        // versions require.
        listView.addFooterView(footerView);
    }

    /**
     * Copies the paging totals from the first body entry and resets paging to page 1. With
     * totalPage of 1 or less, isToEnd is set, so the scroll listener never loads more; otherwise a
     * PageBuffer is sized to the page count. The first trigger point is half a page in, so a
     * pageSize of 10 gives a loadMoreThreshold of 5.
     */
    private void setListInitInfo() {
        if (messageInfo != null && messageInfo.body != null) {
            MyMessageInfo.BodyBean list = messageInfo.body.get(0);
            pageSize = list.pageSize;
            totalRows = list.rows;
            totalPages = list.totalPage;
            loadedPages.clear();

            // One flag per server page, all unloaded except page 1; a totalPage of 0 still gets
            // one flag and is treated as a single page.
            for (int i = 0; i < Math.max(totalPages, 1); i++) {
                loadedPages.add(false);
            }
            loadedPages.set(0, true);
            if (totalPages <= 1) {// 只显示一页
                isToEnd = true;
            } else {
                pageTracker = new PageBuffer(totalPages);
            }
            loadMoreThreshold = pageSize / 2;
            scrollOffset = 0;
            currentPage = 1;
        }
    }

    private void requestRefresh() {
        listView.setEnabled(false);
        // Resets the scroll flags so the next touch scroll counts as the first one again.
        isAtTop = true;
        isFirstScroll = true;
        String url = "";
        long uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            finish();
        } else {
            StringBuffer sbf = new StringBuffer(listUrl);
            sbf.append("?currentPage=" + 1);
            sbf.append("&uid=" + uid);
            url = sbf.toString();
        }
        LogUtils.log("消息中心刷新url="+url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("消息中心 ==", result);
                messageInfo = JsonUtils.parseJsonToBean(result, MyMessageInfo.class);
                // isToEnd is cleared before setListInitInfo, which sets it again only when the
                // fresh response has a single page.
                isToEnd = false;
                setListInitInfo();
                // With no earlier list, or no rows in the response, setListInfo builds the adapter
                // or the empty view from scratch. Otherwise the existing list is refilled in
                // place.
                if (messageList == null || messageInfo == null
                        || messageInfo.body == null
                        || messageInfo.body.get(0).objs == null) {
                    setListInfo();
                } else {
                    messageList.clear();
                    messageList.addAll(messageInfo.body.get(0).objs);
                    if (adapter == null) {
                        adapter = new MessageListAdapter(
                                MyMessageActivity.this, messageList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorStr) {
            }
        });
    }

    /**
     * Asks for confirmation, then removes the row at position from messageList and redraws the
     * list; position must be a valid index into messageList. The cancel button only closes the
     * dialog.
     */
    private void showDeleteDialog(final int position) {
        final ConfirmDialog2 conf = new ConfirmDialog2(this, "您确定删除该条消息吗？");
        conf.setCancelable(true);
        conf.show();
        conf.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                conf.dismiss();
                messageList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        conf.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                conf.dismiss();

            }
        });
    }

    /**
     * Adapter position that triggers the next page. onScroll fires when the first visible row
     * equals it, and onScrollStateChanged fires when the last visible row passes it.
     * setListInitInfo sets it to half a page, and requestLoadMore moves it to the middle of each
     * newly loaded page.
     */
    private int loadMoreThreshold = 2;

    /**
     * Rebuilds the list from messageInfo after resetting the paging state. With rows present, it
     * binds a new MessageListAdapter over them and installs the paging scroll listener; with none,
     * it shows EmptyListAdapter2.
     */
    protected void setListInfo() {
        setListInitInfo();
        if (messageInfo != null && messageInfo.body != null && messageInfo.body.get(0).objs != null && messageInfo.body.get(0).objs.size() > 0) {

            // The adapter is built over the response's own list object, so setListMoreInfo can
            // append to messageList and only needs to notify.
            messageList = messageInfo.body.get(0).objs;
            LogUtils.log("mMessageInfos size", messageList.size()+"");
            adapter = new MessageListAdapter(this, messageList);
            listView.setAdapter(adapter);
          // 滚动监听
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    // The first touch-driven scroll marks the list as moved away from the top.
                    // After that, onScroll keeps isAtTop current.
                    if (isFirstScroll) {

                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                            isFirstScroll = false;
                            isAtTop = false;
                        }

                    }

                    if (!isToEnd) {
                        // Idle check, worked through: with pageSize 10 and threshold 5, stopping
                        // with the last visible position at 12 reads loadedPages[12 / 10], which
                        // is loadedPages[1] for page 2. If that page has not been requested, it is
                        // loaded.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                                view.getLastVisiblePosition() > loadMoreThreshold
                                &&  !loadedPages.get(view.getLastVisiblePosition() / pageSize))
                        {
                            LogUtils.log("加载更多执行");
                            requestLoadMore();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    isAtTop = isListAtTop(view);

                    if (!isToEnd) {
                        // This needs an exact match on the threshold. With pageSize 10 and
                        // threshold 5, first visible row 5 checks loadedPages[5 / 10 + 1], which
                        // is loadedPages[1] for page 2. After page 2 arrives the threshold moves
                        // to 15, which checks page 3.
                        if (!loadedPages.get(firstVisibleItem / pageSize + 1)
                                && firstVisibleItem == loadMoreThreshold) {
                            requestLoadMore();
                        }
                    }
                }
            });
        } else {
            listView.setAdapter(new EmptyListAdapter2(this));
        }
    }

    /**
     * Returns true when the list has no children or its first child sits flush with the top edge.
     */
    private boolean isListAtTop(AbsListView listView) {
        return listView.getChildCount() == 0
                || listView.getChildAt(0).getTop() == 0;
    }
    /*
     * 加载更多
     */
    private void requestLoadMore() {
        // Whether this is the last page is decided before the request. With currentPage 2 and
        // totalPages 3 the next page is 3, so isToEnd is set now and no further loads start while
        // it is in flight.
        int mPageCount = totalPages;
        int currentPageIndex = currentPage + 1;// 从第二页开始
        LogUtils.log("mPageCount ===", "" + mPageCount);
        LogUtils.log("currentPageIndex ===", "" + currentPageIndex);

        if (currentPageIndex == mPageCount) {
            isToEnd = true;
        }

        LogUtils.log("isToEnd ===", "" + isToEnd);
        // Shows the footer with the spinner and hides the end image.
        footerView.setVisibility(View.VISIBLE);
        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.VISIBLE);
        long uid = SpUtils.getLong("uid", 0, this);
        LogUtils.log("MyMessageActivity uid == ", "" + uid);
        String url = "";
        if (uid == 0) {
            ToastUtils.show(this, "请登录");
            finish();
        } else {
            StringBuffer sbf = new StringBuffer(listUrl);
            // currentPage advances before the response arrives; a failed request rolls it back so
            // the page can be requested again.
            currentPage++;
            sbf.append("?currentPage=" + currentPage);
            sbf.append("&uid=" + uid);
            url = sbf.toString();
        }
        LogUtils.log("消息中心 url===", url);
        // Marks the page as requested right away, so repeated scroll callbacks during the request
        // don't fetch it again.
        loadedPages.set(currentPage - 1, true);
        LogUtils.log("请求" + currentPageIndex);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.log("消息中心result == ", result);
                messageInfo = JsonUtils.parseJsonToBean(result, MyMessageInfo.class);
                if (messageInfo == null) {
                    LogUtils.log("消息中心JSON解析错误");
                } else {
                    // Moves the trigger to the middle of the new page: currentPage 2 and pageSize
                    // 10 give 1 * 10 + 5 = 15.
                    loadMoreThreshold = (currentPage - 1) * pageSize + pageSize / 2;
                    setListMoreInfo();
                }
            }

            @Override
            public void onError(Exception ex, String errorStr) {
                loadedPages.set(currentPage - 1, false);
                currentPage--;
                // Clearing isToEnd also undoes the end flag that was set before a failed request
                // for the last page.
                isToEnd = false;
                footerView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Appends the loaded page's rows to messageList and refreshes the adapter. After the last
     * page, the footer stays visible with the end image in place of the spinner; otherwise it is
     * hidden until the next load.
     */
    private void setListMoreInfo() {

        LogUtils.log("setListMoreInfo ===", "" + currentPage);

        LogUtils.log("setListMoreInfo ===", "" + messageInfo.body.get(0).objs.size());
        messageList.addAll(messageInfo.body.get(0).objs);
        LogUtils.log("mMessageInfos size", messageList.size() + "");
        LogUtils.log("setListMoreInfo isToEnd ===", "" + isToEnd);
        adapter.notifyDataSetChanged();
        if (isToEnd) {
            endView.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.INVISIBLE);
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from screens started with REQUEST_CODE that return RESULT_OK with isBack
        // true trigger a reload.
        if (requestCode ==REQUEST_CODE){
            if (resultCode == RESULT_OK){
                if (data!=null){
                    boolean isBack = data.getBooleanExtra("isBack",false);
                    LogUtils.log("isBack ===",""+isBack);
                    if (isBack){
                        requestRefresh2();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //消息中心刷新
    private void requestRefresh2() {
        // Reloads page 1 and swaps its rows into the existing list. A status of "0" with a message
        // shows that message instead and leaves the rows unchanged, although setListInitInfo has
        // already reset the paging state by then.
        String url = "";
        long uid = SpUtils.getLong("uid", 0, this);
        if (uid==0){
            finish();
        }else {
            StringBuffer sbf = new StringBuffer(listUrl);
            sbf.append("?currentPage=" + 1);
            sbf.append("&uid=" + uid);
            url = sbf.toString();
        }
        LogUtils.log("消息中心刷新url == "+ url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("消息中心刷新 result=" + result);
                messageInfo = JsonUtils.parseJsonToBean(result, MyMessageInfo.class);
                isToEnd = false;
                setListInitInfo();
                if (messageInfo == null) {
                    LogUtils.log("MyMessageActivity ","json解析错误");
                } else if ("0".equals(messageInfo.status)
                        && (!TextUtils.isEmpty(messageInfo.msg))) {
                    ToastUtils.show(MyMessageActivity.this, messageInfo.msg);
                } else {
                    // Clearing and refilling keeps the adapter's list reference, so
                    // notifyDataSetChanged is enough when an adapter already exists.
                    messageList.clear();
                    messageList.addAll(messageInfo.body.get(0).objs);
                    if (adapter == null) {
                        adapter = new MessageListAdapter(
                                MyMessageActivity.this, messageList);
                        listView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Exception ex, String errorStr) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // An intent delivered to this running instance with isBack true is stored in isBack
            // and reloads page 1, the same as onActivityResult.
            isBack = intent.getBooleanExtra("isBack", false);
            if (isBack) {
                requestRefresh2();
            }
        }
        super.onNewIntent(intent);
    }
}
