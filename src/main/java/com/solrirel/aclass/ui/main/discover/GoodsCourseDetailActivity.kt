/*
 * Shows one course's details for the vodId in the intent extras. initView stores the id, and both
 * onResume and every modify emission send a details request through the view model. The
 * goodCourseDetailResult observer then rebuilds the header, the add/remove toggle, the pay bar and
 * both tabs from that result. submitting shows or hides the progress dialog. The click handlers
 * use the result from the emission that set them until the next result replaces them.
 */
package com.solrirel.aclass.ui.main.discover

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.PermissionUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.viewmodel.GoodCourseDetailViewModel
import com.solrirel.aclass.util.ImageLoaderManager
import kotlinx.android.synthetic.main.activity_good_course_detail.*

class GoodsCourseDetailActivity : BaseVmActivity<GoodCourseDetailViewModel>() {

    override fun viewModelClass(): Class<GoodCourseDetailViewModel> {
        return GoodCourseDetailViewModel::class.java
    }

    private var mVodId: Int? = null
    var mGoodCourseDetailResult: GoodCourseDetailResult? = null

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.good_course)
        // Bundle.getInt returns 0 when extras exist but the key is missing. mVodId is null only
        // when there are no extras, and in that case no request is ever sent.
        mVodId = intent.extras?.getInt("vodId")
        PermissionUtils.permission("STORAGE").request()
    }

    // Runs on every resume, including the first one after initView, so a fresh details request
    // goes out each time the screen comes back.
    override fun onResume() {
        super.onResume()
        mVodId?.let { id ->
            mViewModel.getVodDetails(GoodCourseDetailReq(id))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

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

        // The emitted value is ignored. Any emission only triggers a reload, and the new result
        // then resets the toggle icon and its click action.
        mViewModel.modify.observe(this, Observer {
            mVodId?.let { id ->
                mViewModel.getVodDetails(GoodCourseDetailReq(id))
            }
        })

        mViewModel.goodCourseDetailResult.observe(this, Observer {
            mGoodCourseDetailResult = it
            it.coverUrl?.let { img ->
                ImageLoaderManager.getInstance().displayImage(img, findViewById(R.id.iv_image))
            }
            tv_course_name.text = it.vodName
            tv_course_intro.text = it.vodIntro
            // The toggle appears only for free courses, and a null isFree counts as not free.
            // boughtFlag 1 shows the yes icon and a click removes; any other value shows the no
            // icon and a click adds.
            if (it.isFree == true) {
                if (it.boughtFlag == 1) {
                    iv_other.setImageResource(R.mipmap.ic_good_course_yes)
                } else {
                    iv_other.setImageResource(R.mipmap.ic_good_course_no)
                }
                iv_other.visibility = View.VISIBLE
                iv_other.setOnClickListener { _ ->
                    mVodId?.let { id ->
                        if (it.boughtFlag == 1) {
                            mViewModel.removeVodUser(GoodCourseDetailReq(id))
                        } else {
                            mViewModel.addVodUser(GoodCourseDetailReq(id))
                        }
                    }

                }
            } else {
                iv_other.visibility = View.GONE
            }
            if (it.isFree == true) {
                view_bottom.visibility = View.GONE
            } else {
                view_bottom.visibility = View.VISIBLE
                tv_value.text = "合计金额：￥${it.price}"
                // Passes the whole result of this emission to the pay screen under the key "bean".
                tv_pay.setOnClickListener { _ ->
                    ActivityHelper.start(GoodsCoursePayActivity::class.java, mapOf("bean" to it))
                }
            }
            // A new fragment list and a new adapter are created for each result, so every reload
            // replaces both tabs with ones built from the latest data.
            fragments = listOf(
                    GoodCourseIntroFragment.newInstance(it),
                    GoodCourseSectionFragment.newInstance(it)
            )
            val titles = listOf(
                    getString(R.string.good_course_intro),
                    getString(R.string.good_course_section))
            viewPager.setAdapter(SimpleFragmentPagerAdapter(supportFragmentManager, fragments, titles))
            // Set to the tab count, 2, so both tabs stay alive and neither is recreated when
            // switching between them.
            viewPager.offscreenPageLimit = fragments.size
            tabLayout.setupWithViewPager(viewPager)
        })

    }

    // Assigned only in the result observer. Reading it before the first result arrives throws
    // UninitializedPropertyAccessException.
    private lateinit var fragments: List<Fragment>

    override fun layoutRes(): Int = R.layout.activity_good_course_detail

    companion object

}
