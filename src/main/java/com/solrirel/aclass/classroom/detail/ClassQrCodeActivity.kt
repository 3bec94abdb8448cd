/*
 * Shows a class's name, icon and join QR code, and shares the join link as text. onCreate reads a
 * ClassDetailBean under "data". If it is absent, onCreate returns early with only the back button
 * wired. The same link string feeds both the QR image and the share message.
 */
package com.solrirel.aclass.classroom.detail

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseActivity
import com.solrirel.aclass.model.bean.ClassDetailBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.util.ImageLoaderManager
import com.jalmetra.zxing.util.QRCodeUtil
import kotlinx.android.synthetic.main.activity_class_qr_code.*

class ClassQrCodeActivity : BaseActivity() {

    override fun layoutRes() = R.layout.activity_class_qr_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }

        val data = intent?.getParcelableExtra<ClassDetailBean>("data")

        // Everything below needs the bean, so a missing extra leaves the name, icon and code
        // empty.
        data ?: return

        tv_class_name.text = data.className

        ImageLoaderManager.getInstance().displayImage(
            data.iconPath,
            iv_icon,
            R.mipmap.class_detail_icon,
            R.mipmap.class_detail_icon
        )

        val content = "https://class-join.example/activity/#/joinClass?cid=${data.classId}"
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        // Encodes the link into a 500 by 500 bitmap, then overlays the launcher icon decoded above
        // through addLogo.
        val resultBitmap =
            QRCodeUtil.addLogo(QRCodeUtil.GenorateImage(content, 500, 500), bitmap)
        iv_qr_code.setImageBitmap(resultBitmap)

        btn_share.setOnClickListener {
            // A plain-text ACTION_SEND inside a chooser lets the user pick any app that accepts
            // text; the message names the current user and the class and ends with the link.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("text/plain")
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, "${UserInfoStore.getUserInfo()?.nickName}" +
                        "邀请你加入班级，班级名：${data.className}，" +
                        "点击链接：${content}"
            )
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    "Aclass"
                )
            )
        }
    }
}
