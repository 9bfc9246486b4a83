/*
 * Shows a team's members in a grid: loadMembers posts the launching intent's "tid" to a member
 * endpoint and showMembers binds the returned list to a new adapter. Tapping a member fills a
 * reused dialog with that member's name and avatar and stores the member's id, name and avatar
 * address; the dialog's two buttons then open the member-data screen or a one-to-one chat from
 * those fields. A second list, members, holds GroupUserInfo entries whose unread chat counts are
 * recomputed from ChatHelper on resume and on unread-message events, followed by an adapter
 * redraw. The activity listens for these events through EventBus from onCreate to onDestroy.
 */
package com.torlelio.yydj.ui.group;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.AllMemberInfo;
import com.torlelio.yydj.info.EventgetUnreadMessageGid;
import com.torlelio.yydj.info.GroupUserInfo;
import com.torlelio.yydj.ui.adapter.GroupMemberAdapter;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.datahealth.UserDataActivity2;
import com.torlelio.yydj.ui.im.ChatHelper;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllGroupActivity extends BaseActivity
        implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private MyGridView memberGrid;
    private LoadingDialog loadingDialog;
    private GroupMemberAdapter memberAdapter;
    private AlertDialog chatDialog;
    private View dialogView;
    private ImageView dialogAvatar;
    private TextView dataButton;
    private TextView chatButton;
    /**
     * Filled by addMembers and cleared by onRefresh; it drives the unread-count loops in onResume
     * and the event handler.
     */
    private List<GroupUserInfo.MemberBean> members;
    /**
     * groupId comes from the "gid" extra; userId, userName and avatarUrl hold the member last
     * tapped and are read later by the dialog buttons.
     */
    private String groupId;
    private String userId;
    private String userName;
    private String avatarUrl;
    private GroupUserInfo groupInfo;
    private NetworkUtil dataManager;
    private TextView dialogNameText;
    private String teamId;
    /**
     * The list bound to the grid; item clicks index into it and openUserData passes it on as a
     * parcelable list.
     */
    private ArrayList<AllMemberInfo.BodyBean> memberBeans;
    private String teamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group);
        EventBus.getDefault().register(this);
        // Views must exist before initData, because the request callback binds the grid and
        // dismisses the dialog.
        initViews();
        initData();
        initListeners();

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        titleText.setText("管理成员");

        memberGrid = (MyGridView) findViewById(R.id.id_grid_member);

        initDialog();
    }

    private void initDialog() {
        // One dialog and one content view are built here and reused for every tapped member.
        chatDialog = new AlertDialog.Builder(this).create();
        dialogView = View.inflate(this, R.layout.chat_dialog, null);
        chatDialog.setCanceledOnTouchOutside(true);
        dialogAvatar = (ImageView) dialogView.findViewById(R.id.id_iv_photo);
        dialogNameText = (TextView) dialogView.findViewById(R.id.id_tv_chat_name);
        dataButton = (TextView) dialogView.findViewById(R.id.dialog_data);
        chatButton = (TextView) dialogView.findViewById(R.id.dialog_chat);

    }

    /**
     * Reads the launch extras; only teamId is sent to the server.
     */
    private void initData() {
        dataManager = NetworkUtil.getInstance();
        groupId = getIntent().getStringExtra("gid");//群id
        teamId = getIntent().getStringExtra("tid");
        String from = getIntent().getStringExtra("from");//由哪个页面过来
        teamName = getIntent().getStringExtra("teamName");
        LogUtils.log("全部组员from==", from);
        LogUtils.log("全部组员tid==", teamId);
        LogUtils.log("teamName", teamName);
        members = new ArrayList<>();
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        loadMembers();
    }

    private void loadMembers() {

        // The request body carries a single "tid" entry.
        Map<String, Object> partaskmap = new HashMap<>();
        partaskmap.put("tid", teamId);
        LogUtils.log("所有组成员页面接口url", "https://api.app.example/json/adminHome1.htm");
        HttpUtils.request(this, "https://api.app.example/json/adminHome1.htm", partaskmap, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String info) {
                LogUtils.log("所有组成员页面接口info", info);
                AllMemberInfo userInfo = JsonUtils.parseJsonToBean(info, AllMemberInfo.class);
                // A parse failure is only logged and leaves the grid as it was; the dialog is
                // dismissed in every success branch.
                if (userInfo == null) {
                    LogUtils.log("所有组成员页面接口info", "JSON解析失败");
                } else if ("1".equals(userInfo.status) && userInfo.body != null) {
                    showMembers(userInfo);
                } else {
                    ToastUtils.show(AllGroupActivity.this, userInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.log("所有组成员页面接口info", e + "");
                ToastUtils.show(AllGroupActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A new adapter replaces the previous one on each call, and memberBeans keeps the reference
     * that clicks and openUserData use.
     */
    private void showMembers(AllMemberInfo info) {
        memberBeans = info.body;
        memberAdapter = new GroupMemberAdapter(this, memberBeans);
        memberGrid.setAdapter(memberAdapter);
    }

    /**
     * Appends the first body entry's members. If the list is still empty, the grid switches to a
     * single column with an empty-state adapter; otherwise each member gets its unread count,
     * looked up by uid as a string.
     */
    private void addMembers(GroupUserInfo bean) {
        GroupUserInfo.BodyBean bean1 = bean.body.get(0);//取得第一组信息
        if (bean1 != null) {
            members.addAll(bean1.member);
            if (members == null || members.size() <= 0) {
                memberGrid.setNumColumns(1);
                memberGrid.setBackgroundColor(getResources().getColor(R.color.char_color12));
                memberGrid.setAdapter(new EmptyAdapter(AllGroupActivity.this, null, "还没有成员"));
            } else {
                for (GroupUserInfo.MemberBean ub : members) {
                    ub.unreadMessages = ChatHelper.getUnreadCount(String.valueOf(ub.uid));
                }
            }
        }
    }

    private void initListeners() {
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before a successful load, or on an empty list, do nothing; position
                // indexes memberBeans directly.
                if (memberBeans != null && memberBeans.size() > 0) {
                    AllMemberInfo.BodyBean bodyBean = memberBeans.get(position);
                    showMemberDialog(bodyBean);
                }
            }
        });
        backButton.setOnClickListener(this);
    }

    /**
     * Passes the team id, the tapped member's id, the team name and the whole member list.
     */
    private void openUserData() {
        //打开用户数据页面
        Intent dataIntent = new Intent(this, UserDataActivity2.class);
        dataIntent.putExtra("tid", teamId);
        dataIntent.putExtra("userId", userId);
        dataIntent.putExtra("teamName", teamName);
        dataIntent.putParcelableArrayListExtra("groupUsers", memberBeans);
        startActivity(dataIntent);
    }

    /**
     * The tapped member is stored in fields because the button clicks arrive later through
     * onClick.
     */
    private void showMemberDialog(AllMemberInfo.BodyBean bodyBean) {
        userId = bodyBean.uid;
        userName = bodyBean.name;
        avatarUrl = bodyBean.images;
        dialogNameText.setText(userName);
        ImageLoader.load(dialogAvatar, bodyBean.images);
        showDialog();
        dataButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    /**
     * The content view is set after show(), so AlertDialog's own layout, installed on first show,
     * doesn't replace it.
     */
    private void showDialog() {
        chatDialog.setCanceledOnTouchOutside(true);
        chatDialog.show();
        chatDialog.getWindow().setContentView(dialogView);
        chatDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the back button and both dialog buttons, told apart by view id; each
        // dialog action starts its screen before dismissing.
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.dialog_data:
                openUserData();
                //关闭对话框
                chatDialog.dismiss();
                break;
            case R.id.dialog_chat:
                openChat();
                //关闭对话框
                chatDialog.dismiss();
                break;
        }
    }

    /**
     * Opens a one-to-one chat, chatType 1, with the stored member's id, name and avatar.
     */
    private void openChat() {
        //进行私聊
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", String.valueOf(userId));
        intent.putExtra("userNickName", userName);
        intent.putExtra("chatType", 1);
        intent.putExtra("avatarOfOhter", avatarUrl);
        intent.putExtra("nickNameOfOhter", userName);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes unread counts on return, for example from a chat, but only when members has
        // entries and an adapter exists.
        if (members != null && members.size() > 0 && memberAdapter != null) {
            for (GroupUserInfo.MemberBean userInfo : members) {
                userInfo.unreadMessages = ChatHelper.getUnreadCount(String.valueOf(userInfo.uid));
            }
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's gid is only logged; every member's count is recomputed regardless of gid.
     */
    public void onEventMainThread(EventgetUnreadMessageGid event) {
        LogUtils.log("onEven === gid  ", event.getGid());
        if (members != null && members.size() > 0) {
            for (GroupUserInfo.MemberBean userInfo : members) {
                userInfo.unreadMessages = ChatHelper.getUnreadCount(String.valueOf(userInfo.uid));
            }
        }
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    private boolean refreshing = false;

    @Override
    public void onRefresh() {

        // The Handler binds to the calling thread's looper, so the reload runs on that thread
        // after 500 ms and first empties members.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                members.clear();
                loadMembers();
            }
        }, 500);
    }
}
