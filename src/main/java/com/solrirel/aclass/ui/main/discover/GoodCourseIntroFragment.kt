/*
 * Shows a course's introduction in a WebView, using the detail result passed in the fragment
 * arguments. The bean's imageUrl value is loaded as inline HTML markup, not navigated to as a URL.
 * JavaScript is enabled before loading, and observe adds nothing beyond the base class.
 */
package com.solrirel.aclass.ui.main.discover

import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.viewmodel.GoodCourseDetailViewModel

class GoodCourseIntroFragment : BaseVmFragment<GoodCourseDetailViewModel>() {

    var mBean: GoodCourseDetailResult? = null

    companion object {
        fun newInstance(bean: GoodCourseDetailResult): Fragment = GoodCourseIntroFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bean", bean)
            }
        }
    }

    override fun initView() {
        super.initView()
        mBean = arguments?.getParcelable("bean")
        val view = requireView().findViewById<WebView>(R.id.iv_image_intro)
        // JavaScript has to be switched on before the content loads, so that any scripts in the
        // markup can run.
        view.settings?.javaScriptEnabled = true
        // The data is passed with a null base URL, so the markup has no base against which
        // relative links could resolve.
        requireView().findViewById<WebView>(R.id.iv_image_intro).loadDataWithBaseURL(
            null,
            mBean?.imageUrl,
            "text/html",
            "UTF-8",
            null
        )
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_good_course_intro
    }

    override fun viewModelClass(): Class<GoodCourseDetailViewModel> {
        return GoodCourseDetailViewModel::class.java
    }


}
