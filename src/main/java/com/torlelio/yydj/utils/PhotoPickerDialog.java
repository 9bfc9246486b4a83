/*
 * Offers "拍照" or "从相册选择" and then starts PhotoPicker on the activity for up to 9 photos. The
 * result arrives in that activity's onActivityResult.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import me.iwf.photopicker.PhotoPicker;

/**
 * 选图方式：拍照或从相册选（PhotoPicker），结果回到 Activity 的 onActivityResult
 */
public class PhotoPickerDialog {

    private final Activity activity;

    public PhotoPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is "拍照", which only adds the camera entry to the picker. Both
                        // choices open the same picker.
                        PhotoPicker.builder().setPhotoCount(9).setShowCamera(which == 0).start(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
