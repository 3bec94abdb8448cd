/*
 * Shows the class invitation QR code and lets the user save it as an image. initView reads the
 * class id and name from the ViewModel held by the host activity, shows the name and asks this
 * fragment's own ViewModel for the code. observe waits for the returned path, loads it into the
 * image view, and only then wires the save button. Saving asks for the storage permission, draws
 * the image view into a bitmap and writes it through ImageLoaderManager.
 */
package com.solrirel.aclass.ui.main.friend.inviation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.exercises.QRCodeOrInstructReq
import com.solrirel.aclass.util.ImageLoaderManager

class InvitationQRFragment : BaseVmFragment<InvitationFriendsMainViewModel>() {

    companion object {
        /**
         * The arguments Bundle is left empty because the class comes from the activity-scoped
         * ViewModel instead.
         */
        fun newInstance(): Fragment = InvitationQRFragment().apply {
            arguments = Bundle()
        }
    }

    var classId = ""
    var className = ""

    override fun viewModelClass(): Class<InvitationFriendsMainViewModel> = InvitationFriendsMainViewModel::class.java

    override fun layoutRes(): Int = R.layout.fragment_invitation_qr

    override fun initView() {
        super.initView()
        // This ViewModel is scoped to the activity, so it is the same instance the host activity
        // filled with mClassId and mClassName.
        val homeviewModel = ViewModelProvider(requireActivity()).get(InvitationFriendsMainViewModel::class.java)
        classId = homeviewModel.mClassId.toString()
        className = homeviewModel.mClassName ?: ""
        view!!.findViewById<TextView>(R.id.tv_name).text = className

        mViewModel.getQRCodeOrInstruct(QRCodeOrInstructReq(homeviewModel.mClassId, 2))
    }

    override fun observe() {
        super.observe()
        mViewModel?.result?.observe(viewLifecycleOwner, Observer {
            if (it.isNotBlank()) {
                // The result is a relative path appended to the asset base URL. A blank result
                // loads nothing and leaves the save button unwired.
                val image = RetrofitClient.getAssetUrl().plus(it)
                ImageLoaderManager.getInstance()
                    .displayImage(image, view!!.findViewById<ImageView>(R.id.iv_qr_code), R.mipmap.class_detail_icon, R.mipmap.class_detail_icon)

                // The listener is set inside the observer, so a later result replaces it, and
                // before the first non-blank result the button does nothing.
                view!!.findViewById<Button>(R.id.btn_save).setOnClickListener {
                    PermissionUtils.permission("STORAGE").callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            // This captures what is drawn on screen, so the saved file matches
                            // whatever the image view shows, which may be the placeholder icon.
                            val bmp = captureView(view!!.findViewById<ImageView>(R.id.iv_qr_code))
                            bmp?:return
                            // The file name is always the same, and the boolean from savePhoto
                            // picks the toast.
                            val bResult = ImageLoaderManager.getInstance().savePhoto(bmp, "aclass_invitation_qr.jpg")
                            if (bResult) {
                                ToastUtils.showShort(R.string.save_photo)
                            } else {
                                ToastUtils.showShort(R.string.save_fail)
                            }
                        }

                        override fun onDenied() {
                            ToastUtils.showShort(R.string.need_permission)
                        }
                    }).request()
                }
            }
        })
    }

    /**
     * 截屏获取bitmap
     */
    private fun captureView(view: View): Bitmap {
        // Width and height come from the laid-out view. RGB_565 has no alpha, so the canvas is
        // filled with opaque white (-0x1 is 0xFFFFFFFF) before drawing, giving transparent areas a
        // white background.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val c = Canvas(bmp)
        c.drawColor(-0x1)
        view.draw(c)
        return bmp
    }


}
