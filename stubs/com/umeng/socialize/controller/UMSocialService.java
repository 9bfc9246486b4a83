// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: keeps the share contents; openShare "shares" to the first
// configured platform with no real account and answers the listeners with status 200.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** The contents set for the platforms, newest last; lastShared is what the last openShare sent. */
    public final List<BaseShareContent> contents = new ArrayList<>();
    public static BaseShareContent lastShared;

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        contents.add(content);
    }

    /**
     * The Umeng SDK opens its share board here so the user can pick a platform. This stub shows
     * nothing, leaves the activity unused and reports success at once.
     */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        List<SHARE_MEDIA> p = getConfig().platforms;
        SHARE_MEDIA media = p.isEmpty() ? SHARE_MEDIA.WEIXIN : p.get(0);
        lastShared = contents.isEmpty() ? null : contents.get(contents.size() - 1);
        for (BaseShareContent c : contents) if (c.media == media) lastShared = c;
        SocializeEntity entity = new SocializeEntity();
        List<SocializeListeners.SnsPostListener> all = new ArrayList<>(getConfig().listeners);
        if (listener != null) all.add(0, listener);
        for (SocializeListeners.SnsPostListener l : all) l.onStart();
        for (SocializeListeners.SnsPostListener l : all) l.onComplete(media, 200, entity);
    }
}
