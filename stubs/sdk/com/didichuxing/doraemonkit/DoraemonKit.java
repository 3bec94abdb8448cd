// Stand-in for DoraemonKit: keeps the debug kits it is given in `kits` (no floating panel); a caller playing the panel taps one there.
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.ArrayList;
import java.util.List;

public class DoraemonKit {
    public static final List<AbstractKit> kits = new ArrayList<>();

    public static void install(Application app, List<AbstractKit> extKits, String productId) {
        kits.clear();
        kits.addAll(extKits);
        for (AbstractKit kit : extKits) kit.onAppInit(app);
    }
}
