/*
 * Renders a course's sections for the player screen and highlights the currently selected row.
 * convert compares each row's adapter position with mSelect to choose the playing icon and text
 * color. setSelect changes the selection and redraws every row.
 */
package com.solrirel.aclass.ui.main.discover

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.GoodCourseSectionBean

class GoodCoursePlayerListAdapter(
    layoutResId: Int = R.layout.item_good_course_player_list,
) : BaseQuickAdapter<GoodCourseSectionBean, BaseViewHolder>(layoutResId, null),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: GoodCourseSectionBean) {
        val itemView = holder.itemView
        item?.let {
            itemView.findViewById<TextView>(R.id.tv_name).text = it.title
            // Both branches set the icon visibility and the text color, so a recycled row never
            // keeps the highlight from its previous position.
            if (mSelect == holder.adapterPosition) {
                itemView.findViewById<ImageView>(R.id.iv_playing).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_name)
                    .setTextColor(ColorUtils.getColor(R.color.theme_color))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_playing).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_name)
                    .setTextColor(ColorUtils.getColor(R.color.textColorPrimary))
            }
        }
    }

    /**
     * Starts at 0, so the first row is highlighted until setSelect is called.
     */
    private var mSelect = 0
    fun setSelect(select: Int) {
        mSelect = select
        // A full refresh rebinds both the previously selected row and the newly selected one.
        notifyDataSetChanged()
    }


}
