/*
 * Binds one answer option per row, putting the option label beside its text; the question adapters
 * use it as their inner answer list.
 */
package com.solrirel.aclass.ui.cloud.testpaper.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.TestQuestionAnswerBean

class TestQuestionAnswerAdapter(layoutResId: Int = R.layout.item_test_question_options) : BaseQuickAdapter<TestQuestionAnswerBean, BaseViewHolder>(layoutResId),LoadMoreModule{
    init {
        // Registers the choose icon so that taps on it reach the adapter's item-child-click
        // listener.
        addChildClickViewIds(R.id.iv_choose)
    }
    override fun convert(holder: BaseViewHolder, bean: TestQuestionAnswerBean) {
        with(holder.itemView){
            bean?.run {
                findViewById<TextView>(R.id.tv_options).text =this.answerNum
                findViewById<TextView>(R.id.tv_content).text =this.answer
            }
        }
    }
}
