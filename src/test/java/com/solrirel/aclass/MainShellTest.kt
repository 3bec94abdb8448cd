/*
 * Exercises the signed-in main shell under Robolectric against the AclassServer stub. It covers
 * start-up calls and tabs, the advert, forced upgrade, deep links, the plus dialog, the Home
 * lesson list, joining by classroom number, the course list, live-class entry and the Home guide.
 * Tests set up data either directly in server tables or through RetrofitClient while signed in as
 * a teacher, and then often sign in as a student. The user signed in last is the one the screens
 * see. Helpers find fragments, list rows and popup window views, some by reflection, and reset
 * ClickHelper's lastClickTime so each tap is measured fresh. The tall 3000dp screen lets long
 * lists lay out many rows.
 */
package com.solrirel.aclass

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.solrirel.aclass.classroom.create.ClassCreateActivity
import com.solrirel.aclass.classroom.detail.JoinClassActivity
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.model.requestBean.ResAddClassBean
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.aclass.AddClassRoomActivity
import com.solrirel.aclass.ui.aclass.AddCourseActivity
import com.solrirel.aclass.ui.aclass.ClassMainActivity
import com.solrirel.aclass.ui.main.AddClassDialog
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.MainViewModel
import com.solrirel.aclass.ui.main.discover.DiscoverFragment
import com.solrirel.aclass.ui.main.discover.data.AdvertBean
import com.solrirel.aclass.ui.main.home.CourseListFragment
import com.solrirel.aclass.ui.main.home.CouseListActivity
import com.solrirel.aclass.ui.main.home.HomeFragment
import com.solrirel.aclass.ui.main.home.HomeGuideDialog
import com.solrirel.aclass.ui.main.mine.about.AboutActivity
import com.solrirel.aclass.util.ClickHelper
import io.agora.agoraclasssdk.StandInClassActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer

