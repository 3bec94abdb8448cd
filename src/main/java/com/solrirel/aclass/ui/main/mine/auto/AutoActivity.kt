/*
 * Collects a real name, an ID number and three ID photos (front, back and hand-held), and checks
 * them. It then uploads the photos in parallel and, once all three URLs are back, passes
 * everything to the view model's identification call. index records which photo slot the picker
 * result fills, and complate counts finished uploads. batch tags each submission so that callbacks
 * from an abandoned attempt are dropped. submitting drives the progress dialog, and a true result
 * calls doActivityReword(6) and closes the screen.
 */
package com.solrirel.aclass.ui.main.mine.auto

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.LogUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.util.ClickHelper
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.UploadFileManager
import com.solrirel.aclass.util.isIDNumber
import com.solrirel.base.ToastManager
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile

import java.util.ArrayList

class AutoActivity : BaseVmActivity<AutoViewModel>() {
    /**
     * Photo slot the next picker result fills: 1 front, 2 back, 3 hand-held. gopicpick sets it
     * before launching the picker.
     */
    var index = 1
    var frant: ImageFile? = null
    var back: ImageFile? = null
    var hander: ImageFile? = null
    var name: String = ""
    var idcard: String = ""
    /**
     * Number of uploads in the current batch that have succeeded; identification starts when it
     * reaches 3.
     */
    var complate = 0

    /**
     * Identifies the current submission; callbacks from an earlier one are ignored.
     */
    private var batch = 0

