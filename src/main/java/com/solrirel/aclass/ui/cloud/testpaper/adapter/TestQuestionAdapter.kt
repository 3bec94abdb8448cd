/*
 * Binds each test question row with a 1-based heading, its score in brackets, and a nested list of
 * its answer options shown by a fresh TestQuestionAnswerAdapter.
 */
package com.solrirel.aclass.ui.cloud.testpaper.adapter

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.TestQuestionBean

class TestQuestionAdapter(layoutResId: Int = R.layout.item_test_question) : BaseQuickAdapter<TestQuestionBean, BaseViewHolder>(layoutResId),LoadMoreModule{
    init {
        addChildClickViewIds(R.id.iv_choose)
    }
    override fun convert(holder: BaseViewHolder, bean: TestQuestionBean) {
        with(holder.itemView){
            bean?.run {
                // The number comes from the holder's position plus one, so the row at position 0
                // reads 第1题： followed by the question text.
                findViewById<TextView>(R.id.tv_test_question_name).text ="第"+(holder
                    .position+1)+"题："+this.question
                findViewById<TextView>(R.id.tv_test_question_score_desc).text ="【"+this.scores
                    .toString()+"分】"
                // A new answer adapter is built and attached on every bind, so a recycled row
                // never keeps the previous question's options.
                val answerAdapter=TestQuestionAnswerAdapter()
                findViewById<RecyclerView>(R.id.list_test_question_answers).adapter =answerAdapter
                answerAdapter.setNewData(this.answers)
            }
        }
    }
}
