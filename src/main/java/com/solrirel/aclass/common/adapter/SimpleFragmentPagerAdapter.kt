/*
 * Serves a fixed list of fragments as pager pages, with optional titles matched by index, and lets
 * only the page on screen reach the resumed state.
 */
package com.solrirel.aclass.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SimpleFragmentPagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>,
        private val titles: List<CharSequence>? = null
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    init {
        // Checking sizes here keeps getPageTitle from indexing past the end of titles; with null
        // titles, every page title is null.
        if (titles != null && titles.size != fragments.size) {
            throw IllegalArgumentException("Fragments and titles list size must match!")
        }
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)

    /**
     * The id comes from the fragment's hashCode, so each page keeps its id whatever its position
     * in the list.
     */
    override fun getItemId(position: Int): Long = Integer.valueOf(fragments[position].hashCode()).toLong()
}
