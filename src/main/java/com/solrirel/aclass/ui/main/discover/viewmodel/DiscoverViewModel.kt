/*
 * Exposes LiveData fields to observers and fills each one from a repository call run through the
 * inherited launch helper, which takes a success block and an error block. Sign-in, activity,
 * banner and public-class requests go to DiscoverRepository; the course list goes to
 * GoodCourseRepository; lesson search and adding class members go to HomeRepository. Many methods
 * share the submitting flag. They set it to true before the request and back to false on both
 * success and failure. Because the flag is shared, whichever of several overlapping calls finishes
 * first clears it.
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.model.requestBean.ReqsearchLesson
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.requestBean.ResSearchLesson
import com.solrirel.aclass.ui.main.discover.data.ActivityListReq
import com.solrirel.aclass.ui.main.discover.data.ActivityResultResp
import com.solrirel.aclass.ui.main.discover.data.ActivityRewardReq
import com.solrirel.aclass.ui.main.discover.data.DiscoverPictureBean
import com.solrirel.aclass.ui.main.discover.data.GoodCourseBean
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListReq
import com.solrirel.aclass.ui.main.discover.data.NewUserRewardResp
import com.solrirel.aclass.ui.main.discover.data.PublicClassBean
import com.solrirel.aclass.ui.main.discover.data.PublicClassListReq
import com.solrirel.aclass.ui.main.discover.data.SignInSettingResp
import com.solrirel.aclass.ui.main.discover.data.SignInsDaysResp
import com.solrirel.aclass.ui.main.home.HomeRepository

class DiscoverViewModel:BaseViewModel(){
    /**
     * Set to true once getActivityReward's request completes and to false when it fails, so an
     * observer gets an outcome either way.
     */
    val rewardSuccess:MutableLiveData<Boolean> = MutableLiveData()

    val submitting:MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds true only when signIn's repository result equals 0, and false for any other value. A
     * failed call leaves it unchanged.
     */
    val sign:MutableLiveData<Boolean> = MutableLiveData()

    val signInDays:MutableLiveData<SignInsDaysResp> = MutableLiveData()

    val newUserReward: MutableLiveData<NewUserRewardResp> = MutableLiveData()

    val getNewUserReward: MutableLiveData<Boolean> = MutableLiveData()

    val activityListResp:MutableLiveData<ActivityResultResp> = MutableLiveData()

    /**
     * Built lazily on first access, so a view model that never makes a DiscoverRepository call
     * never creates one.
     */
    val repository:DiscoverRepository by lazy { DiscoverRepository() }

    val signInDaysSetting:MutableLiveData<List<SignInSettingResp>> = MutableLiveData()

    val banners:MutableLiveData<List<DiscoverPictureBean>> = MutableLiveData()

    val listData:MutableLiveData<List<GoodCourseBean>> = MutableLiveData()

    val publicClassList:MutableLiveData<List<PublicClassBean>> = MutableLiveData()

    val testRepository : GoodCourseRepository by lazy { GoodCourseRepository() }

    /**
     * Only getPublicClassList writes this flag. It is true while that request is pending and false
     * after it succeeds or fails.
     */
    val refreshStatus:MutableLiveData<Boolean> = MutableLiveData()

    var searchResult:MutableLiveData<ResSearchLesson> = MutableLiveData()

    private val homeRepository: HomeRepository by lazy { HomeRepository() }

    /**
     * Written only by addClassMember: true after the request completes, false when it fails.
     */
    var addmemSucsess:MutableLiveData<Boolean> = MutableLiveData()

    fun signIn(){
        launch(block = {
            val result = repository.signIn()
            sign.value = result == 0
        },error = {code->
        })
    }

    /**
     * 签到天数
     */
    fun signInDays(){
        submitting.value = true
        launch(block = {
            val result = repository.getSignInDays()
            signInDays.value = result
            submitting.value = false
        },error = {code->
            submitting.value = false
        })
    }

    fun signInDaysSettings(){
        launch(block = {
            val result = repository.getSignInSetting()
            signInDaysSetting.value = result
        },error = {code->

        })
    }

    fun discoverPicture(){
        launch(block = {
            val result = repository.discoverPicture()
            banners.value = result
        },error = {code->

        })
    }

    fun getActivityList(request: ActivityListReq){
        launch(block = {
            val result = repository.getActivityList(request)
            activityListResp.value = result
        },error = {code->

        })
    }

    fun getActivityReward(request:ActivityRewardReq){
        submitting.value = true
        // The response is discarded; success is signalled only through rewardSuccess.
        launch(block = {
            repository.getActivityReward(request)
            rewardSuccess.value = true
            submitting.value = false
        },error = {code->
            submitting.value = false
            rewardSuccess.value = false
        })
    }

    fun getActivityRewardList(request: ActivityRewardReq){
        submitting.value = true
        launch(block = {
            val data = repository.getActivityRewardList(request)
            newUserReward.value = data
            submitting.value = false
        },error = {code->
            submitting.value = false
        })
    }

    fun getNewUserActivityReward(request: ActivityRewardReq){
        submitting.value = true
        // A failure here only clears submitting. getNewUserReward is set only on success, so
        // observers see no false value.
        launch(block = {
            repository.getNewUserActivityReward(request)
            submitting.value = false
            getNewUserReward.value = true
        },error = {code->
            submitting.value = false
        })
    }

    /**
     * Only type varies between calls; the other three request arguments are fixed as 1, 10 and 1.
     * Among these methods, only this one passes showErrorToast as true.
     */
    fun getVodListByType(type: Int) {
        launch(block = {
            val result = testRepository.getVodListByType(GoodCourseListReq(type, 1, 10, 1))
            listData.value = result.data
        },error = {},showErrorToast = true)
    }

    fun getPublicClassList(request: PublicClassListReq) {
        refreshStatus.value = true
        launch(block = {
            val result = repository.getPublicClassList(request)
            publicClassList.value = result.records
            refreshStatus.value = false
        }, error = {
            refreshStatus.value = false
        })
    }

    /**
     * Uses homeRepository rather than the discover repository, and wraps the class number in a
     * ReqsearchLesson before sending it.
     */
    fun searchLesson(classNumber: Int) {
        submitting.value = true
        launch(block = {
            val reqsearchLesson = ReqsearchLesson(classNumber)
            val result = homeRepository.searchLesson(reqsearchLesson)
            searchResult.value = result
            submitting.value = false
        },error = {
            submitting.value = false
        })
    }

    /**
     * All user ids go in one ResAddMemClassBean together with the class and its creator's id, so
     * the members are added in a single request.
     */
    fun addClassMember(classId: Int, userids: ArrayList<Int>,classCreatedUserId:Int) {
        submitting.value = true
        launch(block = {
            homeRepository.addClassMember(ResAddMemClassBean(classId, userids,classCreatedUserId))
            addmemSucsess.value = true
            submitting.value = false
        },error = {
            addmemSucsess.value = false
            submitting.value = false
        })
    }

}
