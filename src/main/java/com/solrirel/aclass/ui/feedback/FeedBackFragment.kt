/*
 * Shows one page of feedback options, for the good or bad type given to newInstance. initData
 * attaches a FeedBackAdapter to the grid and asks the view model for the attribute lists. observe
 * then takes from the result the list that matches the host activity's role and this type,
 * together with the matching earlier remark and the activity's edit flag, and passes them to the
 * adapter. getSelectString hands the adapter's joined flags to the host, which has to be a
 * FeedBackActivity because the observer casts it.
 */
package com.solrirel.aclass.ui.feedback

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.widget.NoScrollGridView

class FeedBackFragment : BaseVmFragment<FeedBackViewModel>() {
    companion object {
        /**
         * The type is stored in the arguments; 0 selects the good lists and any other value
         * selects the bad ones.
         */
        fun newInstance( type: Int): Fragment {
            val fragment = FeedBackFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Created on first use with the fragment's context at that moment.
     */
    private val mAdapter : FeedBackAdapter by lazy { FeedBackAdapter(context) }
    override fun layoutRes(): Int {
        return R.layout.fragment_feedback
    }

    override fun viewModelClass(): Class<FeedBackViewModel> {
        return FeedBackViewModel::class.java
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()
        // The adapter is attached before the query, so the observer's update has a grid to show.
        view!!.findViewById<NoScrollGridView>(R.id.gridView).adapter = mAdapter
        mViewModel.queryInteractAtrr()

    }

    fun getSelectString(): String{

        return mAdapter.getSelectString()
    }

    override fun observe() {
        super.observe()
        var type: Int? = null
        arguments?.let {
            // A missing "type" key falls back to 0, and type stays null only when there are no
            // arguments, which then selects the bad list.
            type = it.getInt("type",0)
        }
        mViewModel.interactAtrrResult.observe(viewLifecycleOwner, Observer {
            var mList: List<InteractBadBean>? = mutableListOf()
            val role = (activity as FeedBackActivity).role
            var oldRemark = ""
            // Role "teacher" reads the teacher lists and any other role reads the student lists;
            // type 0 pairs with goodRemark and otherwise with badRemark.
            if (role == "teacher"){
                if (type != null && type == 0){
                    mList = it?.teacherGoodList
                    oldRemark = (activity as FeedBackActivity).goodRemark
                }else{
                    mList = it?.teacherBadList
                    oldRemark = (activity as FeedBackActivity).badRemark
                }
            }else{
                if (type != null && type == 0){
                    mList = it?.studentGoodList
                    oldRemark = (activity as FeedBackActivity).goodRemark
                }else{
                    mList = it?.studentBadList
                    oldRemark = (activity as FeedBackActivity).badRemark
                }
            }
            // When the chosen list or the whole result is null, the adapter keeps its earlier
            // data.
            if (mList!= null){
                mAdapter.updateData(mList,oldRemark,(activity as FeedBackActivity).isEdit,type)
            }

        })
    }
}
