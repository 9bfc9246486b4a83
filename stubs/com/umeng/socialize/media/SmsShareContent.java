// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: content for SMS.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {
    public SmsShareContent() {
        super(SHARE_MEDIA.SMS);
    }
}
