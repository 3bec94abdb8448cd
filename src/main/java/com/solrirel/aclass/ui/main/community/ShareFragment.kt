/*
 * Shows the fragment_task layout, backed by a DiscoverViewModel, and adds nothing of its own to
 * the base fragment's setup or observation.
 */
package com.solrirel.aclass.ui.main.community

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.ui.main.discover.viewmodel.DiscoverViewModel

/**
 * 分享
 */
class ShareFragment : BaseVmFragment<DiscoverViewModel>() {

    companion object {
        fun newInstance(): ShareFragment {
            return ShareFragment()
        }
    }

    override fun viewModelClass(): Class<DiscoverViewModel> = DiscoverViewModel::class.java

    override fun initView() {
        super.initView()
    }


    override fun observe() {
        super.observe()
        mViewModel.apply {
        }
    }

    /**
     * This is the same layout TaskFragment uses.
     */
    override fun layoutRes(): Int = R.layout.fragment_task
}
