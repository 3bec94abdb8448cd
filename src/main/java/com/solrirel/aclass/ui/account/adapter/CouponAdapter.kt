/*
 * Binds each CouponBean to a coupon card showing the amount, name and info text, a type badge
 * chosen by realCpnsType, a status button chosen by status, and a collapsible detail panel. With
 * status "0" the button opens GoodsCourseMainActivity when realCpnsType is "1" and
 * RechargeActivity otherwise. Statuses "1" and "2" show grey, non-clickable labels. Every bind
 * resets the card to collapsed. Tapping the summary fills and expands the detail from description,
 * fromTime and toTime, and tapping the detail collapses it again.
 */
package com.solrirel.aclass.ui.account.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.account.RechargeActivity
import com.solrirel.aclass.ui.cloud.file.data.CouponBean
import com.solrirel.aclass.ui.main.discover.GoodsCourseMainActivity

class CouponAdapter(layoutResId: Int = R.layout.item_coupon_list) :
    BaseQuickAdapter<CouponBean, BaseViewHolder>(layoutResId), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        val itemView = holder.itemView
        item?.run {
            // The amount is prefixed with the yuan sign, so cpnsPoint 10 shows "￥10".
            itemView.findViewById<TextView>(R.id.tv_value).text="￥$cpnsPoint"
            itemView.findViewById<TextView>(R.id.tv_name).text=cpnsName
            itemView.findViewById<TextView>(R.id.tv_value_desc).text=info

            // When realCpnsType is null nothing here runs, and the badge keeps the text,
            // background and visibility its view already had.
            if(realCpnsType!=null){
                // Only "1" selects the theme badge and green card, and every other non-null value
                // gets the blue badge and card.
                if(realCpnsType=="1"){
                    itemView.findViewById<TextView>(R.id.tv_type).text="代金券"
                    itemView.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.shape_theme_btn)
                    itemView.findViewById<LinearLayout>(R.id.view_coupon_bg).setBackgroundResource(R.mipmap.bg_coupon_green)
                }else{
                    itemView.findViewById<TextView>(R.id.tv_type).text="抵用券"
                    itemView.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.shape_blue_btn)
                    itemView.findViewById<LinearLayout>(R.id.view_coupon_bg).setBackgroundResource(R.mipmap.bg_coupon_blue)
                }
                itemView.findViewById<TextView>(R.id.tv_type).visibility = View.VISIBLE
            }


            // Removes any listener left from an earlier bind of this recycled view, so only a
            // status "0" row ends up clickable.
            itemView.findViewById<TextView>(R.id.tv_status).setOnClickListener(null)
            if("0" == status){
                itemView.findViewById<TextView>(R.id.tv_status).text="去使用"

                // This uses the same colour rule as the badge, except that a null realCpnsType
                // also lands in the blue branch here.
                if(realCpnsType=="1"){
                    itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_theme_btn)
                }else{
                    itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_blue_btn)
                }
                itemView.findViewById<TextView>(R.id.tv_status).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The check runs at tap time against the item captured when the row was
                        // bound.
                        if(realCpnsType=="1"){
                            ActivityHelper.start(GoodsCourseMainActivity::class.java)
                        }else{
                            ActivityHelper.start(RechargeActivity::class.java)
                        }
                    }
                })
            }
            // Statuses other than "0", "1" and "2" set no text or background, so the button keeps
            // what its view already showed.
            if("1" == status){
                itemView.findViewById<TextView>(R.id.tv_status).text="已使用"
                itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_gray_btn)
            }
            if("2" == status){
                itemView.findViewById<TextView>(R.id.tv_status).text="已失效"
                itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_gray_btn)
            }
            // Collapsing on every bind stops an expanded panel from carrying over to another item
            // that reuses this view.
            itemView.findViewById<LinearLayout>(R.id.view_coupon_detail).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.view_detail_info).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.view_detail_info).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    itemView.findViewById<LinearLayout>(R.id.view_detail_info).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.view_coupon_detail).visibility = View.VISIBLE
                    // description is split on ";", segments 1 and 2 are shown, and segment 0 is
                    // skipped. For example, "a;b;c" shows "*b" and "*c". With fewer than three
                    // segments both lines are blanked so that old text does not remain.
                    val validTime = item.description.split(";")
                    if(validTime.size>2){
                        itemView.findViewById<TextView>(R.id.tv_desc1).text="*"+validTime.get(1)
                        itemView.findViewById<TextView>(R.id.tv_desc2).text="*"+validTime.get(2)
                    }else{
                        itemView.findViewById<TextView>(R.id.tv_desc1).text=""
                        itemView.findViewById<TextView>(R.id.tv_desc2).text=""
                    }
                    // fromTime and toTime are inserted as they are, joined by a hyphen, with no
                    // formatting.
                    itemView.findViewById<TextView>(R.id.tv_desc3).text="*有效时间：${item.fromTime}-${item.toTime}"
                }
            })
        }

        // Attached on every bind, this listener only swaps the two panels back and leaves the
        // detail text as it was.
        itemView.findViewById<LinearLayout>(R.id.view_coupon_detail).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                itemView.findViewById<LinearLayout>(R.id.view_coupon_detail).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.view_detail_info).visibility = View.VISIBLE
            }
        })

    }
}
