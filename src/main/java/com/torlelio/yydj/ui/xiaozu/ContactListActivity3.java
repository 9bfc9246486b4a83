/*
 * Shows the signed-in user's contacts under a header holding a new-friends entry and a list of
 * groups. onCreate builds the views, attaches listeners, then loadFriends posts the stored uid to
 * the server and refills both the group list and the contact list from the reply. Tapping a
 * contact opens a chat with that user. A long-press asks for confirmation, then deleteFriend
 * cancels the relation on the server, and on success deleteContact2 removes the user from the IM
 * SDK, the local database and the helper's cache on a worker thread before updating the list on
 * the UI thread. onResume shows or hides the unread dot on the new-friends entry from
 * UnreadCounter.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventNewMsg;
import com.torlelio.yydj.info.FindAllFriendInfo;
import com.torlelio.yydj.ui.adapter.FriendAdapter;
import com.torlelio.yydj.ui.cac.NewFriendsMsgActivity2;
import com.torlelio.yydj.ui.group.NutritionQaskActivity;
import com.torlelio.yydj.ui.im.ChatHelper;
import com.torlelio.yydj.ui.im.DemoModel;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.ui.im.widget.ContactItemView;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseContactList;

import de.greenrobot.event.EventBus;

import com.torlelio.yydj.db.ContactDao;
import com.torlelio.yydj.db.UnreadCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表页
 */
public class ContactListActivity3 extends BaseActivity{
	EaseContactList contactList;

	FrameLayout contentContainer;


