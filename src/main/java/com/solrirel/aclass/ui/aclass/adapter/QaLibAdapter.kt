/*
 * Binds each QaBean to an item_qa_lib row, using its name as the title and its time as text.
 * Implementing LoadMoreModule gives the adapter the library's load-more support for appending
 * further entries.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.bean.QaBean

class QaLibAdapter: BaseQuickAdapter<QaBean, BaseViewHolder>(R.layout.item_qa_lib), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: QaBean) {
        val itemView=holder!!.itemView
        val  tv_title=itemView.findViewById<TextView>(R.id.tv_title)
        tv_title.text=item?.name
        val  tv_time=itemView.findViewById<TextView>(R.id.tv_time)
        tv_time.text=item?.time
    }
}
