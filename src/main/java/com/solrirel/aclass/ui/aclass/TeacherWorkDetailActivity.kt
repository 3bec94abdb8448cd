/*
 * Shows a teacher's detail screen for one homework and lets the teacher stop or delete it.
 * initView wires the toolbar, the overflow menu and the image and link adapters. observe reads
 * homeworkId and classId from the intent extras, asks the view model for the detail, and redraws
 * the whole page on every detail emission. Stop and delete results post
 * "classmain_homework_changed" and close the screen. A "homework_teacher_detail_changed" event
 * triggers a reload.
 */
package com.solrirel.aclass.ui.aclass

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import com.solrirel.aclass.model.requestBean.HomeworkUrlReq
import com.solrirel.aclass.model.requestBean.OperatHomeWorkReq
import com.solrirel.aclass.ui.aclass.adapter.WorkImageAdapter
import com.solrirel.aclass.ui.aclass.adapter.WorkLinkAdapter
import com.solrirel.aclass.ui.aclass.fragment.CommittedStudentFragment
import com.solrirel.aclass.ui.aclass.viewmodel.TeacherWorkDetailViewModel
import com.solrirel.aclass.ui.dialog.BottomWithCancelListDialog
import com.solrirel.aclass.ui.dialog.bean.SexBean
import com.solrirel.aclass.widget.CustomViewPager
import com.solrirel.aclass.widget.NoScrollGridView
import com.jalmetra.filepicker.filter.entity.ImageFile

/**
 * 老师端作业详情
 */
class TeacherWorkDetailActivity : BaseVmActivity<TeacherWorkDetailViewModel>() {
    override fun layoutRes(): Int {
        return R.layout.activity_teacher_work_detail
    }

    override fun viewModelClass(): Class<TeacherWorkDetailViewModel> {
        return TeacherWorkDetailViewModel::class.java
    }

    /**
     * Built lazily on first access, which is the adapter assignment in initView. Each detail
     * emission replaces its contents.
     */
    private val mImageAdapter by lazy { WorkImageAdapter(this, ArrayList(), false) }
    private val mLinkAdapter by lazy { WorkLinkAdapter(false) }

