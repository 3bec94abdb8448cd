// Stand-in for DoraemonKit's tool-entry base class.
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public abstract class AbstractKit {
    public abstract int getIcon();

    public abstract int getName();

    public abstract void onClick(Context context);

    public abstract void onAppInit(Context context);
}
