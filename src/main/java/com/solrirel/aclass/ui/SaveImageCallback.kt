/*
 * Storage-permission callback for a finished share image. When access is granted it saves the
 * bitmap under one fixed file name and shows a success or failure toast; when access is denied it
 * asks for the permission.
 */
package com.solrirel.aclass.ui

import android.graphics.Bitmap
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.util.ImageLoaderManager

internal class SaveImageCallback(private val sharecodeBitmap: Bitmap): PermissionUtils.SimpleCallback {
    override fun onGranted() {
        if (ImageLoaderManager.getInstance().savePhoto(sharecodeBitmap, "aclass_invitation2_qr.jpg")) {
            ToastUtils.showShort(R.string.save_photo)
        } else {
            ToastUtils.showShort(R.string.save_fail)
        }
    }

    /**
     * Nothing is saved here; the user only sees the permission message.
     */
    override fun onDenied() {
        ToastUtils.showShort(R.string.need_permission)
    }
}
