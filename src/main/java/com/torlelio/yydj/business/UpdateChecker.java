package com.torlelio.yydj.business;

import android.app.Activity;

/** 同 UpdateBusiness2 */
public class UpdateChecker extends UpdateBusiness2 {

    public UpdateChecker(Activity activity) {
        super(activity);
    }

    public void checkUpdate(boolean showLatest) {
        checkUpdateInfo(showLatest);
    }
}
