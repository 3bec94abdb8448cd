/*
 * Binds ClassMember items to item_element cells in a quick-adapter list. Each convert call shows
 * one of two states in the same cell. Entries with a negative userId get a placeholder action
 * icon, and real members get an avatar with a name. Holders are reused, so each branch sets the
 * visibility of all four views to keep state from an earlier item out of the cell.
 */
package com.solrirel.aclass.classroom.detail

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.model.bean.ClassMember
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.widget.RoundImageView

class ElementAdapter : BaseQuickAdapter<ClassMember, BaseViewHolder>(R.layout.item_element){

    override fun convert(holder: BaseViewHolder, item: ClassMember) {
        holder.itemView.run {
            // negative ids mark the add (-1) and delete placeholder entries
            if (item?.userId!! < 0) {
                // setGone(id, true) hides a view; here only if_icon2 stays visible to carry the
                // action icon.
                holder.setGone(R.id.if_icon_back,true)
                holder.setGone(R.id.if_icon,true)
                holder.setGone(R.id.if_name,true)
                holder.setGone(R.id.if_icon2,false)
                // Only -1 gets the add icon; any other negative id, such as -2, gets the delete
                // icon.
                if (item?.userId!! == -1) {
                    findViewById<ImageView>(R.id.if_icon2).setImageResource(R.mipmap.select_friend_add_icon)
                } else {
                    findViewById<ImageView>(R.id.if_icon2).setImageResource(R.mipmap.select_friend_delete_icon)
                }
            } else {
                // if_icon_back starts hidden and is shown again below only for teachers with an
                // icon path.
                holder.setGone(R.id.if_icon_back,true)
                holder.setGone(R.id.if_icon,false)
                holder.setGone(R.id.if_name,false)
                holder.setGone(R.id.if_icon2,true)

                if (!TextUtils.isEmpty(item!!.contactComment))    //班级中是否有备注
                {
                    findViewById<TextView>(R.id.if_name).text = item.contactComment
                } else
                {
                    // Same precedence as the nickname screen: remark, then class nickname, then
                    // account nickname.
                    if(TextUtils.isEmpty(item.classNickName)) {
                        findViewById<TextView>(R.id.if_name).text = item.nickName
                    } else {
                        findViewById<TextView>(R.id.if_name).text = item.classNickName
                    }
                }

                // Role picks the fallback image passed twice to displayImage: "teacher" uses the
                // teacher default, and any other or null roleCode uses the student default.
                if("teacher" == item.roleCode) {
                    if (item.iconPath != null) {
                        ImageLoaderManager.getInstance().displayImage(
                            item.iconPath,
                            findViewById<RoundImageView>(R.id.if_icon),
                            R.mipmap.class_teacher_def,
                            R.mipmap.class_teacher_def
                        )
                        holder.setGone(R.id.if_icon_back,false)
                    }else{
                        // Without an icon path the default is set directly and if_icon_back stays
                        // hidden.
                        findViewById<RoundImageView>(R.id.if_icon).setImageResource(R.mipmap.class_teacher_def)
                    }
                } else {
                    if (item.iconPath != null) {
                        ImageLoaderManager.getInstance().displayImage(
                            item.iconPath,
                            findViewById<RoundImageView>(R.id.if_icon),
                            R.mipmap.class_student,
                            R.mipmap.class_student
                        )
                    }else{
                        findViewById<RoundImageView>(R.id.if_icon).setImageResource(R.mipmap.class_student)
                    }
                }
            }
        }
    }
}
