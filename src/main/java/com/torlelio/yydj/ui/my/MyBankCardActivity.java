/*
 * Shows the signed-in user's bank cards in a list and reloads them from the server every time the
 * screen resumes, so a card added in AddBankCardActivity appears on return. onCreate binds the
 * views and click listeners once, and onResume calls initHttp. initHttp reads the stored uid and
 * posts the list request behind a loading dialog. Its callback either shows the add-card prompt or
 * builds a new MyBankCardAdapter. The edit toggle flips the public isDel flag and calls
 * notifyDataSetChanged, so the rows are rebuilt while the flag holds its new value.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.MyBankCardAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MyBandMunListInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.List;

/**
 * 我的银行卡
 *
 */
public class MyBankCardActivity extends BaseActivity {

    ImageView im_fanhui;

    TextView tv_Overall_title;

    TextView tv_add_card;

    TextView tv_edit;

    ListView lv_my_bank_card;

    View foot_view;

    MyBankCardAdapter mAdapter;

    /**
     * Each element is itself a list of BodyEntity, as getBody() returns it. Every successful load
     * replaces the whole list; nothing is merged.
     */
    List<List<MyBandMunListInfo.BodyEntity>> bankCardList;

    /**
     * Edit-mode flag: false goes with the "编辑" label and true with "完成". It is public, so code
     * outside this activity can read it.
     */
    public boolean isDel = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);

        // initView must run before variousClick, because the listeners are attached to views found
        // there, including foot_view.
        initView();
        variousClick();
    }

    private void initView() {
        tv_add_card = (TextView) $(R.id.tv_add_card);
        tv_edit = (TextView) $(R.id.tv_edit);
        lv_my_bank_card = (ListView) $(R.id.lv_my_bank_card);
        im_fanhui =  (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我的银行卡");
        tv_edit.setText("编辑");
        // The footer is added here, before initHttp sets any adapter, because older ListView
        // versions accept footers only before setAdapter.
        foot_view = View.inflate(this,R.layout.foot_view_my_bank,null);
        lv_my_bank_card.addFooterView(foot_view);
    }

    private void variousClick() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no list has loaded yet, the redraw is skipped, but the flag still flips, so
                // it always holds the mode picked last.
                if(isDel==true){
                    tv_edit.setText("编辑");
                    isDel = false;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    tv_edit.setText("完成");
                    isDel = true;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The footer row and the standalone add-card text open the same screen. The list refreshes
        // when the user returns, through onResume.
        foot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBankCardActivity.this, AddBankCardActivity.class);
                startActivity(intent);
            }
        });
        tv_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBankCardActivity.this, AddBankCardActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initHttp() {
        // The dialog is shown before the uid check, so the not-logged-in branch has to dismiss it
        // itself.
        final LoadingDialog loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // A uid of 0 is the default passed to SpUtils for when none is stored, and it is treated
        // as not logged in.
        long uid = SpUtils.getLong("uid",0,this);
        if (uid == 0) {
            ToastUtils.show(this,"没有登录");
            loadingDialog.dismiss();
            return;
        }else{
            String url = "https://api.example/json/bankCardList.htm?uid="+uid;
            LogUtils.e("列表url",url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("列表result",result);
                    MyBandMunListInfo myBandMunListInfo = JsonUtils.parseJsonToBean(result, MyBandMunListInfo.class);
                    // A parse failure and an empty body are handled the same way: the list is
                    // hidden and tv_add_card is shown in its place.
                    if(myBandMunListInfo == null||myBandMunListInfo.getBody().size() == 0){
                        LogUtils.e("Json解释失败","列表Json");
                        tv_add_card.setVisibility(View.VISIBLE);
                        lv_my_bank_card.setVisibility(View.GONE);
                    }else{
                        bankCardList = myBandMunListInfo.getBody();

                        // Each load builds a fresh adapter, so the previous adapter and its data
                        // are dropped instead of updated.
                        mAdapter = new MyBankCardAdapter(MyBankCardActivity.this,bankCardList);
                        lv_my_bank_card.setAdapter(mAdapter);

                        tv_add_card.setVisibility(View.GONE);
                        lv_my_bank_card.setVisibility(View.VISIBLE);
                    }
                    // This runs after both branches, so the dialog closes whether or not any cards
                    // were found.
                    loadingDialog.dismiss();
                }
            });
        }

    }

    /**
     * Maps bank type codes "1" through "5" to display names. Any other code returns an empty
     * string.
     */
    private String getBandName(String s) {
        if(s.equals("1")){
            return "中国农业银行";
        }else if(s.equals("2")){
            return "中国建设银行";
        }else if(s.equals("3")){
            return "中国工商银行";
        }else if(s.equals("4")){
            return "中国银行";
        }else if(s.equals("5")){
            return "招商银行";
        }

        return "";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here instead of in onCreate means the first load and every return from another
        // screen take the same path.
        initHttp();
    }

}
