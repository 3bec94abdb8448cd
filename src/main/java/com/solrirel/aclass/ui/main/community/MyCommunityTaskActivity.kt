/*
 * Shows the user's community tasks in two tabs: one for tasks the user received and one for tasks
 * the user published. Each tab is a MyCommunityTaskFragment built with type 0 or 1. initView fills
 * the fragment and title lists in matching order and hands both to SimpleFragmentPagerAdapter. It
 * then links the TabLayout to the ViewPager, so the tab labels come from those titles.
 */
package com.solrirel.aclass.ui.main.community

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import com.solrirel.aclass.ui.main.community.viewmodel.CommunityViewModel

/**
 *
 * @Description:     我的任务，有领取和发布两种
 */
class MyCommunityTaskActivity : BaseVmActivity<CommunityViewModel>() {

    companion object

    /**
     * mFragments and mTitles are paired by index, so the title at position i labels the page at
     * position i; any new tab must be added to both lists at the same position.
     */
    private val mFragments = mutableListOf<Fragment>()
    private val mTitles = mutableListOf<String>()

    override fun viewModelClass(): Class<CommunityViewModel> = CommunityViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.community_my_task)

        // Type 0 makes the fragment load received tasks and type 1 makes it load published tasks,
        // so this order must match the title order below.
        mFragments.add(MyCommunityTaskFragment.newInstance(0))
        mFragments.add(MyCommunityTaskFragment.newInstance(1))

        mTitles.add(getString(R.string.community_my_receive_task))
        mTitles.add(getString(R.string.community_my_publish_task))

        findViewById<ViewPager>(R.id.viewPager).adapter = SimpleFragmentPagerAdapter(
            supportFragmentManager, mFragments, mTitles
        )
        // With two pages and a limit of 2, both fragments stay alive when the other tab is shown.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mFragments.size
        // This must run after the adapter is set, because TabLayout builds its tabs from the
        // adapter's page titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
        }
    }

    override fun layoutRes(): Int = R.layout.activity_my_community_task
}
