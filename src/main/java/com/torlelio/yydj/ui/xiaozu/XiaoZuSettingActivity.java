/*
 * Shows and edits one group's settings, identified by the "sid" intent extra. On every resume the
 * screen fetches the settings and fills the cover, avatar, step target, invite code, intro, name
 * and member grid. Tapping the name, step or invite-code rows opens an input dialog, and the value
 * is posted with a numeric type code. Cover and avatar changes go through a permission request, a
 * TakePhoto camera or gallery pick, an upload-token request and a Qiniu upload; the returned image
 * id is then posted with type 3 or 4, chosen by pickTarget. Each successful update reloads the
 * settings and sets isChange, which both back paths return to the caller as "ischange".
 */
package com.torlelio.yydj.ui.xiaozu;


import com.torlelio.yydj.ui.util.MyCropActivity;
import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.widgets.animation.ActionSheetDialog;
import com.torlelio.yydj.widgets.animation.OnOperItemClickL;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.info.XiaoZuPersonInfo;
import com.torlelio.yydj.info.XiaoZuSettingInfo;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.SdCardUtil;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.InputDialog;
import com.torlelio.yydj.utils.takephoto.TakePhotoHelper;
import com.torlelio.yydj.view.MyGridView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class XiaoZuSettingActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    /**
     * Request codes for the platform camera and crop intents started by openCamera and cropImage;
     * onActivityResult hands every result to TakePhoto first and handles only REQUEST_INTRO
     * itself.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Result code of the intro editor screen, whose result carries the new text under the "Text"
     * extra.
     */
    public static final int REQUEST_INTRO = 0x007;
    /**
     * Request code used by openCutPage when it starts MyCropActivity.
     */
    public static final int REQUEST_CROP_RESULT = 88;


    TextView tv_Overall_title;//标题
    ImageView im_fanhui;//返回
    ImageView im_del;//删除成员
    ScrollView scrollView;

    ImageView im_head;// 封面图片
    ImageView im_head_set;// 相机

    RelativeLayout rl_xiaozu_namel;//名称
    TextView tv_xiaozu_name;//小组名称

    RelativeLayout rl_touxiang;//头像
    ImageView im_touxiang;//头像图片

    RelativeLayout rl_bu;//达标步数
    TextView tv_bu;//步数

    //邀请码
    RelativeLayout rl_yqm;
    TextView tv_yqm;

    RelativeLayout rl_gonggao;

    //简介
    LinearLayout ll_jianjie;
    TextView tv_jianjie;

    MyGridView gv_member;
    //展开更多
    TextView zhankai;
    /**
     * Raw list shared with MemberAdapter: showData replaces its contents and initDataFeet appends
     * to it, so notifyDataSetChanged on the same adapter is enough after appending.
     */
    List members = new ArrayList();//小组成员列表
    MemberAdapter memberAdapter;
    /**
     * Defaults to 0 when the extra is missing, and is sent with every request this screen makes.
     */
    long sid;//小组ID
    LoadingDialog mLoadingDialog;
    /**
     * Set to true after a successful update and returned to the caller as the "ischange" extra by
     * both the back arrow and onBackPressed.
     */
    private boolean isChange = false;
    /**
     * Reset to 1 in onResume and incremented before each expand request, so the first "expand
     * more" tap asks for page 2.
     */
    int page = 1;
    /**
     * Read from preferences as an int and sent to the uploader as the x:uid parameter.
     */
    long uid;
    /**
     * Created lazily by getTakePhoto; always reach it through that method rather than this field.
     */
    private TakePhoto takePhoto;
    private static final String TAKE_PHOTO_TITLE = "拍照选图和裁剪";
    /**
     * Backs cropOutputUri, the output target of the system crop intent.
     */
    private static final String TEMP_PATH = Environment.getExternalStorageDirectory() + "temp.jpg";

    private File cameraFile;
    private File cropFile;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_setting);


        // Created before initView and initListener because every request path shows and dismisses
        // this single dialog.
        mLoadingDialog = LoadingDialog.getLoading(this);//初始化
        initView();
        initListener();
    }

    private void initView() {
        sid = getIntent().getLongExtra("sid", 0);
        uid = SpUtils.getInt("uid", 0, App.getContext());


        tv_Overall_title = (TextView) findView(R.id.tv_Overall_title);
        tv_Overall_title.setText("小组设置");
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        scrollView = (ScrollView) findView(R.id.scrollView);

        im_head = (ImageView) findView(R.id.im_head);//大图片
        im_del = (ImageView) findView(R.id.im_del);//删除
        tv_xiaozu_name = (TextView) findView(R.id.tv_xiaozu_name);//小组名称
        // Sizes the cover to the screen width at 16:9 with integer division, e.g. width 1080 gives
        // 1080 * 9 / 16 = 607 pixels high, the same ratio the pick dialog asks TakePhoto for.
        int sw = DensityUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = sw;
        lp.height = sw * 9 / 16;
        im_head.setLayoutParams(lp);

        im_head_set = (ImageView) findView(R.id.im_head_set);
        im_touxiang = (ImageView) findView(R.id.im_touxiang);//头像

        tv_bu = (TextView) findView(R.id.tv_bu);//达标步数
        tv_yqm = (TextView) findView(R.id.tv_yqm);//邀请码
        tv_jianjie = (TextView) findView(R.id.tv_jianjie);//简介
        zhankai = (TextView) findView(R.id.tv_zhangkai);//展开更多
        im_head_set = (ImageView) findView(R.id.im_head_set);//相机


        rl_yqm = (RelativeLayout) findView(R.id.rl_yqm);//邀请码
        rl_gonggao = (RelativeLayout) findView(R.id.rl_gonggao);//公告
        rl_bu = (RelativeLayout) findView(R.id.rl_bu);//达标步数
        rl_touxiang = (RelativeLayout) findView(R.id.rl_touxiang);//小组头像
        ll_jianjie = (LinearLayout) findView(R.id.ll_jianjie);//简介
        rl_xiaozu_namel = (RelativeLayout) findView(R.id.rl_xiaozu_namel);//名称
        gv_member = (MyGridView) findView(R.id.grid_view);//成员

    }

    /**
     * Loads the settings via GET with sid and passes the parsed bean to showData; a parse failure
     * is only logged. It runs from onResume and after each successful updateData.
     */
    private void requestSetData() {
        String url = "https://app.example/json/setSocialCircle.htm?sid=" + sid;
        mLoadingDialog.show();
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("小组设置result", result);
                mLoadingDialog.dismiss();
                XiaoZuSettingInfo info = JsonUtils.parseJsonToBean(result, XiaoZuSettingInfo.class);
                if (info == null) {
                    mLoadingDialog.dismiss();
                    LogUtils.debug("Json解析失败","小组设置");
                }else{
                    showData(info);
                }

            }

            @Override
            public void onError(Exception ex, String error) {
                mLoadingDialog.dismiss();

            }
        });
    }

    private void initListener() {
        // Returns the same "ischange" result as onBackPressed, so the caller learns about edits
        // whichever way the user leaves.
        im_fanhui.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ischange", isChange);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // pickTarget must be set before the permission and pick flow starts, because the upload
        // completion in uploadImage reads it to choose type 3 (cover) or type 4 (avatar).
        im_head_set.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "更改图片");
                pickTarget = 2;
                checkPermissionAndPick();
            }
        });

        rl_touxiang.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "小组头像");
                pickTarget = 1;
                checkPermissionAndPick();
            }
        });

        // Type 5 opens a numeric dialog prefilled with the current step target shown on screen.
        rl_bu.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "达标步数");

                String buShu = tv_bu.getText().toString();
                String title = "修改步数";
                int type = 5;
                showEditDialog(type + "", title, buShu);
            }
        });

        // Started without waiting for a result; onResume refetches the settings when this screen
        // comes back to the front.
        rl_gonggao.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "发布公告");
                Intent intent = new Intent(XiaoZuSettingActivity.this, XiaoZuGongGaoActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }
        });

        // Type 6 is the invite code, edited as digits and allowed to be empty (see
        // showEditDialog).
        rl_yqm.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "邀请码");
                String yqm = tv_yqm.getText().toString();
                String title = "修改邀请码";
                int type = 6;
                showEditDialog(type + "", title, yqm);
            }
        });

        // The intro is edited on its own screen; the new text comes back through onActivityResult
        // under REQUEST_INTRO.
        ll_jianjie.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "简介");
                String content = tv_jianjie.getText().toString();
                Intent intent = new Intent(XiaoZuSettingActivity.this, XiaoZuSetTextActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("jianjie", content);
                startActivityForResult(intent, REQUEST_INTRO);
            }
        });

        // The member-removal screen gets the group id; on return, onResume reloads the member grid
        // from page 1.
        im_del.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "删除成员");
                Intent intent = new Intent(XiaoZuSettingActivity.this, XiaoZuDleActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }
        });

        // Uses a 1000 ms interval instead of 100; page is incremented before the request, so each
        // tap fetches the next page.
        zhankai.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "展开更多");
                page++;
                initDataFeet();
            }
        });

        //修改名称
        rl_xiaozu_namel.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(android.view.View v) {
                LogUtils.debug("msg", "修改名称");

                String name = tv_xiaozu_name.getText().toString();
                String title = "修改小组名称";
                int type = 1;
                showEditDialog(type + "", title, name);
            }
        });

    }

    /**
     * Uses only the first element of info.body. A nextPage of 0 hides the expand button. Members
     * are replaced and a new adapter is created on every call, so members appended by earlier
     * expands are dropped on each reload.
     */
    private void showData(XiaoZuSettingInfo info) {
        XiaoZuSettingInfo.BodyBean bean = info.body.get(0);
        if (bean.nextPage == 0) {
            zhankai.setVisibility(View.GONE);
        } else {
            zhankai.setVisibility(View.VISIBLE);
        }
        //封面图片
        ImageLoader.load(im_head, bean.cover);
        //头像
        ImageLoader.load(im_touxiang, bean.headPortrait);
        //达标步数
        tv_bu.setText(bean.standard + "");
        //邀请码
        tv_yqm.setText(bean.invitation);
        //简介
        tv_jianjie.setText(bean.intro);
        //名称
        tv_xiaozu_name.setText(bean.name);
        //小组成员


        if (bean.members != null && bean.members.size() != 0) {
            members.clear();
            members.addAll(bean.members);
            im_del.setVisibility(View.VISIBLE);
            gv_member.setVisibility(View.VISIBLE);
            memberAdapter = new MemberAdapter(this, members);
            gv_member.setAdapter(memberAdapter);

        } else {
            im_del.setVisibility(View.GONE);
            gv_member.setVisibility(View.GONE);
        }
        // The scroll view is made visible here, once the fields have been filled from the
        // response.
        scrollView.setVisibility(View.VISIBLE);


    }

    /**
     * Types "5" and "6" take digits only, up to 6 characters; every other type takes text, up to
     * 20 characters. The cursor is placed after the prefilled value, and the entered value is
     * checked in the callback before updateData is called.
     */
    private void showEditDialog(final String type, String tilte, String textValue) {

        InputDialog dialog = new InputDialog(XiaoZuSettingActivity.this, tilte);
        if (type.equals("5") || type.equals("6")) {
            //输入数字
            dialog.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialog.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        } else {
            //输入文字
            dialog.editText.setInputType(InputType.TYPE_CLASS_TEXT);
            dialog.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        }
        dialog.editText.setText(textValue);
        dialog.editText.setSelection(textValue.length());
        dialog.setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void onInput(final String value) {
                LogUtils.debug("value", value);
                // Only the invite code (type 6) may be cleared: an empty value is sent as "". Any
                // other empty value is refused with a toast, and no request is made.
                if (type.equals("6")) {
                    if (TextUtils.isEmpty(value)) {
                        updateData(type, "");
                    } else {
                        updateData(type, value);
                    }
                } else {
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.show(App.getContext(), "不能为空");
                    } else {
                        updateData(type, value);
                    }
                }


            }


        });
    }


    /**
     * Posts sid, type and value. Any parsed response shows its msg as a toast; only status "1"
     * triggers a settings reload and marks isChange. The settings reload runs before the flag is
     * set, but the reload is asynchronous.
     */
    private void updateData(final String type, String value) {
        mLoadingDialog.show();
        String url = "https://app.example/json/updateSocialCircle.htm";
        Map params = new HashMap();
        params.put("sid", sid);//小组id
        //type 1.小组名称 3.封面 4.头像 5.达标步数 6.邀请码
        params.put("type", type);
        params.put("value", value);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("修改信息result", result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    mLoadingDialog.dismiss();
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtils.show(App.getContext(), info.msg);
                    String status = info.status;
                    if (status.equals("1")) {
                        requestSetData();
                        isChange = true;
                    }

                }
            }

            @Override
            public void onError(Exception ex, String error) {
                mLoadingDialog.dismiss();
            }
        });
    }


    /**
     * Posts currentPage and sid. For each returned member, a new MembersBean holding only the
     * images field is appended to members. A failed parse or an empty page hides the expand
     * button, which ends paging.
     */
    private void initDataFeet() {
        mLoadingDialog.show();
        String rul = "https://app.example/json/getAllSocialMember.htm";
        Map params = new HashMap();
        params.put("currentPage", page);
        params.put("sid", sid);
        HttpUtils.request(this, rul, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("展开成员result", result);
                mLoadingDialog.dismiss();
                XiaoZuPersonInfo info = JsonUtils.parseJsonToBean(result, XiaoZuPersonInfo.class);
                if (info == null || info.body.get(0).memberList == null || info.body.get(0).memberList.size() <= 0) {
                    zhankai.setVisibility(View.GONE);
                } else {
                    zhankai.setVisibility(View.VISIBLE);
                    for (int i = 0; i < info.body.get(0).memberList.size(); i++) {
                        XiaoZuSettingInfo.MembersBean bean = new XiaoZuSettingInfo.MembersBean();
                        bean.images = info.body.get(0).memberList.get(i).images;
                        members.add(bean);
                    }
                    // memberAdapter is the adapter built in showData around this same list.
                    memberAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Exception error, String msg) {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 0 means no image change is in progress, 1 means the group avatar and 2 means the cover; the
     * upload completion calls updateData only for 1 or 2.
     */
    private int pickTarget = 0;

    /**
     * TakePhoto sees every result first, so that its own pick and capture results reach
     * takeSuccess, takeFail or takeCancel; the intro result is then read separately.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_INTRO) {
            String jianjie = data.getStringExtra("Text");
            tv_jianjie.setText(jianjie);
        }

    }

    /**
     * Asks for camera and both storage permissions together through Acp. The pick dialog opens
     * only from onGranted; a denial is just logged and nothing else happens.
     */
    private void checkPermissionAndPick() {
        Acp.getInstance(this).
                request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        showPickDialog();

                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtils.debug(permissions.toString(), "权限拒绝");
                    }

                });


    }


    /**
     * Starts the system crop intent with an aspect ratio equal to the output size, e.g. 300 and
     * 300 give a square 300x300 JPEG written to cropOutputUri; the result arrives under
     * REQUEST_CROP.
     */
    private void cropImage(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//可裁剪
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);//输出的大小
        intent.putExtra("outputY", outputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);//建立关联
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Field initializer, evaluated when the activity object is constructed, pointing at the
     * TEMP_PATH file.
     */
    Uri cropOutputUri = Uri.fromFile(new File(TEMP_PATH));


    //先取上传凭证，再上传图片
    public void uploadImage(final String img) {
        // The token request names a jpg suffix, so the uploaded file is expected to be JPEG.
        String uploadTokenUrl = "https://app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
        Log.e("传图片前url", uploadTokenUrl);
        HttpUtils.get(this, uploadTokenUrl,new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("传图片前result", result);
                UploadTokenInfo info = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (info == null) {
                    Log.e(" Json解释失败", "传图片前Json");
                    ToastUtils.show(App.getContext(), "上传失败");
                } else {
                    // Key and token come from the first body element; the key is also sent as the
                    // x:path custom parameter through UploadOptions.
                    Log.e("上传的文件key", info.body.get(0).key);
                    Map< String,String > params = new HashMap < > ();
                    params.put("x:uid", uid + "");
                    params.put("x:path", info.body.get(0).key);
                    LogUtils.debug("uid", uid + "");
                    LogUtils.debug("path", info.body.get(0).key);
                    final UploadOptions opt = new UploadOptions(params, null, false, null, null);
                    UploadManager upm = new UploadManager();
                    // Upload completion: a non-null response is parsed, and a non-empty key or
                    // height counts as success. Its accessoryId is then posted as the value of
                    // type "4" or "3" according to pickTarget.
                    upm.put(img, info.body.get(0).key, info.body.get(0).token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            LogUtils.debug("key=", key);
                            LogUtils.debug("qiniu=", info.toString());
                            if (response != null) {
                                UploadPictureInfo upInfo = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                if (!TextUtils.isEmpty(upInfo.key) || !TextUtils.isEmpty(upInfo.height)) {
                                    int accessoryId = upInfo.accessoryId;//图片ID
                                    LogUtils.log("上传的图片1：" + accessoryId);

                                    LogUtils.debug("msg", "图上传成功");
                                    if (pickTarget == 1) {
                                        //小组头像
                                        updateData("4",accessoryId+"");
                                    } else if (pickTarget == 2) {
                                        //封面
                                        updateData("3",accessoryId+"");
                                    }

                                }
                            } else {


                                LogUtils.debug("msg", "图上传失败");

                            }

                        }
                    }, opt);

                } // Json的判断

            }

            @Override
            public void onError(Exception error, String msg) {

            }
        });
    }


    /**
     * Both choices go through TakePhotoHelper with a 16:9 aspect and the same compression
     * arguments, for the avatar as well as the cover. The compressed file reaches takeSuccess,
     * which starts the upload.
     */
    private void showPickDialog() {

        String[] strs = new String[]{"拍照", "从相册中选取"};
        ActionSheetDialog dialog = new ActionSheetDialog(this, strs, null);
        dialog.show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ("从相册中选取".equals(strs[position])) {
                    TakePhotoHelper.of().setAspect(16,9).setCompress(1024 * 1024, 1600,900)
                            .pickFromGallery(getTakePhoto());
                } else if ("拍照".equals(strs[position])) {
                    // Capture is offered only when SdCardUtil reports a card; otherwise a toast is
                    // shown and nothing is started.
                    if (SdCardUtil.hasSdCard()) {
                        TakePhotoHelper.of().setAspect(16,9).setCompress(1024 * 1024, 1600,900)
                                .pickFromCapture(getTakePhoto());
                    } else {
                        ToastUtils.show(App.getContext(), "没有SD卡");
                    }
                }

                // Dismissed after either choice, once the pick has been handed to TakePhoto.
                dialog.dismiss();
            }

        });
    }


    /**
     * Replaced in openCamera by a name holding a random UUID, so each capture writes a new file.
     */
    private String cameraFileName = "temp_photo.jpg";//保存名称

    /**
     * 打开相机
     */
    private void openCamera() {
        // The camera writes the full-size image to a uniquely named file in the external storage
        // root; the result arrives under REQUEST_CAMERA.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraFileName = "yydj" + UUID.randomUUID().toString() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), cameraFileName)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    /**
     * Returns null when the stream cannot be opened (FileNotFoundException is caught) or when
     * BitmapFactory cannot decode it.
     */
    private Bitmap decodeUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // 通过ContentProvider从相册返回的uri中获取到图片数据流
            InputStream input = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);// 把数据流转化成Bitmap
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The result comes back under request code REQUEST_CROP_RESULT.
     */
    private void openCutPage(Uri uri,String bili) {
        // Passes the image as the intent data and the bili string unchanged as the "bili" extra.
        Intent intent = new Intent(this, MyCropActivity.class);
        intent.setData(uri);
        intent.putExtra("bili",bili);
        startActivityForResult(intent, REQUEST_CROP_RESULT);

    }

    /**
     * Looks up the MediaStore DATA column for the URI with managedQuery and builds a File from the
     * path in the first row.
     */
    private File getFileFromUri(Uri uri) {
        Cursor cursor = managedQuery(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        String absolutePath = cursor.getString(column_index);
        return new File(absolutePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        requestSetData();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ischange", isChange);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.debug(TAKE_PHOTO_TITLE, "onSaveInstanceState");
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtils.debug(TAKE_PHOTO_TITLE, "裁剪成功：" + result.getImage().getCompressPath());
        uploadImage(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.debug(TAKE_PHOTO_TITLE, "裁剪失败:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.debug(TAKE_PHOTO_TITLE, getResources().getString(R.string.msg_operation_canceled));
    }
}
