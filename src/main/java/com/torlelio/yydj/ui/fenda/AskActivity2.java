/*
 * Lets a signed-in user write a question, attach up to three photos, choose whether it is public,
 * and pay through WeChat to send it to an expert. onCreate builds the views, loads the expert's
 * price rules and wires the listeners. The ask button compresses each selected photo and calls
 * uploadImage. Each upload attempt raises uploadedCount and posts message 8, and the handler calls
 * submitQuestion once the count equals the number of selected photos. submitQuestion gets a prepay
 * id and starts the WeChat payment, whose result comes back as a FirstEvent through EventBus and
 * opens the success dialog.
 */
package com.torlelio.yydj.ui.fenda;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.WxPayManager;
import com.torlelio.yydj.info.AskPayInfo;
import com.torlelio.yydj.info.ExpertInfo;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.listener.RecyclerItemClickListener;
import com.torlelio.yydj.listener.SyLinearLayoutManager;
import com.torlelio.yydj.ui.adapter.PhotoAdapter;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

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

import de.greenrobot.event.EventBus;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class AskActivity2 extends BaseActivity {

    TextView titleView;
    EditText contentEdit;
    RecyclerView photoRecycler;
    ConfirmDialog2 successDialog;
    NetworkUtil networkChecker;
    ScrollView scrollView;
    PhotoAdapter photoAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Signed-in user's id, read from the "uid" preference with 0 as the default; 0 makes the ask
     * button open LoginActivity instead of submitting.
     */
    private long userId;
    private ImageView anonymousToggle;
    private EditText priceEdit;
    private Button askButton;
    private ImageView backButton;
    private TextView countView;
    /**
     * Set from the content field when ask is tapped; submitQuestion URL-encodes it later, so it
     * must be set before the upload batch finishes.
     */
    private String question;
    /**
     * Kept by the content watcher: true only while the text is 10 to 70 characters long.
     */
    private boolean contentValid;
    /**
     * Kept by the price watcher, or set to true when loadExpertInfo shows a fixed price.
     */
    private boolean priceValid;
    private ExpertInfo expertInfo;
    // The expert asked: the one passed in EXPERTINFO, else the app's own expert.
    private String expertId = "34242";
    /**
     * One id per successful upload, appended as each completion arrives; submitQuestion sends each
     * one as a repeated accessoryId parameter.
     */
    public ArrayList<Integer> accessoryIds = new ArrayList<>();
    /**
     * Compressed temporary files whose upload succeeded; deleteTempFiles removes them from disk
     * after the question is submitted.
     */
    private List<File> uploadedFiles = new ArrayList<>();
    private boolean isPublic = true;
    private double price = 0;
    /**
     * Photo paths passed to PhotoAdapter and PhotoPicker; onActivityResult refills this same list
     * in place and then calls notifyDataSetChanged.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Counts finished upload attempts in the current batch, failed ones included; the handler
     * resets it to 0 when the batch is complete.
     */
    int uploadedCount = 0;
    private ImageView addImageButton;
    private LinearLayout moneyLayout;
    /**
     * Id of the created question, taken from the submitQuestion response and passed on as the FDID
     * extra.
     */
    private String fdId;
    /**
     * minPrice and maxPrice are filled only when priceType is "1"; otherwise both stay 0, so the
     * price watcher accepts only 0.
     */
    private int minPrice;
    private int maxPrice;

    /**
     * The Handler is created with the activity on the main thread, so messages from upload
     * callbacks run there. With 3 photos, the third message sees uploadedCount == 3, dismisses the
     * loading dialog and submits.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:

                    LogUtils.log("Handler_temp==" , "" +uploadedCount);
                    LogUtils.log("Handler_selectedPhotos==" , "" +selectedPhotos.size());
                    if(selectedPhotos.size() == uploadedCount){
                        // 最后一张图片上传完成
                        loadingDialog.dismiss();
                        // The count is reset before submitting, so a later ask starts a new batch
                        // from zero.
                        uploadedCount = 0;
                        submitQuestion();
                        deleteTempFiles();
                    }

                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ask2);
        // The loading dialog is created before loadExpertInfo, which shows it at once.
        loadingDialog = LoadingDialog.getLoading(this);

        // Registers for FirstEvent payment results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
        // Runs after initViews because initViews may replace expertId from the intent and finds
        // priceEdit and moneyLayout, which the response handler uses.
        loadExpertInfo();
        bindListeners();

    }

    /**
     * 获取提问页面的一些信息
     */
    private void loadExpertInfo() {
        // Posts expertId as a_user_id. The dialog shown here is dismissed in the finally block or
        // in onError, whatever the result.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("a_user_id", expertId);

        String url = "https://api.service.example/json/mavinInfo.htm";
        LogUtils.log("专家信息url", url);

        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.log("专家信息info", result);

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "status" or "msg" is missing; the catch
                    // only logs it.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");

                    if ("1".equals(status)) {
                        //解析数据
                        ExpertInfo infos = JsonUtils.parseJsonToBean(result, ExpertInfo.class);
                        if (infos == null) {
                            LogUtils.log("专家信息info", "JSON解析失败");
                        } else {
                            // The parsed bean is checked again: it needs status "1" and at least
                            // one body entry, and only the first entry is used.
                            if ("1".equals(infos.status)
                                    && infos.body != null && infos.body.size() > 0) {
                                // priceType "1" means a range the user types into, for example the
                                // hint "10-50" for min 10 and max 50.
                                if ("1".equals(infos.body.get(0).priceType)) {
                                    priceEdit.setBackgroundResource(R.drawable.shape_tiwen_price_bj);
                                    minPrice = infos.body.get(0).fd_min_price;
                                    maxPrice = infos.body.get(0).fd_max_price;

                                    priceEdit.setHint(minPrice + "-" + maxPrice);
                                    priceEdit.setFocusable(true);
                                    moneyLayout.setVisibility(View.VISIBLE);
                                    priceEdit.setVisibility(View.VISIBLE);
                                } else {
                                    priceEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    // If the price watcher is already attached, setText runs it
                                    // right away while min and max are still 0, so a nonzero price
                                    // briefly turns the field red and invalid. The next lines set
                                    // a transparent background and priceValid = true after that.
                                    priceEdit.setText(infos.body.get(0).fd_price + "");
                                    priceEdit.setBackgroundColor(Color.TRANSPARENT);
                                    priceEdit.setFocusable(false);
                                    priceValid = true;
                                    moneyLayout.setVisibility(View.VISIBLE);
                                    priceEdit.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.show(AskActivity2.this, infos.msg);
                            }
                        }

                    } else {
                        ToastUtils.show(AskActivity2.this, msg);
                    }

                } catch (JSONException e) {

                    LogUtils.log("专家信息info", "JSON解析失败");
                    e.printStackTrace();
                } finally {
                    loadingDialog.dismiss();
                }
            }


            @Override
            public void onError(Exception e, String message) {
                LogUtils.log("onError", "" + e);
                ToastUtils.show(AskActivity2.this, message);
                loadingDialog.dismiss();
            }
        });

    }

    private void bindListeners() {

        photoRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping a thumbnail opens a full-screen preview at that position; the
                        // edited list comes back through onActivityResult.
                        PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(AskActivity2.this);
                    }
                }));

        // 点击+号打开相册
        addImageButton.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v ) {
                // -- 先判断权限
                AcpOptions permissionRequest = new AcpOptions.Builder()
                        .setPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE ,
                                Manifest.permission.CAMERA )
                        .build();

                Acp.getInstance( AskActivity2.this ).request( permissionRequest , new AcpListener( ) {
                    @Override
                    public void onGranted( ) {
                        LogUtils.log( "msg" , "权限外全部通过" );
                        // 全部通过权限
                        PhotoPicker.builder().setPhotoCount(3).setShowCamera(true).setSelected(selectedPhotos).start(AskActivity2.this);
                    }

                    @Override
                    public void onDenied( List<String> permissions ) {
                        LogUtils.log( permissions.toString() , "权限拒绝" );
                    }
                } );
            }
        } );

        priceEdit.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View v , MotionEvent event ) {
                LogUtils.log( "msg" , "得到焦点" );
                // Scrolls to the bottom so the price field stays visible; returning false lets the
                // EditText still take focus and place the cursor.
                scrollView.fullScroll( ScrollView.FOCUS_DOWN );
                return false;
            }
        } );

        contentEdit.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v ) {
                contentEdit.setFocusable( true );
            }
        } );

        // 退出页面
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                ActivityUtils.back(AskActivity2.this);
            }
        });

        askButton.setOnClickListener(new DebouncedClickListener(2000) {

            @Override
            public void onDebouncedClick(View v) {
                // Checks run in order: network, WeChat installed (payment needs it), at least 10
                // characters, then login.
                hideKeyboard();
                // 提问按钮
                if (!networkChecker.isNetworkConnected(AskActivity2.this)) {
                    ToastUtils.show(AskActivity2.this, "网络不给力");
                } else if (!isWeixinInstalled()) {
                    ToastUtils.show(AskActivity2.this, "请安装微信");
                } else {
                    question = contentEdit.getText().toString();
                    if (TextUtils.isEmpty(question) || question.length() < 10) {
                        ToastUtils.show(AskActivity2.this, "最少输入10个字");
                        return;
                    }
                    if (userId == 0) {
                        // 跳转登录
                        Intent intent = new Intent(AskActivity2.this, LoginActivity.class);
                        startActivity(intent);
                    } else {

                        // The dialog stays up through uploads and submission; the handler, a
                        // submit error or the payment event dismisses it.
                        loadingDialog.show();

                        // 如果图片数量大于零，先上传图片，然后提问
                        if (selectedPhotos.size() > 0) {
                            // Clears what a previous attempt left, so old ids are not sent again
                            // with the new question.
                            uploadedFiles.clear();
                            accessoryIds.clear();
                            LogUtils.log("选择返回来 的图片",
                                    "" + selectedPhotos.size());

                            for (int i = 0; i < selectedPhotos.size(); i++) {
                                // 开始上传
                                File imageFile = ImageLoader.compress(selectedPhotos.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg");

                                uploadImage(imageFile);
                            }
                        } else {
                            // With no photos, submitQuestion runs at once with an empty
                            // accessoryIds list.
                            submitQuestion();
                        }
                    }
                }
            }
        });

        anonymousToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag only changes the icon here; submitQuestion reads it to choose board=1
                // or board=0.
                if (isPublic) {
                    // 不公开
                    anonymousToggle.setImageResource(R.drawable.dizhi_weixuanzhong);
                    isPublic = false;
                } else {
                    //公开
                    anonymousToggle.setImageResource(R.drawable.tiwen_dian);
                    isPublic = true;
                }
                LogUtils.log("有没有公开", ""+isPublic);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For 9 characters the counter uses xl_search8 and the content is invalid; 10 to
                // 70 is valid; 71 keeps the char_colorB color but is invalid.
                int len = s.length();
                countView.setText(String.valueOf(s.length()));
                if (len < 10) {
                    countView.setTextColor(getResources().getColor(R.color.xl_search8));
                } else {
                    countView.setTextColor(getResources().getColor(R.color.char_colorB));
                }
                if (len > 70 || len < 10) {
                    contentValid = false;
                } else {
                    contentValid = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The loop walks backwards so that removing a newline does not shift the indexes
                // still to be visited. Each replace triggers the watcher again, which may strip the
                // rest and shorten the text, so positions past the end are skipped.
                for (int i = s.length(); i > 0; i--) {
                    if (i > s.length())
                        continue;
                    //删除换行
                    if (s.subSequence(i - 1, i).toString().equals("\n"))
                        s.replace(i - 1, i, "");


                }
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text must parse as a whole number within the bounds: with range 10-50, "30"
                // is valid, "60" turns red, and "12.5" throws, is caught and is invalid.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        int money= Integer.parseInt(s.toString());
                        if (money >= minPrice && money <= maxPrice) {
                            priceValid = true;
                            priceEdit.setBackgroundResource(R.drawable.shape_tiwen_price_bj);
                        } else {
                            priceValid = false;
                            priceEdit.setBackgroundResource(R.drawable.shape_tiwen_price_bj_red);
                        }
                    } catch (Exception e) {
                        LogUtils.log( "msg", e.getMessage() );
                        priceValid = false;
                    }
                } else {
                    // An empty field is invalid and gets the red background.
                    priceEdit.setBackgroundResource(R.drawable.shape_tiwen_price_bj_red);
                    priceValid = false;
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        });
    }

    /**
     * Also called again after a successful payment; it rereads uid and the intent and attaches a
     * new adapter over the same selectedPhotos list.
     */
    private void initViews() {

        userId = SpUtils.getLong("uid", 0, this);
        networkChecker = NetworkUtil.getInstance();
        countView = (TextView) findView(R.id.tv_num);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("营养快问");

        scrollView = (ScrollView) findView(R.id.scroll_view);
        addImageButton = (ImageView) findView(R.id.im_jia);
        contentEdit = (EditText) findViewById(R.id.et_content);

        //隐藏软键盘
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

        priceEdit = (EditText) findViewById(R.id.et_price);
        photoRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        anonymousToggle = (ImageView) findViewById(R.id.img_open);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        askButton = (Button) findViewById(R.id.btn_ask);
        countView = (TextView) findViewById(R.id.tv_num);
        moneyLayout = (LinearLayout) findViewById(R.id.id_ll_money);


        expertInfo = (ExpertInfo) getIntent().getSerializableExtra("EXPERTINFO");
        // Without a usable EXPERTINFO extra, expertId keeps its default value.
        if (expertInfo == null || expertInfo.body == null || expertInfo.body.isEmpty()) {
            LogUtils.log("msg", "空对象");
        } else {
            expertId = expertInfo.body.get(0).uid;
        }

        photoRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        photoAdapter = new PhotoAdapter(this,selectedPhotos);
        addImageButton = (ImageView) findViewById(R.id.im_jia);

        // 設置圖片的寬高

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the add button square, a fifth of the screen width: 216 px on a 1080 px screen.
        linearParams.height = linearParams.width = DensityUtils.getScreenWidth(this) / 5;
        addImageButton.setLayoutParams(linearParams);

        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(this);

        layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL);
        // The horizontal SyLinearLayoutManager set here replaces the grid set above, so photos
        // scroll in one row.
        photoRecycler.setLayoutManager(layoutManager);
        photoRecycler.setAdapter(photoAdapter);
    }

    /**
     * 传图片3
     */
    public void uploadImage(final File file) {
        // Takes the text after the last dot, so "imageX.jpg" gives "jpg"; with no dot, lastIndexOf
        // returns -1 and the whole name is used.
        int lastIndex = file.getName().lastIndexOf(".");
        String buffix = file.getName().substring(lastIndex + 1);

        String url = "https://api.service.example/json/getAppImagesUpToken.htm";

        LogUtils.log("传图片3前url", url);
        Map<String, Object> params = new HashMap<>();
        params.put("buffix", buffix);
        // func "commentImg" is sent to the token service along with the extension.
        params.put("func", "commentImg");

        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.log("传图片3前result", result);

                UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    LogUtils.log(" Json解释失败", "传图片2前Json");
                } else {

                    LogUtils.log("上传的文件key", uploadTokenInfo.body.get(0).key);

                    Map<String, String> params = new HashMap<String, String>();
                    // Keys starting with "x:" are Qiniu custom variables sent with the upload,
                    // here the user id and the storage path.
                    params.put("x:uid", "" + userId);
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    LogUtils.log("uid", "" + userId);
                    LogUtils.log("path", uploadTokenInfo.body.get(0).key);
                    UploadOptions opt = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    // The key and token from the first body entry must be used together for this
                    // put.
                    uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            LogUtils.log("key=", key);
                            LogUtils.log("qiniu=", info.toString());
                            LogUtils.log("response=", String.valueOf(response));
                            if (response != null) {
                                UploadPictureInfo uploadPictureInfo = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                // A response with neither a key nor a height is treated as a
                                // failed upload. Such a response adds no file and no id.
                                if (TextUtils.isEmpty(uploadPictureInfo.key) && TextUtils.isEmpty(uploadPictureInfo.height)) {

                                } else {
                                    uploadedFiles.add(file);
                                    // 上传成功一张就存一张的id
                                    int accessoryId = uploadPictureInfo.accessoryId;

                                    accessoryIds.add(accessoryId);
                                    LogUtils.log("msg", "图上传成功");
                                }

                            } else {
                                LogUtils.log("msg", "图上传失败");
                            }

                            // The message is posted after this increment, so the handler sees the
                            // count that already includes this upload. A failed or empty response
                            // still counts and posts the message, so the batch can finish.
                            uploadedCount ++;
                            handler.sendEmptyMessage(8);

                        }
                    }, opt);
                }
            }

            @Override
            public void onError(Exception e, String ex) {
                LogUtils.log("传图片3前error", "" + e);
                ToastUtils.show(AskActivity2.this, ex);
                uploadedCount ++;
                handler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * Removing queued messages stops a pending message 8 from submitting after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the keyboard when the activity comes back, for example from the photo picker.
        hideKeyboard();

    }

    /**
     * 微信支付返回结果
     */
    public void onEventMainThread(FirstEvent event) {
        loadingDialog.dismiss();
        LogUtils.log("有回调", "msg");
        // 支付成功
        if (!TextUtils.isEmpty(event.mMsg) && "支付成功".equals(event.mMsg)) {
            priceEdit.setText("");
            contentEdit.setText("");
            initViews();
            showSuccessDialog();
        } else {
            LogUtils.log("没有回调", "支付没有回调");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

    private void showSuccessDialog() {
        // The dialog has only a confirm button and cannot be cancelled, so confirm is the only way
        // out: it opens ListenExpertActivity2 with fdId and finishes this screen.
        successDialog = new ConfirmDialog2(this, "提问成功");

        successDialog.cancelButton.setVisibility(View.GONE);
        successDialog.setCancelable(false);
        successDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                Intent intent = new Intent(AskActivity2.this, ListenExpertActivity2.class);
                intent.putExtra("FDID", fdId);
                startActivity(intent);
                finish();
            }
        });
        // Skips show() when the activity is already finishing, since its window may no longer take
        // a dialog.
        if (!isFinishing()) {
            successDialog.show();
        }
    }

    /**
     * 关闭键盘
     */
    private void hideKeyboard() {
        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 捕获back建点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the first back press while the success dialog is showing, so the user has to go
        // through its confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (successDialog != null && successDialog.isDialogShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否安装了微信，朋友圈
     *
     * @return true为安装了微信，false为未安装微信
     */
    private boolean isWeixinInstalled() {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        return umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFiles(){
        // The return value of delete is ignored; the list itself is emptied at the next ask.
        if(uploadedFiles!=null && uploadedFiles.size()!=0){
            for(int i=0;i<uploadedFiles.size();i++){
                File file = uploadedFiles.get(i);
                file.delete();
            }
        }
    }
    @Override
    protected void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );

        if( resultCode == RESULT_OK ) {
            // 233：选择图片，666：预览图片
            if ((requestCode == 233)
                    || (requestCode == 666)) {

                ArrayList<String> photos = null;
                if ( data != null ) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }

                // Hides the add button once 3 photos are chosen, the same limit given to the
                // picker.
                if( selectedPhotos.size() >= 3 ) {
                    addImageButton.setVisibility( View.GONE );
                } else {
                    addImageButton.setVisibility( View.VISIBLE );
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * UTF-8 is always available in Java, so the exception is only rethrown unchecked. Spaces
     * become "+" and "&" becomes "%26": "a b&c" becomes "a+b%26c".
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 提交问题（必须先上传图片）
     */
    private void submitQuestion() {

        String url1 = "https://api.service.example/json/saveFenDa.htm";
        LogUtils.log("提问url", url1);
        Map<String, Object> params1 = new HashMap<>();
        if (isPublic) {
            // 公开
            url1 = "https://api.service.example/json/saveFenDa.htm" + "?board=1";
        } else {
            // 不公开
            url1 = "https://api.service.example/json/saveFenDa.htm" + "?board=0";
        }

        price = 1.0;
        url1 += "&question=" + encodeQueryValue(question) + "&price=" + price + "&payType=0&q_user_id=" + userId + "&a_user_id=" + expertId;

        // Ids [12, 34] produce "&accessoryId=12&access_str=&accessoryId=34&access_str=".
        for (int i = 0; i < accessoryIds.size(); i++) {
            url1 += "&accessoryId=" + String.valueOf(accessoryIds.get(i));
            LogUtils.log("要上传的图片ID是", "" + String.valueOf(accessoryIds.get(i)));
            url1 += "&access_str=";
        }
        LogUtils.log("提问url", url1);

        if (accessoryIds.size() == 0) {
            LogUtils.log("msg", "没有图片");
        }

        HttpUtils.get(this, url1, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.log("提问result", result);

                AskPayInfo askPayInfo = JsonUtils.parseJsonToBean(result, AskPayInfo.class);
                // If the payment bean can't be parsed, the same result is parsed as SimpleInfo to
                // show the server's msg.
                if (askPayInfo == null) {
                    LogUtils.log("Json解析失败", "提问Json");
                    SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                    ToastUtils.show(AskActivity2.this, simpleInfo.msg);
                    loadingDialog.dismiss();
                } else {
                    fdId = askPayInfo.body.get(0).fdId;

                    // WxPayManager is initialised with this activity before pay is called with the
                    // prepay id.
                    WxPayManager.getInstance().init(AskActivity2.this);
                    WxPayManager.getInstance().pay(askPayInfo.body.get(0).prepay_id);
                }
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtils.log("提问error", "" + e);
                ToastUtils.show(AskActivity2.this, message);
                loadingDialog.dismiss();
            }
        });

    }
}
