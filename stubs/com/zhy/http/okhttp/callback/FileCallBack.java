// Stands in for okhttputils (com.zhy.http.okhttp, not served by Maven Central): saves the body to destFileDir/destFileName.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir, destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sum += n;
                final long done = sum;
                com.zhy.http.okhttp.OkHttpUtils.getInstance().post(new Runnable() {
                    // When the body's length is unknown (contentLength gives -1), this stub
                    // reports progress 0, whereas okhttputils divides by total anyway and reports
                    // a negative fraction.
                    public void run() { inProgress(total > 0 ? done * 1f / total : 0, total, id); }
                });
            }
        }
        return file;
    }
}
