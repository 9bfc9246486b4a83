/*
 * Lets the user write a text note, attach photos picked on another screen, and post it as a reply
 * under the topic id from the launching intent. On submit, a note without photos goes straight to
 * publishNote. With photos, each one is compressed, gets its own upload token and is uploaded, and
 * each success adds an accessory id. When the id count equals the photo count, uiHandler gets
 * message 8, publishes with all ids, then deletes the compressed files. A publish with status "1"
 * returns RESULT_OK with isSendNote and closes the screen.
 */
package com.torlelio.yydj.ui.signing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.adapter.PhotoGridAdapter;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CommonEditText;
import com.torlelio.yydj.view.MyGridView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendManageNoteActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int MAX_PHOTO_COUNT = 9;// 可选取的照片
	private ImageView backButton; // 返回按钮.
	private TextView titleText; // 标题.
	private TextView submitText; // 提交按钮.

	private CommonEditText contentEdit; // 内容编辑框.
	private MyGridView photoGrid; // 照片选择网格视图.
	private TextView countText; // 已输入字数视图.
	private TextView maxNumText;// 最大字数视图
	private LoadingDialog loadingDialog; // 对话框.

	private String topicId; // 提交内容所属的 tid.

	/**
	 * Kept in the same order as the path entries in photoItems; its size is the number of ids an
	 * upload round must collect.
	 */
	private List<String> photoPaths; // 选中的照片路径.
	/**
	 * Holds only compressed copies whose upload succeeded; cleared at the start of each photo
	 * submission.
	 */
	private List<File> tempFiles; // 临时文件路径的集合.
	private PhotoGridAdapter photoAdapter;
	public SendManageNoteActivity() {
		photoPaths = new ArrayList<String>();
		tempFiles = new ArrayList<File>();
	}

	/**
	 * Filled in callback completion order, not selection order, and sent as repeated aids
	 * parameters.
	 */
	public ArrayList<Integer> accessoryIds = new ArrayList<Integer>();// 上传图片得到的id集合
	/**
	 * Created without an explicit Looper, so it binds to the thread that builds the activity and
	 * runs publishNote there.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 8:// 图片全部上传完成
				LogUtils.debug("发送==", "报告");
				// publishNote reads accessoryIds while building its URL, so the list must be
				// complete before this runs.
				publishNote();
				deleteTempFiles();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_note);
		initViews();
		initData();
		initListeners();
	}

	/**
	 * 初始化视图控件.
	 */
	private void initViews() {
		loadingDialog = LoadingDialog.getLoading(this);
		backButton = (ImageView) findView(R.id.im_fanhui);
		titleText = (TextView) findView(R.id.tv_Overall_title);
		submitText = (TextView) findView(R.id.tv_overall_right);
		submitText.setVisibility(View.VISIBLE);

		titleText.setText("发布");
		submitText.setText("提交");

		contentEdit = (CommonEditText) findView(R.id.id_common_et);
		photoGrid = (MyGridView) findView(R.id.id_grid_sign);
		countText = (TextView) findView(R.id.tv_num);
		maxNumText = (TextView) findView(R.id.id_tv_max_num);

		contentEdit.setHint("请填写你要反馈的内容");
		maxNumText.setText("/140");
		// setMaxEms caps the view's width in ems; it does not limit how many characters can be
		// typed.
		maxNumText.setMaxEms(140);
	}

	/**
	 * 初始化数据.
	 */
	private void initData() {
		// If the extra is missing this is null and goes into the publish URL as the text null.
		topicId = getIntent().getStringExtra("tid");
		// 仅用于显示上传图片的item, 这里是添加照片的item.
		photoItems.add(Integer.valueOf(1));
		// The adapter shares photoItems, so later changes to the list appear after
		// notifyDataSetChanged.
		photoAdapter = new PhotoGridAdapter(this, photoItems);
		photoGrid.setAdapter(photoAdapter);

	}

	/**
	 * 初始化监听器.
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		submitText.setOnClickListener(this);
		// 输入时显示已输入的字数.
		contentEdit.setOnTextChaged(new CommonEditText.OnTextChangedListener() {

			@Override
			public void onTextChanged(String text) {

				// Counts every char, spaces included; e.g. "ab c" shows 4.
				countText.setText(text.length() + "");

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_fanhui:
			finish();
			break;

		case R.id.tv_overall_right:
			submit();
			break;

		}

	}

	// 提交反馈意见.
	private void submit() {
		// Whitespace-only content counts as empty; e.g. "   " shows the toast and nothing is sent.
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			ToastUtils.show(this, "内容不能为空");
			return;
		} else if (photoPaths.size() <= 0) {
			loadingDialog.show();
			publishNote();// 提交文字

		} else {
			loadingDialog.show();
			// Cleared so ids and files left from an earlier failed round do not count toward this
			// round's total.
			tempFiles.clear();
			accessoryIds.clear();
			for (int i = 0; i < photoPaths.size(); i++) {
				File file = ImageLoader.compress(photoPaths.get(i),
						1024, "image"
								+ UUID.randomUUID().toString() + ".jpg");
				// Uploads run without waiting on each other; the callback finds the last one by
				// counting ids.
				uploadImage(file);
			}
		}
	}

	// 上传图片
	public void uploadImage(final File file) {
		long uid = SpUtils.getLong("uid", 0, App.getContext());
		// The suffix is the text after the last dot, so image<uuid>.jpg gives jpg.
		String url = "https://app.example/json/getAppImagesUpToken.htm?"
				+ "buffix="
				+ file.getName().substring(
						file.getName().lastIndexOf(".") + 1)
				+ "&func=commentImg";
		LogUtils.debug("传图片3前url", url);
		HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("传图片3前result", result);
				final UploadTokenInfo tokenInfo = JsonUtils.parseJsonToBean(result,
						UploadTokenInfo.class);
				// If the token response cannot be parsed, this photo is dropped and the loading
				// dialog is closed.
				if (tokenInfo == null) {
					LogUtils.debug(" Json解释失败", "传图片2前Json");
					ToastUtils.show(App.getContext(), "图片上传失败");
					loadingDialog.dismiss();
					return;
				}
				LogUtils.debug("上传的文件key", tokenInfo.body.get(0).key);
				// The x:uid and x:path values travel with the uploaded file as extra upload
				// parameters.
				Map<String, String> params = new HashMap<String, String>();
				params.put("x:uid", uid + "");
				params.put("x:path", tokenInfo.body.get(0).key);
				LogUtils.debug("uid", uid + "");
				LogUtils.debug("path", tokenInfo.body.get(0).key);
				UploadOptions uploadOptions = new UploadOptions(params, null,
						false, null, null);
				UploadManager uploadManager = new UploadManager();
				// Uses the key and token from the first entry of the token response's body.
				uploadManager.put(file, tokenInfo.body.get(0).key,
						tokenInfo.body.get(0).token,
						new UpCompletionHandler() {

							@Override
							public void complete(String key,
									ResponseInfo responseInfo, JSONObject response) {

								LogUtils.debug("key=", key);
								LogUtils.debug("qiniu=", responseInfo.toString());

								if (response != null) {
									UploadPictureInfo picture = JsonUtils.parseJsonToBean(
											response.toString(),
											UploadPictureInfo.class);
									// A non-empty key or a non-empty height counts as success, and
									// accessoryId is then read from the same response.
									if (!TextUtils.isEmpty(picture.key)
											|| !TextUtils.isEmpty(picture.height)) {
										tempFiles.add(file);
										int accessoryId = picture.accessoryId;
										accessoryIds.add(accessoryId);
										LogUtils.debug("msg", "图上传成功");
										// Publishing starts only when every selected photo has
										// produced an id. An upload whose response is null, or has
										// neither key nor height, adds no id and closes the loading
										// dialog, so message 8 is never sent.
										if ((accessoryIds.size()) == photoPaths
												.size()) {
											uiHandler
													.sendEmptyMessage(8);
										}
									} else {
										ToastUtils.show(App.getContext(), "图片上传失败");
										loadingDialog.dismiss();
									}
								} else {
									LogUtils.debug("msg", "qiniu图上传失败");
									ToastUtils.show(App.getContext(), "图片上传失败");
									loadingDialog.dismiss();
								}
							}

						}, uploadOptions);
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtils.debug("onError", e.getMessage());
				ToastUtils.show(App.getContext(), msg);
				loadingDialog.dismiss();
			}
		});
	}

	// 发去服务器.
	private void publishNote() {
		String title = contentEdit.getText().toString().trim();
		LogUtils.debug("图片集合大小", photoPaths.toString() + " size="
				+ photoPaths.size());
		long uid = SpUtils.getLong("uid", 0, this);
		String encodedTitle;
		try {
			// The platform always supports UTF-8, so the fallback to the raw title is not expected
			// to run.
			encodedTitle = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedTitle = title;
		}
		String url = "https://app.example/json/replySchedule.htm?tid="
				+ topicId + "&uid=" + uid + "&msg=" + encodedTitle ;
				// Each id adds one parameter; e.g. ids 12 and 15 give &aids=12&aids=15, and no ids
				// add nothing.
				for (Integer aId : accessoryIds) {
					LogUtils.debug("图片ID", aId + "");
					url += "&aids=" + aId;
				}
				LogUtils.debug("用户发布日记接口url", url.toString());
		HttpUtils.get(this, url, new HttpUtils.HttpCallback() {

			@Override
			public void onSuccess(String result) {
				LogUtils.debug("用户发布日记info", result);
				try {
					JSONObject json = new JSONObject(result);
					// If status or msg is missing, getString throws; then no result is set and no
					// toast is shown, but finally still closes the dialog.
					String status = json.getString("status");
					String msg = json.getString("msg");
					// Any status other than "1" keeps the screen open and only shows msg.
					if ("1".equals(status)) {
						Intent intent = new Intent(SendManageNoteActivity.this,
								MangagerNoteActivity.class);
						intent.putExtra("isSendNote", true);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					ToastUtils.show(SendManageNoteActivity.this, msg);
				} catch (JSONException e) {
					LogUtils.debug("用户发布日记info", e + "");
					e.printStackTrace();
				} finally {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtils.debug("用户发布日记error", e + "");
				ToastUtils.show(SendManageNoteActivity.this, msg);
				loadingDialog.dismiss();
			}
		});
	}

	// 选取照片返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from request code 233 or 666 changes the selection.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 233 || requestCode == 666)) {
			List<String> photoPath = null;
			if (data != null) {
				photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			if (photoPath != null) {
				// Resets photoItems to the add entry alone, then inserts the returned paths before
				// it so the add entry stays last; e.g. two paths give [p1, p2, 1].
				resetPhotoItems(photoPath.size());
				photoItems.addAll(photoItems.size() - 1, photoPath);
				// A new selection replaces photoPaths rather than extending it.
				photoPaths.clear();
				photoPaths.addAll(photoPath);
			}

			photoAdapter.notifyDataSetChanged();

		}

	}

	public List<Object> getPhotoItems() {
		return photoItems;
	}

	private List<Object> photoItems = new ArrayList<Object>(); // 仅作为显示图片的集合.

	/**
	 * The same index fits both lists because photoItems holds the paths first and the add entry
	 * last.
	 */
	public void removePhoto(int index) {
		photoItems.remove(index);
		photoPaths.remove(index);
	}

	/**
	 * size is only logged; the list always ends up holding just the add entry.
	 */
	public void resetPhotoItems(int size) {
		LogUtils.debug("返回有几张照片", size + "");
		photoItems.clear();
		photoItems.add(Integer.valueOf(1));

	}

	private void deleteTempFiles() {
		if (tempFiles != null && tempFiles.size() != 0) {
			// Deletes each file at once and posts a second delete of the same path 100 ms later on
			// uiHandler.
			for (int i = 0; i < tempFiles.size(); i++) {
				tempFiles.get(i).delete();
				final File file = new File(tempFiles.get(i).getAbsolutePath());
				// 延时删除
				uiHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						file.delete();
					}
				}, 100);
			}

		}
	}
}
