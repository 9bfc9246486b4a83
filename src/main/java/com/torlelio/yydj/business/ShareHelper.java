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

    /** 分享完成的回调，页面只覆写自己关心的那个方法 */
    public static abstract class ShareCallback {
        public void a() {}
        public void onSuccess() {}
        public void onShared() {}
        public void onShare() {}
        public void onShareSuccess() {}
        public void onComplete() {}
        public void onShareFinished() {}

        void fire() {
            a();
            onSuccess();
            onShared();
            onShare();
            onShareSuccess();
            onComplete();
            onShareFinished();
        }
    }

    private final ShareBusiness shareBusiness = new ShareBusiness();

    public static boolean isWeChatInstalled(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public void init(Context context) {
        shareBusiness.initShareConfig((Activity) context);
    }

    public void setActivity(Activity activity) { init(activity); }
    public void a(Activity activity) { init(activity); }

    public void setShareCallback(final ShareCallback callback) {
        shareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtils.debug("ShareHelper", "分享完成");
                callback.fire();
            }
        });
    }

    public void setCallback(ShareCallback callback) { setShareCallback(callback); }
    public void a(ShareCallback callback) { setShareCallback(callback); }

    /** 网络图片做分享图 */
    public void setShareContent(String title, String desc, String url, String imageUrl) {
        shareBusiness.setContent(title, desc, url, imageUrl);
    }

    public void setContentWithUrl(String title, String desc, String url, String imageUrl) { setShareContent(title, desc, url, imageUrl); }
    public void setShareContentWithUrl(String title, String desc, String url, String imageUrl) { setShareContent(title, desc, url, imageUrl); }
    public void a(String title, String desc, String url, String imageUrl) { setShareContent(title, desc, url, imageUrl); }

    /** 本地图片资源做分享图 */
    public void setShareContentWithRes(String title, String desc, String url, int resId) {
        shareBusiness.setContent(title, desc, url, resId);
    }

    public void setContentWithRes(String title, String desc, String url, int resId) { setShareContentWithRes(title, desc, url, resId); }
    public void setShareContentWithResource(String title, String desc, String url, int resId) { setShareContentWithRes(title, desc, url, resId); }
    public void setShareContentWithDrawable(String title, String desc, String url, int resId) { setShareContentWithRes(title, desc, url, resId); }
    public void a(String title, String desc, String url, int resId) { setShareContentWithRes(title, desc, url, resId); }

    /** 设置分享内容（随后 show() 打开面板） */
    public void share(String title, String desc, String url, String imageUrl) {
        setShareContent(title, desc, url, imageUrl);
    }

    /** 设置内容并打开分享面板 */
    public void shareLink(String title, String desc, String url, String imageUrl) {
        setShareContent(title, desc, url, imageUrl);
        openShare();
    }

    /** 打开分享面板 */
    public void openShare() {
        shareBusiness.openSharePanel();
    }

    public void share() { openShare(); }
    public void show() { openShare(); }
    public void showShare() { openShare(); }
    public void showShareBoard() { openShare(); }
    public void b() { openShare(); }

    public void release() {
        shareBusiness.removeListener();
    }

    public void a() { release(); }
}
