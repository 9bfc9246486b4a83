/*
 * Lists the ID cards on file for the uid read through SpUtils in a pull-to-refresh ListView. When
 * the activity is opened from OrderConfirmActivity, it also lets the user pick one card and hands
 * it back as the activity result. onCreate builds the views and footer, then initData reads the
 * uid and creates the empty cardList. loadIdCards fetches the first page and appends its entries
 * to that list, which the IdCardAdapter shares. A pull-to-refresh, or a result code of 1 from a
 * launched activity, clears cardList and runs loadIdCards again. A tap on a row checks the
 * CLASSNAME extra and the card status before returning the card's id, number and name.
 */
package com.torlelio.yydj.ui.shopping;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.IDCardInfo;
import com.torlelio.yydj.info.UserIDInfo;
import com.torlelio.yydj.ui.adapter.IdCardAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IDInfoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private UserIDInfo userIdInfo;
    ImageView backButton;
    Button addButton;
    ListView listView;
    private long uid;
    private IdCardAdapter adapter;
    private LoadIdCardTask loadTask;
    private View footerView;
    private List<UserIDInfo> userIdInfoList;
    /**
     * The one list shown by IdCardAdapter. loadIdCards only appends to it and calls
     * notifyDataSetChanged, so every reload path clears it first or rows would appear twice.
     */
    private List<UserIDInfo.BodyEntity.ObjsEntity> cardList;

    private ImageView loadMoreImage;
    //结束显示
    private ImageView endImage;
    private int pendingFlag;
    private boolean loadingFlag;
    private boolean refreshFlag;
    private boolean scrollFlag;
    private boolean lastPageReached;
    private IDCardInfo idCardInfo;
    Handler handler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    //身份证接口URL
    private String idCardListUrl = "https://api.shop.example/json/idCardList.htm";
    private int currentPage = 1;    //当前页
    private int pageSize = 10;  //页面记录数
    private int loadedCount = 5;
    private ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
    private String keyword = "";
    private int yingyangPage = 1;   //营养
    //总页数
    private int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_idinfo);
        //初始化控件
        initViews();
        //初始化数据
        initData();
        //初始化监听
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //返回
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        //添加
        addButton = (Button) findViewById(R.id.btn_id_add);
        //列表
        listView = (ListView) findViewById(R.id.id_card_listView);
        //footer
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setClickable(true);
        footerView.setEnabled(true);
        //加载更多
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        //结束加载
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        //GLideload 显示旋转图标
        Glide.with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreImage);
        //显示footer
        footerView.setVisibility(View.VISIBLE);
        //初始化fouter
        listView.addFooterView(footerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        // Hands the layout and this activity to SwipeRefreshUtil; onRefresh below is the callback
        // this class supplies as the OnRefreshListener.
        SwipeRefreshUtil.setup(swipeRefreshLayout, this, this);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取当前position
                UserIDInfo.BodyEntity.ObjsEntity objsEntity = cardList.get(position);

                // Row taps only select a card when the launching intent carries CLASSNAME equal to
                // "OrderConfirmActivity"; from any other caller a tap does nothing.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("CLASSNAME"))) {
                    if ("OrderConfirmActivity".equals(getIntent().getStringExtra("CLASSNAME"))) {
                        // Cards with status 2 cannot be chosen and only produce a toast; every
                        // other status value is accepted.
                        if (objsEntity.status != 2) {
                            Integer cardId = objsEntity.cardId;
                            String cardNum = objsEntity.cardNum;
                            String name = objsEntity.name;
                            LogUtils.log("objsEntity == ", objsEntity.toString());
                            // The launching intent is reused as the result intent, so its existing
                            // extras travel back alongside the card fields. The id goes out as a
                            // String, and a null cardId would arrive as "null".
                            Intent intent = getIntent();
                            intent.putExtra("idCardId", "" + cardId);
                            intent.putExtra("idCardNum", cardNum);
                            intent.putExtra("idCardName", name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtils.show(IDInfoListActivity.this, "请选择有效的身份证！");
                        }
                    }
                }
            }
        });

        //监听返回按钮
        backButton.setOnClickListener(this);
    }

    private void loadmore() {
        int nextPage = yingyangPage + 1;
        //判断是否是最后一页
        if (nextPage == totalPages) {
            lastPageReached = true;
        }
        //加载数据，显示加载中
        footerView.setVisibility(View.VISIBLE);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.VISIBLE);
        //获取ID
        long uid = SpUtils.getLong("uid", 0, IDInfoListActivity.this);
        String yingyang2 = "https://api.shop.example/json/yingyang.htm?currentPage=";
        if (uid == 0) {
            yingyang2 = yingyang2 + ++yingyangPage;
        } else {
            yingyang2 = yingyang2 + ++yingyangPage + "&uid=" + uid;
        }
        checkedStates.set(yingyangPage - 1, true);
        LogUtils.log("请求" + nextPage);
        HttpUtils.get(IDInfoListActivity.this, yingyang2, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("营养首页result=", result);
                UserIDInfo.BodyEntity.ObjsEntity yingyangEntity = JsonUtils.parseJsonToBean(result,
                        UserIDInfo.BodyEntity.ObjsEntity.class);
                if (cardList == null) {
                    LogUtils.log("营养首页JSON解析错误");
                } else {
                    loadedCount = (yingyangPage - 1) * pageSize + pageSize / 2;
                }

            }

            @Override
            public void onError(Exception ex, String result) {
                ToastUtils.show(IDInfoListActivity.this, result);
            }
        });
    }

    private void initData() {
        initPlaceholder();
        // uid is read once here with a default of 0 and is reused by every later loadIdCards call,
        // including refreshes.
        uid = SpUtils.getLong("uid", 0, IDInfoListActivity.this);
        userIdInfoList = new ArrayList<UserIDInfo>();
        cardList = new ArrayList<UserIDInfo.BodyEntity.ObjsEntity>();
        loadIdCards();
    }

    /**
     * Requests the card list and merges it into cardList. It never clears the list itself; that is
     * left to onRefresh and onActivityResult.
     */
    private void loadIdCards() {
        //根据当前页加载身份证信息
        String url = idCardListUrl + "?uid=" + uid + "&currentPage=1";
        LogUtils.log("uid === " + uid);

        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("getResult ", result);
                userIdInfo = JsonUtils.parseJsonToBean(result, UserIDInfo.class);
                if (userIdInfo != null) {
                    // Only the first body element's objs are used; a null parse result leaves
                    // cardList and the adapter untouched.
                    List<UserIDInfo.BodyEntity.ObjsEntity> objsEntityList = userIdInfo.body.get(0).objs;
                    cardList.addAll(objsEntityList);
                    // The adapter is built on the first successful load and afterwards just told
                    // the data changed, since it holds the same cardList reference.
                    if (adapter == null) {
                        adapter = new IdCardAdapter(IDInfoListActivity.this, cardList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                }
                //下拉进度条
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String result) {
                ToastUtils.show(IDInfoListActivity.this, result);
                //下拉进度条
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initPlaceholder() {


    }

    /**
     * Dispatches by view id; backButton is registered with this listener in initListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            // Starts IDCardInfoActivity with request code 1; the reply comes back through
            // onActivityResult.
            case R.id.btn_id_add:
                Intent intent = new Intent(this, IDCardInfoActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 triggers a reload. The request code is not checked, so any launched
        // activity returning 1 has the same effect.
        if (resultCode == 1) {
            //清除原来的数据
            cardList.clear();
            if (adapter != null) {
                // Notifying right after the clear shows an empty list while the new request is
                // pending, instead of stale rows.
                adapter.notifyDataSetChanged();
            }
            loadIdCards();
        }
    }

    private class LoadIdCardTask extends AsyncTask<Void, Void, UserIDInfo> {
        @Override
        protected UserIDInfo doInBackground(Void... params) {
            loadIdCards();
            SystemClock.sleep(500);
            return userIdInfo;
        }

        @Override
        protected void onPostExecute(UserIDInfo s) {
            showResult(s);
        }

        protected void showResult(UserIDInfo bean) {
            super.onPostExecute(bean);
            List<UserIDInfo.BodyEntity.ObjsEntity> entityList = bean.body.get(0).objs;
            cardList.addAll(entityList);
            Log.i("onPostExecute ", bean.toString());
            if (adapter == null) {
                adapter = new IdCardAdapter(IDInfoListActivity.this, cardList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Waits 500 ms on a fresh Handler, then clears the list, updates the adapter and refetches;
     * the spinner is turned off by the callbacks in loadIdCards.
     */
    @Override
    public void onRefresh() {
        //下拉刷新时，延迟0.5秒后重新加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadIdCards();
            }
        }, 500);
    }
}
