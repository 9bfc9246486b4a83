/*
 * Backs the photo strip on the add-comment screen. It shows up to three picked photos with a
 * delete button on each, and a trailing "add image" tile while fewer than three are picked. An
 * entry with an empty photo path counts as that tile, and tapping it opens the GalleryFinal
 * multi-picker with the callback set by setCallBack. The activity passes picks back through
 * setResultList, and deletes keep resultList, files and the activity's imageIds aligned by index.
 */
package com.torlelio.yydj.ui.comment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentImageAdapter extends
		RecyclerView.Adapter<CommentImageAdapter.MyViewHolder> {
	/**
	 * Holds the picked photos, plus a trailing placeholder while there are fewer than three.
	 */
	private List<PhotoInfo> resultList = new ArrayList<PhotoInfo>();
	private GalleryFinal.OnHanlderResultCallback mCallBack;
	private List<File> files;
	private AddCommentActivity context;
	/**
	 * True when three photos are held and no placeholder is present.
	 */
	private boolean isAllImage = false;
	/**
	 * 0 opens the picker with nothing preselected; any other value passes the current picks as the
	 * selection.
	 */
	public int state = 0;

	/**
	 * The adapter starts with just the placeholder, so one add tile is shown.
	 */
	public CommentImageAdapter(AddCommentActivity addCommentActivity) {
		this.context = addCommentActivity;
		PhotoInfo photoInfo = new PhotoInfo();
		photoInfo.setPhotoId(R.drawable.fabiaopinglun_jiatupian_3x);
		resultList.add(photoInfo);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView draweeView;
		ImageView cancelButton;

		public MyViewHolder(View view) {
			super(view);
			draweeView = (ImageView) view.findViewById(R.id.add_comment_image);
			cancelButton = (ImageView) view
					.findViewById(R.id.add_comment_cancel);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(context, R.layout.comment_add_recycle_item,
				null);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		if (!TextUtils.isEmpty(resultList.get(position).getPhotoPath())) {
			String photoPhotoPath = resultList.get(position).getPhotoPath();
			// A file at the same index is preferred over the photo path.
			if (files != null && files.size() > position
					&& files.get(position) != null) {
				ImageUtil.show4(files.get(position).getAbsolutePath(),
						holder.draweeView);
			} else {
				ImageUtil.show4(photoPhotoPath, holder.draweeView);
			}
			holder.draweeView.setClickable(false);
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing the same index from all three lists keeps them in step.
					resultList.remove(position);
					files.remove(position);
					context.imageIds.remove(position);
					// For example, with three photos and no tile, deleting one leaves two photos,
					// and this appends the add tile again.
					if (isAllImage) {
						isAllImage = false;
						PhotoInfo photoInfo = new PhotoInfo();
						photoInfo.setPhotoId(R.drawable.add_image);
						resultList.add(photoInfo);
					}
					notifyDataSetChanged();
				}
			});
		} else {
			holder.cancelButton.setVisibility(View.INVISIBLE);
			ImageUtil.displayFromDrawable(R.drawable.fabiaopinglun_jiatupian_3x,
					holder.draweeView);
			holder.draweeView.setClickable(true);
			holder.draweeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (state == 0) {
						FunctionConfig mFunctionConfig = new FunctionConfig.Builder()
								.setMutiSelectMaxSize(3).setEnableCamera(true)
								.setEnablePreview(true).build();
						GalleryFinal.openGalleryMuti(0, mFunctionConfig,
								mCallBack);
					} else {
						// mResultList is the same list object, so removing the placeholder changes
						// the adapter's list too.
						List<PhotoInfo> mResultList = resultList;
						if(resultList.size() ==0){
							return;		
						}
						// drop the trailing "add image" placeholder before reopening the gallery
						if (TextUtils.isEmpty(mResultList.get(mResultList.size() - 1).getPhotoPath())) {
							mResultList.remove(mResultList.size() - 1);
						}
						FunctionConfig mFunctionConfig = new FunctionConfig.Builder()
								.setMutiSelectMaxSize(3)
								.setSelected(mResultList).setEnableCamera(true)
								.setEnablePreview(true).build();
						GalleryFinal.openGalleryMuti(0, mFunctionConfig,
								mCallBack);
					}
				}
			});
		}
	}

	/**
	 * Takes the caller's lists as they are. For example, two photos get a placeholder appended,
	 * giving three items, while three photos are kept as is with isAllImage set to true.
	 */
	public void setResultList(List<PhotoInfo> resultList, List<File> files) {
		this.files = files;
		this.resultList = resultList;
		if (resultList.size() < 3) {
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setPhotoId(R.drawable.fabiaopinglun_jiatupian_3x);
			resultList.add(photoInfo);
			isAllImage = false;
		} else
			isAllImage = true;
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
}
