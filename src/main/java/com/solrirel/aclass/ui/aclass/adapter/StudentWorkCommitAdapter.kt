/*
 * Binds each committed student to a row of the default item_commit_student layout. The row shows
 * the nickname and, when iconPath is non-empty, the icon loaded through ImageLoaderManager, with
 * class_student as both placeholder and error image. The status label is always hidden, and
 * load-more support comes from the library's LoadMoreModule.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.requestBean.CommittedStudent
import com.solrirel.aclass.util.ImageLoaderManager

class StudentWorkCommitAdapter(mLayoutId: Int=R.layout.item_commit_student) :
    BaseQuickAdapter<CommittedStudent, BaseViewHolder>(mLayoutId, null),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CommittedStudent) {
        val itemview = holder.itemView
        item?.let {
            itemview.findViewById<TextView>(R.id.tv_name).apply {
                text=item.nickName
            }

            // Hidden for every row, so this list shows no per-student status.
            itemview.findViewById<TextView>(R.id.tv_status).run {
                visibility=View.GONE
            }
            if(!TextUtils.isEmpty(item.iconPath))
                ImageLoaderManager.getInstance().displayImage(item.iconPath,itemview.findViewById(R.id.iv_icon),R.mipmap.class_student,R.mipmap.class_student)
        }
    }
}
