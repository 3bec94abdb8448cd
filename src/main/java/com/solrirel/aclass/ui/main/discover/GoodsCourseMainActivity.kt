/*
 * Lists course categories as tabs. initView requests every type from the view model. Each types
 * emission adds one GoodCourseFragment and its typeName title per type, then installs a new pager
 * adapter and links the tab layout to it. submitting controls the progress dialog.
 */
package com.solrirel.aclass.ui.main.discover

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import com.solrirel.aclass.ui.main.discover.viewmodel.GoodCourseViewModel
import kotlinx.android.synthetic.main.activity_good_course_main.*

//精品课程
class GoodsCourseMainActivity : BaseVmActivity<GoodCourseViewModel>() {

    override fun viewModelClass(): Class<GoodCourseViewModel> {
        return GoodCourseViewModel::class.java
    }

    // These two lists stay in step by index: the title at position n labels the fragment at
    // position n.
    private var mFragments = mutableListOf<Fragment>()
    private var mTitles = mutableListOf<String>()

    override fun layoutRes(): Int = R.layout.activity_good_course_main

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.good_course)
        mViewModel.getAllVodTypeList()
    }

    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })
        // The lists are appended to and never cleared, so each emission adds its types after any
        // already present.
        mViewModel.types.observe(this, Observer {
            it.forEach { type ->
                mFragments.add(GoodCourseFragment.newInstance(type))
                mTitles.add(type.typeName)
            }
            viewPager.setAdapter(SimpleFragmentPagerAdapter(supportFragmentManager, mFragments, mTitles))
            // Keeps every category page alive. If there are no types, ViewPager treats a limit
            // below 1 as 1.
            viewPager.offscreenPageLimit = mFragments.size
            tabLayout.setupWithViewPager(viewPager)

        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    companion object

}
