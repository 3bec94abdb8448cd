/*
 * Lets the user edit their own profile (nickname, gender, signature and avatar) and sends the
 * changes to the server through EditMineViewModel. initdate fills the views from the cached
 * UserInfoStore record. Nickname and signature are edited on separate screens whose new values
 * come back over LiveEventBus, and gender is picked from a bottom list dialog. The confirm button
 * copies the three labels into fields and calls updateUserInfo; when classsuccess reports true,
 * those same fields are written into the cached record and "use_info_changed" is posted. The
 * avatar goes from the image picker to onActivityResult, then to the updateImg upload, then to
 * updateUserIcon, and webUrl holds the uploaded URL until updateiconSuccess copies it into the
 * cache.
 */
package com.solrirel.aclass.ui.main.mine.edit

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.util.AppUtil
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.UploadFileManager
import com.solrirel.aclass.ui.dialog.BottomWithCancelListDialog
import com.solrirel.aclass.ui.dialog.bean.SexBean
import com.solrirel.aclass.widget.PermissionDialog
import com.solrirel.base.ToastManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalmetra.filepicker.activity.CameraPickActivity
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile

class EditMineActivity : BaseVmActivity<EditMineViewModel>() {
    /**
     * These three fields snapshot the form when confirm is pressed. The classsuccess observer
     * reads them later, so they must still hold the submitted values when the result arrives.
     */
    var nickname: String = ""
    var gender: String = "M"
    var signname = ""
    lateinit var frant: ImageFile
    /**
     * Assigned in the upload's onComplete just before updateUserIcon and read in the
     * updateiconSuccess observer. Reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webUrl: String
    override fun viewModelClass(): Class<EditMineViewModel> {
        return EditMineViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview()
        // initview wires the title, back button and row click listeners, then initdate fills the
        // current values and attaches the confirm button.
        initdate()
    }

    private fun initdate() {
        // With no cached user info, every view keeps its layout default.
        UserInfoStore.getUserInfo()?.let {
            if (it.signature != null) {
                findViewById<TextView>(R.id.em_sign_tv).text = it.signature
            }
            if (it.gender != null) {
                // A stored gender other than "M" or "F" leaves the gender label untouched.
                if (it.gender == "M") {
                    findViewById<TextView>(R.id.em_gender_tv).text = "男"
                } else if (it.gender == "F") {
                    findViewById<TextView>(R.id.em_gender_tv).text = "女"
                }
            }
            if (it.nickName != null) {
                findViewById<TextView>(R.id.edit_nickname_tv).text = it.nickName
            }
            if (it.iconPath != null) {
                ImageLoaderManager.getInstance()
                    .displayImage(
                        it.iconPath!!, findViewById(R.id.edit_icon),
                        R.mipmap.account_head_default_m,
                        R.mipmap.account_head_default_m
                    )
            }
        }
        findViewById<Button>(R.id.em_sure_btn).setOnClickListener {

            nickname = findViewById<TextView>(R.id.edit_nickname_tv).text.toString()

            // The server code is derived from the label text: "男" maps to "M" and any other text,
            // including an empty label, maps to "F".
            gender = "M"
            val t = findViewById<TextView>(R.id.em_gender_tv).text.toString()
            if (t == "男") {
                gender = "M"
            } else {
                gender = "F"
            }
            signname = findViewById<TextView>(R.id.em_sign_tv).text.toString()

            // The outcome is not returned here; it arrives through classsuccess in observe.
            mViewModel.updateUserInfo(
                nickname, gender, signname
            )
        }
    }

    private fun initview() {
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).setText(R.string.mine_edit_title)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.em_nickname_ly).setOnClickListener {
            // Passes the current label so the edit screen can prefill it. The new nickname is
            // applied later by the "use_nick_changed" observer.
            ActivityHelper.start(EditNickNameActivity::class.java, mapOf(
                "param_type" to 4,
                "param_name" to findViewById<TextView>(R.id.edit_nickname_tv).text.toString()
            ))
        }
        findViewById<LinearLayout>(R.id.em_icon_ly).setOnClickListener {
            // If CAMERA is not yet granted, an explanation dialog is shown first. The runtime
            // request is made only when the user confirms it; a grant opens the picker and a
            // denial shows a toast. If the permission is already granted, the picker opens
            // directly.
            if (!AppUtil.checkPermissions(this, arrayOf(Manifest.permission.CAMERA))) {
                PermissionDialog
                    .normal(
                        "请求访问相册权限",
                        "Aclass需要您授权“相机”访问权限，用来支持以下功能：\n1，选择照片做为自己的头像；\n2，选择照片做为班级的头像；\n3，上传照片至“云盘”；\n4，下载照片或视频至照片库；\n5，上传照片做为作业内容；\n\n如果您不授权“相册”权限，以上功能将无法使用。",
                        okLis = {
                            if (it) {
                                PermissionUtils.permission("CAMERA")
                                    .callback(object : PermissionUtils.SimpleCallback {
                                        @SuppressLint("CheckResult")
                                        override fun onGranted() {
                                            gopicpick()
                                        }

                                        override fun onDenied() {
                                            ToastUtils.showShort("请打开文件存储/相册权限")
                                        }
                                    })
                                    .request()
                            }
                        },
                        cancelLis = {}
                    ).show(supportFragmentManager, null)
            } else {
                gopicpick()
            }


        }
        findViewById<LinearLayout>(R.id.em_gender_ly).setOnClickListener {
            //生成数据
            val list = ArrayList<SexBean>()

            // Each option is marked selected when it equals the current trimmed label, so the
            // dialog shows the current choice.
            list.add(
                SexBean(
                    "男",
                    findViewById<TextView>(
                        R.id.em_gender_tv
                    ).text.toString().trim() == "男"
                )
            )

            list.add(
                SexBean(
                    "女",
                    findViewById<TextView>(
                        R.id.em_gender_tv
                    ).text.toString().trim() == "女"
                )
            )
            BottomWithCancelListDialog
                .getDefault()
                .showBottomMenu(this@EditMineActivity,
                    list,
                    "性别",
                    object : BottomWithCancelListDialog.ListClickListener {
                        override fun onItemClick(position: Int, data: Any?) {
                            // Only the label changes here; gender is read back from this label
                            // when confirm is pressed.
                            findViewById<TextView>(R.id.em_gender_tv).text = (data as SexBean).sex
                            // The position is stored one-based: 1 for "男" and 2 for "女".
                            sex = position + 1
                        }
                    })


        }
        findViewById<LinearLayout>(R.id.em_sign_ly).setOnClickListener {
            //签名
            ActivityHelper.start(EditSignActivity::class.java, mapOf(
                "param_type" to 2,
                "sign" to (findViewById<TextView>(R.id.em_sign_tv).text.toString())
            ))
        }
    }

    var sex = 0
    override fun observe() {
        super.observe()
        mViewModel.classsuccess.observe(this) {

            if (it) {
                ToastManager.showShort("修改成功")
                // Updates the cached record with the submitted values so that screens reading
                // UserInfoStore show the change without a refetch. "use_info_changed" then
                // notifies listeners before this screen closes.
                val d = UserInfoStore.getUserInfo()
                d?.let {
                    it.nickName = nickname
                    it.gender = gender
                    it.signature = signname
                }
                d?.let {
                    UserInfoStore.setUserInfo(it)
                }
                LiveEventBus.get("use_info_changed", Boolean::class.javaObjectType).post(true)
                finish()
            }

        }
        // Unlike a text update, an avatar update keeps the screen open so that other fields can
        // still be edited.
        mViewModel.updateiconSuccess.observe(this) {
            if (it) {
                ToastManager.showShort("修改成功")
                val d = UserInfoStore.getUserInfo()
                d?.let {
                    it.iconPath = webUrl
                }
                d?.let {
                    UserInfoStore.setUserInfo(it)
                }
                LiveEventBus.get("use_info_changed", Boolean::class.javaObjectType).post(true)
            }
        }

        // submitting and updateing share one progress dialog, so a false from either one dismisses
        // it.
        mViewModel.submitting.observe(this) {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        }
        mViewModel.updateing.observe(this) {
            if (it) {
                showProgressDialog(R.string.uploading)
            } else {
                dismissProgressDialog()
            }
        }
        // Values posted on these keys only replace the labels; they reach the server only when
        // confirm is pressed.
        LiveEventBus.get("use_nick_changed", String::class.java).observe(this, {
            findViewById<TextView>(R.id.edit_nickname_tv).text = it

        })
        LiveEventBus.get("use_sign_changed", String::class.java).observe(this, {
            findViewById<TextView>(R.id.em_sign_tv).text = it

        })
    }

    fun gocamera() {
        startActivityForResult(
            Intent(this, CameraPickActivity::class.java),
            1280
        );
    }

    fun gopicpick() {
        // Allows taking a photo inside the picker and limits the selection to one image. The
        // result comes back in onActivityResult under request code 256.
        val intent = Intent(this, ImagePickActivity::class.java)
        intent.putExtra("IsNeedCamera", true)
        intent.putExtra("MaxNumber", 1)
        startActivityForResult(intent, 256)
    }

    @SuppressLint("CheckResult")
    fun updateImg(img: ImageFile) {
        // Setting this value shows the progress dialog through the submitting observer before the
        // upload starts.
        mViewModel.submitting.value = true
        var filePath = img.path
        // The upload name is the image name with ".jpg" appended, so an image named "a" is sent as
        // "a.jpg".
        UploadFileManager.upload(
            RetrofitClient.getUploadUrl(), filePath, img.name + ".jpg",
            "application/jpg",
            object : UploadFileManager.UploadListener {
                override fun onFailure(errorMsg: String?) {
                    // Upload callbacks may run off the main thread, and LiveData.setValue must be
                    // called on the main thread, so each callback switches threads first.
                    runOnUiThread {
                        mViewModel.submitting.value = false
                    }
                }

                override fun onProgress(
                    totalBytes: Long,
                    remainingBytes: Long,
                    done: Boolean
                ) {
                }

                override fun onComplete(bean: UploadFileManager.UploadSuccessBean, errorMsg: String?) {
                    runOnUiThread {
                        mViewModel.submitting.value = false
                        // Stores the URL before updateUserIcon so that the success observer can
                        // write it into the cached record.
                        webUrl = bean.webUrl
                        mViewModel.updateUserIcon(
                            bean.webUrl
                        )
                    }
                }


            })
    }

    override fun layoutRes(): Int {
        return R.layout.activity_edit_mine
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results with RESULT_OK and data are handled; a cancelled pick leaves the
        // avatar unchanged.
        if (requestCode == 256 && resultCode == RESULT_OK && null != data) {
            // Takes the first picked image, since MaxNumber 1 limits the list to one element.
            frant = data.getParcelableArrayListExtra<ImageFile>("ResultPickImage")!![0]
            updateImg(frant)

            // Shows the local file as a preview right away, while the upload and server update are
            // still running.
            ImageLoaderManager.getInstance()
                .displayImage(frant.path, findViewById(R.id.edit_icon))
        }

    }
}
