/*
 * Tests the debug kits reached from DoraemonKit's floating panel, and the classroom billing and
 * cloud-recording calls made through RetrofitClient.tokenService, all against the AclassServer
 * stub. setUp calls AppHost.pointAtServer, clears the stored user and forgets any process kills
 * Robolectric recorded, so each test starts signed out with no kill on record. tearDown calls
 * pointAtServer again because the env-switch test rewrites RetrofitClient's base API. The
 * token-service test makes synchronous execute() calls and acts as teacher or student by swapping
 * the user in UserInfoStore between calls.
 */
package com.solrirel.aclass

import android.content.Intent
import android.os.Process
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.didichuxing.doraemonkit.DoraemonKit
import com.solrirel.aclass.classroom.bean.record.CloudRecordingAcquireReq
import com.solrirel.aclass.classroom.bean.record.beginCloudRecordingReq
import com.solrirel.aclass.classroom.bean.record.endCloudRecordingReq
import com.solrirel.aclass.classroom.bean.record.getCloudRecordingQueryReq
import com.solrirel.aclass.classroom.record.RecordListActivity
import com.solrirel.aclass.debug.EnvSwitchActivity
import com.solrirel.aclass.debug.EnvSwitchKit
import com.solrirel.aclass.debug.TestKit
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ResAddClassBean
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.requestBean.ResCoursesLessonDetailBean
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean
import com.solrirel.aclass.model.requestBean.ResUpdatAccountBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.home.CourseListFragment
import com.solrirel.aclass.ui.main.home.CouseListActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import stubserver.AclassServer

