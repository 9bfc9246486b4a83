/*
 * Loads the selectable goal background images for the stored uid (first page only) and shows them
 * in a three-column grid dialog. Tapping an image dismisses the dialog and passes the chosen item
 * to the listener. The LoadingDialog is created here, but loadPhotos does not show it; both
 * response paths dismiss it, so a caller can show it before calling loadPhotos. releaseListener
 * drops the listener so that a tap arriving after it delivers nothing.
 */
package com.torlelio.yydj.ui.datahealth.present;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlelio.yydj.info.PhotoListInfo;
import com.torlelio.yydj.selector.OnPhotoSelectListener;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目标背景图选择：取可选图片列表，在对话框中以网格显示，点选后回调 OnPhotoSelectListener
 */
public class PhotoSecectDialogPresenterImpl {

    private static final String URL_PHOTO_LIST = "https://api.example/json/purposePhotoList.htm";

    private final Activity activity;
    /**
     * Not final so that releaseListener can clear it.
     */
    private OnPhotoSelectListener listener;
    /**
     * Public so the owning screen can show it around the request.
     */
    public LoadingDialog loadingHelper;

    public PhotoSecectDialogPresenterImpl(Activity activity, OnPhotoSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        loadingHelper = LoadingDialog.getLoading(activity);
    }

    public void loadPhotos() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SpUtils.getLong("uid", 0, activity));
        // Only the first page is ever requested.
        params.put("currentPage", 1);
        LogUtils.log("目标图片url", URL_PHOTO_LIST);
        HttpUtils.request(activity, URL_PHOTO_LIST, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("目标图片info", result);
                loadingHelper.dismiss();
                PhotoListInfo info = JsonUtils.parseJsonToBean(result, PhotoListInfo.class);
                // The grid opens only for status "1" with a non-empty body whose first entry has a
                // list. An unparseable response shows nothing at all.
                if (info != null && "1".equals(info.status) && info.body != null && info.body.size() > 0
                        && info.body.get(0).list != null) {
                    showDialog(info.body.get(0).list);
                } else if (info != null) {
                    ToastUtils.show(activity, info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingHelper.dismiss();
                ToastUtils.show(activity, error);
            }
        });
    }

    private void showDialog(final List<PhotoListInfo.ListBean> photos) {
        // Skipped while the activity is finishing, so no dialog window is attached to a closing
        // screen.
        if (activity.isFinishing()) return;
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("选择图片");
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        // Each cell is a square a quarter of the screen width wide, e.g. 1080 px gives 270 px
        // cells.
        final int size = activity.getResources().getDisplayMetrics().widthPixels / 4;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled ImageView when one is offered, so scrolling does not create a
                // new view per cell.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(activity).load(photos.get(position).url).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback, so a listener that opens another
                // screen does not leave the grid on top.
                dialog.dismiss();
                if (listener != null) listener.onPhotoSelected(photos.get(position));
            }
        });
        dialog.setContentView(grid);
        dialog.show();
    }

    public void releaseListener() {
        listener = null;
    }
}
