/*
 * Binds each DirectoryFileBean into an item_directory_list row of a load-more list, showing the
 * file name, its creation time as yyyy-MM-dd HH:mm, an icon picked from the file suffix and a
 * formatted size. Taps on icd_chose_img go to the adapter's child click listener.
 */
package com.solrirel.aclass.ui.cloud.file.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.file.data.DirectoryFileBean
import com.solrirel.aclass.util.DocUtil
import com.solrirel.aclass.util.TimeUtil
import com.solrirel.aclass.util.getFormateSize

class DirectoryFileListAdapter(layoutResId:Int = R.layout.item_directory_list) : BaseQuickAdapter<DirectoryFileBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    init {
        // Registering the id at construction lets BaseQuickAdapter send that child view's clicks
        // to the item child click listener.
        addChildClickViewIds(R.id.icd_chose_img)
    }

    override fun convert(holder: BaseViewHolder, item: DirectoryFileBean) {
        val v=holder.itemView
        v.findViewById<TextView>(R.id.icd_name_tv).text=item?.fileName
        v.findViewById<TextView>(R.id.icd_time_tv).text=
            item?.let { TimeUtil.getDateToString(it.createdTime, "yyyy-MM-dd HH:mm") }
        holder.setImageResource(R.id.icd_kind_img,DocUtil.getdocImg(item?.ossFileSuffix,false))
        // Set visible on every bind because DirectoryListAdapter's default layout is the same one,
        // and that adapter never sets the size view.
        v.findViewById<TextView>(R.id.icd_size_tv).visibility=View.VISIBLE
        v.findViewById<TextView>(R.id.icd_size_tv).text=
            item?.ossFileSize?.let { getFormateSize(it.toLong()) }
    }
}
