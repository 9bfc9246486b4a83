/*
 * A callback that a photo picker uses to hand back the single chosen item.
 */
package com.torlelio.yydj.selector;

import com.torlelio.yydj.info.PhotoListInfo;

/**
 * 选中一张图片后回调
 */
public interface OnPhotoSelectListener {
    void onPhotoSelected(PhotoListInfo.ListBean bean);
}
