// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: content for QZONE.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {
    public QZoneShareContent() {
        super(SHARE_MEDIA.QZONE);
    }
}
