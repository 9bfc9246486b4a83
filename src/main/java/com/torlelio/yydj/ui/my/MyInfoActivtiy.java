/*
 * Shows and edits the signed-in user's profile: initHttp fetches the record for the stored uid,
 * and initData fills the views and the fields that the click listeners later hand to the editing
 * screens. Each editing screen is started with request code 0, and onActivityResult reloads the
 * profile when the returned intent carries a non-empty recognised extra. The avatar takes a longer
 * path: gallery or camera, the system crop screen, saving the cropped bitmap to headFile, fetching
 * an upload token, uploading, then deleting temporary files and reloading. Until initData has run,
 * the listeners send empty or default values.
 */
package com.torlelio.yydj.ui.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.info.UserInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.myinfo.AlterNameActivity;
import com.torlelio.yydj.ui.myinfo.AlterNumActivity;
import com.torlelio.yydj.ui.myinfo.AlterRemarkActivity;
import com.torlelio.yydj.ui.user.AlterPasswordActivity;
import com.torlelio.yydj.ui.util.MyCropActivity;
import com.torlelio.yydj.utils.ACache;
import com.torlelio.yydj.utils.FileUtils;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.animation.ActionSheetDialog;
import com.torlelio.yydj.widgets.animation.OnOperItemClickL;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyInfoActivtiy extends BaseActivity {
    ImageView im_fanhui;
    TextView tv_Overall_title;
    TextView tv_edit;
    //头像
    ImageView im_photo;
    //手机号
    TextView tv_phone_num;
    //手机号 前面小图标
    ImageView im_phone_num;
    //达人称号
    TextView tv_my_title;
    //达人介绍
    TextView tv_content;
    //控制达人的显示
    LinearLayout ll_mavin;
    //名字
    TextView tv_name1;
    //名字
    TextView tv_name;

    //改名字
    RelativeLayout rl_name;
    //改密码
    RelativeLayout rl_password;
    //改称号
    RelativeLayout rl_title;
    //改介绍
    RelativeLayout rl_remark;
    //改手机号
    RelativeLayout rl_phone_num;
    //改价格
    RelativeLayout rl_price;
    //价格
    TextView tv_my_price;
    //手机号码
    String phoneNum;
    /**
     * Camera capture target on external storage. It is set only when the camera result arrives, so
     * disposeFuneral finds it only after a camera-based upload.
     */
    private File tempFile;
    /**
     * Cropped avatar returned by the crop screen in its "data" extra; it is used only as the
     * source written to headFile.
     */
    Bitmap bitmap;
    /**
     * Signed-in user id read from SpUtils in initHttp. A value of 0 means not logged in, and the
     * value is also sent as the x:uid upload parameter.
     */
    long uid;
    ACache mCache;
    /**
     * True when the loaded profile has no phone number; only then does tapping the phone row open
     * AlterNumActivity. A returned "phoneNum" extra sets it back to false before reloading.
     */
    boolean isBound = false;
    //裁剪后保存的头像文件
    private File headFile;
    /**
     * Shared by openCamera, which tells the camera to write here, and by the camera branch of
     * onActivityResult, which rebuilds the same path to crop it.
     */
    private final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * 拍照的请求标志
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;
    /**
     * 从相册中选择
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * 裁剪
     */
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * initView has to run before initHttp because the profile callback writes into those views
     * through initData; the listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        mCache = ACache.get(this);
        initView();
        initHttp();
        initListener();
    }

    private void initListener() {
        //返回
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //改名字
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterNameActivity.class);
                intent.putExtra("name", tv_name.getText().toString());
                // Request code 0 matches none of the photo constants, so this result falls through
                // to the extras check at the end of onActivityResult, where a non-empty "name"
                // triggers a reload.
                startActivityForResult(intent, 000);
            }
        });

        //改密码
        rl_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterPasswordActivity.class);
                // The password screen is started without a result, so returning from it never
                // reloads the profile.
                startActivity(intent);
            }
        });
        //改称号
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterMyTitleActivity.class);
                // Sends an empty title when no phone number was loaded, otherwise the title stored
                // by initData.
                if (TextUtils.isEmpty(phoneNum)) {
                    intent.putExtra("my_title", "");
                } else {
                    intent.putExtra("my_title", title);
                }
                startActivityForResult(intent, 000);
            }
        });
        //改介绍
        rl_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterRemarkActivity.class);
                // remark stays null until initData has run.
                intent.putExtra("remark", remark);
                startActivityForResult(intent, 000);
            }
        });
        //改介绍
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterRemarkActivity.class);
                intent.putExtra("remark", remark);
                startActivityForResult(intent, 000);
            }
        });
        //修改头像
        im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog();
            }
        });
        //改价格
        rl_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterPriceActivity.class);
                // priceType "1" means a min–max range. initData fills fd_price only when priceType
                // is not "1", so in the range case fd_price still holds its earlier value, which
                // starts at 0.
                intent.putExtra("priceType", priceType);
                intent.putExtra("fd_price", fd_price);
                intent.putExtra("fd_max_price", fd_max_price);
                intent.putExtra("fd_min_price", fd_min_price);
                startActivityForResult(intent, 000);
            }
        });

        //改手机号
        rl_phone_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor opens only when no phone number was loaded (see initData).
                if (isBound) {
                    Intent intent = new Intent();
                    intent.setClass(MyInfoActivtiy.this, AlterNumActivity.class);
                    startActivityForResult(intent, 000);
                }
            }
        });
    }

    private void initHttp() {
        // Once the result callback runs, the dialog is dismissed whether or not parsing succeeded;
        // the not-signed-in path dismisses it at once.
        final LoadingDialog dialog = LoadingDialog.getLoading(this);
        dialog.show();
        //得到uid
        uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            ToastUtils.show(this, "未登录");
            dialog.dismiss();
        } else {
            String url = "http://api.nutrition-app.example/json/userInfo.htm?uid=" + uid;
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("个人资料", result);
                    UserInfo info = JsonUtils.parseJsonToBean(result, UserInfo.class);
                    // A failed parse only logs, and the views keep whatever they showed before.
                    if (info == null) {
                        LogUtils.e("Json解析失败", "个人资料Json");
                    } else {
                        initData(info);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_edit = (TextView) $(R.id.tv_edit);
        im_photo = (ImageView) $(R.id.im_photo);
        tv_phone_num = (TextView) $(R.id.tv_phone_num);
        im_phone_num = (ImageView) $(R.id.im_phone_num);
        tv_my_title = (TextView) $(R.id.tv_my_title);
        tv_content = (TextView) $(R.id.tv_content);
        ll_mavin = (LinearLayout) $(R.id.ll_mavin);
        tv_name1 = (TextView) $(R.id.tv_name1);
        tv_name = (TextView) $(R.id.tv_name);
        rl_name = (RelativeLayout) $(R.id.rl_name);
        rl_password = (RelativeLayout) $(R.id.rl_password);
        rl_title = (RelativeLayout) $(R.id.rl_title);
        rl_remark = (RelativeLayout) $(R.id.rl_remark);
        rl_phone_num = (RelativeLayout) $(R.id.rl_phone_num);
        rl_price = (RelativeLayout) $(R.id.rl_price);
        tv_my_price = (TextView) $(R.id.tv_my_price);
    }

    String title = "";
    String remark;
    /**
     * Reads only the first element of info.body, so the response must contain at least one user
     * record.
     */
    private void initData(UserInfo info) {

        String imig = info.body.get(0).userImg;
        String name = info.body.get(0).trueName;
        ImageUtil.show4(imig, im_photo);
        tv_name1.setText(name);
        tv_name.setText(name);

        phoneNum = info.body.get(0).userName;

        // Persists the display name and avatar URL so they can be read through SpUtils outside
        // this screen.
        SpUtils.putString("trueName",  name,  this);
        SpUtils.putString("portraitUrl",  imig,  this);

        // An empty userName means no phone is bound. The code shows the "去绑定" hint and the arrow
        // icon, and sets isBound so the phone row becomes tappable.
        if (TextUtils.isEmpty(phoneNum)) {
            tv_phone_num.setText("");
            tv_phone_num.setHint("去绑定");
            im_phone_num.setVisibility(View.VISIBLE);
            isBound = true;
        } else {
            // Keeps the first three and last four characters, e.g. 12345678901 becomes
            // 123****8901. The number needs at least seven characters for both substrings to
            // exist.
            String maskedPhoneNum = phoneNum.substring(0, 3) + "****"
                    + phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
            tv_phone_num.setText(maskedPhoneNum);
            im_phone_num.setVisibility(View.GONE);
            isBound = false;
        }
        remark = info.body.get(0).remark;

        // Only a role of "mavin" shows the expert section with title, remark and price; any other
        // or null role hides it and clears the role flag.
        if (info.body.get(0).role != null && info.body.get(0).role.equals("mavin")) {
            role = true;
            title = info.body.get(0).title;
            ll_mavin.setVisibility(View.VISIBLE);
            tv_my_title.setText(title);
            tv_content.setText(info.body.get(0).remark);
            priceType = info.body.get(0).priceType;
            fd_min_price = info.body.get(0).fd_min_price;
            fd_max_price = info.body.get(0).fd_max_price;
            //priceType为1时显示价格区间
            if (priceType.equals("1")) {
                tv_my_price.setText("￥" + fd_min_price + "-" + fd_max_price);
            } else {
                fd_price = info.body.get(0).fd_price;
                tv_my_price.setText("￥" + fd_price);
            }
        } else {
            role = false;
            ll_mavin.setVisibility(View.GONE);
        }
    }

    /**
     * Filled by initData and read by the price listener. They keep 0 or "" until a profile with
     * role "mavin" loads.
     */
    boolean role = false;
    long fd_min_price;
    long fd_max_price;
    long fd_price;
    String priceType = "";
    /**
     * Items are matched by their text rather than by position, so reordering stringItems keeps
     * each action. Gallery picks start PHOTO_REQUEST_GALLERY. The camera path first checks for
     * mounted storage, then asks for the camera permission and opens the camera only when it is
     * granted. The sheet is dismissed after any choice.
     */
    private void ActionSheetDialog() {
        final String[] stringItems = {"拍照", "从相册中选取"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                //相册选取
                if ("从相册中选取".equals(stringItems[position])) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } else if ("拍照".equals(stringItems[position])) {
                    if (hasSdcard()) {
                        /* 申请 相机权限 */
                        Acp.getInstance(MyInfoActivtiy.this).request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.CAMERA)
                                        .build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        /* 已获得权限，打开相机 */
                                        openCamera();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        // A denial is only logged; nothing is shown to the user.
                                        LogUtils.e("msg", "设备权限没拿到");
                                    }
                                });
                    } else {
                        ToastUtils.show(App.gainContext(), "没有SD卡");
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Dispatches on requestCode only. Gallery and camera results go to the crop screen, and the
     * crop result is saved and uploaded. Every other code, including the 0 used by the edit
     * screens, reaches only the extras check. That block runs for any non-null data, so one result
     * carrying several recognised extras calls initHttp once per extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的Uri
                phoneUri = data.getData();
                if (phoneUri != null) {
                    crop(phoneUri);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            if (FileUtils.hasSDCard()) {
                // The camera output is read from the file handed over in openCamera rather than
                // from data, because the camera was told to write there.
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                ToastUtils.show(App.gainContext(), "未找到存储卡，无法存储照片！");
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            try {
                // The crop intent asked for return-data, so the cropped bitmap arrives in the
                // "data" extra. A missing intent or bitmap throws into the catch, which skips the
                // upload.
                bitmap = data.getParcelableExtra("data");
                LogUtils.e("图片大小",  bitmap.getRowBytes() * bitmap.getHeight() + "");
                // The upload starts only when the JPEG was written to headFile.
                if (saveBitmap2file(bitmap, "haha.jpeg")) {
                    LogUtils.e("msg", "保存成功，正在上传");
                    upload(headFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (data != null) {
            String name = data.getStringExtra("name");
            String jian = data.getStringExtra("jian");
            String phoneNum = data.getStringExtra("phoneNum");
            String title = data.getStringExtra("title");
            String tuo = data.getStringExtra("tuo");
            String price = data.getStringExtra("price");

            if (!TextUtils.isEmpty(tuo)) {
                initHttp();
            }
            if (!TextUtils.isEmpty(price)) {
                initHttp();
            }
            if (!TextUtils.isEmpty(title)) {
                initHttp();
            }
            if (!TextUtils.isEmpty(name)) {
                initHttp();
            }
            if (!TextUtils.isEmpty(jian)) {
                initHttp();
            }
            if (!TextUtils.isEmpty(phoneNum)) {
                isBound = false;
                initHttp();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    Uri naqiucaiUri;
    Uri phoneUri;//相册选取的图片

    /**
     * First posts for an upload token and key, then passes the file with them to uploadManager. A
     * failed parse stops the chain, so the temporary files stay and no reload happens.
     */
    public void upload(final File bitmapCrop) {
        //获取服务器上七牛传图的token
        String url = "http://api.nutrition-app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=userImg";
        Log.e("传图片前url", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                Log.e("传图片前result", result);
                //解析
                UploadTokenInfo parse = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (parse == null) {
                    LogUtils.e(" Json解释失败", "传图片前Json");
                    return;
                }
                // 上传头像
                LogUtils.e("上传的文件key", parse.body.get(0).key);
                // Uses only the first body entry's key, which becomes both the stored object's
                // name and the x:path parameter.
                uploadManager(bitmapCrop, parse.body.get(0).key, parse.body.get(0).token);

            }
        });
    }

    /*调用自己的裁剪页面*/
    private void myCrop(Uri uri) {
        // Sends the image to MyCropActivity under PHOTO_REQUEST_CUT, so its result goes through
        // the same save-and-upload branch; a null uri or empty path does nothing.
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            Log.e("去裁剪的uri", uri.getPath());
            Intent intent = new Intent(MyInfoActivtiy.this, MyCropActivity.class);
            intent.setDataAndType(uri, "image/*");
            startActivityForResult(intent, PHOTO_REQUEST_CUT);  // 启动裁剪
        }
    }


    //给七牛上传文件
    public void uploadManager(byte[] file, String atName, String token) {

        // 自定义参数 x:uid 和 x:path
        Map<String, String> param = new HashMap<>();
        // Parameters prefixed "x:" travel with the upload as custom variables; here they carry the
        // uid and the object key.
        param.put("x:uid", uid + "");
        param.put("x:path", atName);
        LogUtils.e("uid", uid + "");
        LogUtils.e("path", atName);

        // No MIME type, CRC check off, and no progress handler or cancellation signal.
        UploadOptions opt = new UploadOptions(param, null, false, null,
                null);
        UploadManager uploadManager = new UploadManager();

        // The handler only logs and then calls disposeFuneral, so cleanup and reload run whether
        // the upload succeeded or failed.
        uploadManager.put(file, atName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key,
                                         ResponseInfo info, JSONObject response) {
                        LogUtils.e("key=", key);
                        LogUtils.e("qiniu=", info.toString());
                        LogUtils.e("response=", String.valueOf(response));
                        disposeFuneral();
                    }

                }, opt);
    }

    //给七牛上传文件
    public void uploadManager(File file, String atName, String token) {

        // 自定义参数 x:uid 和 x:path
        Map<String, String> param = new HashMap<>();
        // Same parameters as the byte-array overload; this File version is the one upload calls.
        param.put("x:uid", uid + "");
        param.put("x:path", atName);
        LogUtils.e("uid", uid + "");
        LogUtils.e("path", atName);


        UploadOptions opt = new UploadOptions(param, null, false, null,
                null);
        UploadManager uploadManager = new UploadManager();

        uploadManager.put(file, atName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key,
                                         ResponseInfo info, JSONObject response) {
                        LogUtils.e("key=", key);
                        LogUtils.e("qiniu=", info.toString());
                        LogUtils.e("response=", String.valueOf(response));
                        disposeFuneral();
                    }

                }, opt);
    }

    /*删除生成的临时文件*/
    public void disposeFuneral() {
        // Removes the camera capture if it exists and logs whether the delete succeeded; the crop
        // file is handled the same way below.
        if (tempFile != null && tempFile.exists()) {
            boolean isD = tempFile.delete();
            Log.e("tempFile", "删除了临时文件" + isD);
        } else {
            Log.e("tempFile", "文件不在？搞笑吗？");
        }
        if (headFile != null && headFile.exists()) {
            boolean isD = headFile.delete();
            Log.e("headFile", "删除了临时文件" + isD);
        } else {
            Log.e("headFile", "文件不在？搞笑吗？");
        }
        // Reloads the profile so the server's new avatar URL is fetched. This runs even when
        // neither file existed.
        initHttp();
    }

    /**
     * Checked before asking for the camera permission; onActivityResult uses FileUtils.hasSDCard
     * for the same decision.
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // Uses the system crop action with a 1:1 frame and 250×250 output. return-data makes the
        // cropped image come back inside the result intent rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪后生成图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /**
     * Writes bmp as JPEG at quality 100 to FileUtils.getSDPath() with filename appended directly,
     * replacing any earlier file. It records the file in headFile for the upload and later
     * deletion, and returns whether compress succeeded.
     */
    boolean saveBitmap2file(Bitmap bmp, String filename) {
        OutputStream stream = null;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        try {
            // headFile is reassigned before the stream opens, so disposeFuneral later deletes
            // exactly this file.
            headFile = new File(FileUtils.getSDPath() + filename);
            if (headFile.exists()) {
                headFile.delete();
            }
            stream = new FileOutputStream(headFile);
            LogUtils.e("要保存的路径", FileUtils.getSDPath() + filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmp.compress(format, quality, stream);
    }

    private void openCamera() {
        // 调用照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        PHOTO_FILE_NAME)));
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }
}
