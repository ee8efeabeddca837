/*
 * Wraps one XXPermissions request so a screen only gives the code to run once every permission is
 * granted. A permanent denial opens the system permission screen. When the user comes back,
 * BaseActivity.onActivityResult sees XXPermissions.REQUEST_CODE and calls
 * turnSystemPermissionBack.
 */
package com.brirolix.fish.turns.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Calls the listener when all permissions are granted. A denial shows a tip; a denial for good
     * opens the system permission screen.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant does not call the listener; the denied rest goes to onDenied.
                if (all) {
                    listener.havePermission();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    // Asks again for the same full set, not only the denied ones.
                    XXPermissions.startPermissionActivity(activity, permissions);
                } else {
                    // A plain denial only shows a short toast; the caller is not told.
                    Toast.makeText(activity, "未授予权限，无法继续！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
