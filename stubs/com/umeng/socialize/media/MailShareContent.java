// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: content for EMAIL.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MailShareContent extends BaseShareContent {
    public MailShareContent() {
        super(SHARE_MEDIA.EMAIL);
    }
}
