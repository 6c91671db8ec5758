// Stand-in for the Android support library's Fragment (not served on Maven Central):
// the activity it is attached to, and the permission rationale asked of that activity.
package android.support.v4.app;

import android.app.Activity;

public class Fragment {

    private Activity activity;

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }
}
