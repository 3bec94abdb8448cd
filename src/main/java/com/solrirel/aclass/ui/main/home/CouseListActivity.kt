/*
 * Shows a course screen with two tabs, not started and ended, each holding a CourseListFragment. A
 * back arrow closes the activity, and the screen tells the view model that the lesson red dot was
 * clicked.
 */
package com.solrirel.aclass.ui.main.home

import androidx.fragment.app.Fragment
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_course_list.*

class CouseListActivity : BaseVmActivity<HomeViewModel>() {
    override fun viewModelClass() = HomeViewModel::class.java

    override fun initView() {
        /**
         * 改变状态栏颜色
         */
        BarColor(R.color.theme_color)

        tv_title.text = "课程"
        iv_back.setOnClickListener {
            finish()
        }
        // 初始化Fragments
        fragments = listOf(
            CourseListFragment.newInstance(CourseListFragment.TYPE_NOT),
            CourseListFragment.newInstance(CourseListFragment.TYPE_END)
        )

        // 初始化Titles
        val titles = listOf<CharSequence>(
            getString(R.string.notstart_couse),
            getString(R.string.end_couse)
        )

        // 初始化ViewPager
        viewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        // Setting the limit to the page count keeps both tab fragments alive when switching tabs.
        // Fragments and titles are paired by index, so their two lists must stay in the same
        // order.
        viewPager.offscreenPageLimit = fragments.size
        // This runs after the adapter is set, so the tabs take their titles from it.
        tabLayout.setupWithViewPager(viewPager)

        mViewModel.clickLessonRedDot()
    }

    // 结合ViewPager复用Fragment
    private lateinit var fragments: List<Fragment>

    override fun layoutRes() = R.layout.activity_course_list
}
