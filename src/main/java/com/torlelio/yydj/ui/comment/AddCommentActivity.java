/*
 * Lets the user write a comment or question on an article, attach up to three pictures and post it
 * to the server, then report the result over EventBus. Setup runs from onCreate through init and
 * initUI, which finds the views, wires the listeners and then applies the intent's commentType and
 * comefrom extras. Picking pictures in the grid adapter starts a chain: uploadImage2, upload2 and
 * upload3 each fetch an upload token, store one compressed file through UploadManager and, on
 * success, append to the shared imageIds and files lists before starting the next. Tapping send
 * turns imageIds into paragraphs and calls reply, whose success posts a Messager1 and closes the
 * screen.
 */
package com.torlelio.yydj.ui.comment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.Net;
import com.torlelio.yydj.info.CommentInfos;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.info.postparagraph.PostParagraph;
import com.torlelio.yydj.info.reply.Body;
import com.torlelio.yydj.info.reply.ReplyBean;
import com.torlelio.yydj.info.vote.UploadPictureInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.lidroid.xutils.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The upload results and the chosen rating live in fields shared by the picture callbacks and the
 * send path; the callbacks reach back into these fields rather than passing values along.
 */
public class AddCommentActivity extends BaseActivity {
    /**
     * Accessory ids returned for each stored picture, in upload order; cleared at the start of
     * every new picture selection, so a second pick replaces the earlier ids rather than adding to
     * them. sendComment turns each entry into one paragraph.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();
    /**
     * Read from shared preferences in init with 0 as the default; sent as the uid form field of
     * the comment and as the x:uid custom value of every picture upload.
     */
    long uid;
    private EditText mAddCommentContent;
    private RecyclerView mImageGridView;
    private RelativeLayout mCommentAddBack;
    private TextView mTvUserinfoTitleword;
    private TextView mCommentAdd;
    private RelativeLayout mRlUserinfoTitlebar;
    private CommentImageAdapter mImageAdapter;
    private String mArticleId;
    private LoadingDialog mLoadingDialog;
    private TextView mAddGoodComment;
    /**
     * 1 means the good option is selected and 2 the bad one; sendComment maps 1 to type "2" and 2
     * to type "1". Changed only by the two radio helpers and the two click listeners.
     */
    private int currentSelectRadio = 1;
    private TextView mAddBadComment;
    private LinearLayout mRadioContainer;
    private Integer comefrom; //从哪里来？1：问问题 2：写评价
    /**
     * Compressed files that were stored successfully, kept in the same order as imageIds and
     * handed to the adapter together with the picked PhotoInfo list.
     */
    private List<File> files = new ArrayList<File>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is started here; the back button and returnResult pair it with
        // AnimUtil.back.
        AnimUtil.forward(this);
        setContentView(R.layout.activity_add_comment);
        init();
    }

    private void init() {
        uid = SpUtils.getLong("uid", 0, this);
        // Defaults to 1 when the extra is missing, so the screen then behaves as the question
        // form; values other than 1 or 2 make the send button do nothing, because its switch has
        // no default branch.
        comefrom = getIntent().getIntExtra("comefrom", 1);
        // The dialog must exist before initUI, because the picture callback wired in initProperty
        // shows it and every upload step dismisses it.
        mLoadingDialog = LoadingDialog.getLoading(this);
        initUI();
    }

    private void initUI() {
        // Order matters: the listeners and initProperty use the view fields that initView fills,
        // so running them first would dereference null views.
        initView();
        initListener();
        initProperty();
    }

    private void initView() {
        mRlUserinfoTitlebar = (RelativeLayout) findViewById(R.id.rl_userinfo_titlebar);
        mCommentAddBack = (RelativeLayout) findViewById(R.id.comment_add_back);
        mTvUserinfoTitleword = (TextView) findViewById(R.id.tv_userinfo_titleword);
        mCommentAdd = (TextView) findViewById(R.id.comment_add);
        mAddCommentContent = (EditText) findViewById(R.id.add_comment_content);
        mImageGridView = (RecyclerView)findViewById(R.id.add_comment_recyclerview);
        mAddGoodComment = (TextView) findViewById(R.id.add_comment_good);
        mAddBadComment = (TextView) findViewById(R.id.add_comment_bad);
        mRadioContainer = (LinearLayout) findViewById(R.id.comment_add_radio_container);
    }

    private void initListener() {
        mCommentAddBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first and the back animation applied after;
                // returnResult uses the same order.
                finish();
                AnimUtil.back(AddCommentActivity.this);
            }
        });
        mCommentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Both branches take the same path; the title text and the visibility of the rating
               // choice set in initProperty are the only differences between the two modes.
               switch (comefrom){
                   case 1://提问
                       sendComment();
                       break;
                   case 2://评价
                       sendComment();
                       break;
               }
            }
        });

        mAddGoodComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the pair only when bad was selected: the other view takes this view's old,
                // unselected state and this view flips to selected, so good=false, bad=true
                // becomes good=true, bad=false. Tapping the option already chosen is ignored.
                if(currentSelectRadio==1) return;
                mAddBadComment.setSelected(v.isSelected());
                v.setSelected(!v.isSelected());
                currentSelectRadio = 1;
            }
        });
        mAddBadComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the good listener, leaving bad selected and good cleared.
                if(currentSelectRadio==2) return;
                mAddGoodComment.setSelected(v.isSelected());
                v.setSelected(!v.isSelected());
                currentSelectRadio = 2;
            }
        });
    }

    public void sendComment(){
        // The article id is re-read on every send and stored in the field, because reply reads
        // mArticleId rather than taking it as an argument.
        mArticleId = getIntent().getStringExtra("ArticleId");
        String replyContent = mAddCommentContent.getText().toString();
        // Pictures alone are enough to send; only a post with neither text nor uploaded ids is
        // refused with a toast.
        if(TextUtils.isEmpty(replyContent)&&imageIds.size()==0){
            ToastUtils.show(AddCommentActivity.this,"发送内容不能为空。");
            return;
        }
        // This id comes from LoginBusiness and is sent as relayUid, separate from the uid field
        // read from preferences in init.
        String replyId = ""+ LoginBusiness.getUid();
        List<PostParagraph> postParagraphs = new ArrayList<>();
        // Each uploaded picture becomes one paragraph carrying its accessory id and empty text, so
        // three stored ids yield three paragraphs in upload order.
        for (int i = 0; i <imageIds.size(); i++){
            PostParagraph postParagraph = new PostParagraph();
            postParagraph.setAccessoryId(imageIds.get(i));
            postParagraph.setContent("");
            postParagraphs.add(postParagraph);
        }
        String type ;
        // The server's type is the inverse of the radio index: good (1) sends "2", bad (2) sends
        // "1".
        if(currentSelectRadio==1){
            type = "2";
        }else{
            type = "1";
        }
        // Tier 1 makes a successful reply close the screen through returnResult; the comment id is
        // sent empty.
        reply(1,replyContent,replyId,postParagraphs,"",type);
    }

    private void initProperty() {

        // Any commentType value other than "good" starts with the bad option selected.
        if(getIntent().getStringExtra("commentType").equals("good")){
            select1Radio();
        }else{
            select2Radio();
        }

        // Question mode uses the first title only with the good option and the second title
        // otherwise; review mode then overrides either title and makes the rating choice visible.
        if(comefrom==1&&currentSelectRadio==1){// 问问题 好评
            mTvUserinfoTitleword.setText("我要提问");
        }else{ //问问题 中/差评
            mTvUserinfoTitleword.setText("补充两点");
        }
        if(comefrom==2){
            mRadioContainer.setVisibility(View.VISIBLE);
            mTvUserinfoTitleword.setText("发表点评");
        }
        // Picked pictures are laid out three per row.
        mImageGridView.setLayoutManager(new GridLayoutManager(this,3));
        mImageAdapter = new CommentImageAdapter(this);
        mImageGridView.setAdapter(mImageAdapter);
        // The adapter is given the gallery callback; each successful pick starts the upload chain,
        // which dismisses the loading dialog when it ends or fails.
        mImageAdapter.setCallBack(new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // A null or empty pick does nothing, so earlier uploads stay in place.
                if(resultList!=null&&resultList.size()>0){
                    // The adapter's state is set to the number picked before any upload runs, even
                    // if fewer pictures end up stored.
                    mImageAdapter.state = resultList.size();
                    mLoadingDialog.show();
                    uploadImage2(resultList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                Toast.makeText(AddCommentActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads up to three pictures one after another straight to the server with Net.upload,
     * nesting each next upload inside the previous success handler and reading the accessory id
     * from the first body entry of the reply.
     */
    private void uploadImage(final List<PhotoInfo> resultList){
       final int selectedCount = resultList.size();
       imageIds.clear();
       if(selectedCount<1){
           mLoadingDialog.dismiss();
       }else{
           files.clear();
           final File file1 = ImageUtil.getSmallBitmap(resultList.get(0).getPhotoPath());
           Net.upload("http://api.app.example/json/uploadCommentImg.htm", file1, new Net.Apple(){

               @Override
               public void success(String result) {
                   ReplyBean replyBean = JsonUtils.parseJsonToBean(result, ReplyBean.class);
                   if(replyBean==null){
                       mLoadingDialog.dismiss();
                   }else{
                       files.add(file1);
                       int accessoryId = replyBean.getBody().get(0).getAccessoryId();
                       imageIds.add(accessoryId);
                       if(selectedCount<2){
                           mImageAdapter.setResultList(resultList,files);
                           mImageAdapter.notifyDataSetChanged();
                           mLoadingDialog.dismiss();
                       }else{
                           final File file2 = ImageUtil.getSmallBitmap(resultList.get(1).getPhotoPath());
                           Net.upload("http://api.app.example/json/uploadCommentImg.htm", file2, new Net.Apple() {
                               @Override
                               public void success(String result) {
                                   ReplyBean replyBean = JsonUtils.parseJsonToBean(result, ReplyBean.class);
                                   if(replyBean==null){
                                       mLoadingDialog.dismiss();
                                   }else{
                                       files.add(file2);
                                       int accessoryId = replyBean.getBody().get(0).getAccessoryId();
                                       imageIds.add(accessoryId);
                                       if(selectedCount<3){
                                           mImageAdapter.setResultList(resultList,files);
                                           mImageAdapter.notifyDataSetChanged();
                                           mLoadingDialog.dismiss();
                                       }else{
                                           final File file3 = ImageUtil.getSmallBitmap(resultList.get(2).getPhotoPath());
                                           Net.upload("http://api.app.example/json/uploadCommentImg.htm", file3, new Net.Apple() {
                                               @Override
                                               public void success(String result) {
                                                   ReplyBean replyBean = JsonUtils.parseJsonToBean(result, ReplyBean.class);
                                                   if(replyBean==null){
                                                       mLoadingDialog.dismiss();
                                                   }else{
                                                       files.add(file3);
                                                       int accessoryId = replyBean.getBody().get(0).getAccessoryId();
                                                       imageIds.add(accessoryId);
                                                       mImageAdapter.setResultList(resultList,files);
                                                       mImageAdapter.notifyDataSetChanged();
                                                       mLoadingDialog.dismiss();
                                                   }
                                               }

                                           });
                                       }
                                   }
                               }
                           });
                       }
                   }
               }
           });

       }
    }


    /**
     * Starts the sequential upload of the picked pictures; only the first three are ever sent, and
     * further selections are ignored. Each step first asks the server for a key and token for the
     * file's extension, then stores the file with UploadManager, and only a successful store moves
     * on to the next picture.
     */
    private void uploadImage2(final List<PhotoInfo> resultList){
        final int selectedCount = resultList.size();
        // Earlier ids are discarded before anything is uploaded, and files is cleared just below,
        // so a new selection replaces the previous results instead of extending them.
        imageIds.clear();
        if(selectedCount<1){
            mLoadingDialog.dismiss();
        }else{
            files.clear();
            // The picture is compressed by ImageUtil first, and the extension of the resulting
            // file name is what the token request uses.
            final File file1 = ImageUtil.getSmallBitmap(resultList.get(0).getPhotoPath());
            // Takes the text after the last dot, so IMG_01.jpg gives jpg; a name without a dot
            // gives the whole name, because lastIndexOf returns -1 and the substring then starts
            // at 0.
            String substring = file1.getName().substring(file1.getName().lastIndexOf(".") + 1);
            String url = "http://api.app.example/json/getAppImagesUpToken.htm?buffix="+substring+"&func=commentImg";
            Log.e("传图片1前url",url);
            // Step one is the token request; a reply that cannot be parsed dismisses the dialog
            // and stops the chain with nothing added.
            HttpHelperPost.post(url,AddCommentActivity.this,new HttpHelperPost.OnResultListener(){
                @Override
                public void getResult(final String result) {
                    final UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                    if(uploadTokenInfo==null){
                        Log.e(" Json解释失败","传图片前Json");
                        mLoadingDialog.dismiss();
                    }else{
                        Log.e("上传的文件key",uploadTokenInfo.body.get(0).key);
                        // The x:-prefixed custom values send the preference uid and the key issued
                        // by the server along with the file.
                        Map<String, String> params = new HashMap<String, String>();// 写死
                        params.put("x:uid", uid+"");//uid
                        params.put("x:path", uploadTokenInfo.body.get(0).key);//UpToken.key
                        Log.e("uid",uid+"");
                        Log.e("path",uploadTokenInfo.body.get(0).key);
                        UploadOptions uploadOptions = new UploadOptions(params,
                                null, false, null, null);
                        // A fresh manager is created per picture; the key and token both come from
                        // the first body entry of the token reply.
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(file1, uploadTokenInfo.body.get(0).key,
                                uploadTokenInfo.body.get(0).token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        Log.e("key1=",key);
                                        Log.e("qiniu1=",info.toString());
                                        Log.e("response1=",String.valueOf(response));
                                        // A null response counts as failure: the dialog closes and
                                        // no later picture is tried.
                                        if(response!=null){
                                            UploadPictureInfo uploadPictureInfo = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                            // The store counts as successful when either key or
                                            // height in the parsed reply is non-empty; only then
                                            // are the file and its accessoryId appended, keeping
                                            // files and imageIds index-aligned.
                                            if(!TextUtils.isEmpty(uploadPictureInfo.key)||!TextUtils.isEmpty(uploadPictureInfo.height)){
                                                files.add(file1);
                                                int accessoryId = uploadPictureInfo.accessoryId;
                                                imageIds.add(accessoryId);
                                                // With one picture picked the chain ends here and
                                                // the adapter is refreshed; with two or more, the
                                                // second picture is compressed and handed to upload2
                                                // together with the count and the list, so the later
                                                // steps can decide when to stop.
                                                if(selectedCount<2){
                                                    mImageAdapter.setResultList(resultList,files);
                                                    mImageAdapter.notifyDataSetChanged();
                                                    mLoadingDialog.dismiss();
                                                }else{
                                                    File file2 = ImageUtil.getSmallBitmap(resultList.get(1).getPhotoPath());
                                                    upload2(file2,selectedCount,resultList);
                                                }
                                            }else{
                                                mLoadingDialog.dismiss();
                                            }
                                        }else{
                                            Log.e("msg", "图2上传失败");
                                            mLoadingDialog.dismiss();
                                        }

                                    }
                                }, uploadOptions);
                    }
                }
            });

        }
    }

    /**
     * Posts a Messager1 whose responseCode equals comefrom, so the subscriber can tell a question
     * from a review, then closes the screen with the back animation. Any other comefrom value
     * posts nothing and leaves the screen open.
     */
    private void returnResult()  {
       switch (comefrom){
           case 1:
               Messager1 messager = new Messager1();
               messager.responseCode = 1;
               EventBus.getDefault().post(messager);
               finish();
               AnimUtil.back(AddCommentActivity.this);
               break;
           case 2:
               Messager1 messager1 = new Messager1();
               messager1.responseCode = 2;
               EventBus.getDefault().post(messager1);
               finish();
               AnimUtil.back(AddCommentActivity.this);
               break;
       }
    }

    /**
     * 回复
     */
    public void reply(final int tier , final String result , String relayUid ,
                      List<PostParagraph> paragraphs ,String commentId,String type){

        // Login is checked before anything is sent; when the user is not logged in they are sent
        // to the login screen and this reply is not posted, so send must be tapped again
        // afterwards.
        if (!LoginBusiness.isLogin()) {
            //去登陆
            LoginBusiness.goToLogin(AddCommentActivity.this,"AddCommentActivity");
        }else {
            final String context = result;
            // Repeats the emptiness check of sendComment for callers that pass their own input; a
            // null paragraph list counts as empty.
            if( TextUtils.isEmpty(context) && (paragraphs==null|| paragraphs.size()==0) ){
                ToastUtils.show(AddCommentActivity.this, "回复内容为空");
            }else {
                String url = "http://api.app.example/json/commentSave.htm";
                RequestParams params = new RequestParams();
                // The uid field is the preference value read in init, while relayUid is the id the
                // caller passes in.
                params.addBodyParameter("uid",""+uid);
                params.addBodyParameter("relayUid",relayUid);
                params.addBodyParameter("commentId",commentId);
                params.addBodyParameter("context",context);
                // The article id comes from the field that sendComment sets, so reply relies on
                // that having run first.
                params.addBodyParameter("artcleId",mArticleId);
                params.addBodyParameter("type",type);
                // Each paragraph adds another accessoryId and access_str pair under the same
                // parameter names, so two pictures send two of each, in upload order.
                if(paragraphs!=null&&paragraphs.size()>0){
                    for(int i=0;i<paragraphs.size();i++){
                        params.addBodyParameter("accessoryId",paragraphs.get(i).getAccessoryId()+"");
                        params.addBodyParameter("access_str",paragraphs.get(i).getContent()+"");
                    }
                }

                HttpHelperPost.post(url, params,AddCommentActivity.this,new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        // A reply that cannot be parsed is only logged, with no message for the
                        // user, and the screen stays open.
                        CommentInfos commentInfos = JsonUtils.parseJsonToBean(result, CommentInfos.class);
                        if(commentInfos==null){
                            LogUtils.e("提交回复json解析失败");
                        }else {
                            // Status "1" means success: the toast shows, and only tier 1 goes on
                            // to close the screen. Any other status shows the server's msg
                            // instead.
                            if(commentInfos.status.equals("1")){
                                ToastUtils.show(AddCommentActivity.this, "回复成功");
                                if(tier==1){
                                    returnResult();
                                }
                            }else{
                                ToastUtils.show(AddCommentActivity.this, commentInfos.msg);
                            }
                        }
                    }
                });

            }
            }
        }

    /**
     * Sets both views explicitly along with the radio index; initProperty uses this and
     * select2Radio for the starting state taken from commentType.
     */
    private void select1Radio() {
        mAddGoodComment.setSelected(true);
        mAddBadComment.setSelected(false);
        currentSelectRadio = 1;
    }

    private void select2Radio() {
        mAddGoodComment.setSelected(false);
        mAddBadComment.setSelected(true);
        currentSelectRadio = 2;
    }
    /**
     * Second step of the chain, doing the same token request and store for the second picture.
     * Success appends to the shared lists; with exactly two picked it refreshes the adapter and
     * stops, otherwise it compresses the third picture and calls upload3.
     */
    public void upload2(final File file2, final int selectedCount, final List<PhotoInfo> resultList){
        String substring = file2.getName().substring(file2.getName().lastIndexOf(".") + 1);
        String url = "http://api.app.example/json/getAppImagesUpToken.htm?buffix="+substring+"&func=commentImg";
        Log.e("传图片2前url",url);
        HttpHelperPost.post(url,AddCommentActivity.this,new HttpHelperPost.OnResultListener(){
            @Override
            public void getResult(final String result) {
                final UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if(uploadTokenInfo==null){
                    Log.e(" Json解释失败","传图片2前Json");
                    mLoadingDialog.dismiss();
                }else{
                    Log.e("上传的文件key",uploadTokenInfo.body.get(0).key);
                    Map<String, String> params = new HashMap<String, String>();// 写死
                    params.put("x:uid", uid+"");//uid
                    params.put("x:path", uploadTokenInfo.body.get(0).key);//UpToken.key
                    Log.e("uid",uid+"");
                    Log.e("path",uploadTokenInfo.body.get(0).key);
                    UploadOptions uploadOptions = new UploadOptions(params,
                            null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file2, uploadTokenInfo.body.get(0).key,
                            uploadTokenInfo.body.get(0).token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    Log.e("key=2",key);
                                    Log.e("qiniu=2",info.toString());
                                    Log.e("response2=",String.valueOf(response));
                                    if(response!=null){
                                        UploadPictureInfo uploadPictureInfo = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                        if(!TextUtils.isEmpty(uploadPictureInfo.key)||!TextUtils.isEmpty(uploadPictureInfo.height)){
                                            files.add(file2);
                                            int accessoryId = uploadPictureInfo.accessoryId;
                                            imageIds.add(accessoryId);
                                            // A count below 3 means only two were picked; with
                                            // four or more picked the chain still continues to the
                                            // third picture only.
                                            if(selectedCount<3){
                                                mImageAdapter.setResultList(resultList,files);
                                                mImageAdapter.notifyDataSetChanged();
                                                mLoadingDialog.dismiss();
                                            }else{
                                                File file3 = ImageUtil.getSmallBitmap(resultList.get(2).getPhotoPath());
                                                upload3(file3,selectedCount,resultList);
                                            }
                                        }else{
                                            // A failed store ends the chain without refreshing the
                                            // adapter, while the first picture's id and file stay
                                            // in imageIds and files and will still be sent.
                                            mLoadingDialog.dismiss();
                                        }
                                    }else{
                                        Log.e("msg", "图3上传失败");
                                        mLoadingDialog.dismiss();
                                    }

                                }
                            }, uploadOptions);
                }
            }
        });
    }

    /**
     * Last step of the chain: uploads the third picture with the same token and store sequence and
     * always ends the chain, refreshing the adapter on success, so a fourth or later picture is
     * never uploaded.
     */
    public void upload3(final File file3, final int selectedCount, final List<PhotoInfo> resultList){
        String substring = file3.getName().substring(file3.getName().lastIndexOf(".") + 1);
        String url = "http://api.app.example/json/getAppImagesUpToken.htm?buffix="+substring+"&func=commentImg";
        Log.e("传图片3前url",url);
        HttpHelperPost.post(url,AddCommentActivity.this,new HttpHelperPost.OnResultListener(){
            @Override
            public void getResult(final String result) {
                final UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if(uploadTokenInfo==null){
                    Log.e(" Json解释失败","传图片2前Json");
                    mLoadingDialog.dismiss();
                }else{
                    Log.e("上传的文件key",uploadTokenInfo.body.get(0).key);
                    Map<String, String> params = new HashMap<String, String>();// 写死
                    params.put("x:uid", uid+"");//uid
                    params.put("x:path", uploadTokenInfo.body.get(0).key);//UpToken.key
                    Log.e("uid",uid+"");
                    Log.e("path",uploadTokenInfo.body.get(0).key);
                    UploadOptions uploadOptions = new UploadOptions(params,
                            null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file3, uploadTokenInfo.body.get(0).key,
                            uploadTokenInfo.body.get(0).token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    Log.e("key3=",key);
                                    Log.e("qiniu3=",info.toString());
                                    Log.e("response3=",String.valueOf(response));
                                    if(response!=null){
                                        UploadPictureInfo uploadPictureInfo = JsonUtils.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                        // The same success test as in the earlier steps; on
                                        // failure the ids of the first two pictures remain in
                                        // imageIds.
                                        if(!TextUtils.isEmpty(uploadPictureInfo.key)||!TextUtils.isEmpty(uploadPictureInfo.height)){
                                            files.add(file3);
                                            int accessoryId = uploadPictureInfo.accessoryId;
                                            imageIds.add(accessoryId);
                                            mLoadingDialog.dismiss();
                                            mImageAdapter.setResultList(resultList,files);
                                            mImageAdapter.notifyDataSetChanged();
                                        }else{
                                            mLoadingDialog.dismiss();
                                        }
                                    }else{
                                        Log.e("msg", "图3上传失败");
                                        mLoadingDialog.dismiss();
                                    }

                                }
                            }, uploadOptions);
                }
            }
        });
    }



}
