/*
 * Supplies item_students rows to a list widget through Android's BaseAdapter. getView inflates a
 * new row only when no convertView is offered; otherwise it reuses that view and keeps a
 * ViewHolder in the view's tag. No StudentBean data is bound to the row. getItem and getItemId
 * both return the position itself.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solrirel.aclass.R
import com.solrirel.aclass.model.bean.StudentBean

class CourseStudentAdapter:  BaseAdapter {
    var mData: List<StudentBean>?
    private val mContext: Context

    constructor(
        mContext:Context,
        mData : List<StudentBean>?
    ){
        this.mContext=mContext
        this.mData=mData
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        var view: View
        var viewHolder: ViewHolder? =null;
        // The cast in the else branch depends on every row built here having its ViewHolder stored
        // with setTag.
        if(convertView == null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_students,parent,false)
            viewHolder =ViewHolder()
            view.setTag(viewHolder)
        }else{
            view=convertView
            viewHolder=view.tag as ViewHolder
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // The row count is fixed at ten and does not depend on mData.
        return 10;
    }

    inner class ViewHolder{
        var item: View? = null
        var imageView: ImageView? = null
        var textView: TextView? = null
    }
}
