/*
 * Declares the app's HTTP contract with its backend as a Retrofit service interface. Each suspend
 * method maps to one relative POST path and sends its single argument as the request body. Each
 * returns either ApiResult typed with the expected payload or ApiResultNull when no payload type
 * is declared. Retrofit builds the implementation from these annotations, and each call suspends
 * its coroutine until the response has been read and converted. The interface holds no state and
 * enforces no call order. The companion object only holds host strings and platform tags; no
 * annotation here refers to them.
 */
package com.solrirel.aclass.model.api

import com.google.gson.JsonObject
import com.solrirel.aclass.classroom.bean.record.RTMTokenReq
import com.solrirel.aclass.classroom.bean.record.RTMTokenRes
import com.solrirel.aclass.classroom.bean.record.getRecordingReq
import com.solrirel.aclass.classroom.bean.record.getRecordingRes
import com.solrirel.aclass.classroom.create.createResult
import com.solrirel.aclass.model.bean.ClassDetailBean
import com.solrirel.aclass.model.bean.ClassMemberListBean
import com.solrirel.aclass.model.bean.FlarumSynLoginBean
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.model.bean.GetActivityQRCodeReq
import com.solrirel.aclass.model.bean.GetActivityReq
import com.solrirel.aclass.model.bean.GetActivityResp
import com.solrirel.aclass.model.bean.GroupBean
import com.solrirel.aclass.model.bean.LatelyLesson
import com.solrirel.aclass.model.bean.RedPointBean
import com.solrirel.aclass.model.bean.SaveSystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingReq
import com.solrirel.aclass.model.bean.SystemSettingResp
import com.solrirel.aclass.model.bean.UserDetailInfo
import com.solrirel.aclass.model.bean.UserDetailInfoReq
import com.solrirel.aclass.model.bean.UserInfo
import com.solrirel.aclass.model.bean.VersionBean
import com.solrirel.aclass.model.requestBean.AddContactBean
import com.solrirel.aclass.model.requestBean.DeteleContactBean
import com.solrirel.aclass.model.requestBean.DeviceMappingReq
import com.solrirel.aclass.model.requestBean.EditHomeworkReq
import com.solrirel.aclass.model.requestBean.HomeWorkListBean
import com.solrirel.aclass.model.requestBean.HomeWorkListReq
import com.solrirel.aclass.model.requestBean.HomeworkDetailReq
import com.solrirel.aclass.model.requestBean.HomeworkUserDetailBean
import com.solrirel.aclass.model.requestBean.HomeworkUserDetailReq
import com.solrirel.aclass.model.requestBean.JoinClassReq
import com.solrirel.aclass.model.requestBean.LoginBean
import com.solrirel.aclass.model.requestBean.LoginPasswordReq
import com.solrirel.aclass.model.requestBean.LoginRegisterReq
import com.solrirel.aclass.model.requestBean.OperatHomeWorkReq
import com.solrirel.aclass.model.requestBean.PhoneRegisterReq
import com.solrirel.aclass.model.requestBean.QueryContactBean
import com.solrirel.aclass.model.requestBean.QueryContactBeanByNickName
import com.solrirel.aclass.model.requestBean.QueryContactBeanByphone
import com.solrirel.aclass.model.requestBean.ReqPageLessonListForState
import com.solrirel.aclass.model.requestBean.ReqqueryLessonRemarksBean
import com.solrirel.aclass.model.requestBean.ReqsearchLesson
import com.solrirel.aclass.model.requestBean.ResAddClassBean
import com.solrirel.aclass.model.requestBean.ResAddHomeworkBean
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.requestBean.ResAddPublicLessonBean
import com.solrirel.aclass.model.requestBean.ResClassDetailBean
import com.solrirel.aclass.model.requestBean.ResClassIntroductionBean
import com.solrirel.aclass.model.requestBean.ResClassNickNameBean
import com.solrirel.aclass.model.requestBean.ResCoursesLessonDetailBean
import com.solrirel.aclass.model.requestBean.ResDeleteMemClassBean
import com.solrirel.aclass.model.requestBean.ResDissolveClassBean
import com.solrirel.aclass.model.requestBean.ResEditClassNameBean
import com.solrirel.aclass.model.requestBean.ResEmptyBean
import com.solrirel.aclass.model.requestBean.ResIdentificationBean
import com.solrirel.aclass.model.requestBean.ResQueryClassBean
import com.solrirel.aclass.model.requestBean.ResSearchLesson
import com.solrirel.aclass.model.requestBean.ResUpdateClassIconBean
import com.solrirel.aclass.model.requestBean.ResUpdateLessonBean
import com.solrirel.aclass.model.requestBean.ResVersionBean
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean
import com.solrirel.aclass.model.requestBean.ResetPassword
import com.solrirel.aclass.model.requestBean.ResqueryCoursesBean
import com.solrirel.aclass.model.requestBean.ResqueryLessonRemarksBean
import com.solrirel.aclass.model.requestBean.ResupdateUserNameBean
import com.solrirel.aclass.model.requestBean.ReviewHomeWorkReq
import com.solrirel.aclass.model.requestBean.StudentHomeworkDetailBean
import com.solrirel.aclass.model.requestBean.StudentHomeworkDetailReq
import com.solrirel.aclass.model.requestBean.TeacherHomeworkDetailBean
import com.solrirel.aclass.model.requestBean.UpdateUserBean
import com.solrirel.aclass.model.requestBean.UpdateUserIconBean
import com.solrirel.aclass.model.requestBean.VerificationCodeReq
import com.solrirel.aclass.model.requestBean.resPageLessonListForState
import com.solrirel.aclass.ui.aclass.data.CourseListBean
import com.solrirel.aclass.ui.aclass.data.CreatedClassListBean
import com.solrirel.aclass.ui.aclass.data.LessionDetailBean
import com.solrirel.aclass.ui.cloud.exercises.AddQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.AddTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.AddTestPaperResp
import com.solrirel.aclass.ui.cloud.exercises.BeginQuestionRes
import com.solrirel.aclass.ui.cloud.exercises.BeginTestPaperRes
import com.solrirel.aclass.ui.cloud.exercises.CheckEmailVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteReq
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteResp
import com.solrirel.aclass.ui.cloud.exercises.CheckVerificationCodeReq
import com.solrirel.aclass.ui.cloud.exercises.CountryCodeResp
import com.solrirel.aclass.ui.cloud.exercises.DeleteTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.EditQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.EditTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.EmailRegisterReq
import com.solrirel.aclass.ui.cloud.exercises.EmailRegisterUpdatePwdReq
import com.solrirel.aclass.ui.cloud.exercises.EndLessonQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.ExercisesListReq
import com.solrirel.aclass.ui.cloud.exercises.ExercisesListResp
import com.solrirel.aclass.ui.cloud.exercises.LessonAnswerStatReq
import com.solrirel.aclass.ui.cloud.exercises.LessonAnswerStatRes
import com.solrirel.aclass.ui.cloud.exercises.LoginByPasswdMixedReq
import com.solrirel.aclass.ui.cloud.exercises.MoveQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperStatusReq
import com.solrirel.aclass.ui.cloud.exercises.PhoneCountryRegisterReq
import com.solrirel.aclass.ui.cloud.exercises.PhoneCountryRegisterUpdatePwdReq
import com.solrirel.aclass.ui.cloud.exercises.QRCodeOrInstructReq
import com.solrirel.aclass.ui.cloud.exercises.QueryAllTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.QueryResultRes
import com.solrirel.aclass.ui.cloud.exercises.QuestionBean
import com.solrirel.aclass.ui.cloud.exercises.QuestionDirBean
import com.solrirel.aclass.ui.cloud.exercises.QuestionIdReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendEmailVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeAndOnlyCheckReq
import com.solrirel.aclass.ui.cloud.exercises.SendVerificationCodeCommonReq
import com.solrirel.aclass.ui.cloud.exercises.SetUserEmailReq
import com.solrirel.aclass.ui.cloud.exercises.SetUserMobilePhoneReq
import com.solrirel.aclass.ui.cloud.exercises.SubmitTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean
import com.solrirel.aclass.ui.cloud.exercises.TestPaperResultRes
import com.solrirel.aclass.ui.cloud.exercises.beginLessonQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.beginLessonTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.endTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.submitLessonAnswerReq
import com.solrirel.aclass.ui.cloud.file.data.AccountInfo
import com.solrirel.aclass.ui.cloud.file.data.AddDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.AddFileInfoReq
import com.solrirel.aclass.ui.cloud.file.data.AddOrderReq
import com.solrirel.aclass.ui.cloud.file.data.BillRes
import com.solrirel.aclass.ui.cloud.file.data.CloudInfoBean
import com.solrirel.aclass.ui.cloud.file.data.CouponListReq
import com.solrirel.aclass.ui.cloud.file.data.CouponRes
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.DirectoryBean
import com.solrirel.aclass.ui.cloud.file.data.FeedbackReq
import com.solrirel.aclass.ui.cloud.file.data.GetDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.GetDirectoryResp
import com.solrirel.aclass.ui.cloud.file.data.GoodListReq
import com.solrirel.aclass.ui.cloud.file.data.GoodsRecords
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.NoParamReq
import com.solrirel.aclass.ui.cloud.file.data.RechargeListReq
import com.solrirel.aclass.ui.cloud.file.data.RechargeListResult
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.StsTokenBean
import com.solrirel.aclass.ui.cloud.file.data.addorderInfo
import com.solrirel.aclass.ui.feedback.InteractAtrrResult
import com.solrirel.aclass.ui.feedback.InteractResult
import com.solrirel.aclass.ui.feedback.InteractResultReq
import com.solrirel.aclass.ui.feedback.SaveInteractReq
import com.solrirel.aclass.ui.main.community.data.AddCommunityTaskReq
import com.solrirel.aclass.ui.main.community.data.CommunityListReq
import com.solrirel.aclass.ui.main.community.data.CommunityListResult
import com.solrirel.aclass.ui.main.community.data.CommunityReceiveListReq
import com.solrirel.aclass.ui.main.community.data.CommunityTaskDetailBean
import com.solrirel.aclass.ui.main.community.data.CommunityTaskOperateReq
import com.solrirel.aclass.ui.main.community.data.CommunityUserReq
import com.solrirel.aclass.ui.main.community.data.CommunityUserResult
import com.solrirel.aclass.ui.main.community.data.UpdateWechatUserReq
import com.solrirel.aclass.ui.main.discover.data.ActivityListReq
import com.solrirel.aclass.ui.main.discover.data.ActivityResultResp
import com.solrirel.aclass.ui.main.discover.data.ActivityRewardReq
import com.solrirel.aclass.ui.main.discover.data.AdvertBean
import com.solrirel.aclass.ui.main.discover.data.AdvertReq
import com.solrirel.aclass.ui.main.discover.data.DiscoverPictureBean
import com.solrirel.aclass.ui.main.discover.data.DoActivityReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListReq
import com.solrirel.aclass.ui.main.discover.data.GoodCourseListResult
import com.solrirel.aclass.ui.main.discover.data.GoodCourseTypeBean
import com.solrirel.aclass.ui.main.discover.data.MediaCover
import com.solrirel.aclass.ui.main.discover.data.MyGoodCourseListReq
import com.solrirel.aclass.ui.main.discover.data.NewUserRewardResp
import com.solrirel.aclass.ui.main.discover.data.PublicClassListReq
import com.solrirel.aclass.ui.main.discover.data.PublicClassListResp
import com.solrirel.aclass.ui.main.discover.data.SignInSettingResp
import com.solrirel.aclass.ui.main.discover.data.SignInsDaysResp
import com.solrirel.aclass.ui.main.discover.data.VideoPlayAuthBean
import com.solrirel.aclass.ui.main.discover.data.VideoPlayAuthReq
import com.solrirel.aclass.ui.main.friend.FriendListBean

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Because these are suspend functions that return a body type rather than Response, Retrofit
 * throws HttpException for a non-2xx status and IOException for transport failures instead of
 * returning a value, so callers must catch both. Paths have no leading slash, so Retrofit resolves
 * them under the base URL's path. For example, a base path of /aclass/course/ plus login/logout
 * gives /aclass/course/login/logout. A leading slash would resolve from the host root and drop
 * that base path.
 */
