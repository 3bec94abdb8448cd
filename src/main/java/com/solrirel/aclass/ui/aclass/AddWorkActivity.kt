/*
 * Collects a homework title, its content and its attachments (images, videos, documents, recorded
 * audio and links), uploads every file attachment, and hands the resulting URLs with the text to
 * AddWorkSettingActivity. initView wires each pick button to a file picker or a dialog. Picker
 * results come back through onActivityResult and dialog results through FragmentResultCallback,
 * and both append to the matching adapter. uploadData reads all adapters' mData, starts one upload
 * per file and sorts each returned URL by file type. Once every upload has succeeded it builds the
 * bean, starts the next screen and finishes; submitting drives the progress dialog meanwhile.
 */
package com.solrirel.aclass.ui.aclass

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.HomeworkUrlReq
import com.solrirel.aclass.model.requestBean.ResAddHomeworkBean
import com.solrirel.aclass.ui.aclass.adapter.WorkAudioAdapter
import com.solrirel.aclass.ui.aclass.adapter.WorkFileAdapter
import com.solrirel.aclass.ui.aclass.adapter.WorkImageAdapter
import com.solrirel.aclass.ui.aclass.adapter.WorkLinkAdapter
import com.solrirel.aclass.ui.aclass.adapter.WorkMediaAdapter
import com.solrirel.aclass.ui.aclass.dialog.AddAudioDialog
import com.solrirel.aclass.ui.aclass.dialog.AddLinkDialog
import com.solrirel.aclass.ui.aclass.viewmodel.AddWorkViewModel
import com.solrirel.aclass.ui.dialog.FragmentResultCallback
import com.solrirel.aclass.util.UploadFileManager
import com.solrirel.aclass.widget.NoScrollGridView
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.activity.MediaPickActivity
import com.jalmetra.filepicker.activity.NormalFilePickActivity
import com.jalmetra.filepicker.filter.entity.AudioFile
import com.jalmetra.filepicker.filter.entity.BaseFile
import com.jalmetra.filepicker.filter.entity.ImageFile
import com.jalmetra.filepicker.filter.entity.MediaFile
import com.jalmetra.filepicker.filter.entity.NormalFile
import java.io.File

/**
 * 添加作业
 */
class AddWorkActivity : BaseVmActivity<AddWorkViewModel>() {

    /**
     * Read from the "classId" intent extra in initView, defaulting to 0 when the caller sends
     * none, and copied into every ResAddHomeworkBean this screen builds.
     */
    var classId: Int = 0

    /**
     * The adapters are fields so that initView, onActivityResult and uploadData all work on the
     * same lists: pick results are appended here and uploadData later reads their mData.
     */
    private val mMediaAdapter = WorkMediaAdapter(this, arrayListOf())
    private val mImageAdapter = WorkImageAdapter(this, arrayListOf())
    private val mFileAdapter = WorkFileAdapter()
    private val mLinkAdapter = WorkLinkAdapter()
    private val mAudioAdapter = WorkAudioAdapter()

    /**
     * True while uploads are running. The observer registered in initView shows or dismisses the
     * progress dialog, and the upload callbacks only change it inside runOnUiThread.
     */
    val submitting: MutableLiveData<Boolean> = MutableLiveData()

