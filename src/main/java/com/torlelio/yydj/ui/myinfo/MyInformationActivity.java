/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored uid, initHttp fetches
 * the profile, and initData fills the views, saves the portrait URL and name to preferences and
 * posts them on EventBus. onResume attaches the handlers that open the name, remark, number and
 * password screens or the portrait picker. A picked or captured image goes to MyCropActivity, and
 * its cropped bytes come back in onActivityResult; upload then fetches a Qiniu token,
 * uploadManager sends the bytes, and disposeFuneral deletes the camera file and reloads the
 * profile. Each non-empty value returned by an edit screen also triggers initHttp, so the server
 * copy is re-read after the change.
 */
package com.torlelio.yydj.ui.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.UploadInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.info.UserInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.user.AlterPasswordActivity;
import com.torlelio.yydj.ui.util.MyCropActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.animation.ActionSheetDialog;
import com.torlelio.yydj.widgets.animation.OnOperItemClickL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的——&gt个人信息
 */
public class MyInformationActivity extends BaseActivity {
	private TextView tUsetName;// 用户名
	private TextView tName;// 姓名
	/**
	 * Signature text from the last profile load; it is empty until initData runs and is what gets
	 * passed to AlterRemarkActivity.
	 */
	private String remark = "";
	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;
	private static final int ICON = 2;
	/* 拍照的照片存储位置 */
	private File tempFile;
	private TextView mTitle;
	private ImageView fanhui;
	private TextView mQianming;// 签名
	ImageView portrait;// 头像
	private MyInformationActivity context;
	private UserInfo userInof;
	ImageView ImBj;// 个人背景
	private TextView name;// 底下的名称
	private ImageView ll_num;// 设置手机号的小图标
	private Bitmap bitmap;// 缩放的 Bitmap
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";// 临时File
	LoadingDialog loading;
	LinearLayout ll_change_name;// 改变姓名
	LinearLayout ll_change_num;// 改变电话号码
	LinearLayout ll_change_password;// 改变密码