/** The main shell, Home, lesson lists and entering a live class. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MainShellTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test starts signed out, with RECORD_AUDIO and CAMERA already granted to the app.
        AppHost.pointAtServer()
        UserInfoStore.clearUserInfo()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @Test
    fun mainOpensOnDiscoverAndMakesItsStartUpCalls() {
        // The push token is set before main opens, so its start-up upload can be checked in the
        // device table.
        SPUtils.getInstance().put("sp_push_device_token", "push-13")
        val me = AppHost.signIn("13800001301")
        val main = openMain()
        assertTrue(fragment<DiscoverFragment>(main).isVisible)
        assertEquals("push-13", AclassServer.table("device").first { it["userId"].asInt == me.userId }!!["deviceToken"].asString)
        assertNotNull(vm(main).cloudInfoBean.value)
        // The flarum token saved locally must match the user's row on the server.
        assertEquals(AclassServer.table("user").get(me.userId)["flarumToken"].asString, SPUtils.getInstance().getString("sp_flarum_token"))
        assertNotNull(vm(main).systemSetting.value)
        // Both fragments stay in the manager after switching tabs, so the asserts below check
        // visibility rather than presence.
        main.findViewById<View>(R.id.view_tab_home).performClick()
        AppHost.run(main, 500)
        assertTrue(fragment<HomeFragment>(main).isVisible)
        assertTrue(!fragment<DiscoverFragment>(main).isVisible)
    }

    @Test
    fun startUpAdvertLeadsOnToMain() {
        AppHost.signIn("13800001300")
        val ad = AclassServer.addAdvert(AppHost.server.url() + "files/ad.png", "https://edu.example/ad")
        try {
            // Runs the app from launch for 4000. The screen reached must be MainActivity, carrying
            // the advert as its bean extra, and the server must count one view in pv.
            val screen = AppHost.launch(4000)
            assertTrue(screen.javaClass.name, screen is MainActivity)
            assertEquals("https://edu.example/ad", screen.intent.getParcelableExtra<AdvertBean>("bean")!!.toUrl)
            assertEquals(1, ad["pv"].asInt)
        } finally {
            AclassServer.table("advert").rows.clear()
        }
    }

    @Test
    fun forcedUpgradeOpensAbout() {
        AppHost.signIn("13800001302")
        // Publishes a newer version (9.9, code 99) with false as the third argument. The finally
        // puts back 1.0, 1, true so later tests in the same JVM are not sent to About.
        AclassServer.setUpgrade("9.9", 99, false, AppHost.server.url() + "files/app.apk")
        try {
            val screen = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1500)
            assertTrue(screen.javaClass.name, screen is AboutActivity)
        } finally {
            AclassServer.setUpgrade("1.0", 1, true, "")
        }
    }

    @Test
    fun deepLinkOpensJoinClass() {
        val cls = classWithLessons("13800001401")
        AppHost.signIn("13800001402")
        // An implicit VIEW intent from another app, resolved as the system resolves it.
        fun open(uri: String): Activity {
            // The link is resolved through the package manager, which checks that the manifest
            // routes the aclass scheme to MainActivity. The resolved component is then started
            // explicitly.
            val link = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
            val info = app.packageManager.resolveActivity(link, 0)!!.activityInfo
            assertEquals(MainActivity::class.java.name, info.name)
            return AppHost.run(AppHost.start(link.setClassName(info.packageName, info.name)), 1500)
        }
        // Two link forms are tested: joinclass carries the class id, and intoclass carries the
        // invite code. Both must land on JoinClassActivity, and the second must show the class
        // name.
        val byId = open("aclass://open?type=joinclass&id=${cls["classId"].asInt}")
        assertTrue(byId.javaClass.name, byId is JoinClassActivity)
        assertEquals(cls["classId"].asInt, byId.intent.getIntExtra("classId", 0))
        val byCode = open("aclass://open?type=intoclass&data=${cls["inviteCode"].asString}")
        assertTrue(byCode.javaClass.name, byCode is JoinClassActivity)
        assertEquals(cls["className"].asString, LoginUi.text(byCode, R.id.tv_class_name))
    }

    @Test
    fun aSecondLinkReachesTheRunningMainScreen() {
        val cls = classWithLessons(LoginUi.phone())
        AppHost.signIn(LoginUi.phone())
        val info = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0)
        // singleTask is asserted first, because calling callActivityOnNewIntent on the running
        // instance mirrors what the system does only for that launch mode.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        val main = openMain()
        // The system hands a singleTask activity's next intent to the running instance.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("aclass://open?type=joinclass&id=${cls["classId"].asInt}"))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link)
        val join = AppHost.run(main, 1000)
        assertTrue(join.javaClass.name, join is JoinClassActivity)
        assertEquals(cls["classId"].asInt, join.intent.getIntExtra("classId", 0))
        // A link whose id is no number opens the join page with no class.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, Intent(Intent.ACTION_VIEW, Uri.parse("aclass://open?type=joinclass&id=abc")))
        val none = AppHost.run(main, 1000)
        assertTrue(none.javaClass.name, none is JoinClassActivity && none !== join)
        // The default of -1 would be returned if the extra were absent, so getting 0 shows that
        // classId was put explicitly as 0.
        assertEquals(0, none.intent.getIntExtra("classId", -1))
    }

    @Test
    fun plusOffersClassAndClassroom() {
        AppHost.signIn("13800001501")
        val main = openMain()
        main.findViewById<View>(R.id.view_tab_add_class).performClick()
        AppHost.run(main, 300)
        fragment<AddClassDialog>(main).requireView().findViewById<View>(R.id.view_add_class).performClick()
        assertTrue(AppHost.run(main, 300) is ClassCreateActivity)
        main.findViewById<View>(R.id.view_tab_add_class).performClick()
        AppHost.run(main, 300)
        // The plus tab is tapped again before the second choice. fragment() takes the last
        // AddClassDialog in the manager, the one just shown.
        fragment<AddClassDialog>(main).requireView().findViewById<View>(R.id.view_add_classroom).performClick()
        assertTrue(AppHost.run(main, 300) is AddClassRoomActivity)
    }

    @Test
    fun homeListsMyLessonsLoadsMoreAndEntersARunningOne() {
        // Twelve lessons created an hour apart, so the list order can be checked against the
        // creation order.
        val names = (1..12).map { "课节16-$it" }.toTypedArray()
        val cls = classWithLessons("13800001601", *names)
        join("13800001602", cls)
        // The first lesson is marked running directly in the server table rather than through the
        // API.
        lesson("课节16-1").addProperty("state", "running")
        val main = openMain()
        val home = homeTab(main)
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(names.toList(), home.mAdapter.data.map { it.lessonName })
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.view_red_point).visibility)
        assertEquals("进行中", row(list, home.mAdapter, 0).findViewById<TextView>(R.id.tv_status).text)
        row(list, home.mAdapter, 0).performClick()
        val room = AppHost.run(main, 1500)
        assertTrue(room.javaClass.name, room is StandInClassActivity)
        // The live-class screen must show the lesson name followed by its id in parentheses. All
        // screen texts are printed if the check fails.
        assertTrue(AppHost.texts(room).toString(), AppHost.texts(room).contains("课节16-1 (${lesson("课节16-1")["lessonId"]})"))
    }

    @Test
    fun classroomNumberFindsTheLessonAndJoinsIt() {
        val cls = classWithLessons("13800001701", "课节17")
        val me = AppHost.signIn("13800001702")
        val main = openMain()
        val home = homeTab(main)
        home.requireView().findViewById<View>(R.id.hh_classnumber_btn).performClick()
        AppHost.run(main, 200)
        // With the number field empty, the button only shows a toast asking for the classroom
        // number.
        assertEquals("请输入教室号", ShadowToast.getTextOfLatestToast())
        home.requireView().findViewById<EditText>(R.id.hh_classnumber_et).setText(cls["classNumber"].asString)
        home.requireView().findViewById<View>(R.id.hh_classnumber_btn).performClick()
        AppHost.run(main, 800)
        // A valid number brings up a confirm dialog naming the lesson. Confirming must lead to
        // CouseListActivity and add a member row for this user in this class.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("课节名称：课节17"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val screen = AppHost.run(main, 1000)
        assertTrue(screen.javaClass.name, screen is CouseListActivity)
        assertNotNull(AclassServer.table("member").first { it["classId"] == cls["classId"] && it["userId"].asInt == me.userId })
    }

    @Test
    fun moreDeletesFromHomeAndEditsFromTheCourseList() {
        // The teacher stays signed in, so Home and the course list show the teacher's own lessons
        // with their more menus.
        classWithLessons("13800001801", "课节18-1", "课节18-2")
        val main = openMain()
        val home = homeTab(main)
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        row(list, home.mAdapter, 0).findViewById<View>(R.id.iv_more).performClick()
        AppHost.run(main, 200)
        // The more menu is a popup in its own window, so its button is found through popupView
        // rather than the activity.
        popupView(R.id.tv_delete).performClick()
        AppHost.run(main, 200)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确定删除此课节吗？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.run(main, 1000)
        // first returns null once no lesson row with that name is left in the server table.
        assertNull(AclassServer.table("lesson").first { it["lessonName"].asString == "课节18-1" })
        assertEquals(listOf("课节18-2"), home.mAdapter.data.map { it.lessonName })
        val courses = AppHost.run(AppHost.start(Intent(app, CouseListActivity::class.java)), 1000)
        val list2 = courseList(courses, 5)
        row(list2, list2.adapter as BaseQuickAdapter<*, *>, 0).findViewById<View>(R.id.icl_more_img).performClick()
        AppHost.run(courses, 200)
        popupView(R.id.tv_edit).performClick()
        val editor = AppHost.run(courses, 800)
        assertTrue(editor.javaClass.name, editor is AddCourseActivity && editor.intent.getBooleanExtra("isEdit", false))
        // The edit target reaches AddCourseActivity through the static
        // ClassMainActivity.isEditDetailBean as well as the isEdit extra.
        assertEquals("课节18-2", ClassMainActivity.isEditDetailBean!!.lessonName)
    }

    @Test
    fun studentEntersARunningClassFromTheCourseList() {
        val cls = classWithLessons("13800001901", "课节19")
        join("13800001902", cls)
        lesson("课节19").addProperty("state", "running")
        // join leaves the student signed in. Tapping begin on the running lesson must reach the
        // live-class screen, showing the student's name with the Student role.
        val screen = tapBegin(AppHost.run(AppHost.start(Intent(app, CouseListActivity::class.java)), 1000))
        assertTrue(screen.javaClass.name, screen is StandInClassActivity)
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("用户13800001902 (Student)"))
    }

    @Test
    fun teacherIsSentToThePcClient() {
        classWithLessons("13800001903", "课节19t")
        val courses = AppHost.run(AppHost.start(Intent(app, CouseListActivity::class.java)), 1000)
        // Signed in as the class creator, begin keeps the course list open and shows a dialog
        // instead of entering.
        assertTrue(tapBegin(courses) is CouseListActivity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("老师请使用pc端哦", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun courseListsSplitNotStartedAndEnded() {
        val names = (1..11).map { "课节20-$it" }
        // Eleven pending lessons plus one last lesson that is then marked ended. Tab 5 must list
        // exactly the eleven in order, and tab 1 only the ended one.
        val cls = classWithLessons("13800002001", *names.toTypedArray(), "课节20-完")
        val me = join("13800002002", cls)
        lesson("课节20-完").addProperty("state", "ended")
        val courses = AppHost.run(AppHost.start(Intent(app, CouseListActivity::class.java)), 1500)
        assertTrue(AppHost.texts(courses).containsAll(listOf("未开始", "已结束")))
        assertEquals(names, courseTab(courses, 5).map { it.lessonName })
        assertEquals(listOf("课节20-完"), courseTab(courses, 1).map { it.lessonName })
        // Opening the course list must also stamp a positive redDotAt on the student's user row.
        assertTrue(AclassServer.table("user").get(me)["redDotAt"].asLong > 0)
    }

    @Test
    fun homeGuideShowsOnceUntilSaved() {
        val me = AppHost.signIn("13800002101")
        val main = openMain()
        homeTab(main)
        // Tapping the guide image must save a settingUser row for this user. A second main screen
        // then opens with no HomeGuideDialog.
        fragment<HomeGuideDialog>(main).requireView().findViewById<View>(R.id.iv_guide).performClick()
        AppHost.run(main, 800)
        assertNotNull(AclassServer.table("settingUser").first { it["userId"].asInt == me.userId })
        val again = openMain()
        homeTab(again)
        assertTrue(again.supportFragmentManager.fragments.none { it is HomeGuideDialog })
    }

    // ---- helpers ----

    private fun openMain() = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1000) as MainActivity

    /**
     * Taps the Home tab, runs 1500 so its data can load, and returns the newest HomeFragment.
     */
    private fun homeTab(main: MainActivity): HomeFragment {
        main.findViewById<View>(R.id.view_tab_home).performClick()
        AppHost.run(main, 1500)
        return fragment(main)
    }

    /**
     * last() picks the newest instance when several of the type are in the manager, and it throws
     * if there are none.
     */
    private inline fun <reified T : Fragment> fragment(a: FragmentActivity): T =
        a.supportFragmentManager.fragments.filterIsInstance<T>().last()

    private fun vm(main: MainActivity): MainViewModel = main.mViewModel

    private fun row(list: RecyclerView, adapter: BaseQuickAdapter<*, *>, pos: Int): View {
        // Zeroing ClickHelper's static lastClickTime means the coming click is not measured
        // against the previous one. Header views come before data rows in the adapter, so data row
        // pos sits at adapter position pos + headerLayoutCount, and !! fails if that row is not
        // laid out.
        ClickHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        return list.findViewHolderForAdapterPosition(pos + adapter.headerLayoutCount)!!.itemView
    }

    /** The list of the course screen's tab for lesson state [type] (5 not started, 1 ended). */
    private fun courseList(courses: Activity, type: Int): RecyclerView =
        (courses as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CourseListFragment>()
            .first { it.requireArguments().getInt("type") == type }.requireView().findViewById(R.id.recyclerView)

    /**
     * The cast is unchecked: the tab's adapter is taken to hold Record2 rows.
     */
    @Suppress("UNCHECKED_CAST")
    private fun courseTab(courses: Activity, type: Int): List<Record2> =
        (courseList(courses, type).adapter as BaseQuickAdapter<Record2, *>).data

    /** Taps the first not-started row's begin button in the course list and runs on. */
    private fun tapBegin(courses: Activity): Activity {
        val list = courseList(courses, 5)
        row(list, list.adapter as BaseQuickAdapter<*, *>, 0).findViewById<View>(R.id.ic_class_begin_btn).performClick()
        return AppHost.run(courses, 1500)
    }

    /** Views of the windows on screen (a PopupWindow's content is one). */
    private fun popupView(id: Int): View {
        // WindowManagerGlobal is a hidden platform class. Its mViews list holds the root view of
        // each attached window, a PopupWindow's included. Searching newest first finds the id in
        // the most recently shown window, and firstNotNullOf throws if no window has it.
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val views = wmg.getDeclaredField("mViews").apply { isAccessible = true }
            .get(wmg.getMethod("getInstance").invoke(null)) as List<*>
        return views.reversed().firstNotNullOf { (it as View).findViewById<View>(id) }
    }

    /** The teacher (left signed in) makes a class with lessons an hour apart, starting in an hour. */
    private fun classWithLessons(teacher: String, vararg names: String): JsonObject {
        AppHost.signIn(teacher)
        val api = RetrofitClient.apiService
        // apiData unwraps the response, and classId!! requires the server to return an id for the
        // new class.
        val classId = runBlocking { api.addClass(ResAddClassBean("班级$teacher")).apiData() }.classId!!
        // Start times are Unix seconds: lesson i starts 3600*(i+1) after now. With now = 1000, the
        // first lesson starts at 4600 and the second at 8200. The other three numbers are passed
        // unchanged for every lesson.
        val now = (System.currentTimeMillis() / 1000).toInt()
        names.forEachIndexed { i, n ->
            runBlocking { api.addLesson(ResAddLessonBean(classId, n, now + 3600 * (i + 1), 45, 1, 10)).apiData() }
        }
        // The class row is read from the server after the API calls, so it carries fields the
        // tests use, such as classId, inviteCode, classNumber and createdUserId.
        return AclassServer.table("class").get(classId)
    }

    /** A student signs in (and stays signed in) and joins the class; returns the user id. */
    private fun join(student: String, cls: JsonObject): Int {
        val me = AppHost.signIn(student)
        runBlocking {
            // The student adds itself, passing its own id and the class creator's id from the
            // class row.
            RetrofitClient.apiService.addClassMember(
                ResAddMemClassBean(cls["classId"].asInt, arrayListOf(me.userId), cls["createdUserId"].asInt)
            ).apiData()
        }
        return me.userId
    }

    /**
     * Finds a lesson row by name in the server table. Tests set its "state" property directly, and
     * !! fails if no lesson has that name.
     */
    private fun lesson(name: String) = AclassServer.table("lesson").first { it["lessonName"].asString == name }!!
}
