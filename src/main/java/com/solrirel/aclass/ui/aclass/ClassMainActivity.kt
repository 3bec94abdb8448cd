/*
 * Hosts a class's two tabs, courses and homework, using the classId, roleCode, className and
 * userName passed in the intent. classId is also copied into the companion's CURRENT_CLASSID, a
 * static value shared across the process that each opening overwrites. The title-bar button opens
 * the class detail with the same id. Activity results for the two request codes set refresh flags
 * on ClassMainViewModel. Results for request code 101 and all permission results are passed on by
 * hand to the first fragment.
 */
package com.solrirel.aclass.ui.aclass

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.classroom.detail.ClassDetailActivity
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.ui.aclass.fragment.CourseFragment
import com.solrirel.aclass.ui.aclass.fragment.WorkFragment
import com.solrirel.aclass.ui.aclass.viewmodel.ClassMainViewModel

import kotlinx.android.synthetic.main.activity_class_main.*

/**
 * 班级主页（课程、作业）
 *
 */
class ClassMainActivity : BaseVmActivity<ClassMainViewModel>() {

    override fun layoutRes(): Int = R.layout.activity_class_main

    override fun viewModelClass(): Class<ClassMainViewModel> = ClassMainViewModel::class.java

    private lateinit var fragments: List<Fragment>

    // Static state outlives this activity; isEditDetailBean is not read or written here.
    companion object {
        var CURRENT_CLASSID: Int = 0
        var isEditDetailBean: LessionDetailBean? = null
        const val CODE_REQUEST_COURSE = 1002
        const val CODE_REQUEST_WORK = 1003
    }

    var roleCode: String = ""
    var className: String = ""
    var userName: String = ""
    var classId: Int = 0

    override fun initView() {
        BarColor(R.color.theme_color)

        classId = intent.getIntExtra("classId", 0)
        CURRENT_CLASSID = classId
        roleCode = intent.getStringExtra("roleCode").toString()
        className = intent.getStringExtra("className").toString()
        userName = intent.getStringExtra("userName").toString()

        iv_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.classs)
        tv_other.visibility = View.VISIBLE
        tv_other.text = getString(R.string.detail)
        tv_other.setOnClickListener {
            // Passes the id under "param_class" as the only parameter.
            ActivityHelper.start(
                ClassDetailActivity::class.java
                , mapOf("param_class" to classId))
        }

        // The order matters: index 0 must remain CourseFragment, because results for 101 and
        // permission results are forwarded to fragments[0], and titles follows the same order.
        fragments = listOf(
            CourseFragment.newInstance(),
            WorkFragment.newInstance()
        )
        val titles =
            listOf<CharSequence>(getString(R.string.course), getString(R.string.work))

        viewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        // With the limit equal to the page count (2), both fragments stay alive, so switching tabs
        // does not rebuild them.
        viewPager.offscreenPageLimit = fragments.size

        tabLayout.setupWithViewPager(viewPager)
    }

    override fun observe() {
        super.observe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK counts; a cancelled child screen leaves the flag unchanged.
        if (requestCode == CODE_REQUEST_COURSE && resultCode == Activity.RESULT_OK) {
            // Assigning value requires the main thread, which onActivityResult runs on.
            mViewModel.courseRefresh.value = true
        }

        if (requestCode == CODE_REQUEST_WORK && resultCode == Activity.RESULT_OK) {
            mViewModel.workRefresh.value = true
        }
        // The classroom (101) is started from this activity for CourseFragment (index 0): its result goes there.
        if (requestCode == 101) fragments[0].onActivityResult(requestCode, resultCode, data)

    }

    // CourseFragment asks for the classroom permissions through this activity: their result goes there.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission request code is forwarded, not only the classroom ones.
        fragments[0].onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


}