    override fun viewModelClass(): Class<AddWorkViewModel> {
        return AddWorkViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_add_work
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        classId = intent.getIntExtra("classId", 0)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(R.string.add_work)
        findViewById<TextView>(R.id.tv_other).setText(R.string.work_next)
        findViewById<TextView>(R.id.tv_other).visibility = View.VISIBLE
        // The title bar's extra button acts as the next step and starts the validation and upload
        // in uploadData.
        findViewById<TextView>(R.id.tv_other).setOnClickListener {
            uploadData()
        }
        findViewById<RelativeLayout>(R.id.view_pick_camera).setOnClickListener {
            val intent = Intent(this, ImagePickActivity::class.java)
                    //IsNeedCamera是否需要显示相机并且支持拍照功能
                    .putExtra("IsNeedCamera", true)
                    //MaxNumber 最大选择图片数量
                    .putExtra("MaxNumber", 9)
            // The picked images return to onActivityResult under request code 256, which appends
            // them to mImageAdapter.
            startActivityForResult(intent, 256)
        }
        findViewById<RelativeLayout>(R.id.view_pick_video).setOnClickListener {
            val intent = Intent(this, MediaPickActivity::class.java)
                //是否需要文件夹列表
                .putExtra("isNeedFolderList", true)
                //MaxNumber 最大选择媒体文件数量
                .putExtra("MaxNumber", 9)
            // The picked media return under request code 1792 and are appended to mMediaAdapter.
            startActivityForResult(intent, 1792)
        }
        findViewById<RelativeLayout>(R.id.view_pick_file).setOnClickListener {
            val intent = Intent(this, NormalFilePickActivity::class.java)
                //是否需要文件夹列表
                .putExtra("isNeedFolderList", true)
                //MaxNumber 最大选择文件数量
                .putExtra("MaxNumber", 9)
                //需要显示的文件后缀
                .putExtra("Suffix", arrayOf("xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf", "txt"))
            // Only files with one of the listed suffixes are offered, and the result returns under
            // request code 1024 to mFileAdapter.
            startActivityForResult(intent, 1024)
        }
        findViewById<RelativeLayout>(R.id.view_pick_audio).setOnClickListener {
            // Any clip the audio list is playing is stopped before the recording dialog opens.
            mAudioAdapter.stopPlay()
            val dialog = AddAudioDialog()
            dialog.setFragmentResultCallback(object : FragmentResultCallback {
                override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // A result is taken only when its code is 1001 and it carries data. The path
                    // and duration, which is 0 when absent, become one AudioFile appended to the
                    // audio list.
                    if (resultCode == 1001 && data != null) {
                        val path = data.getStringExtra("path")
                        val duration = data.getLongExtra("duration", 0)
                        val list: ArrayList<AudioFile> = arrayListOf()
                        val audioFile = AudioFile()
                        audioFile.path = path
                        audioFile.duration = duration
                        list.add(audioFile)
                        mAudioAdapter.addNewData(list)
                    }
                }
            })
            dialog.showAllowingStateLoss(this)
        }
        findViewById<RelativeLayout>(R.id.view_pick_link).setOnClickListener {
            val dialog = AddLinkDialog()
            dialog.setFragmentResultCallback(object : FragmentResultCallback {
                override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // Links are not uploaded. Each title and link pair goes into the link list,
                    // and uploadData passes that list unchanged as homeworkUrls.
                    if (resultCode == 1001 && data != null) {
                        val title = data.getStringExtra("title")
                        val link = data.getStringExtra("link")
                        val bean = HomeworkUrlReq(title, link)
                        mLinkAdapter.addItemData(bean)
                    }
                }
            })
            dialog.showAllowingStateLoss(this)
        }
        // The image adapter backs gridView_media and the media adapter backs gridView_video.
        findViewById<NoScrollGridView>(R.id.gridView_media).adapter = mImageAdapter
        findViewById<NoScrollGridView>(R.id.gridView_video).adapter = mMediaAdapter
        findViewById<RecyclerView>(R.id.recyclerView_file).adapter = mFileAdapter
        findViewById<RecyclerView>(R.id.recyclerView_link).adapter = mLinkAdapter
        findViewById<RecyclerView>(R.id.recyclerView_audio).adapter = mAudioAdapter
        // The observer is bound to this activity's lifecycle, so the progress dialog is only
        // toggled while the screen is active.
        submitting.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.uploading)
            } else {
                dismissProgressDialog()
            }
        })
    }

    fun uploadData() {
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        val content = findViewById<EditText>(R.id.et_content).text.toString()
        // Both title and content are required. If either is empty, a toast is shown and nothing is
        // uploaded or started.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入作业内容")
            return
        }
        val imageUrlList = arrayListOf<String>()
        val videoUrlList = arrayListOf<String>()
        val fileUrlList = arrayListOf<String>()
        val audioUrlList = arrayListOf<String>()
        // The link list is read straight from the adapter and is used in both branches below.
        val link = mLinkAdapter.mData
        // Picked media, documents and recordings go up through the same upload as the images.
        val imageList: List<BaseFile> = mImageAdapter.mData + mMediaAdapter.mData + mFileAdapter.mData + mAudioAdapter.mData
        // With at least one file, the bean is built inside the upload callbacks. With none, the
        // else branch builds it at once.
        if (imageList != null && imageList.size > 0) {
            // Counts successful uploads. It is only changed on the UI thread, so callbacks from
            // different uploads never update it at the same time.
            var uploadCount = 0
            submitting.value = true
            // All uploads are started in this loop without waiting for one another. Each URL list
            // is therefore filled in the order the success callbacks arrive, not in pick order.
            for (i in imageList.indices) {
                val imageFile: BaseFile = imageList[i]
                val filePath = imageFile.path

                // Each image is sent as its picked name plus ".jpg", other picks under their file
                // name, all with a jpg content type whatever the source format.
                UploadFileManager.upload(
                    RetrofitClient.getUploadUrl(),
                    filePath,
                    if (imageFile is ImageFile) "${imageFile.name}.jpg" else File(filePath).name,
                    "application/jpg",
                    object : UploadFileManager.UploadListener {
                        // A failed upload never increments uploadCount, so for this submit the
                        // count cannot reach imageList.size and the setting screen is not opened
                        // from these callbacks.
                        override fun onFailure(errorMsg: String?) {
                            // 当上传失败后调用此方法
                            runOnUiThread {
                                submitting.value = false
                                ToastUtils.showShort(errorMsg)
                            }
                        }

                        override fun onComplete(
                            data: UploadFileManager.UploadSuccessBean,
                            errorMsg: String?
                        ) {
                            // 当上传成功后调用此方法
                            runOnUiThread {
                                // The type of the picked file selects the target list: MediaFile
                                // goes to videos, NormalFile to files and AudioFile to audios,
                                // while everything else, such as ImageFile, goes to photos. For
                                // example, with two images and one video, three uploads run; after
                                // the third success uploadCount is 3, which equals imageList.size,
                                // giving two photo URLs and one video URL.
                                uploadCount++
                                when (imageFile) {
                                    is MediaFile -> videoUrlList
                                    is NormalFile -> fileUrlList
                                    is AudioFile -> audioUrlList
                                    else -> imageUrlList
                                }.add(data.webUrl)
                                // Each success callback checks the count, so only the callback
                                // that completes the last outstanding upload builds the bean and
                                // leaves the screen.
                                if (uploadCount == imageList.size) {
                                    submitting.value = false
                                    val bean = ResAddHomeworkBean(classId, title, content, homeworkPhotos = imageUrlList, homeworkAudios = audioUrlList,
                                        homeworkVideos = videoUrlList, homeworkUrls = link, homeworkFiles = fileUrlList)
                                    // AddWorkSettingActivity receives the bean under the key
                                    // "bean".
                                    val map = mapOf("bean" to bean)
                                    ActivityHelper.start(AddWorkSettingActivity::class.java, map)
                                    // RESULT_OK tells the caller that the flow moved on, and this
                                    // screen closes after the settings screen has been started.
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            }
                        }

                        // Progress is only logged as the remaining byte count; nothing on screen
                        // changes.
                        override fun onProgress(
                            totalBytes: Long,
                            remainingBytes: Long,
                            done: Boolean
                        ) {
                            // 当上传进度发生变化时调用此方法
                            LogUtils.d(remainingBytes.toString())
                        }
                    })
            }
        } else {
            // Without file attachments, the bean carries only the class, text and links.
            val bean = ResAddHomeworkBean(classId, title, content, homeworkUrls = link)
            ActivityHelper.start(AddWorkSettingActivity::class.java, mapOf("bean" to bean))
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Every branch acts only on RESULT_OK with non-null data, and the !! throws if the returned
     * intent lacks the list under the expected key.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            256 -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    val paths: ArrayList<ImageFile>? = data.getParcelableArrayListExtra("ResultPickImage")
                    mImageAdapter.addData(paths!!)
                }
            }
            1792 -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    mMediaAdapter.addData(data.getParcelableArrayListExtra("ResultPickMedia")!!)
                }
            }
            1024 -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    mFileAdapter.addData(data.getParcelableArrayListExtra("ResultPickFILE")!!)
                }
            }
            768 -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    data.getParcelableArrayListExtra<AudioFile>("ResultPickAudio")!!
                }
            }
        }
    }

    /**
     * Implements every SeekBar callback with an empty body, so attaching it to a seek bar has no
     * effect.
     */
    class MySeekBar : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }

    }

}
