/*
 * Supplies the Discover banner pages, each a full-size image loaded from fromUrl that, when
 * tapped, hands toUrl to the activity's handlerUrl. The banner library calls onCreateHolder to
 * build a page view and onBindView to fill it, so a page view may be refilled with different data.
 */
package com.solrirel.aclass.ui.main.discover

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.solrirel.aclass.ui.main.discover.data.DiscoverPictureBean
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.handlerUrl
import com.youth.banner.adapter.BannerAdapter

class DiscoverBannerAdapter(mDatas: List<DiscoverPictureBean>, val fragmentActivity: FragmentActivity) :
    BannerAdapter<DiscoverPictureBean, DiscoverBannerAdapter.BannerViewHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        var view = ImageView(parent.context)
        var layoutParam =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = layoutParam
        // FIT_XY stretches the picture to the page's size, ignoring its aspect ratio.
        view.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder, data: DiscoverPictureBean, position: Int, size: Int) {
        ImageLoaderManager.getInstance().displayImage(data.fromUrl, holder.imageView)
        // The listener is set again on every bind, replacing the old one, so a reused page opens
        // the toUrl of its current data.
        holder.imageView.setOnClickListener {
            fragmentActivity?.let { fr ->
                fr.handlerUrl(data.toUrl)
            }
        }

    }

    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}
