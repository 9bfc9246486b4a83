/*
 * Compares the latest version code stored under "VERSION" with this build's VERSION_CODE. If the
 * stored one is newer, it shows a dialog whose update button opens this package's page in the app
 * market. The static Constant.isAlreadyUpdate flag is set when the dialog first shows, and once
 * set, later checks skip the dialog.
 */
package com.torlelio.yydj.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torlelio.yydj.BuildConfig;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 检查更新：服务器随文章列表下发的最新版本号存在 "VERSION"，比本机版本号大就提示去应用市场更新
 */
public class UpdateBusiness2 {

    private final Activity activity;

    public UpdateBusiness2(Activity activity) {
        this.activity = activity;
    }

    /** showLatest：已是最新版时是否提示（手动检查时） */
    public void checkUpdateInfo(boolean showLatest) {
        int latest;
        try {
            // A stored value that does not parse as an integer leaves latest at 0, which is never
            // newer than a valid version code, so no dialog appears.
            latest = Integer.parseInt(SpUtils.getString("VERSION", "", activity).trim());
        } catch (NumberFormatException e) {
            latest = 0;
        }
        // With VERSION "12" and VERSION_CODE 10, the dialog shows; the flag is set before showing,
        // so a second check in the same run does nothing.
        if (latest > BuildConfig.VERSION_CODE && !Constant.isAlreadyUpdate) {
            Constant.isAlreadyUpdate = true;
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage("是否现在更新？")
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (showLatest && latest <= BuildConfig.VERSION_CODE) {
            ToastUtils.show(activity, "已是最新版本");
        }
    }
}
