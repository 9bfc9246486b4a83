// Stands in for the Easemob UI kit (easeui), which comes with the chat SDK that cannot be had here: the chat screen: the conversation with the user given as
// argument "userId" (kept by the chat stand-in), a text box and a send button that keeps the sent message there.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected TextView titleBar;
    protected ListView messageList;
    protected EditText inputText;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args == null ? null : args.getString("userId");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(getActivity());
        titleBar.setText(toChatUsername);
        root.addView(titleBar);
        messageList = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        inputText = new EditText(getActivity());
        bar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        // Messages that arrive while this screen is open show only at the next refresh; the kit's
        // fragment listens for new messages itself.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString();
                if (TextUtils.isEmpty(text) || toChatUsername == null) return;
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                inputText.setText("");
                refresh();
            }
        });
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    /** Shows the conversation's messages and marks them read. */
    protected void refresh() {
        if (adapter == null || toChatUsername == null) return;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.markAllMessagesAsRead();
        List<String> rows = new ArrayList<>();
        for (EMMessage m : conversation.getAllMessages()) {
            String body = m.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) m.getBody()).getMessage() : String.valueOf(m.getBody());
            rows.add((m.direct() == EMMessage.Direct.SEND ? "我: " : m.getFrom() + ": ") + body);
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    public void hideTitleBar() {
        if (titleBar != null) titleBar.setVisibility(View.GONE);
    }

    public void onBackPressed() {
        if (getActivity() != null) getActivity().finish();
    }
}
