/*
 * Holds the state of the friend-invitation screens: each request sets refreshStatus to true and
 * runs the repository call through the base class launch, which takes a success block and a
 * failure block. Both blocks clear refreshStatus. The class, lesson and teacher fields are plain
 * values that callers fill in before they build requests.
 */
package com.solrirel.aclass.ui.main.friend.inviation

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteReq
import com.solrirel.aclass.ui.cloud.exercises.QRCodeOrInstructReq

class InvitationFriendsMainViewModel : BaseViewModel() {
    private val invitationFriendsRepository by lazy { InvitationFriendsRepository() }

    val refreshStatus = MutableLiveData<Boolean>()
    val result = MutableLiveData<String>()

    var mClassId = 0
    var mLessonName: String? = null
    var mClassName: String? = null
    var mTeacherName: String? = null

    fun getQRCodeOrInstruct(req: QRCodeOrInstructReq) {
        refreshStatus.value = true
        launch(
            {
                val resultVal = invitationFriendsRepository.getQRCodeOrInstruct(req)
                refreshStatus.value = false
                // refreshStatus is cleared before result is set, so observers of result see
                // loading already ended.
                result.value = resultVal
            },
            {
                refreshStatus.value = false
            }
        )
    }

    fun checkInvite(req: CheckInviteReq) {
        refreshStatus.value = true
        launch(
            {
                // The returned CheckInviteResp is discarded, so only the loading flag changes.
                invitationFriendsRepository.checkInvite(req)
                refreshStatus.value = false
            },
            {
                refreshStatus.value = false
            }
        )
    }
}
