/*
 * Binds each SignInsDays entry to a sign-in day row, setting tv_day from signDate and tv_num from
 * signId converted to a string. No child views are registered for clicks.
 */
package com.solrirel.aclass.ui.main.discover

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.main.discover.data.SignInsDays
import kotlinx.android.synthetic.main.item_sign_in.view.*

class SignInAdapter constructor(layoutResId: Int = R.layout.item_sign_in) :
        BaseQuickAdapter<SignInsDays, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: SignInsDays) {
        val helperItemView = holder.itemView
        helperItemView.tv_day.text=item?.signDate
        helperItemView.tv_num.text=item?.signId.toString()
    }

}
