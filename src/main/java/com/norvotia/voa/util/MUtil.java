/*
 * Small static helpers for the older screens: one toast wrapper and one storage-permission check.
 * On old Android releases the check also starts the system permission request.
 */
package com.norvotia.voa.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvotia.voa.helper.FuncHelperKt;

public final class MUtil {

    private MUtil() {
    }

    /**
     * Forwards to FuncHelper's showMessage, so these screens show messages the same way as the
     * Kotlin ones.
     */
    public static void toastMessage(Context context, String message) {
        FuncHelperKt.showMessage(context, message);
    }

    /**
     * Downloads go to the app's own folder (Media: getExternalFilesDir), which needs no permission
     * from Android 4.4 on. Before that the permission is asked for and false returned; the
     * screen's onRequestPermissionsResult then starts the download.
     */
    public static boolean isStoragePermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 comes back to the activity's onRequestPermissionsResult. The false return
        // tells the caller to wait for that answer instead of downloading now.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
