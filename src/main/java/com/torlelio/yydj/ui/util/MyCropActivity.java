/*
 * Shows the image at the launching Intent's data URI in a crop layout and returns the cropped
 * result to the caller. initView decodes and scales the picture and hands it to ClipImageLayout,
 * and variousClick wires the two text buttons. Confirming clips the image, encodes it as JPEG
 * bytes and finishes with RESULT_OK.
 */
package com.torlelio.yydj.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.CacheUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.widgets.crop.ClipImageLayout;

import java.io.ByteArrayOutputStream;

public class MyCropActivity extends BaseActivity {

	private ClipImageLayout mClipImageLayout;
	private TextView tv_ok,tv_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_crop);
		// Must stay before variousClick, which attaches listeners to the views this call looks up.
		initView();
		variousClick();
	}

	private void initView() {
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		Uri uri = getIntent().getData();
		Drawable drawable;
		// Any exception from decoding, scaling or logging is caught, which leaves the crop layout
		// without an image.
		try{
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
			// Size is row bytes times height: a 1000x800 ARGB_8888 bitmap has 4000 row bytes, so
			// it is 3,200,000 bytes.
			Log.e("设置bimap大小",CacheUtil.getFormatSize(bitmap.getRowBytes() * bitmap.getHeight()));
			bitmap = ImageLoader.scaleBitmap(bitmap, 1024);
			Log.e("设置bimap压缩后大小",CacheUtil.getFormatSize(bitmap.getRowBytes() * bitmap.getHeight()));
			drawable = new BitmapDrawable(bitmap);
			mClipImageLayout.setImage(drawable);
		}catch(Exception e) {
			
		}
	
	}

	private void variousClick() {
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap = mClipImageLayout.clip();
				Log.e("bimap图片裁剪后的大小2",CacheUtil.getFormatSize(bitmap.getRowBytes() * bitmap.getHeight()));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
					byte[] datas = baos.toByteArray();
					// The launching Intent is reused as the result, so its data URI and extras
					// travel back with the new JPEG bytes.
					Intent intent = getIntent();
					intent.putExtra("bitmap", datas);
					intent.putExtra("portrait", "portrait");
					setResult(Activity.RESULT_OK, intent);
					finish();
				}catch (Exception e) {
					
					LogUtils.e("裁剪异常","异常"+e.getMessage());
				}
				
			}

			
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives RESULT_CANCELED.
				finish();
				
			}
		});
	}

	
	
}
