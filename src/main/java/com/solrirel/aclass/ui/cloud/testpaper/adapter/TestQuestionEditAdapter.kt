/*
 * Binds each question row for editing. It shows a type label picked from ExercisesType by typeId,
 * the score in two formats, and the question text. A nested answer list is filled through a new
 * TestQuestionAnswerAdapter. Taps on the choose icon reach the child-click listener.
 */
package com.solrirel.aclass.ui.cloud.testpaper.adapter

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.TestQuestionBean
import com.solrirel.aclass.ui.cloud.file.data.ExercisesType

class TestQuestionEditAdapter(layoutResId: Int = R.layout.item_edit_test_question) : BaseQuickAdapter<TestQuestionBean, BaseViewHolder>(layoutResId),LoadMoreModule{
    init {
        addChildClickViewIds(R.id.iv_choose)
    }
    override fun convert(holder: BaseViewHolder, bean: TestQuestionBean) {
        with(holder.itemView){
            bean?.run {
                // The typeId is matched against the type codes of Singe, Multiple and Judgment in
                // turn. Any other value leaves the type label unchanged, so a recycled row keeps
                // the text it last showed.
                var type :Int=this.typeId
                if(type==ExercisesType.Singe.type){
                    findViewById<TextView>(R.id.tv_test_question_type).text =ExercisesType.Singe
                        .desc
                }else if(type ==ExercisesType.Multiple.type){
                    findViewById<TextView>(R.id.tv_test_question_type).text =ExercisesType.Multiple
                        .desc
                }else if (type ==ExercisesType.Judgment.type){
                    findViewById<TextView>(R.id.tv_test_question_type).text =ExercisesType.Judgment
                        .desc
                }
                // A score of 5 shows as 5分 here and as 【5分】 in the description view.
                findViewById<TextView>(R.id.tv_test_question_score).text =this.scores
                    .toString()+"分"
                findViewById<TextView>(R.id.tv_test_question_score_desc).text ="【"+this.scores
                    .toString()+"分】"
                findViewById<TextView>(R.id.tv_test_question_name).text =this.question
                val answerAdapter=TestQuestionAnswerAdapter()
                findViewById<RecyclerView>(R.id.list_test_question_answers).adapter =answerAdapter
                answerAdapter.setNewData(this.answers)
            }
        }
    }
}
