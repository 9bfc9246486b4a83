// Stands in for com.mylhyl.acp (runtime-permission helper, not served by Maven Central): asks for the permissions
// not yet granted through a small transparent Activity and answers onGranted() or onDenied(the refused ones).
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static Acp instance;
    private final Context context;
    private AcpListener pending;

    private Acp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) instance = new Acp(context);
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : options.permissions) {
            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) { listener.onGranted(); return; }
        pending = listener;
        context.startActivity(new Intent(context, AcpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("permissions", missing.toArray(new String[0])));
    }

    void answer(String[] permissions, int[] results) {
        AcpListener l = pending;
        pending = null;
        if (l == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) l.onGranted();
        else l.onDenied(denied);
    }

    /** Asks the system for the permissions and hands the answer back to Acp. */
    public static class AcpActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (instance != null) instance.answer(permissions, grantResults);
            finish();
        }
    }
}
