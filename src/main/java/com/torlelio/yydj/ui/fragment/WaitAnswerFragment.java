/*
 * Shows a paged list of entries requested for the stored user with status 1; tapping an entry
 * opens one of two screens, and the list reloads when an AnswerEvent reports a return. initData
 * registers with EventBus, shows a loading dialog and requests page 1, whose response sets the
 * paging totals and fills objs, the list that the single AnswerAdapter wraps. The scroll listener
 * requests later pages while loaded is true, and setMoreAnswerInfo appends them and re-enables
 * loading. The EventBus registration made in initData is undone in onDestroy.
 */
package com.torlelio.yydj.ui.fragment;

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
import com.torlelio.yydj.adapter.AnswerAdapter;
import com.torlelio.yydj.adapter.NullAdapterAnswer;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.AnswerEvent;
import com.torlelio.yydj.info.FendaListInfo;
import com.torlelio.yydj.ui.home2.FendaDetailActivity;
import com.torlelio.yydj.ui.voice.ListenExpertActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WaitAnswerFragment extends BaseFragment {
    /**
     * For uid 7 on page 1, getInfo sends "?a_user_id=7&status=1&currentPage=1".
     */
    private String url = "http://app.example/json/fenDaList.htm";
    private ListView listview_answer;
    private LoadingDialog loadingDialog;
    private int currentPage = 1;
    /** 记录数*/
    private int rows;
    /** 总页数*/
    private int totalPage;
    /** 每页记录数*/
    private int pageSize;
    /**
     * False while a next-page request is in flight; only setMoreAnswerInfo sets it back to true.
     */
    private boolean loaded = true;

    /**
     * Page 1 clears and refills this list, and later pages append to it.
     */
    private List<FendaListInfo.BodyEntity.ObjsEntity> objs = new ArrayList<>();
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private AnswerAdapter mAdapter;
    private FendaListInfo fendaListInfo;
    /**
     * Request code passed to startActivityForResult by the private startActivity helper.
     */
    private static final int ANSWERFINISHED = 1;
    private LinearLayout ll;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_waitanswer, null);
        listview_answer = (ListView) view.findViewById(R.id.listview_answer);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        /**加载更多*/
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        //设置gif加载图片
        Glide.with(getContext().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Both footer images start hidden; the scroll listener shows one of them once the footer
        // comes into view.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        listview_answer.addFooterView(mFooterView);
        return view;
    }

    @Override
    protected void initData() {
        // Registration lets onEventMainThread receive AnswerEvent posts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(getActivity());
        loadingDialog.show();
        getInfo();


    }

    private void getInfo() {
        long uid = SpUtils.getLong("uid", 0, getActivity());
        // Unlike a zero check, any stored uid (including the default 0) is sent as is.
        String url_ = url + "?a_user_id=" + uid + "&status=1" + "&currentPage=" + currentPage;
        LogUtils.e("待回答 url===", url_);
        if (currentPage == 1) {
            HttpHelperPost.post(url_, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("分答信息 info", result);
                    // The result is kept in a field because initPage tests this.fendaListInfo.body
                    // rather than its parameter.
                    fendaListInfo = JsonUtils.parseJsonToBean(result, FendaListInfo.class);
                    if (fendaListInfo==null){
                        listview_answer.setAdapter(new NullAdapterAnswer(mActivity));
                    }else {
                        // A status of "0" with a message shows that message, dismisses the dialog
                        // and leaves the list as it was.
                        if ("0".equals(fendaListInfo.status) && !TextUtils.isEmpty(fendaListInfo.msg)) {
                            ToastUtils.show(mActivity, fendaListInfo.msg);
                            loadingDialog.dismiss();
                            return;
                        }
                        initPage(fendaListInfo);
                        setWaitAnswerInfo(fendaListInfo);
                    }
                    // The dialog is also dismissed after a null parse or a normal page-1 update.
                    loadingDialog.dismiss();
                }
            });
        } else {
            HttpHelperPost.post(url_, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("分答信息 info", result);
                    FendaListInfo fendaListInfo = JsonUtils.parseJsonToBean(result, FendaListInfo.class);
                    // Only a parsed response reaches setMoreAnswerInfo, the one place where loaded
                    // is re-enabled.
                    if (fendaListInfo!=null){
                        setMoreAnswerInfo(fendaListInfo);
                    }
                }
            });
        }
    }



    private void initPage(FendaListInfo fendaListInfo) {
        // It checks the field's body but reads from the parameter; called from getInfo, both refer
        // to the same object.
        if (this.fendaListInfo.body != null) {
            rows = fendaListInfo.body.get(0).rows;
            totalPage = fendaListInfo.body.get(0).totalPage;
            pageSize = fendaListInfo.body.get(0).pageSize;
        }
    }

    public void setWaitAnswerInfo(FendaListInfo fendaListInfo) {
        // A null or empty body, null objs or no items all switch to the placeholder adapter and
        // remove the footer.
        if (fendaListInfo.body==null||fendaListInfo.body.isEmpty()||fendaListInfo.body.get(0).objs==null||fendaListInfo.body.get(0).objs.size() <=0){
            ll.setBackgroundColor(mActivity.getResources().getColor(R.color.char_color12));
            listview_answer.removeFooterView(mFooterView);
            listview_answer.setAdapter(new NullAdapterAnswer(mActivity));
        }else {
            // Clearing first keeps a refreshed page 1 from adding the same entries a second time.
            objs.clear();
            objs.addAll(fendaListInfo.body.get(0).objs);
            // The adapter wraps objs itself, so it is created once and reattached in case the
            // placeholder replaced it; the list object must never be replaced.
            if (mAdapter == null) {
                mAdapter = new AnswerAdapter(getActivity(), objs);
            }
            listview_answer.setAdapter(mAdapter);
        }

    }

    public void setMoreAnswerInfo(FendaListInfo fendaListInfo) {
        // When objs is null nothing is appended and loaded stays false, so no further page is
        // requested.
        if (fendaListInfo.body.get(0).objs==null||fendaListInfo.body.get(0).objs.size() <0){

        }else {
            objs.addAll(fendaListInfo.body.get(0).objs);
            mAdapter.notifyDataSetChanged();
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            loaded = true;
        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        //监听滑动状态
        listview_answer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://空闲状态
                        // getCount includes the footer, so this holds once scrolling stops with
                        // the footer row in view.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            LogUtils.e(" OnScrollListener "
                                    , ";loaded=" + loaded
                                            + ";rows=" + rows
                                            + ";curremtPage=" + currentPage
                                            + ";totalPage=" + totalPage
                            );
                            // With rows 30 and totalPage 2, page 2 is fetched once; after that 2 <
                            // 2 fails and the end marker shows.
                            if (loaded == true && rows != 0 && currentPage < totalPage) {//判断是否加载更多
                                mEndText.setVisibility(View.INVISIBLE);//加载更多时“小尾巴”隐藏
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.e("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                loaded = false;
                                getInfo();
                            } else {
                                mEndText.setVisibility(View.VISIBLE);//数据全部加载完是显示“小尾巴”
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case SCROLL_STATE_FLING://惯性滚动状态，手指已离开屏幕
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listview_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // footer or placeholder rows have no entry in objs
                if (position < 0 || position >= objs.size()) {
                    return;
                }
                // The position check above keeps this index within objs.
                FendaListInfo.BodyEntity.ObjsEntity objsEntity = objs.get(position);
                String status = objsEntity.status;
                // Status "1" opens the detail screen for a result; status "2" opens the other
                // screen and finishes the host activity; any other status does nothing.
                if(status.equals("1")){
                    startActivity(getActivity(), FendaDetailActivity.class,"FDID",""+objsEntity.fid,"ANSWERTYPE","answer","QUESTION","waitQuestion");
                }else if(status.equals("2")){

                    Intent intent = new Intent(getActivity(), ListenExpertActivity.class);
                    intent.putExtra("FDID",""+objsEntity.fid);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Puts three string extras on the intent and starts it for a result with request code
     * ANSWERFINISHED.
     */
    private void startActivity(Context context, Class clasz,String key1,String value1,String key2,String value2,String key3,String value3) {
        Intent intent = new Intent(context, clasz);
        intent.putExtra(key1,value1);
        intent.putExtra(key2,value2);
        intent.putExtra(key3,value3);
        startActivityForResult(intent, ANSWERFINISHED);
    }

    /**
     * Unlike a size check, this always reloads page 1, showing the dialog until the response
     * arrives.
     */
    public void refreshData() {
        loadingDialog.show();
        currentPage = 1;
        objs.clear();
        // mAdapter stays null until the first non-empty page has been shown.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        getInfo();
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * EventBus calls this method on the main thread by its name; a returning screen triggers a
     * full reload.
     */
    public void onEventMainThread(AnswerEvent event) {
        if(event.isBack()){
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String page = this.getClass().getName();
        // The class name serves as the analytics page name, so each onPageStart here pairs with
        // the onPageEnd in onPause.
        MobclickAgent.onPageStart(page);
        LogUtils.e("友盟开始fragment"+page, "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        String page = this.getClass().getName();
        MobclickAgent.onPageEnd(page);
        LogUtils.e("友盟结束fragment"+page, "onPause");
    }
}
