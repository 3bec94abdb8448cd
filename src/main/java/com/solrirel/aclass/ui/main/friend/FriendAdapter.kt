/*
 * Binds FriendBean items into item_friend rows for a BaseQuickAdapter list that also mixes in
 * LoadMoreModule. Each row shows the contact comment as its name when one is set, and otherwise
 * the nickname. It loads iconPath into a round image with a student placeholder, or shows that
 * placeholder when there is no path.
 */
package com.solrirel.aclass.ui.main.friend

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.widget.RoundImageView

class FriendAdapter(layoutResId: Int = R.layout.item_friend) : BaseQuickAdapter<FriendBean, BaseViewHolder>(
    layoutResId
), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FriendBean) {
        val itemView = holder.itemView
        // TextUtils.isEmpty treats null and "" alike, so a friend whose contactComment is "" is
        // shown by nickName.
        if (TextUtils.isEmpty(item?.contactComment)){
            itemView.findViewById<TextView>(R.id.if_name).text=item?.nickName
        }else{
            itemView.findViewById<TextView>(R.id.if_name).text=item?.contactComment
        }
        if (item?.iconPath!=null && (item?.iconPath).toString().length > 0){
            ImageLoaderManager.getInstance().displayImage(
                item?.iconPath!!,
                itemView.findViewById<RoundImageView>(R.id.if_icon),
                R.mipmap.class_student,
                R.mipmap.class_student
            )
        }else{
            // Setting the placeholder explicitly matters because recycled rows would otherwise
            // keep the previous friend's icon.
            itemView.findViewById<RoundImageView>(R.id.if_icon).setImageResource(R.mipmap.class_student)
        }

    }

}
