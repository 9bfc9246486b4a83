/*
 * Hosts an EaseChatFragment for one user or group id taken from the launching Intent. Before the
 * fragment is created, the user's stored profile values and the two remarks are written into the
 * Intent's extras, which then become the fragment's arguments. The static instance points at the
 * live activity between onCreate and onDestroy. onNewIntent keeps a single chat page and swaps it
 * when another conversation is opened.
 */
package com.torlelio.yydj.ui.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.torlelio.yydj.App;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.im.runtimepermissions.RuntimePermissionRequester;
import com.torlelio.yydj.utils.SpUtils;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no chat page exists.
	 */
	public static ChatActivity instance;
	private EaseChatFragment chatFragment;
	public String userId;
	String userNickName; // 被聊天的人 如老师。

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.em_activity_chat);
		instance = this;
		//聊天人或群id
		userId = getIntent().getExtras().getString("userId");



		chatFragment = new ChatFragment();
		String trueName =SpUtils.getString("trueName","",App.getContext());
		String photo =SpUtils.getString("portraitUrl","",App.getContext());
		String gid =SpUtils.getString("gid","",App.getContext());
		String identity =SpUtils.getString("identity","",App.getContext());

		String remark = getIntent().getStringExtra("remark");//自己的备注
		userNickName =getIntent().getStringExtra("userNickName"); //对方的备注




		// Values read from SharedPreferences default to "" when absent. They must be put into the
		// Intent before setArguments, because the fragment only sees the extras copied at that
		// point.
		getIntent().putExtra("avatar",photo);
		getIntent().putExtra("identity",identity);
		getIntent().putExtra("groupId",gid);
		getIntent().putExtra("nickname",trueName);
		getIntent().putExtra("userNickName",userNickName);
		getIntent().putExtra("remark",remark);


		//传递参数给fragment
		chatFragment.setArguments(getIntent().getExtras());

		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		instance = null;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// The same id keeps this page. A different id finishes it and starts a new one with the
		// new intent. For example, open chat "a", then tap a notification for "b": "a" closes and
		// a page for "b" opens.
		if(userId.equals(username))
			super.onNewIntent(intent);
		else{
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the fragment first. If this is the only activity in the task, MainActivity
		// is then started so the user lands somewhere.
		chatFragment.onBackPressed();
		if (EasyUtils.isSingleActivity(this)) {
			Intent intent = new Intent(ChatActivity.this, MainActivity.class);
			startActivity(intent);
		}
	}

	// Named getChatUserId: android-all's Context has a hidden int getUserId() that a String
	// getUserId() here would clash with.
	public String getChatUserId() {
		return userId;
	}

	public  String getUserNickName(){
		return userNickName;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		//请求权限返回结果
		RuntimePermissionRequester.getInstance().handlePermissionsResult(permissions, grantResults);
	}

}
