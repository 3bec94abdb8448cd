/*
 * Binds each CommunityTaskBean to one row of item_community_task_list in a BaseQuickAdapter list,
 * with LoadMoreModule adding load-more support.
 */
package com.solrirel.aclass.ui.main.community

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.community.data.CommunityTaskBean
import com.solrirel.aclass.util.ImageLoaderManager

class CommunityTaskAdapter(layoutResId: Int = R.layout.item_community_task_list) :
    BaseQuickAdapter<CommunityTaskBean, BaseViewHolder>(layoutResId,null), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CommunityTaskBean) {
        val itemView = holder.itemView
        // item is a non-null type here, so this block runs for every row.
        item?.apply {
            itemView.findViewById<TextView>(R.id.tv_name).text = nickName
            itemView.findViewById<TextView>(R.id.tv_time).text = footPrint
            // taskPv goes through toString so the count view shows its text form.
            itemView.findViewById<TextView>(R.id.tv_count).text = taskPv.toString()
            itemView.findViewById<TextView>(R.id.tv_content).text = taskContent
            // The avatar comes from avatarUrl through the shared ImageLoaderManager instance.
            ImageLoaderManager.getInstance().displayImage(avatarUrl, itemView.findViewById<ImageView>(R.id.iv_image))
        }
    }
}
