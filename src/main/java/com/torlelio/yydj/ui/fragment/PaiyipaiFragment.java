/*
 * Hosts two tabs, "reading" and "read", swapping a new child fragment into container f3 on each
 * tab tap, above a scroll view with two sticky sections. Tapping the start or report image opens
 * an action sheet that starts either the camera or the gallery picker from the outermost ancestor
 * fragment. onActivityResult turns the returned photo into a file path, kept in the shared field
 * path, and startPhotoZoom makes a smaller copy and opens TuYaActivity with that copy's path. The
 * camera path must be saved in startPhoto before launch, since the camera result carries no data
 * that this code reads.
 */
package com.torlelio.yydj.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.bitmap.FileUtils;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.ui.home2.PaiyipaiHelpActivity;
import com.torlelio.yydj.ui.home2.TuYaActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.widgets.animation.ActionSheetDialog;
import com.torlelio.yydj.widgets.animation.OnOperItemClickL;
import com.likebamboo.stickyscrollview.StickyScrollView;
import com.likebamboo.stickyscrollview.StickyScrollViewCallbacks;
import com.likebamboo.stickyscrollview.StickyScrollViewGlobalLayoutListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拍一拍
 */
public class PaiyipaiFragment extends BaseFragment {


    private ImageView fanhui;
    private BaseFragment fragment = null;
    private FrameLayout fl;
    private LinearLayout ll_search;
    private ImageView iv_reading;
    /**
     * Request codes; onActivityResult acts only on TAKE_PICTURE and RESULT_LOAD_IMAGE.
     */
    private static final int TAKE_PICTURE = 0;
    private ImageView iv_readed;
    private TextView title;

    /**
     * Passed under "status" to each newly created tab fragment.
     */
    private int status;
    private LinearLayout place;
    private LinearLayout ll_reading;
    private LinearLayout ll_readed;
    private LinearLayout ll_read;
    private LinearLayout ll;
    private ListView listview_paiyipai;
    private PaiInfo paiInfo;
    private long uid;

    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * startPhotoZoom adds one generated file name here per photo it handles.
     */
    public List<String> drr = new ArrayList<String>();
    private ImageView iv_photo;
    private ImageView iv_start_photo;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int SELECTIMG_SEARCH = 3;
    private StickyScrollView mStickyScrollView;
    private StickyScrollViewCallbacks mCallbacks;
    private StickyScrollViewCallbacks mCallbacks3;
    private StickyScrollViewCallbacks mCallbacks2;
    private RelativeLayout mStickyView;
    private RelativeLayout mPlaceholderView;
    private LinearLayout mStickyView2;
    private View mPlaceholderView2;
    private ImageView click;
    private ImageView iv_resport;
    private ImageView iv_pai;


    @Override
    protected View initView() {
        TextView tv = new TextView(this.getActivity());
        tv.setText("我是拍一拍界面");
        tv.setTextColor(Color.RED);
        tv.setTextSize(18);
        // Lookups in initUI go through this view, so the inflate must come first.
        view = View.inflate(getActivity(), R.layout.fragment_paiyipai, null);
        initUI();
        return view;
    }

