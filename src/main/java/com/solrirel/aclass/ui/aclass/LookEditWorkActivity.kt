/*
 * Shows one homework submission and lets a student edit it or a teacher grade it, with the mode
 * chosen from intent extras read in initView. In look mode it asks the view model for the
 * submission detail. The observer in observe then fills the title, content, image adapter and link
 * adapter, and stores homeworkResultId and updatedDatetime for later requests. The tv_other action
 * turns look mode into edit mode on its first tap and submits through uploadData after that.
 * uploadData uploads local images through UploadFileManager, counts finished ones, and sends an
 * EditHomeworkReq only once every image has a URL; successful edits and reviews post LiveEventBus
 * events and close the screen.
 */
package com.solrirel.aclass.ui.aclass

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.EditHomeworkReq
import com.solrirel.aclass.model.requestBean.HomeWorkCorrectionStatus
import com.solrirel.aclass.model.requestBean.HomeworkUrlReq
import com.solrirel.aclass.model.requestBean.HomeworkUserDetailReq
import com.solrirel.aclass.model.requestBean.ReviewHomeWorkReq
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.aclass.adapter.WorkImageAdapter
import com.solrirel.aclass.ui.aclass.adapter.WorkLinkAdapter
import com.solrirel.aclass.ui.aclass.dialog.AddLinkDialog
import com.solrirel.aclass.ui.aclass.viewmodel.LookEditWorkViewModel
import com.solrirel.aclass.ui.dialog.FragmentResultCallback
import com.solrirel.aclass.util.UploadFileManager
import com.solrirel.aclass.widget.NoScrollGridView
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile

class LookEditWorkActivity : BaseVmActivity<LookEditWorkViewModel>() {


    /**
     * Both adapters are built in initView, with a false argument in look mode, and setEdit(true)
     * turns editing on later; they are lateinit, so initView must run before uploadData,
     * onActivityResult or the detail observer uses them.
     */
    private lateinit var mImageAdapter: WorkImageAdapter
    internal lateinit var mLinkAdapter: WorkLinkAdapter


    var isTeacher = false
    /**
     * True starts the page read-only; the tv_other click sets it to false once, after which the
     * same button submits, and successEdit only finishes the activity while it is false.
     */
    var isLook = true
    var homeworkId = 0     //作业ID
    var studentUserId = 0   //学生UserId
    /**
     * Replaced by the intent extra (default 0) in initView and again by the loaded detail; it is
     * sent in both the edit and the review request.
     */
    var homeworkResultId = -1   //答案ID
    var workStatus = 1   //作业完成检查状态
    /**
     * Filled from the loaded detail and sent with the review request.
     */
    var updatedDatetime = 0L   //最新更新时间戳

    /**
     * Set true when an image upload batch starts and false when the last upload completes or one
     * fails; the observer at the end of initView maps it to the progress dialog.
     */
    val uploading = MutableLiveData<Boolean>()

