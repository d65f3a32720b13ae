/* Part of the XXPermissions stand-in (com.hjq.permissions): a headless androidx Fragment that
 * asks for the missing runtime permissions, then opens the all-files access page when that is
 * still missing, and finally reports to the OnPermissionCallback and removes itself. */
package com.hjq.permissions;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int CODE_RUNTIME = 1;
    private static final int CODE_SPECIAL = 2;

    private OnPermissionCallback callback;
    private boolean started;

    static void start(FragmentActivity activity, List<String> permissions,
            OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, new ArrayList<>(permissions));
        fragment.setArguments(args);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (callback == null) {
            // Re-created by the system without its caller: nothing to report to.
            remove();
            return;
        }
        if (started) {
            return;
        }
        started = true;
        List<String> runtime = XXPermissions.runtimePermissions(requireContext(), asked());
        if (runtime.isEmpty()) {
            requestSpecial();
        } else {
            requestPermissions(runtime.toArray(new String[0]), CODE_RUNTIME);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == CODE_RUNTIME) {
            requestSpecial();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == CODE_SPECIAL) {
            finishRequest();
        }
    }

    /** Opens the all-files access page when that permission was asked for and is missing. */
    private void requestSpecial() {
        for (String permission : asked()) {
            if (XXPermissions.isSpecial(permission)
                    && !XXPermissions.isGranted(requireContext(), permission)) {
                try {
                    startActivityForResult(
                            XXPermissions.settingsIntent(requireContext(), asked()), CODE_SPECIAL);
                    return;
                } catch (RuntimeException e) {
                    break;
                }
            }
        }
        finishRequest();
    }

    private void finishRequest() {
        OnPermissionCallback target = callback;
        callback = null;
        FragmentActivity activity = getActivity();
        remove();
        if (target != null && activity != null) {
            XXPermissions.deliver(activity, asked(), target);
        }
    }

    private List<String> asked() {
        Bundle args = getArguments();
        List<String> list = args == null ? null : args.getStringArrayList(KEY_PERMISSIONS);
        return list == null ? new ArrayList<>() : list;
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
