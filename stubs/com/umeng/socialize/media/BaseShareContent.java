// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: what is shared to one platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareContent {
    public final SHARE_MEDIA media;
    public String title, content, targetUrl;
    public UMImage image;

    protected BaseShareContent(SHARE_MEDIA media) {
        this.media = media;
    }

    public void setTitle(String title) { this.title = title; }

    public void setShareContent(String content) { this.content = content; }

    public void setTargetUrl(String url) { this.targetUrl = url; }

    public void setShareImage(UMImage image) { this.image = image; }

    public void setShareMedia(UMImage image) { this.image = image; }
}