	/**
	 * Filled in server order by loadFriends and handed to contactList; the long-press handler
	 * reads it by list position, so its order must match the rows.
	 */
	ArrayList<EaseUser> contacts = new ArrayList<>();// 联系人集合(EaseUser是联系人对象)
	/**
	 * Holds the contact picked by the latest long-press; the confirm button and deleteFriend's
	 * success callback both read this field rather than a captured value.
	 */
	protected EaseUser currentUser;
	protected String currentUsername;
	DemoModel demoModel = new DemoModel(App.getContext());
	private UnreadCounter inviteDao;
	private FriendAdapter friendAdapter;
	private Map<String, EaseUser> contactMap=new HashMap<String, EaseUser>();
	/**
	 * Shared with friendAdapter, so loadFriends clears and refills this same list and then
	 * notifies the adapter instead of replacing it.
	 */
	public List<FindAllFriendInfo.GroupListBean> groups =new ArrayList<FindAllFriendInfo.GroupListBean>();
	ImageView backButton;
	TextView titleText;
	ListView listView;
	ListViewForScrollView headerListView;
	ContactItemView applicationItem;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.fragment_contact_list);
		initViews();
		initListeners();
		loadFriends();
	}

	protected void initViews(){
		// Created here because loadFriends, called next in onCreate, shows it at once.
		loadingDialog=LoadingDialog.getLoading(this);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		contactList = (EaseContactList) findViewById(R.id.contact_list);
		listView = contactList.getListView();
		backButton= (ImageView) findView(R.id.im_fanhui);
		titleText= (TextView) findView(R.id.tv_Overall_title);
		titleText.setText("联系人");
		View headerView = LayoutInflater.from(this).inflate(R.layout.head_contact_list, null);
		headerListView = (ListViewForScrollView) headerView.findViewById(R.id.my_list_view);
		friendAdapter = new FriendAdapter(this, groups);
		headerListView.setAdapter(friendAdapter);
		applicationItem = (ContactItemView) headerView.findViewById(R.id.application_item);
		applicationItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ContactListActivity3.this, NewFriendsMsgActivity2.class));
			}
		});
		// The header takes list position 0, which shifts every contact row down by one.
		listView.addHeaderView(headerView);
	}
	protected void initListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//联系人item的点击事件
				EaseUser potin = (EaseUser)listView.getItemAtPosition(i);
				// The header row was added without data, so getItemAtPosition returns null for it
				// and this check skips it.
				if(potin!=null){
					String clusterNumber = potin.getUsername();
					String clustername = potin.getNickname();

					String imgUrlOfOhter = potin.getAvatar();//对方的头像
					LogUtils.debug("getNickname",potin.getNickname());
					LogUtils.debug("getNick",potin.getNick());
					Intent chat= new Intent(ContactListActivity3.this, ChatActivity.class);
					chat.putExtra("userNickName",clustername);
					chat.putExtra("chatType", 1);
					chat.putExtra("userId", clusterNumber);
					// The user's own display name, empty if none was stored.
					String nickname = SpUtils.getString("trueName", "", App.getContext());
					chat.putExtra("nickname", nickname);//自己的昵称
					chat.putExtra("avatarOfOhter", imgUrlOfOhter);//对方的头像
					chat.putExtra("nickNameOfOhter", clustername);
					startActivity(chat);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				LogUtils.debug("环信联系人","长按ContactListActivity3");



				// The list has one header view, so adapter positions are shifted by one relative
				// to contacts; position 1 maps to contacts.get(0). Long-pressing the header itself
				// (position 0) is ignored.
				if (i < 1) {
					return false;
				}
				currentUser=contacts.get(i-1);//Item多一个
				currentUsername=currentUser.getUsername();
				// Deletion happens only from the confirm button; cancel just closes the dialog.
				final ConfirmDialog2 dialog = new ConfirmDialog2(ContactListActivity3.this, "删除联系人？");
				dialog.show();
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteFriend(currentUser.getUsername());
						dialog.dismiss();
					}
				});

				return true;
			}
		});
		headerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				LogUtils.debug("联系人","进入群");
				String eid = SpUtils.getString("identity", "", App.getContext());
				// headerListView has its own adapter and no header, so i indexes groups directly.
				String gid=groups.get(i).gid;
				Intent in = new Intent(ContactListActivity3.this, NutritionQaskActivity.class);
				in.putExtra("gid",gid);
				startActivity(in);

			}
		});
	}

	protected void loadFriends() {
		loadingDialog.show();
		// Falls back to 0 when no uid has been stored.
		long uid= SpUtils.getLong("uid", 0, App.getContext());
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("uid",uid);
		HttpUtils.request(App.getContext(), "https://server.example/json/findAllFriendV2.htm", map, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("好友列表result",result);
				FindAllFriendInfo jsonBean = JsonUtils.parseJsonToBean(result, FindAllFriendInfo.class);
				if (jsonBean != null) {
					// Both lists are replaced only when friendList is present; a null friendList
					// leaves the previous contacts and groups on screen.
					if(jsonBean.body.get(0).friendList!=null) {
						contacts.clear();
						groups.clear();
						groups.addAll(jsonBean.body.get(0).groupList);
						friendAdapter.notifyDataSetChanged();
						for (FindAllFriendInfo.FriendListBean bean : jsonBean.body.get(0).friendList) {
							// The server uid becomes the username, which is the id later sent to
							// chat and to the delete calls.
							EaseUser user = new EaseUser(bean.uid);
							user.setNickname(bean.name);
							user.setAvatar(bean.images);
							EaseCommonUtils.setUserInitialLetter(user);
							contacts.add(user);
						}
						// contactList is given the rebuilt list each time, not a copy.
						contactList.init(contacts);
						// Lets subscribers to EventNewMsg refresh their conversation lists once
						// friends are loaded.
						EventBus.getDefault().post(new EventNewMsg("刷新会话"));
					}
				} else {
					LogUtils.debug("Json解释失败","好友列表Json");
				}
				// Runs whether or not parsing succeeded, so the dialog never stays up after a
				// reply.
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String msg) {
				loadingDialog.dismiss();
			}
		});

	}
	public Map<String, EaseUser> getContactMap() {
		if (contactMap == null) {
			contactMap = demoModel.getContactList();
		}
		// Callers get an empty Hashtable instead of null.
		return contactMap == null ? new Hashtable<String, EaseUser>() : contactMap;
	}
	private void deleteFriend(String keeper) {
		long uid= SpUtils.getLong("uid", 0, App.getContext());
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("sendId",uid);
		map.put("keeperId",keeper);
		map.put("type","0");//0表示删除
		HttpUtils.request(this, "https://server.example/json/cancelFriendRelationV2.htm", map, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("取消好友关系result",result);
				try {
					// The reply body is only logged; any success callback triggers local removal.
					// An exception here is printed and swallowed, so no error is shown.
					deleteContact2(currentUser);

					// Removes the stored unread records kept for this username.
					UnreadCounter dao = new UnreadCounter(ContactListActivity3.this);
					dao.deleteMessage(currentUser.getUsername());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Exception e, String msg) {
				ToastUtils.show(App.getContext(), "删除失败");
			}
		});
	}

	
	
	public void deleteContact2(final EaseUser tobeDeleteUser) {
		// A separate dialog from the field, shown only while this deletion runs.
		final LoadingDialog loadingDialog=LoadingDialog.getLoading(this);
		loadingDialog.show();
		// The SDK call runs on a new thread off the UI thread; list changes are posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().contactManager().deleteContact(tobeDeleteUser.getUsername());
					// remove user from memory and database
					ContactDao dao = new ContactDao(ContactListActivity3.this);
					dao.deleteContact(tobeDeleteUser.getUsername());
					// Also drops the user from the helper's in-memory contact map so other screens
					// stop showing them.
					ChatHelper.getInstance().getContactList().remove(tobeDeleteUser.getUsername());	
					runOnUiThread(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							// Removes the same EaseUser object from the list contactList holds,
							// then redraws it.
							contacts.remove(tobeDeleteUser);
							contactList.refresh();							
						}
					});
					
				} catch (final Exception e) {
					// A failure at any step skips the rest, including removal from contacts, and
					// only toasts.
					runOnUiThread(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							ToastUtils.show(App.getContext(), "删除失败");
						}
					});

				}

			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Created on the first resume; until then refreshUnreadBadge does nothing.
		if(inviteDao == null){
			inviteDao = new UnreadCounter(this);
		}
		refreshUnreadBadge();
	}

	public void refreshUnreadBadge(){
		LogUtils.debug("ContactListFragment3","刷新小点");
		if(applicationItem!=null&& inviteDao!=null) {
			// Any unread count above 0 shows the dot; 0 hides it.
			if (inviteDao.getUnreadCount() > 0) {
				applicationItem.showUnread();
			} else {
				applicationItem.hideUnread();
			}
		}
	}

	/**
	 * 刷新好友列表和未读小点
	 */
	public void refreshFriends(){
		LogUtils.debug("ContactListFragment3","刷新好友");
		// loadFriends completes later, but the badge is updated right away.
		loadFriends();
		refreshUnreadBadge();
	}

}
