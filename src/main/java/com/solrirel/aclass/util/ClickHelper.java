/*
 * Debounces clicks through one static timestamp; a fast repeat does not restart the window.
 */
package com.solrirel.aclass.util;

public class ClickHelper {
    private static long lastClickTime;

    /**
     * 点击的时候判断是否是2s内快速点击
     *
     * @return if the click is fast
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative gap counts as not fast and resets the timestamp.
        if (0 < timeD && timeD < 2000) {
            return true;
        }

        lastClickTime = time;

        return false;
    }

}
