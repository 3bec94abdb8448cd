/*
 * Binds each CountryCodeBean to one row, putting its countryChnName in tv_name and its countryCode
 * in tv_code.
 */
package com.solrirel.aclass.ui.login.v2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.CountryCodeBean
import kotlinx.android.synthetic.main.item_country_code.view.*

class CountryCodeAdapter(layoutResId: Int = R.layout.item_country_code
) : BaseQuickAdapter<CountryCodeBean, BaseViewHolder>(layoutResId) {
    // BaseQuickAdapter calls this for each bound row, and both texts are always overwritten, so
    // recycled rows keep no stale values.
    override fun convert(holder: BaseViewHolder, item: CountryCodeBean) {
        holder.itemView.apply {
            tv_name.text = item?.countryChnName
            tv_code.text = item?.countryCode
        }
    }
}
