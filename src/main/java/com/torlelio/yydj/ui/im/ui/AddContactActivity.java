/*
 * Looks up a typed username and sends a friend request for it. searchContact copies the field into
 * searchedUsername and shows it in the result row. addContact then checks that name against the
 * current user, the contact list and the blacklist, and sends the request on a background thread.
 * It reports the result on the UI thread.
 */
package com.torlelio.yydj.ui.im.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.im.ChatHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;

public class AddContactActivity extends BaseActivity{
	private Button searchButton;
	private TextView userNameText;
	private RelativeLayout userInfoLayout;
	private ProgressDialog progressDialog;
	private EditText userNameEdit;
	private String searchedUsername;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.em_activity_add_contact);
		searchButton = (Button) findViewById(R.id.search);

		TextView list_friends = (TextView) findViewById(R.id.add_list_friends);
		userNameEdit = (EditText) findViewById(R.id.edit_note);

		list_friends.setText(getResources().getString(R.string.add_friend));
		String strUserName = getResources().getString(R.string.user_name);
		userNameEdit.setHint(strUserName);
		userInfoLayout = (RelativeLayout) findViewById(R.id.ll_user);
		userNameText = (TextView) findViewById(R.id.name);
	}

	/**
	 * search contact
	 */
	public void searchContact(View v) {
		final String userName = userNameEdit.getText().toString();
		String text = searchButton.getText().toString();
		// Only runs while the button label equals the search string, so a button with any other
		// label ignores the tap.
		if(getString(R.string.button_search).equals(text)){
			// Stored before the empty check, so an empty search still overwrites the previous
			// name. The result row keeps showing the old name in that case.
			searchedUsername = userName;
			if (TextUtils.isEmpty(userName)) {
				new EaseAlertDialog(this, R.string.Please_enter_a_username).show();
				return;
			}
			// 设置用户名
			userInfoLayout.setVisibility(View.VISIBLE);
			userNameText.setText(searchedUsername);

		}

	}

	/**
	 * 添加contact
	 */
	public void addContact(View view) {
		// The checks read the name shown in the row, which searchContact set from
		// searchedUsername. The request itself uses searchedUsername, so both refer to the same
		// search.
		if (EMClient.getInstance().getCurrentUser().equals(userNameText.getText().toString())) {
			new EaseAlertDialog(this, R.string.not_add_myself).show();
			return;
		}

        // For a name already in the contact list, a blacklisted user gets one message and anyone
        // else the "already your friend" message. Both return without sending.
        if (ChatHelper.getInstance().getContactList().containsKey(userNameText.getText().toString())) {
                //提示已在好友列表中(在黑名单列表里)，无需添加
                if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(userNameText.getText().toString())) {
                    new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                    return;
                }
                new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
                return;
            }


		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.Is_sending_a_request));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The SDK call runs off the main thread. The dialog and toast are handled back on it
		// through runOnUiThread, whether the call succeeds or throws.
		new Thread(new Runnable() {
			public void run() {

				try {
					// demo use a hardcode reason here, you need let user to input if you like
					String reason = getResources().getString(R.string.Add_a_friend);
					EMClient.getInstance().contactManager().addContact(searchedUsername, reason);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String sentText = getResources().getString(R.string.send_successful);
							Toast.makeText(getApplicationContext(), sentText, Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String failedText = getResources().getString(R.string.Request_add_buddy_failure);
							// The exception's message is appended to the failure text.
							Toast.makeText(getApplicationContext(), failedText + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void back(View v) {
		finish();
	}
}
