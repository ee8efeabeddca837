// Stand-in for XXPermissions (com.hjq.permissions), not served on Maven Central: checks and asks
// through Android itself. All-files access (MANAGE_EXTERNAL_STORAGE) is Environment's
// isExternalStorageManager on API 30+, else read and write external storage.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class XXPermissions {

    /** The request code of startPermissionActivity, for the activity's onActivityResult. */
    public static final int REQUEST_CODE = 1025;

    private static final String MANAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    private static boolean sScopedStorage;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Says that the app works with scoped storage; kept, nothing else reads it here. */
    public static void setScopedStorage(boolean scopedStorage) {
        sScopedStorage = scopedStorage;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    /**
     * Answers onGranted(all, true) when everything is held. Otherwise asks Android's permission
     * dialog for what it can ask and reports its answer. All-files access on API 30+ has no dialog,
     * only its settings screen, so it is reported as denied with never = true.
     */
    public void request(OnPermissionCallback callback) {
        List<String> denied = denied(activity, permissions);
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String p : denied) {
            if (!MANAGE.equals(p)) {
                ask.add(p);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                ask.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                ask.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (ask.isEmpty() || !(activity instanceof FragmentActivity)) {
            callback.onDenied(denied, ask.isEmpty());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.asked = ask.toArray(new String[0]);
        fragment.answer = never -> report(callback, never);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    private void report(OnPermissionCallback callback, boolean never) {
        List<String> denied = denied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, never);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** Opens the system screen that grants permissions, for a result with REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        boolean manage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Arrays.asList(permissions).contains(MANAGE);
        Intent intent = new Intent(manage ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!held(context, p)) {
                denied.add(p);
            }
        }
        return denied;
    }

    private static boolean held(Context context, String permission) {
        if (MANAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The same as isExternalStorageManager(), which asks about this primary volume;
                // Robolectric shadows getExternalStorageDirectory but has no volume list.
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            return held(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && held(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    interface Answer {
        void onAnswer(boolean never);
    }

    /** A headless fragment that asks Android's permission dialog once, then removes itself. */
    public static final class RequestFragment extends Fragment {

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
        String[] asked;
        Answer answer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system, the callback is gone: nothing left to ask for.
            if (answer == null) {
                remove();
                return;
            }
            launcher.launch(asked);
        }

        private void onResult(Map<String, Boolean> result) {
            // Refused and no rationale to show: Android will not ask again.
            boolean never = false;
            for (Map.Entry<String, Boolean> e : result.entrySet()) {
                if (!e.getValue() && !shouldShowRequestPermissionRationale(e.getKey())) {
                    never = true;
                }
            }
            remove();
            if (answer != null) {
                answer.onAnswer(never);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
