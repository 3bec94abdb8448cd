/*
 * Lists picked documents, choosing a type icon from the ending of each file's path and letting
 * each row delete its file from mData. addData appends to mData and hands that same list to the
 * base adapter through setNewData, so deletes and additions act on one list.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.jalmetra.filepicker.filter.entity.NormalFile

class WorkFileAdapter : BaseQuickAdapter<NormalFile, WorkFileAdapter.ViewHolder>(
    R.layout.item_work_file,
    null
) {
    var mData: ArrayList<NormalFile> = ArrayList()

    class ViewHolder(itemview: View) : BaseViewHolder(itemview) {
        var iv_icon: ImageView
        var iv_delete: ImageView
        var tv_name: TextView
        var tv_size: TextView

        init {
            iv_icon = itemview.findViewById(R.id.iv_icon);
            iv_delete = itemview.findViewById(R.id.iv_delete)
            tv_name = itemview.findViewById(R.id.tv_name)
            tv_size = itemview.findViewById(R.id.tv_size)
        }
    }

    override fun convert(viewHolder: ViewHolder, item: NormalFile) {
        item?.let { it ->
            viewHolder.tv_name.text = it.name
            // Matching is a plain case-sensitive suffix test with no dot, and the first match
            // wins. report.xlsx fails "xls" but matches "xlsx", giving the Excel icon, while
            // REPORT.PDF falls through to the generic file icon.
            if (it.path.endsWith("xls") || it.path.endsWith("xlsx"))
                viewHolder.iv_icon.setImageResource(R.drawable.vw_ic_excel)
            else if (it.path.endsWith("doc") || it.path.endsWith("docx"))
                viewHolder.iv_icon.setImageResource(R.drawable.vw_ic_word)
            else if (it.path.endsWith("ppt") || it.path.endsWith("pptx"))
                viewHolder.iv_icon.setImageResource(R.drawable.vw_ic_ppt)
            else if (it.path.endsWith("pdf"))
                viewHolder.iv_icon.setImageResource(R.drawable.vw_ic_pdf)
            else if (it.path.endsWith("txt"))
                viewHolder.iv_icon.setImageResource(R.drawable.vw_ic_txt)
            else
                viewHolder.iv_icon.setImageResource(R.drawable.vw_ic_file)
            // The listener is set again on each bind, so it always captures the row's current item
            // before removing it from mData and redrawing every row.
            viewHolder.iv_delete.setOnClickListener {
                mData?.remove(item)
                notifyDataSetChanged()
            }
        }
    }

    fun addData(data: ArrayList<NormalFile>) {
        mData.addAll(data)
        setNewData(mData)
        notifyDataSetChanged()
    }
}
