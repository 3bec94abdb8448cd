/*
 * A plain BaseAdapter for a grid or list of picked images, backed by the caller-supplied mData
 * list, which it changes in place. Each row shows its image through ImageLoaderManager, shows the
 * delete button only while canEdit is true, and opens ImagePagerActivity on tap. The add, replace
 * and setEdit methods all end with notifyDataSetChanged so the view redraws.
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
import com.solrirel.aclass.ui.aclass.ImagePagerActivity
import com.solrirel.aclass.util.ImageLoaderManager
import com.jalmetra.filepicker.filter.entity.ImageFile
import java.io.Serializable

class WorkImageAdapter(private val mContext: Context?, var mData: ArrayList<ImageFile>, var canEdit: Boolean = true) : BaseAdapter() {

    /**
     * Returns the position itself, not the ImageFile.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData?.size?:0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // A fresh row is inflated on every call, and the incoming convertView is never reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work_media, parent, false)
        val image = convertView.findViewById(R.id.image) as ImageView
        val play = convertView.findViewById(R.id.iv_play) as ImageView
        val delete = convertView.findViewById(R.id.iv_delete) as ImageView
        mData?.let {
            val item = it[position]
            item?.let {
                ImageLoaderManager.getInstance().displayImage(item.path, image)
                if (canEdit) {
                    delete.visibility = View.VISIBLE
                } else {
                    delete.visibility = View.GONE
                }
                delete.setOnClickListener { v ->
                    mData?.remove(item)
                    notifyDataSetChanged()
                }

                image.setOnClickListener { v ->
                    if(mContext!=null) {
                        val intent = Intent(mContext, ImagePagerActivity::class.java)
                        // The whole list goes as the data extra, with the tapped index as
                        // position, so the pager can open at that image. ArrayList is
                        // Serializable, so the cast holds.
                        intent.putExtra("data", mData as Serializable)
                        intent.putExtra("position", position)
                        mContext.startActivity(intent)
                    }
                }

            }
        }


        return convertView
    }

    fun setEdit(value: Boolean) {
        canEdit = value
        notifyDataSetChanged()
    }


    fun addData(data: List<ImageFile>) {
        mData?.addAll(data)
        notifyDataSetChanged()
    }

    fun setNewDatas(data: List<ImageFile>){
        // Passing mData itself would leave it empty, since it is cleared before the copy.
        mData?.clear()
        mData?.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: ImageFile) {
        mData?.add(data)
        notifyDataSetChanged()
    }

}
