/*
 * Feeds an AdapterView from a mutable list of picked MediaFile entries and draws a thumbnail for
 * each. Each row can delete its own entry. Tapping a thumbnail opens MediaPagerActivity with the
 * full list and that row's index. The addData overloads append and refresh, and deletes edit the
 * same mData list that getCount and getView read.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.aclass.MediaPagerActivity
import com.solrirel.aclass.util.ImageLoaderManager
import com.jalmetra.filepicker.filter.entity.MediaFile

/**
 * 作业图片/视频列表适配器
 */
class WorkMediaAdapter(private val mContext: Context?,  var mData: ArrayList<MediaFile>) : BaseAdapter() {

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        // Returns the position itself, not the MediaFile.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new row is inflated on every call; convertView is not used.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.item_work_media, parent, false)
        val iv_media = view.findViewById<ImageView>(R.id.iv_media)
        val iv_play = view.findViewById<ImageView>(R.id.iv_play)
        val iv_delete = view.findViewById<ImageView>(R.id.iv_delete)

        mData?.get(position)?.apply {

            ImageLoaderManager.getInstance().displayImage(path, iv_media)

            // A positive duration marks the entry as video, so the play overlay shows; zero or
            // less hides it.
            if (duration > 0) {
               iv_play.visibility = View.VISIBLE
            }else {
                iv_play.visibility = View.GONE
            }

            iv_delete.setOnClickListener {
                // Removes the entry by equality from the shared list, so later positions shift
                // down by one before the redraw.
                mData?.remove(this)
                notifyDataSetChanged()
            }

            iv_media.setOnClickListener {

                mContext?.run {
                    val intent = Intent(this, MediaPagerActivity::class.java)
                    // The whole list is sent with the tapped position.
                    intent.putExtra("data", mData)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }

            }

        }

        return view
    }

    fun addData(data: ArrayList<MediaFile>) {
        mData?.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: MediaFile) {
        mData?.add(data)
        notifyDataSetChanged()
    }


}
