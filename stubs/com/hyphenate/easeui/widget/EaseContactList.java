// Stands in for the Easemob UI kit (easeui), which comes with the chat SDK that cannot be had here: a list of contacts, each row its initial letter and nick.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseContactList extends RelativeLayout {
    private final ListView listView;
    private List<EaseUser> contacts = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() { return contacts.size(); }

        public Object getItem(int position) { return contacts.get(position); }

        public long getItemId(int position) { return position; }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            tv.setPadding(30, 24, 30, 24);
            EaseUser u = contacts.get(position);
            // Rows are plain text here, the letter then the nick, with no avatar; the kit's list
            // draws an avatar in each row.
            tv.setText((u.getInitialLetter() == null ? "" : u.getInitialLetter() + "  ") + u.getNick());
            return tv;
        }
    };

    public EaseContactList(Context context) {
        this(context, null);
    }

    public EaseContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(List<EaseUser> contactList) {
        contacts = contactList;
        for (EaseUser u : contactList) EaseUserUtils.USERS.put(u.getUsername(), u);
        listView.setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return listView;
    }
}
