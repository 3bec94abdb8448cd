/*
 * Binds one course section row: its title, a fixed label, and the iv_free image, whose visibility
 * depends on both the row and the course result held in bean. bean is set at construction and can
 * be replaced, and each later bind reads the value it holds at that time.
 */
package com.solrirel.aclass.ui.main.discover

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.data.GoodCourseSectionBean

class GoodCourseSectionListAdapter(var bean: GoodCourseDetailResult?, layoutResId: Int = R.layout.item_good_course_section_list) :
    BaseQuickAdapter<GoodCourseSectionBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GoodCourseSectionBean) {
        item?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = "视频"
            // Only a boughtFlag of exactly 0 counts as not bought. A null bean, a null flag or any
            // other value takes the else branch and hides the image. For example, boughtFlag 1
            // hides it on every row.
            if (bean?.boughtFlag == 0) {
                // When the course is not bought, the image is hidden on rows that are free or
                // previewable and shown on all other rows.
                if (item.isFree || item.isPreview) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_free).visibility = View.GONE

                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_free).visibility = View.VISIBLE
                }

            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_free).visibility = View.GONE
            }
        }

    }
}
