/*
 * Lets the user take a photo or pick one from the gallery, shrinks it with ImageUtil, and passes
 * the result to TuYaActivity. The lower area hosts a ReadingFragment listing reports being read,
 * for the userId passed in if any. When opened with from set to mavin, the photo controls are
 * hidden. A return carrying isUploaded arrives through onNewIntent, which shows a toast and
 * rebuilds the fragment so the list reloads. photoPath is saved across recreation because the page
 * may be rebuilt while the camera is open.
 */
package com.torlelio.yydj.ui.pyp;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.io.File;

/**
 * 拍一拍：拍下或选取报告照片，涂鸦后上传解读；下方是解读中的报告。
 * from 为 mavin 时是营养师看成员（userId）的报告，只看不拍。
 */
public class PaiyipaiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult whether the image came from the camera or from the
     * gallery.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Path of the file the camera was asked to write; it must survive until the camera result
     * comes back.
     */
    private String photoPath = "";
    private ReadingFragment readingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored in onCreate, before any activity result is delivered, so a page recreated
            // while the camera was open still knows where the photo went.
            photoPath = savedInstanceState.getString("photoPath", "");
        }
        setContentView(R.layout.activity_paiyipai);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("拍一拍");
        findViewById(R.id.im_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_from_gallery).setOnClickListener(this);
        boolean readOnly = "mavin".equals(getIntent().getStringExtra("from"));
        // Read-only mode hides the whole take/pick block but still shows the reading list.
        findViewById(R.id.ll_pai).setVisibility(readOnly ? View.GONE : View.VISIBLE);
        showReadingList();
        // Covers a first launch that already carries isUploaded; the fragment was just created
        // here, so it is not rebuilt.
        showUploaded(getIntent());
    }

    private void showReadingList() {
        // Each call replaces the old fragment with a new one, which reloads the list with the
        // current userId argument.
        readingFragment = new ReadingFragment();
        Bundle args = new Bundle();
        String userId = getIntent().getStringExtra("userId");
        // An empty or missing userId is left out of the arguments entirely.
        if (!TextUtils.isEmpty(userId)) {
            args.putString("userId", userId);
        }
        readingFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_reading, readingFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 涂鸦页上传成功后回到这里
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in showReadingList, read the new
        // extras.
        setIntent(intent);
        if (showUploaded(intent)) {
            showReadingList();
        }
    }

    private boolean showUploaded(Intent intent) {
        // Returns true only when the isUploaded extra is set; onNewIntent uses that to decide
        // whether to refresh.
        if (intent.getBooleanExtra("isUploaded", false)) {
            ToastUtils.show(this, "上传成功，等待解读");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.tv_take_photo:
                takePhoto();
                break;
            case R.id.tv_from_gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
                break;
        }
    }

    private void takePhoto() {
        File dir = getExternalFilesDir("pyp");
        // getExternalFilesDir returns null when shared storage is unavailable, so the camera is
        // not started.
        if (dir == null) {
            ToastUtils.show(this, "没有存储空间");
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Naming the file by the current time in milliseconds gives each shot its own file.
        File photo = new File(dir, System.currentTimeMillis() + ".JPEG");
        photoPath = photo.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning it,
        // which is why onActivityResult reads photoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or shot ends here without a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PICTURE) {
            startTuYa(photoPath);
        } else if (requestCode == RESULT_LOAD_IMAGE && data != null && data.getData() != null) {
            // The gallery returns a content Uri, which getPath turns into a file path for
            // ImageUtil.
            startTuYa(getPath(data.getData()));
        }
    }

    private String getPath(Uri uri) {
        // Falls back to the Uri's own path when the query yields no cursor or no row.
        String path = uri.getPath();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed on every path that opened one.
            cursor.close();
        }
        return path;
    }

    /**
     * 压缩后去涂鸦页
     */
    private void startTuYa(String path) {
        try {
            Intent intent = new Intent(this, TuYaActivity.class);
            // Any failure while shrinking the image, including a null result, is caught below and
            // reported with a toast.
            intent.putExtra("url", ImageUtil.getSmallBitmap(path).getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.log("拍一拍", "图片处理失败 " + e.getMessage());
            ToastUtils.show(this, "图片读取失败");
        }
    }
}