    private void initUI() {
        fanhui = (ImageView) view.findViewById(R.id.im_fanhui);//返回键
        ll_reading = (LinearLayout) view.findViewById(R.id.ll_reading);
        ll_readed = (LinearLayout) view.findViewById(R.id.ll_readed);
        iv_reading = (ImageView) view.findViewById(R.id.iv_reading);
        iv_readed = (ImageView) view.findViewById(R.id.iv_readed);
        iv_start_photo = (ImageView) view.findViewById(R.id.iv_start_photo);
        mStickyScrollView = (StickyScrollView) view.findViewById(R.id.scroll_view);
        mStickyView = (RelativeLayout) view.findViewById(R.id.sticky);
        mStickyView2 =(LinearLayout) view.findViewById(R.id.sticky2);
        mPlaceholderView2 = view.findViewById(R.id.placeholder2);
        mPlaceholderView = (RelativeLayout) view.findViewById(R.id.placeholder);
        click = (ImageView) view.findViewById(R.id.click);
        iv_resport = (ImageView) view.findViewById(R.id.iv_resport);
        iv_pai = (ImageView) view.findViewById(R.id.iv_pai);
    }
    // 初始化数据
    @Override
    protected void initData() {
        // Reads "uid" from shared preferences; 0 when it is absent.
        uid = SpUtils.getLong("uid", 0,getActivity());
        // Loads the reading tab into f3 before any tab is tapped.
        initReadingTab();//默认初始化第一项
        initData1();
        initData2();
    }
    private void initData1() {

        // This callback takes both sticky views and their placeholders; the second takes only the
        // second pair. Both are added to the same scroll view, each with its own global layout
        // listener.
        mCallbacks = new StickyScrollViewCallbacks(mStickyView, mPlaceholderView,mStickyView2,mStickyScrollView);
        mStickyScrollView.addCallbacks(mCallbacks);

        mStickyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new StickyScrollViewGlobalLayoutListener(mCallbacks)
        );


    }
    private void initData2() {
        mCallbacks2 = new StickyScrollViewCallbacks(mStickyView2, mPlaceholderView2,mStickyScrollView);

        mStickyScrollView.addCallbacks(mCallbacks2);

        mStickyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new StickyScrollViewGlobalLayoutListener(mCallbacks2)
        );
    }

    // 重写父类点击事件(监听)
    @Override
    public void initListener() {
        // Clicks are dispatched by view id in onClick below.
        ll_reading.setOnClickListener(this);
        ll_readed.setOnClickListener(this);
        iv_start_photo.setOnClickListener(this);
        click.setOnClickListener(this);
        iv_resport.setOnClickListener(this);
        iv_pai.setOnClickListener(this);

    }
    private void ActionSheetDialog() {
        final String[] stringItems = { "拍照", "从相册中选取" };
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);

        dialog.show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choices are matched by label text, not position, so reordering stringItems keeps
                // the mapping.
                if ("从相册中选取".equals(stringItems[position])) {
                    fromGallery();
                } else if ("拍照".equals(stringItems[position])) {
                    startPhoto();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reading:
                initReadingTab();
                break;
            case R.id.ll_readed:
                initReadedTab();
                break;
            // Start and report images both open the same photo source sheet.
            case R.id.iv_start_photo:
                ActionSheetDialog();
                break;
            case R.id.iv_resport:
                ActionSheetDialog();
                break;
            case R.id.click:
                startHelpActivity();
                break;
            default:
                break;
        }
    }

    private void startHelpActivity() {
        Intent intent = new Intent(getActivity(), PaiyipaiHelpActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a target file tempImage/<millis>.JPEG under external storage, e.g.
     * tempImage/1700000000000.JPEG. If storage is not mounted, dir stays null and the camera is
     * not started. Any exception is printed and swallowed.
     */
    public void startPhoto()  {// 拍照

        try {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // 用户点击了从相机获取
            String state = Environment.getExternalStorageState(); // 获取存储卡状态
            String pathName = Environment.getExternalStorageDirectory()
                    .getPath() + "/tempImage/";
            File dir = null;
            // 这是检查是否SD卡可用
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                dir = new File(pathName);// 创建指定路径的文件

                if (!dir.exists()) {// 如果文件不存在
                    dir.mkdirs();// 创建一个新的路径
                }
                dir = new File(pathName + System.currentTimeMillis()
                        + ".JPEG");
            }
            if (dir != null) {
                // Saved so onActivityResult can find the photo the camera wrote to this file.
                path = dir.getPath();

                photoUri = Uri.fromFile(dir);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Started from the outermost ancestor fragment, found by getRootFragment.
                this.getRootFragment().startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shared between startPhoto, the gallery branch of onActivityResult and startPhotoZoom; empty
     * until a photo is chosen.
     */
    private String path = "";
    private static int photoNumber;
    private Uri photoUri;

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE://拍照
                // On cancel nothing opens and path keeps its previous value.
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(path);
                }
                break;
            case RESULT_LOAD_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // A gallery result without an Intent is ignored, and path is left unchanged.
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Overwrites any earlier camera path with the gallery file path.
                        path = getPath(uri);
                        startPhotoZoom(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves a content Uri to a file path by reading the DATA column of the first row of an
     * activity-managed cursor. getColumnIndexOrThrow throws IllegalArgumentException if that
     * column is absent.
     */
    private String getPath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor = getActivity().managedQuery(uri, proj,
                null, null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor
                .getString(actual_image_column_index);
        return img_path;
    }

    // 压缩图片后跳转到涂鸦界面
    private void startPhotoZoom(String path)  {
        try {
            // "hh" is the 12-hour clock, so both 01:05 and 13:05 format their hour as 01.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String date = sDateFormat.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            // Only records a name under FileUtils.SDPATH; no file is written here.
            drr.add(FileUtils.SDPATH + date + ".JPEG");
            Uri.parse("file:///sdcard/formats/" + date + ".JPEG");

            Intent intent = new Intent(getActivity(), TuYaActivity.class);
            LogUtils.e("url == ",path);
            // getSmallBitmap returns a File whose absolute path goes to TuYaActivity as the "url"
            // extra; its IOException is caught below.
            intent.putExtra("url",ImageUtil.getSmallBitmap(path).getAbsolutePath());
            // Unlike the camera and gallery, this is started from this fragment, not the root.
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void fromGallery() {
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.getRootFragment().startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * 已读
     */
    private void initReadedTab() {
        iv_readed.setImageResource(R.drawable.readed_select);
        iv_reading.setImageResource(R.drawable.read);
        // Each tap builds a new child; replace leaves only that one in f3.
        fragment = new ReadedFragment();
        Bundle args = new Bundle();// 创建一个包对象
        args.putInt("status", status);// 把值设置进去
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.f3, fragment).commit();
    }

    /**
     * 在读
     */
    private void initReadingTab() {
        iv_readed.setImageResource(R.drawable.readed);
        iv_reading.setImageResource(R.drawable.read_select);
        // Same steps as initReadedTab, with the reading icons selected and ReadingFragment as the
        // child.
        fragment = new ReadingFragment();
        Bundle args = new Bundle();// 创建一个包对象
        args.putInt("status", status);// 把值设置进去
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.f3, fragment).commit();
    }

    // 沿父Fragment链向上找到最外层的Fragment
    protected Fragment getRootFragment() {
        Fragment fragment = getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }
}
