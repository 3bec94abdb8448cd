/*
 * Lists question directories with their name, their creation time as "yyyy-MM-dd HH:mm", and an
 * icon that DocUtil.getdocImg picks from the directory name with the true flag. Taps on
 * iv_chose_img are sent to the host's child click listener, and LoadMoreModule supplies paging.
 */
package com.solrirel.aclass.ui.cloud.exercises.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.QuestionDirBean
import com.solrirel.aclass.util.DocUtil
import com.solrirel.aclass.util.TimeUtil
import kotlinx.android.synthetic.main.item_exercise_directory_list.view.*

class ExerciseDirectoryListAdapter(@LayoutRes layoutRes: Int = R.layout.item_exercise_directory_list) : BaseQuickAdapter<QuestionDirBean, BaseViewHolder>(layoutRes),
    LoadMoreModule {

    init {

        addChildClickViewIds(R.id.iv_chose_img)

    }


    override fun convert(holder: BaseViewHolder, item: QuestionDirBean) {
        holder.itemView.run {

            icd_name_tv.text = item?.directoryName
            icd_time_tv.text = item?.let { TimeUtil.getDateToString(it.createdTime, "yyyy-MM-dd HH:mm") }

            // The icon is set through the holder by view id, while the texts use synthetic view
            // references; both act on the same row.
            holder.setImageResource(
                R.id.icd_kind_img,
                DocUtil.getdocImg(item?.directoryName, true)
            )
        }

    }




}
