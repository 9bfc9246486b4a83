/*
 * Shows a person's profile page, either the signed-in user's own page or the page of the user
 * whose id arrives as the "uid" intent extra. initView reads that extra into fid and the stored
 * user id into uid. initHttp then requests personPages with both ids. putData fills the labels,
 * counts, follow button, avatar and a blurred background from the first body entry. The follow
 * button flips IsGZl and changes the follower count locally while Concern sends the change. A
 * signed-out user is sent to LoginActivity instead, and on return onActivityResult reloads uid and
 * requests the page again.
 */
package com.torlelio.yydj.ui.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimBlur;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MainPageInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.my.Concern;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.SpUtils;

import java.io.IOException;
import java.net.URL;

/**
 * 个人主页
 */
public class MyMainPageActivity extends BaseActivity {
	private ImageView mFanhui;
	private TextView tvTitle;
	private ImageView imBj;
	private ImageView imTx;
	private TextView tvName;
	private TextView tvJj;
	private TextView btnGz;
	private TextView tv_ht;
	private TextView tv_tgz;
	private TextView tv_gzt;
	TextView huati;
	TextView guanzhu;
	TextView guanzhuwo;
	/**
	 * True means "not followed", so the next tap follows; putData sets it from the server's follow
	 * field.
	 */
	private boolean IsGZl=true;
	LoadingDialog loading;
	private MainPageInfo mainPageInfo;
	/**
	 * uid is the stored user id as text ("0" when none is stored); fid is the viewed user's id
	 * from the intent, and may be null.
	 */
	String uid = "";
	String fid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_main_page);
		if (loading == null) {
			loading = LoadingDialog.getLoading(this);
		}
		loading.show();
		initView();
		initHttp();
		variousClick();
	}
	/**请求数据*/
	private void initHttp() {
		// TextUtils.isEmpty also covers a missing extra; in that case uid is sent as fid, so the
		// user's own page is loaded.
		if (TextUtils.isEmpty(fid)) {
			String url = "http://yy.api-host.example/json/personPages.htm?uid="+uid+"&fid="+uid;
			HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
				
				@Override
				public void getResult(String result) {
					mainPageInfo = JsonUtils.parseJsonToBean(result, MainPageInfo.class);
					// On a failed parse only the dialog is closed, and the views keep their layout
					// defaults.
					if (mainPageInfo == null) {
						loading.dismiss();
					}else {
						putData();
					}
				}
			});
			
		}else {
			String url = "http://yy.api-host.example/json/personPages.htm?uid="+uid+"&fid="+fid;
			HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
				
				@Override
				public void getResult(String result) {
					mainPageInfo = JsonUtils.parseJsonToBean(result, MainPageInfo.class);
					if (mainPageInfo == null) {
						loading.dismiss();
					}else {
						putData();
					}
				}
			});
		}
	}
	/**对数据进行处理*/

	private void putData() {
		Log.i("AndroidRuntime", "putData()");
		// An empty fid or a fid equal to uid both count as the user's own page, so the follow
		// button is hidden.
		if (TextUtils.isEmpty(fid)) {
			btnGz.setVisibility(View.GONE);
			huati.setText("我的话题");
			guanzhu.setText("我关注的人");
			guanzhuwo.setText("关注我的人");
		}else if(fid.equals(uid)){
			btnGz.setVisibility(View.GONE);
			huati.setText("我的话题");
			guanzhu.setText("我关注的人");
			guanzhuwo.setText("关注我的人");
		}else {
			btnGz.setVisibility(View.VISIBLE);
			huati.setText("他的话题");
			guanzhu.setText("他关注的人");
			guanzhuwo.setText("关注他的人");
		}
		// A follow value of 0 means the viewer does not follow this user yet.
		if (mainPageInfo.body.get(0).follow == 0) {//未关注
			btnGz.setText("关注");
			btnGz.setBackgroundResource(R.drawable.gz_style);
			IsGZl = true;
		}else { //已关注
			btnGz.setText("取消关注");
			btnGz.setBackgroundResource(R.drawable.gz_no_style);
			IsGZl = false;
		}
		// Prefixing "" turns the numeric fields into strings for setText.
		tv_ht.setText(""+mainPageInfo.body.get(0).artcleNum);
		tv_tgz.setText(""+mainPageInfo.body.get(0).noticeOther);
		tv_gzt.setText(""+mainPageInfo.body.get(0).noticeMe);
		tvName.setText(""+mainPageInfo.body.get(0).trueName);
		if (TextUtils.isEmpty(mainPageInfo.body.get(0).remark)) {
			tvJj.setText("（这家伙未编辑个性签名）");
		}else {
			tvJj.setText(""+mainPageInfo.body.get(0).remark);
		}
		
		
		final String url = mainPageInfo.body.get(0).user_img;
		// The avatar is shown directly, while the thread below downloads the same URL again to
		// build the background.
		ImageUtil.show4(url, imTx);
		// 在后台线程下载头像并做模糊处理作为背景
		new Thread() {
			public void run() {
				
				try {
					// The download runs off the main thread because Android forbids network access
					// on it; the blur radius is 10.
					final Bitmap sendBitmap = BitmapFactory.decodeStream(new URL(url).openStream());
					final Bitmap flurBitmap = AnimBlur.fastblur(MyMainPageActivity.this, sendBitmap, 10);
					// View changes must be made on the UI thread, so the blurred bitmap is handed
					// back through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
								imBj.setImageBitmap(flurBitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			};
		}.start();
		// The dialog is closed as soon as the thread starts, so the blurred background may appear
		// later.
		loading.dismiss();
		
	}
	
	
	private void variousClick() {
		mFanhui.setOnClickListener(new View.OnClickListener() {
				//点击返回
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.in_from_right2,
							R.anim.out_to_left2); 
				}
			});
		btnGz.setOnClickListener(new View.OnClickListener() {
	//点击更改是否关注
			@Override
			public void onClick(View v) {
				// A uid of "0" is the default from SpUtils when no user is stored, so the tap
				// opens login instead of following.
				if(!uid.equals("0")){
					if (IsGZl) {
						btnGz.setText("取消关注");
						btnGz.setBackgroundResource(R.drawable.gz_no_style);
						// The count is read back from the displayed text, which putData set from
						// noticeMe.
						tv_gzt.setText(""+(Integer.parseInt(tv_gzt.getText().toString())+1));
						new Concern().start(uid, fid, MyMainPageActivity.this);
						IsGZl = false;
					}else {
						btnGz.setText("关注");
						btnGz.setBackgroundResource(R.drawable.gz_style);
						tv_gzt.setText(""+(Integer.parseInt(tv_gzt.getText().toString())-1));
						new Concern().stop(uid, fid, MyMainPageActivity.this);

						IsGZl = true;
					}
				}else {
					Intent intent = new Intent(MyMainPageActivity.this,LoginActivity.class);
					// Passes this activity's class name under the CLASSNANE key to LoginActivity.
					intent.putExtra("CLASSNANE","com.torlelio.yydj.ui.myinfo.MyMainPageActivity");
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	
	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tv_Overall_title);
		tvTitle.setText("个人主页");
		mFanhui = (ImageView)findViewById(R.id.im_fanhui);
		imBj = (ImageView)findViewById(R.id.im_bj);
		imTx = (ImageView)findViewById(R.id.im_tx);
		tvName = (TextView)findViewById(R.id.tv_name);
		tvJj = (TextView)findViewById(R.id.tv_jj);
		btnGz = (TextView)findViewById(R.id.btn_gz);
		tv_ht = (TextView)findViewById(R.id.tv_ht);
		tv_tgz = (TextView)findViewById(R.id.tv_tgz);
		tv_gzt = (TextView)findViewById(R.id.tv_gzt);
		huati = (TextView)findViewById(R.id.huati);
		guanzhu = (TextView)findViewById(R.id.guanzhu);
		guanzhuwo = (TextView)findViewById(R.id.guanzhuwo);
		//获取userId
				fid = getIntent().getStringExtra("uid");
				// The stored long is turned into text; the default 0 becomes "0", the value the
				// follow handler treats as signed out.
				uid = SpUtils.getLong("uid", 0, this)+"";
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_right2,
				R.anim.out_to_left2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// uid is reloaded for any result code, so a login made on the login screen takes effect
		// before the page is requested again.
		uid = SpUtils.getLong("uid", 0, this)+"";
		initHttp();
	}
}
