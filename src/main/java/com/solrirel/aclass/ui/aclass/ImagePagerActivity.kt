/*
 * A full-screen pager of zoomable images. The list of image files and the start position come from
 * intent extras, and an inner PagerAdapter builds one PhotoView per page, loading each file's path
 * through ImageLoaderManager.
 */
package com.solrirel.aclass.ui.aclass

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bm.library.PhotoView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.util.ImageLoaderManager
import com.jalmetra.filepicker.filter.entity.ImageFile
import com.jalmetra.filepicker.filter.entity.MediaFile
import kotlinx.android.synthetic.main.activity_media_pager.*

class ImagePagerActivity : BaseVmActivity<BaseViewModel>() {

    var mPosition = 0
    var mData: ArrayList<ImageFile> = arrayListOf()

    override fun viewModelClass() = BaseViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        // Both extras are required. A missing data extra fails the cast, and a missing extras
        // bundle fails the non-null assertion on position.
        mData = intent.extras?.getSerializable("data") as ArrayList<ImageFile>
        mPosition = intent.extras?.getInt("position", 0)!!

        iv_back.setOnClickListener {
            finish()
        }

        viewPager.adapter = MyPagerAdapter()
        // Set after the adapter is attached, so the pager can apply the starting index.
        viewPager.currentItem = mPosition
    }

    override fun layoutRes() = R.layout.activity_media_pager

    inner class MyPagerAdapter : PagerAdapter() {
        var data: ArrayList<MediaFile>? = null

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * The page count follows the activity's mData list.
         */
        override fun getCount(): Int {
            return mData.size
        }

        /**
         * Each page is a new PhotoView with zoom enabled. It is added to the container and
         * returned as the page key, so isViewFromObject can match it by equality and destroyItem
         * can remove it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val mediaFile = mData[position]
            val iv = PhotoView(this@ImagePagerActivity)
            iv.enable()
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            ImageLoaderManager.getInstance().displayImage(mData[position].path, iv)
            container.addView(iv)
            return iv
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

    }

}
