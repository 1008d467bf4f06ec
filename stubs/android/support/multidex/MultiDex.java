// Stand-in for android.support.multidex.MultiDex (Android support library "multidex", not served by the
// registries here). Android 5+ (this app's minSdk 21) loads every dex of the apk itself, as the real one says.
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {
    private static final String TAG = "MultiDex";

    /**
     * This always only logs. The real install checks the VM and, where multidex is not supported,
     * loads the secondary dex files itself.
     */
    public static void install(Context context) {
        Log.i(TAG, "VM has multidex support, MultiDex support library is disabled.");
    }
}
