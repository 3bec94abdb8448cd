/*
 * Shows DaylessonBean entries as timeline rows and puts each entry's timeLineStr in p_timeline_tv.
 * The lesson name button is filled only when the entry's bean has a non-empty lessonName. The
 * layout defaults to item_plan but the constructor accepts another layout id.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.requestBean.DaylessonBean
import com.solrirel.aclass.widget.RoundTextView

class PlanAdapter  constructor  (layoutId: Int = R.layout.item_plan) :
    BaseQuickAdapter <DaylessonBean, BaseViewHolder>(layoutId){

    override fun convert(holder: BaseViewHolder, item: DaylessonBean) {
        val itemView=holder!!.itemView
        val  p_timeline_tv=itemView.findViewById<TextView>(R.id.p_timeline_tv)
        p_timeline_tv.setText(item?.timeLineStr)

        // A null or empty lessonName sets the button to GONE, so the row also gives up the
        // button's space.
        if(item!=null&&item?.bean?.lessonName!=null&&item?.bean?.lessonName!=""){
            val  p_leasonname_btn=itemView.findViewById<RoundTextView>(R.id.p_leasonname_btn)
            p_leasonname_btn.text=item.bean.lessonName
            val  p_leasonname_btn_tv=itemView.findViewById<RoundTextView>(R.id.p_leasonname_btn)
            p_leasonname_btn_tv.visibility=itemView.visibility
        }else{
            val  p_leasonname_btn=itemView.findViewById<RoundTextView>(R.id.p_leasonname_btn)
            p_leasonname_btn.visibility= View.GONE
        }


    }

}
