// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: the platform list, share listeners and sign-in handlers.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();
    private final List<UMSsoHandler> handlers = new ArrayList<>();
    public final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();
    public final List<SHARE_MEDIA> platforms = new ArrayList<>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler h : handlers) if (h.getRequestCode() == requestCode) return h;
        return null;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.add(handler);
    }

    public void registerListener(SocializeListeners.SnsPostListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unregisterListener(SocializeListeners.SnsPostListener l) {
        listeners.remove(l);
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    public void setPlatformOrder(SHARE_MEDIA... media) {
        setPlatforms(media);
    }
}
