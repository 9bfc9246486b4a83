/*
 * Lets the user draw on a picture and uploads the result. initData decodes the image file named by
 * the "url" extra and hands it to the CropImage view, which the undo and clear buttons rebuild
 * from that original. On completion the view is snapshotted to a JPEG and sent through a chain of
 * callbacks: fetch an upload key and token, upload the bytes with the uid and key as custom
 * parameters, read "accessoryId" from the storage response, then register it with savePYPai. The
 * snapshot is also posted on EventBus and written to external storage. initView must run before
 * initData and initListener, because both use the views it finds.
 */
package com.torlelio.yydj.ui.home2;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.toolbox.ImageLoader;
import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.BitmapCache;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.view.CropImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TuYaActivity extends BaseActivity implements View.OnClickListener {

	private Button click1, click2, click3, click4;
	private CropImage imageview;
	/**
	 * Original decoded image; every undo or clear restarts from it, so it is never replaced after
	 * initData.
	 */
	private Bitmap bitmap;
	private Button tuya;
	/**
	 * Snapshot of the edited view taken by complete(); it is what is posted on EventBus and saved
	 * to storage.
	 */
	private Bitmap newBitmap;
	private PaiInfo paiInfo;
	private String url;
	private Long uid;
	private ImageLoader mLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuya);
		initView();
		initData();
		initListener();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initData() {
		// Reads the stored uid, which defaults to 0 when none is saved; uploadInfo later skips any
		// request while it is 0.
		uid = SpUtils.getLong("uid", 0, this);
		mLoader = new ImageLoader(App.getQueues(), new BitmapCache());// 初始化图片加载器
		Intent intent = getIntent();
		if (intent != null) {
			String username = intent.getStringExtra("url");
			// BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded,
			// so the view may receive a null bitmap.
			bitmap = BitmapFactory.decodeFile(username);
			imageview.setImageBitmap(bitmap);
			imageview.setListener(new CropImage.Interf() {
				@Override
				public Bitmap getBitmap() {
					return bitmap;
				}
			});
		}

	}

	// 上传成功后提交附件信息
	private void uploadInfo(int accesoryId) {
		// Reloads uid from preferences rather than trusting the field, and sends nothing unless
		// both ids are non-zero.
		uid = SpUtils.getLong("uid", 0, this);
		if (uid != 0 && accesoryId != 0) {
			String url = "http://api.health-app.example/json/savePYPai.htm?accessoryId=" + accesoryId + "&uid=" + uid;
			LogUtils.e("url ====", url);
			HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
				@Override
				public void getResult(String arg0) {
					LogUtils.e("paiyipaiinfo == " + arg0);
					paiInfo = JsonUtils.parseJsonToBean(arg0, PaiInfo.class);
				}
			});
		}
	}

	/**
	 * Draws a view into a standalone bitmap by temporarily enabling its drawing cache with a
	 * transparent background, then restoring the view's own cache settings.
	 */
	public Bitmap getViewBitmap(View v) {
		v.clearFocus();
		v.setPressed(false);
		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);

		// A cache built earlier with a coloured background would be reused, so it is dropped to
		// force a rebuild on transparent.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		Bitmap bitmap = null;
		// No cache could be built, so null is returned at once and the view's cache settings are
		// left as changed above.
		if (cacheBitmap == null) {
			return bitmap;
		}
		// Copies the cache, because the cached bitmap belongs to the view and is released by
		// destroyDrawingCache just below.
		bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}

	private void initListener() {
		click1.setOnClickListener(this);
		click2.setOnClickListener(this);
		click3.setOnClickListener(this);
		click4.setOnClickListener(this);
	}

	private void initView() {
		imageview = (CropImage) findViewById(R.id.imageview);
		click1 = (Button) findViewById(R.id.click1);
		click2 = (Button) findViewById(R.id.click2);
		click3 = (Button) findViewById(R.id.click3);
		click4 = (Button) findViewById(R.id.click4);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click1:
			// complete() must run first, since it fills newBitmap, which the event post and the
			// file save both use.
			complete();
			EventBus.getDefault().post(newBitmap);
			saveImageToSdcard(newBitmap);
			finish();
			break;
		case R.id.click2:
			cancel();
			break;
		case R.id.click3:
			clear();
			break;
		case R.id.click4:
			repeal();
			break;
		default:
			break;
		}
	}

	private void saveImageToSdcard(Bitmap newBitmap) {
		Random r = new Random();
		// The file name is a random number from 0 to 999, giving for example ".../Pictures/42.jpg"
		// under external storage.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + r.nextInt(1000) + ".jpg";
		File f = new File(path);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, nothing is written and the method returns.
			return;
		}
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 撤销 **/
	private void repeal() {// 原图
		// Passes the original image so the view can rebuild its earlier state from it.
		imageview.repealBitmap(bitmap);
	}

	/** 清除 **/
	private void clear() {// 原图
		imageview.resetBitmap(bitmap);
	}

	/** 取消 **/
	private void cancel() {
		finish();
	}

	/** 完成 **/
	private boolean complete() {
		// JPEG at quality 100 turns the snapshot into the byte array that the upload chain carries
		// through its callbacks.
		newBitmap = getViewBitmap(imageview);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] bitmapArray = stream.toByteArray();
		upload(bitmapArray);
		return true;
	}

	// 获取鉴权值
	public void upload(final byte[] file) {
		url = "http://api.health-app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
		Log.e("传图片前url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				Log.e("传图片前result", result);
				// Only the first element of body is used; it holds both the storage key and the
				// upload token.
				UploadTokenInfo info = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);

				if (info == null) {
					Log.e(" Json解释失败", "传图片前Json");
				} else {
					Log.e("上传的文件key", info.body.get(0).key);
					uploadManager(file, info.body.get(0).key, info.body.get(0).token);
				}
			}
		});
	}

	// 将图片传到七牛
	public void uploadManager(byte[] file, final String key, String token) {
		Map<String, String> map = new HashMap<>();
		// The "x:" keys are custom parameters that travel with the upload; here they carry the uid
		// and the storage key.
		map.put("x:uid", uid + "");
		map.put("x:path", key);
		Log.e("uid", uid + "");
		Log.e("path", key);
		UploadOptions options = new UploadOptions(map, null, false, null, null);
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				Log.e("key=", key);
				Log.e("qiniu=", info.toString());
				Log.e("response=", String.valueOf(response));
				// A null response means the upload returned no JSON body, so no accessoryId can be
				// read and the chain stops here.
				if (response == null) {
					return;
				}

				try {
					// getInt throws JSONException when "accessoryId" is absent or not numeric;
					// that case is logged and savePYPai is skipped.
					int accessoryId = response.getInt("accessoryId");
					LogUtils.e("accessoryId = ", accessoryId + "");

					uploadInfo(accessoryId);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, options);
	}

}
