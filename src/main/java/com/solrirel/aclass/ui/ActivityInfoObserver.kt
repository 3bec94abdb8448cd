/*
 * Reacts to activity info from the view model. A non-empty share image URL is stored on the
 * fragment, loaded as a background bitmap, and followed by a QR code request, so both images can
 * be combined and saved.
 */
package com.solrirel.aclass.ui

import androidx.lifecycle.Observer
import com.solrirel.aclass.model.bean.GetActivityResp
import com.solrirel.aclass.ui.set.SetViewModel

internal class ActivityInfoObserver(private val model: SetViewModel, private val fragment: WebFragment) : Observer<GetActivityResp> {
    override fun onChanged(resp: GetActivityResp?) {
        if (resp!=null){
            if (resp.shareUrl?.isNotEmpty() == true){
                fragment.activity_shareimg = resp.shareUrl!!
                //Glide加载图片成功，返回bitmap
                fragment.getbackBitmap()
                //获取分享二维码
                model.getActivityQRCode()
            }
        }
    }
}
