/*
 * Binds each MediaCover to one item_media_coverage row: theme as the name, detail as the body, the
 * picture loaded into iv_image through the shared ImageLoaderManager, and createdTime shown after
 * a publish-time label.
 */
package com.solrirel.aclass.ui.main.discover

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.MediaCover
import com.solrirel.aclass.util.ImageLoaderManager
import kotlinx.android.synthetic.main.item_media_coverage.view.*

class MediaCoverageListAdapter(layoutResId: Int = R.layout.item_media_coverage) :
    BaseQuickAdapter<MediaCover, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MediaCover) {
        with(holder.itemView){
            if (item!=null){
                tv_name.text = item.theme
                // createdTime is read as epoch milliseconds, and millis2String formats it with the
                // library's default date-time pattern.
                tv_desc.text = "发布时间："+TimeUtils.millis2String(item.createdTime)
                tv_value.text = item.detail
                ImageLoaderManager.getInstance().displayImage(item.pictureUrl,iv_image)
            }
        }
    }
}
