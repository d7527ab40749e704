/*
 * Static helpers for vivo ad setup. init() starts the SDK with the application held by AdsSetUp
 * and the app id from the bean. requestPermission() asks, in one request, for whichever of
 * phone-state and external-storage write permission the activity still lacks.
 */
package com.common.ads.vivo;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.common.ads.util.AdsInfoBean;
import com.common.ads.util.AdsSetUp;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.ArrayList;
import java.util.List;

public class VivoInit {
    public static void init(AdsInfoBean abean) {
        String appid = abean.getAds_appid();
        Log.e("VIVOAPP_ID", appid);
        VivoAdManager.getInstance().init(AdsSetUp.getInstance().getApplication(), appid);
        // Enables the SDK's navigation-bar repair option right after initialisation.
        VivoAdManager.getInstance().repairNavigationBar(true);
    }

    public static void requestPermission(Activity activity) {
        // Runtime permissions exist only from Android 6.0 (API 23); on older versions they are
        // granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // No dialog appears when both permissions are already granted; request code 0 is used,
            // and the results reach the activity's onRequestPermissionsResult.
            if (permissions.size() != 0) {
                String[] strings = new String[permissions.size()];
                permissions.toArray(strings);
                ActivityCompat.requestPermissions(activity,
                        strings,
                        0);
            }
        }
    }
}
