/*
 * Shows a swipeable full-screen pager over a list of media files passed in through the launching
 * intent, opening at a chosen index. initView reads the list and the start position, then attaches
 * the inner adapter. The adapter builds a video player page for items with a positive duration and
 * a zoomable image page for the rest. The adapter reads the activity's list directly, so that list
 * must be set before the adapter is attached.
 */
package com.solrirel.aclass.ui.aclass

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bm.library.PhotoView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.util.ImageLoaderManager
import com.jalmetra.filepicker.filter.entity.MediaFile
import com.jalmetra.filepicker.view.VideoPlayerView
import java.util.ArrayList

class MediaPagerActivity:BaseVmActivity<BaseViewModel>() {

    var mData: ArrayList<MediaFile> = ArrayList()
    override fun viewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        val intent = intent
        val extras = intent.extras
        // Requires the intent to carry a serializable ArrayList of MediaFile under "data"; the
        // unchecked cast makes that list the source of every page.
        mData = extras?.getSerializable("data") as ArrayList<MediaFile>
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val myPagerAdapter = MyPagerAdapter()
        viewPager.adapter = myPagerAdapter
        // The start page comes from the "position" extra and defaults to the first item when the
        // extra is absent.
        viewPager.currentItem = intent.getIntExtra("position", 0)
    }

    inner class MyPagerAdapter:PagerAdapter() {
        var data:ArrayList<MediaFile>? = null
        override fun isViewFromObject(view: View, `obj`: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // only by identity.
            return view == `obj`
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = mData[position]
            val view:View
            if (item.duration > 0) {
                // Items with a duration are videos and get a player view
                val playerView = VideoPlayerView(this@MediaPagerActivity, item)
                view = playerView
                container.addView(view)
            } else {
                val photoView = PhotoView(this@MediaPagerActivity)
                photoView.enable()
                // Each image is fitted whole inside the page until the user zooms.
                photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                ImageLoaderManager.getInstance().displayImage(mData[position].path, photoView)
                view = photoView
                container.addView(view)
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view that instantiateItem added and returned as this page's key.
            container.removeView(`object` as View?)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_media_pager
    }
}