/** The debug kits, and the classroom billing and recording calls of TokenService. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class DebugJobsTest {
    /**
     * A getter, so the application is looked up on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHost.pointAtServer()
        UserInfoStore.clearUserInfo()
        // ShadowProcess keeps its record of killed pids across tests, so wasKilled below would
        // otherwise see an earlier kill.
        ShadowProcess.clearKilledProcesses()
    }

    @After
    fun tearDown() = AppHost.pointAtServer()

    /** The floating panel's kits, as the app installed them. */
    private inline fun <reified T> kit() = DoraemonKit.kits.filterIsInstance<T>().single()

    @Test
    fun envSwitchShowsTheStoredBaseAndWritesAnotherThenRestarts() {
        AppHost.signIn("13800016001")
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 500)
        // The stored base is set after MainActivity has started, so the env screen reads it when
        // it opens.
        SPUtils.getInstance().put("sp_debug_base_api", "https://school.example/aclass/course/")
        kit<EnvSwitchKit>().onClick(main)
        val env = AppHost.run(main, 300)
        assertTrue(env is EnvSwitchActivity)
        // The product radio button is checked because the stored value matches it.
        assertTrue(env.findViewById<RadioButton>(R.id.base_api_product).isChecked)

        // Picking the test base writes it at once, so getBaseApi already returns the dev URL
        // before any restart.
        env.findViewById<RadioButton>(R.id.base_api_test).performClick()
        assertEquals("http://dev.school.example:16002/course/", RetrofitClient.getBaseApi())
        // After 700 ms the screen has killed its own process, which is how a changed base takes
        // effect.
        AppHost.run(env, 700)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        // Picking the base that is already stored changes nothing.
        ShadowProcess.clearKilledProcesses()
        val again = AppHost.start(Intent(app, EnvSwitchActivity::class.java))
        assertTrue(again.findViewById<RadioButton>(R.id.base_api_test).isChecked)
        again.findViewById<RadioButton>(R.id.base_api_test).performClick()
        AppHost.run(again, 700)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals("http://dev.school.example:16002/course/", RetrofitClient.getBaseApi())
    }

    @Test
    fun testKitOpensMyLessons() {
        val teacher = AppHost.signIn("13800016101")
        // The teacher creates a class, and a lesson that starts an hour from now (now + 3600
        // seconds), so the lesson list has a row.
        val classId = runBlocking { RetrofitClient.apiService.addClass(ResAddClassBean("调试班")).apiData() }.classId!!
        val now = (System.currentTimeMillis() / 1000).toInt()
        runBlocking { RetrofitClient.apiService.addLesson(ResAddLessonBean(classId, "调试课", now + 3600, 45, 1, 10)).apiData() }
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 500)
        // TestKit opens CouseListActivity for the current user, and the assertion below checks
        // that it did not switch accounts.
        kit<TestKit>().onClick(main)
        val list = AppHost.run(main, 1000)
        assertTrue(list is CouseListActivity)
        val tab = (list as CouseListActivity).supportFragmentManager.fragments.filterIsInstance<CourseListFragment>().first()
        val rows = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first CourseListFragment loads asynchronously, so the check waits until its adapter
        // has rows.
        AppHost.idleUntil { rows.adapter!!.itemCount > 0 }
        assertEquals(teacher.userId, UserInfoStore.getUserInfo()!!.userId)
        assertTrue(AppHost.texts(list).contains("调试课"))
    }

    @Test
    fun lessonIsBilledAndRecordedThroughTokenService() {
        val token = RetrofitClient.tokenService
        // The student is signed in first and the teacher last, so the teacher is current when the
        // class and lesson are created.
        val student = AppHost.signIn("13800016202")
        val teacher = AppHost.signIn("13800016201")
        val classId = runBlocking { RetrofitClient.apiService.addClass(ResAddClassBean("计费班")).apiData() }.classId!!
        val now = (System.currentTimeMillis() / 1000).toInt()
        runBlocking {
            RetrofitClient.apiService.addLesson(ResAddLessonBean(classId, "计费课", now + 3600, 45, 1, 10)).apiData()
            // The student is added as a member of the class, with the teacher given as the owner.
            RetrofitClient.apiService.addClassMember(ResAddMemClassBean(classId, arrayListOf(student.userId), teacher.userId)).apiData()
        }
        val lesson = AclassServer.table("lesson").first { it["lessonName"].asString == "计费课" }!!
        val lessonId = lesson["lessonId"].asInt
        // One request object, holding the lesson id and an empty second argument, serves inLesson,
        // beginLesson and endLesson.
        val call = RescanbeginLessonBean(lessonId, "")

        // Joining finds the lesson not yet running, and only its teacher may begin it.
        UserInfoStore.setUserInfo(student)
        // Before the lesson has begun, inLesson gives false for the student, and the student's
        // beginLesson is answered with code 1.
        assertFalse(token.inLesson(call).execute().body()!!.data.result)
        assertEquals(1, token.beginLesson(call).execute().body()!!.code)
        UserInfoStore.setUserInfo(teacher)
        // The teacher's beginLesson succeeds, after which the student's inLesson turns true.
        assertTrue(token.beginLesson(call).execute().body()!!.data.result)
        UserInfoStore.setUserInfo(student)
        assertTrue(token.inLesson(call).execute().body()!!.data.result)
        UserInfoStore.setUserInfo(teacher)
        // The teacher reports one student present, and the stub's lesson row must then show
        // currentQuantity 1.
        assertEquals(0, token.updateLessonStudentQuantity(ResUpdatAccountBean(lessonId, 1, arrayOf(student.userId))).execute().body()!!.code)
        assertEquals(1, lesson["currentQuantity"].asInt)

        // The teacher records the lesson: acquire, begin, query, stop; then ends it.
        val acquired = token.getCloudRecordingAcquire(CloudRecordingAcquireReq(1)).execute().body()!!.data
        // The resourceId from acquire is passed to begin. The resourceId and sid that begin
        // returns are then passed on to query and stop.
        val begun = token.beginCloudRecording(beginCloudRecordingReq("$lessonId", "${teacher.userId}", acquired.resourceId, "mix", 1)).execute().body()!!.data
        val queried = token.getCloudRecordingQuery(getCloudRecordingQueryReq("mix", begun.resourceId, begun.sid)).execute().body()!!.data
        assertEquals(begun.sid, queried.sid)
        assertEquals(0, token.stopCloudRecording(endCloudRecordingReq("$lessonId", "${teacher.userId}", "mix", 1, begun.resourceId, begun.sid)).execute().body()!!.code)
        // endLesson answers with result false, yet the stub's lesson row must be in the "ended"
        // state.
        assertFalse(token.endLesson(call).execute().body()!!.data.result)
        assertEquals("ended", lesson["state"].asString)

        // The lesson detail is fetched and handed over as the LessionDetail extra. The record list
        // then shows one recording, labelled with the lesson name.
        val detail = runBlocking { RetrofitClient.apiService.getCoursesLessonDetail(ResCoursesLessonDetailBean(lessonId)).apiData() }
        val records = AppHost.run(AppHost.start(Intent(app, RecordListActivity::class.java).putExtra("LessionDetail", detail)), 800)
        assertEquals(1, records.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertTrue(AppHost.texts(records).contains("计费课"))
    }
}
