/*
 * Binds each lesson record to a home classroom row: a colored status text, the classroom number,
 * name, start time, creator, and a badge shown according to the lesson type. Taps on the more icon
 * go to the adapter's child click listener.
 */
package com.solrirel.aclass.ui.main.home

import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.util.TimeUtil
import kotlinx.android.synthetic.main.item_home_classroom.view.*

class HomeClassRoomAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_home_classroom) : BaseQuickAdapter<Record2, BaseViewHolder>(layoutResId), LoadMoreModule {

    init {
        addChildClickViewIds(
            R.id.iv_more
        )
    }

    override fun convert(holder: BaseViewHolder, item: Record2) {
        item?.let {
            // The match is case-sensitive. A null or unrecognised state code falls through to the
            // waiting-to-start text in the theme color.
            if (it.lessonStateCode.equals("ended", false)) {
                holder.itemView.tv_status.text = "已结束"
                holder.itemView.tv_status.setTextColor(ColorUtils.getColor(R.color.red))
            } else if (it.lessonStateCode.equals("running", false)) {
                holder.itemView.tv_status.text = "进行中"
                holder.itemView.tv_status.setTextColor(ColorUtils.getColor(R.color.textColorPrimary))
            } else {
                holder.itemView.tv_status.text = "待开课"
                holder.itemView.tv_status.setTextColor(ColorUtils.getColor(R.color.theme_color))
            }
            holder.itemView.tv_classroom_number.text = it.classNumber.toString()
            holder.itemView.tv_name.text = it.className
            // When beginTime is null the text is set to null, which clears it instead of keeping a
            // value from a recycled row.
            holder.itemView.tv_time.text = it.beginTime?.let { time -> TimeUtil.getDateToString(time, "yyyy-MM-dd HH:mm") }
            holder.itemView.tv_teacher.text = "创建人：${it.teacherName}"
            // This checks the decimal text, so 6, 61 and 600 all show the badge, while 16 or a
            // null type does not.
            if (it.lessonType.toString().startsWith("6")) {
                holder.itemView.iv_gkk.visibility = View.VISIBLE
            } else {
                holder.itemView.iv_gkk.visibility = View.GONE
            }
        }
    }
}
