/*
 * Binds each course record to a row of the course list. The row shows one of three status labels,
 * the start button, a more menu only the creator can see, and the name, teacher, start time,
 * classroom and number. Taps on the start and more views go to the adapter's child click listener,
 * and load-more paging comes from the library module.
 */
package com.solrirel.aclass.ui.main.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.util.TimeUtil
import kotlinx.android.synthetic.main.item_couse_list.view.*

class CouseAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_couse_list) : BaseQuickAdapter<Record2, BaseViewHolder>(layoutResId), LoadMoreModule {

    init {
        // Only these two ids are reported to the child click listener, so taps on other views in
        // the row are not.
        addChildClickViewIds(
            R.id.ic_class_begin_btn,
            R.id.icl_more_img
        )
    }


    override fun convert(holder: BaseViewHolder, item: Record2) {
        //课程状态code对应课程状态：未开始，进行中，已结束，创建人可编辑
        if (item?.lessonStateCode.equals("ended", false)) {
            holder.itemView.ic_class_ing_tv.visibility = View.GONE
            holder.itemView.ic_class_end_tv.visibility = View.VISIBLE
            holder.itemView.ic_class_will_tv.visibility = View.GONE
            holder.itemView.icl_start_btn.visibility = View.GONE
        } else if (item?.lessonStateCode.equals("running", false)) {
            holder.itemView.ic_class_ing_tv.visibility = View.VISIBLE
            holder.itemView.ic_class_end_tv.visibility = View.GONE
            holder.itemView.ic_class_will_tv.visibility = View.GONE
            holder.itemView.icl_start_btn.visibility = View.VISIBLE
        } else {
            holder.itemView.ic_class_ing_tv.visibility = View.GONE
            holder.itemView.ic_class_end_tv.visibility = View.GONE
            holder.itemView.ic_class_will_tv.visibility = View.VISIBLE
            holder.itemView.icl_start_btn.visibility = View.VISIBLE
        }
        if (item != null) {
            // The more icon appears only for the record's creator and never while the lesson is
            // running. INVISIBLE keeps its space, so the row layout does not shift.
            if (item.classCreatedUserId == UserInfoStore.getUserInfo()?.userId
                && !item.lessonStateCode.equals("running", false)
            ) {
                holder.itemView.icl_more_img.visibility = View.VISIBLE
            } else {
                holder.itemView.icl_more_img.visibility = View.INVISIBLE
            }
        }

        holder.itemView.ic_class_name_tv.text = item?.lessonName

        holder.itemView.ic_class_teacher_tv.text = item?.teacherName

        // The time text is written only when beginTime is present, formatted to the minute with
        // the pattern shown.
        item?.beginTime?.let { time ->
            holder.itemView.ic_class_time_tv.text = TimeUtil.getDateToString(
                time,
                "yyyy-MM-dd HH:mm"
            )
        }

        // A classType of 2 shows a fixed classroom label instead of the class name.
        if (item?.classType == 2) {
            holder.itemView.fcl_classname_tv.text = "教室"
        } else {
            holder.itemView.fcl_classname_tv.text = item?.className
        }

        holder.itemView.ic_classnumber_tv.text = item?.classNumber.toString()

    }

}
