/*
 * Non-instantiable helpers that check the active network through ConnectivityManager, each
 * returning false when the service or an active network is missing, plus a reader for query-string
 * values.
 */
package com.solrirel.aclass.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    private NetUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivity) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Requires both isConnected and the CONNECTED state.
            if (null != info && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Only the network type is checked, not whether it is connected.
            return null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * 是否移动网络
     */
    public static boolean isMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (null == networkInfo) {
            return false;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Treats the text after the first '?' as the query, or the whole string if there is none. It
     * splits on '&' and returns the raw, undecoded value of the first "param=" pair: "a?x=1&y=2"
     * with "y" gives "2", with "z" gives null, and "a?y=" with "y" gives "".
     */
    public static String readValueFromUrlStrByParamName(String scrStr, String param) {
        if (scrStr == null || scrStr.length() <= 0) {
            return null;
        }

        int i = scrStr.indexOf("?");
        if (i >= 0) {
            scrStr = scrStr.substring(i + 1);
        }

        String[] strs = scrStr.split("&");
        String p = param + "=";
        for (String str : strs) {
            if (str.indexOf(p) == 0) {
                return str.substring(p.length());
            }
        }

        return null;
    }


}
