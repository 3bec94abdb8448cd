/*
 * Renders one recharge order per row: the creation time at minute precision, the product name, the
 * amount paid in yuan, the chalk count, and a status label. The label's text and colour depend on
 * the status string. The adapter implements LoadMoreModule, so the hosting fragment can page in
 * further orders through loadMoreModule.
 */
package com.solrirel.aclass.ui.account.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.file.data.RechargeListInfo
import com.solrirel.aclass.util.TimeUtil

class RechargeAdapter (layoutResId: Int = R.layout.item_recharge_list) : BaseQuickAdapter<RechargeListInfo, BaseViewHolder>(layoutResId, null), LoadMoreModule {
    override  fun convert(holder: BaseViewHolder, item: RechargeListInfo) {
        item?.let {
            holder.itemView.apply {
                // createTime is held as text and converted to Long before formatting. A value that
                // is not a plain integer throws NumberFormatException here.
                findViewById<TextView>(R.id.tv_time).text = TimeUtil.getDateToString(item.createTime.toLong(),"yyyy-MM-dd HH:mm")
                findViewById<TextView>(R.id.tv_name).text = item.products?.name
                // finalAmount feeds the price label and totalAmount feeds the chalk label. Both
                // are shown as given, without formatNumberForDiamonds.
                findViewById<TextView>(R.id.tv_old_value).text = "价格：${item.finalAmount} 元"
                findViewById<TextView>(R.id.tv_value).text = "粉笔：${item.totalAmount} 支"
                // Only active, finish and dead are mapped. Any other status leaves tv_status with
                // whatever text and colour the view already had.
                when (item.status) {
                    "active"->{ //待付款
                        findViewById<TextView>(R.id.tv_status).text = "待付款"
                        findViewById<TextView>(R.id.tv_status).setTextColor(ColorUtils.getColor(R.color.red_FF0D19))
                    }
                    "finish"->{ //已完成
                        findViewById<TextView>(R.id.tv_status).text = "已完成"
                        findViewById<TextView>(R.id.tv_status).setTextColor(ColorUtils.getColor(R.color.theme_color))
                    }
                    "dead"->{ //已取消
                        findViewById<TextView>(R.id.tv_status).text = "已取消"
                        findViewById<TextView>(R.id.tv_status).setTextColor(ColorUtils.getColor(R.color.gray_666666))
                    }
                }
            }
        }
    }
}
