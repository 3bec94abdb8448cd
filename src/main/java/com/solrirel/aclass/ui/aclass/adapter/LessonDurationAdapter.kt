/*
 * Lists lesson lengths in minutes as single-choice rows and marks the row whose value equals
 * mSelected with the selected icon. Tapping a row stores its value, redraws all rows through
 * notifyDataSetChanged and reports the value to the SelectedListener. setSelected changes the
 * choice without calling the listener. setListener must run before the first tap because mListener
 * is lateinit.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R

class LessonDurationAdapter : BaseQuickAdapter<Int, LessonDurationAdapter.ViewHolder> {
    lateinit var mListener  : SelectedListener ;
    /**
     * Starts at 30, so a row holding 30 shows as selected until another value is picked.
     */
    var mSelected : Int=30;

    constructor():super(R.layout.item_duration){

    }

    public fun setListener( listener : SelectedListener){
        mListener=listener
    }
    override fun convert(holder: ViewHolder, item: Int) {
        item?.let {
            // For example, an item of 45 is labelled 45分钟.
            holder.tv_name.text="$item"+"分钟"
            if(mSelected ==item){
                holder.iv_icon.setImageResource(R.mipmap.ic_selected)
            }else{
                holder.iv_icon.setImageResource(R.mipmap.ic_unselected)
            }
            holder.itemView.setOnClickListener {
                mSelected=item
                notifyDataSetChanged()
                mListener?.select(mSelected)
            }

        }
    }
    fun setSelected(  select : Int){
        mSelected=select
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var iv_icon : ImageView = view.findViewById(R.id.iv_icon)
        var tv_name : TextView = view.findViewById(io.agora.agoraclasssdk.R.id.tv_name)
    }

    public interface SelectedListener {
        public fun select( data :Int   );
    }
}
