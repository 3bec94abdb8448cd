/*
 * Shows a grid of feedback options, each row with a label, a good or bad icon picked by type, and
 * a tick when its flag is "1". updateData takes the option list, a comma-separated flag string, an
 * edit switch and the type, and splits the flags into selectData, which lines up with mData by
 * index. In edit mode, tapping a row rebuilds selectData with that row's flag flipped and redraws
 * the grid. getSelectString joins the flags back with commas so the caller can read the current
 * selection.
 */
package com.solrirel.aclass.ui.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrirel.aclass.R

class FeedBackAdapter(private val mContext: Context?) : BaseAdapter() {


    /**
     * One flag string per option, matched by index, where "1" means selected; it is set from the
     * split remark and replaced as a whole on every tap.
     */
    var selectData: List<String> = listOf()
    var mData: List<InteractBadBean> = mutableListOf()
    var mType: Int? = 0
    /**
     * The flag string from the last updateData call; getSelectString returns it when the joined
     * flags are blank.
     */
    var mOldRemark: String = "0,0,0,0,0"
    var isEdit: Boolean = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_feed_back, parent, false)
        val tvName = view.findViewById<TextView>(io.agora.agoraclasssdk.R.id.tv_name)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        val ivIconSelect = view.findViewById<ImageView>(R.id.iv_icon_select)
        tvName.text = mData[position].value
        // For example, remark "1,0,0,0,0" shows a tick on the first row only.
        if (selectData[position] == "1") {
            ivIconSelect.visibility = View.VISIBLE
        } else {
            ivIconSelect.visibility = View.GONE
        }
        // Type 0 shows the good icon, and any other value, including null, shows the bad icon.
        if (mType != null && mType == 0) {
            ivIcon.setImageResource(R.mipmap.ic_feed_back_good)
        } else {
            ivIcon.setImageResource(R.mipmap.ic_feed_back_bad)
        }

        var viewItem = view.findViewById<LinearLayout>(R.id.view_item)
        viewItem.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Outside edit mode, taps change nothing.
                if (isEdit) {
                    var list = mutableListOf<String>()
                    for (i in 0 until selectData.size) {
                        if (i == position) {
                            // This row's current tick visibility decides the flip: visible becomes
                            // "0" and hidden becomes "1", while every other index keeps its flag.
                            if (ivIconSelect.visibility == View.VISIBLE) {
                                list.add("0")
                            } else {
                                list.add("1")
                            }
                        } else {
                            list.add(selectData[i])
                        }
                    }
                    // The rebuilt list replaces the old one, and notifyDataSetChanged then redraws
                    // every row from the new flags.
                    selectData = list
                    notifyDataSetChanged()
                }

            }

        })
        return view
    }

    /**
     * Returns the position itself, not the option bean.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun updateData(data: List<InteractBadBean>, remark: String, isEdit: Boolean, type: Int?) {
        mType = type
        mData = data
        mOldRemark = remark
        // For example, "0,1,0" becomes ["0","1","0"], so the flag count comes from the remark and
        // not from mData.
        selectData = remark.split(",")
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun getSelectString() : String{
        var selectString : String = ""
        // Commas go between entries but not after the last one, so ["1","0","1"] gives "1,0,1".
        for (i in 0 until  selectData.size){
            if (i == selectData.size - 1){
                selectString += selectData[i]
            }else{
                selectString += (selectData[i] + ",")

            }
        }
        // If the joined result is blank, the remark passed to updateData is returned instead.
        if (selectString.isBlank()) selectString = mOldRemark
        return selectString
    }

    override fun getCount(): Int {
        // The row count follows mData, not selectData.
        return mData.size
    }

}
