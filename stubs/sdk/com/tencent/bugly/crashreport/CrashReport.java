// Stand-in for Tencent Bugly's crash reporting: the served SDK's own background thread fails under the host and its handler ends the process.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
