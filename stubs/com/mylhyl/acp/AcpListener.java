// Stands in for com.mylhyl.acp (runtime-permission helper, not served by Maven Central): the answer callback.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
