/*
 * Shows a vertical, pull-to-refresh list of media coverage items from MediaViewModel and hands a
 * tapped item's toUrl to handlerUrl. initView sets up the list and refresh gesture and requests
 * the first load, while observe pushes each mediaCoverList value into the adapter and mirrors
 * refreshStatus onto the refresh spinner. Clicks look items up in the view model's current list by
 * position, so that list and the adapter must keep the same order.
 */
package com.solrirel.aclass.ui.main.discover

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.main.discover.viewmodel.MediaViewModel
import com.solrirel.aclass.util.handlerUrl
import kotlinx.android.synthetic.main.activity_media_coverage.*

class MediaCoverageActivity : BaseVmActivity<MediaViewModel>() {

    companion object {}

    override fun viewModelClass() = MediaViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.media_coverage)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        //刷新
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            // A pull-down runs the same request as the first load, and its result replaces the
            // adapter's data through the mediaCoverList observer.
            setOnRefreshListener {
                mViewModel.mediaGetList()
            }
        }

        mViewModel.mediaGetList()
    }

    override fun observe() {
        super.observe()
        mViewModel.mediaCoverList.observe(this, Observer {
            mAdapter.setNewData(it)
        })
        mViewModel.refreshStatus.observe(this, Observer {
            swipeRefreshLayout.isRefreshing = it
        })
    }

    private val mAdapter by lazy {
        MediaCoverageListAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = mViewModel.mediaCoverList.value?.get(position)
                // Items whose toUrl is null do nothing when tapped.
                item?.toUrl?.let { url ->
                    handlerUrl(url)
                }
            }
            // Rows animate in as they are bound.
            animationEnable = true
        }
    }

    override fun layoutRes() = R.layout.activity_media_coverage

}
