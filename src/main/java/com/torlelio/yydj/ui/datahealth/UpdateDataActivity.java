/*
 * Shows the health-data categories in a two-column grid and opens AddDataActivity for the one
 * tapped. initData shows a loading dialog and fetches the category list with a GET request. On
 * status "1", showDataTypes fills the shared dataTypes list and attaches a new adapter whose item
 * clicks come back to onItemClick. Pull-to-refresh does not reload anything; it only stops the
 * spinner after 500 ms.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.listener.RecyclerItemListener;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.HealthDataInfo;
import com.torlelio.yydj.ui.adapter.DataTypeAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康数据录入 页面
 */
public class UpdateDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,RecyclerItemListener.ItemClickCallback {

    private ImageView backButton;
    private TextView titleView;

    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private DataTypeAdapter adapter;
    /**
     * List shared by the adapter and onItemClick, which indexes it by the clicked position.
     */
    private List<HealthDataInfo.BodyBean> dataTypes;

    /**
     * Read once from preferences, defaulting to 0, and forwarded to AddDataActivity as a string
     * extra.
     */
    private long userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);

        initViews();
        initData();
        bindListeners();
    }
    private void initViews(){
        backButton = findView(R.id.im_fanhui);
        titleView = findView(R.id.tv_Overall_title);
        refreshLayout = findView(R.id.id_swipe_data);
        recyclerView= findView(R.id.id_recycle_data);

        SwipeRefreshUtil.setup(refreshLayout,this,this);
        titleView.setText("录入数据");
    }
    private void initData(){
        loadingDialog = LoadingDialog.getLoading(this);
        userId = SpUtils.getLong("uid",0,this);

        dataTypes = new ArrayList<>();
        loadingDialog.show();
        loadDataTypes();
    }
    private void loadDataTypes(){
        LogUtils.log("健康数据列表","https://api.health-app.example/json/allBodyMetas.htm");
        HttpUtils.get(this,"https://api.health-app.example/json/allBodyMetas.htm",new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("健康数据列表info",s);
                HealthDataInfo info = JsonUtils.parseJsonToBean(s,HealthDataInfo.class);
                // A null bean is only logged, and the dialog is dismissed on every success path.
                if(info == null){
                    LogUtils.log("健康数据列表info","JSON解析失败");
                }else{
                    if("1".equals(info.status)){
                        showDataTypes(info);
                    }else{
                        ToastUtils.show(UpdateDataActivity.this,info.msg);
                    }
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtils.log("健康数据列表info",""+e);
                ToastUtils.show(UpdateDataActivity.this,s);
                loadingDialog.dismiss();
            }
        });
    }
    private void showDataTypes(HealthDataInfo info){
        // A null or empty body leaves the grid without an adapter.
        if(info.body != null
                && info.body.size()>0){
            // Each call builds a fresh layout manager and adapter, and this activity becomes the
            // click callback only after the adapter exists.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
            recyclerView.setLayoutManager(gridLayoutManager);
            dataTypes.clear();
            dataTypes.addAll(info.body);
            adapter = new DataTypeAdapter(this,dataTypes);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickCallback(this);
        }
    }
    private void bindListeners(){
        backButton.setOnClickListener(this);

    }

    @Override
    public void onRefresh() {
        // No network call is made here; the spinner simply stops 500 ms after the swipe.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        },500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // Checks the position i against the list size before indexing it.
        if(dataTypes != null
                && i<dataTypes.size()){
            HealthDataInfo.BodyBean bodyBean = dataTypes.get(i);
            LogUtils.log("position",i+"");
            Intent intent = new Intent(this,AddDataActivity.class);
            // The category's word goes out as dataJson, with its name as the title, its unit, and
            // the uid as a string.
            intent.putExtra("from","data");
            intent.putExtra("dataJson",bodyBean.word);
            intent.putExtra("title",bodyBean.name);
            intent.putExtra("uid",userId+"");
            intent.putExtra("unit",bodyBean.unit);
            startActivity(intent);
        }
    }
}
