/*
 * Shows up to three chosen photos in a RecyclerView with a trailing add tile, and lets the user
 * preview, remove or add photos. resultList holds the photos, followed by a placeholder PhotoInfo
 * with an empty photo path whenever fewer than three are chosen. The files list and the activity's
 * imageIds are kept index-aligned with the real photos. Tapping the add tile requests storage and
 * camera permissions, then opens the multi-select gallery with the callback given to setCallBack.
 */
package com.torlelio.yydj.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.ask.AskActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 生成自己人Recycleview
 */
public class AskCommentImageAdapter2 extends RecyclerView.Adapter<AskCommentImageAdapter2.MyViewHolder> {
    /**
     * Starts with a single placeholder from the constructor, so a new list shows only the add
     * tile.
     */
    private List<PhotoInfo> resultList = new ArrayList<>();
    /**
     * Null until setResultList is called; its entries line up with the real photos in resultList.
     */
    private List<File> files;
    private AskActivity context;
    /**
     * True when resultList holds three real photos and no placeholder; deleting a photo then has
     * to put the placeholder back.
     */
    private boolean isAllImage = false;
    /**
     * 0 opens the gallery with no preselection; any other value passes the current resultList as
     * already selected.
     */
    public int state = 0;
    private GalleryFinal.OnHanlderResultCallback mCallBack;

    public AskCommentImageAdapter2(AskActivity context) {
        this.context = context;
        PhotoInfo initPhotoInfo = new PhotoInfo();
        initPhotoInfo.setPhotoId(R.drawable.fabiaopinglun_jiatupian_3x);
        resultList.add(initPhotoInfo);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.comment_add_recycle_item2, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Items with a photo path are real photos. The path-less placeholder always shows the add
        // drawable, whatever photo id it carries.
        if (!TextUtils.isEmpty(resultList.get(position).getPhotoPath())) {
            String photoPhotoPath = resultList.get(position).getPhotoPath();
            // Prefers the matching File's absolute path when one exists, otherwise the PhotoInfo's
            // own path.
            if (files == null || files.size() < position ||files.get(position) == null) {
                ImageUtil.display(holder.draweeView, photoPhotoPath);
            }else {
                ImageUtil.display(holder.draweeView,files.get(position).getAbsolutePath());
            }

            holder.draweeView.setClickable(false);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("msg", "查看图片");
                    imageBrower(position, files);
                }
            });

            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("msg", "这删除");
                    // The same index is removed from resultList, files and the activity's imageIds
                    // so the three stay aligned. The position was captured at bind time, which is
                    // why notifyDataSetChanged rebinds every row afterwards.
                    resultList.remove(position);
                    files.remove(position);
                    context.imageIds.remove(position);
                    // A full list had no placeholder, so one is appended to bring the add tile
                    // back.
                    if (isAllImage) {
                        isAllImage = false;
                        PhotoInfo initPhotoInfo = new PhotoInfo();
                        initPhotoInfo.setPhotoId(R.drawable.tiwen_jia);
                        resultList.add(initPhotoInfo);
                    }
                    notifyDataSetChanged();
                }
            });


        } else {
            holder.cancelButton.setVisibility(View.INVISIBLE);
            ImageUtil.displayFromDrawable(R.drawable.fabiaopinglun_jiatupian_3x, holder.draweeView);
            holder.draweeView.setClickable(true);
            holder.draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Acp.getInstance(context).request(new AcpOptions.Builder()
                                    .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    LogUtils.e("msg", "权限外全部通过");
                                    List<PhotoInfo> selectedList = resultList;
                                    // Both branches cap the selection at 3 and enable camera and
                                    // preview; they differ only in whether resultList is passed as
                                    // the preselection. An empty resultList opens nothing.
                                    if (state == 0 && resultList.size() != 0) {
                                        FunctionConfig functionConfig = new FunctionConfig.Builder()
                                                .setMutiSelectMaxSize(3)
                                                .setEnableCamera(true)
                                                .setEnablePreview(true)
                                                .build();
                                        GalleryFinal.openGalleryMuti(0, functionConfig, mCallBack);
                                    } else if (resultList.size() != 0) {
                                        FunctionConfig functionConfig = new FunctionConfig.Builder()
                                                .setMutiSelectMaxSize(3)
                                                .setSelected(selectedList)
                                                .setEnableCamera(true)
                                                .setEnablePreview(true)
                                                .build();

                                        GalleryFinal.openGalleryMuti(0, functionConfig, mCallBack);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtils.e(permissions.toString(), "权限拒绝");
                                }
                            });
                }
            });
        }
    }

    public void setResultList(List<PhotoInfo> resultList, List<File> files) {
        this.files = files;
        this.resultList = resultList;
        // With fewer than three photos, a placeholder is appended to the passed list itself so the
        // add tile shows; with three or more, no add tile is added.
        if (resultList.size() < 3) {//在第一次初始化的时候，要判断
            PhotoInfo initPhotoInfo = new PhotoInfo();
            initPhotoInfo.setPhotoId(R.drawable.fabiaopinglun_jiatupian_3x);
            resultList.add(initPhotoInfo);
            isAllImage = false;
        } else {
            isAllImage = true;
        }
    }

    public List<PhotoInfo> getResultList() {
        return resultList;
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public void setCallBack(GalleryFinal.OnHanlderResultCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * 图片浏览
     */
    protected void imageBrower(int position, List<File> urls2) {
        // 图片浏览 模块
        ArrayList<String> urls = new ArrayList<>();
        // The preview uses only the files list and opens at the tapped position; nothing is shown
        // when the list is empty.
        for (int i = 0; i < urls2.size(); i++) {
            LogUtils.e("图片地址是：", "" + urls2.get(i).getAbsolutePath());
            urls.add(urls2.get(i).getAbsolutePath());
        }

        if (urls.size() != 0) {
            PhotoPreview.builder()
                    .setPhotos(urls)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(context);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView draweeView;
        ImageView cancelButton;

        public MyViewHolder(View view) {
            super(view);
            draweeView = (ImageView) view.findViewById(R.id.add_comment_image);
            cancelButton = (ImageView) view.findViewById(R.id.add_comment_cancel);
        }
    }


}
