/*
 * Shows the submissions for one homework as a list, or a no-data label when the given list is
 * empty. The adapter is built lazily and filled once from the constructor list. Tapping a row
 * opens LookEditWorkActivity in a teacher, view-only mode, and only when type is TYPE_COMMITED.
 */
package com.solrirel.aclass.ui.aclass.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.requestBean.CommittedStudent
import com.solrirel.aclass.ui.aclass.LookEditWorkActivity
import com.solrirel.aclass.ui.aclass.adapter.StudentWorkCommitAdapter
import com.solrirel.aclass.ui.aclass.viewmodel.CommittedStudentViewModel

class CommittedStudentFragment(val type: Int, val homeworkId: Int, var list: List<CommittedStudent> = ArrayList()) : BaseVmFragment<CommittedStudentViewModel>() {
    override fun layoutRes(): Int = R.layout.fragment_committed_student

    override fun viewModelClass(): Class<CommittedStudentViewModel> = CommittedStudentViewModel::class.java

    override fun initView() {
        super.initView()
        if (list.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
            // The lazy adapter outlives a recreated view, so this guard stops the rows from being
            // added twice.
            if (mAdapter.data.isEmpty()) mAdapter.addData(list)
            requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
        }
    }

    private val mAdapter by lazy {
        StudentWorkCommitAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = data[position]
                // For TYPE_UNCOMMITED or TYPE_CORRECTION the tap does nothing.
                if (type == TYPE_COMMITED) {
                    // The row's userId identifies the student, and isLook and isTeacher are both
                    // passed as true.
                    ActivityHelper.start(LookEditWorkActivity::class.java,
                            mapOf("homeworkId" to homeworkId,
                                    "studentUserId" to item.userId,
                                    "isLook" to true,
                                    "isTeacher" to true))


                }
            }
        }

    }

    /**
     * These are the possible values of type; only TYPE_COMMITED changes what a row click does.
     */
    companion object {
        const val TYPE_UNCOMMITED = 0 //未提交
        const val TYPE_COMMITED = 1 //已完成
        const val TYPE_CORRECTION = 2 //已批改
    }

}
