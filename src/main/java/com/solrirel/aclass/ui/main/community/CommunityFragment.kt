/*
 * Builds a two-tab pager: the first page is a WebFragment showing a forum page, and the second is
 * FindTeacherFragment, with a TabLayout bound to the pager. initView fills the fragment list and
 * the title list in the same order, because the adapter pairs them by index. It hands both lists
 * to SimpleFragmentPagerAdapter on the child fragment manager, then links the tabs to the pager.
 */
package com.solrirel.aclass.ui.main.community

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import com.solrirel.aclass.ui.WebFragment
import com.solrirel.aclass.ui.main.discover.viewmodel.DiscoverViewModel
import kotlinx.android.synthetic.main.fragment_community.*

class CommunityFragment : BaseVmFragment<DiscoverViewModel>() {

    companion object {
        fun newInstance(): CommunityFragment {
            return CommunityFragment()
        }
    }

    override fun viewModelClass(): Class<DiscoverViewModel> {
        return DiscoverViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_community
    }

    override fun initView() {
        super.initView()
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        val webFragment = WebFragment()
        // WebFragment reads the address to load from the "param_url" argument.
        val bundle = Bundle().also { it.putString("param_url","https://forum.example/bbs/") }
        webFragment.arguments = bundle
        fragments.add(webFragment)
        fragments.add(FindTeacherFragment.newInstance())
        titles.add(getString(R.string.community_share))
        titles.add(getString(R.string.community_teacher))
        viewPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)
        // Keeping as many off-screen pages as there are fragments (two here) stops tab switches
        // from recreating the web page or the teacher list.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewPager)
    }
    override fun observe() {
        super.observe()
        mViewModel.apply {
        }
    }
}
