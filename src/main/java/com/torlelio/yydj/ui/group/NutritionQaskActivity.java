/*
 * Lists the members of a group and opens a one-to-one chat with the member who is tapped. onCreate
 * binds the views, then shows a loading dialog and requests the members for the gid extra, then
 * sets the listeners. A good response fills members and creates the MemberAdapter together, so
 * whenever members is non-null the adapter exists; onResume and the item click rely on this. An
 * empty or failed response shows the empty image instead.
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.AllMemberInfo;
import com.torlelio.yydj.ui.adapter.MemberAdapter;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营养问诊
 */
public class NutritionQaskActivity extends BaseActivity {

    private ListView listView;
    private ImageView backButton;
    private MemberAdapter adapter;
    private String groupId;
    private TextView titleView;
    private LoadingDialog loadingDialog;

    /**
     * Stays null until a successful, non-empty response arrives; the list adapter is built over
     * this same list.
     */
    private List<AllMemberInfo.BodyBean> members;
    /**
     * Shown when the response cannot be parsed, has a status other than 1, or has no members.
     */
    private ImageView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qask);

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        emptyView = (ImageView) findView(R.id.im_null);
        listView = (ListView) findViewById(R.id.id_listview_qask);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("小组成员");
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        groupId = getIntent().getStringExtra("gid");
        loadingDialog.show();
        loadMembers();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the list on returning to the screen once members have loaded; before that there
        // is no adapter to notify.
        if (members != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMembers() {
        long userId = SpUtils.getLong("uid", 0,App.getAppContext());
        Map<String, Object> params = new HashMap();
        // The group id goes out as tid, alongside the stored uid, which is 0 when none is stored.
        params.put("tid", groupId);
        params.put("uid", userId);
        HttpUtils.request(this, "https://app-server.example/json/getTeamMemberByUid.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String resultJson) {
                LogUtils.log("小组成员info", resultJson);
                AllMemberInfo resData = JsonUtils.parseJsonToBean(resultJson, AllMemberInfo.class);
                if (resData == null) {
                    LogUtils.log("小组成员info", "JSON解析失败");
                    emptyView.setVisibility(View.VISIBLE);

                } else if (resData.status.equals("1") && resData.body != null && resData.body.size() > 0) {
                    // INVISIBLE hides the image but keeps its layout space.
                    emptyView.setVisibility(View.INVISIBLE);
                    members = resData.body;
                    listView.setAdapter(adapter = new MemberAdapter(NutritionQaskActivity.this, members));
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    // The server's msg is shown when the status is not 1 or the body is null or
                    // empty.
                    ToastUtils.show(NutritionQaskActivity.this, resData.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                // On error the empty image keeps its current visibility; only the dialog
                // dismissal, a log line and a toast follow.
                loadingDialog.dismiss();
                LogUtils.log("小组成员", ex.getMessage());
                ToastUtils.show(NutritionQaskActivity.this, msg);
            }
        });
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (members != null) {

                    // position indexes members directly, since no header rows are added to the
                    // list.
                    AllMemberInfo.BodyBean member = members.get(position);
                    String userId = member.uid;
                    String nickName = member.name;
                    String icon = member.images;

                    Intent intent = new Intent(NutritionQaskActivity.this, ChatActivity.class);
                    // The member's name goes into both userNickName and nickNameOfOhter, and
                    // chatType 1 is passed as an int.
                    intent.putExtra("userId", userId);
                    intent.putExtra("userNickName", nickName);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("avatarOfOhter", icon);
                    intent.putExtra("nickNameOfOhter", nickName);
                    startActivity(intent);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
