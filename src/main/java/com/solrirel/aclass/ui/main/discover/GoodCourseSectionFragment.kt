/*
 * Lists the sections of a course detail passed in the fragment arguments. initView stops early
 * when there is no bean; otherwise it hands the bean's detailsList to the adapter. A tap checks
 * purchase rules, then opens the player activity with the whole result and the tapped position,
 * and calls doActivityReword(4) on the view model.
 */
package com.solrirel.aclass.ui.main.discover

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.viewmodel.GoodCourseDetailViewModel
import android.os.Bundle

class GoodCourseSectionFragment : BaseVmFragment<GoodCourseDetailViewModel>() {

    var mBean: GoodCourseDetailResult? = null

    companion object {
        fun newInstance(bean: GoodCourseDetailResult): Fragment =
            GoodCourseSectionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bean", bean)
                }
            }
    }

    override fun initView() {
        super.initView()
        mBean = arguments?.getParcelable("bean")
        // With no bean, the adapter is never attached and the list stays empty.
        if (mBean == null) {
            return
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
        // The non-null assertion holds because of the early return above.
        mAdapter.setNewData(mBean!!.detailsList.toMutableList())
    }

    private val mAdapter by lazy {
        // Being lazy, the adapter is first built at the attach in initView, after mBean is set, so
        // it receives the real bean rather than null.
        GoodCourseSectionListAdapter(mBean).apply {
            setOnItemClickListener { adapter, view, position ->
                val detailResult = mBean
                if (detailResult == null) {
                    return@setOnItemClickListener
                }
                // The position indexes detailsList directly; this works because the same list was
                // given to the adapter.
                val bean = detailResult.detailsList[position]
                // The tap is blocked only when the course is unbought (boughtFlag 0) and the
                // section is neither free nor a preview; for example, boughtFlag 0 with isPreview
                // true still opens the player.
                if (detailResult.boughtFlag == 0 && !bean.isFree && !bean.isPreview) {
                    ToastUtils.showLong("请先购买")
                    return@setOnItemClickListener
                }
                ActivityHelper.start(
                    GoodsCoursePlayerActivity::class.java,
                    mapOf("result" to detailResult, "position" to position)
                )
                // This runs only after the purchase check has passed and the player has been
                // started.
                mViewModel.doActivityReword(4)
            }
            animationEnable = true
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {

        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_good_course_section
    }

    override fun viewModelClass(): Class<GoodCourseDetailViewModel> {
        return GoodCourseDetailViewModel::class.java
    }


}
