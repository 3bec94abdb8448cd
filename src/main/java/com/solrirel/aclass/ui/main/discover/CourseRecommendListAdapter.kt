/*
 * Binds each recommended course to a list row that supports load-more paging: name, brief, a price
 * only for paid courses, and a cover image. Views are reused across rows, so each call sets every
 * field again.
 */
package com.solrirel.aclass.ui.main.discover

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.GoodCourseBean
import com.solrirel.aclass.util.ImageLoaderManager

class CourseRecommendListAdapter(layoutResId: Int = R.layout.item_course_recommend_list) :
    BaseQuickAdapter<GoodCourseBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: GoodCourseBean) {
        holder.itemView.run {
            item?.let {
                findViewById<TextView>(R.id.tv_name).text = it.vodName
                findViewById<TextView>(R.id.tv_desc).text = it.vodBrief
                // Free courses hide the price view entirely rather than showing a zero amount.
                if (it.isFree) {
                    findViewById<TextView>(R.id.tv_value).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_value).text = "\uffe5${it.price}"
                    // Visibility is reset because this reused row may last have shown a free
                    // course and still be GONE.
                    findViewById<TextView>(R.id.tv_value).visibility = View.VISIBLE
                }
                ImageLoaderManager.getInstance()
                    .displayImage(it.coverUrl, findViewById<ImageView>(R.id.iv_image))
            }
        }
    }
}
