// Stand-in for the Android support library's MultiDex (not served on Maven Central).
// From Android 5.0 on the platform loads every dex file itself, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
