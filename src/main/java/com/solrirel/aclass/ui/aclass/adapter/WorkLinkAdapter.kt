/*
 * Lists homework links as title-and-URL rows, and tapping a row opens WebActivity. The adapter
 * keeps its own mData list. The add and set methods change that list and then hand it to
 * setNewData, while the delete icon removes entries from it directly. canEdit is set at
 * construction or by setEdit and decides on each bind whether the delete icon appears; setEdit
 * redraws all rows so the change shows at once.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.requestBean.HomeworkUrlReq
import com.solrirel.aclass.ui.WebActivity

class WorkLinkAdapter : BaseQuickAdapter<HomeworkUrlReq, WorkLinkAdapter.ViewHolder> {

    /**
     * Editing is on unless the caller passes false.
     */
    constructor(canEdit: Boolean = true) : super(R.layout.item_work_link) {
        this.canEdit = canEdit
    }

    /**
     * Delete, addItemData, setNewDatas and addDatas all act on this list; the last three also pass
     * it to setNewData before refreshing.
     */
    var mData = ArrayList<HomeworkUrlReq>()

    var canEdit : Boolean

    override fun convert(viewHolder: ViewHolder, item: HomeworkUrlReq) {
        item?.apply {
            viewHolder.run {
                tv_name.text = title
                tv_link.text = url
                if (canEdit) {
                    iv_delete.visibility = View.VISIBLE
                } else {
                    iv_delete.visibility = View.GONE
                }
                // Removes the bound item from mData by equality and redraws every row; the
                // listener is reattached on each bind, so it holds that bind's item.
                iv_delete.setOnClickListener {
                    mData.remove(item)
                    notifyDataSetChanged()
                }

                itemView.setOnClickListener {
                    // Title and URL are passed as strings; a null value becomes the text "null".
                    ActivityHelper.start(WebActivity::class.java, mapOf(
                            "param_title" to item.title.toString(),
                            "param_url" to item.url.toString()))

                }
            }
        }
    }

    fun addItemData(data : HomeworkUrlReq){
        mData.add(data);
        setNewData(mData)
        notifyDataSetChanged()
    }

    fun setNewDatas(data : List<HomeworkUrlReq>){
        mData?.clear();
        mData?.addAll(data);
        setNewData(mData)
        notifyDataSetChanged()
    }

    fun addDatas(data : List<HomeworkUrlReq>){
        mData.addAll(data);
        setNewData(mData)
        notifyDataSetChanged()
    }

    fun setEdit(canEdit : Boolean){
        this.canEdit = canEdit
        notifyDataSetChanged()
    }

    /**
     * Looks up the four views once per holder, so convert only sets their content.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var iv_icon: ImageView
        var iv_delete : ImageView
        var tv_name : TextView;
        var tv_link : TextView;

        init {
            iv_icon = itemView.findViewById(R.id.iv_icon)
            iv_delete = itemView.findViewById(R.id.iv_delete)
            tv_name = itemView.findViewById(io.agora.agoraclasssdk.R.id.tv_name)
            tv_link = itemView.findViewById(R.id.tv_link)
        }
    }

}
