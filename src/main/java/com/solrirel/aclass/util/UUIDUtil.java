/*
 * Returns a random UUID kept in preferences under the uuid key. A new one is created and stored
 * only when the stored value is empty, so later calls return the same string until that preference
 * is cleared.
 */
package com.solrirel.aclass.util;

import android.text.TextUtils;

import com.solrirel.base.PreferenceManager;

import java.util.UUID;

public class UUIDUtil {

    private final static String KEY_SP = "uuid";

    public static String getUUID() {
        String uuid = PreferenceManager.get(KEY_SP, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.put(KEY_SP, uuid);
        }
        return uuid;
    }

}
