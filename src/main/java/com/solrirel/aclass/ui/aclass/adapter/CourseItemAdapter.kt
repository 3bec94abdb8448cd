/*
 * Renders CourseBean items as item_course rows for a BaseQuickAdapter list. convert uses
 * lessonStateCode to choose which one of three status badges is shown and whether the start button
 * is visible. It then fills in the lesson name, teacher, formatted begin time, course name and
 * class number. Taps on the start button go to the child click listener registered in init, so the
 * caller decides what starting a lesson does.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.aclass.data.CourseBean
import com.solrirel.aclass.util.TimeUtil
import com.solrirel.aclass.widget.RoundTextView

class CourseItemAdapter :BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course){
    init {
        addChildClickViewIds(R.id.icl_start_btn)
    }
    override fun convert(holder: BaseViewHolder, item: CourseBean) {
        val itemView=holder!!.itemView

        // For "ended", only the ended badge shows and the start button is hidden. Each branch sets
        // all four views so that a recycled row keeps no visibility left over from its earlier
        // item.
        if(item?.lessonStateCode=="ended"){
            val  ic_class_ing_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_ing_tv)
            ic_class_ing_tv.visibility=View.GONE
            val  ic_class_end_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_end_tv)
            ic_class_end_tv.visibility=View.VISIBLE
            val  ic_class_will_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_will_tv)
            ic_class_will_tv.visibility=View.GONE
            val  icl_start_btn=itemView.findViewById<RoundTextView>(R.id.icl_start_btn)
            icl_start_btn.visibility=View.GONE
        }else if(item?.lessonStateCode=="running"){
            val  ic_class_ing_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_ing_tv)
            ic_class_ing_tv.visibility=View.VISIBLE
            val  ic_class_end_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_end_tv)
            ic_class_end_tv.visibility=View.GONE
            val  ic_class_will_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_will_tv)
            ic_class_will_tv.visibility=View.GONE
            val  icl_start_btn=itemView.findViewById<RoundTextView>(R.id.icl_start_btn)
            icl_start_btn.visibility=View.VISIBLE
        }else{
            val  ic_class_ing_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_ing_tv)
            ic_class_ing_tv.visibility=View.GONE
            val  ic_class_end_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_end_tv)
            ic_class_end_tv.visibility=View.GONE
            val  ic_class_will_tv=itemView.findViewById<RoundTextView>(R.id.ic_class_will_tv)
            ic_class_will_tv.visibility=View.VISIBLE
            val  icl_start_btn=itemView.findViewById<RoundTextView>(R.id.icl_start_btn)
            icl_start_btn.visibility=View.VISIBLE
        }
        val  ic_class_name_tv=itemView.findViewById<TextView>(R.id.ic_class_name_tv)
        ic_class_name_tv.text=item?.lessonName
        val  ic_class_teacher_tv=itemView.findViewById<TextView>(R.id.ic_class_teacher_tv)
        ic_class_teacher_tv.text =item?.teacherName
        if (item != null) {
            val  ic_class_time_tv=itemView.findViewById<TextView>(R.id.ic_class_time_tv)
            // beginTime is formatted as year-month-day followed by 24-hour hours and minutes, so
            // an afternoon lesson shows a time such as 14:30.
            ic_class_time_tv.text= TimeUtil.getDateToString(item.beginTime,"yyyy-MM-dd HH:mm")
        }
        val  fcl_classname_tv=itemView.findViewById<TextView>(R.id.fcl_classname_tv)
        fcl_classname_tv.text=item?.courseName
        val  ic_classnumber_tv=itemView.findViewById<TextView>(R.id.ic_classnumber_tv)
        // If classNumber is null, Kotlin's nullable toString writes the text "null" instead of
        // throwing.
        ic_classnumber_tv.text=item?.classNumber.toString()
    }
}
