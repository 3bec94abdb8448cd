/*
 * Binds GoodCourseBean items to course list rows, filling in the name, brief, price label and
 * cover image. Implementing LoadMoreModule gives the adapter the loadMoreModule that
 * GoodCourseFragment drives.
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

class GoodCourseListAdapter(
    layoutResId: Int = R.layout.item_good_course_list,
) : BaseQuickAdapter<GoodCourseBean, BaseViewHolder>(layoutResId, null),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GoodCourseBean) {
        val itemView = holder.itemView
        item?.let {
            itemView.findViewById<TextView>(R.id.tv_name).text = it.vodName
            itemView.findViewById<TextView>(R.id.tv_desc).text = it.vodBrief
            // A free course hides the price label; otherwise the label shows the price with a yuan
            // sign, for example a price of 99 gives "￥99".
            if (it.isFree) {
                itemView.findViewById<TextView>(R.id.tv_value).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_value).text = "￥${it.price}"
                // The label must be made visible again here because rows are recycled, and a row
                // hidden for a free course may be reused for a paid one.
                itemView.findViewById<TextView>(R.id.tv_value).visibility = View.VISIBLE
            }
            ImageLoaderManager.getInstance().displayImage(
                it.coverUrl, itemView.findViewById<ImageView>(R.id.iv_image)
            )
        }
    }


}
