/*
 * Loads the current user's questions that still await an answer (status=1) from a paged list
 * endpoint and shows them in a ListView whose footer shows either a loading animation or an end
 * marker. initData registers for events, shows a loading dialog and requests page 1. Page 1
 * replaces the list through showAnswers; later pages are requested when scrolling stops on the
 * last row and are added through appendAnswers. The scroll listener, the request callbacks and
 * refresh share currentPage, loaded and loadGeneration. Tapping a row opens a screen chosen by
 * that item's status.
 */
package com.torlelio.yydj.ui.fenda;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.AnswerEvent;
import com.torlelio.yydj.info.FendaListInfo;
import com.torlelio.yydj.ui.adapter.fenda.FendaAnswerAdapter;
import com.torlelio.yydj.ui.adapter.fenda.FendaEmptyAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class WaitAnswerFragment extends BaseFragment {

    private ListView answerListView;
    /**
     * Base address only; loadAnswers appends the user id, status=1 and currentPage as query
     * parameters.
     */
    private String listUrl = "https://api.app.example/json/fenDaList.htm";
    /**
     * One-based page index. Page 1 takes the replace path, any other page the append path; the
     * scroll listener raises it before a request and a failed next-page request lowers it again.
     */
    private int currentPage = 1;
    /**
     * rows, totalPage and pageSize are copied from the first body entry of a page-1 response; only
     * rows and totalPage are read back, by the scroll listener's paging check.
     */
    private int rows;
    private int totalPage;
    private int pageSize;
    /**
     * Guards paging so that only one next-page request is in flight. The scroll listener clears
     * it, and appendAnswers sets it back when the response parses and has a non-null objs
     * list. A failed request also sets it back. An unparsable page leaves it false, so no
     * further pages load until refresh.
     */
    private boolean loaded = true;//没有正在加载的分页请求时为true
    /**
     * Raised by refresh. Each next-page request captures it, and its callbacks return early once
     * it has changed, so a page requested before a refresh neither lands in the refreshed list nor
     * rolls back currentPage.
     */
    private int loadGeneration;
    /**
     * The same list instance is held by the adapter: showAnswers replaces its contents,
     * appendAnswers adds to it, refresh clears it and the click handler indexes into it.
     */
    private List<FendaListInfo.BodyEntity.ObjsEntity> answerItems = new ArrayList<>();
    private FendaListInfo listInfo;
    private FendaAnswerAdapter answerAdapter;
    private LoadingDialog loadingDialog;
    private View footerView;
    private ImageView endImage;
    private ImageView loadMoreImage;
    private LinearLayout rootLayout;

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_waitanswer, null);

        answerListView = (ListView) rootView.findViewById(R.id.listview_answer);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll);

        // The footer is built once here and stays attached until an empty result removes it; its
        // two images are toggled by the scroll listener and the next-page error path.
        footerView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // The application context ties this image load to the application rather than to the
        // fragment.
        Glide.with(getContext().getApplicationContext())
                .load(Integer.valueOf(R.drawable.loading_more))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        // Because the footer is a row, getCount() - 1 is the footer's position, which the
        // bottom-of-list check relies on.
        answerListView.addFooterView(footerView);
        return rootView;
    }

    @Override
    protected void initData() {
        // Needed for onEventMainThread to receive AnswerEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        loadingDialog = LoadingDialog.getLoading(getActivity());
        // Every branch of the page-1 callbacks dismisses this dialog.
        loadingDialog.show();

        loadAnswers();
    }


    private void loadAnswers() {
        int uid = SpUtils.getInt("uid", 0, getActivity());
        // Captured before the request, so the callbacks can tell whether refresh ran while it was
        // in flight.
        final int generation = loadGeneration;
        String url = listUrl + "?a_user_id=" + uid + "&status=1&currentPage=" + currentPage;
        LogUtils.log("待回答 url===", url);
        if (currentPage == 1) {
            HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String info) {
                    LogUtils.log("分答信息 info", info);
                    listInfo = JsonUtils.parseJsonToBean(info, FendaListInfo.class);
                    if (listInfo == null) {
                        //数据解析失败时显示空页面
                        answerListView.setAdapter(new FendaEmptyAdapter(context));
                    } else if ("0".equals(listInfo.status) && !TextUtils.isEmpty(listInfo.msg)) {
                        ToastUtils.show(context, listInfo.msg);
                        loadingDialog.dismiss();
                        return;
                    } else {
                        // Page limits are stored before the rows appear, so the first bottom
                        // scroll already sees them.
                        setPageInfo(listInfo);
                        showAnswers(listInfo);
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String error) {
                    LogUtils.log("分答信息 onError", e + "");
                    ToastUtils.show(context, error);
                    loadingDialog.dismiss();
                }
            });
        } else {
            HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String info) {
                    LogUtils.log("分答信息 info", info);
                    if (generation != loadGeneration) {
                        return;
                    }
                    final FendaListInfo moreInfo = JsonUtils.parseJsonToBean(info, FendaListInfo.class);
                    if (moreInfo != null) {
                        appendAnswers(moreInfo);
                    }
                }

                @Override
                public void onError(Exception e, String error) {
                    LogUtils.log("分答信息 error", e + "");
                    if (generation != loadGeneration) {
                        return;
                    }
                    ToastUtils.show(context, error);
                    // Steps back to the page that failed, so the next bottom scroll asks for it
                    // again; for example 3 becomes 2, and the scroll raises it to 3.
                    currentPage--;
                    loaded = true;
                    loadMoreImage.setVisibility(View.INVISIBLE);
                }
            });

        }
    }

    private void setPageInfo(FendaListInfo info) {
        // Only the first body entry is read; a missing or empty body keeps the previous rows and
        // totalPage.
        if (info.body != null && !info.body.isEmpty()) {
            rows = info.body.get(0).rows;
            totalPage = info.body.get(0).totalPage;
            pageSize = info.body.get(0).pageSize;
        }
    }


    /**
     * A missing or empty body, or an empty objs list, switches to the empty
     * adapter and drops the footer, so a later bottom-scroll finds no footer row.
     */
    public void showAnswers(FendaListInfo info) {
        if (info.body != null && !info.body.isEmpty() && info.body.get(0).objs != null && info.body.get(0).objs.size() > 0) {
            answerItems.clear();
            answerItems.addAll(info.body.get(0).objs);
            // The adapter is created once over answerItems. Later calls mutate that same list and
            // set the adapter again, since the empty adapter may have replaced it.
            if (answerAdapter == null) {
                answerAdapter = new FendaAnswerAdapter(getActivity(), answerItems);
                answerListView.setAdapter(answerAdapter);
            } else {
                answerListView.setAdapter(answerAdapter);
            }
        } else {// 显示空状态页面
            rootLayout.setBackgroundColor(getResources().getColor(R.color.char_color12));
            answerListView.removeFooterView(footerView);
            answerListView.setAdapter(new FendaEmptyAdapter(context));
        }
    }

    public void appendAnswers(FendaListInfo info) {
        // New items are added after the existing ones in the list the adapter already holds, then
        // notifyDataSetChanged redraws the rows.
        if (info.body != null && !info.body.isEmpty() && info.body.get(0).objs != null && info.body.get(0).objs.size() >= 0) {
            answerItems.addAll(info.body.get(0).objs);
            answerAdapter.notifyDataSetChanged();
            loadMoreImage.setVisibility(View.INVISIBLE);
            loaded = true;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        answerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    // 0 is the idle state: the check runs once scrolling stops, not on every
                    // scroll frame.
                    case 0://当不滚动时
                        //判断是否滚动到底部
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            LogUtils.log(" OnScrollListener ", ";loaded=" + loaded + ";rows=" + rows + ";curremtPage=" + currentPage + ";totalPage=" + totalPage);
                            // A page is fetched only when no other page request is pending, page 1
                            // reported rows, and pages remain; with totalPage 3 and currentPage 3
                            // the end image shows instead.
                            if (loaded && rows != 0 && currentPage < totalPage) {
                                endImage.setVisibility(View.INVISIBLE);
                                loadMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.log("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                loaded = false;
                                loadAnswers();
                            } else {
                                endImage.setVisibility(View.VISIBLE);
                                loadMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer row sits at index answerItems.size(), so this skips it, and it skips
                // every row while the empty adapter is shown.
                if (i < answerItems.size()) {
                    FendaListInfo.BodyEntity.ObjsEntity objsEntity = answerItems.get(i);
                    String status = objsEntity.status;
                    // Status "1" opens the detail screen for answering, and status "2" opens the
                    // listening screen and closes the host activity; other statuses do nothing.
                    if (status.equals("1")) {//待回答
                        startDetailActivity(getActivity(), FendaDetailActivity.class, "FDID", objsEntity.fid + "", "ANSWERTYPE", "answer", "QUESTION", "waitQuestion");
                    } else if (status.equals("2")) {
                        Intent intent = new Intent(getActivity(), ListenExpertActivity2.class);
                        intent.putExtra("FDID", objsEntity.fid + "");
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }
        });
    }


    /**
     * Puts three name/value string extras and starts the screen with request code 1 through the
     * fragment, so the result is delivered to this fragment.
     */
    private void startDetailActivity(Context context, Class mClass, String name, String value, String name1, String value1, String name2, String value2) {
        Intent intent = new Intent(context, mClass);
        intent.putExtra(name, value);
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        startActivityForResult(intent,1);
    }


    /**
     * Resets the page state and raises loadGeneration before the new request, so pending next-page
     * callbacks are ignored; clearing the list and notifying empties the rows at once, and the
     * null check covers a refresh before any adapter exists.
     */
    public void refresh() {
        loadingDialog.show();
        currentPage = 1;
        loaded = true;
        loadGeneration++;
        answerItems.clear();
        if (answerAdapter != null) {
            answerAdapter.notifyDataSetChanged();
        }
        loadAnswers();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread, which allows the view updates done by refresh.
     */
    public void onEventMainThread(AnswerEvent answerEvent) {
        if (answerEvent.isAnswer()) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String className = getClass().getName();
        // Page start and end are paired by class name, in onResume and onPause.
        MobclickAgent.onPageStart(className);
        LogUtils.log("友盟开始fragment" + className, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        String className = getClass().getName();
        MobclickAgent.onPageEnd(className);
        LogUtils.log("友盟结束fragment" + className, "onPause");
    }


}
