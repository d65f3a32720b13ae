/*
 * Runs a caller's action only when every requested permission is held, going through the
 * XXPermissions request flow when they are not.
 */
package com.garreza.pchart.artifact.util;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Calls the listener once the permissions are held, asking for them first when they are not.
     * When they are denied for good, turns to the app's permission settings.
     */
    public static void requestPermissionsTurn(FragmentActivity activity, HavePermissionListener listener, String... permissions) {
        // When everything is already granted, the listener runs at once and no dialog is shown.
        if (XXPermissions.isGranted(activity, permissions)) {
            listener.havePermission();
            return;
        }
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant leaves the listener uncalled, and the caller gets no other
                // signal.
                if (all) {
                    listener.havePermission();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // A plain denial does nothing; only a permanent one opens the settings screen, and
                // the listener is not called on return from it.
                if (never) {
                    XXPermissions.startPermissionActivity(activity, permissions);
                }
            }
        });
    }
}
