/*
 * Binds each QuestionBean into a list row with its title, its creation time formatted as
 * "yyyy-MM-dd HH:mm", and a label for its question type. LoadMoreModule supplies paging, and taps
 * on a row's iv_chose_img reach the host as child clicks.
 */
package com.solrirel.aclass.ui.cloud.exercises.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.QuestionBean
import com.solrirel.aclass.ui.cloud.file.data.ExercisesType
import com.solrirel.aclass.util.TimeUtil
import kotlinx.android.synthetic.main.item_exercise_list.view.*

class ExerciseAdapter(@LayoutRes layoutRes: Int = R.layout.item_exercise_list) : BaseQuickAdapter<QuestionBean, BaseViewHolder>(layoutRes),
    LoadMoreModule {


    init {

        // Registering the id makes BaseQuickAdapter report taps on this view to the adapter's
        // child click listener instead of handling them as a plain row click.
        addChildClickViewIds(R.id.iv_chose_img)

    }

    override fun convert(holder: BaseViewHolder, item: QuestionBean) {
        holder.itemView.run {

            icd_name_tv.text = item?.title
            icd_time_tv.text = item?.let { TimeUtil.getDateToString(it.createdTime, "yyyy-MM-dd HH:mm") }


            val typeId = item?.typeId

            // If typeId matches none of the three types, icd_size_tv is not set, so a recycled row
            // keeps the label of the item it showed before.
            when (typeId) {
                ExercisesType.Singe.type -> icd_size_tv.text = ExercisesType.Singe.desc
                ExercisesType.Multiple.type -> icd_size_tv.text = ExercisesType.Multiple.desc
                ExercisesType.Judgment.type -> icd_size_tv.text = ExercisesType.Judgment.desc

            }


        }

    }




}
