// Stand-in for Umeng's Huawei push channel (no vendor channel here).
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
