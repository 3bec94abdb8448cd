/*
 * Shows one student's homework detail screen. It reads homeworkId and workStatus from the
 * launching intent, asks the view model to load the detail, and fills the views when the observed
 * bean arrives. The title, teacher and description go into text views, photo paths feed the image
 * grid adapter and URLs feed the link list adapter. Whether myHomework is null decides if the
 * homework counts as submitted, and that choice sets the bottom button. Either button opens
 * LookEditWorkActivity and closes this screen.
 */
package com.solrirel.aclass.ui.aclass

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.requestBean.HomeWorkCorrectionStatus
import com.solrirel.aclass.model.requestBean.HomeworkUrlReq
import com.solrirel.aclass.model.requestBean.StudentHomeworkDetailBean
import com.solrirel.aclass.ui.aclass.adapter.WorkImageAdapter
import com.solrirel.aclass.ui.aclass.adapter.WorkLinkAdapter
import com.solrirel.aclass.ui.aclass.viewmodel.StudentWorkDetailViewModel
import com.jalmetra.filepicker.filter.entity.ImageFile
import kotlinx.android.synthetic.main.activity_student_work_detail.*

class StudentWorkDetailActivity : BaseVmActivity<StudentWorkDetailViewModel>() {

    // Stays 0 only when the intent has no extras at all. If extras exist but lack the key, observe
    // sets it to 1.
    var homeworkId: Int = 0
    // The value 2 blocks the write action in the not-submitted branch. The value is also forwarded
    // when opening the view action.
    var workStatus: Int = 1 //作业状态

    // Both adapters start with no data and are filled only by addData in the observer.
    private val mImageAdapter = WorkImageAdapter(this, arrayListOf(), false)
    private val mLinkAdapter = WorkLinkAdapter(false)

    override fun layoutRes() = R.layout.activity_student_work_detail

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }

        tv_title.setText(R.string.work_detail)

        gridView_image.adapter = mImageAdapter
        recyclerView_link.adapter = mLinkAdapter
    }

    override fun viewModelClass() = StudentWorkDetailViewModel::class.java

    override fun observe() {
        super.observe()
        //请求数据
        val arguments = intent.extras
        if (arguments != null) {
            homeworkId = arguments.getInt("homeworkId", 1)
            workStatus = arguments.getInt("workStatus", 1)
        }
        // The request is started before the observer is registered, and its result is delivered
        // through studentHomeworkDetailBean.
        mViewModel.getStudentHomeworkDetail(homeworkId)
        //返回数据
        mViewModel.studentHomeworkDetailBean.observe(this, object : Observer<StudentHomeworkDetailBean> {
            @SuppressLint("SetTextI18n")
            override fun onChanged(detailBean: StudentHomeworkDetailBean) {
                tv_name.text = detailBean.title
                tv_teacher.text = "老师：${detailBean.teacherNickName}"
                tv_content.text = detailBean.description

                val imageFiles = ArrayList<ImageFile>()
                // Each photo path is wrapped in an ImageFile because the image adapter holds
                // ImageFile items.
                detailBean.homeworkPhotos.forEach { ph ->
                    val file = ImageFile()
                    file.path = ph.photoPath
                    imageFiles.add(file)
                }
                //文档链接
                val links = ArrayList<HomeworkUrlReq>().apply {
                    detailBean.homeworkUrls.forEach {
                        add(HomeworkUrlReq(it.title, it.url))
                    }
                }
                //添加数据
                mImageAdapter.addData(imageFiles)
                mLinkAdapter.addData(links)

                //作业情况,myhomework为空，未提交，不为空为已提交
                val myHomework = detailBean.myHomework
                if (myHomework == null) {
                    tv_work_status.text = "未提交"
                    tv_comments.text = "暂无评价"
                    tv_work_status.setBackgroundResource(R.drawable.shape_gray_btn)

                    //按钮
                    btn_work.text = "写作业"
                    // workStatus is read when the button is clicked, not when the listener is set.
                    btn_work.setOnClickListener {
                        if (workStatus == 2) {
                            ToastUtils.showLong("作业已结束")
                            return@setOnClickListener
                        }
                        // Only homeworkId and isLook=false are passed. Calling finish removes this
                        // screen, so pressing back from the editor does not return here.
                        ActivityHelper.start(
                                LookEditWorkActivity::class.java, mapOf("homeworkId" to detailBean.homeworkId
                                , "isLook" to false)
                        )
                        finish()
                    }
                } else {
                    // grades is compared in turn against the four GRADE statuses. Any other value
                    // falls to the last branch.
                    val grades = myHomework.grades
                    tv_work_status.text = "已提交"
                    tv_work_status.setBackgroundResource(R.drawable.shape_theme_btn)
                    //批阅情况
                    if (grades == HomeWorkCorrectionStatus.GRADE_1.status) {
                        tv_grade.text = "作业质量：${HomeWorkCorrectionStatus.GRADE_1.desc}"
                        tv_comments.text = "教师评价：${myHomework.comments}"

                    } else if (grades == HomeWorkCorrectionStatus.GRADE_2.status) {
                        tv_grade.text = "作业质量：${HomeWorkCorrectionStatus.GRADE_2.desc}"
                        tv_comments.text = "教师评价：${myHomework.comments}"

                    } else if (grades == HomeWorkCorrectionStatus.GRADE_3.status) {
                        tv_grade.text = "作业质量：${HomeWorkCorrectionStatus.GRADE_3.desc}"
                        tv_comments.text = "教师评价：${myHomework.comments}"

                    } else if (grades == HomeWorkCorrectionStatus.GRADE_4.status) {
                        tv_grade.text = "作业质量：${HomeWorkCorrectionStatus.GRADE_4.desc}"
                        tv_comments.text = "教师评价：${myHomework.comments}"

                    } else {
                        // This overrides the "submitted" label and theme background set above, so
                        // a submission with an unmatched grade shows as awaiting review. tv_grade
                        // is left untouched in this case.
                        tv_work_status.text = "待批阅"
                        tv_work_status.setBackgroundResource(R.drawable.shape_gray_btn)
                        tv_comments.text = "暂无评价"
                    }
                    btn_work.text = "查看作业"
                    // Unlike the write action, viewing is never blocked by workStatus. It passes
                    // the result id and workStatus so the next screen can load the submitted
                    // answer.
                    btn_work.setOnClickListener {
                        ActivityHelper.start(
                                LookEditWorkActivity::class.java, mapOf("homeworkId" to detailBean.homeworkId,
                                "homeworkResultId" to myHomework.homeworkResultId,
                                "workStatus" to workStatus,
                                "isLook" to true)
                        )
                        finish()
                    }
                }
            }
        })
    }

}
