/*
 * Fills each public-class row from a PublicClassBean with a tagged description, the teacher, the
 * start time, a month/day date and a cover image, and supports paging through LoadMoreModule.
 */
package com.solrirel.aclass.ui.main.discover

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.PublicClassBean
import com.solrirel.aclass.util.ImageLoaderManager
import kotlinx.android.synthetic.main.item_public_live_list_main.view.*

class PublicLiveMainListAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_public_live_list_main) :
        BaseQuickAdapter<PublicClassBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    // Registering tv_join routes its taps to the adapter's child-click listener rather than the
    // row click.
    init {
        addChildClickViewIds(
                R.id.tv_join
        )
    }

    override fun convert(holder: BaseViewHolder, item: PublicClassBean) {
        val helperItemView = holder.itemView
        item?.let {
            val builder = SpannableStringBuilder("公开 ${item.charityIntroduction}")
            val backgroundColorSpan =
                    BackgroundColorSpan(ColorUtils.getColor(R.color.theme_color))
            // The span runs from index 0 to 2, which covers exactly the two tag characters before
            // the space, and EXCLUSIVE_EXCLUSIVE stops it from spreading to text inserted at its
            // edges.
            builder.setSpan(backgroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            helperItemView.tv_desc.text = builder
            helperItemView.tv_teacher.text = it.teacherNickName
            helperItemView.tv_timer.text = it.beginDatetime
            // beginDatetime is parsed with the pattern yyyy-MM-dd HH:mm and reformatted as MM/dd,
            // so tv_date shows only the month and day while tv_timer keeps the full string.
            helperItemView.tv_date.text = TimeUtils.millis2String(
                    TimeUtils.string2Millis(
                            it.beginDatetime,
                            "yyyy-MM-dd HH:mm"
                    ), "MM/dd"
            )
            ImageLoaderManager.getInstance()
                    .displayImage(it.classIconPath, helperItemView.iv_image)
        }
    }

}
