// Stands in for the JPush push SDK, a service that cannot be had here: the answer to setting alias/tags (code 0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
