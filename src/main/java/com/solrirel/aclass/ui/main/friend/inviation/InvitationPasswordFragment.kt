/*
 * Shows a class invitation password and lets the user copy a share message built from it. On view
 * setup it reads the class, lesson and teacher details from the activity-scoped
 * InvitationFriendsMainViewModel and requests the code with type 1 through the fragment's own
 * mViewModel. When a non-blank result arrives, it fills tv_content and binds btn_copy. Copying
 * puts the message on the clipboard and stores a piece of it in SPUtils as a true flag.
 */
package com.solrirel.aclass.ui.main.friend.inviation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.ui.cloud.exercises.QRCodeOrInstructReq

class InvitationPasswordFragment : BaseVmFragment<InvitationFriendsMainViewModel>() {
    companion object {
        fun newInstance(): Fragment {
            return InvitationPasswordFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun viewModelClass(): Class<InvitationFriendsMainViewModel> {
        return InvitationFriendsMainViewModel::class.java
    }

    override fun layoutRes(): Int = R.layout.fragment_invitation_password

    var classId = ""
    var className = ""
    var teacherName = ""
    var lessonName = ""

    override fun initView() {
        super.initView()
        // ViewModelProvider(requireActivity()) returns the instance shared with the hosting
        // activity. Inside run, unqualified names like mClassId refer to that instance, while the
        // request goes through mViewModel.
        ViewModelProvider(requireActivity()).get(InvitationFriendsMainViewModel::class.java).run {
            mViewModel.getQRCodeOrInstruct(QRCodeOrInstructReq(mClassId, 1))
            classId = mClassId.toString()
            className = mClassName ?: ""
            teacherName = mTeacherName ?: ""
            lessonName = mLessonName ?: ""
        }
    }

    override fun observe() {
        super.observe()
        mViewModel?.let {
            it.result.observe(viewLifecycleOwner, Observer { result ->
                if (result.isNotBlank()) {
                    // A blank lesson name selects the format without a lesson; the copied text
                    // below uses the same choice.
                    requireView().findViewById<TextView>(R.id.tv_content).text = if (lessonName.isEmpty()) {
                        getString(R.string.inviation_friends_password_model_show, className, result)
                    } else {
                        getString(R.string.inviation_friends_password_model_show_2, className, lessonName, result)
                    }
                    val copyContent = if (lessonName.isEmpty()) {
                        getString(R.string.inviation_friends_password_model, teacherName, className, result)
                    } else {
                        getString(R.string.inviation_friends_password_model_2, teacherName, className, lessonName, result)
                    }
                    val btn = requireView().findViewById<Button>(R.id.btn_copy)
                    // The listener is replaced on every new result, so the copied text matches the
                    // latest code.
                    btn.setOnClickListener {
                        val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText(null, copyContent))
                        ToastUtils.showShort(R.string.inviation_copy_success)

                        try {
                            // Takes the text from five characters past the start of the start
                            // marker up to the end marker. For example, a start at 10 and an end
                            // at 20 give substring(15, 20). A missing marker gives -1 and may
                            // throw, and the catch absorbs that.
                            val lessonNumber = copyContent.substring(
                                copyContent.indexOf(getString(R.string.inviation_friends_password_model_match_start)) + 5,
                                copyContent.indexOf(getString(R.string.inviation_friends_password_model_match_end))
                            )
                            SPUtils.getInstance().put(lessonNumber, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }
}