interface ApiService {


    /**
     * This is one of four methods returning ApiResult<UserInfo>, alongside phoneRegisterOrLogin,
     * loginByPasswdMixed and login. They differ only in request type and path. Of the four, only
     * this one declares no explicit JSON Content-Type header, so its content type is whatever the
     * configured body converter supplies.
     */
    @POST("login/loginByPasswd")
    suspend fun loginByPasswd(@Body request: LoginPasswordReq): ApiResult<UserInfo>


    /**
     * Returns ApiResultNull, so a successful reply carries only the envelope and no user data; a
     * caller still has to sign in through one of the login methods afterwards.
     */
    @POST("login/resetPassword")
    suspend fun resetPassword(@Body request: ResetPassword): ApiResultNull


    /**
     * The verification-code sends that follow differ by channel, phone or email, and by path
     * variant. All of them return ApiResultNull, so nothing about the code comes back in the
     * reply. The entered code reaches the server only inside a later check or register request
     * body.
     */
    @POST("login/sendVerificationCode")
    suspend fun sendVerificationCode(@Body request: VerificationCodeReq): ApiResultNull

    /**
     * Uses a request class from the exercises package, not the requestBean package that
     * VerificationCodeReq comes from, so the send and check bodies are defined in different
     * places.
     */
    @POST("login/checkVerificationCode")
    suspend fun checkVerificationCode(@Body request: CheckVerificationCodeReq): ApiResultNull