    /**
     * Both ids start at 0 and are overwritten in observe. When extras exist but lack the key,
     * getInt returns 1. When there are no extras at all, the value stays 0.
     */
    var homeworkId = 0
    var classId = 0
    override fun initView() {
        BarColor(R.color.theme_color)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(R.string.work_detail)
        findViewById<TextView>(R.id.tv_other).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_other).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_other).setImageResource(R.mipmap.tv_home_wrok_image_more)
        findViewById<AppCompatImageView>(R.id.iv_other).setOnClickListener {
            // The item positions in this list match the branches below: 0 stops the homework and 1
            // deletes it.
            val list = ArrayList<SexBean>()
            list.add(SexBean("结束作业", false))
            list.add(SexBean("删除作业", false))
            BottomWithCancelListDialog.getDefault().showBottomMenu(this,
                list, "操作", object : BottomWithCancelListDialog.ListClickListener {
                    override fun onItemClick(p: Int, data: Any?) {

                        // Any other position does nothing.
                        when (p) {
                            0 -> {
                                finishWork()
                            }
                            1 -> {
                                deleteWork()
                            }
                        }
                    }

                })
        }
        findViewById<NoScrollGridView>(R.id.gridView_image).adapter = mImageAdapter
        findViewById<RecyclerView>(R.id.recyclerView_link).adapter = mLinkAdapter

    }

    fun deleteWork() {
        // The class id comes from ClassMainActivity.CURRENT_CLASSID, not from the classId field.
        // The outcome arrives through deleteSuccess.
        mViewModel.deleteHomework(OperatHomeWorkReq(ClassMainActivity.CURRENT_CLASSID, homeworkId))
    }

    fun finishWork() {
        // Same request shape as deleteWork; the outcome arrives through stopSuccess.
        mViewModel.stopHomework(OperatHomeWorkReq(ClassMainActivity.CURRENT_CLASSID, homeworkId))
    }

    override fun observe() {
        super.observe()
        mViewModel.run {

            // The ids must be set before the request on the next line, because the fragments and
            // the reload observer also read them.
            homeworkId = intent.extras?.getInt("homeworkId", 1) ?: homeworkId
            classId = intent.extras?.getInt("classId", 1) ?: classId
            getTeacherHomeworkDetail(homeworkId, classId)
            teacherHomeworkDetailBean.observe(
                this@TeacherWorkDetailActivity,
                Observer {
                    // The emitted detail is asserted non-null, so a null emission throws here.
                    findViewById<TextView>(R.id.tv_name).setText(it!!.title)
                    findViewById<TextView>(R.id.tv_teacher).setText("老师：" + "${it!!.teacherNickName}")
                    findViewById<TextView>(R.id.tv_content).setText(it.description)

                    val images = ArrayList<ImageFile>()
                    // Each photo becomes an ImageFile carrying only its path.
                    it.homeworkPhotos.forEach {

                        val imageFile = ImageFile()
                        imageFile.path = it.photoPath
                        images.add(imageFile)
                    }
                    var links = ArrayList<HomeworkUrlReq>()
                    it.homeworkUrls.forEach {
                        var title = it.title
                        var url = it.url
                        links.add(HomeworkUrlReq(title, url))
                    }

                    mImageAdapter.setNewDatas(images)
                    mLinkAdapter.setNewDatas(links)
                    //创建Fragment，内置Fragment
                    fragments = listOf(
                        CommittedStudentFragment(
                            0, homeworkId,
                            it!!.unCommittedStudents
                        ),
                        CommittedStudentFragment(
                            1, homeworkId,
                            it!!.committedStudents
                        ),
                        CommittedStudentFragment(
                            2, homeworkId,
                            it!!.passedStudents
                        )

                    )
                    //定义适配器
                    val titles = listOf<CharSequence>(
                        getString(R.string.uncommit),
                        getString(R.string.commited),
                        getString(R.string.correction)
                    )

                    findViewById<CustomViewPager>(R.id.viewPager).adapter =
                        SimpleFragmentPagerAdapter(
                            supportFragmentManager,
                            fragments,
                            titles
                        )
                   // The limit equals the fragment count (3), which keeps every tab alive instead
                   // of recreating it on swipe.
                   findViewById<CustomViewPager>(R.id.viewPager).setOffscreenPageLimit(fragments.size)

                    // The tab labels are read from the pager adapter's titles.
                    findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
                        findViewById<CustomViewPager>(
                            R.id.viewPager
                        )
                    )


                })

            stopSuccess.observe(this@TeacherWorkDetailActivity, Observer {
                if (it) {
                    ToastUtils.showShort("结束成功")
                    // The event is posted before finish() so listeners of this key learn that the
                    // homework list changed.
                    LiveEventBus.get("classmain_homework_changed", Boolean::class.java).post(true)

                    finish()
                } else {

                    ToastUtils.showShort("结束失败")
                }
            })
            deleteSuccess.observe(this@TeacherWorkDetailActivity, Observer {
                if (it) {
                    ToastUtils.showShort("删除成功")
                    LiveEventBus.get("classmain_homework_changed", Boolean::class.java).post(true)

                    finish()
                } else {

                    ToastUtils.showShort("删除失败")
                }
            })
            // Only true reloads the detail with the current ids. Posting false afterwards resets
            // the key. If that false reaches this observer, the if skips it, so there is no reload
            // loop.
            val homeworkDetailObserver = Observer<Boolean> {
                if (it) {
                    getTeacherHomeworkDetail(homeworkId, classId)
                    LiveEventBus.get("homework_teacher_detail_changed", Boolean::class.java).post(false)
                }

            }
            LiveEventBus.get("homework_teacher_detail_changed", Boolean::class.java).observe(
                this@TeacherWorkDetailActivity,
                homeworkDetailObserver
            )


        }
    }

    /**
     * Assigned inside the detail observer and read only there, after assignment.
     */
    private lateinit var fragments: List<Fragment>
}
