// Stands in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: sends the request with okhttp3
// (form fields as a form or multipart body) and answers the callback on the main thread; download() saves the body.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder().connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS).build();
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        Request request;
        try {
            request = build(method, url, params);
        } catch (RuntimeException e) {
            fail(callBack, new HttpException(0, e.getMessage(), e));
            return;
        }
        callBack.onStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(code, response.message(), null));
                    return;
                }
                MAIN.post(new Runnable() {
                    public void run() { callBack.onSuccess(new ResponseInfo<>(body, code)); }
                });
            }
        });
    }

    /**
     * autoResume and autoRename are ignored in this stub, so the body is always written from the
     * first byte into target; xUtils 2 can resume a partly downloaded file and can name the file
     * from the response.
     */
    public void download(String url, final String target, boolean autoResume, boolean autoRename, final RequestCallBack<File> callBack) {
        callBack.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    fail(callBack, new HttpException(code, response.message(), null));
                    return;
                }
                final File file = new File(target);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                final long total = response.body().contentLength();
                long current = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        current += n;
                        final long c = current;
                        MAIN.post(new Runnable() {
                            public void run() { callBack.onLoading(total, c, false); }
                        });
                    }
                } catch (IOException e) {
                    fail(callBack, new HttpException(code, e.getMessage(), e));
                    return;
                } finally {
                    response.close();
                }
                MAIN.post(new Runnable() {
                    public void run() { callBack.onSuccess(new ResponseInfo<>(file, code)); }
                });
            }
        });
    }

    private static Request build(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        Request.Builder b = new Request.Builder();
        RequestBody body = null;
        if (params != null) {
            for (String[] q : params.queryParams) u.addQueryParameter(q[0], q[1]);
            for (String[] h : params.headers) b.addHeader(h[0], h[1]);
            if (!params.fileParams.isEmpty()) {
                MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String[] p : params.bodyParams) m.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
                for (Object[] f : params.fileParams) {
                    File file = (File) f[1];
                    m.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
                body = m.build();
            } else if (!params.bodyParams.isEmpty()) {
                FormBody.Builder fb = new FormBody.Builder();
                for (String[] p : params.bodyParams) fb.add(p[0], p[1] == null ? "" : p[1]);
                body = fb.build();
            }
        }
        if (body == null && (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT)) {
            body = RequestBody.create(null, new byte[0]);
        }
        return b.url(u.build()).method(method.name(), method == HttpRequest.HttpMethod.GET || method == HttpRequest.HttpMethod.HEAD ? null : body).build();
    }

    private static <T> void fail(final RequestCallBack<T> callBack, final HttpException e) {
        MAIN.post(new Runnable() {
            public void run() { callBack.onFailure(e, e.getMessage()); }
        });
    }
}