    /**
     * The AndOnlyCheck and Common variants post to different paths with different request types.
     * The server tells them apart only by path, so swapping the request type of one for the other
     * still sends to the same path.
     */
    @POST("login/sendVerificationCodeAndOnlyCheck")
    suspend fun sendVerificationCodeAndOnlyCheck(@Body request: SendVerificationCodeAndOnlyCheckReq): ApiResultNull

    @POST("login/sendVerificationCodeCommon")
    suspend fun sendVerificationCodeCommon(@Body request: SendVerificationCodeCommonReq): ApiResultNull

    /**
     * These email counterparts mirror the two phone variants above: same path suffixes, separate
     * request classes.
     */
    @POST("login/sendEmailVerificationCodeAndOnlyCheck")
    suspend fun sendEmailVerificationCodeAndOnlyCheck(@Body request: SendEmailVerificationCodeAndOnlyCheckReq): ApiResultNull

    @POST("login/sendEmailVerificationCodeCommon")
    suspend fun sendEmailVerificationCodeCommon(@Body request: SendEmailVerificationCodeCommonReq): ApiResultNull

    /**
     * This email check is separate from checkVerificationCode, so a code sent by email has to be
     * checked through this path, not the phone one.
     */
    @POST("login/checkEmailVerificationCode")
    suspend fun checkEmailVerificationCode(@Body request: CheckEmailVerificationCodeReq): ApiResultNull

    /**
     * Registration returns ApiResultNull, so unlike phoneRegisterOrLogin it yields no UserInfo;
     * any signed-in user data has to come from a login call made after it.
     */
    @POST("login/emailRegister")
    suspend fun emailRegister(@Body request: EmailRegisterReq): ApiResultNull


    /**
     * Three phone registration paths exist: plain, country-coded, and the register-or-login one
     * below. Only phoneRegisterOrLogin returns user data.
     */
    @POST("login/phoneRegister")
    suspend fun phoneRegister(@Body request: PhoneRegisterReq): ApiResultNull

    @POST("login/phoneCountryRegister")
    suspend fun phoneCountryRegister(@Body request: PhoneCountryRegisterReq): ApiResultNull

    /**
     * The two UpdatePwd methods each take their own request class, separate from the resetPassword
     * body, although all three return only the envelope.
     */
    @POST("login/emailRegisterUpdatePwd")
    suspend fun emailRegisterUpdatePwd(@Body request: EmailRegisterUpdatePwdReq): ApiResultNull

    @POST("login/phoneCountryRegisterUpdatePwd")
    suspend fun phoneCountryRegisterUpdatePwd(@Body request: PhoneCountryRegisterUpdatePwdReq): ApiResultNull

    /**
     * The phone setter lives under login/ while the email setter below lives under user/, so the
     * paired methods do not share a path prefix.
     */
    @POST("login/setUserMobilePhone")
    suspend fun setUserMobilePhone(@Body request: SetUserMobilePhoneReq): ApiResultNull

    @POST("user/setUserEmail")
    suspend fun setUserEmail(@Body request: SetUserEmailReq): ApiResultNull

    /**
     * Sends a ResIdentificationBean and expects no payload back; its outcome is visible to the
     * caller only through the envelope or an exception.
     */
    @POST("user/identification")
    suspend fun identification(@Body request: ResIdentificationBean): ApiResultNull

    /**
     * Returns an RTMTokenRes payload under its own agora/ path prefix. No other method here uses
     * that prefix.
     */
    @POST("agora/getRTMToken")
    suspend fun getRTMToken(@Body request: RTMTokenReq): ApiResult<RTMTokenRes>

    /**
     * The request type keeps its lowercase name getRecordingReq as declared; the reply payload is
     * getRecordingRes.
     */
    @POST("recording/getRecording")
    suspend fun getRecording(@Body request: getRecordingReq): ApiResult<getRecordingRes>


    /**
     * The payload type createResult comes from the classroom.create package, unlike the other
     * class/ replies, whose types come from model.bean or ui.aclass.data.
     */
    @POST("class/addClass")
    suspend fun addClass(@Body request: ResAddClassBean): ApiResult<createResult>

    /**
     * ResEmptyBean is also the body of loginout. Adding a field to it changes the JSON sent by
     * both requests.
     */
    @POST("class/getCreatedClassList")
    suspend fun getCreatedClassList(@Body request: ResEmptyBean): ApiResult<List<CreatedClassListBean>>

    @POST("class/updateUserName")
    suspend fun updateUserName(@Body request: ResupdateUserNameBean): ApiResultNull

    @POST("class/editClassIntroduction")
    suspend fun editClassIntroduction(@Body request: ResClassIntroductionBean): ApiResultNull

    @POST("class/editClassName")
    suspend fun editClassName(@Body request: ResEditClassNameBean): ApiResultNull

    @POST("class/dissolveClass")
    suspend fun dissolveClass(@Body request: ResDissolveClassBean): ApiResultNull

    /**
     * ResClassDetailBean is the body of getClassDetail, getClassMemberList and quitClass, so the
     * three endpoints receive identically shaped requests. A field added for one is sent to all
     * three.
     */
    @POST("class/getClassDetail")
    suspend fun getClassDetail(@Body request: ResClassDetailBean): ApiResult<ClassDetailBean>

    @POST("class/getClassMemberList")
    suspend fun getClassMemberList(@Body request: ResClassDetailBean): ApiResult<ClassMemberListBean>

    @POST("class/editClassMemberNickName")
    suspend fun editClassMemberNickName(@Body request: ResClassNickNameBean): ApiResultNull

    /**
     * Adding and deleting members use distinct request classes, so the fields each endpoint
     * receives can diverge without affecting the other.
     */
    @POST("class/addClassMember")
    suspend fun addClassMember(@Body request: ResAddMemClassBean): ApiResultNull

