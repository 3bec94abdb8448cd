/*
 * Shows a centred, full-width dialog that lists the new-user rewards passed in the "bean"
 * argument, with one button whose label and dismissal depend on whether the rewards were already
 * claimed. initView reads the parcelable, gives its list to the nested RewardAdapter and sets up
 * the button. onStart then sizes the window. If the argument is missing, neither the list nor the
 * button is set up.
 */
package com.solrirel.aclass.ui.main.discover

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.NewUserReward
import com.solrirel.aclass.ui.main.discover.data.NewUserRewardResp

import io.selnorio.iopay.fragment.base.BaseDialogFragment

class NewUserRewardDialog:BaseDialogFragment() {
    override fun getDialogLayoutID(): Int = R.layout.dlg_new_user_reward

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val resp:NewUserRewardResp ?= arguments?.getParcelable<NewUserRewardResp>("bean")
        resp?.let {
            val myAdapter = RewardAdapter()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
                it.adapter = myAdapter
            }
            // Here `it` is the response again, because the RecyclerView's `let` has closed; the
            // list is copied into a mutable list for the adapter.
            myAdapter.setNewData(it.list.toMutableList())
            // A null isGot means unclaimed, so the button reads "claim all" and dismisses through
            // the overload taking -1; any non-null value shows "already claimed" and uses the
            // no-argument dismissal.
            if (it.isGot==null){
                requireView().findViewById<Button>(R.id.btn_reward).let {
                    it.text="领取全部"
                }
                requireView().findViewById<Button>(R.id.btn_reward).setOnClickListener {
                    dismissAllowingStateLoss(-1)
                }
            }else{
                requireView().findViewById<Button>(R.id.btn_reward).let {
                    it.text="已领取"
                }
                requireView().findViewById<Button>(R.id.btn_reward).setOnClickListener {
                    dismissAllowingStateLoss()
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        window?.setGravity(Gravity.CENTER)
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the screen width and fits
        // its height to its content; this runs in onStart because the window only exists once the
        // dialog is created.
        params?.width =-1
        params?.height=-2
        window?.attributes=params
    }

    class RewardAdapter(layoutResId: Int = R.layout.item_new_user_reward_list) :
        BaseQuickAdapter<NewUserReward,BaseViewHolder>(layoutResId),
        LoadMoreModule{
        override fun convert(holder: BaseViewHolder, bean: NewUserReward) {
            holder.itemView.run {
                bean?.apply {
                    findViewById<TextView>(R.id.tv_name).text=rewardName
                    findViewById<TextView>(R.id.tv_reward).text="价值￥${rewardPrice}"
                    // The three checks are chained, so the last matching check decides: positions
                    // 0, 1 and 2 get icons 01, 02 and 03, and every later row gets 04. For
                    // position 1, resId is 04, resId2 becomes 02, and resId3 keeps 02.
                    val resId = if (holder.adapterPosition==0){
                        R.mipmap.ic_reward_01
                    }else{
                        R.mipmap.ic_reward_04
                    }
                    val resId2 = if (holder.adapterPosition==1){
                        R.mipmap.ic_reward_02
                    }else{
                        resId
                    }
                    val resId3 = if (holder.adapterPosition==2){
                        R.mipmap.ic_reward_03
                    }else{
                        resId2
                    }
                    findViewById<ImageView>(R.id.iv_image).setImageResource(resId3)
                }
            }

        }
    }
}
