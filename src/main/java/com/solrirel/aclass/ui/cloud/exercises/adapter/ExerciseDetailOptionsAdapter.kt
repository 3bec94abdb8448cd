/*
 * Shows a read-only list of answer options, with each option's answerNum and answer text. Options
 * whose isCorrect is true get the theme circle background and white text, and the others get the
 * white-gray circle with gray text. It registers no click ids and holds no state of its own, so
 * what it shows depends only on the bound list.
 */
package com.solrirel.aclass.ui.cloud.exercises.adapter

import androidx.annotation.LayoutRes
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.QuestionAnswerReq
import kotlinx.android.synthetic.main.item_exercise_detail_options.view.*

class ExerciseDetailOptionsAdapter(@LayoutRes layoutRes: Int = R.layout.item_exercise_detail_options) : BaseQuickAdapter<QuestionAnswerReq, BaseViewHolder>(layoutRes),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, bean: QuestionAnswerReq) {
        holder.itemView.run {
            bean?.let {
                tv_answer.text = it.answer
                tv_num.text = it.answerNum

                // Both branches set both the background and the text color, so a recycled row
                // never keeps the previous option's styling.
                if (it.isCorrect){
                    tv_num.setBackgroundResource(R.drawable.bg_circle_theme)
                    tv_num.setTextColor(ColorUtils.getColor(R.color.white))

                }else{
                    tv_num.setBackgroundResource(R.drawable.bg_circle_white_gray)
                    tv_num.setTextColor(ColorUtils.getColor(R.color.gray_666666))
                }


            }


        }


    }



}
