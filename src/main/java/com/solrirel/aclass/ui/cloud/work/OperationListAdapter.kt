/*
 * Binds each OperationBean into item_operation_list. The name and time go into two text views, and
 * the folder flag chooses between a folder icon and a work icon and whether the next arrow shows.
 */
package com.solrirel.aclass.ui.cloud.work

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R

class OperationListAdapter(layoutResId: Int = R.layout.item_operation_list) :
    BaseQuickAdapter<OperationBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    init {
        // Registers the choose image for child clicks, so taps on it go to the activity's child
        // click listener.
        addChildClickViewIds(R.id.icd_chose_img)
    }

    override fun convert(holder: BaseViewHolder, item: OperationBean) {
        holder.itemView.findViewById<TextView>(R.id.icd_name_tv).text = item?.fieldName
        holder.itemView.findViewById<TextView>(R.id.icd_time_tv).text = item?.fieldtime
        if (item!!.isfolder){
            holder.setImageResource(R.id.icd_kind_img, R.mipmap.doc_folder_icon)
            holder.setGone(R.id.icd_next_img,false)
        }else{
            holder.setImageResource(R.id.icd_kind_img, R.mipmap.doc_work_icon)
            holder.setGone(R.id.icd_next_img,true)
        }
    }


}
