// Stand-in for DoraemonKit: initialises the given debug kits (no floating panel).
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.List;

public class DoraemonKit {
    public static void install(Application app, List<AbstractKit> extKits, String productId) {
        for (AbstractKit kit : extKits) kit.onAppInit(app);
    }
}
