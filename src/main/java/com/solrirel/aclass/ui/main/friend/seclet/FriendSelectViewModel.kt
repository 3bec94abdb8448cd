/*
 * ViewModel for choosing contacts to add to a class and for managing class membership.
 * getClassMemberList loads the class roster into members and publishes its students as FriendBean
 * items through membersList. getFriendList_2 loads contacts and marks any contact already on that
 * roster as disabled, so the roster must be loaded first. Add and delete requests both report
 * their outcome through addmemSucsess. refreshStatus is true while any request runs.
 */
package com.solrirel.aclass.ui.main.friend.seclet

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.bean.ClassMember
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.model.requestBean.QueryContactBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.requestBean.ResClassDetailBean
import com.solrirel.aclass.model.requestBean.ResDeleteMemClassBean

class FriendSelectViewModel : BaseViewModel() {
    var friendList = MutableLiveData<List<FriendBean>>()
    var membersList = MutableLiveData<List<FriendBean>>()
    /**
     * Roster from the last getClassMemberList call; while it is empty, no contact gets disabled.
     */
    var members: MutableList<ClassMember> = ArrayList()
    private val repository by lazy { FriendSelectRepository() }
    private var page = 0
    private var pagesize = 20
    var refreshStatus = MutableLiveData<Boolean>()
    var addmemSucsess = MutableLiveData<Boolean>()

    //获取通讯录列表
    fun getFriendList_2() {
        refreshStatus.value = true
        launch({
            var bean = repository.getFriendList(QueryContactBean(page, pagesize))
            val users = bean.records!!

            //已是班级成员的好友不可再选
            for (user in users) {
                for (member in members) {
                    if (member.userId == user.userId) {
                        user.disabled = true
                    }
                }
            }
            friendList.value = bean.records?.toMutableList()
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
        })

    }

    /**
     * type -1 means the teacher side.
     */
    fun getClassMemberList(classId: Int, type: Int) { //是 教师不可能是好友，所以放在这里吧，type ==-1 表示老师端
        refreshStatus.value = true
        launch({
            var bean = repository.getClassMemberList(ResClassDetailBean(classId))
            members.clear()
            // The list is replaced by the response's list, not copied into the cleared one.
            members = bean.classMembers
            var memberFromList = mutableListOf<FriendBean>()
            bean.classMembers.forEach {
                // Only entries whose roleCode is "student" are kept, so teachers never appear in
                // membersList.
                if (it.roleCode.equals("student")) {
                    memberFromList.add(ClassMember_FriendBean(it))
                }
            }
            membersList.value = memberFromList
            refreshStatus.value = false
            // The contact reload runs after members is set, so disabling checks the fresh roster.
            if (type == -1) {  //老师端获取此id的班级的所有学生，且通讯录也要刷新
                getFriendList_2()
            }


        }, {
            refreshStatus.value = false
        })

    }

    //创建班群，加入成员
    fun addClassMember(classId: Int, userids: ArrayList<Int>) {
        refreshStatus.value = true
        launch({
            repository.addClassMember(ResAddMemClassBean(classId, userids, 0))
            addmemSucsess.value = true
            refreshStatus.value = false
        }, {
            addmemSucsess.value = false
            refreshStatus.value = false
        })

    }

    //删除班级成员
    fun deleteClassMember(classId: Int, userids: ArrayList<Int>) {
        refreshStatus.value = true
        launch({
            repository.deleteClassMember(ResDeleteMemClassBean(classId, userids))
            // Deletion reports through the same LiveData as adding, so observers cannot tell which
            // call finished.
            addmemSucsess.value = true
            refreshStatus.value = false
        }, {
            addmemSucsess.value = false
            refreshStatus.value = false
        })

    }

    /**
     * Only the icon, phone, nickname, userId and contact comment come from the member; every other
     * field gets a fixed zero, empty or false value.
     */
    fun ClassMember_FriendBean(classMember: ClassMember): FriendBean {
        return FriendBean(0, 0, "", 0, "", false, false, "", "", classMember.iconPath, "", "", classMember.mobilePhone, false
            , classMember.nickName, "", "", "", "", "", classMember.userId, "", 0, classMember.contactComment, false, false)
    }


}
