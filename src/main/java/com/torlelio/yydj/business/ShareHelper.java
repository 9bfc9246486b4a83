/*
 * Wraps ShareBusiness behind a small page-facing API. init configures it with the page's Activity,
 * and setShareContent or setShareContentWithRes stores the content. share or shareLink then opens
 * the panel. A finished share reaches the page's ShareCallback, and release removes the listener
 * when the page is done.
 */
package com.torlelio.yydj.business;

import android.app.Activity;
import android.content.Context;

import com.torlelio.yydj.utils.LogUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：在 ShareBusiness（友盟分享面板）上设置内容、打开面板，分享完成时回调 ShareCallback
 */
public class ShareHelper {

    /** 分享完成的回调 */
    public static abstract class ShareCallback {
        public abstract void onShareSuccess();
    }

    private final ShareBusiness shareBusiness = new ShareBusiness();

    public static boolean isWeChatInstalled(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public void init(Context context) {
        // The context is cast to Activity, so init must be given an Activity.
        shareBusiness.initShareConfig((Activity) context);
    }

    public void setCallback(final ShareCallback callback) {
        // Adapts ShareBusiness's complete() to the page's onShareSuccess, logging first; the
        // callback is captured exactly as passed.
        shareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtils.debug("ShareHelper", "分享完成");
                callback.onShareSuccess();
            }
        });
    }

    /** 网络图片做分享图 */
    public void setShareContent(String title, String desc, String url, String imageUrl) {
        shareBusiness.setContent(title, desc, url, imageUrl);
    }

    /** 本地图片资源做分享图 */
    public void setShareContentWithRes(String title, String desc, String url, int resId) {
        shareBusiness.setContent(title, desc, url, resId);
    }

    /** 设置内容并打开分享面板 */
    public void shareLink(String title, String desc, String url, String imageUrl) {
        // Content is stored before the panel opens so the panel shares these values rather than
        // earlier ones.
        setShareContent(title, desc, url, imageUrl);
        share();
    }

    /** 打开分享面板 */
    public void share() {
        shareBusiness.openSharePanel();
    }

    public void release() {
        shareBusiness.removeListener();
    }
}