    @POST("class/deleteClassMember")
    suspend fun deleteClassMember(@Body request: ResDeleteMemClassBean): ApiResultNull

    @POST("class/quitClass")
    suspend fun quitClass(@Body request: ResClassDetailBean): ApiResultNull

    /**
     * CheckInviteReq is shared with checkInvite. Only checkInvite returns a payload,
     * CheckInviteResp; inviting yields just the envelope.
     */
    @POST("class/inviteClassUser")
    suspend fun inviteClassUser(@Body request: CheckInviteReq): ApiResultNull

    @POST("class/checkInvite")
    suspend fun checkInvite(@Body request: CheckInviteReq): ApiResult<CheckInviteResp>

    @POST("class/updateClassIcon")
    suspend fun updateClassIcon(@Body request: ResUpdateClassIconBean): ApiResultNull

    /**
     * The request and response types come from the discover data package even though the path is
     * under class/.
     */
    @POST("class/getPublicClassList")
    suspend fun getPublicClassList(@Body request: PublicClassListReq): ApiResult<PublicClassListResp>

    /**
     * Both contact list queries return FriendListBean, while the phone lookup two methods below
     * returns a single FriendBean.
     */
    @POST("contact/queryContacts")
    suspend fun queryContacts(@Body request: QueryContactBean): ApiResult<FriendListBean>

    @POST("contact/queryContactByNickName")
    suspend fun queryContactByNickName(@Body request: QueryContactBeanByNickName): ApiResult<FriendListBean>

    @POST("contact/queryContactByMobilePhone")
    suspend fun queryContactByMobilePhone(@Body request: QueryContactBeanByphone): ApiResult<FriendBean>

    /**
     * AddContactBean is also the body of setContactComment, so any field added here is sent by
     * both calls.
     */
    @POST("contact/addContact")
    suspend fun addContact(@Body request: AddContactBean): ApiResultNull

    /**
     * The path string is what the server matches, so it has to stay exactly as written even if the
     * Kotlin method is renamed.
     */
    @POST("contact/deteleContact")
    suspend fun deteleContact(@Body request: DeteleContactBean): ApiResultNull

    @POST("contact/setContactComment")
    suspend fun setContactComment(@Body request: AddContactBean): ApiResultNull

    /**
     * The payload is a bare String rather than a bean, as with getActivityQRCode. Callers get
     * whatever text the server puts there, with no further parsing in this layer.
     */
    @POST("class/getQRCodeOrInstruct")
    suspend fun getQRCodeOrInstruct(@Body request: QRCodeOrInstructReq): ApiResult<String>

    /**
     * JoinClassReq is used only here; the reply carries no class data, so a caller needing the
     * joined class must query it separately.
     */
    @POST("class/joinClass")
    suspend fun joinClass(@Body request: JoinClassReq): ApiResultNull




    /**
     * The Kotlin name and the endpoint differ: callers use queryClasses while the server sees
     * class/getClassesList. Renaming the method changes no request; editing the path string does.
     */
    @POST("class/getClassesList")
    suspend fun queryClasses(@Body request: ResQueryClassBean): ApiResult<GroupBean>

    /**
     * The response type keeps its lowercase name resPageLessonListForState as declared.
     */
    @POST("course/getPageLessonListForState")
    suspend fun getPageLessonListForState(@Body request: ReqPageLessonListForState): ApiResult<resPageLessonListForState>

    @POST("course/updateLesson")
    suspend fun updateLesson(@Body request: ResUpdateLessonBean): ApiResultNull

    /**
     * ResCoursesLessonDetailBean is also the body of getCoursesLessonDetail, so deleting and
     * fetching a lesson send the same shape.
     */
    @POST("course/deleteLesson")
    suspend fun deleteLesson(@Body request: ResCoursesLessonDetailBean): ApiResultNull

    @POST("course/getCoursesLessonDetail")
    suspend fun getCoursesLessonDetail(@Body request: ResCoursesLessonDetailBean): ApiResult<LessionDetailBean>
    /**
     * A public lesson has its own request type, while addLesson and addLessonOrPublic both send
     * ResAddLessonBean.
     */
    @POST("course/addPublicLesson")
    suspend fun addPublicLesson(@Body request: ResAddPublicLessonBean): ApiResultNull

    /**
     * ResAddLessonBean is shared with addLessonOrPublic, so the same body reaches two paths.
     */
    @POST("course/addLesson")
    suspend fun addLesson(@Body request: ResAddLessonBean): ApiResultNull

    /**
     * Search takes ReqsearchLesson and returns ResSearchLesson.
     */
    @POST("course/searchLesson")
    suspend fun searchLesson(@Body request: ReqsearchLesson): ApiResult<ResSearchLesson>
    /**
     * The method name queryCourses maps to the path course/queryCoursesLessons.
     */
    @POST("course/queryCoursesLessons")
    suspend fun queryCourses(@Body request: ResqueryCoursesBean): ApiResult<CourseListBean>
    @POST("course/addLessonOrPublic")
    suspend fun addLessonOrPublic(@Body request: ResAddLessonBean): ApiResultNull
    /**
     * The body is a raw Gson JsonObject, so no class fixes its field names. Each caller must add
     * exactly the members the endpoint expects, and a misspelled key is sent without complaint.
     */
    @POST("course/clickLessonRedDot")
    suspend fun clickLessonRedDot(@Body request: JsonObject): ApiResultNull
    /**
     * Also takes a JsonObject body. It returns a RedPointBean, while clickLessonRedDot returns
     * only the envelope.
     */
    @POST("course/getMyLessonRedDot")
    suspend fun getMyLessonRedDot(@Body request: JsonObject): ApiResult<RedPointBean>


    /**
     * The reply type ResqueryLessonRemarksBean is also the request body of addLessonRemark, so a
     * change to that class alters both what is read and what is sent.
     */
    @POST("lessonRemark/queryLessonRemarks")
    suspend fun queryLessonRemarks(@Body request: ReqqueryLessonRemarksBean): ApiResult<ResqueryLessonRemarksBean>


    /**
     * Sends the same class that queryLessonRemarks returns; it comes back with the envelope only.
     */
    @POST("lessonRemark/addLessonRemark")
    suspend fun addLessonRemark(@Body request: ResqueryLessonRemarksBean): ApiResultNull


