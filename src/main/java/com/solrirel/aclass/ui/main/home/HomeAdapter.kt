/*
 * Binds each class record to a row of the home list: an icon, the class name, and a role label and
 * badge chosen from the record's role code. The adapter also supports load-more paging.
 */
package com.solrirel.aclass.ui.main.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.bean.Record
import com.solrirel.aclass.util.ImageLoaderManager
import kotlinx.android.synthetic.main.item_home.view.*

class HomeAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_home) : BaseQuickAdapter<Record, BaseViewHolder>(layoutResId),LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: Record) {
        //条目加载
        if (item?.iconPath != null) {
            // The default course avatar is passed as both of the extra image arguments.
            ImageLoaderManager.getInstance().displayImage(item.iconPath,holder.itemView.ih_icon, R.mipmap.avatar_course, R.mipmap.avatar_course)

        } else {
            holder.itemView.ih_icon.setImageResource(R.mipmap.avatar_course)
        }
        holder.itemView.ih_name.text = item?.className
        // Only the exact string teacher selects the teacher label. Any other role code, null
        // included, shows the student label and icon.
        if ("teacher".equals(item?.roleCode)) {
            holder.itemView.ih_jor_btn.text = holder.itemView.resources.getText(R.string.class_teacher_tv)
            holder.itemView.ih_role_img.setImageResource(R.mipmap.teacher_icon)
        } else {
            holder.itemView.ih_jor_btn.text = holder.itemView.resources.getText(R.string.class_student_tv)
            holder.itemView.ih_role_img.setImageResource(R.mipmap.student_icon)
        }

    }

}
