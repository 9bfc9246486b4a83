/*
 * Shows the post list for one class, loaded page by page from the server. On the first visible
 * pass, onFragmentVisible reads the class id and the "nextclass" flag from the arguments, shows
 * the loader and calls loadPosts. A page-1 response records totalPage and replaces the list, with
 * pinned posts placed first. Later pages are appended to the same list, which the adapter shares.
 * The scroll listener asks for the next page when the list rests at its last row. Tapping a post
 * opens its comment details, and the post button sends a user with no stored uid to login first.
 */
package com.torlelio.yydj.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ClassPostInfo;
import com.torlelio.yydj.ui.adapter.ClassPostAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级帖子页
 */

public class DynamicFragment extends BaseFragment {
    private ListView listDynamic;
    private ImageView postButton;//发帖按钮
    /**
     * One-based page number sent to the server; the scroll listener raises it before a request,
     * and a failed later-page request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Taken only from a page-1 response; while it is still 0, the scroll listener never requests
     * more pages.
     */
    private long totalPage;
    /**
     * Gate checked by the scroll listener; it is cleared when a next page is requested, so another
     * request is not sent before the one in progress.
     */
    private boolean canLoadMore = true;
    private ClassPostAdapter adapter;
    /**
     * Created in onFragmentVisible and handed to the adapter, so appendPosts only needs
     * notifyDataSetChanged to show new rows.
     */
    private List<ClassPostInfo.ClassPostListBean> postList;
    private View footerView;
    private ImageView endImage;
    private ImageView loadMoreImage;
    private LoadingDialog loader;
    private static final int REQUEST_POST = 1;
    /**
     * Stays true until a page-1 request succeeds, so every visit before then reloads the arguments
     * and page 1.
     */
    private boolean firstLoad = true;
    /**
     * Read from the "nextclass" argument; when true, the post button is hidden.
     */
    private Boolean nextClass;
    private String classId;

    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_dynamic, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listDynamic = (ListView) view.findViewById(R.id.id_list_dynamic);

        postButton = (ImageView) view.findViewById(R.id.iv_fatie);
        // The footer stays in the list for good and counts in getCount, so the last visible
        // position is the footer row itself.
        footerView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Loads the loading_more drawable into the footer spinner with the SOURCE disk cache
        // strategy; the spinner stays invisible until a next page is requested.
        Glide.with(getActivity().getApplicationContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        listDynamic.addFooterView(footerView);
    }

    @Override
    protected void initData() {

    }

