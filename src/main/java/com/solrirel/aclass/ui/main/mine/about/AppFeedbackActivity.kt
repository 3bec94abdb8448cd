/*
 * Collects a text problem report with up to three picked photos and submits it through
 * AppFeedbackViewModel.feedback. Photos come back from ImagePickActivity in onActivityResult, are
 * appended to mListPhotos and redrawn as thumbnails. uploadData first uploads each photo with
 * UploadFileManager and gathers the returned web URLs. It sends the FeedbackReq once the count of
 * completed uploads equals the photo count. Without photos, the request is sent at once with empty
 * image fields. mUploading drives the upload dialog, while the view model's submitting and success
 * values drive the submit dialog, the result toast and closing the screen.
 */
package com.solrirel.aclass.ui.main.mine.about

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.file.data.FeedbackReq
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.UploadFileManager
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile
import kotlinx.android.synthetic.main.activity_app_feedback.*

class AppFeedbackActivity : BaseVmActivity<AppFeedbackViewModel>() {

    // Set true when uploads begin and false in each upload callback; the observer in initView
    // shows or hides the uploading dialog from it.
    val mUploading = MutableLiveData<Boolean>()
    // Photos chosen so far, kept across picker calls; its size limits further picks to three in
    // total and sets how many uploads must finish before submitting.
    var mListPhotos: MutableList<ImageFile> = ArrayList()


    override fun viewModelClass(): Class<AppFeedbackViewModel> {
        return AppFeedbackViewModel::class.java
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }
        val mTvTitle = findViewById<TextView>(R.id.tv_title)
        mTvTitle.text = "问题反馈"

        val mTvOther = findViewById<TextView>(R.id.tv_other)
        mTvOther.text = "提交"
        findViewById<TextView>(R.id.tv_other).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_other).setOnClickListener { uploadData() }

        view_add.setOnClickListener {
            // The picker is asked only for the remaining slots: with one photo already held,
            // MaxNumber is 2.
            if (mListPhotos.size < 3) {
                val i = Intent(this, ImagePickActivity::class.java)
                i.putExtra("IsNeedCamera", true)
                i.putExtra("MaxNumber", 3 - mListPhotos.size)
                // Request code 256 is matched again in onActivityResult to accept the picked
                // images.
                startActivityForResult(i, 256)
            } else {
                ToastUtils.showShort("最多上传3张图片")
            }
        }

        mUploading.observe(this) {
            if (it) {
                showProgressDialog(R.string.uploading)
            } else {
                dismissProgressDialog()
            }
        }

    }

    fun uploadData() {

        // Empty text stops submission before any upload starts.
        val content = findViewById<EditText>(R.id.et_content).text.toString()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入您的问题")
            return
        }

        // Filled by upload callbacks in the order uploads finish, so the URL order in the request
        // follows completion, not pick order.
        val urls = ArrayList<String>()

        if (mListPhotos.size > 0) {
            // Counts finished uploads; it is changed only inside runOnUiThread, so the increments
            // and the comparison below run on the main thread.
            var complate = 0
            mUploading.value = true
            mListPhotos.forEach {
                val path = it.path
                // Each photo is uploaded as its own request, named after the picked file with a
                // .jpg suffix.
                UploadFileManager.upload(RetrofitClient.getUploadUrl(),
                    path,
                    "${it.name}.jpg",
                    "application/jpg",
                    object : UploadFileManager.UploadListener {
                        override fun onProgress(
                            totalBytes: Long,
                            remainingBytes: Long,
                            done: Boolean,
                        ) {
                            LogUtils.d(remainingBytes.toString())
                        }

                        override fun onComplete(
                            bean: UploadFileManager.UploadSuccessBean,
                            errorMsg: String?,
                        ) {
                            // Switches to the main thread because the callback sets LiveData
                            // values and changes the shared counter and URL list.
                            runOnUiThread {
                                complate++
                                urls.add(bean.webUrl)
                                mUploading.value = false
                                //全部图片上传完成后提交反馈
                                if (complate == mListPhotos.size) {
                                    // Maps up to three URLs onto the request's three image fields
                                    // and fills the missing ones with empty strings, so with two
                                    // photos the third field is empty.
                                    mViewModel.feedback(
                                        FeedbackReq(content,
                                            urls[0],
                                            if (urls.size > 1) urls[1] else "",
                                            if (urls.size > 2) urls[2] else ""))
                                }
                            }
                        }

                        override fun onFailure(msg: String?) {
                            runOnUiThread {
                                mUploading.value = false
                                ToastUtils.showShort("上传图片失败")
                            }
                        }
                    })
            }

        } else {
            // With no photos picked, no upload happens and the text goes out with all three image
            // fields empty.
            mViewModel.feedback(FeedbackReq(content, "", "", ""))
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 256 && resultCode == RESULT_OK) {
            data?.let {

                // Reads the picked images from the picker's ResultPickImage extra and appends them
                // to the photos already held.
                val list = it.getParcelableArrayListExtra<ImageFile>("ResultPickImage")
                mListPhotos.addAll(list!!)
                // Rebuilds the whole thumbnail row from mListPhotos, so earlier picks stay visible
                // alongside the new ones.
                view_photos.removeAllViews()
                mListPhotos.forEach { photo ->
                    val rootView = LayoutInflater.from(this)
                        .inflate(R.layout.item_feedback_photo, null)

                    rootView.findViewById<ImageView>(R.id.iv_icon).let { imgIcon ->
                        ImageLoaderManager.getInstance().displayImage(photo.path, imgIcon)
                    }
                    view_photos.addView(rootView)
                }

            }
        }
    }

    override fun observe() {
        super.observe()

        mViewModel.run {
            submitting.observe(this@AppFeedbackActivity) { isSub ->
                if (isSub) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }
            // On success the screen closes. On failure it stays open with the entered text, so the
            // user can submit again.
            success.observe(this@AppFeedbackActivity) {
                if (it) {
                    ToastUtils.showShort("提交成功")
                    finish()
                } else {
                    ToastUtils.showShort("提交失败")
                }
            }
        }

    }

    override fun layoutRes(): Int {
        return R.layout.activity_app_feedback
    }
}
