/* Stand-in for XXPermissions (com.hjq.permissions), not served by the registries: checks
 * permissions with the platform (all-files access through Environment.isExternalStorageManager),
 * requests the missing ones through a headless fragment (PermissionFragment) and opens the app's
 * settings page with request code 1025, which the callers' onActivityResult expects. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {

    /** Request code of the settings page opened by startPermissionActivity. */
    public static final int REQUEST_CODE = 1025;

    private final Context context;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            this.permissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    /** Reports at once when everything is granted, otherwise asks the user for what is missing. */
    public void request(OnPermissionCallback callback) {
        List<String> asked = new ArrayList<>(permissions);
        if (asked.isEmpty() || isGranted(context, asked.toArray(new String[0]))) {
            callback.onGranted(asked, true);
            return;
        }
        Activity activity = findActivity(context);
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            PermissionFragment.start((FragmentActivity) activity, asked, callback);
        } else {
            deliver(context, asked, callback);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the settings page where the given permissions can be switched on. */
    public static void startPermissionActivity(Context context, String... permissions) {
        Intent intent = settingsIntent(context, Arrays.asList(permissions));
        Activity activity = findActivity(context);
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            // No such settings page on this device: fall back to the app details page.
            Intent details = appDetailsIntent(context);
            if (activity != null) {
                activity.startActivityForResult(details, REQUEST_CODE);
            } else {
                details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(details);
            }
        }
    }

    /** Permission-group form, for Kotlin callers that pass arrayOf(...) without spreading. */
    public static void startPermissionActivity(Context context, String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        startPermissionActivity(context, all.toArray(new String[0]));
    }

    static boolean isGranted(Context context, String permission) {
        boolean android11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (android11) {
                return isExternalStorageManager(context);
            }
            // Before Android 11 all-files access is the two storage permissions.
            return checkSelf(context, Permission.READ_EXTERNAL_STORAGE)
                    && checkSelf(context, Permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            // From Android 11 on, all-files access covers the old storage permissions.
            return checkSelf(context, permission)
                    || (android11 && isExternalStorageManager(context));
        }
        return checkSelf(context, permission);
    }

    /** True when the permission is granted only through a settings page, never by a dialog. */
    static boolean isSpecial(String permission) {
        // Only all-files access counts as special here, while the library also handles other
        // settings-page permissions such as SYSTEM_ALERT_WINDOW and WRITE_SETTINGS, each with its
        // own page.
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The permissions a runtime dialog has to ask for to cover the given ones. */
    static List<String> runtimePermissions(Context context, List<String> permissions) {
        Set<String> result = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (isSpecial(permission) || isGranted(context, permission)) {
                continue;
            }
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                for (String storage : new String[] {
                        Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE}) {
                    if (!checkSelf(context, storage)) {
                        result.add(storage);
                    }
                }
            } else {
                result.add(permission);
            }
        }
        return new ArrayList<>(result);
    }

    static Intent settingsIntent(Context context, List<String> permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            return intent;
        }
        return appDetailsIntent(context);
    }

    /** Splits the asked permissions into granted and denied and tells the callback. */
    static void deliver(Context context, List<String> asked, OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : asked) {
            if (isGranted(context, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            if (activity != null && !isSpecial(permission)) {
                for (String runtime : runtimePermissions(activity, List.of(permission))) {
                    if (!activity.shouldShowRequestPermissionRationale(runtime)) {
                        never = true;
                    }
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /** All-files access; asks the app op directly where the platform call cannot run. */
    private static boolean isExternalStorageManager(Context context) {
        try {
            return Environment.isExternalStorageManager();
        } catch (RuntimeException e) {
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED || (mode == AppOpsManager.MODE_DEFAULT
                    && checkSelf(context, Permission.MANAGE_EXTERNAL_STORAGE));
        }
    }

    private static boolean checkSelf(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