	/**
	 * Filled from preferences in findById and stays 0 if none is stored; it is sent both as the
	 * profile query value and as the x:uid upload variable.
	 */
	long uid = 0;
	/**
	 * True when the loaded profile has no user name; only then does tapping ll_change_num open
	 * AlterNumActivity, and the password row is hidden.
	 */
	boolean isBound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnimUtil.forward(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information2);
		context = this;
		// findById has to run before initHttp because it loads uid for the request URL and binds
		// the views that initData writes to.
		findById();
		initHttp();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are set again on every resume; setOnClickListener replaces the earlier
		// listener, so they don't pile up.
		variousClick();
	}

	private void initHttp() {
		// The dialog is created once and reused by every later refresh, including those started
		// from onActivityResult and after an upload.
		if (loading == null) {
			loading = LoadingDialog.getLoading(this);
		}
		loading.show();
		String url = "http://app.example/json/userInfo.htm?uid=" + uid;
		LogUtils.e("个人信息url=", url);
		HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				// If parsing yields null the views keep their old content, but the dialog is still
				// dismissed below.
				userInof = JsonUtils.parseJsonToBean(result, UserInfo.class);
				if (userInof != null) {
					MyInformationActivity.this.initData();
				}
				loading.dismiss();
			}
		});
	}

	private void initData() {
		// Only the first entry of body is used anywhere in this method.
		remark = this.userInof.body.get(0).remark;

		// 广播登录成功
		String url = userInof.body.get(0).userImg;
		// The same UserInfo2 event a login produces is posted, so EventBus subscribers can refresh
		// name and portrait; the two preference keys hold the same values for later reads.
		UserInfo2 info = new UserInfo2();
		info.trueName = userInof.body.get(0).trueName;
		info.userImg = url;
		info.login = true;
		SpUtils.putString("portraitUrl", url, this);
		SpUtils.putString("trueName", info.trueName, this);
		EventBus.getDefault().post(info);
		ImageUtil.show4(url, this.portrait);
		// An empty remark shows a prompt instead, while remark itself stays empty for the editor.
		if (TextUtils.isEmpty(remark)) {
			mQianming.setText("(添加一句话介绍自己）");
		} else {
			mQianming.setText(remark);
		}

		// An empty user name means no number is bound: the set-number icon shows, password change
		// is hidden, and isBound enables the number row.
		if (TextUtils.isEmpty(userInof.body.get(0).userName)) {
			tUsetName.setText("(未设置）");
			isBound = true;
			ll_num.setVisibility(View.VISIBLE);
			ll_change_password.setVisibility(View.GONE);
		} else {
			// Keeps the first three and last four characters, e.g. 13812345678 becomes
			// 138****5678.
			String phoneNum2 = userInof.body.get(0).userName.substring(0, 3)
					+ "****"
					+ userInof.body.get(0).userName.substring(
							userInof.body.get(0).userName.length() - 4,
							userInof.body.get(0).userName.length());
			tUsetName.setText(phoneNum2);
			isBound = false;
			ll_num.setVisibility(View.GONE);
			ll_change_password.setVisibility(View.VISIBLE);
		}

		this.tName.setText(userInof.body.get(0).trueName);
		this.name.setText(userInof.body.get(0).trueName);
	}

	// 各种点击
	private void variousClick() {
		ll_change_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the password screen only when the user-name label has text; after initData
				// it holds either the masked number or the unset placeholder.
				if (!TextUtils.isEmpty(tUsetName.getText().toString())) {
					Intent intent = new Intent();
					intent.setClass(context, AlterPasswordActivity.class);
					startActivityForResult(intent, 0);
					AnimUtil.forward(context);
				}

			}
		});

		ll_change_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Number change is offered only while isBound is true, that is, while the profile
				// had no user name.
				if (isBound) {
					Intent intent = new Intent();
					intent.setClass(context, AlterNumActivity.class);
					startActivityForResult(intent, 0);
					AnimUtil.forward(context);
				}

			}
		});

		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.back(context);
			}
		});
		this.portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheetDialog();
			}
		});
		this.ll_change_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The displayed name is passed so the edit screen can prefill it; a changed name
				// comes back in the name extra.
				intent.putExtra("name", tName.getText().toString());
				intent.setClass(context, AlterNameActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		this.mQianming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The raw remark is sent rather than the label text, so the placeholder prompt
				// never reaches the editor.
				intent.putExtra("remark", remark);
				intent.setClass(context, AlterRemarkActivity.class);
				startActivityForResult(intent, 0);
				AnimUtil.forward(context);
			}
		});
	}

	private void findById() {
		this.tUsetName = (TextView) this.findViewById(R.id.tv_user_name);
		this.tName = (TextView) this.findViewById(R.id.tv_name);
		this.mTitle = (TextView) this.findViewById(R.id.tv_Overall_title);
		this.fanhui = (ImageView) this.findViewById(R.id.im_fanhui);
		this.mTitle.setText("个人信息");
		this.mQianming = (TextView) this.findViewById(R.id.ll_qianming);
		this.portrait = (ImageView) this.findViewById(R.id.im_portrait);
		this.ImBj = (ImageView) this.findViewById(R.id.im_bj);
		this.name = (TextView) this.findViewById(R.id.name);
		this.ll_num = (ImageView) this.findViewById(R.id.ll_num);
		ll_change_num = (LinearLayout) this.findViewById(R.id.ll_change_num);
		ll_change_name = (LinearLayout) this.findViewById(R.id.ll_change_name);
		ll_change_password = (LinearLayout) this
				.findViewById(R.id.ll_change_password);
		// The preferences fallback of 0 applies when no uid has been stored.
		this.uid = SpUtils.getLong("uid", 0, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("data有数据1", "开始上传");
		// Every result, whatever its request code, is first checked for cropped bytes in the
		// bitmap extra; a non-empty array starts the upload, and any exception is only logged.
		if (data != null) {
			try {
				LogUtils.e("data有数据2", "开始上传");
				byte[] bitmapCrop = data.getByteArrayExtra("bitmap");
				if (bitmapCrop != null && bitmapCrop.length != 0) {
					LogUtils.e("data有数据3", "开始上传");
					upload(bitmapCrop);
				}
			} catch (Exception e) {
				LogUtils.e("异常没图片返回", "没图" + e.getMessage());
			}
		} else {
			LogUtils.e("msg", "data==null");
		}

		// A gallery pick gives the image URI in data, which goes on to cropping; null data stops
		// here.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的uri
				naqiucaiUri = data.getData();
				myCrop(naqiucaiUri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// With EXTRA_OUTPUT set in ActionSheetDialog the camera writes to that file, so the
			// photo is read from the same path rather than from data.
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				if (tempFile.exists()) {
					naqiucaiUri = Uri.fromFile(tempFile);
					myCrop(Uri.fromFile(tempFile));
				}
			} else {
				Toast.makeText(MyInformationActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
		}

		// 修改之后的回调
		if (data != null) {
			// Edit screens report changes through these extras; each non-empty one updates its
			// label and reloads the profile, so several at once cause several reloads.
			String name = data.getStringExtra("name");
			String qianming = data.getStringExtra("qianming");
			String phoneNum = data.getStringExtra("phoneNum");
			String portrait = data.getStringExtra("portrait");
			// 头像
			if (!TextUtils.isEmpty(portrait)) {
				tName.setText(portrait);
				initHttp();
			}
			// 姓名
			if (!TextUtils.isEmpty(name)) {
				tName.setText(name);
				initHttp();
			}
			// 签名
			if (!TextUtils.isEmpty(qianming)) {
				mQianming.setText(qianming);
				initHttp();
			}
			// 手机号
			if (!TextUtils.isEmpty(phoneNum)) {
				// Masked the same way as in initData, e.g. 13912340000 shows as 139****0000.
				String phoneNum2 = phoneNum.substring(0, 3)
						+ "****"
						+ phoneNum.substring(phoneNum.length() - 4,
								phoneNum.length());
				tUsetName.setText(phoneNum2);// 设置修改后的手机号
				// A saved number means the account is now bound, so the number row stops
				// responding and password change appears.
				isBound = false;
				this.ll_change_password.setVisibility(View.VISIBLE);// 如果修改了手机号,则可以修改密码
				initHttp();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 取上传凭证后把图片上传到七牛
	public void upload(final byte[] bitmapCrop) {
		// Asks the server for an upload key and token for a jpg in the userImg category; the bytes
		// are only sent once these arrive.
		String url = "http://app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=userImg";
		Log.e("传图片前url", url);
		HttpHelperPost.post(url, context,
				new HttpHelperPost.OnResultListener() {
					@Override
					public void getResult(String result) {
						Log.e("传图片前result", result);
						UploadTokenInfo info = JsonUtils.parseJsonToBean(result,
								UploadTokenInfo.class);
						// Without a parsed token nothing is uploaded and the user sees no message.
						if (info == null) {
							LogUtils.e(" Json解释失败", "传图片前Json");
						} else {
							LogUtils.e("上传的文件key", info.body.get(0).key);
							// The key serves both as the stored object name and as the x:path
							// variable in uploadManager.
							uploadManager(bitmapCrop, info.body.get(0).key,
									info.body.get(0).token);
						}
					}
				});
	}
	
	
	/**
	 * POST upload through xUtils: on success it toasts the server msg, deletes the camera file and
	 * reloads the profile; on failure it only toasts the error text.
	 */
	private void uploadMethod(HttpUtils http, RequestParams params,
			String uploadHost) {
		http.send(HttpRequest.HttpMethod.POST, uploadHost, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UploadInfo info = JsonUtils.parseJsonToBean(
								responseInfo.result, UploadInfo.class);
						if (info != null) {
							ToastUtils.show(context, info.msg);
						}
						if (tempFile.exists()) {
							tempFile.delete();
						}
						initHttp();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(context, msg);
					}
				});
	}

	private boolean hasSdcard() {
		// Only the fully mounted state counts, so read-only or missing storage returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with a custom slide animation and still passes the event on to
		// super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_right2,
					R.anim.out_to_left2);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			event.getX();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Choices are matched by their text, so changing a label means changing its check below too.
	 */
	private void ActionSheetDialog() {
		final String[] stringItems = { "拍照", "从相册中选取" };
		final ActionSheetDialog dialog = new ActionSheetDialog(context,
				stringItems, null);
		dialog.show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("从相册中选取".equals(stringItems[position])) {
					// 相册
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
					intentFromGallery.setType("image/*"); // 设置文件类型
					startActivityForResult(intentFromGallery,
							PHOTO_REQUEST_GALLERY);
					AnimUtil.forward(context);
				} else if ("拍照".equals(stringItems[position])) {
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (hasSdcard()) {
						// Without mounted storage the camera gets no output file, and
						// onActivityResult then shows the no-storage toast instead of cropping.
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										PHOTO_FILE_NAME)));
					}
					startActivityForResult(intentFromCapture,
							PHOTO_REQUEST_CAMERA);
					AnimUtil.forward(context);
				}
				// The sheet is dismissed after either choice, and also after a tap that matches
				// neither.
				dialog.dismiss();

			}
		});
	}

	// 底下是调用系统剪切，可以复用
	public void crop2(Uri uri) {
		// Builds a system crop request for a square 200 by 200 JPEG; return-data false means the
		// image isn't returned in the result extras, and it uses PHOTO_REQUEST_CUT like myCrop.
		int outputX = 200;

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputX);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);

		context.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Last URI sent for cropping, taken from gallery data or the camera file.
	 */
	Uri naqiucaiUri;
	Uri tempUri;

	// 调用自己的裁剪界面
	private void myCrop(final Uri uri) {
		// Null or pathless URIs are ignored, so no crop screen opens.
		if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
			Log.e("去裁剪的uri", uri.getPath());
			Intent intent = new Intent(this, MyCropActivity.class);
			intent.setDataAndType(uri, "image/*");
			// onActivityResult looks for the cropped bytes of this request in the bitmap extra.
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
			AnimUtil.forward(MyInformationActivity.this);
		}
	}

	/**
	 * Returns null when the resolver cannot open or decode the URI, since every exception is
	 * caught here.
	 */
	public Bitmap getBitmapFromUri(Uri uri, Context mContext) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	private static int getPowerOfTwoForSampleRatio(double ratio) {
		// Floors the ratio and keeps its highest power of two, e.g. 5.7 gives 5 and then 4; a
		// ratio below 1 floors to 0, and 1 is returned.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes and plays the reverse transition from AnimUtil.
		finish();
		AnimUtil.back(context);
	}
	
	
	public void uploadManager(byte[] file, String key,String token) {
		// Entries prefixed x: are Qiniu custom variables sent along with the file; uid+"" turns
		// the long into text.
		Map<String,String> map = new HashMap<>();  
		map.put("x:uid", uid+"");  
		map.put("x:path", key);  
		Log.e("uid", uid+"");
		Log.e("path", key);
		
		// No mime type, CRC checking off, and no progress or cancel handler.
		UploadOptions options = new UploadOptions(map, null, false, null, null);
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, key, token, new UpCompletionHandler(){

			@Override
			public void complete(String key, com.qiniu.android.http.ResponseInfo info,
					JSONObject response) {

				LogUtils.e("key=", key);
				LogUtils.e("qiniu=", info.toString());
				LogUtils.e("response=", String.valueOf(response));
				
				// Runs whether or not the upload succeeded, since info is only logged; the reload
				// then shows whichever portrait the server holds.
				disposeFuneral();
			}
			
		}, options);
	}

	public void disposeFuneral(){
		// tempFile is set only on the camera path, so after a gallery-only pick it is null and the
		// else branch just logs.
		if (tempFile!=null&&tempFile.exists()) {
			boolean deleted=tempFile.delete();
			Log.e("msg", "删除了临时文件"+deleted);
		}else {
			Log.e("msg", "文件不在？搞笑吗？");
		}
		// Reloading the profile makes initData fetch and show the new portrait URL and post it on
		// EventBus.
		initHttp();
	}
	
}
