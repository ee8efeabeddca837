// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), not served on Maven
// Central: the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all is true when every requested permission is held. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when only the system settings screen can still grant them. */
    void onDenied(List<String> permissions, boolean never);
}