  /**获取当前最近课*/
  @POST("charge/getCurrentLesson")
  suspend fun getLessonStatus(@Body request: RescanbeginLessonBean): ApiResult<LatelyLesson>


/** 查询所有系统设置*/
    @POST("systemSetting/querySystemSetting")
    suspend fun querySystemSetting(@Body request: SystemSettingReq): ApiResult<SystemSettingResp>

    /** 保存用户设置*/
    @POST("systemSettingUser/saveUserSetting")
    suspend fun saveUserSetting(@Body request: SaveSystemSettingReq): ApiResultNull

    /** 手机注册或登录*/
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/phoneRegisterOrLogin")
    suspend fun phoneRegisterOrLogin(@Body request: LoginRegisterReq): ApiResult<UserInfo>

    /** 密码登录*/
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/loginByPasswdMixed")
    suspend fun loginByPasswdMixed(@Body request: LoginByPasswdMixedReq): ApiResult<UserInfo>

    /** 登录*/
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login/loginRegister")
    suspend fun login(@Body request: LoginBean): ApiResult<UserInfo>

    /**
     * The method name loginout posts to login/logout with an empty-bean body shared with
     * getCreatedClassList.
     */
    @POST("login/logout")
    suspend fun loginout(@Body request: ResEmptyBean): ApiResultNull


    /**
     * Profile updates return only the envelope, so callers must refetch through getUser to see the
     * stored values.
     */
    @POST("user/updateUserInfo")
    suspend fun updateUserInfo(@Body request: UpdateUserBean): ApiResultNull

    /**
     * The icon update is a separate request from updateUserInfo and takes its own bean.
     */
    @POST("user/updateUserIcon")
    suspend fun updateUserIcon(@Body request: UpdateUserIconBean): ApiResultNull

    /** 文件夹管理*/
    /** 添加文件夹*/
    @POST("file/addDirectory")
    suspend fun addDirectory(@Body request: AddDirectoryReq): ApiResult<DirectoryBean>

    /** 重命名文件夹*/
    @POST("file/renameDirectory")
    suspend fun renameDirectory(@Body request: RenameDirectoryReq): ApiResultNull

    /** 删除文件夹*/
    @POST("file/deleteDirectory")
    suspend fun deleteDirectory(@Body request: DeleteDirectoryReq): ApiResultNull

    /** 移动文件夹*/
    @POST("file/moveDirectory")
    suspend fun moveDirectory(@Body request: MoveDirectoryReq): ApiResultNull

    /** 获取文件夹*/
    @POST("file/getDirectory")
    suspend fun getDirectory(@Body request: GetDirectoryReq): ApiResult<GetDirectoryResp>

    /**
     * Unlike addDirectory, which returns a DirectoryBean, this file/ write returns only the
     * envelope, so no record of the new entry comes back in the reply.
     */
    @POST("file/addFileInfo")
    suspend fun addFileInfo(@Body request: AddFileInfoReq): ApiResultNull

    /** 重命名文件*/
    @POST("file/renameDirectoryFile")
    suspend fun renameDirectoryFile(@Body request: RenameDirectoryFileReq): ApiResultNull

    /** 删除文件*/
    @POST("file/deleteDirectoryFile")
    suspend fun deleteDirectoryFile(@Body request: DeleteDirectoryFileReq): ApiResultNull

    /** 移动文件*/
    @POST("file/moveDirectoryFile")
    suspend fun moveDirectoryFile(@Body request: MoveDirectoryFileReq): ApiResultNull

    /** 获取网盘容量*/
    @POST("file/getCloudInfo")
    suspend fun getCloudInfo(@Body request: NoParamReq): ApiResult<CloudInfoBean>



    //////作业
    @POST("homework/addHomework")
    suspend fun addHomework(@Body request: ResAddHomeworkBean): ApiResultNull

    /**
     * Editing a homework result uses EditHomeworkReq, which is distinct from the review call below
     * that also touches results.
     */
    @POST("homework/editHomeworkResult")
    suspend fun editHomeworkResult(@Body request: EditHomeworkReq): ApiResultNull

    /**
     * The list request and its paged result are both defined in requestBean, even though
     * HomeWorkListBean is a response.
     */
    @POST("homework/getHomeworkList")
    suspend fun getHomeworkList(@Body request: HomeWorkListReq): ApiResult<HomeWorkListBean>

    /**
     * Student and teacher detail views use different request types and different payloads.
     */
    @POST("homework/getHomeworkDetailForStudent")
    suspend fun getHomeworkDetailForStudent(@Body request: StudentHomeworkDetailReq): ApiResult<StudentHomeworkDetailBean>

    /**
     * The method name getTeacherHomeworkDetail maps to the path
     * homework/getHomeworkStatisticsForTeacher.
     */
    @POST("homework/getHomeworkStatisticsForTeacher")
    suspend fun getTeacherHomeworkDetail(@Body request: HomeworkDetailReq): ApiResult<TeacherHomeworkDetailBean>

    /**
     * The per-user detail uses HomeworkUserDetailReq and returns HomeworkUserDetailBean, both from
     * requestBean.
     */
    @POST("homework/getHomeworkUserDetail")
    suspend fun getHomeworkUserDetail(@Body request: HomeworkUserDetailReq): ApiResult<HomeworkUserDetailBean>

    /**
     * OperatHomeWorkReq is also the body of deleteHomework, so stopping and deleting send the same
     * shape to different paths.
     */
    @POST("homework/stopHomework")
    suspend fun stopHomework(@Body request: OperatHomeWorkReq): ApiResultNull

    /**
     * The method name reviewHomeWork maps to the path homework/setHomeworkResultState.
     */
    @POST("homework/setHomeworkResultState")
    suspend fun reviewHomeWork(@Body request: ReviewHomeWorkReq): ApiResultNull
    /**
     * Deletion shares its body type with stopHomework.
     */
    @POST("homework/deleteHomework")
    suspend fun deleteHomework(@Body request: OperatHomeWorkReq): ApiResultNull

/***问答模块******/

    @POST("toolsQuestion/addQuestion")
    suspend fun addQuestion(@Body request: AddQuestionReq): ApiResultNull

    /**
     * Editing takes EditQuestionReq, while addQuestion takes AddQuestionReq.
     */
    @POST("toolsQuestion/editQuestion")
    suspend fun editQuestion(@Body request: EditQuestionReq): ApiResultNull

    /**
     * QuestionIdReq is shared with getQuestion. Only getQuestion returns a payload.
     */
    @POST("toolsQuestion/deleteQuestion")
    suspend fun deleteQuestion(@Body request: QuestionIdReq): ApiResultNull

