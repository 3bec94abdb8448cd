/*
 * Shows a list of recording entries. setdata stores the lesson detail and passes the list to the
 * base adapter. convert then fills each row with that lesson's name and teacher, plus the entry's
 * own created and updated times in "yyyy-MM-dd HH:mm" form, so every row shows the same lesson
 * name and teacher.
 */
package com.solrirel.aclass.classroom.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.classroom.bean.record.getRecordingRes.MixModeData
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.util.TimeUtil

class RecordListAdapter(layoutResId: Int = R.layout.item_record_list) :BaseQuickAdapter<MixModeData, BaseViewHolder>(layoutResId) {
    /**
     * Assigned only in setdata. convert reads it, so binding a row before setdata runs throws an
     * uninitialized-lateinit error.
     */
    lateinit var bean: LessionDetailBean

    override fun convert(holder: BaseViewHolder, item: MixModeData) {
        holder.itemView.findViewById<TextView>(R.id.icd_name_tv).text = bean.lessonName
        holder.itemView.findViewById<TextView>(R.id.icd_techer_tv).text = bean.teacherName
        // When createdTime is null the let block is skipped and the text is set to null, which
        // leaves the view empty.
        holder.itemView.findViewById<TextView>(R.id.icd_start_tv).text = item?.createdTime?.let { TimeUtil.getDateToString(it, "yyyy-MM-dd HH:mm") }
        holder.itemView.findViewById<TextView>(R.id.icd_end_tv).text = item?.updatedTime?.let { TimeUtil.getDateToString(it, "yyyy-MM-dd HH:mm") }
    }

    fun setdata(toMutableList: MutableList<MixModeData>,bean: LessionDetailBean){
        // The bean is set before setNewData so that rows bound during the refresh already see the
        // new lesson.
        this.bean = bean
        setNewData(toMutableList)
    }


}
