/*
 * Binds each GoodBean into a row showing the formatted price, the brief, the chalk bonus and the
 * product name. It checks the row's CheckBox when the row's productId equals the id last passed to
 * setClickPosition.
 */
package com.solrirel.aclass.ui.account.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.file.data.GoodBean
import com.solrirel.aclass.util.formatNumberForDiamonds

class GoodAdapter  (layoutResId: Int = R.layout.item_good) : BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutResId, null) {
    /**
     * Holds the selected productId. It starts at 0, so a product whose productId is 0 shows as
     * checked before any selection is made.
     */
    private var clickId=0

    fun setClickPosition(clickId: Int) {
        // Passing the current id again, for example setClickPosition(5) twice, skips the second
        // redraw. A new id redraws every row, because the previously checked row is not tracked by
        // position.
        if (this.clickId !=clickId) { // 检查是否已选中同一项
            this.clickId = clickId
            notifyDataSetChanged() // 通知所有项更新状态
        }
    }

    override fun convert(holder: BaseViewHolder, item: GoodBean) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.ig_good).text = formatNumberForDiamonds(item?.price.toString())
            findViewById<TextView>(R.id.ig_brief).text = item?.brief
            // A null or empty discount shows a zero bonus instead of formatting a missing value.
            if (item?.discount==null||item?.discount==""){
                findViewById<TextView>(R.id.ig_disc).text = " +0 支  粉笔"
            }else findViewById<TextView>(R.id.ig_disc).text = " +${formatNumberForDiamonds(item?.discount.toString())}"+" 支  粉笔"
            findViewById<TextView>(R.id.ig_pro_name).text = item?.productName
            if (clickId==item?.productId){
                findViewById<CheckBox>(R.id.ig_cb).isChecked=true
            }else
                findViewById<CheckBox>(R.id.ig_cb).isChecked=false
        }
    }
}