    /**
     * Returns a single QuestionBean for the id sent.
     */
    @POST("toolsQuestion/getQuestion")
    suspend fun getQuestion(@Body request: QuestionIdReq): ApiResult<QuestionBean>


    /**
     * The question directory calls reuse the file/ request classes under the toolsQuestion/
     * prefix, so the path prefix alone decides which tree is touched.
     */
    @POST("toolsQuestion/getDirectory")
    suspend fun getQuestionDirectory(@Body request: ExercisesListReq): ApiResult<ExercisesListResp>

    /**
     * AddDirectoryReq is the same body as file/addDirectory, but this reply is a QuestionDirBean
     * rather than a DirectoryBean.
     */
    @POST("toolsQuestion/addDirectory")
    suspend fun addQuestionDirectory(@Body request: AddDirectoryReq): ApiResult<QuestionDirBean>

    /**
     * RenameDirectoryReq is shared with file/renameDirectory. Only the path separates the two.
     */
    @POST("toolsQuestion/renameDirectory")
    suspend fun renameQuestionDirectory(@Body request: RenameDirectoryReq): ApiResultNull

    /**
     * MoveDirectoryReq is shared with file/moveDirectory, with the same separation by path.
     */
    @POST("toolsQuestion/moveDirectory")
    suspend fun moveQuestionDirectory(@Body request: MoveDirectoryReq): ApiResultNull

    /**
     * Moving a question has its own request class, unlike the directory operations around it.
     */
    @POST("toolsQuestion/moveQuestion")
    suspend fun moveQuestion(@Body request: MoveQuestionReq): ApiResultNull

    /**
     * DeleteDirectoryReq is shared with file/deleteDirectory.
     */
    @POST("toolsQuestion/deleteDirectory")
    suspend fun deleteQuestionDirectory(@Body request: DeleteDirectoryReq): ApiResultNull

    /**
     * This shares its last path segment with toolsExam/submitLessonAnswer, but the prefix and body
     * type differ, so the two calls are not interchangeable.
     */
    @POST("toolsQuestion/submitLessonAnswer")
    suspend fun submitLessonAnswer(@Body request: submitLessonAnswerReq): ApiResultNull

    /**
     * Starting a lesson question returns BeginQuestionRes, while the end and close calls that
     * follow return only the envelope.
     */
    @POST("toolsQuestion/beginLessonQuestion")
    suspend fun beginLessonQuestion(@Body request: beginLessonQuestionReq): ApiResult<BeginQuestionRes>

    /**
     * EndLessonQuestionReq is shared with closeLessonQuestion, so the same body goes to both
     * paths.
     */
    @POST("toolsQuestion/endLessonQuestion")
    suspend fun endLessonQuestion(@Body request: EndLessonQuestionReq): ApiResultNull


    /**
     * This uses the same body as endLessonQuestion; the server sees only the path difference.
     */
    @POST("toolsQuestion/closeLessonQuestion")
    suspend fun closeLessonQuestion(@Body request: EndLessonQuestionReq): ApiResultNull

    /**
     * Returns LessonAnswerStatRes for the LessonAnswerStatReq sent.
     */
    @POST("toolsQuestion/lessonAnswerStat")
    suspend fun lessonAnswerStat(@Body request: LessonAnswerStatReq): ApiResult<LessonAnswerStatRes>

    /**
     * Takes a JsonObject body, so the caller alone decides its fields. The payload is a list of
     * MediaCover.
     */
    @POST("media/getList")
    suspend fun mediaGetList(@Body request: JsonObject): ApiResult<List<MediaCover>>

    /**
     * Returns the payload as a List of AdvertBean.
     */
    @POST("advert/startup")
    suspend fun advert(@Body request: AdvertReq): ApiResult<List<AdvertBean>>

    /**
     * Takes a JsonObject body and returns a list of DiscoverPictureBean.
     */
    @POST("discoverPicture/queryPictures")
    suspend fun discoverPicture(@Body request: JsonObject): ApiResult<List<DiscoverPictureBean>>

    /**
     * Returns a list even though the method name is singular.
     */
    @POST("discoverSetting/querySetting")
    suspend fun querySignInSetting(@Body request: JsonObject): ApiResult<List<SignInSettingResp>>

    /**
     * Signing in returns only the envelope; the day count comes from getSignInDays.
     */
    @POST("discoverSign/sign")
    suspend fun signIn(@Body request: JsonObject): ApiResultNull

    @POST("discoverSign/signDays")
    suspend fun getSignInDays(@Body request: JsonObject): ApiResult<SignInsDaysResp>

    /**
     * Returns a GetActivityResp for the GetActivityReq sent.
     */
    @POST("activity/getActivity")
    suspend fun getAppActivity(@Body request: GetActivityReq): ApiResult<GetActivityResp>

    /**
     * Like getQRCodeOrInstruct, the payload is a plain String.
     */
    @POST("activity/getActivityQRCode")
    suspend fun getActivityQRCode(@Body request: GetActivityQRCodeReq): ApiResult<String>

    /**
     * Performs the activity and returns only the envelope.
     */
    @POST("activity/doActivity")
    suspend fun doActivity(@Body request: DoActivityReq): ApiResultNull

    /**
     * Returns an ActivityResultResp for the ActivityListReq sent.
     */
    @POST("activity/getActivityList")
    suspend fun getActivityList(@Body request: ActivityListReq): ApiResult<ActivityResultResp>

    /**
     * ActivityRewardReq is the body here and of the two activityReward/ calls below. This path is
     * activity/getActivityReward, while getNewUserActivityReward uses
     * activityReward/getActivityReward.
     */
    @POST("activity/getActivityReward")
    suspend fun getActivityReward(@Body request: ActivityRewardReq): ApiResultNull

    /**
     * Returns the reward list as a NewUserRewardResp.
     */
    @POST("activityReward/getActivityRewardList")
    suspend fun getActivityRewardList(@Body request: ActivityRewardReq): ApiResult<NewUserRewardResp>

    /**
     * The method name getNewUserActivityReward maps to activityReward/getActivityReward and
     * returns only the envelope.
     */
    @POST("activityReward/getActivityReward")
    suspend fun getNewUserActivityReward(@Body request: ActivityRewardReq): ApiResultNull

    /**
     * GoodCourseListResult is also the reply of getMyVodList, so both lists parse through the same
     * class.
     */
    @POST("vod/getVodListByType")
    suspend fun getVodListByType(@Body request: GoodCourseListReq): ApiResult<GoodCourseListResult>

