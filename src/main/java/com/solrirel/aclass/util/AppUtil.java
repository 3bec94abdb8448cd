/*
 * Static helpers for device and app facts: the secure Android ID, runtime permission checks and
 * requests, version code and name, a channel value from manifest metadata, a click debounce and a
 * bitmap composite. The one piece of shared state is the last-click timestamp behind isFastClick.
 * The package lookups return a default (0, "" or null) instead of throwing when the lookup fails.
 */
package com.solrirel.aclass.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.solrirel.aclass.AclassApplication;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean checkPermission(Context context, final String permission) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true at once. Otherwise it
     * returns true only when every listed permission is granted, and an empty array also gives
     * true.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        return mPermissionList.size() == 0;
    }

    /**
     * Returns true when nothing is missing. Otherwise it asks only for the denied permissions and
     * returns false, so the answer arrives later in the activity's onRequestPermissionsResult
     * under the same requestCode.
     */
    public static boolean checkAndRequestAppPermission(Activity activity, String[] permissions, int requestCode) {
        // check sdk int
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // check permissions
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() == 0) {
            return true;
        }
        activity.requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), requestCode);

        return false;
    }

    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28; older devices read the int versionCode field,
            // widened to long.
            appVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return appVersionCode;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    private static long lastClickTime;

    /**
     * A click within 700 ms of the last accepted one returns true without moving the timestamp, so
     * clicks at 0, 500 and 800 ms return false, true and false.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getChannelName() {
        Context context = AclassApplication.instance.getApplicationContext();
        if (context == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = AclassApplication.instance.getApplicationContext().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.
                        getApplicationInfo(AclassApplication.instance.getApplicationContext().getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // String.valueOf turns a missing "channel" key into the text "null" rather
                        // than a null result, and turns a numeric value into its digits.
                        channelName = String.valueOf(applicationInfo.metaData.get("channel"));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * Draws the foreground, scaled to 200x200, onto a copy of the background at (460, 800).
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        Bitmap newBitmap = Bitmap.createScaledBitmap(foreground, 200, 200, true);

        // Draws into a fresh ARGB_8888 bitmap of the background's size, so neither input is
        // modified.
        Bitmap newmap2 = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(newmap2);
        canvas2.drawBitmap(background, 0, 0, null);
        // The canvas keeps the background's size, so a background narrower than 660 px or shorter
        // than 1000 px clips the 200x200 foreground.
        canvas2.drawBitmap(newBitmap, 460, 800, null);
        canvas2.save();

        canvas2.restore();
        return newmap2;
    }

}
