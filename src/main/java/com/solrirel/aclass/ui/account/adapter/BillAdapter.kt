/*
 * Binds each BillRecord to a bill row, showing the formatted creation time, the signed amount with
 * its colour, and the reason text. LoadMoreModule adds the library's load-more support so the host
 * page can append further records.
 */
package com.solrirel.aclass.ui.account.adapter

import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.file.data.BillRecord
import com.solrirel.aclass.util.TimeUtil

class BillAdapter(layoutResId: Int = R.layout.item_bill_list) :
    BaseQuickAdapter<BillRecord, BaseViewHolder>(layoutResId), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: BillRecord) {
        val itemView = holder.itemView
        item?.run {
            // A null createdTime leaves the time text blank; otherwise the value is converted to
            // Long before formatting.
            itemView.findViewById<TextView>(R.id.tv_time).text=createdTime?.toLong()?.let { TimeUtil.getDateToString(it, "yyyy-MM-dd HH:mm") }
            // The flag is put in front of the amount, so billFlag "+" with billNum 20 shows "+20".
            itemView.findViewById<TextView>(R.id.tv_value).text="${billFlag}${billNum}"

            // Only a flag of exactly "+" turns the amount red, and any other flag uses the theme
            // colour. Both branches set a colour because a recycled row would otherwise keep the
            // previous row's colour.
            if("+" == billFlag){
                itemView.findViewById<TextView>(R.id.tv_value).setTextColor(ColorUtils.getColor(R.color.red_FF0D19))
            }else{
                itemView.findViewById<TextView>(R.id.tv_value).setTextColor(ColorUtils.getColor(R.color.theme_color))
            }

            itemView.findViewById<TextView>(R.id.ibl_reason_tv).text=billReason
        }



    }
}
