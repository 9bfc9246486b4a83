/*
 * Shows one member's profile and body-measurement trends. The flow is: read ids from the launching
 * Intent, fetch the profile, then use fields of its first body entry to fetch a year of chart
 * data. That response fills a horizontal list of per-metric values and a TrendFragment in the
 * frame container. Tapping a metric moves the selection and changes the chart header, and tapping
 * a chart point recomputes every metric's value for that date. chartBodies, metaList and
 * selectedIndex are shared by the network callbacks, the adapter click listener, the fragment
 * listener and the Handler.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.TrendFragment;
import com.torlelio.yydj.info.ChartDataInfo;
import com.torlelio.yydj.info.MetaListInfo;
import com.torlelio.yydj.info.UserMemberInfo;
import com.torlelio.yydj.ui.adapter.ChartDataAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built without a Looper argument, so it posts to the thread that constructs the activity; the
     * adapter and fragment callbacks send their UI updates through it. MSG_TIME_CHANGE carries the
     * "time" and "data" strings and MSG_NAME_CHANGE carries "name" and "enName".
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_CHANGE: {
                    Bundle data = msg.getData();
                    String time = (String) data.get("time");
                    String value = (String) data.get("data");
                    if (dataTimeView != null) {
                        dataTimeView.setText(time);
                    }
                    chartBodies.get(selectedIndex).name = value;
                    LogUtils.log("msg_time", time);
                    LogUtils.log("msg_data", value);
                    // Recomputes the displayed value of every metric for the tapped time, not only
                    // the selected one.
                    refreshValues(time);
                    break;
                }
                case MSG_NAME_CHANGE: {
                    Bundle data = msg.getData();
                    String name = (String) data.get("name");
                    // enName is read only for logging; the header uses just the name.
                    String enName = (String) data.get("enName");
                    // concat joins the body name with the "数据走势" suffix for the chart header.
                    dataNameView.setText(KeyboardUtils.concat(name, "数据走势"));
                    LogUtils.log("msg_name", name);
                    LogUtils.log("msg_enName", enName);
                    break;
                }
                default:
                    break;
            }
        }
    };

    //折线图选中时间
    private static final int MSG_TIME_CHANGE = 3;

    //切换体数据
    private static final int MSG_NAME_CHANGE = 4;

    /**
     * Taken from the "userId" and "tid" extras, sent as "uid" and "tid" in the profile request,
     * and forwarded to the comment, goal and plan screens.
     */
    private String userId;
    private String targetId;
    /**
     * Copied from the profile body's data field and sent as the "data" parameter of the chart
     * request.
     */
    private String dataString;
    /**
     * Copied from the profile body's tjCode and sent as the "IDCode" parameter of the chart
     * request.
     */
    private String healthCode;
    //选择的体数据enName
    private String selectedEnName;
    private String selectedName;

    /**
     * Replaced by a fresh instance in showChartData whenever it is not yet added, so this first
     * instance exists only to answer isAdded.
     */
    private TrendFragment trendFragment;

    private ImageView backImage;
    private TextView titleView;

    //评论
    private LinearLayout commentLayout;
    //目标
    private LinearLayout goalLayout;
    //计划
    private LinearLayout planLayout;
    //用户头像
    private ImageView photoView;
    //用户昵称
    private TextView nameView;
    //年龄
    private TextView ageView;
    //用户性别
    private ImageView sexIcon;
    //体数据
    private RecyclerView dataRecycler;
    //体数据
    private ArrayList<UserMemberInfo.MeteStrBean> meteStrList;

    //折线图
    private FrameLayout trendContainer;

    /**
     * One entry per metric from the chart response; its order defines the positions used by
     * metaList and the adapter.
     */
    private List<ChartDataInfo.BodyBean> chartBodies;
    /**
     * Holds four parallel lists indexed like chartBodies; isShow has exactly one true entry,
     * marking the selected metric.
     */
    private MetaListInfo metaList;

    private TextView dataNameView;
    private TextView dataTimeView;

    private ChartDataAdapter metaAdapter;

    /**
     * Position in chartBodies of the last tapped metric, reset to 0 on creation.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        // Views must be found before initData starts the requests, because the asynchronous
        // callbacks write into them, and before bindClickListeners attaches listeners to them.
        initViews();
        initData();
        bindClickListeners();

    }

    private void initViews() {
        backImage= (ImageView) findView(R.id.im_fanhui);
        titleView= (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("个人数据");

        commentLayout= (LinearLayout) findView(R.id.id_ll_comment);
        goalLayout= (LinearLayout) findView(R.id.id_ll_goal);
        planLayout= (LinearLayout) findView(R.id.id_ll_plan);
        photoView= (ImageView) findView(R.id.id_iv_user_photo);
        nameView= (TextView) findView(R.id.id_tv_username);
        ageView= (TextView) findView(R.id.id_tv_user_age);
        trendContainer= (FrameLayout) findView(R.id.id_fl_add);
        sexIcon= (ImageView) findView(R.id.id_iv_im1);
        dataRecycler= (RecyclerView) findView(R.id.id_recycle_data);
        dataNameView= (TextView) findView(R.id.id_tv_data_name);
        dataTimeView= (TextView) findView(R.id.id_tv_data_time);
    }

    private void initData() {
        trendFragment=new TrendFragment();
        selectedIndex=0;
        chartBodies=new ArrayList<>();

        // The lists are allocated up front so showChartData and refreshValues can clear and refill
        // them without null checks.
        metaList=new MetaListInfo();
        metaList.nameList=new ArrayList<>();
        metaList.valueList=new ArrayList<>();
        metaList.unitList=new ArrayList<>();
        metaList.isShow=new ArrayList<>();

        // Must run before loadUserInfo, since the request parameters use the ids; with a null
        // Intent both ids stay null and are sent as null values.
        readIntent();
        loadUserInfo();
    }

    private void readIntent(){
        Intent intent=getIntent();
        if(intent!=null){
            targetId=intent.getStringExtra("tid");
            userId=intent.getStringExtra("userId");
            LogUtils.log("tid==",targetId+" ;userId=="+userId);
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        String url="https://yy.yingyanghome.com/json/toMember.htm";
        Map<String,Object>params=new HashMap<>();
        params.put("uid",userId);
        params.put("tid",targetId);
        LogUtils.log("用户查看个人数据url",url);
        // A body that fails to parse is only logged. A reply is accepted only when status is "1"
        // and body is non-null; any other reply shows the server's msg as a toast.
        HttpUtils.request(this,url,params,new HttpUtils.HttpCallback(){
            @Override
            public void onSuccess(String json) {
                LogUtils.log("用户查看个人数据info",json);
                UserMemberInfo info= JsonUtils.parseJsonToBean(json,UserMemberInfo.class);
                if(info==null){
                    LogUtils.log("用户查看个人数据info","JSON解析失败");
                    return;
                }
                if ("1".equals(info.status)&&info.body!=null) {
                    showUserInfo(info);
                } else {
                    ToastUtils.show(UserDataActivity.this,info.msg);
                }
            }

            @Override
            public void onError(Exception exception, String msg) {
                LogUtils.log("用户查看个人数据info",""+exception+"");
                ToastUtils.show(UserDataActivity.this,msg);
            }
        });
    }


    /**
     * Only the first profile entry is used; an empty list leaves the screen unfilled and no chart
     * request is made.
     */
    private void showUserInfo(UserMemberInfo info) {
        UserMemberInfo.BodyBean bodyBean=null;
        if(info.body.size()>0) {
            bodyBean = info.body.get(0);
        }
        if(bodyBean!=null) {
            //头像
            ImageLoader.load(photoView, bodyBean.images);
            //名字
            nameView.setText(bodyBean.name);
            //年龄
            if(bodyBean.age>0) {
                // An age of 0 or less keeps the layout's default text; an age of 30 shows as
                // "30岁".
                ageView.setText(bodyBean.age+"岁");
            }
            //性别
            if(bodyBean.sex==1){
                // Sex values 1 and 2 pick two different drawables; any other value keeps the icon
                // from the layout.
                sexIcon.setImageResource(R.drawable.xingbei);
            }else if(bodyBean.sex==2){
                sexIcon.setImageResource(R.drawable.xingbie);
            }
            //加载折线图数据
            loadTrendData(bodyBean);
        }
    }

    /**
     * Second request of the chain, made only after a profile arrives, because its parameters come
     * from that profile.
     */
    private void loadTrendData(UserMemberInfo.BodyBean bodyBean) {
        dataString=bodyBean.data;
        healthCode=bodyBean.tjCode;
        //体数据
        meteStrList=bodyBean.meteStr;

        LogUtils.log("data=",dataString);
        LogUtils.log("tjCode=",healthCode);
        LogUtils.log("meteStrList=",""+(meteStrList!=null?meteStrList.size():0));
        String url="https://yy.yingyanghome.com/hware_server/json/getOneYearDataV2.htm";
        Map<String,Object>params=new HashMap<>();
        params.put("IDCode",healthCode);
        params.put("data",dataString);
        // metaJson is sent only when the metric list is non-empty; Gson turns the list into a JSON
        // array string.
        if(meteStrList!=null&&meteStrList.size()>0) {
            Gson gson = new Gson();
            String valueString = gson.toJson(meteStrList);
            params.put("metaJson", valueString);
        }
        LogUtils.log("折线图url", url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("折线图info", json);
                ChartDataInfo info= JsonUtils.parseJsonToBean(json,ChartDataInfo.class);
                if (info == null) {
                    LogUtils.log("折线图info", "JSON解析失败");
                    return;
                }
                // At least one chart body is required here, so showChartData always receives a
                // non-empty list.
                if ("1".equals(info.status)&&info.body!=null&&info.body.size()>0){
                    showChartData(info);
                } else {
                    ToastUtils.show(UserDataActivity.this,info.msg);
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtils.log("折线图info", "" + e);
                ToastUtils.show(UserDataActivity.this,s);
            }
        });
    }

    /**
     * Rebuilds the metric row and the chart from a chart response; it may run again, so every
     * shared list is cleared before it is refilled.
     */
    private void showChartData(ChartDataInfo info) {
        chartBodies.clear();
        chartBodies.addAll(info.body);
        LogUtils.log("有多少项数据", "" + chartBodies.size());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (chartBodies != null && chartBodies.size() > 0) {
            dataRecycler.setLayoutManager(manager);
            //重置
            metaList.isShow.clear();
            metaList.nameList.clear();
            metaList.valueList.clear();
            metaList.unitList.clear();

            // Each body adds exactly one entry to every parallel list, keeping positions aligned;
            // index 0 becomes the initial selection.
            for (int i = 0; i < chartBodies.size(); i++) {
                if (i == 0) {
                    metaList.isShow.add(true);
                    selectedEnName = chartBodies.get(0).enName;
                    selectedName = chartBodies.get(0).name;
                } else {
                    metaList.isShow.add(false);
                }
                List<ChartDataInfo.DatalistBean> datalist = chartBodies.get(i).datalist;
                if (datalist != null && datalist.size() > 0) {
                    String unit = chartBodies.get(i).unit;
                    // The first datalist entry supplies the initial value shown for a metric; a
                    // metric with no data shows "-" but keeps its unit.
                    String value = datalist.get(0).value;
                    metaList.nameList.add(chartBodies.get(i).name);
                    metaList.valueList.add(value);
                    metaList.unitList.add(unit);
                    LogUtils.log("name", chartBodies.get(i).name);
                    LogUtils.log("value", value);
                } else {
                    String unit = chartBodies.get(i).unit;
                    metaList.nameList.add(chartBodies.get(i).name);
                    metaList.valueList.add("-");
                    metaList.unitList.add(unit);
                    LogUtils.log("name", chartBodies.get(i).name);
                    LogUtils.log("msg", "DatalistBean没有数据");
                }
            }
            // A new adapter is created for each response and bound to the same metaList lists that
            // refreshValues later rewrites.
            metaAdapter = new ChartDataAdapter(App.getContext(), metaList);
            dataRecycler.setAdapter(metaAdapter);
            dataNameView.setText(KeyboardUtils.concat(chartBodies.get(0).name, "数据走势"));

            // On the first response the fragment gets the selected enName and the full body list
            // as arguments ("enName", "BodyBean"); if it is already attached it is refreshed in
            // place instead.
            if (!trendFragment.isAdded()) {
                trendFragment = new TrendFragment();
                Bundle bundle = new Bundle();
                bundle.putString("enName", selectedEnName);
                bundle.putParcelableArrayList("BodyBean", info.body);
                trendFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.id_fl_add, trendFragment)
                        .show(trendFragment)
                        .commitAllowingStateLoss();
            } else {
                trendFragment.refreshData(info.body, selectedEnName);
            }
            // Also installs the chart point listener, which must come after metaAdapter exists,
            // because the time messages it triggers call notifyDataSetChanged on the adapter.
            showTrendFragment(selectedEnName);
            metaAdapter.setOnItemClickListener(new ChartDataAdapter.MetaItemClickListener() {
                @Override
                public void onItemClick(ChartDataAdapter.MetaViewHolder holder, int position) {
                    // Stored so the Handler can find the selected body when a chart point is
                    // tapped.
                    selectedIndex = position;
                    if (chartBodies.size() > 0) {
                        selectedEnName = chartBodies.get(position).enName;
                        selectedName=metaList.nameList.get(position);

                        // Clears every other flag so that exactly one metric is highlighted, for
                        // example position 2 of 4 gives [false, false, true, false].
                        for (int i = 0; i < chartBodies.size(); i++) {
                            if (i == position) {
                                metaList.isShow.set(i, true);
                            } else {
                                metaList.isShow.set(i, false);
                            }
                        }

                        //刷新
                        metaAdapter.notifyDataSetChanged();

                        LogUtils.log("enName=", selectedEnName);

                        //折线图name
                        Message message=new Message();
                        // The header is updated in the Handler, not directly in this click
                        // callback.
                        message.what=MSG_NAME_CHANGE;
                        Bundle bundle=new Bundle();
                        bundle.putString("enName",selectedEnName);
                        bundle.putString("name",selectedName);
                        message.setData(bundle);
                        messageHandler.sendMessage(message);

                        //切换折线图
                        showTrendFragment(selectedEnName);
                    }
                }
            });
        } else {
            LogUtils.log("msg", "metaList没有数据");
        }

        if(chartBodies!=null&&chartBodies.size()==0){

        }

    }

    /**
     * If the fragment is not yet added, for example when the add transaction was just committed,
     * enName is not pushed because the fragment's arguments already carry it. Either way a new
     * select listener replaces the previous one.
     */
    private void showTrendFragment(String enName) {
        if (!trendFragment.isAdded()) {
            LogUtils.log("showFragment", "折线图Fragment没有添加");
        } else {
            LogUtils.log("showFragment", "Fragment添加过了");
            trendFragment.refreshEnName(enName);
        }

        trendFragment.setListener(new TrendFragment.OnDataSelectListener() {
            @Override
            public void onDataSelected(String time, Float data) {
                LogUtils.log("showFragment_time", time);
                LogUtils.log("showFragment_data", data.toString());

                Message message=new Message();
                message.what=MSG_TIME_CHANGE;
                Bundle bundle=new Bundle();
                bundle.putString("time",time);
                // The Float is sent as its toString form, and the Handler reads it back as a
                // String.
                bundle.putString("data",data.toString());
                message.setData(bundle);
                messageHandler.sendMessage(message);

            }
        });
    }



    /**
     * For each metric, scans its datalist for the first entry whose date equals time exactly and
     * uses that value, or "-" when there is no match or no data. Example: bodies A = [d1:"60",
     * d2:"61"] and B = [] with time d2 give valueList ["61", "-"]. Names, units and flags are left
     * untouched.
     */
    private void refreshValues(String time) {
        LogUtils.log("要刷新的时间", time);
        if (chartBodies != null && chartBodies.size() > 0) {
            // Cleared and refilled with one value per body, so its size stays equal to chartBodies
            // and to the other parallel lists.
            metaList.valueList.clear();
            for (int i = 0; i < chartBodies.size(); i++) {
                List<ChartDataInfo.DatalistBean> datalist = chartBodies.get(i).datalist;
                String value;
                if (datalist != null && datalist.size() != 0) {
                    value = "-";
                    ChartDataInfo.DatalistBean bean;
                    for (int j = 0; j < datalist.size(); j++) {
                        bean = datalist.get(j);
                        if (bean.date.equals(time)) {
                            value = bean.value;
                            LogUtils.log("要加入的数据", bean.value);
                            break;
                        }
                    }
                } else {
                    value = "-";
                }
                metaList.valueList.add(value);
            }
            metaAdapter.notifyDataSetChanged();
        }
    }


    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        goalLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
    }

    /**
     * One bundle with the ids and a "from" marker is built for every click, even for the back
     * button, which does not use it.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        bundle.putString("tid",targetId);
        bundle.putString("userId",userId);
        bundle.putString("from","mavin");

        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_ll_comment:
                startActivityWithBundle(CommentListActivity.class,bundle);
                break;
            // The plan screen gets the ids as top-level Intent extras, while the comment and goal
            // screens receive them nested under the "bundle" key.
            case R.id.id_ll_plan:
                Intent allTaskIntent = new Intent(UserDataActivity.this, AllTaskActivity2.class);
                allTaskIntent.putExtra("tid", targetId);
                allTaskIntent.putExtra("userId", userId);
                allTaskIntent.putExtra("from","mavin");
                startActivity(allTaskIntent);
                break;
            case R.id.id_ll_goal:
                startActivityWithBundle(GoalListActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the whole bundle under the single extra key "bundle", so receivers must read that
     * nested Bundle rather than top-level extras.
     */
    private void startActivityWithBundle(Class activity,Bundle bundle){
        Intent intent=new Intent(this,activity);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
    }

}
