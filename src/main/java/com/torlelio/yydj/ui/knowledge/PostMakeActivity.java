/*
 * Builds a post from a main text plus any number of image paragraphs, each image picked from the
 * gallery or taken with the camera. A dialog offering both sources opens on start and from the add
 * button. onActivityResult appends the image to images, a caption field to contents and a null
 * placeholder to imageIds. It then uploads the file and fills that placeholder with the returned
 * accessory id. The title's custom button posts makePackage's list on the default EventBus and
 * finishes.
 */
package com.torlelio.yydj.ui.knowledge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.http.Net;
import com.torlelio.yydj.info.postparagraph.PostParagraph;
import com.torlelio.yydj.info.reply.ReplyBean;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.MediaUtil;
import com.torlelio.yydj.utils.TitleUtil;
import com.torlelio.yydj.widgets.DKEditText;
import com.torlelio.yydj.widgets.dialog.DKDialog;
import com.torlelio.yydj.widgets.dialog.Effectstype;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostMakeActivity extends BaseActivity implements View.OnClickListener {
	private DKEditText mDkEditText;
	private Button mBtnAdd;
	private LinearLayout mParagraphContainer;
	private DKDialog dialogBuilder;
	/**
	 * images, imageIds and contents grow together, one entry per added image, so index i in each
	 * refers to the same paragraph.
	 */
	private List<Uri> images = new ArrayList<Uri>();
	private List<Integer> imageIds = new ArrayList<Integer>();
	/**
	 * Camera output target, saved in onSaveInstanceState and restored in onCreate. The activity
	 * may be recreated while the camera app is in front, and onActivityResult still needs this
	 * value.
	 */
	private Uri fileUri;
	/**
	 * Request codes that tell onActivityResult which source the image came from.
	 */
	private final static int CAMERA_SELECT = 1;
	private final static int CAMERA_TAKE = 2;
	private List<EditText> contents = new ArrayList<EditText>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_make);
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("fileUri");
		}
		initViewAndListener();
		// Runs on every creation, including recreation from saved state, so the picker dialog
		// reappears then too.
		showAddImageDialog(Effectstype.Slideright);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}

	private void initViewAndListener() {

		TitleUtil titleUtil = new TitleUtil(this);
		String hint = getIntent().getStringExtra("hint");
		titleUtil.setTitle(hint);
		titleUtil.enableReturn();
		titleUtil.enableCustomButton("完成", new TitleUtil.OnCustomButtonClick() {
			@Override
			public void onclick() {
				// Delivers the assembled paragraphs to any EventBus subscriber of
				// List<PostParagraph> and closes without waiting for uploads still in flight.
				EventBus.getDefault().post(makePackage());
				finish();
			}
		});

		mDkEditText = (DKEditText) findViewById(R.id.postmake_dket_main);
		String content = getIntent().getStringExtra("content");
		mDkEditText.setText(content);

		mBtnAdd = (Button) findViewById(R.id.postmake_addimage);
		mBtnAdd.setOnClickListener(this);

		mParagraphContainer = (LinearLayout) findViewById(R.id.postmake_image_paragraph_container);
	}
	
	/**
	 * The main text is always first, then one entry per image in insertion order; two images give
	 * three paragraphs. An image whose upload has not yet returned carries a null accessory id.
	 */
	private List<PostParagraph> makePackage() {
		List<PostParagraph> paragraphs = new ArrayList<PostParagraph>();
		String content = mDkEditText.getText().toString();
		PostParagraph first = new PostParagraph();
		first.setContent(content);
		paragraphs.add(first);
		for(int i=0; i<images.size(); i++) {
			PostParagraph paragraph = new PostParagraph();
			paragraph.setContent(contents.get(i).getText().toString());
			paragraph.setImageUri(images.get(i));
			paragraph.setAccessoryId(imageIds.get(i));
			paragraphs.add(paragraph);
		}
		return paragraphs;
	}

	private void showAddImageDialog(Effectstype effectstype) {
		View customView = View.inflate(this,
				R.layout.postmake_addimage_dialog_content, null);
		Button mSelectPhoto = (Button) customView
				.findViewById(R.id.postmake_btn_selectphoto);
		// Both dialog buttons route to this activity's onClick, which dispatches on the view id.
		mSelectPhoto.setOnClickListener(this);
		Button mMakePhoto = (Button) customView
				.findViewById(R.id.postmake_btn_makephoto);
		mMakePhoto.setOnClickListener(this);
		dialogBuilder = DKDialog.getInstance(this);
		dialogBuilder
				.withTitle("添加图片")
				.withMessage("请从手机本地选择一张图片\n或用照相机照一张")
				.withDialogColor("#E74C3C")
				.withIcon(
						getResources().getDrawable(R.drawable.ic_launcher))
				.isCancelableOnTouchOutside(true).withDuration(800)
				.withEffect(effectstype).withButton1Text("取消")
				.setCustomView(customView, this)
				.setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.postmake_addimage:
			showAddImageDialog(Effectstype.Shake);
			break;
		case R.id.postmake_btn_selectphoto:
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// 启动一个意图，返回值为照片的URI
			startActivityForResult(i, CAMERA_SELECT);
			break;
		case R.id.postmake_btn_makephoto:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// create a file to save the image
			fileUri = MediaUtil.getOutputMediaFileUri(1);

			// set the image file name
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			// start the image capture Intent
			startActivityForResult(intent, CAMERA_TAKE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog is dismissed on every result, including a cancelled pick or capture.
		dialogBuilder.dismiss();
		// A cancelled or failed result adds nothing to any list.
		if (resultCode == RESULT_OK) {
			Uri imageUri = null;
			if (requestCode == CAMERA_SELECT) {
				// 得到选择照片的URI
				imageUri = data.getData();
			}
			if (requestCode == CAMERA_TAKE) {
				imageUri = fileUri;
			}
			images.add(imageUri);
			View view = View.inflate(this, R.layout.postmake_image_paragraph, null);
			ImageView muploadImage = (ImageView) view.findViewById(R.id.postmake_tv_uploadimage);
			EditText mParagraphWord = (EditText) view.findViewById(R.id.postmake_et_paragraph_word);
			contents.add(mParagraphWord);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
													  .cacheInMemory(true)
													  .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(this, 8.0F)))
													  .build();
			ImageLoader.getInstance().displayImage(imageUri.toString(), muploadImage, options);
			mParagraphContainer.addView(view);
			
			String uploadUrl = "http://app.example/json/uploadCommentImg.htm";
			File file = ImageUtil.uriToFile(imageUri);
			// index is taken before the placeholder is added, so this callback fills its own slot
			// even if a later upload finishes first. For example, the second image gets index 1.
			final int index = imageIds.size();
			imageIds.add(null);
			Net.upload(uploadUrl, file, new Net.Apple() {
				
				@Override
				public void success(String result) {
					// Only the first body entry's accessory id is used.
					ReplyBean replyBean = JsonUtils.parseJsonToBean(result, ReplyBean.class);
					imageIds.set(index, replyBean.getBody().get(0).getAccessoryId());
				}
			});
		}
	}

}
