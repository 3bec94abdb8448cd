/*
 * Wraps three apiService calls as suspend functions; each passes its request bean through
 * unchanged and returns the payload that apiData unwraps from the response.
 */
package com.solrirel.aclass.ui.main.friend.inviation

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteReq
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteResp
import com.solrirel.aclass.ui.cloud.exercises.QRCodeOrInstructReq

class InvitationFriendsRepository {
    suspend fun getQRCodeOrInstruct(bean: QRCodeOrInstructReq): String = RetrofitClient.apiService.getQRCodeOrInstruct(bean).apiData()
    suspend fun checkInvite(bean: CheckInviteReq): CheckInviteResp = RetrofitClient.apiService.checkInvite(bean).apiData()
    suspend fun inviteClassUser(bean: CheckInviteReq): Int = RetrofitClient.apiService.inviteClassUser(bean).apiData()
}
