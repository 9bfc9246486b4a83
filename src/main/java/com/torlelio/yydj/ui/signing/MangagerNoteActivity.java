/*
 * Shows a paged list of schedule entries for the tid passed in the launching Intent, fetched from
 * a JSON endpoint with the stored uid and the current page number. loadNotes is the single fetch
 * path: onCreate, pull-to-refresh, the scroll listener and returning activity results all set
 * currentPage and then call it. Its callback either fills or appends to noteList through
 * updatePaging and showNotes, or rolls the page back through showLoadFailure. currentPage and
 * canLoadMore are shared state that keep a single load-more request in flight. Row taps either
 * play an item's audio through AudioPlayer while animating the tapped icon, or open the exam or
 * record detail screen, and playback stops in onPause.
 */
package com.torlelio.yydj.ui.signing;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ManagerNoteInfo;
import com.torlelio.yydj.ui.adapter.ScheduleNoteAdapter;
import com.torlelio.yydj.ui.exam.ExamActivity1;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.ui.group.RecordDetailActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**管理日记**/
public class MangagerNoteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView sendView;
    private ImageView emptyView;

    /**
     * Request codes matched in onActivityResult; either one returning RESULT_OK with its boolean
     * extra set to true reloads page 1.
     */
    private static final int REQUEST_SEND = 1;//发送日记返回码
    private static final int REQUEST_EXAM = 2;//答题返回码

    /**
     * Incremented before a load-more fetch and decremented by showLoadFailure if that fetch fails,
     * so after a failure it names the last page shown again.
     */
    private int currentPage = 1;//当前页(默认第一页)
    /**
     * Copied from the first body element of each successful response; totalPages bounds load-more
     * in the scroll listener, while totalRows is only stored.
     */
    private int totalRows, totalPages;//总行数,总页数
    /**
     * Cleared when a load-more starts and set back after the append or a failure, so repeated
     * idle-at-bottom events don't start overlapping requests.
     */
    private boolean canLoadMore = true;
    private View footerView;
    private ImageView footerEndView;//没有更多
    private ImageView footerLoadView;//加载更多

    /**
     * Recreated on every page-1 load; later pages append to noteList and notify this same adapter.
     */
    private ScheduleNoteAdapter noteAdapter;
    /**
     * Backing list shared with the adapter; it is cleared only on page 1, so later pages
     * accumulate in it.
     */
    private List<ManagerNoteInfo.ScheduleListBean> noteList;

    private LoadingDialog loadingDialog;
    private String tid;
    /**
     * Animation of the most recently tapped voice icon, kept so a second tap, playback completion
     * or onPause can stop it.
     */
    private AnimationDrawable voiceAnimation;
    private ImageView voiceView;
    /**
     * Launch source read from the Intent; the value "签约成功" makes back navigation open MainActivity
     * instead of returning a result.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_note);
        // Views must exist before initData, because the first load's callback touches
        // refreshLayout, the list and the footer images.
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        backButton=(ImageView) findView(R.id.im_fanhui);
        titleView=(TextView) findView(R.id.tv_Overall_title);
        refreshLayout=(SwipeRefreshLayout) findView(R.id.id_swipe_note);
        listView=(ListView) findView(R.id.id_list_note);
        sendView=(ImageView) findView(R.id.id_iv_send);
        emptyView=(ImageView) findView(R.id.id_iv_common_null);
        titleView.setText("管理进度");
        SwipeRefreshUtil.setup(refreshLayout,this,this);

        addLoadMoreFooter();
    }

    /**加载更多布局**/
    private void addLoadMoreFooter() {
        // The footer is inflated once and stays attached; its two images are toggled between
        // hidden, spinner and end marker instead of adding or removing the footer.
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        //获取控件
        footerEndView = (ImageView) footerView.findViewById(R.id.home2_end);//没有更多
        footerLoadView = (ImageView) footerView.findViewById(R.id.home2_load_more);//加载更多

        Glide.with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(footerLoadView);
        // Both footer images start hidden; the scroll listener shows the spinner and a later-page
        // success shows the end marker.
        footerEndView.setVisibility(View.INVISIBLE);
        footerLoadView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
    }

    private void initData() {
        // tid selects whose schedule is listed and is forwarded to SendManageNoteActivity; from is
        // only checked on back navigation.
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        loadingDialog = LoadingDialog.getLoading(this);
        noteList = new ArrayList<>();
        // The dialog stays up until the first response or error dismisses it.
        loadingDialog.show();
        loadNotes();
    }

    private void loadNotes() {
        // uid falls back to 0 when nothing is stored under "uid".
        long uid = SpUtils.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        LogUtils.log("tid",""+tid);
        params.put("tid", tid);
        params.put("uid", uid);
        // For example, after two load-mores currentPage is 3 and this request asks for page 3.
        params.put("currentPage", currentPage);
        String url = "https://service.example/json/getScheduleList.htm";
        LogUtils.log("管理日记url",url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("管理日记info",result);
                ManagerNoteInfo info = JsonUtils.parseJsonToBean(result, ManagerNoteInfo.class);
                if (info == null) {
                    LogUtils.log("管理日记info" ,"JSON解析失败");
                    // Any failure, whether unparseable JSON, a non-"1" status or an empty body,
                    // shows the empty image and hides the list on page 1; a later page keeps the list.
                    showLoadFailure();
                } else if ("1".equals(info.status)) {
                    // A "1" status with a null or empty body is treated as a failure and shows the
                    // server message.
                    if (info.body != null && info.body.size() > 0) {
                        // Totals are refreshed before showNotes, so the scroll listener compares
                        // against the latest totalPages.
                        updatePaging(info);
                        showNotes(info);
                    }else{
                        showLoadFailure();
                        ToastUtils.show(MangagerNoteActivity.this, info.msg);
                    }
                } else {
                    showLoadFailure();
                    ToastUtils.show(MangagerNoteActivity.this, info.msg);
                }
                // Every success branch dismisses the dialog and ends the refresh indicator,
                // whether or not the page loaded.
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                // Runs the same page rollback as a failed success response, then shows the error
                // message.
                showLoadFailure();
                LogUtils.log("管理日记error", ""+ex);
                ToastUtils.show(MangagerNoteActivity.this, errorMsg);
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**显示空白**/
    private void showEmptyState(int size) {
        // Re-enables pull-to-refresh so the user can retry from the empty image. Only a size of 0
        // hides the list; any other value shows it, including the View.GONE value (8) that
        // showNotes passes.
        refreshLayout.setEnabled(true);
        if (size == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**加载失败**/
    private void showLoadFailure() {
        // Re-armed so scrolling to the bottom again retries load-more.
        canLoadMore = true;
        // A failed page 3 request drops currentPage back to 2 and hides the spinner, and the items
        // already shown stay. Only a failed page 1 swaps the list for the empty image.
        if (currentPage > 1) {
            currentPage--;
            footerLoadView.setVisibility(View.INVISIBLE);
        } else {
            showEmptyState(0);
        }
    }

    /**分页使用**/
    private void updatePaging(ManagerNoteInfo info) {
        // Totals come only from the first body element; a null element keeps the previous totals.
        ManagerNoteInfo.BodyBean result = info.body.get(0);
        if (result != null) {
            totalRows = result.rows;
            totalPages = result.totalPage;
        }
    }

    /**展示数据**/
    private void showNotes(ManagerNoteInfo info) {
        final ManagerNoteInfo.BodyBean result = info.body.get(0);
        if (result != null) {
            // Page 1 replaces the contents and installs a fresh adapter; this is the path taken by
            // the initial load, refresh and returns from sending or the exam.
            if (currentPage == 1) {
                noteList.clear();
                noteList.addAll(result.scheduleList);
                noteAdapter = new ScheduleNoteAdapter(this, noteList);
                listView.setAdapter(noteAdapter);
            } else {
                // Later pages append to the same list, notify the adapter from the page-1 load,
                // re-arm canLoadMore and switch the footer from spinner to end marker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noteList.addAll(result.scheduleList);
                        listView.requestLayout();
                        noteAdapter.notifyDataSetChanged();
                        canLoadMore = true;
                        footerEndView.setVisibility(View.VISIBLE);//末尾完结点
                        footerLoadView.setVisibility(View.INVISIBLE);//转圈圈
                    }
                });
            }
            // A non-empty list shows the list view and an empty one shows the placeholder image.
            if (noteList != null && noteList.size() > 0) {
                showEmptyState(View.GONE);
            } else {
                showEmptyState(0);
            }
        }else{
            showEmptyState(0);
        }
        // The listener is reattached after each successful load and reads noteList at click time,
        // so it also covers appended items.
        if (noteAdapter != null) {
            noteAdapter.setItemClickListener(new ScheduleNoteAdapter.ItemClickListener() {
                @Override
                public void onClick(View view, String flag, int position, ImageView... imageViews) {
                    LogUtils.log("initData==", flag);
                    // Positions beyond the current list are ignored.
                    if (noteList != null && position < noteList.size()) {
                        ManagerNoteInfo.ScheduleListBean scheduleListBean = noteList.get(position);
                        if (scheduleListBean != null) {
                            // The adapter reports which part of a row was tapped through flag:
                            // "voice" plays that row's audio using the icon views it passes, and
                            // "skip" opens the schedule.
                            if ("voice".equals(flag)) {
                                playVoice(scheduleListBean.audio,imageViews);
                            } else if ("skip".equals(flag)) {
                                openSchedule(scheduleListBean);
                            }
                        }
                    }
                }
            });
        }
    }

    /**点击日程跳转**/
    private void openSchedule(ManagerNoteInfo.ScheduleListBean schedule) {
        // Type 1 is an exam: unfinished (isFinish 0) opens ExamActivity1 for a result with content
        // as eid, and finished (1) only shows a toast. Type 2 opens RecordDetailActivity with
        // content as reportId. Other types and isFinish values do nothing.
        int isFinish = schedule.isFinish;
        String content = schedule.content;
        if (schedule.type == 1) {//1、表示答题
            if (isFinish == 0) {//未完成，跳转答题页面
                Intent intent = new Intent(this, ExamActivity1.class);
                intent.putExtra("eid", content);
                intent.putExtra("sid", schedule.sid+"");
                intent.putExtra("from","fangan");//表示从管理日记点击
                // Started for a result so that a completed exam returning "isExam" true reloads
                // page 1.
                startActivityForResult(intent,REQUEST_EXAM);
            } else if (isFinish == 1) {//完成，直接提示:已回答
                ToastUtils.show(this, "已回答");
            }
        } else if (schedule.type == 2) {//2，跳转记录详情
            Intent intent = new Intent(this, RecordDetailActivity.class);
            intent.putExtra("reportId", content);
            intent.putExtra("sid", schedule.sid+"");
            startActivity(intent);
        }
    }

    /**语音播放**/
    private void playVoice(String url, ImageView... imageViews) {
        // Uses the first icon passed in; when none is passed, the icon from the previous tap is
        // reused.
        if (imageViews != null && imageViews.length > 0) {
            voiceView = imageViews[0];
        }
        // With no network only a toast shows and the playback state is left unchanged.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
        } else {
            // The animation background is set on every tap before checking playback, so
            // getBackground yields that animation for the stop or start below.
            voiceView.setBackgroundResource(R.drawable.animation_voice);
            voiceAnimation = (AnimationDrawable) voiceView.getBackground();
            // Works as a toggle: while AudioPlayer reports playback, any tap stops it and resets
            // the icon, whichever row was tapped.
            if (AudioPlayer.isPlaying()) {
                if (voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceView.setBackgroundResource(R.drawable.shengyin_end100);
                    voiceAnimation.stop();
                }
                AudioPlayer.stop();
            } else {
                LogUtils.log("语音文件地址==", url);
                if (TextUtils.isEmpty(url)) {
                    LogUtils.log("toListen ==", "语音文件路径为空");
                } else if (!url.contains(".mp3")) {
                    LogUtils.log("toListen==", "不是合法的语音文件");
                } else {
                    loadingDialog.show();
                    if (voiceAnimation != null && !voiceAnimation.isRunning()) {
                        voiceAnimation.start();
                    }
                    // The loading dialog is dismissed after a fixed 2000 ms, independent of when
                    // audio actually starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    }, 2000);
                    // When playback completes, the animation stops and the icon returns to the
                    // static end image.
                    AudioPlayer.play(url, new MediaPlayer.OnCompletionListener() {//播放完成回调
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voiceAnimation.stop();
                            voiceView.setBackgroundResource(R.drawable.shengyin_end100);
                        }
                    });
                }
            }
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        sendView.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                        // getCount includes the footer, so this fires when the footer is the last
                        // visible row. For example, with currentPage 2 and totalPages 3 the
                        // spinner shows, currentPage becomes 3 and canLoadMore stays false until
                        // the response arrives.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {//已滚动到底部
                            LogUtils.log("当前页 ===",currentPage+" ; 总页数==="+totalPages);
                            if (canLoadMore && currentPage < totalPages) {
                                footerEndView.setVisibility(View.INVISIBLE);//末尾完结点
                                footerLoadView.setVisibility(View.VISIBLE);//转圈圈
                                currentPage++;
                                canLoadMore = false;
                                loadNotes();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row sits exactly at the top, so a
                // downward swipe mid-list scrolls instead; with no child views it stays disabled.
                boolean enable = false;
                if(listView != null && listView.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /**下拉刷新**/
    @Override
    public void onRefresh() {
        // After a 500 ms delay the page resets to 1 and reloads, so showNotes replaces the whole
        // list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadNotes();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui://返回
                // Coming from the signing-success flow, back opens MainActivity and closes this
                // screen; otherwise back() returns a result.
                if("签约成功".equals(from)){
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                }else{
                    back();
                }
                break;
            case R.id.id_iv_send://发送
                // The "isSendNote" result of the send screen decides whether page 1 is reloaded.
                Intent intent = new Intent(this, SendManageNoteActivity.class);
                intent.putExtra("tid", tid);
                startActivityForResult(intent,REQUEST_SEND);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_SEND:
                        boolean isSendNote = data.getBooleanExtra("isSendNote", false);
                        if (isSendNote){
                            LogUtils.log("刷新吧 皮卡丘",""+isSendNote);
                            currentPage = 1;
                            loadNotes();
                        }
                        break;
                    case REQUEST_EXAM:
                        boolean isExam = data.getBooleanExtra("isExam", false);
                        LogUtils.log("答题返回的",""+isExam);
                        if(isExam){
                            currentPage = 1;
                            loadNotes();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops any playback and resets the animated icon to its static image.
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.stop();
        }
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceView.setBackgroundResource(R.drawable.shengyin_end100);
            voiceAnimation.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Same routing as the on-screen back button.
        if("签约成功".equals(from)){
           startActivity(new Intent(this,MainActivity.class));
            finish();
        }else {
            back();
        }
    }

    /**
     * Returns RESULT_OK with "isManager" set to true to the caller.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isManager",true);
        setResult(RESULT_OK,intent);
        finish();
    }
}
