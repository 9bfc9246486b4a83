/*
 * Lets a signed-in user pick feedback labels, which come in groups, add optional text, and post
 * the choice. onCreate shows a loading dialog and builds the list with a header and a footer that
 * holds the text box. It then fetches the label groups for the stored uid and sets the back and
 * submit handlers. When the label JSON arrives, initData fills ListSelect with one flag per group
 * and yetLabel with the ids of labels already checked, then hands the data to Feedback2Adapter;
 * both fields are public so other classes can reach them. Submit sends the label ids only when
 * every group's flag is 1.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.Feedback2Adapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.LableInfo2;
import com.torlelio.yydj.info.TicklingInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity2 extends BaseActivity {

    ImageView mFanhui;
    TextView mSubmit;
    EditText mContent;
    /**
     * Label ids, kept as strings, that are sent as repeated "mids" parameters on submit; created
     * empty in findById and filled in initData.
     */
    public ArrayList<String> yetLabel;

    ListView list_comment;
    public Feedback2Adapter mAdapter;
    LableInfo2 info;
    LoadingDialog loading;
    /**
     * One entry per label group in info.body, in the same order; 1 marks a group that has a chosen
     * label and 0 one that has none, and submit counts the 1s.
     */
    public int[] ListSelect;  //创建大集合的开关数组
    /**
     * Maps each label name to its id as a string; a later label with the same name overwrites the
     * earlier entry.
     */
    HashMap<String,String> labelMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimUtil.forward(this);
        setContentView(R.layout.activity_tickling2);

        // An existing dialog is reused; it stays up until initData finishes or the label JSON
        // fails to parse.
        if (loading == null) loading = LoadingDialog.getLoading(this);
        loading.show();

        // findById must run before initHttp and variousClick, since it creates the collections
        // initData fills and the views the listeners are set on.
        findById();
        initHttp();//获取标签Json
        variousClick();
    }

    /**
     * 获取标签JSON
     * */
    private void initHttp(){
        // With no stored uid the default 0 is used and the request is still sent with uid=0.
        long uid = SpUtils.getLong("uid",0,getApplicationContext());
        String url = "http://app.example/json/guessList.htm?uid="+uid;
        LogUtils.e("标签url",url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("标签result=",result);
                info = JsonUtils.parseJsonToBean(result, LableInfo2.class);
                // A null bean means parsing failed: the dialog is dismissed but no adapter is set,
                // so the list shows only its header and footer.
                if (info == null){
                    LogUtils.e("Json解释出错","标签Json");
                    loading.dismiss();
                }else {
                   initData();
                }
            }
        });
    }

    /**
     * 处理标签数据
     * 记录各组的选中状态
     * */
    private void initData() {

        //创建一个开关的数据(配合大集合) 初始化为0
        ListSelect = new int[info.body.size()];

        // Groups are walked by index j so that ListSelect[j] matches group j; for example, three
        // groups where only groups 0 and 2 have a checked label give {1,0,1}.
        for (int j = 0; j < info.body.size(); j++) {
            //获取小集合内容
            List<LableInfo2.Val> valList = info.body.get(j).val;
            for (int i = 0; i < valList.size(); i++) {
                labelMap.put(valList.get(i).mName,""+valList.get(i).mid);//标签ID 名字 匹配

                //已选中的标签：标记所在组，并把id存到yetLabel集合里
                if (valList.get(i).checked == 1){
                    // A group with several checked labels still gets the flag 1 once, while every
                    // checked id is added to yetLabel.
                    ListSelect[j] = 1;
                    LogUtils.e("放进去的id",""+valList.get(i).mid);
                    yetLabel.add(""+valList.get(i).mid);
                }
            }
        }

        //配置到适配器
        mAdapter = new Feedback2Adapter(this,info);
        // The adapter is created only after ListSelect and yetLabel are filled, so it sees the
        // starting selection.
        list_comment.setAdapter(mAdapter);

        loading.dismiss();
    }

    /**
     * 处理设置点击事件
     * */
    private void variousClick() {
        //退出
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard, which may be open for the footer text box, before the
                // screen closes.
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
            }
        });

        //提交
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored uid of 0 sends the user to the login screen instead, and nothing is
                // posted.
                long uid = SpUtils.getLong("uid",0,FeedbackActivity2.this);
                if (uid == 0){
                    Intent intent = new Intent(FeedbackActivity2.this,LoginActivity.class);
                    startActivity(intent);
                    AnimUtil.forward(FeedbackActivity2.this);
                }else {
                    String msg = mContent.getText().toString();

                    // An empty yetLabel means no label is chosen anywhere; this check also runs
                    // before the labels load, when ListSelect is still null, so that case ends in
                    // a toast.
                    if (yetLabel.size() == 0){
                        ToastUtils.show(getApplicationContext(),"请每组至少选一个标签。");

                    }else {
                        String url = "http://app.example/json/saveAppMsgInfo.htm";
                        System.out.println(""+url);
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("uid",""+uid);
                        // The message is optional: an empty text box adds no "msg" parameter at
                        // all.
                        if (!TextUtils.isEmpty(msg)){
                            params.addBodyParameter("msg",""+msg);
                        }

                        /**
                         * 1、遍历大集合，获取每个小集合的开关状态
                         * 2、如果所有得开关状态都是1，进入下一步操作，否则提示至少选一个标签
                         * */
                        int zong = 0;
                        // Counts the groups whose flag is 1; for example, ListSelect {1,1,0} gives
                        // zong 2, which is not the length 3, so the toast is shown and nothing is
                        // sent.
                        for (int i = 0; i < ListSelect.length; i++) {
                            LogUtils.e("大集合里的状态",""+ListSelect[i]);
                            if (ListSelect[i] == 1){
                                zong++;
                            }
                        }
                        LogUtils.e("zong大小",""+zong);
                        // With no groups at all, zong and the length are both 0 and this check
                        // passes.
                        if (zong == ListSelect.length){
                            LogUtils.e("msg ","选择完");
                            /*
                             * 选好标签进行上传
                             * 1、 遍历yetLabel把id全部添加进上传列表
                             */
                            for (int i = 0; i < yetLabel.size(); i++) {
                                LogUtils.e("已经选好了的标签ID:",yetLabel.get(i));
                                // Every id goes under the same name "mids", so the body carries
                                // one "mids" entry per chosen label.
                                params.addBodyParameter("mids",""+yetLabel.get(i));
                            }

                            //提交
                            HttpHelperPost.post(url, params, FeedbackActivity2.this, new HttpHelperPost.OnResultListener() {
                                @Override
                                public void getResult(String result) {
                                    LogUtils.e("提交意见result",result);
                                    TicklingInfo ticklingInfo = JsonUtils.parseJsonToBean(result, TicklingInfo.class);
                                    // A null parse result is only logged; no dialog appears and
                                    // the screen stays open.
                                    if (ticklingInfo == null){
                                        LogUtils.e("json封装出错","提交意见");
                                    }else {
                                        final MyDialog dialog = new MyDialog(FeedbackActivity2.this ,"提交成功");
                                        dialog.show();
                                        // Only the OK button is left visible, and its click closes
                                        // both the dialog and the activity.
                                        dialog.btnCancel.setVisibility(View.GONE);

                                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                finish();
                                                AnimUtil.back(FeedbackActivity2.this);
                                            }
                                        });
                                    }
                                }
                            });


                        }else {
                            LogUtils.e("msg ","未选择");
                            ToastUtils.show(getApplicationContext(),"请每组至少选一个标签。");
                        }

                    }


                }
            }
        });
    }

    private void findById() {
        list_comment = (ListView) $(R.id.list_comment);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        mSubmit = (TextView) findViewById(R.id.tv_submit);
        // Created here rather than in initData, so a submit before the labels arrive finds an
        // empty list instead of a null one.
        yetLabel = new ArrayList<>();//放入被选中的标签id
        labelMap = new HashMap<>();

        //头部View
        View headerView = View.inflate(getApplicationContext(),R.layout.activity2_head,null);
        // The header is added here, before initData sets the adapter.
        list_comment.addHeaderView(headerView);

        //尾部View
        View footerView = View.inflate(getApplicationContext(),R.layout.activity2_foot,null);
        // The text box lives inside the inflated footer, so it is looked up on footerView and not
        // through the activity.
        mContent = (EditText) footerView.findViewById(R.id.ed_Content);
        list_comment.addFooterView(footerView);
    }

    /*隐藏键盘*/
    public  void hideKeyboard() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, so nothing is hidden.
        if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes the screen with the same slide animation as the back icon; super
        // still runs afterwards, so the default key handling happens too.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
