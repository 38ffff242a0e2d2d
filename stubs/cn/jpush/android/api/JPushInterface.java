// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no Maven registry
// serves. There is no push service here: the alias and tags the app registers are kept in
// memory, where getAlias()/getTags() read them back, and the callback is answered with 0
// (success) on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (debugMode) {
            Log.d(TAG, "alias=" + newAlias);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, null);
            }
        }, callback);
    }

    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        final Set<String> kept = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
        tags = kept;
        if (debugMode) {
            Log.d(TAG, "tags=" + kept);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, null, kept);
            }
        }, callback);
    }

    /** The alias last set, or null before any login. */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set (empty before any login). */
    public static Set<String> getTags() {
        return tags;
    }

    private static void answer(Runnable result, TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(result);
        }
    }
}
