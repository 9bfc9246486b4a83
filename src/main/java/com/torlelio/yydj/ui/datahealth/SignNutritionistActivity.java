/*
 * Lists the nutritionist teams the user can sign with and drives answering the entry exam, signing
 * and WeChat payment. Loading takes two steps. loadCheckInfo posts the uid to a check endpoint,
 * and on status "1" loadTeamList picks the team endpoint from the returned type and hands the list
 * to showNutritionists. A row click either opens the exam or calls requestSignPay, which finishes
 * at once for a free signing or starts WeChat pay. Payment success arrives later as an EventBus
 * FirstEvent. finishWithSignResult reports isSign=true to the caller, and exam results coming back
 * trigger a reload.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.SignNutritionistInfo;
import com.torlelio.yydj.info.SignPayInfo;
import com.torlelio.yydj.ui.adapter.NutritionistAdapter;
import com.torlelio.yydj.ui.exam.ExamActivity1;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签约营养师团队
 */
public class SignNutritionistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private String teamId;
    private ImageView backButton;
    private TextView titleView;
    private LoadingDialog loadingDialog;
    private ListView listView;

    /**
     * Backing list shared with the adapter and the row click listener; it is refilled in place on
     * each reload.
     */
    private List<SignNutritionistInfo.BodyBean> nutritionists;
    private List<SignNutritionistInfo.BodyBean> cachedList;
    private NutritionistAdapter adapter;
    /**
     * Both flags are set from the exam result. When isSign is true, the back button and system
     * back return isSign=true to the caller instead of finishing plainly.
     */
    private boolean isAnswer = false;
    private boolean isSign = false;

    private long userId;
    private Context context;
    /**
     * The exam is started with this code, and onActivityResult matches it as the literal case 1.
     */
    private static final int requestCode = 1;
    /**
     * The "type" extra from the launching intent, passed only to NutritionistAdapter. It is
     * separate from the local type in loadTeamList, which comes from the check reply.
     */
    private String type;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_nutritionist);

        context = this;
        initViews();
        initData();
        bindListeners();
    }
    private void initViews(){
        // Registration lets onEventMainThread receive the payment FirstEvent, and onDestroy
        // removes it.
        EventBus.getDefault().register(this);

        refreshLayout = findView(R.id.id_swipe_sgin_nutritionist);
        SwipeRefreshUtil.setup(refreshLayout,context,this);

        listView = findView(R.id.id_list_sign_nutritionist);
        backButton = findView(R.id.im_fanhui);
        titleView = findView(R.id.tv_Overall_title);

        titleView.setText("签约营养师团队");
    }

    private void initData(){
        nutritionists = new ArrayList<>();
        cachedList = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        teamId = getIntent().getStringExtra("tid");

        // A missing uid falls back to 0, which is still sent with every request.
        userId = SpUtils.getLong("uid",0,this);

        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        loadCheckInfo();
    }

    private void loadCheckInfo(){
        Map<String, Object> params = new HashMap();
        params.put("uid", userId);

        LogUtils.log("检测用户接口url", "https://api.health-app.example/json/checkHealthV2.htm");
        HttpUtils.request(context, "https://api.health-app.example/json/checkHealthV2.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("检测用户接口Info", result);
                CheckInfoV2 info = JsonUtils.parseJsonToBean(result, CheckInfoV2.class);
                // Each failure branch here dismisses the dialog and stops the spinner itself,
                // because loadTeamList is reached only on status "1" and does its own cleanup.
                if(info == null){
                    LogUtils.log("检测用户","JSON解析失败");
                    loadingDialog.dismiss();
                    refreshLayout.setRefreshing(false);
                }else{
                    if("1".equals(info.status)){
                        loadTeamList(info);
                    }else{
                        ToastUtils.show(context,info.msg);
                        loadingDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("检测用户error", ex + "");
                ToastUtils.show(context,errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    private void loadTeamList(CheckInfoV2 info){
        if(info.body != null
                && info.body.size()>0){
            CheckInfoV2.BodyBean body = info.body.get(0);
            // Type "member" fetches the user's team by its tId. Type "none" fetches teams with no
            // tid parameter. Any other type leaves url empty, so loading ends with nothing shown.
            String type = body.type;
            int id = body.tId;
            LogUtils.log("tid",""+id);
            String url = "";
            Map<String,Object> params = new HashMap<>();
            if("member".equals(type)){
                url = "https://api.health-app.example/json/getTeamV2.htm";
                params.put("tid",id);
            }else if("none".equals(type)){
                url = "https://api.health-app.example/json/getTeamByMeteV2.htm";
            }
            // uid is added to both team requests.
            params.put("uid",userId);
            if(!TextUtils.isEmpty(url)){
                LogUtils.log("签约营养师列表url==",url);
                HttpUtils.request(context,url,params,new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.log("签约营养师列表info==",s);
                        SignNutritionistInfo info = JsonUtils.parseJsonToBean(s,SignNutritionistInfo.class);
                        if(info == null){
                            LogUtils.log("签约营养师列表info==","JSON解析失败");
                        }else{
                            if("1".equals(info.status)){
                                showNutritionists(info);
                            }else{
                                ToastUtils.show(context,info.msg);
                            }
                        }
                        // Cleanup runs on every success path, including a parse failure or a
                        // non-"1" status.
                        loadingDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Exception e, String s) {
                        ToastUtils.show(context,s);
                        loadingDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }else{
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        }else{
            loadingDialog.dismiss();
            refreshLayout.setRefreshing(false);
        }

    }

    private void showNutritionists(final SignNutritionistInfo info){
        // A null body leaves the current list and adapter unchanged.
        if(info.body != null){
            // The first load creates the adapter; later loads refill the shared list inside
            // runOnUiThread and notify the adapter.
            if(adapter == null){
                nutritionists.clear();
                nutritionists.addAll(info.body);
                adapter = new NutritionistAdapter(this,nutritionists,type);
                listView.setAdapter(adapter);
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nutritionists.clear();
                        nutritionists.addAll(info.body);
                        listView.requestLayout();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // The click listener is attached again on every successful load. The adapter is
            // non-null here whenever body is non-null, because the branch above creates it.
            if(adapter != null){
                adapter.setClickListener(new NutritionistAdapter.NutritionistClickListener() {
                    @Override
                    public void onClick(View view, int i) {
                        if(nutritionists != null
                                && nutritionists.size()>0){
                            SignNutritionistInfo.BodyBean info = nutritionists.get(i);
                            // Only rows with type "0" react to a click. Among them, exam "0" opens
                            // the exam and exam "1" moves on to sign payment with the row's uuid
                            // and ifpay.
                            if("0".equals(info.type)){
                                //No signed
                                if("0".equals(info.exam)){
                                    //No answered
                                    openExam(info.eid,""+info.tId,info.price);
                                }else if("1".equals(info.exam)){
                                    //Answered
                                    String uuid = info.uuid;
                                    LogUtils.log("uuid",uuid);
                                    String ifpay = info.ifpay;
                                    // ifpay becomes the payType argument of requestSignPay, which
                                    // chooses between a free finish and WeChat pay.
                                    requestSignPay(info.tId,info.price,uuid,ifpay);
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Sends eid, from="sign", tid and price; any result comes back through onActivityResult under
     * request code 1.
     */
    private void openExam(String eid,String tid,String price){
        Intent intent = new Intent(this, ExamActivity1.class);
        intent.putExtra("eid",eid);
        intent.putExtra("from","sign");
        intent.putExtra("tid",tid);
        intent.putExtra("price",price);
        startActivityForResult(intent,requestCode);
    }

    /**
     * The request always sends the server parameter payType as the constant "1". The payType
     * argument, the row's ifpay, only chooses the client-side branch after the reply.
     */
    private void requestSignPay(int tId,String price, String uuid, final String payType){
        loadingDialog.show();
        long userId = SpUtils.getLong("uid",0,this);
        Map<String,Object> params =new HashMap<>();
        LogUtils.log("uid",""+userId);
        LogUtils.log("签约营养师price",price);
        params.put("uid",userId);
        params.put("tid",tId);
        params.put("price", price);
        params.put("payType","1");
        // uuid is sent only when it is non-empty.
        if(!TextUtils.isEmpty(uuid)){
            params.put("uuid",uuid);
        }

        LogUtils.log("营养师签约url", "https://api.health-app.example/json/signTeam.htm");
        HttpUtils.request(this, "https://api.health-app.example/json/signTeam.htm",params,new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("营养师签约info",s);
                SignPayInfo info = JsonUtils.parseJsonToBean(s,SignPayInfo.class);
                if(info == null){
                    LogUtils.log("营养师签约info","JSON解析失败");
                }else{
                    if("1".equals(info.status)
                            && info.body != null
                            && info.body.size()>0){
                        SignPayInfo.BodyBean bodyBean = info.body.get(0);
                        // payType "0" is free, so the screen closes at once with isSign=true.
                        // payType "1" starts WeChat pay with the first body entry. Other values
                        // take neither branch.
                        if ("0".equals(payType)) {
                            //免费的
                            loadingDialog.dismiss();
                            finishWithSignResult();
                            ToastUtils.show(context,info.msg);
                        } else if ("1".equals(payType)) {
                            //微信支付
                            if(isWeixinInstalled()){
                                startWechatPay(bodyBean);
                            }else {
                                ToastUtils.show(context, "请先安装微信");
                                loadingDialog.dismiss();
                            }
                        }

                    }else{
                        ToastUtils.show(context,info.msg);
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtils.log("营养师签约error",""+e);
                ToastUtils.show(context,s);
                loadingDialog.dismiss();
            }
        });
    }

    private void startWechatPay(SignPayInfo.BodyBean body){
        // The dialog closes right after prepay_id is handed to WxPayManager, since the payment
        // outcome comes back later as a FirstEvent.
        WxPayManager.getInstance().init(context);
        WxPayManager.getInstance().pay(body.prepay_id);
        loadingDialog.dismiss();
    }

    private void returnToMain(){
        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task's back stack, so MainActivity starts
        // as its only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    //====判断微信是否安装===
    private boolean isWeixinInstalled(){
        return UMShareAPI.get(context).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    //===获取通知 支付成功===
    private boolean paid = false;
    public void onEventMainThread(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            // Only the exact message "支付成功" is acted on. It finishes with isSign=true, sets paid,
            // shows a toast and clears MainActivity.lastValue.
            if ("支付成功".equals(event.getMsg())) {
                finishWithSignResult();
                paid = true;
                ToastUtils.show(context,"签约成功");
                MainActivity.lastValue = "";
            }
        }
    }

    /**
     * This is the only path that returns RESULT_OK with isSign=true. It is reached from a free
     * signing, the payment event, onResume after payment, and back navigation when isSign is set.
     */
    private void finishWithSignResult(){
        Intent intent = new Intent();
        intent.putExtra("isSign",true);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(paid){
            finishWithSignResult();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindListeners(){
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_fanhui:
                // Mirrors onBackPressed, so both back routes report the same result.
                if(isSign){
                    finishWithSignResult();
                }else {
                    finish();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(isSign){
            finishWithSignResult();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // After 500 ms the full two-step load restarts from loadCheckInfo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCheckInfo();
            }
        },500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && data != null){
            switch (requestCode){
                case 1:
                    // Both flags are overwritten by every result. If either is true, the list
                    // reloads, so each row's type, exam and uuid are refreshed.
                    isSign = data.getBooleanExtra("isSign",false);
                    isAnswer = data.getBooleanExtra("isAnswer",false);
                    LogUtils.log("isSign"+isSign+" ;isAnswer"+isAnswer);
                    if(isAnswer || isSign){
                        loadCheckInfo();
                    }


                    break;
            }
        }
    }
}
