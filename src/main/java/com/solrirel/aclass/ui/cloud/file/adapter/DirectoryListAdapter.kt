/*
 * Binds each DirectoryBean into the same item_directory_list row, showing the directory name, its
 * creation time as yyyy-MM-dd HH:mm and a DocUtil icon. The size view is never set here. Taps on
 * icd_chose_img go to the child click listener.
 */
package com.solrirel.aclass.ui.cloud.file.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.file.data.DirectoryBean
import com.solrirel.aclass.util.DocUtil
import com.solrirel.aclass.util.TimeUtil

class DirectoryListAdapter(layoutResId:Int = R.layout.item_directory_list) : BaseQuickAdapter<DirectoryBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.icd_chose_img)
    }

    override fun convert(holder: BaseViewHolder, item: DirectoryBean) {
        val v=holder.itemView
        v.findViewById<TextView>(R.id.icd_name_tv).text=item?.directoryName
        v.findViewById<TextView>(R.id.icd_time_tv).text=
            item?.let { TimeUtil.getDateToString(it.createdTime, "yyyy-MM-dd HH:mm") }
        // Passes the directory name with true, where the file adapter passes a suffix with false.
        holder.setImageResource(R.id.icd_kind_img,DocUtil.getdocImg(item?.directoryName,true))

    }
}
