/*
 * Serves fixed, pre-built fragments to ViewPager2 by position; the page count is the list size.
 */
package com.solrirel.aclass.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 pages from ready-made fragment instances, in list order.
 */
class GeneralViewPager2Adapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the same instance each time, not a new one.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
