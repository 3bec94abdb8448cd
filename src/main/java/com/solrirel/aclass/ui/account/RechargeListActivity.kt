/*
 * Shows the user's orders as four swipeable tabs, one RechargeListFragment per order type, in a
 * ViewPager linked to a TabLayout.
 */
package com.solrirel.aclass.ui.account

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseActivity
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter
import com.solrirel.aclass.ui.account.fragment.RechargeListFragment

class RechargeListActivity : BaseActivity() {

    private lateinit var fragments: List<Fragment>
    override fun layoutRes(): Int {
        return R.layout.activity_recharge_list

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).text = "我的订单"
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()

        }


        // The order of the fragments sets the order of the tabs. The titles in tabTitlList are
        // paired with them by position, so both lists must change together.
        fragments = listOf(
            RechargeListFragment.newInstance(RechargeListFragment.TYPE_ALL),
            RechargeListFragment.newInstance(RechargeListFragment.TYPE_ACTIVE),
            RechargeListFragment.newInstance(RechargeListFragment.TYPE_FINISH),
            RechargeListFragment.newInstance(RechargeListFragment.TYPE_DEAD)
        )

        var tabTitlList = listOf<String>(
            getString(R.string.recharge_all),
            getString(R.string.recharge_active),
            getString(R.string.recharge_finish),
            getString(R.string.recharge_dead)

        )
        val vpAdapter = SimpleFragmentPagerAdapter(
            supportFragmentManager,
            fragments, tabTitlList
        )
        findViewById<ViewPager>(R.id.viewPager).adapter = vpAdapter
        // With the limit equal to the page count, ViewPager keeps every tab's fragment alive
        // instead of recreating it when it is swiped away.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        // Linking the tabs after the adapter is set lets TabLayout build one tab per page from the
        // adapter's page titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))


    }


}
