// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: share callbacks.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
    }
}