    /**
     * GoodCourseDetailReq is shared with addVodUser and removeVodUser.
     */
    @POST("vod/getVodDetails")
    suspend fun getVodDetails(@Body request: GoodCourseDetailReq): ApiResult<GoodCourseDetailResult>

    /**
     * Takes a JsonObject body and returns a list of GoodCourseTypeBean.
     */
    @POST("vodType/getAllVodTypeList")
    suspend fun getAllVodTypeList(@Body request: JsonObject): ApiResult<List<GoodCourseTypeBean>>

    /**
     * Takes a NoParamReq body, also used by getCloudInfo and getCountryCode.
     */
    @POST("oss/getStsToken")
    suspend fun getStsToken(@Body request: NoParamReq): ApiResult<StsTokenBean>

    /**
     * The payload type keeps its lowercase name addorderInfo as declared.
     */
    @POST("order/addOrder")
    suspend fun addOrder(@Body request: AddOrderReq): ApiResult<addorderInfo>

    /**
     * The four order list calls share RechargeListReq and RechargeListResult and differ only in
     * path, so the list a caller gets is chosen solely by which method it calls.
     */
    @POST("order/getAllOrderList")
    suspend fun getAllOrderList(@Body request: RechargeListReq): ApiResult<RechargeListResult>

    /**
     * Same body and result as the other order lists; only the path differs.
     */
    @POST("order/getActiveOrderList")
    suspend fun getActiveOrderList(@Body request: RechargeListReq): ApiResult<RechargeListResult>

    /**
     * Same body and result as the other order lists; only the path differs.
     */
    @POST("order/getFinishOrderList")
    suspend fun getFinishOrderList(@Body request: RechargeListReq): ApiResult<RechargeListResult>

    /**
     * Same body and result as the other order lists; only the path differs.
     */
    @POST("order/getCancelOrderList")
    suspend fun getCancelOrderList(@Body request: RechargeListReq): ApiResult<RechargeListResult>

    /**
     * Returns UserDetailInfo, separate from the UserInfo returned by the login calls.
     */
    @POST("user/getUser")
    suspend fun getUser(@Body request: UserDetailInfoReq): ApiResult<UserDetailInfo>

    /**
     * GoodListReq is also the body of getGoodList, although this path is under account/.
     */
    @POST("account/getUserAccount")
    suspend fun getUserAccount(@Body request: GoodListReq): ApiResult<AccountInfo>

    /**
     * The method name getGoodList maps to the path order/getGoodsList.
     */
    @POST("order/getGoodsList")
    suspend fun getGoodList(@Body request: GoodListReq): ApiResult<GoodsRecords>

    /**
     * Returns CouponRes for the CouponListReq sent.
     */
    @POST("order/getMemberCouponList")
    suspend fun getMemberCouponList(@Body request: CouponListReq): ApiResult<CouponRes>

    /**
     * Reuses RechargeListReq from the order lists but returns a BillRes.
     */
    @POST("account/getUserAccountBill")
    suspend fun getUserAccountBill(@Body request: RechargeListReq): ApiResult<BillRes>

    /**
     * Sends a FeedbackReq and returns only the envelope.
     */
    @POST("user/feedback")
    suspend fun feedback(@Body request: FeedbackReq): ApiResultNull

    /**
     * Sends ResVersionBean and returns VersionBean.
     */
    @POST("device/getUpgradeInfo")
    suspend fun getUpgradeInfo(@Body request: ResVersionBean): ApiResult<VersionBean>

    /**考试模块*/
    @POST("examResult/queryResult")
    suspend fun queryResult(@Body request: beginLessonTestQuestionReq): ApiResult<QueryResultRes>

    /**
     * beginLessonTestQuestionReq is the body of queryResult, of this call and of
     * beginLessonTestQuestion. The three replies differ: QueryResultRes, TestPaperResultRes and
     * BeginTestPaperRes.
     */
    @POST("examResult/queryExamResult")
    suspend fun examResult(@Body request: beginLessonTestQuestionReq): ApiResult<TestPaperResultRes>


    /**
     * Posts under toolsExam/, not toolsQuestion/, with SubmitTestQuestionReq.
     */
    @POST("toolsExam/submitLessonAnswer")  // 提交答案
    suspend fun submitTestPaperAnswer(@Body request: SubmitTestQuestionReq): ApiResultNull

    /**
     * Uses DeleteTestQuestionReq, distinct from the exam deletion body.
     */
    @POST("toolsExam/deleteQuestion")  // 删除问题
    suspend fun deleteTestQuestion(@Body request: DeleteTestQuestionReq): ApiResultNull

    /**
     * The method name editTextQuestion is used as declared; it maps to toolsExam/editQuestion.
     */
    @POST("toolsExam/editQuestion")  // 修改问题
    suspend fun editTextQuestion(@Body request: EditTestPaperReq): ApiResultNull

    /**
     * Adding returns AddTestPaperResp, unlike toolsQuestion/addQuestion, which returns only the
     * envelope.
     */
    @POST("toolsExam/addQuestion")  // 添加问题
    suspend fun addTextQuestion(@Body request: AddTestPaperReq): ApiResult<AddTestPaperResp>

    /**
     * This and queryTestPaper post to the same path with different body classes. The server
     * receives only JSON, so it can tell them apart only by which fields are present.
     */
    @POST("toolsExam/queryExam")  // 查询题目
    suspend fun queryAllTestPaper(@Body request: QueryAllTestPaperReq): ApiResult<List<TestPaperBean>>

    /**
     * Same path as queryAllTestPaper. OperateTestPaperReq is also the body of deleteTestPaper.
     */
    @POST("toolsExam/queryExam")  // 查询题目
    suspend fun queryTestPaper(@Body request: OperateTestPaperReq): ApiResult<List<TestPaperBean>>

    /**
     * This shares its body with queryTestPaper.
     */
    @POST("toolsExam/deleteExam")  // 删除题目
    suspend fun deleteTestPaper(@Body request: OperateTestPaperReq): ApiResultNull

    /**
     * Uses its own status request class.
     */
    @POST("toolsExam/editExamStatus")  // 修改题目状态
    suspend fun editTestPaperStatus(@Body request: OperateTestPaperStatusReq): ApiResultNull

    /**
     * Shares its body type with the two examResult/ queries.
     */
    @POST("toolsExam/beginLessonQuestion")  // 开始回答做题
    suspend fun beginLessonTestQuestion(@Body request: beginLessonTestQuestionReq): ApiResult<BeginTestPaperRes>

