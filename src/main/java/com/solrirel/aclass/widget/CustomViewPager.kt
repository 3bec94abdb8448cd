/*
 * A ViewPager that adds nothing of its own, for use in layouts.
 */
package com.solrirel.aclass.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
