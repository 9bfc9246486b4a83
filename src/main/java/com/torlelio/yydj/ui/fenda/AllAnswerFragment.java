/*
 * Shows a paged list of answers in a ListView and loads further pages as the user scrolls to the
 * bottom. The first page replaces the list and records the paging totals; each later page is
 * appended to the same list. The list is shared with the adapter and reset by refresh(). EventBus
 * must be registered in initData() and unregistered in onDestroy(), and an answer event triggers
 * refresh(). Tapping a row opens one of two screens, depending on the row's status.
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
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AllAnswerFragment extends BaseFragment {

    /**
     * Passed to startActivityForResult when the detail screen is opened for a row with status "1".
     */
    private static final int REQUEST_CODE = 1;
    private ListView listView;
    private LinearLayout rootLayout;
    private String url = "https://app.example/json/fenDaList.htm";
    private FendaListInfo listInfo;
    private FendaAnswerAdapter adapter;
    /**
     * These start at zero, and the scroll listener only asks for another page once the first
     * response has filled in rows and totalPage.
     */
    private int rows;// 总条数
    private int currentPage = 1;//当前的页数
    private int pageSize;//每页的条数
    private int totalPage;//总页数
    /**
     * Acts as a gate so only one load-more request is in flight; it is cleared before a next-page
     * request and set again when that request finishes or the list is refreshed.
     */
    private boolean loaded = true;
    private ImageView endImage;
    private ImageView loadMoreImage;
    private View footerView;
    /**
     * This list belongs to the adapter, so it is cleared or filled in place and the adapter is
     * then told to redraw.
     */
    private List<FendaListInfo.BodyEntity.ObjsEntity> answerList = new ArrayList<>();

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_waitanswer, null);
        listView = (ListView) rootView.findViewById(R.id.listview_answer);
        rootLayout = (LinearLayout)rootView.findViewById(R.id.ll);
        // The footer holds two indicators, a loading animation and an end-of-list marker. Both
        // start hidden and are toggled by the scroll listener and by the load callbacks.
        footerView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Glide is given the source cache strategy here so the loading drawable can play as an
        // animation in the footer.
        Glide.with(getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
        return rootView;
    }

    @Override
    protected void initData() {
        //注册事件监听
        EventBus.getDefault().register(this);
        //加载数据
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // If no uid is stored, 0 is sent, and currentPage has already been advanced by the scroll
        // listener when this is a later page.
        long uid = SpUtils.getLong("uid", 0, getActivity());
        String url1 = url + "?a_user_id=" + uid + "&currentPage=" + currentPage;
        LogUtils.log("待回答 url===", url1);
        // Page 1 replaces the whole list and reads the paging totals, while any other page only
        // appends rows and reopens the loading gate.
        if (currentPage==1) {
            HttpUtils.get(context, url1, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("分答信息 info", result);
                    listInfo = JsonUtils.parseJsonToBean(result, FendaListInfo.class);
                    // A response that cannot be parsed shows the empty-state adapter, not an
                    // error.
                    if (listInfo == null) {
                        listView.setAdapter(new FendaEmptyAdapter(context));
                    } else {
                        // A status of "0" that comes with a message only shows that message as a
                        // toast, so the list and paging totals stay as they were.
                        if ("0".equals(listInfo.status) && !TextUtils.isEmpty(listInfo.msg)) {
                            ToastUtils.show(context, listInfo.msg);
                            return;
                        }
                        // The paging totals are read before the rows are shown, so the scroll
                        // listener sees the new totalPage.
                        updatePageInfo(listInfo);
                        showAnswers(listInfo);
                    }
                }

                @Override
                public void onError(Exception ex, String errorValue) {
                    LogUtils.log("分答信息 error", "" + ex);
                    ToastUtils.show(context, errorValue);
                }
            });
        } else {
            HttpUtils.get(context, url1, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("分答信息 info", result);
                    // A later page that cannot be parsed adds nothing, but the footer is still
                    // hidden and loaded is still set back to true below.
                    FendaListInfo info = JsonUtils.parseJsonToBean(result, FendaListInfo.class);
                    if (info != null) {
                        appendAnswers(info);
                    }
                    loadMoreImage.setVisibility(View.INVISIBLE);
                    loaded = true;
                }

                @Override
                public void onError(Exception ex, String errorValue) {
                    LogUtils.log("分答信息 error", "" + ex);
                    ToastUtils.show(context, errorValue);
                    loadMoreImage.setVisibility(View.INVISIBLE);
                    loaded = true;
                }
            });
        }
    }

    /**
     * Reads rows, totalPage and pageSize from the first body entry, when there is one.
     */
    private void updatePageInfo(FendaListInfo info) {
        if (info.body != null && !info.body.isEmpty()) {
            rows = info.body.get(0).rows;
            totalPage = info.body.get(0).totalPage;
            pageSize= info.body.get(0).pageSize;
        }
    }

    /**
     * 显示数据
     */
    public void showAnswers(FendaListInfo info){
        // This needs a first body entry with at least one row. Otherwise the empty branch runs,
        // which also removes the footer so no loading indicator shows under the empty view.
        if (info.body!= null&&!info.body.isEmpty()&&info.body.get(0).objs!=null&&info.body.get(0).objs.size()>0) {
            answerList.clear();
            answerList.addAll(info.body.get(0).objs);
            // A new adapter is set on every first-page load and kept in the field, because
            // appendAnswers and refresh call notifyDataSetChanged on it.
            listView.setAdapter(adapter = new FendaAnswerAdapter(context, answerList));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.char_color12));
            listView.removeFooterView(footerView);
            listView.setAdapter(new FendaEmptyAdapter(context));
        }
    }

    /**
     * This relies on adapter having been set by showAnswers for page 1. The new rows are added to
     * the end of the shared list.
     */
    public void appendAnswers(FendaListInfo info){
        if (info.body!= null&&!info.body.isEmpty()&&info.body.get(0).objs!=null&&info.body.get(0).objs.size()>=0) {
            answerList.addAll(info.body.get(0).objs);
            adapter.notifyDataSetChanged();
            loadMoreImage.setVisibility(View.INVISIBLE);
            // Loading is also reopened when a later page fails or cannot be parsed.
            loaded = true;
        }
    }

    @Override
    protected void initListener() {

        super.initListener();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //空闲状态
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //是否滑动到了底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            LogUtils.log(" OnScrollListener ",";loaded="+loaded+ ";rows="+rows+";curremtPage="+currentPage+";totalPage="+totalPage);
                            // The count includes the footer, so this test passes only when the
                            // footer row is visible. With 10 rows the count is 11, so the last
                            // visible position must be 10. With totalPage 3 and currentPage 1,
                            // page 2 is requested and loaded stays false until it finishes.
                            if (loaded && rows != 0 && currentPage < totalPage) {//还没有
                                endImage.setVisibility(View.INVISIBLE);
                                loadMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.log("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                loaded = false;
                                loadData();
                            } else if(currentPage == totalPage){//已经全部加载完了
                                endImage.setVisibility(View.VISIBLE);
                                loadMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    // The idle case has no break and falls through here, which only leads to the
                    // break.
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position answerList.size(), so this check ignores taps on it.
                if (position<answerList.size()) {
                    FendaListInfo.BodyEntity.ObjsEntity objsEntity = answerList.get(position);
                    String status = objsEntity.status;
                    // Status "1" opens the detail screen for a result, and status "2" opens the
                    // listen screen with only the id. Any other status does nothing.
                    if(status.equals("1")){
                        startActivityWithExtras(getActivity(), FendaDetailActivity.class, "FDID", objsEntity.fid + "", "ANSWERTYPE", "answer", "QUESTION", "allQuestion");
                    }else if(status.equals("2")){
                        Intent intent = new Intent(getActivity(), ListenExpertActivity2.class);
                        intent.putExtra("FDID", objsEntity.fid + "");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds an intent with three string extras and starts it with REQUEST_CODE, so the result
     * comes back to this fragment.
     */
    private void startActivityWithExtras(Context context, Class clazz, String key1,
                                         String val1, String key2, String val2,
                                         String key3, String val3) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(key1, val1);
        intent.putExtra(key2, val2);
        intent.putExtra(key3, val3);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * This clears the rows and notifies the adapter before reloading, so old rows vanish right
     * away. Setting currentPage to 1 sends loadData down the replace branch.
     */
    public void refresh(){
        //设置为第一页
        currentPage=1;
        loaded = true;
        answerList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register call in initData, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method by its onEventMainThread name on the main thread. Only events
     * where isAnswer() is true reload the list.
     */
    public void onEventMainThread(AnswerEvent event){
        if (event.isAnswer()) {
            refresh();
        }
    }

}
