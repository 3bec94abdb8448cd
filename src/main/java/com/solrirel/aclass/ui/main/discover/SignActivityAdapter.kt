/*
 * Binds activity rows with the name, the reward amount plus a unit suffix, an action button whose
 * label and background follow doActivityStatus, and an icon chosen by activityId. Taps on that
 * button reach the adapter's child-click listener, which init registers.
 */
package com.solrirel.aclass.ui.main.discover

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.ActivityResp
import kotlinx.android.synthetic.main.item_sign_activity.view.*

class SignActivityAdapter constructor(layoutResId: Int = R.layout.item_sign_activity) :
        BaseQuickAdapter<ActivityResp, BaseViewHolder>(layoutResId) {
    init {
        addChildClickViewIds(R.id.tv_status)
    }
    override fun convert(holder: BaseViewHolder, item: ActivityResp) {
        val helperItemView = holder.itemView
        item?.let {
            helperItemView.tv_name.text = it.activityName
            helperItemView.tv_num.text = "+${it.rewardPrice}粉笔"
            val doActivityStatus = item.doActivityStatus
            val activityId = it.activityId
            // Only "2" gets the gray background and its own label. "1" and every other value use
            // the theme background, and any value other than "1" or "2" falls to the third label.
            if (doActivityStatus == "1") {
                helperItemView.tv_status.text = "领取"
                helperItemView.tv_status.setBackgroundResource(R.drawable.shape_theme_btn_radius10)
            } else if (doActivityStatus == "2") {
                helperItemView.tv_status.text="已领取"
                helperItemView.tv_status.setBackgroundResource(R.drawable.shape_bg_gray)
            } else {
                helperItemView.tv_status.text = "去完成"
                helperItemView.tv_status.setBackgroundResource(R.drawable.shape_theme_btn_radius10)
            }
            // Every branch sets the image explicitly, so a recycled row never keeps the previous
            // item's icon. Ids 4 to 8 each have their own icon, and any other id reuses the id-4
            // icon.
            if (activityId==4){
                helperItemView.iv_image.setImageResource(R.mipmap.ic_gyk)
            }else if (activityId==5){
                helperItemView.iv_image.setImageResource(R.mipmap.ic_fuli)
            }else if (activityId==6){
                helperItemView.iv_image.setImageResource(R.mipmap.ic_rzjs)
            }else if (activityId==7){
                helperItemView.iv_image.setImageResource(R.mipmap.ic_cjbj)
            }else if (activityId==8){
                helperItemView.iv_image.setImageResource(R.mipmap.ic_cjjs)
            }else {
                helperItemView.iv_image.setImageResource(R.mipmap.ic_gyk)
            }
        }
    }

}
