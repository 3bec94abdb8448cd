// Stand-in for azhon appupdate's dialog/notification settings (no update dialog here, so they are not used).
package com.azhon.appupdate.config;

public class UpdateConfiguration {
    public UpdateConfiguration setEnableLog(boolean enable) { return this; }
    public UpdateConfiguration setJumpInstallPage(boolean jump) { return this; }
    public UpdateConfiguration setDialogImage(int resId) { return this; }
    public UpdateConfiguration setDialogButtonColor(int color) { return this; }
    public UpdateConfiguration setDialogButtonTextColor(int color) { return this; }
    public UpdateConfiguration setShowNotification(boolean show) { return this; }
    public UpdateConfiguration setShowBgdToast(boolean show) { return this; }
    public UpdateConfiguration setForcedUpgrade(boolean forced) { return this; }
}
