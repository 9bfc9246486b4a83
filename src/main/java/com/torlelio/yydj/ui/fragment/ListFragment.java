/*
 * Shows a grid of entries for one category id taken from the fragment arguments, with
 * pull-to-refresh. initData creates the shared list objs, its adapter and the loading dialog, then
 * requests page 1; that response fills objs and attaches the adapter to the grid. A pull calls
 * updateData, which asks for page 1 again, refills objs in place and closes the refresh header.
 * Both paths use the dialog and adapter built in initData, so initData must run before any
 * response or pull arrives. onResume and onPause report page start and end to analytics.
 */
package com.torlelio.yydj.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.GridViewAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.ExpertFeiLeiInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The category id travels in the fragment's arguments ("mid"), so the framework can create it again
 * after a rotation or a restore through the no-arg constructor.
 */
public class ListFragment extends BaseFragment {
    /**
     * Pull-to-refresh frame around the grid; the handler set in initProperty routes each pull to
     * updateData.
     */
    private PtrFrameLayout mRefreshContainer;
    private GridView expert_gridview;
    private int mid;
    /**
     * Base endpoint; both request methods append mid and currentPage as query parameters.
     */
    private String url = "http://api.example/json/mavinList.htm";
    private LoadingDialog loadingDialog;
    private int currentPage = 1;
    /**
     * The one list handed to GridViewAdapter in initData; responses clear and add to it rather
     * than replacing it, so the adapter always sees current items.
     */
    private List<ExpertFeiLeiInfo.BodyEntity.ObjsEntity> objs;
    private GridViewAdapter mAdapter;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private View mFooterView;
    /**
     * Paging values copied from body[0] of each page-1 response by initMyData.
     */
    private int rows;
    private long totalPage;
    private int currentPage2;
    /**
     * While true, checkCanDoRefresh rejects every pull.
     */
    private boolean isHide;
    private View mListFooter;
    /**
     * Needed when the framework recreates the fragment; the "mid" argument then comes back from
     * the saved arguments.
     */
    public ListFragment() {
    }

    @SuppressLint("ValidFragment")
    public ListFragment(int id) {
        Bundle args = new Bundle();
        args.putInt("mid", id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle; if the "mid" key is missing, getInt returns 0 and that id
        // is requested.
        mid = getArguments().getInt("mid");
    }

    @Override
    protected View initView() {

        view = View.inflate(getActivity(), R.layout.list_fragment,  null);

        expert_gridview = (GridView) view.findViewById(R.id.expert_gridview);
        mRefreshContainer = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);

        // Must follow the findViewById calls, because it configures mRefreshContainer.
        initProperty();
        return view;
    }
    private void initProperty() {
        mRefreshContainer.setResistance(1.5f);
        // A ratio of 1 means the pull must reach the full header height before a refresh can
        // start.
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        // With false, the refresh begins on release past the threshold rather than as soon as the
        // threshold is crossed.
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if(isHide){
                    return false;
                }
                // Otherwise a pull is allowed only once the grid content can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        View header = View.inflate(App.getContext(),R.layout.header_layout,null);
        ImageView imageView = (ImageView) header.findViewById(R.id.imageView);
        ImageUtil.showGIF(imageView,R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);

        mListFooter = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        // Loads through the application context, so the request is not bound to this fragment's
        // lifecycle.
        Glide.with(getContext().getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        // Footer starts hidden; the later-page branch of getInfo shows its end image and hides the
        // loading image.
        mListFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * Always requests page 1, whatever currentPage holds.
     */
    private void updateData() {
        String requestUrl = url + "?mid="+mid+"&currentPage=1";
        HttpHelperPost.post(requestUrl, getActivity(), new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("专家列表页 info",result);
                ExpertFeiLeiInfo info = JsonUtils.parseJsonToBean(result,ExpertFeiLeiInfo.class);
                // A null, empty or unparsable response only closes the dialog and header; items
                // already shown stay in place.
                if(info == null||info.body.size()<=0||info.body.get(0).objs.size()<=0){
                    loadingDialog.dismiss();
                    mRefreshContainer.refreshComplete();
                }else{
                    initMyData(info);
                    // Clearing and then adding keeps the adapter's list reference, so
                    // notifyDataSetChanged is enough.
                    if(objs!=null&&objs.size()>0){
                        objs.clear();
                    }
                    objs.addAll(info.body.get(0).objs);
                    // The adapter is still unattached if the first load returned nothing; attach
                    // it now.
                    if(expert_gridview.getAdapter() == null){
                        expert_gridview.setAdapter(mAdapter);
                    }else{
                        mAdapter.notifyDataSetChanged();
                    }
                    loadingDialog.dismiss();
                    mRefreshContainer.refreshComplete();
                }

            }
        });
    }

