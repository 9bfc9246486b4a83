/*
 * Keeps one lazily created instance, guarded by a lock, that records for each permission name
 * whether its last request was granted or denied. Activities feed it the arrays they receive in
 * onRequestPermissionsResult.
 */
package com.torlelio.yydj.ui.im.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限：记下每次申请权限的结果
 */
public class RuntimePermissionRequester {
    private static RuntimePermissionRequester instance;
    private final Map<String, Permissions> results = new HashMap<>();

    public static synchronized RuntimePermissionRequester getInstance() {
        if (instance == null) {
            instance = new RuntimePermissionRequester();
        }
        return instance;
    }

    /**
     * 页面 onRequestPermissionsResult 时调用
     */
    public synchronized void handlePermissionsResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // The two arrays are matched by index, so with three permissions and two results the
            // third is stored as NOT_FOUND. A later result for the same name overwrites the
            // earlier one.
            Permissions state = i >= grantResults.length ? Permissions.NOT_FOUND
                    : grantResults[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            results.put(permissions[i], state);
        }
    }
}
