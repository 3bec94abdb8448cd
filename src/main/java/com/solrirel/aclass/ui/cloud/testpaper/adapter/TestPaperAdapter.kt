/*
 * Binds one test paper per row of a load-more capable list, writing its name, question count,
 * total points and update time into the row's text views. Taps on the choose icon are reported
 * through the library's child-click listener.
 */
package com.solrirel.aclass.ui.cloud.testpaper.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean

class TestPaperAdapter(layoutResId: Int = R.layout.item_test_paper) : BaseQuickAdapter<TestPaperBean, BaseViewHolder>(layoutResId),LoadMoreModule{
    init {
        addChildClickViewIds(R.id.iv_choose)
    }
    /**
     * Every field after the name is shown after a fixed Chinese label, joined by string
     * concatenation.
     */
    override fun convert(holder: BaseViewHolder, bean: TestPaperBean) {
        with(holder.itemView){
            bean?.run {
                findViewById<TextView>(R.id.tv_name).text =this.examName
                findViewById<TextView>(R.id.tv_count).text ="题目的数量："+this.questionNum
                findViewById<TextView>(R.id.tv_scores).text ="总分数："+this.totalPoints
                findViewById<TextView>(R.id.tv_time).text ="更新时间："+this.updateTime
            }
        }
    }
}