    @Override
    protected void initData() {
        loadingDialog = LoadingDialog.getLoading(getActivity());
        objs = new ArrayList();
        mAdapter = new GridViewAdapter(getActivity(), objs);

        loadingDialog.show();
        getInfo(mid);
    }


    private void getInfo(int mid) {
        String requestUrl = url + "?mid="+ mid +"&currentPage="+currentPage;
        LogUtils.e("专家分类 url = ",requestUrl);

      // Page 1 attaches the adapter; any later page appends to objs and notifies the adapter.
      if(currentPage == 1)  {
          HttpHelperPost.post(requestUrl, getActivity(), new HttpHelperPost.OnResultListener() {
              @Override
              public void getResult(String result) {
                  LogUtils.e("专家列表页 info",result);
                  ExpertFeiLeiInfo info = JsonUtils.parseJsonToBean(result,ExpertFeiLeiInfo.class);
                  if(info == null){
                      LogUtils.e("JSON解析错误");
                      loadingDialog.dismiss();
                      return;
                  }
                  // Status "0" with a message is shown as a toast and stops here, before the body
                  // is read.
                  if("0".equals(info.status) && !TextUtils.isEmpty(info.msg)){
                      ToastUtils.show(mActivity,info.msg);
                      loadingDialog.dismiss();
                      return;
                  }
                  // Only an empty body stops here; an empty objs list still attaches the adapter
                  // and shows an empty grid.
                  if(info.body.size()<=0){
                      loadingDialog.dismiss();
                      return;
                  }
                  initMyData(info);
                  objs.addAll(info.body.get(0).objs);
                  expert_gridview.setAdapter(mAdapter);

                  loadingDialog.dismiss();
              }
          });
      }else {

          HttpHelperPost.post(requestUrl, getActivity(), new HttpHelperPost.OnResultListener() {
              @Override
              public void getResult(String result) {
                  LogUtils.e("专家列表页 info",result);
                  ExpertFeiLeiInfo info = JsonUtils.parseJsonToBean(result,ExpertFeiLeiInfo.class);
                  if(info == null||info.body.size()<=0||info.body.get(0).objs.size()<=0){
                      loadingDialog.dismiss();

                  }else{
                      objs.addAll(info.body.get(0).objs);
                      if(mAdapter!=null){
                          mAdapter.notifyDataSetChanged();
                      }

                      // After a page is appended, the footer switches from loading image to end
                      // image.
                      mEndText.setVisibility(View.VISIBLE);
                      mLoadingMoreImage.setVisibility(View.INVISIBLE);
                      loaded = true;
                      loadingDialog.dismiss();
                  }

              }
          });
      }
    }

    /**
     * Reads only body[0]; every caller checks that body is non-empty first.
     */
    private void initMyData(ExpertFeiLeiInfo info) {
        rows = info.body.get(0).rows;
        totalPage = info.body.get(0).totalPage;
        currentPage2 = info.body.get(0).currentPage;
    }

    @Override
    protected void initListener() {

    }



    @Override
    public void onResume() {
        super.onResume();
        String str=getClass().getName();
        // Keyed by the class name, so onPageStart here and onPageEnd in onPause name the same
        // page.
        MobclickAgent.onPageStart(str); //统计页面
        LogUtils.e("友盟开始fragment"+str,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String str=getClass().getName();
        MobclickAgent.onPageEnd(str);
        LogUtils.e("友盟结束fragment"+str,"onPause");

    }


    boolean loaded = true;


}
