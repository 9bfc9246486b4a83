/*
 * Lists every conversation the chat client currently holds, one row per conversation id with its
 * unread count, and opens ChatActivity for the tapped row. The list is rebuilt from scratch in
 * each onResume, so returning from a chat shows fresh counts. ids and the row texts are filled in
 * the same loop, which keeps row i pointing at ids[i]. The static instance is set in onCreate and
 * cleared in onDestroy, so outside code only reaches a live page.
 */
package com.torlelio.yydj.ui.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torlelio.yydj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：点击进入聊天；群组变化时由主界面调用 onResume 刷新
 */
public class GroupsActivity extends BaseActivity {
    /** 页面存活时的实例，主界面收到群组变化广播时刷新用 */
    public static GroupsActivity instance;
    private ListView listView;
    private TextView emptyText;
    /**
     * Conversation ids in the same order as the rows shown; the click handler relies on this index
     * match.
     */
    private final List<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        instance = this;
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("群聊");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                // position indexes ids directly because onResume adds to ids and rows together.
                intent.putExtra("userId", ids.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so ids never mixes entries from two refreshes.
        ids.clear();
        List<String> rows = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            ids.add(conversation.conversationId());
            int unread = conversation.getUnreadMsgCount();
            // Row text is the id, plus （3条未读） when 3 messages are unread; with 0 unread nothing is
            // appended.
            rows.add(conversation.conversationId() + (unread > 0 ? "（" + unread + "条未读）" : ""));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty-state text shows only when there is no conversation at all.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so the static field does not keep pointing at a destroyed page.
        instance = null;
    }
}
