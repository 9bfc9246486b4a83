/*
 * Lists a group's announcements page by page from a GET request keyed by the "sid" extra, opens
 * one in CommentDetailsActivity on tap, deletes one after a confirm dialog on long press, and
 * starts PostActivity1 to write a new one. onRefresh and onLoadMore wait 500 ms, check
 * connectivity, then reset or bump currentPage and call loadPosts. loadPosts sends no request once
 * currentPage is past a non-zero totalPage; page 1 responses replace the adapter contents and
 * later pages append. A deletion with status "1" and a posting result flagged "isfamily" both go
 * back through onRefresh.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.GongGaoInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.Collection;

import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

/**
 * 小组公告Activity
 *
 */
public class XiaoZuGongGaoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    TextView titleView;
    ImageView backButton;
    ImageView shareButton;


    /**
     * The dialog that loadPosts and deletePost show and dismiss.
     */
    LoadingDialog progressDialog;
    EasyAdapter adapter;
    /**
     * Falls back to 0 when the "sid" extra is missing; used as tId in the list query and as tid
     * for PostActivity1.
     */
    long socialId;
    GongGaoInfo gongGaoInfo;
    private LoadingDialog loadingDialog;
    private NetworkUtil networkHelper;
    private long userId = 0;
    private EasyRecyclerView recyclerView;
    private Handler handler = new Handler();
    private boolean firstLoad = true;
    /**
     * Replaced by each parsed response; 0 turns off the page-limit check in loadPosts.
     */
    int totalPage=1;
    /**
     * Starts at 1 and is set back to 1 by each connected refresh.
     */
    int currentPage=1;
    /**
     * Matched in onActivityResult to pick out the result from PostActivity1.
     */
    private static final int REQUEST_CODE_POST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_gonggao);
        initViews();
        setListeners();

    }

    private void initViews() {
        progressDialog = LoadingDialog.getLoading(this);
        socialId = getIntent().getLongExtra("sid", 0);
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        shareButton = (ImageView) findView(R.id.im_share);
        // The share button in the title bar is reused as the post-announcement button with its own
        // drawable.
        shareButton.setImageResource(R.drawable.xiaozu_fabugonggao2x);
        shareButton.setVisibility(View.VISIBLE);
        titleView.setText("发布公告");
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(this);
        }
        networkHelper = NetworkUtil.getInstance();

        userId = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new GongGaoViewHolder(parent);

            }
        });

        adapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item is cast to ObjsBean, and its pId is passed as a string extra.
                GongGaoInfo . ObjsBean objsBean = (GongGaoInfo. ObjsBean) adapter.getItem(position);
                Intent intent = new Intent(XiaoZuGongGaoActivity.this, CommentDetailsActivity.class);
                intent.putExtra("pId", objsBean.pId+"");
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new EasyAdapter.ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                // The position is captured at long-press time and read again only when confirm is
                // tapped.
                final ConfirmDialog2 dialog = new ConfirmDialog2(XiaoZuGongGaoActivity.this, "确认删除公告吗？");
                dialog.show();
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        GongGaoInfo . ObjsBean objsBean = (GongGaoInfo. ObjsBean) adapter.getItem(position);
                        // deletePost refreshes the list only when the server returns status "1".
                        deletePost(objsBean.pId);
                    }
                });
                // Returning true reports the long press as handled.
                return true;
            }
        });


        // Both callbacks call resumeMore so loading can resume after an error view.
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
        // The first load goes through the same delayed, connectivity-checked path as a
        // pull-to-refresh.
        onRefresh();

    }
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("msg", "发布公告");
                Intent intent=new Intent(XiaoZuGongGaoActivity.this, PostActivity1.class);
                intent.putExtra("from","xzgg");
                intent.putExtra("tid",socialId+"");
                startActivityForResult(intent,REQUEST_CODE_POST);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Unlike a page-1 load, this does not clear the adapter itself; loadPosts clears it when
        // page 1 arrives, so the old list stays visible until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(XiaoZuGongGaoActivity.this)) {
                    // With no network currentPage is left untouched and loading is paused.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    currentPage=1;
                    loadPosts();
                }
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(XiaoZuGongGaoActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    // Advanced before loadPosts, which steps it back if it overshoots totalPage.
                    currentPage++;
                    loadPosts();
                }
            }
        }, 500L);
    }

    private void loadPosts() {
        LogUtils.debug("totalPage",totalPage+"");
        LogUtils.debug("page",currentPage+"");
        if (firstLoad) {
            progressDialog.show();
        }

        // E.g. with totalPage 3 and currentPage 4, the page goes back to 3 and null is added with
        // no request; with totalPage 0 the request is always sent.
        if (currentPage > totalPage&&totalPage!=0) {
            currentPage--;
            LogUtils.debug("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
        } else {
            // type=3 is fixed; tId and currentPage are added to the query by string concatenation.
            HttpUtils.get(XiaoZuGongGaoActivity.this, "https://api.example/json/postingList.htm?type=3&tId=" + socialId + "&currentPage=" + currentPage , new HttpUtils.HttpCallback() {
                @Override
                 public void onSuccess(String result) {
                     LogUtils.debug("公告", result);
                     gongGaoInfo = JsonUtils.parseJsonToBean(result, GongGaoInfo .class);
                    LogUtils.debug("page==",currentPage+"");
                    LogUtils.debug("totalPage",totalPage+"");

                    // Reads body.get(0), so a parsed response needs at least one body element; a
                    // null bean or null objs goes to the else branch.
                    if (null != gongGaoInfo && gongGaoInfo .body.get(0).objs != null) {
                         totalPage=gongGaoInfo .body.get(0).totalPage;
                         if (currentPage==1) {
                             // The clear happens only when page 1 has actually arrived, so a
                             // failed refresh keeps the current rows.
                             adapter.clear();
                             adapter.addAll(gongGaoInfo .body.get(0).objs);

                             if (gongGaoInfo.body.get(0).objs.size() == 0) {
                                 LogUtils.debug("公告","没有");
                             }else {
                                 LogUtils.debug("公告","有");
                             }
                         } else {

                             // A later page with no items passes null to addAll instead of an
                             // empty list.
                             if (gongGaoInfo .body.get(0).objs.size() == 0) {
                                 adapter.addAll((Collection) null);
                             } else {
                                 adapter.addAll(gongGaoInfo .body.get(0).objs);
                             }
                         }

                     } else {
                         adapter.addAll((Collection) null);
                         LogUtils.debug("Json解析空或失败", "小组Json");
                     }
                     // Dismissed on every successful reply, including a failed parse; firstLoad
                     // becomes false only here.
                     progressDialog.dismiss();
                    firstLoad=false;
                 }

                 @Override
                 public void onError(Exception ex, String errorMsg) {
                     // currentPage is not stepped back here, so a failed later page is skipped by
                     // the next onLoadMore.
                     progressDialog.dismiss();
                 }
             });
        }


    }

    /**
     * Shows the dialog for the whole request; the server's msg is toasted and only status "1"
     * reloads the list.
     */
    private void deletePost(int pId) {
        progressDialog.show();
        HttpUtils.get(this, "https://api.example/json/postingDel.htm?pId=" + pId, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                progressDialog.dismiss();
                if (simpleInfo != null) {
                    ToastUtils.show(App.getContext(), simpleInfo.msg);
                    if (simpleInfo.status.equals("1")) {
                        onRefresh();
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for REQUEST_CODE_POST with RESULT_OK and a non-null Intent whose
        // "isfamily" extra is true; any other result leaves it as it is.
        if (requestCode==REQUEST_CODE_POST&&resultCode==RESULT_OK){
            if (data!=null) {
                boolean isfamily=data.getBooleanExtra("isfamily",false);
                if (isfamily) {
                    onRefresh();
                }
            }
        }

    }
}
