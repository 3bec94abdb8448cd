/*
 * Shows a centered guide image dialog built from a SystemSettingResp passed under the "bean"
 * argument; the image can load from a remote URL and, when tapped, opens the bean's activity URL
 * and closes the dialog.
 */
package com.solrirel.aclass.ui.main.home

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.model.bean.SystemSettingResp
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.handlerUrl
import io.selnorio.iopay.fragment.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dlg_home_guide.*

class HomeGuideDialog : BaseDialogFragment() {

    override fun getDialogLayoutID(): Int {
        return R.layout.dlg_home_guide
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val data = arguments?.getParcelable<SystemSettingResp>("bean")
        iv_guide.post {
            // For example, a 1080 px wide screen gives an 864 px width, and the height adds 50 dp
            // (150 px at density 3) for 1014 px.
            val width = ScreenUtils.getScreenWidth() * 4 / 5
            val layoutParams = iv_guide.layoutParams
            layoutParams.width = width
            layoutParams.height = width + ConvertUtils.dp2px(50F)
            iv_guide.layoutParams = layoutParams
        }
        data?.let {
            it.pictureUrl?.let {
                // The bundled guide image is both the placeholder and the error image.
                ImageLoaderManager.getInstance().displayImage(it, iv_guide, R.mipmap.image_home_guide, R.mipmap.image_home_guide)
            }
            // Naming the click parameter _ keeps it bound to the bean, so activityUrl is read from
            // it; without a bean no click handler is set.
            iv_guide.setOnClickListener {_ ->
                it.activityUrl?.let { url -> requireActivity().handlerUrl(url) }
                dismissAllowingStateLoss(-1)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        var params: WindowManager.LayoutParams? = null
        if (window != null) {
            params = window.attributes
        }
        window?.setGravity(Gravity.CENTER)
        // Set in onStart because the dialog window exists by then; reassigning attributes applies
        // the width and height.
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }
}
