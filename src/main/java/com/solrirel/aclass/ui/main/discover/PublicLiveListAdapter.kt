/*
 * Binds public-class beans to rows of the public live list, each showing a tagged description, the
 * teacher, the start time and the class icon. Taps on the join view reach the child-click listener
 * because it is registered in init.
 */
package com.solrirel.aclass.ui.main.discover

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.PublicClassBean
import com.solrirel.aclass.util.ImageLoaderManager

/**
 * 公开课直播列表
 */
class PublicLiveListAdapter(layoutResId: Int = R.layout.item_public_live_list) :
    BaseQuickAdapter<PublicClassBean, BaseViewHolder>(layoutResId),
    LoadMoreModule{

    init {
        addChildClickViewIds(R.id.tv_join)
    }

    override fun convert(holder: BaseViewHolder, bean: PublicClassBean) {
        holder.itemView.run {
            bean?.apply {
                // The description is a two-character "public" prefix, a space, then the
                // introduction; the span over indices 0 to 2 paints only that prefix in the theme
                // colour.
                val ssb = SpannableStringBuilder("公开 $charityIntroduction")
                ssb.setSpan(BackgroundColorSpan(ColorUtils.getColor(R.color.theme_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_desc).text=ssb
                findViewById<TextView>(R.id.tv_teacher).text=teacherNickName
                findViewById<TextView>(R.id.tv_timer).text=beginDatetime
                ImageLoaderManager.getInstance().displayImage(classIconPath,findViewById<ImageView>(R.id.iv_image))
            }
        }
    }
}
