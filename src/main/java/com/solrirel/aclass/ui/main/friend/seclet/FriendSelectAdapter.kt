/*
 * Binds each FriendBean into a selectable row showing a name, an optional avatar, and either a
 * check box mirroring isInClass or a marker for disabled entries. The check box is registered as a
 * child click view, so the owning screen's child click listener handles ticks.
 */
package com.solrirel.aclass.ui.main.friend.seclet

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.widget.RoundImageView

class FriendSelectAdapter(layoutResId: Int = R.layout.item_friend_select
) : BaseQuickAdapter<FriendBean, BaseViewHolder>(layoutResId) {


    init {
        // Without this registration, taps on the check box would not reach
        // setOnItemChildClickListener.
        addChildClickViewIds(R.id.ifs_cb)
    }

    override fun convert(holder: BaseViewHolder, item: FriendBean) {

        val itemView = holder.itemView

        // The contact remark is shown when it is non-empty; otherwise the nickname is used.
        if (!TextUtils.isEmpty(item?.contactComment)) itemView.findViewById<TextView>(R.id.ifs_name).text =
            item?.contactComment
        else itemView.findViewById<TextView>(R.id.ifs_name).text = item?.nickName
        // disabled friends show a marker instead of the check box
        if (item?.disabled!!) {
            // Both views are set in each branch because recycled rows may still carry the other
            // state.
            itemView.findViewById<ImageView>(R.id.ifs_img).visibility = View.VISIBLE
            itemView.findViewById<CheckBox>(R.id.ifs_cb).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.ifs_img).visibility = View.GONE
            itemView.findViewById<CheckBox>(R.id.ifs_cb).visibility = View.VISIBLE
            // The checked state comes from the bean, so selections made in the activity survive
            // scrolling.
            itemView.findViewById<CheckBox>(R.id.ifs_cb).isChecked = item?.isInClass!!
        }

        // Only non-empty paths are loaded, with the student icon used as both placeholder and
        // error image.
        if (item?.iconPath != null && item?.iconPath.toString().isNotEmpty()) {
            ImageLoaderManager.getInstance()
                .displayImage(
                    item?.iconPath!!,
                    itemView.findViewById<RoundImageView>(R.id.ifs_icon),
                    R.mipmap.class_student,
                    R.mipmap.class_student
                )
        }

    }


}
