/* Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), not served by the
 * registries: the result of XXPermissions.request(). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some permissions were granted; all is true when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
