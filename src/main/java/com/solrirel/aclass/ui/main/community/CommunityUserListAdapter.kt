/*
 * Binds each CommunityUserBean to one row: the nickname and phone go into text views, and the
 * avatar URL is handed to ImageLoaderManager for the image view. LoadMoreModule is implemented so
 * that screens can reach loadMoreModule and report paging state through it.
 */
package com.solrirel.aclass.ui.main.community

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.community.data.CommunityUserBean
import com.solrirel.aclass.util.ImageLoaderManager

/**
 * The layout defaults to the user list row; any layout passed instead needs the same view ids.
 */
class CommunityUserListAdapter(layoutResId: Int = R.layout.item_community_user_list) :
    BaseQuickAdapter<CommunityUserBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CommunityUserBean) {
        holder.itemView.apply {
            item ?: return
            findViewById<TextView>(R.id.tv_name).text = item.nickName
            findViewById<TextView>(R.id.tv_phone).text = item.purePhoneNumber.toString()
            ImageLoaderManager.getInstance()
                .displayImage(item.avatarUrl, findViewById<ImageView>(R.id.iv_image))
        }
    }
}
