/*
 * Lets the user pick one of their bank cards and returns it to the calling activity as a result.
 * onCreate binds the views, starts the first load and wires the listeners. The load builds a
 * MyBankMunListAdapter over the server's body list. Tapping a row puts the card's last four
 * digits, bank name, holder name and bid into the launching intent, then finishes with RESULT_OK.
 * onResume reloads only once an adapter exists, clearing and refilling the same bankCardList so
 * the adapter sees the new cards, for example after a return from AddBankCardActivity through the
 * footer.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.MyBankMunListAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MyBandMunListInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.List;

/**
 * 选择银行卡
 */
public class MyBankNumListActivity extends BaseActivity {

    ImageView im_fanhui;

    TextView tv_Overall_title;

    ListView lv_my_bank_card;

    View foot_view;

    MyBankMunListAdapter mAdapter;

    /**
     * This list is shared with the adapter. onResume refills this same object in place, so it must
     * stay the instance that was handed to the adapter.
     */
    List<List<MyBandMunListInfo.BodyEntity>> bankCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_num_list);

        initView();
        // onResume skips its reload while mAdapter is still null, so this call is the one that
        // provides the first load.
        initHttp();
        variousClick();
    }

    private void initView() {
        lv_my_bank_card = (ListView) findViewById(R.id.lv_my_bank_card);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("选择银行卡");
        // The footer is added before any adapter is set, because older ListView versions accept
        // footers only before setAdapter.
        foot_view = View.inflate(this, R.layout.foot_view_bank_list, null);
        lv_my_bank_card.addFooterView(foot_view);
    }

    private void variousClick() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        foot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBankNumListActivity.this, AddBankCardActivity.class);
                startActivity(intent);
            }
        });
        lv_my_bank_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem returns one list per row, and only the first entry of that list is used
                // as the card.
                MyBandMunListInfo.BodyEntity info = mAdapter.getItem(position).get(0);
                LogUtils.e("position", "" + position);
                // The intent that started this activity is reused to carry the result, so any
                // extras the caller sent come back along with the four added here.
                Intent intent = getIntent();
                // Keeps the last four characters of the card number: a bankNo of "123456789" has
                // length 9, so substring(5, 9) gives "6789".
                String cardNo = info.getBankNo().substring(info.getBankNo().length() - 4, info.getBankNo().length());
                intent.putExtra("CARDNO", cardNo);
                intent.putExtra("BANKNAME", getBandName(info.getType()));
                intent.putExtra("NAME", info.getName());
                // bid is turned into a String by concatenation, so the caller reads every extra in
                // this result as a String.
                intent.putExtra("BID", info.getBid() + "");
                MyBankNumListActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initHttp() {

        // A uid of 0 is the default used when none is stored, and it means not logged in.
        long uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            ToastUtils.show(this, "没有登录");
            return;
        } else {
            String url = "http://api.example/json/bankCardList.htm?uid=" + uid;
            LogUtils.e("列表url", url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("列表result", result);
                    MyBandMunListInfo myBandMunListInfo = JsonUtils.parseJsonToBean(result, MyBandMunListInfo.class);
                    // On a parse failure nothing changes: no adapter is set, and onResume keeps
                    // skipping reloads because mAdapter is still null.
                    if (myBandMunListInfo == null) {
                        LogUtils.e("Json解释失败", "列表Json");
                    } else {
                        bankCardList = myBandMunListInfo.getBody();
                        mAdapter = new MyBankMunListAdapter(MyBankNumListActivity.this, bankCardList);
                        lv_my_bank_card.setAdapter(mAdapter);
                    }
                }
            });
        }

    }

    /**
     * Maps codes "1" through "5" to bank names for the BANKNAME extra. Other codes give an empty
     * string.
     */
    private String getBandName(String s) {
        if (s.equals("1")) {
            return "中国农业银行";
        } else if (s.equals("2")) {
            return "中国建设银行";
        } else if (s.equals("3")) {
            return "中国工商银行";
        } else if (s.equals("4")) {
            return "中国银行";
        } else if (s.equals("5")) {
            return "招商银行";
        }

        return "";
    }

    @Override
    public void onResume() {
        super.onResume();

        long uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            ToastUtils.show(this, "没有登录");
            return;
        } else {
            // The reload waits until initHttp has built the adapter, so the resume that follows
            // onCreate does not send a second request.
            if(mAdapter == null||mAdapter == null)
                return;
            String url = "http://api.example/json/bankCardList.htm?uid=" + uid;
            LogUtils.e("列表url", url);
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("列表result", result);
                    MyBandMunListInfo myBandMunListInfo = JsonUtils.parseJsonToBean(result, MyBandMunListInfo.class);
                    if (myBandMunListInfo == null) {
                        LogUtils.e("Json解释失败", "列表Json");
                    } else {
                        // Clearing and refilling keeps the list object the adapter already holds,
                        // so notifyDataSetChanged shows the new cards without building a new
                        // adapter.
                        bankCardList.clear();
                        bankCardList.addAll(myBandMunListInfo.getBody());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }
}
