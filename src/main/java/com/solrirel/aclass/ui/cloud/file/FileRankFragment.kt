/*
 * Fragment that inflates R.layout.fragment_file_rank through BaseFragment's layoutRes and, once
 * its view exists, runs initview and then initdate in that order.
 */
package com.solrirel.aclass.ui.cloud.file

import android.os.Bundle
import android.view.View

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseFragment

class FileRankFragment :BaseFragment(){

    override fun layoutRes() = R.layout.fragment_file_rank

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initview()

        initdate()
    }

    private fun initdate() {

    }

    private fun initview() {

    }
    companion object{
        /**
         * Takes no arguments and sets no Bundle, so each call gives a fresh fragment.
         */
        fun newInstance() = FileRankFragment()
    }
}
