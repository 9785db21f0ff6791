/*
 * Static helpers for Android runtime permissions, used with an EternalActivity. One asks for
 * permissions on Marshmallow and later, and the other checks whether every given permission is
 * already granted.
 */
package com.jalnotor.eternal.android.tools;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnotor.eternal.android.ui.activities.EternalActivity;

public final class PermissionsCompat {

    private PermissionsCompat() {
    }

    /**
     * On Marshmallow and later, ask for the given permissions and return false.
     * On older versions, return true.
     */
    public static boolean askForMPermissions(EternalActivity activity, int requestCode, int promptMessage, String... permissions) {
        if (EternalActivity.isMarshmallow()) {
            // Whether to show the rationale is decided from the first permission only, and the
            // prompt is a string resource shown as a toast.
            if (activity.shouldShowRequestPermissionRationale(permissions[0])) {
                UIHelper.toast(activity, activity.getString(promptMessage));
            }

            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            // False signals that the outcome is pending: the user's answer arrives later through
            // the activity's permission-result callback, tagged with requestCode.
            return false;
        }

        return true;
    }

    public static boolean hasPermission(EternalActivity activity, String... permissions) {
        boolean hasPermissions = true;

        for (String permission : permissions) {
            // All permissions must be granted. Once one fails, the && skips the check for the
            // rest, and an empty array yields true.
            hasPermissions = hasPermissions && (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
        }

        return hasPermissions;
    }

}
