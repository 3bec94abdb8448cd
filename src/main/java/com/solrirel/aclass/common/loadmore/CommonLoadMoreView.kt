/*
 * Load-more footer for BaseRecyclerViewAdapterHelper. getRootView inflates view_load_more, and
 * each getter returns the child for one state (loading, complete, end or fail), which the library
 * switches between.
 */
package com.solrirel.aclass.common.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R

/**
 * The app-wide load-more footer; BRVAH shows one of its four parts per state.
 */
class CommonLoadMoreView : BaseLoadMoreView() {
    /**
     * Inflated with attachToRoot false, because the adapter attaches the view itself.
     */
    override fun getRootView(parent: ViewGroup) =
        LayoutInflater.from(parent.context).inflate(R.layout.view_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_loading)

    override fun getLoadComplete(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_complete)

    override fun getLoadEndView(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_end)

    override fun getLoadFailView(holder: BaseViewHolder) = holder.getView<View>(R.id.load_more_fail)
}
