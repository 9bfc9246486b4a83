// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: the result callback of an operation.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
