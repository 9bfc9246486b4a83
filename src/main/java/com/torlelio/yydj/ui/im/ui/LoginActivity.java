/*
 * Logs a user into the chat server. onCreate sends an already logged-in user straight to
 * MainActivity before any layout is set; otherwise it pre-fills the username. login checks network
 * and non-empty trimmed fields, shows a progress dialog, clears the session, records the username,
 * then starts the asynchronous SDK login, whose outcome LoginCallback handles along with the
 * dialog.
 */
package com.torlelio.yydj.ui.im.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.im.ChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import com.torlelio.yydj.ui.im.SessionHelper;
import com.torlelio.yydj.ui.user.RegisterActivity;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";
	public static final int REQUEST_CODE_LOGIN = 1;
	private EditText usernameEdit;
	EditText passwordEdit;

	boolean loggingIn;
	private boolean alreadyLoggedIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips setContentView, so no fields are bound for an already logged-in
		// user.
		if (ChatManager.getInstance().isLoggedIn()) {
			alreadyLoggedIn = true;
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			return;
		}
		setContentView(R.layout.em_activity_login);
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);

		usernameEdit.addTextChangedListener(new UsernameWatcher(this));

		// Pre-fills the last user set through ChatManager.
		if (ChatManager.getInstance().getCurrentUser() != null) {
			usernameEdit.setText(ChatManager.getInstance().getCurrentUser());
		}
	}

	/**
	 * 登录
	 */
	public void login(View view) {
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String currentUsername = usernameEdit.getText().toString().trim();
		String currentPassword = passwordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		loggingIn = true;
		final ProgressDialog dialog = new ProgressDialog(this);
		// Touching outside cannot dismiss the dialog; a cancel through back goes to
		// DialogCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.setMessage(getString(R.string.Is_landing));
		dialog.show();
		SessionHelper.getInstance().clear();

		// 调用sdk登陆方法登陆聊天服务器
		ChatManager.getInstance().setCurrentUser(currentUsername);
		long end = System.currentTimeMillis();

		Log.d(TAG, "EMClient.getInstance().login");

		EMClient.getInstance().login(currentUsername, currentPassword, new LoginCallback(this,dialog));
	}

	/**
	 * 注册
	 */
	public void register(View view) {
		// Opens registration with request code 0.
		startActivityForResult(new Intent(this, RegisterActivity.class), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (alreadyLoggedIn) {
		}
	}

}
