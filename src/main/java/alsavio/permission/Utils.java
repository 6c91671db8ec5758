/*
 * Static helpers for runtime permission checks that take an Activity, a support Fragment or a
 * framework Fragment as a plain Object and branch on its class. The checks only apply from API 23,
 * where runtime permissions begin; below that, permissions count as granted.
 */
package alsavio.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

final class Utils {
    private Utils() {

    }

    static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    static List<String> findDeniedPermissions(Activity activity, String... perms) {
        // A null activity gives null rather than an empty list; isEmpty treats both alike.
        if (activity == null) {
            return null;
        }
        List<String> denyPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each entry is checked separately, so a repeated permission appears repeatedly in the
            // result.
            for (String perm : perms) {
                //noinspection ResourceType
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(perm);
                }
            }
        }

        return denyPermissions;
    }

    static boolean shouldShowRequestPermissionRationale(Object object, String perm) {
        boolean flag = false;
        // Checks the support Fragment before the framework one. Any other object, or a framework
        // Fragment below API 23 where that method is absent, yields false.
        if (object instanceof Activity) {
            flag = ActivityCompat.shouldShowRequestPermissionRationale(((Activity) object), perm);
        } else if (object instanceof Fragment) {
            flag = ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
            }
        }
        return flag;
    }

    /**
     * Returns null for any other object; a Fragment not yet attached also gives null.
     */
    static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            return null;
        }
    }

    static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
