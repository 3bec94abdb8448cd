/*
 * Binds each homework record into an item_work row for a BaseQuickAdapter list that also supports
 * load-more paging. The code string given at construction decides for every row whether the
 * pending-review count is shown. Every other text comes straight from the HomeWorkBean being
 * bound, and each view is found by a fresh findViewById lookup on the row.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.requestBean.HomeWorkBean
import com.solrirel.aclass.util.TimeUtil

class WorkItemAdapter : BaseQuickAdapter<HomeWorkBean, BaseViewHolder>, com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Compared with "teacher" on each bind; any other value hides the pending-review line.
     */
    var code:String

    constructor(code: String,layoutResId: Int = R.layout.item_work) : super(layoutResId) {
        this.code = code
    }

    override fun convert(holder: BaseViewHolder, item: HomeWorkBean) {

        holder.apply {
            item?.apply {

                // Status 0, 1 and 2 map to not started, in progress and ended, each with its own
                // background; any other code sets neither text nor background here.
                if (homeworkStatusCode == 0) {
                    itemView.findViewById<TextView>(R.id.tv_status).text = "未开始"
                    itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_gray_btn)
                } else if (homeworkStatusCode == 1) {
                    itemView.findViewById<TextView>(R.id.tv_status).text = "进行中"
                    itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_yellow_btn)
                } else if (homeworkStatusCode == 2) {
                    itemView.findViewById<TextView>(R.id.tv_status).text = "已结束"
                    itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_theme_btn)
                }

                itemView.findViewById<TextView>(R.id.tv_title).text= title
                // Both times go through toLong and the same minute-precision pattern, and are
                // joined by 至 into one range.
                itemView.findViewById<TextView>(R.id.tv_time).text = "时间：" + TimeUtil.getDateToString(
                                beginTime.toLong(),"yyyy-MM-dd HH:mm") + " 至 " + TimeUtil.getDateToString(endTime.toLong(),"yyyy-MM-dd HH:mm")

                itemView.findViewById<TextView>(R.id.tv_teacher).text = "教师：" + teacherNickName
                // Shows committed over total; for example, 3 committed out of 10 gives 已提交：3/10.
                itemView.findViewById<TextView>(R.id.tv_number).text = "已提交：" + joinHomeworkCommittedTotal + "/" + joinHomeworkTotal

                if ("teacher".equals(code)) {
                    itemView.findViewById<TextView>(R.id.tv_approve).text = "待批阅：" + homeworkNotApprovedTotal
                    itemView.findViewById<TextView>(R.id.tv_approve).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_approve).visibility = View.GONE
                }
            }

        }
    }

}