    /**
     * Web URLs returned by the uploads, filled per slot by onComplete and read once all three are
     * in.
     */
    var frontUrl = ""
    var backUrl = ""
    var holdUrl = ""
    override fun layoutRes() = R.layout.activity_auto
    override fun viewModelClass(): Class<AutoViewModel> = AutoViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).setText(R.string.auto_title)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.aa_front_img).setOnClickListener {
            gopicpick(1)
        }
        findViewById<ImageView>(R.id.aa_back_img).setOnClickListener {
            gopicpick(2)
        }
        findViewById<ImageView>(R.id.aa_person_img).setOnClickListener {
            gopicpick(3)
        }
        findViewById<Button>(R.id.ca_classnext_btn).setOnClickListener {
            if (ClickHelper.isFastDoubleClick()) {
                ToastManager.showShort("你点的太快了！")
            } else checkInfo()
        }
        findViewById<TextView>(R.id.aa_ys_tv).setOnClickListener {
            ActivityHelper.start(
                WebActivity::class.java, mapOf(
                    "param_title" to "隐私协议",
                    "param_url" to "https://app.example/privacy.html",
                )
            )
        }
    }

    private fun checkInfo() {
        name = findViewById<EditText>(R.id.aa_name_et).text.toString()
        idcard = findViewById<EditText>(R.id.aa_idcard_et).text.toString()
        // A name whose trimmed length is under 2 is rejected, so " A " fails while "Li" passes.
        if (name.isEmpty() || name.trim().length < 2) {
            showToast("真实姓名不能为空")
            return
        } else if (!isIDNumber(idcard)) {
            showToast("身份证号不正确")
            return
        } else if (frant == null || frant!!.path == null) {
            showToast("身份证正面还没有选择")
            return
        } else if (back == null || back!!.path == null) {
            showToast("身份证正面还没有选择")
            return
        } else if (hander == null || hander!!.path == null) {
            showToast("身份证正面还没有选择")
            return
        } else {
            val isificked = findViewById<CheckBox>(R.id.aa_sure_cb).isChecked
            if (!isificked) {
                showToast("隐私协议还没有选择")
                return
            }
            // Resetting the count and bumping batch before any upload starts means callbacks still
            // pending from an earlier attempt no longer match and are ignored.
            mViewModel.submitting.setValue(true)
            complate = 0
            batch++

            updateImg(frant!!, 1)
            updateImg(back!!, 2)
            updateImg(hander!!, 3)


        }
    }

    /**
     * Uploads one photo, and type picks which URL field the result fills. Each callback compares
     * the batch value captured here, and runs on the UI thread because LiveData.setValue must be
     * called on the main thread.
     */
    fun updateImg(img: ImageFile, type: Int) {
        val batchId = batch
        UploadFileManager.upload(
            RetrofitClient.getUploadUrl(),
            img.path,
            img.name + ".jpg",
            "application/jpg",
            object : UploadFileManager.UploadListener {
                override fun onFailure(errorMsg: String?) {
                    runOnUiThread {
                        // A failure in the current batch hides the dialog and bumps batch, so the
                        // other two uploads of that attempt are discarded when they finish and the
                        // user must submit again.
                        if (batchId != batch) return@runOnUiThread
                        mViewModel.submitting.setValue(false)
                        complate = 0
                        batch++
                    }
                }

                override fun onComplete(result: UploadFileManager.UploadSuccessBean, errorMsg: String?) {
                    runOnUiThread {
                        if (batchId != batch) return@runOnUiThread
                        when (type) {
                            1 -> frontUrl = result.webUrl
                            2 -> backUrl = result.webUrl
                            3 -> holdUrl = result.webUrl
                        }
                        // Each success counts once, so when all three succeed the third callback
                        // takes the count from 2 to 3 and triggers identification. After any
                        // failure the count never reaches 3 for that batch.
                        complate++
                        LogUtils.d("complate = ${complate}")
                        if (complate == 3) {
                            mViewModel.submitting.setValue(false)
                            //上传信息
                            mViewModel.identification(name, idcard, frontUrl, backUrl, holdUrl)
                        }

                    }
                }

                override fun onProgress(progress: Long, total: Long, done: Boolean) {

                }
            })
    }


    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.uploading)
            } else {
                dismissProgressDialog()
            }
        })
        // Only a true result is handled here: it toasts, calls doActivityReword(6) and finishes,
        // while false leaves the screen open.
        mViewModel.result.observe(this, Observer {
            if(it){
                ToastManager.showShort("上传成功！")
                mViewModel.doActivityReword(6)
                finish()
            }
        })
    }

    /**
     * Request code 256, one image, camera allowed; onActivityResult matches on the same code.
     */
    fun gopicpick(i: Int) {
        index = i
        val intent = Intent(this, ImagePickActivity::class.java)
        intent.putExtra("IsNeedCamera", true)
        intent.putExtra("MaxNumber", 1)
        startActivityForResult(intent, 256)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request, a cancel or a null Intent is ignored. The extra must be present and
        // the list must hold at least one item, or this throws.
        if (requestCode == 256 && resultCode == RESULT_OK && data != null) {
            val list: ArrayList<ImageFile> = data.getParcelableArrayListExtra("ResultPickImage")!!
            // An image over the size limit leaves that slot's earlier choice and preview
            // unchanged.
            if (index == 1) {
                if (sizecompare(list[0].size)) {
                    frant = list[0]
                    ImageLoaderManager.getInstance().displayImage(
                        frant!!.path,
                        findViewById<ImageView>(R.id.aa_front_img)
                    )
                }
            }
            if (index == 2) {
                if (sizecompare(list[0].size)) {
                    back = list[0]
                    ImageLoaderManager.getInstance().displayImage(
                        back!!.path,
                        findViewById<ImageView>(R.id.aa_back_img)
                    )
                }
            }
            if (index == 3) {
                if (sizecompare(list[0].size)) {
                    hander = list[0]
                    ImageLoaderManager.getInstance().displayImage(
                        hander!!.path,
                        findViewById<ImageView>(R.id.aa_person_img)
                    )
                }
            }
        }
    }

    fun sizecompare(size: Long): Boolean {
        // The limit is 1024 * 10 * 1000 = 10,240,000 bytes, exclusive, so 10,239,999 passes while
        // 10,240,000 shows the toast and returns false.
        if (size < 1024 * 10 * 1000) {
            return true
        } else {
            ToastManager.showShort("图片不能超过10M哦")
            return false
        }
    }

}