    override fun viewModelClass(): Class<LookEditWorkViewModel> {
        return LookEditWorkViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_look_edit_work
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        // A missing studentUserId extra reads as 0 and falls back to the logged-in user's id, or
        // stays 0 when no user info is stored.
        homeworkId = intent.getIntExtra("homeworkId", 0)
        studentUserId = intent.getIntExtra("studentUserId", 0)
        if (studentUserId == 0) {
            studentUserId = UserInfoStore.getUserInfo()?.userId ?: 0
        }
        homeworkResultId = intent.getIntExtra("homeworkResultId", 0)
        workStatus = intent.getIntExtra("workStatus", 1)

        //true为查看页面，false为编辑新增页面
        isLook = intent.getBooleanExtra("isLook", true)
        isTeacher = intent.getBooleanExtra("isTeacher", false)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(R.string.work_detail)
        // Shown by default here, then hidden for teachers and decided again by the isLook branch
        // below.
        findViewById<TextView>(R.id.tv_other).visibility = View.VISIBLE

        if (isTeacher) {
            findViewById<TextView>(R.id.tv_other).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_teacher_edit).visibility = View.VISIBLE
            // The checked radio button sets mHomeworkGrade; if the user never changes it the field
            // keeps its GRADE_1 default, so a review always carries a grade.
            findViewById<RadioGroup>(R.id.radio_group)
                    .setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.radio_grade1 -> mHomeworkGrade = HomeWorkCorrectionStatus.GRADE_1.status
                            R.id.radio_grade2 -> mHomeworkGrade = HomeWorkCorrectionStatus.GRADE_2.status
                            R.id.radio_grade3 -> mHomeworkGrade = HomeWorkCorrectionStatus.GRADE_3.status
                            R.id.radio_grade4 -> mHomeworkGrade = HomeWorkCorrectionStatus.GRADE_4.status
                        }
                    }



            findViewById<Button>(R.id.btn_teacher_correction).setOnClickListener {
                val comments = findViewById<EditText>(R.id.et_teacher_comments).text.toString()
                // Blank comments, whitespace-only included, stop the review with a toast;
                // otherwise the request uses the homeworkResultId and updatedDatetime filled in by
                // the detail observer.
                if (comments.isBlank()) {
                    ToastUtils.showShort("请输入教师评语")
                    return@setOnClickListener
                }
                val req = ReviewHomeWorkReq(
                        classId = ClassMainActivity.CURRENT_CLASSID,
                        homeworkResultId = homeworkResultId,
                        homeworkResultStateCodeInt = 2,
                        comments = comments,
                        grades = mHomeworkGrade,
                        updatedDatetime = updatedDatetime
                )
                mViewModel.reviewHomework(req)
            }
        }

        // Opens the image picker with the camera allowed and at most 9 picks; request code 256 is
        // the one onActivityResult checks.
        findViewById<RelativeLayout>(R.id.view_pick_camera).setOnClickListener {
            //相机
            val intent = Intent(this, ImagePickActivity::class.java)
            intent.putExtra("IsNeedCamera", true)
            intent.putExtra("MaxNumber", 9)
            startActivityForResult(intent, 256)
        }
        findViewById<RelativeLayout>(R.id.view_pick_link).setOnClickListener {
            //链接
            val dialog = AddLinkDialog()
            // The dialog's title and link are added as a link item only when resultCode is 1001
            // and data is present; any other result is ignored.
            dialog.setFragmentResultCallback(object : FragmentResultCallback {
                override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (resultCode == 1001 && data != null) {
                        val title = data.getStringExtra("title")
                        val link = data.getStringExtra("link")
                        val req = HomeworkUrlReq(title, link)
                        mLinkAdapter.addItemData(req)
                    }
                }
            })
            dialog.showAllowingStateLoss(this)
        }
        if (isLook) {
            // When workStatus is 2, or a teacher is viewing, the edit action is hidden, so the page
            // stays read-only.
            if (workStatus == 2 || isTeacher) {
                findViewById<TextView>(R.id.tv_other).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_other).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_other).text = getString(R.string.work_edit)
            }


            findViewById<EditText>(R.id.et_title).isEnabled = false
            findViewById<EditText>(R.id.et_content).isEnabled = false
            findViewById<LinearLayout>(R.id.view_add_file).visibility = View.GONE

            // Passing false builds both adapters in a non-edit state; the tv_other click later
            // calls setEdit(true) on each.
            mImageAdapter = WorkImageAdapter(this, ArrayList(), false)
            mLinkAdapter = WorkLinkAdapter(false)


            // Requests the detail for this homework and the resolved student id; the result comes
            // back through homeworkUserDetailBean in observe.
            val req = HomeworkUserDetailReq(homeworkId, studentUserId)
            mViewModel.getHomeworkUserDetail(req)

        } else {
            findViewById<TextView>(R.id.tv_other).text = getString(R.string.work_add)
            findViewById<EditText>(R.id.et_title).isEnabled = true
            findViewById<EditText>(R.id.et_content).isEnabled = true
            findViewById<LinearLayout>(R.id.view_add_file).visibility = View.VISIBLE

            // In add/edit mode no detail is loaded, so the adapters start empty and editable, and
            // tv_other submits on its first tap because isLook is already false.
            mImageAdapter = WorkImageAdapter(this, ArrayList())
            mLinkAdapter = WorkLinkAdapter()
        }

        // In look mode the first tap only unlocks the fields and adapters and shows the add-file
        // area, and the button label is not changed; every later tap calls uploadData.
        findViewById<TextView>(R.id.tv_other)
                .setOnClickListener {
                    if (isLook) {
                        isLook = false
                        findViewById<EditText>(R.id.et_title).isEnabled = true
                        findViewById<EditText>(R.id.et_content).isEnabled = true

                        mImageAdapter.setEdit(true)
                        mLinkAdapter.setEdit(true)
                        findViewById<LinearLayout>(R.id.view_add_file).visibility = View.VISIBLE
                    } else {
                        uploadData()
                    }

                }

        // Attached after both branches, so whichever adapter pair was built is the one shown.
        findViewById<NoScrollGridView>(R.id.gridView_media).adapter = mImageAdapter
        findViewById<RecyclerView>(R.id.recyclerView_link).adapter = mLinkAdapter

        uploading.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.uploading)
            } else {
                dismissProgressDialog()
            }
        })

    }

    /**
     * Read when the review request is built and updated by the radio group listener.
     */
    var mHomeworkGrade = HomeWorkCorrectionStatus.GRADE_1.status

    fun uploadData() {
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        val description = findViewById<EditText>(R.id.et_content).text.toString()
        // An empty title or description stops submission with a toast; unlike the review check,
        // whitespace-only text passes.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
            ToastUtils.showShort("请输入作业内容")
            return
        }
        val photos = mutableListOf<String>()
        // The link adapter's current list, passed as it is into whichever request is built.
        val urls = mLinkAdapter.mData

        val images = mImageAdapter.mData
        if (images != null && images.size > 0) {
            // Counts images that already have a remote URL, and the request is sent only when the
            // count equals images.size. For example, with 3 images of which one starts with http,
            // the count is 1 after that image, and the second of the two upload callbacks raises
            // it to 3 and triggers editHomework.
            var complate = 0
            uploading.value = true
            images.forEach {
                val path = it.path
                if (path.startsWith("http")) {
                    // already uploaded, reuse the remote url
                    complate++
                    photos.add(path)
                    // If every image is already remote, this branch reaches the full count and
                    // sends the request without waiting for any upload.
                    if(complate == images.size){
                        uploading.value = false
                        val req = EditHomeworkReq(
                                homeworkResultId = homeworkResultId,
                                homeworkId = homeworkId,
                                title = title,
                                description = description,
                                homeworkResultPhotos = photos,
                                homeworkResultUrls = urls
                        )
                        mViewModel.editHomework(req)
                    }
                }else {
                    // Each local file is uploaded under its name plus .jpg; the callbacks wrap
                    // their work in runOnUiThread so the counter, the photo list and the LiveData
                    // are changed on the main thread.
                    UploadFileManager.upload(RetrofitClient.getUploadUrl(), path, it.name + ".jpg", "application/jpg", object : UploadFileManager.UploadListener {
                        override fun onFailure(errorMsg: String?) {
                            runOnUiThread {
                                // A failure hides the progress dialog but does not advance the
                                // counter, so editHomework is not called for this batch.
                                uploading.value = false
                            }
                        }

                        override fun onComplete(result: UploadFileManager.UploadSuccessBean, errorMsg: String?) {
                            runOnUiThread {
                                complate++
                                photos.add(result.webUrl)
                                // Photos are appended as each callback runs, so their order
                                // follows upload completion, not the adapter's order.
                                if(complate == images.size){
                                    uploading.value = false

                                    val req = EditHomeworkReq(
                                            homeworkResultId = homeworkResultId,
                                            homeworkId = homeworkId,
                                            title = title,
                                            description = description,
                                            homeworkResultPhotos = photos,
                                            homeworkResultUrls = urls
                                    )
                                    mViewModel.editHomework(req)
                                }
                            }
                        }

                        override fun onProgress(totalBytes: Long, remainingBytes: Long, done: Boolean) {
                            LogUtils.d(remainingBytes.toString())
                        }
                    })
                }
            }
        }else{
            // With no images, photos stays empty and the request is sent at once.
            val req = EditHomeworkReq(
                    homeworkResultId = homeworkResultId,
                    homeworkId = homeworkId,
                    title = title,
                    description = description,
                    homeworkResultPhotos = photos,
                    homeworkResultUrls = urls
            )
            mViewModel.editHomework(req)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only results from the picker started with code 256 that return RESULT_OK, and
        // passes the picked files to addData.
        if (requestCode == 256 && resultCode == RESULT_OK && data != null) {
            val fileList = data.getParcelableArrayListExtra<ImageFile>("ResultPickImage")

            mImageAdapter.addData(fileList!!)
        }
    }

    override fun observe() {
        super.observe()
        with(mViewModel) {
            // Drives the loading dialog while the view model runs a request.
            submitEditing.observe(this@LookEditWorkActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            })
            successEdit.observe(this@LookEditWorkActivity, Observer {
                // An edit finishes the screen only when not in look mode, that is after the user
                // started in or switched to edit mode.
                if (it && !isLook) {
                    LiveEventBus.get("classmain_homework_changed", Boolean::class.javaObjectType).post(true)
                    finish()
                }
            })
            successReview.observe(this@LookEditWorkActivity, Observer {
                if (it) {
                    // A review notifies both the class main screen and the teacher detail screen
                    // before closing.
                    LiveEventBus.get("classmain_homework_changed", Boolean::class.javaObjectType).post(true)
                    LiveEventBus.get("homework_teacher_detail_changed", Boolean::class.javaObjectType).post(true)
                    finish()
                }
            })

            homeworkUserDetailBean.observe(this@LookEditWorkActivity, Observer {
                findViewById<EditText>(R.id.et_title).setText(it.title)
                findViewById<EditText>(R.id.et_content).setText(it.description)
                // Each photo becomes an ImageFile holding only its path, which uploadData later
                // checks for the http prefix.
                val list = it.homeworkPhotos.map {
                    val image = ImageFile()
                    image.path = it.photoPath
                    image
                }
                mImageAdapter.addData(list)
                val linkList = it.homeworkUrls.map {
                    val url = it.url
                    val title = it.title
                    HomeworkUrlReq(title, url)
                }
                mLinkAdapter.addDatas(linkList)

                // These overwrite the values from the intent so that later edit and review
                // requests refer to the loaded submission.
                homeworkResultId = it.homeworkResultId
                updatedDatetime = it.updatedDatetime

            })
        }
    }
}
