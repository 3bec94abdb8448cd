/*
 * Runs each class-detail server call through launch with a success block and a failure block, and
 * publishes the results in LiveData fields that the screen observes. Loading a class also works
 * out whether the signed-in user is a teacher in it, and in that case appends two placeholder
 * members to the list. refreshStatus, updateing and submitting act as busy flags: each call sets
 * its flag true before launching, and both blocks set it false again. refreshStatus is shared by
 * loading, quitting, dissolving and invite checks, so whichever of these finishes first clears it.
 */
package com.solrirel.aclass.classroom.detail

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.bean.ClassDetailBean
import com.solrirel.aclass.model.bean.ClassMember
import com.solrirel.aclass.model.requestBean.JoinClassReq
import com.solrirel.aclass.model.requestBean.ResClassDetailBean
import com.solrirel.aclass.model.requestBean.ResDissolveClassBean
import com.solrirel.aclass.model.requestBean.ResEditClassNameBean
import com.solrirel.aclass.model.requestBean.ResUpdateClassIconBean
import com.solrirel.aclass.model.requestBean.ResupdateUserNameBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteReq
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteResp
import com.solrirel.aclass.ui.main.friend.inviation.InvitationFriendsRepository

class ClassDetailModel : BaseViewModel() {

    /**
     * Both repositories are created on first use, not when the view model is built.
     */
    private val repository by lazy { ClassDetailRepository() }
    private val invitationFriendsRepository by lazy { InvitationFriendsRepository() }
    var elements = MutableLiveData<List<ClassMember>>()
    var classdetailLiveDate = MutableLiveData<ClassDetailBean>()
    var refreshStatus = MutableLiveData<Boolean>()
    var classOwn = MutableLiveData<Boolean>()
    var deleteSuccess = MutableLiveData<Boolean>()
    var editClassNameSuccess = MutableLiveData<Boolean>()
    var editNickNameSuccess = MutableLiveData<Boolean>()
    val submitting = MutableLiveData<Boolean>()
    val updateing = MutableLiveData<Boolean>()
    val joining = MutableLiveData<Boolean>()
    val invitationError = MutableLiveData<String>()
    val invitationResp = MutableLiveData<CheckInviteResp>()
    /**
     * classOwn is reset to false before the request, so a true value left over from an earlier
     * load cannot carry into this one.
     */
    fun getclassdetail(classid: Int) {
        refreshStatus.value = true
        classOwn.value = false

        launch({
            val classDetailBean =
                repository.getclassdetail(ResClassDetailBean(classid)) as ClassDetailBean
            // The loop does not stop at the first match, so a class with several teachers still
            // marks ownership if any one of them is the stored user.
            for (member: ClassMember in classDetailBean.classMembers) {
                // equals with ignoreCase false is case-sensitive, so only the exact role code
                // "teacher" counts.
                if (member.roleCode.equals("teacher", false)) {
                    val id = member.userId
                    val teacherId = UserInfoStore.getUserInfo()?.userId
                    if (id == teacherId) {
                        classOwn.value = true
                    }

                }
            }
            // The class owner gets two placeholder entries (user ids -1 and -2) appended to the member list
            if (classOwn.value == true) {
                // The placeholders go after the real members, so an owner of a five-member class
                // gets seven entries.
                val firstPlaceholder = ClassMember("","","","","","",-1.toInt())
                val secondPlaceholder = ClassMember("","","","","","",-2.toInt())
                classDetailBean.classMembers.add(firstPlaceholder)
                classDetailBean.classMembers.add(secondPlaceholder)
            }
            // toMutableList hands elements a new list, so later changes to classMembers do not
            // alter the list that was posted.
            elements.value = classDetailBean?.classMembers?.toMutableList()
            classdetailLiveDate.value = classDetailBean
            refreshStatus.value = false
        }, {
            // On failure only the busy flag is cleared, and elements and classdetailLiveDate keep
            // their previous values.
            refreshStatus.value = false
        })
    }

    fun quitClass(classid: Int) {
        refreshStatus.value = true
        launch({
            repository.quitClass(ResClassDetailBean(classid))
            // quitClass and dissolveClass both report through deleteSuccess, so an observer cannot
            // tell from this field which of them finished.
            deleteSuccess.value = true
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
            deleteSuccess.value = false
        })
    }

    fun dissolveClass(classid: Int) {
        refreshStatus.value = true
        launch({
            repository.dissolveClass(ResDissolveClassBean(classid, 1))
            deleteSuccess.value = true
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
            deleteSuccess.value = false
        })
    }

    fun updateClassIcon(bean: ResUpdateClassIconBean) {
        updateing.value = true
        launch({
            repository.updateClassIcon(bean)
            updateing.value = false
        }, {
            updateing.value = false
        })
    }

    fun joinClass(bean: JoinClassReq) {
        // joining is set to false first, so a true value from an earlier join is replaced before
        // the new request starts.
        joining.value = false
        updateing.value = true
        launch({
            val ret: Int = repository.joinClass(bean)
            // joining becomes true only when the repository returns 0, and any other code counts
            // as a failure.
            joining.value = ret == 0
            updateing.value = false
        }, {
            joining.value = false
            updateing.value = false
        })
    }

    fun editClassName(classid: Int, className: String) {
        submitting.value = true
        // editClassNameSuccess goes false at the start and true only after the repository call
        // returns without throwing.
        editClassNameSuccess.value = false
        launch({
            repository.editClassName(ResEditClassNameBean(classid,className))
            editClassNameSuccess.value = true
            submitting.value =false
        }, {
            editClassNameSuccess.value =false
            submitting.value =false
        })
    }

    fun updateUserName(request: ResupdateUserNameBean) {
        submitting.value = true
        editNickNameSuccess.value = false
        launch({
            repository.updateUserName(request)
            editNickNameSuccess.value =true
            submitting.value =false
        }, {
            editNickNameSuccess.value =false
            submitting.value =false
        })
    }

    fun checkInvite(req: CheckInviteReq) {
        refreshStatus.value = true
        launch({
            val checkInviteResp = invitationFriendsRepository.checkInvite(req)
            invitationResp.value = checkInviteResp
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
            // it.message is nullable, so invitationError can receive null when the failure carries
            // no message.
            invitationError.value = it.message
        })
    }
    /**
     * Mirrors joinClass and shares its joining and updateing fields, so an observer sees both
     * operations' results in the same place.
     */
    fun inviteClassUser(req: CheckInviteReq) {
        joining.value = false
        updateing.value = true
        launch({
            val ret:Int = invitationFriendsRepository.inviteClassUser(req)
            joining.value = ret == 0
            updateing.value = false
        }, {
            joining.value = false
            updateing.value = false
        })
    }

}
