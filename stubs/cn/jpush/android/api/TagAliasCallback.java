// Stand-in for the JPush SDK (cn.jpush.android.api), which no Maven registry serves:
// the callback that tells how setting an alias or tags ended.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /**
     * @param responseCode 0 when the alias/tags were set
     * @param alias the alias that was set, or null when only tags were set
     * @param tags the tags that were set, or null when only the alias was set
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
