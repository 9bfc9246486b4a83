/*
 * Lists the users on the SDK's blacklist, sorted by username, and can remove one with
 * removeFromBlacklist. The removal call runs on a background thread, and the adapter row is
 * dropped only after the call succeeds.
 */
package com.torlelio.yydj.ui.im.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
	private BlacklistAdapter adapter;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.em_activity_black_list);
		ListView listView = (ListView) findViewById(R.id.list);
		
		List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
		// With a null list no adapter is set, so the list stays empty and adapter remains null.
		if(blackList != null){
			Collections.sort(blackList);
			adapter = new BlacklistAdapter(this, blackList);
			listView.setAdapter(adapter);
		}

		// Registers the list for long-press context menus. The menu itself is built elsewhere.
		registerForContextMenu(listView);
	}

	void removeFromBlacklist(final String username) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.be_removing));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// On success the row goes away through adapter.remove on the UI thread, which
					// refreshes the list. On HyphenateException the list is unchanged and a short
					// toast is shown, since duration 0 is Toast.LENGTH_SHORT.
					EMClient.getInstance().contactManager().removeUserFromBlackList(username);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							adapter.remove(username);
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(BlacklistActivity.this.getApplicationContext(), R.string.Removed_from_the_failure,
									0).show();
						}
					});
				}
			}
		}).start();

	}
	
	private class BlacklistAdapter extends ArrayAdapter<String> {
        public BlacklistAdapter(Context context, List<String> objects) {
            // The resource id is 0 because getView inflates its own row layout and never uses
            // ArrayAdapter's default view.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only get new content, so every row must set both avatar
            // and name here.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
            }
            
            String username = getItem(position);
            // 设置nick，用username代替nick显示
            TextView nameTextview = ((TextView) convertView.findViewById(R.id.name));
            ImageView avatarImage = ((ImageView) convertView.findViewById(R.id.avatar));
            EaseUserUtils.setUserAvatar2(getContext(), username, avatarImage);
            // Both the avatar and the name are looked up from the username alone.
            EaseUserUtils.setUserNick2(username, nameTextview);

            return convertView;
        }
    }


	public void toGroupDetails(View view){

	}
}
