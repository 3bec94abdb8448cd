/*
 * Shows the cloud-storage page: four tappable areas each open their own activity through
 * ActivityHelper, and two labels show used and free storage size. initView only wires the clicks.
 * observe asks the activity's shared MainViewModel to load the storage info, then fills both
 * labels whenever that info arrives. The CloudViewModel this fragment declares is not what
 * supplies the sizes.
 */
package com.solrirel.aclass.ui.main.cloud

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.ExercisesListActivity
import com.solrirel.aclass.ui.cloud.file.FileMainDirectoryActivity
import com.solrirel.aclass.ui.cloud.testpaper.TestPaperListActivity
import com.solrirel.aclass.ui.cloud.work.OperationListActivity
import com.solrirel.aclass.ui.main.MainViewModel
import com.solrirel.aclass.util.getFormateSize
import kotlinx.android.synthetic.main.fragment_yuncloud.view.*

class CloudFragment : BaseVmFragment<CloudViewModel>() {

    companion object {

        /**
         * Takes no arguments, so the fragment is built without a Bundle.
         */
        fun newInstance() = CloudFragment()
    }

    // BaseVmFragment is given this class as the fragment's own model type.
    override fun viewModelClass(): Class<CloudViewModel> = CloudViewModel::class.java

    override fun layoutRes(): Int {
        return R.layout.fragment_yuncloud
    }

    override fun initView() {
        // view!! assumes the fragment's view already exists when initView runs; a null view throws
        // here.
        view!!.apply {
            fyc_file_ly.setOnClickListener {
                ActivityHelper.start(FileMainDirectoryActivity::class.java)
            }

            view_test_paper.setOnClickListener {
                ActivityHelper.start(TestPaperListActivity::class.java)
            }


            fy_exercises_ly.setOnClickListener {
                ActivityHelper.start(ExercisesListActivity::class.java)
            }

            fy_work_ly.setOnClickListener {
                ActivityHelper.start(OperationListActivity::class.java)
            }
        }
    }


    override fun observe() {
        super.observe()
        // The sizes come from the activity-scoped MainViewModel, not this fragment's
        // CloudViewModel; the fragment loads that shared model itself. Observing with
        // viewLifecycleOwner drops the observer when the fragment's view is destroyed.
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java).let {
            // A load is requested every time observe runs, before the observer is attached, so the
            // observer gets the stored value or whichever value arrives next.
            it.getCloudInfo()
            it.cloudInfoBean.observe(viewLifecycleOwner) {
                // A null value is skipped, leaving the previous label text in place.
                it?.let {
                    // getFormateSize turns the raw size into display text after a fixed label
                    // prefix; the free size below is handled the same way.
                    view!!.findViewById<TextView>(R.id.tv_used).text = "已使用容量：" + it.userOssUsedSize.getFormateSize()
                    view!!.findViewById<TextView>(R.id.tv_free).text = "剩余容量：" + it.userOssFreeSize.getFormateSize()
                }
            }
        }
    }
}
