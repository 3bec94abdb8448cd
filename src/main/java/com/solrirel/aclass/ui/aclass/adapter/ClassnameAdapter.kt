/*
 * Binds each CreatedClassListBean to an item_classname row and shows only its class name in cn_tv.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.aclass.data.CreatedClassListBean

class ClassnameAdapter:BaseQuickAdapter<CreatedClassListBean, BaseViewHolder> (R.layout.item_classname){
    init {
        // Registers the cn_select_iv icon so that taps on it reach the child click listener the
        // caller sets on this adapter.
        addChildClickViewIds(R.id.cn_select_iv)
    }
    override fun convert(holder: BaseViewHolder, item: CreatedClassListBean) {
        val itemView=holder!!.itemView
        val cn_tv =itemView.findViewById<TextView>(R.id.cn_tv)
        cn_tv.text=item?.className


    }

}