    /**
     * Posts type, source, page and class id to classPostList.htm; page 1 and later pages share the
     * URL and differ only in how the reply is used.
     */
    private void loadPosts() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("type", "2");
        paramsMap.put("source", "2");
        paramsMap.put("currentPage", currentPage + "");
        paramsMap.put("classId", classId +"");
        String url = "https://api.school.example/json/classPostList.htm";
        LogUtils.log("班级帖子url", url);
        // Page 1 is either the first load or refresh(); only this path sets totalPage, replaces
        // the list and dismisses the loader.
        if (currentPage == 1) {

            HttpUtils.request(getActivity(), url, paramsMap, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("班级帖子info", result);
                    ClassPostInfo info = JsonUtils.parseJsonToBean(result, ClassPostInfo.class);
                    if (info != null && info.body != null) {
                        if ("1".equals(info.status)) {
                            updateTotalPage(info);
                            showPosts(info);
                            // Cleared only on success, so a failed first load is tried again the
                            // next time the fragment becomes visible.
                            firstLoad = false;
                        } else {
                            ToastUtils.show(getActivity(), "" + info.msg);
                        }
                    } else {
                        LogUtils.log("班级帖子", "JSON解析失败");
                    }
                    loader.dismiss();
                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    LogUtils.log("班级帖子", e.getMessage());
                    ToastUtils.show(getActivity(), errorMsg);

                    loader.dismiss();
                }
            });
        } else {
            // Later page: on success the posts are appended. On error the page number is stepped
            // back, so if page 3 fails, currentPage returns to 2 and the next scroll to the bottom
            // asks for page 3 again.
            HttpUtils.request(getActivity(), url, paramsMap, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("班级帖子info", result);
                    ClassPostInfo info = JsonUtils.parseJsonToBean(result, ClassPostInfo.class);
                    if (info != null && info.body != null) {
                        if ("1".equals(info.status)) {
                            appendPosts(info);
                        } else {
                            ToastUtils.show(getActivity(), "" + info.msg);
                        }
                    } else {
                        LogUtils.log("班级帖子", "JSON解析失败");
                    }
                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    currentPage--;
                    ToastUtils.show(getActivity(), errorMsg);
                }
            });
            // These run as soon as the request is issued, not in its callback.
            canLoadMore = true;
            loadMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets to page 1, so a successful reply clears the list and drops any pages appended
     * earlier.
     */
    public void refresh() {
        currentPage = 1;
        loadPosts();
    }

    /**
     * Appends body[0].classPostList to the shared list; the adapter is null until showPosts has
     * run once.
     */
    private void appendPosts(ClassPostInfo info) {
        postList.addAll(info.body.get(0).classPostList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateTotalPage(ClassPostInfo info) {
        // 获取总页数
        totalPage = info.body.get(0).totalPage;
    }

    /**
     * Regular posts go in first and pinned posts are then inserted at index 0. With 2 pinned and
     * 10 regular posts, the list holds 12 items with the pinned ones at positions 0 and 1. A new
     * adapter is set on every page-1 load.
     */
    private void showPosts(ClassPostInfo info) {
        ClassPostInfo.BodyBean bean = info.body.get(0);
        if (bean != null && postList != null) {
            postList.clear();
            postList.addAll(bean.classPostList);
            if (bean.classPostTopList != null){
                postList.addAll(0,bean.classPostTopList);
            }

            adapter = new ClassPostAdapter(getActivity(), postList);
            listDynamic.setAdapter(adapter);
        }
    }

    @Override
    protected void setListeners() {
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostActivity();
            }
        });

        listDynamic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Because getCount includes the footer, with 10 posts the count is 11 and
                        // this fires when position 10, the footer, is visible.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 加载更多
                            LogUtils.log("当前页 ===", currentPage+" ; 总页数===" + totalPage);
                            // Only when more pages remain: with totalPage 3, requests happen at
                            // currentPage 1 and 2, and stop once it reaches 3.
                            if (canLoadMore && totalPage > 1 && currentPage < totalPage) {
                                endImage.setVisibility(View.INVISIBLE);
                                loadMoreImage.setVisibility(View.VISIBLE);
                                currentPage++;
                                canLoadMore = false;
                                loadPosts();
                            }

                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        listDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer's position equals postList.size(), so this check skips it.
                if (postList != null && position < postList.size())
                {
                    ClassPostInfo.ClassPostListBean classPostListBean = postList.get(position);
                    //跳转到评论详情
                    Intent intent = new Intent(getActivity(),CommentDetailsActivity.class);
                    // The post id goes out as a string extra named "oid".
                    intent.putExtra("oid",classPostListBean.classPostId+"");
                    startActivity(intent);
                }
            }
        });

    }

    private void openPostActivity() {
        // 打开发帖页
        long uid = SpUtils.getLong("uid", 0, getActivity());
        if (uid == 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), PostActivity1.class);
            intent.putExtra("cid", classId);
            intent.putExtra("source", "2");
            intent.putExtra("type", "2");
            intent.putExtra("isClass", true);
            intent.putExtra("from", "class");
            startActivityForResult(intent, REQUEST_POST);
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Created lazily here rather than in createView, so the list and the loader survive
        // repeated visits.
        if (postList == null) postList = new ArrayList<>();
        if (loader == null) {
            loader = LoadingDialog.getLoading(context);
        }
        // Arguments are read and page 1 is requested only until a first load succeeds.
        if (firstLoad) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                nextClass = arguments.getBoolean("nextclass");
                classId = arguments.getString("cid");
                LogUtils.log("动态页面 nextclass==",nextClass+" ;cid==" + classId);
            }
            if (nextClass) {
                postButton.setVisibility(View.GONE);
            } else {
                postButton.setVisibility(View.VISIBLE);
            }
            loader.show();
            loadPosts();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
