/*
 * Shows a list of country codes loaded by CountryCodeViewModel, lets the user pull down to reload
 * it, and returns the tapped code to the calling screen as an activity result. The view model
 * drives both the list contents and the refresh spinner through values this activity observes.
 */
package com.solrirel.aclass.ui.login.v2

import android.content.Intent
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.login.viewmodel.CountryCodeViewModel
import kotlinx.android.synthetic.main.activity_country_code.*

class CountryCodeActivity : BaseVmActivity<CountryCodeViewModel>() {
    // Building the adapter also wires up the swipe-refresh layout, so that setup runs only on the
    // first access to mAdapter, in initView or observe, whichever comes first.
    private val mAdapter by lazy {
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener { mViewModel.getData() }
        }
        CountryCodeAdapter().apply {
            setOnItemClickListener { _, _, i ->
                // Hand the picked country code back to the caller
                val code = data[i].countryCode
                Intent().let {
                    it.putExtra("code", code)
                    // The picked code goes back under the extra key "code" with result code 10002
                    // rather than RESULT_OK.
                    setResult(10002, it)
                }
                finish()
            }
        }
    }

    override fun viewModelClass(): Class<CountryCodeViewModel> = CountryCodeViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_country_code

    override fun initView() {
        BarColor(R.color.bgColorSecondary)
        iv_back.setOnClickListener { finish() }
        recyclerView.adapter = mAdapter
        mViewModel.getData()
    }

    override fun observe() {
        super.observe()
        mViewModel.refreshStatus.observe(this, {
            swipeRefreshLayout.isRefreshing = it
        })
        mViewModel.list.observe(this, {
            mAdapter.setNewData(it.toMutableList())
        })
    }

}