    /**
     * endTestQuestionReq is shared with closeTestPaperAnswer.
     */
    @POST("toolsExam/endLessonQuestion")  // 结束回答做题
    suspend fun endTestPaperAnswer(@Body request: endTestQuestionReq): ApiResultNull

    /**
     * This sends the same body as endTestPaperAnswer to a different path.
     */
    @POST("toolsExam/closeLessonQuestion")  // 关闭问题
    suspend fun closeTestPaperAnswer(@Body request: endTestQuestionReq): ApiResultNull


    /**获取区号列表*/
    @POST("login/getCountryCode")
    suspend fun getCountryCode(@Body request: NoParamReq): ApiResult<CountryCodeResp>

    /**
     * Takes a JsonObject body, so its fields are set by the caller. Returns a FlarumSynLoginBean.
     */
    @POST("flarumUser/flarumSynLogin")
    suspend fun flarumSynLogin(@Body request: JsonObject): ApiResult<FlarumSynLoginBean>


    /**绑定设备映射表 */
    @POST("deviceMapping/saveAndUpdate")
    suspend fun deviceMapping(@Body request: DeviceMappingReq): ApiResultNull


    /**
     * CommunityTaskOperateReq is the body here, in removeCommunityTask and in
     * getCommunityTaskInfo.
     */
    @POST("community/addCommunityWxUserTask")
    suspend fun addCommunityWxUserTask(@Body request: CommunityTaskOperateReq): ApiResultNull

    /**
     * This shares its body with the add and info calls.
     */
    @POST("community/removeCommunityTask")
    suspend fun removeCommunityTask(@Body request: CommunityTaskOperateReq): ApiResultNull

    /**
     * Returns CommunityListResult, which getCommunityTaskList also returns.
     */
    @POST("community/getUserReceiveTaskList")
    suspend fun getUserReceiveTaskList(@Body request: CommunityReceiveListReq): ApiResult<CommunityListResult>

    /**
     * Returns CommunityUserResult for the CommunityUserReq sent.
     */
    @POST("community/getUserReceivedTask")
    suspend fun getUserReceivedTask(@Body request: CommunityUserReq): ApiResult<CommunityUserResult>

    /**
     * This shares its result class with getUserReceiveTaskList.
     */
    @POST("community/getCommunityTaskList")
    suspend fun getCommunityTaskList(@Body request: CommunityListReq): ApiResult<CommunityListResult>

    /**
     * AddCommunityTaskReq is used only here.
     */
    @POST("community/addCommunityTask")
    suspend fun addCommunityTask(@Body request: AddCommunityTaskReq): ApiResultNull

    /**
     * Returns CommunityTaskDetailBean for the shared operate body.
     */
    @POST("community/getCommunityTaskInfo")
    suspend fun getCommunityTaskInfo(@Body request: CommunityTaskOperateReq): ApiResult<CommunityTaskDetailBean>

    /**
     * Sends an UpdateWechatUserReq and returns only the envelope.
     */
    @POST("community/updateWechatUser")
    suspend fun updateWechatUser(@Body request: UpdateWechatUserReq): ApiResultNull

    /**
     * This shares GoodCourseListResult with getVodListByType.
     */
    @POST("vodUser/getMyVodList")
    suspend fun getMyVodList(@Body request: MyGoodCourseListReq): ApiResult<GoodCourseListResult>

    /**
     * GoodCourseDetailReq is shared with addVodUser and getVodDetails.
     */
    @POST("vodUser/removeVodUser")
    suspend fun removeVodUser(@Body request: GoodCourseDetailReq): ApiResultNull

    /**
     * This uses the same body as removeVodUser.
     */
    @POST("vodUser/addVodUser")
    suspend fun addVodUser(@Body request: GoodCourseDetailReq): ApiResultNull

    /**
     * Returns VideoPlayAuthBean for the VideoPlayAuthReq sent.
     */
    @POST("vodUser/getVideoPlayAuth")
    suspend fun getVideoPlayAuth(@Body request: VideoPlayAuthReq): ApiResult<VideoPlayAuthBean>


    /**
     * Saving an interaction returns only the envelope.
     */
    @POST("lessonInteract/saveInteract")
    suspend fun saveInteract(@Body request: SaveInteractReq): ApiResultNull

    /**
     * Returns the interaction results as a list.
     */
    @POST("lessonInteract/getInteractResult")
    suspend fun getInteractResult(@Body request: InteractResultReq): ApiResult<List<InteractResult>>

    /**
     * Takes a JsonObject body and returns InteractAtrrResult.
     */
    @POST("lessonInteract/queryInteractAtrr")
    suspend fun queryInteractAtrr(@Body request: JsonObject): ApiResult<InteractAtrrResult>

    /**
     * These are const vals, so Kotlin inlines their values at each use site. No annotation in this
     * interface refers to them, and which base URL a Retrofit instance uses is decided wherever it
     * is built.
     */
    companion object {

        // Holds a host with no path, unlike the BASE_URL entries.
        const val ASSET_URL: String = "https://school.example"

        // Plain-http host. From API level 28, Android blocks cleartext traffic by default unless
        // the network security configuration allows it.
        const val ASSET_URL_TEST: String = "http://dev.school.example"

        // This value already contains a # fragment, so anything appended after it lands in the
        // fragment, which browsers do not send to the server.
        const val BASE_H5_JOINCLASS_URL: String = "https://school.example/activity/#/joinClass"

        // Ends in a slash. Retrofit requires that of a base URL, and relative paths here resolve
        // under its course/ segment.
        const val BASE_URL: String = "https://school.example/aclass/course/"

        // A plain-http address with an explicit port; the same cleartext rule applies as for
        // ASSET_URL_TEST.
        const val BASE_URL_DEV: String = "http://203.0.113.10:16002/course/"

        // Plain http with an explicit port.
        const val BASE_URL_TEST: String = "http://dev.school.example:16002/course/"

        // Like the other BASE_URL entries, it ends in course/ followed by a slash.
        const val BASE_URL_UAT: String = " https://school.example/aclass/test/course/"

        // If this string serves as a content provider authority, Android matches content URIs by
        // it, so it must equal the authority declared for that provider.
        const val PROVIDER_AUTHORITY: String = "com.jalmetra.filepicker.provider"

        // String comparison in Kotlin is case-sensitive, so this value and SOURCECODE_ANDROIDPAD
        // never compare equal.
        const val SOURCECODE_ANDROID: String = "android"

        // Differs from SOURCECODE_ANDROID only by its suffix.
        const val SOURCECODE_ANDROIDPAD: String = "androidPad"
    }

}
