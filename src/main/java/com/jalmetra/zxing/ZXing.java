/*
 * Requests the camera permission; once granted, it stores the caller's callback in a static field
 * and starts CaptureActivity, and if denied it only shows a short toast.
 */
package com.jalmetra.zxing;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ZXing {
    /**
     * Shared static slot; each granted request overwrites the previous callback.
     */
    public static CallBack mCallBack;

    public static  final void startScanCode(final Context context, final CallBack callBack) {
        PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Set before startActivity, so the callback is already stored when CaptureActivity
                // launches.
                mCallBack=callBack;
                Intent intent=new Intent(context, CaptureActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请在应用管理中允许相机权限");
            }
        }).request();
    }

    public interface CallBack{
        void onSuccess(String result);
    }

}
