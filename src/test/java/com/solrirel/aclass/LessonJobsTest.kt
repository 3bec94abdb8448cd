/*
 * Drives the class app end to end under Robolectric against the AclassServer stub: each test seeds
 * data through the Retrofit api or straight into the server's tables, then moves between screens
 * by clicking views and running the looper through AppHost, and finally checks rendered text,
 * toasts, dialogs and what the server stored. The private helpers at the bottom carry the shared
 * path: classWith signs a teacher in and creates a class with lessons, lessonsTab walks home → my
 * classes → class home to the CourseFragment, and row, tapStart and detailOf act on one lesson
 * row. Sign-in state carries across helper calls, so the last signIn decides which role the
 * screens see. Lesson times come from nextMonth, so they fall in the month after the current one.
 */
package com.solrirel.aclass

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.jalmetra.filepicker.filter.entity.*
import com.jalmetra.filepicker.view.VideoPlayerView
import com.jalmetra.zxing.CaptureActivity
import com.jalmetra.zxing.util.QRCodeUtil
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.solrirel.aclass.LoginUi.click
import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.type
import com.solrirel.aclass.classroom.detail.JoinClassActivity
import com.solrirel.aclass.classroom.record.RecordListActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.Record
import com.solrirel.aclass.model.requestBean.*
import com.solrirel.aclass.ui.aclass.*
import com.solrirel.aclass.ui.aclass.adapter.*
import com.solrirel.aclass.ui.aclass.fragment.CourseFragment
import com.solrirel.aclass.ui.aclass.plan.MyPlanActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.home.HomeFragment
import com.solrirel.aclass.util.ClickHelper
import io.agora.agoraclasssdk.StandInClassActivity
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/** A class's lessons by month, add, edit, delete, enter, details, replay, schedule, pagers, QR scan. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class LessonJobsTest {
    /**
     * Getters, so each use reads the Application and api client as they are at call time rather
     * than a value captured when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = RetrofitClient.apiService

    /**
     * Runs before every test; each test then signs its own users in through AppHost.
     */
    @Before
    fun setUp() = LoginUi.agreed()

    @Test
    fun lessonsByMonthMarkTheirDaysAndADayListsItsOwn() {
        // The first lesson is created on the 1st of next month and moved back one month on the
        // next line, so this month lists only it and next month lists the other two.
        classWith("13800010101", "音乐" to nextMonth(1, 9), "语文" to nextMonth(10, 9), "数学" to nextMonth(20, 14))
        lesson("音乐").addProperty("beginTime", secs(nextMonth(1, 9).apply { add(Calendar.MONTH, -1) })) // held on the 1st of this month
        val course = lessonsTab("班级13800010101")
        assertEquals(listOf("音乐"), names(course))
        nextMonthOf(course)
        assertEquals(listOf("语文", "数学"), names(course))
        assertTrue(AppHost.texts(course.requireActivity()).containsAll(listOf("用户13800010101", "班级13800010101")))
        // Only days 10 and 20 carry dots; the 1st now belongs to the previous month.
        assertEquals(listOf("10", "20"), dots(course.requireView()))
        // Tapping a day narrows the list from the whole month to that day's lessons.
        cell(course.requireView(), "10").performClick()
        assertEquals(listOf("语文"), names(course))
    }

    @Test
    fun teacherAddsALessonThatListsOnItsDay() {
        val classId = classWith("13800010201")
        val course = lessonsTab("班级13800010201")
        // The add button on the lessons tab opens AddCourseActivity for this class.
        course.requireView().findViewById<View>(R.id.iv_add).performClick()
        val add = AppHost.run(course.requireActivity(), 400) as AddCourseActivity
        type(add, R.id.et_teacher, "物理")
        type(add, R.id.et_students, "20")
        // This preset length is what makes the stored duration 60 below.
        click(add, R.id.tv_duration2)
        val at = nextMonth(12, 10, 30)
        pick(add, at)
        click(add, R.id.tv_other)
        AppHost.idleUntil { add.isFinishing }
        val l = lesson("物理")
        // 20 students typed gives studentQuantity 20 and quantity 21, one more, the same gap as
        // the 10 and 11 that classWith sends.
        assertEquals(listOf(classId, secs(at), 60, 21, 20), listOf("classId", "beginTime", "duration", "quantity", "studentQuantity").map { l[it].asInt })
        // No lesson type is tapped in this test, so this is the type the form sends without a
        // choice.
        assertEquals("big_class", l["lessonTypeCode"].asString)
        nextMonthOf(course)
        cell(course.requireView(), "12").performClick()
        assertEquals(listOf("物理"), names(course))
    }

    @Test
    fun customLengthRefusedOnceIsReadAgainOnTheNextTap() {
        val classId = classWith("13800010311")
        val add = AppHost.run(AppHost.start(Intent(app, AddCourseActivity::class.java).putExtra("classId", classId)), 300)
        type(add, R.id.et_teacher, "美术")
        // The first try uses a custom length of 1 hour with 61 students, which the form refuses.
        click(add, R.id.tv_custom); type(add, R.id.tv_hour, "1"); type(add, R.id.et_students, "61")
        click(add, R.id.tv_other); toasted("参加人数最多为60人")
        // Only the fields change between taps; the stored 120 shows the hour field was read again
        // (2 × 60), not the refused 1.
        type(add, R.id.tv_hour, "2"); type(add, R.id.et_students, "8")
        click(add, R.id.tv_other)
        AppHost.idleUntil { add.isFinishing }
        assertEquals(120, lesson("美术")["duration"].asInt)
    }

    @Test
    fun addLessonChecksEachFieldBeforeSending() {
        val classId = classWith("13800010301")
        val add = AppHost.run(AppHost.start(Intent(app, AddCourseActivity::class.java).putExtra("classId", classId)), 300)
        // Resets toasts first, so toasted matches only a toast raised by this tap.
        fun says(msg: String) { ShadowToast.reset(); click(add, R.id.tv_other); toasted(msg) }
        says("请完善选项")
        // An empty required field is flagged by getting a background.
        assertTrue(add.findViewById<View>(R.id.view_teacher_edit).background != null)
        type(add, R.id.et_teacher, "体育")
        says("请完善选项")
        assertTrue(add.findViewById<View>(R.id.view_students_edit).background != null)
        // 0 and 61 are each refused, so the accepted count lies between 1 and 60.
        for ((n, msg) in listOf("0" to "请输入参课学生数", "61" to "参加人数最多为60人")) { type(add, R.id.et_students, n); says(msg) }
        type(add, R.id.et_students, "17")
        // Switching to this lesson type lowers the cap, so 17 students now fails with the
        // 16-student message.
        click(add, R.id.tv_lesson_type7)
        says("小班课最多支持16位学生")
        type(add, R.id.et_students, "5")
        click(add, R.id.tv_custom)
        says("请选择课程时长")
        click(add, R.id.tv_duration1)
        // Yesterday's date makes the start time earlier than now.
        pick(add, Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) })
        says("开始时间必须大于现在时间")
        // After every refusal nothing was stored for this class.
        assertTrue(AclassServer.table("lesson").find { it["classId"].asInt == classId }.isEmpty())
    }

    @Test
    fun editingAPendingLessonKeepsItsStartTime() {
        val at = nextMonth(15, 8, 30)
        classWith("13800010401", "化学" to at)
        val detail = detailOf(lessonsTab("班级13800010401"), "化学")
        // Edit is reached through the detail screen's more menu, and the detail screen finishes as
        // the form opens.
        val edit = more(detail, R.id.tv_edit) as AddCourseActivity
        assertTrue(detail.isFinishing)
        // The form is prefilled with the name, date, 08:30 and the 10 students classWith sent.
        assertEquals(listOf("化学", day(at), "08:30", "10"), listOf(R.id.et_teacher, R.id.tv_date, R.id.tv_time, R.id.et_students).map { text(edit, it) })
        type(edit, R.id.et_teacher, "化学实验")
        click(edit, R.id.tv_other)
        AppHost.idleUntil { edit.isFinishing }
        // Only the name changed; the start time and the 45-minute duration from classWith are
        // kept.
        assertEquals(listOf(secs(at), 45), listOf("beginTime", "duration").map { lesson("化学实验")[it].asInt })
    }

    @Test
    fun teacherDeletesAPendingLesson() {
        classWith("13800010501", "地理" to nextMonth(6, 9), "生物" to nextMonth(7, 9))
        val course = lessonsTab("班级13800010501")
        val detail = detailOf(course, "地理")
        more(detail, R.id.tv_delete)
        assertEquals("确定删除此课节吗？", message())
        confirm()
        AppHost.idleUntil { detail.isFinishing }
        toasted("删除成功")
        // first yields null when no row has this name, which is how the deletion is seen.
        assertNull(AclassServer.table("lesson").first { it["lessonName"].asString == "地理" })
        // Back on the lessons tab, running the looper lets the list reload without the deleted
        // lesson.
        AppHost.run(course.requireActivity(), 600)
        assertEquals(listOf("生物"), names(course))
    }

    @Test
    fun studentEntersARunningLessonOnceAllowedAndComesBackToTheClass() {
        val classId = classWith("13800010601", "英语" to nextMonth(3, 10))
        // join leaves the student signed in, so the lessons tab opened next is the student's view.
        join("13800010602", classId)
        // State is set in the server table directly; the app reads it when the list loads.
        lesson("英语").addProperty("state", "running")
        val course = lessonsTab("班级13800010601")
        val home = course.requireActivity()
        tapStart(course, "英语")
        // The lesson asks for both microphone and camera in one request.
        assertEquals(setOf(RECORD_AUDIO, CAMERA), allow(home, true).toSet())
        val room = AppHost.run(home, 1500)
        assertTrue(room.javaClass.name, room is StandInClassActivity)
        // The classroom screen shows the lesson name with its lessonId and the user with the
        // Student role.
        assertTrue(AppHost.texts(room).toString(), AppHost.texts(room).containsAll(listOf("英语 (${lesson("英语")["lessonId"]})", "用户13800010602 (Student)")))
        // The started intent is taken before leaving, because Robolectric does not hand the room's
        // result back on its own; receiveResult below feeds the room's code and intent to the home
        // screen, which raises the left-the-classroom toast.
        val started = shadowOf(home).nextStartedActivityForResult
        ArrayList<View>().also { room.window.decorView.findViewsWithText(it, "离开教室", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        shadowOf(home).receiveResult(started.intent, shadowOf(room).resultCode, shadowOf(room).resultIntent)
        toasted("已离开教室")
    }

    @Test
    fun enteringALessonDependsOnRoleStateAndPermission() {
        // The teacher is still signed in, and permissions are granted so no permission dialog
        // comes up.
        val classId = classWith("13800011101", "待上" to nextMonth(4, 9), "进行" to nextMonth(6, 9))
        lesson("进行").addProperty("state", "running")
        shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA)
        var course = lessonsTab("班级13800011101")
        // Two taps 5 ms apart: the first shows the teacher a dialog telling them to use the PC
        // client, the second hits the fast-click guard toast.
        tapStart(course, "待上", twice = true)
        toasted("你点的太快了！")
        assertEquals("老师请使用pc端哦", message())
        join("13800011102", classId)
        // Reopened after join so the list loads for the student now signed in.
        course = lessonsTab("班级13800011101")
        tapStart(course, "待上")
        toasted("等待老师开始上课哦")
        // An ended lesson gives the class-is-over toast instead of the waiting one.
        lesson("待上").addProperty("state", "ended")
        tapStart(course, "待上")
        toasted("已经下课了哦")
        // Both permissions are denied, so the request is answered with denials and the app stays
        // on ClassMainActivity after its not-enough-permission toast.
        shadowOf(app).denyPermissions(RECORD_AUDIO, CAMERA)
        tapStart(course, "进行")
        allow(course.requireActivity(), false)
        toasted("权限不足")
        assertTrue(AppHost.run(course.requireActivity(), 800) is ClassMainActivity)
    }

    @Test
    fun lessonDetailsShowItsPeopleAndTimesAndReplayListsItsRecordings() {
        val at = nextMonth(5, 9)
        val classId = classWith("13800010701", "历史" to at)
        join("13800010702", classId)
        // Two recordings for the lesson: created 600 and 1200 seconds after its start, each
        // updated 300 seconds later.
        for (n in 1..2) AclassServer.table("recording").add(JsonObject().apply {
            addProperty("lessonId", lesson("历史")["lessonId"].asInt); addProperty("fileName", "r$n.m3u8"); addProperty("userId", 1)
            addProperty("createdTime", secs(at) + 600 * n); addProperty("updatedTime", secs(at) + 600 * n + 300)
        })
        val course = lessonsTab("班级13800010701")
        val detail = detailOf(course, "历史")
        // "10位" and "45分钟" are the student count and duration classWith sent; the time is shown
        // with seconds.
        assertEquals(listOf("历史", "用户13800010701", "小班课", "10位", day(at), "09:00:00", "45分钟"),
            listOf(R.id.tv_name, R.id.tv_teacher, R.id.tv_lesson_type, R.id.tv_students, R.id.tv_date, R.id.tv_time, R.id.tv_duration).map { text(detail, it) })
        // With the student signed in, the more button is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.iv_other).visibility)
        assertEquals(2, detail.findViewById<GridView>(R.id.gridView).adapter.count)
        click(detail, R.id.course_record_btn)
        val records = AppHost.run(detail, 800)
        assertTrue(records.javaClass.name, records is RecordListActivity)
        assertEquals(2, records.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // secs(at) + 1500 is the second recording's updatedTime (600 × 2 + 300), and the list
        // shows it to the minute.
        assertTrue(AppHost.texts(records).contains(SimpleDateFormat("yyyy-MM-dd HH:mm").format((secs(at) + 1500) * 1000L)))
    }

    @Test
    fun scheduleShowsMyLessonsAtTheirHoursAndAnEmptyHourCreatesOne() {
        // Two lessons at 9:00 and 14:00 on the 10th and one on the 11th, all next month.
        val classId = classWith("13800010801", "早课" to nextMonth(10, 9), "午课" to nextMonth(10, 14), "别日" to nextMonth(11, 9))
        val home = homeTab(openMain())
        home.requireView().findViewById<View>(R.id.iv_plan).performClick()
        val plan = AppHost.run(home.requireActivity(), 800) as MyPlanActivity
        val root = plan.window.decorView
        // "›" moves the schedule's calendar to next month.
        cell(root, "›").performClick()
        assertEquals(listOf("10", "11"), dots(root))
        cell(root, "10").performClick()
        AppHost.run(plan, 200)
        val list = plan.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val slots = (list.adapter as BaseQuickAdapter<DaylessonBean, *>).data
        // The day's slots include empty hours; only filled ones carry a lesson name, mapped here
        // by hour.
        assertEquals(mapOf(9 to "早课", 14 to "午课"), slots.filter { !it.bean.lessonName.isNullOrEmpty() }.associate { it.timeLine to it.bean.lessonName })
        // Finds the row view for a given hour; it must be laid out, which the tall screen
        // qualifier on the class allows.
        fun slot(hour: Int) = list.findViewHolderForAdapterPosition(slots.indexOfFirst { it.timeLine == hour })!!.itemView
        assertEquals("早课", slot(9).findViewById<TextView>(R.id.p_leasonname_btn).text.toString())
        // Tapping the empty 10 o'clock slot opens AddClassRoomActivity with its date and time
        // prefilled.
        slot(10).performClick()
        val add = AppHost.run(plan, 400) as AddClassRoomActivity
        // The expected date is built unpadded from the month and the fixed day 10, and at uses the
        // same values so secs(at) matches the stored beginTime.
        val at = nextMonth(10, 10, 5)
        assertEquals(listOf("${at.get(Calendar.YEAR)}-${at.get(Calendar.MONTH) + 1}-10", "10:05"), listOf(text(add, R.id.tv_date), text(add, R.id.tv_time)))
        click(add, R.id.view_classname)
        AppHost.run(add, 500)
        // The teacher owns one class, so the first row of the class picker is it.
        add.findViewById<RecyclerView>(R.id.ry_classname).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("班级13800010801", text(add, R.id.tv_classname))
        // A custom length refused for too many students is read from its fields again on the next tap.
        click(add, R.id.tv_custom); type(add, R.id.tv_hour, "1"); type(add, R.id.et_students, "61")
        // This form's refusal names the big-class limit of 60.
        click(add, R.id.tv_other); toasted("大班课最多支持60位学生")
        type(add, R.id.tv_hour, "2")
        type(add, R.id.et_students, "8")
        click(add, R.id.tv_other)
        AppHost.idleUntil { add.isFinishing }
        // The form names the lesson after the signed-in user.
        val l = lesson("用户13800010801创建的课程")
        // 8 students gives quantity 9, and 2 custom hours give 120 minutes.
        assertEquals(listOf(classId, secs(at), 120, 9, 8), listOf("classId", "beginTime", "duration", "quantity", "studentQuantity").map { l[it].asInt })
    }

    @Test
    fun homeworkPicturesAndMediaOpenFullScreen() {
        val classId = classWith("13800010901")
        // Seconds now; the homework is due one day (86400 s) later.
        val now = System.currentTimeMillis() / 1000
        // Two picture URLs on the stub server, attached to the homework below.
        val urls = listOf("a", "b").map { AppHost.server.url() + "files/$it.png" }
        runBlocking { api.addHomework(ResAddHomeworkBean(classId, "作文", "写一篇", now, now + 86400, homeworkPhotos = urls)).apiData() }
        val home = lessonsTab("班级13800010901").requireActivity() as ClassMainActivity
        // Page 1 of the class home's pager is the homework list.
        home.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        AppHost.run(home, 800)
        // The homework list is the attached fragment that is not the CourseFragment.
        val works = home.supportFragmentManager.fragments.first { it !is CourseFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        works.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = AppHost.run(home, 800) as TeacherWorkDetailActivity
        val grid = detail.findViewById<GridView>(R.id.gridView_image)
        // Tapping the second picture opens the pager on index 1 with both pictures.
        grid.getChildAt(1).findViewById<View>(R.id.image).performClick()
        val pager = AppHost.run(detail, 400) as ImagePagerActivity
        assertEquals(urls, pager.mData.map { it.path })
        assertEquals(1, pager.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // The adapter is built by hand with a video then a picture and its first cell tapped, so
        // the media pager gets both items and shows a video player among its pages.
        val video = MediaFile().apply { path = File(app.filesDir, "v.mp4").path; duration = 5000 }
        WorkMediaAdapter(detail, arrayListOf(video, MediaFile().apply { path = urls[0] })).getView(0, null, grid).findViewById<View>(R.id.iv_media).performClick()
        val pages = (AppHost.run(detail, 400) as MediaPagerActivity).findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pages.adapter!!.count)
        assertTrue((0 until pages.childCount).any { pages.getChildAt(it) is VideoPlayerView })
    }

    @Test
    fun scanningAClassQrOpensItsJoinPage() {
        val classId = classWith("13800011001")
        // A second user signs in after the teacher made the class, and only the camera is granted.
        AppHost.signIn("13800011002")
        shadowOf(app).grantPermissions(CAMERA)
        val home = homeTab(openMain())
        // Opens scan from the home popup, answers CaptureActivity's picture request with a PNG of
        // the given bitmap, and returns the activity shown afterwards.
        fun scan(picture: Bitmap): Activity {
            home.requireView().findViewById<View>(R.id.home_add_img).performClick()
            AppHost.run(home.requireActivity(), 200)
            popupView(R.id.tv_scan).performClick()
            AppHost.run(home.requireActivity(), 300) // on to the picture picker
            val capture = ActivityHelper.activities.filterIsInstance<CaptureActivity>().last()
            val pick = shadowOf(capture).nextStartedActivityForResult
            // nanoTime in the name keeps the two scans from writing the same file.
            val f = File(app.filesDir, "qr${System.nanoTime()}.png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val img = ImageFile().apply { name = f.name; path = f.path; size = f.length() }
            // The picked image goes back under the extra name the capture screen reads.
            shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("ResultPickImage", arrayListOf(img)))
            assertTrue(capture.isFinishing)
            return AppHost.run(capture, 800)
        }
        // The encoded link carries the class id as its cid parameter.
        val join = scan(QRCodeUtil.GenorateImage("https://class-join.example/activity/#/joinClass?cid=$classId", 300, 300))
        assertTrue(join.javaClass.name, join is JoinClassActivity)
        assertEquals("班级13800011001", text(join, R.id.tv_class_name))
        ShadowToast.reset()
        // -1 is opaque white, so the picture holds no QR code and the capture screen stays up with
        // a not-recognised toast.
        assertTrue(scan(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }) is CaptureActivity)
        toasted("未识别到二维码")
    }

    // ---- helpers ----

    private fun nextMonth(day: Int, hour: Int, minute: Int = 0): Calendar = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1); set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * Whole seconds as Int, the form the server rows are compared in.
     */
    private fun secs(c: Calendar) = (c.timeInMillis / 1000).toInt()

    /**
     * Formats in the default time zone, as the Calendar values are built.
     */
    private fun day(c: Calendar) = SimpleDateFormat("yyyy-MM-dd").format(c.time)

    /** The teacher (left signed in) makes "班级<teacher>" with 45-minute small-class lessons for 10 students. */
    private fun classWith(teacher: String, vararg lessons: Pair<String, Calendar>): Int {
        AppHost.signIn(teacher)
        val classId = runBlocking { api.addClass(ResAddClassBean("班级$teacher")).apiData() }.classId!!
        // 45 is the duration, 11 the quantity and 10 the student count, the values the detail and
        // edit tests read back.
        for ((name, at) in lessons) runBlocking { api.addLesson(ResAddLessonBean(classId, name, secs(at), 45, 11, 10)).apiData() }
        return classId
    }

    /** A student signs in (and stays signed in) and joins the class. */
    private fun join(student: String, classId: Int) {
        // signIn returns the user, whose userId is added as the new member.
        val me = AppHost.signIn(student)
        // The class owner's id comes from the server's class row and is sent with the request.
        val owner = AclassServer.table("class").get(classId)["createdUserId"].asInt
        runBlocking { api.addClassMember(ResAddMemClassBean(classId, arrayListOf(me.userId), owner)).apiData() }
    }

    /**
     * First lesson row with this name; !! fails the test if none exists.
     */
    private fun lesson(name: String) = AclassServer.table("lesson").first { it["lessonName"].asString == name }!!

    /**
     * Starts a fresh MainActivity and gives it 1000 ms to settle.
     */
    private fun openMain() = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1000) as MainActivity

    private fun homeTab(main: MainActivity): HomeFragment {
        main.findViewById<View>(R.id.view_tab_home).performClick()
        AppHost.run(main, 1000)
        // Takes the last HomeFragment attached after the tab click.
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().last()
    }

    /** Home → my classes → the class's row: its home opens on the lessons tab. */
    private fun lessonsTab(className: String): CourseFragment {
        // A fresh MainActivity each call, so the lists load for whoever is signed in now.
        val home = homeTab(openMain())
        home.requireView().findViewById<View>(R.id.fh_myclass_ly).performClick()
        val mine = AppHost.run(home.requireActivity(), 800) as MyClassActivity
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as BaseQuickAdapter<Record, *>).data
        // Picks the row whose className matches; the view holder exists only for rows laid out on
        // screen.
        list.findViewHolderForAdapterPosition(rows.indexOfFirst { it.className == className })!!.itemView.performClick()
        val cls = AppHost.run(mine, 1000) as ClassMainActivity
        // The class home holds exactly one CourseFragment; single fails otherwise.
        return cls.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().single()
    }

    /**
     * Lesson names in list order, for the month or day currently selected.
     */
    private fun names(course: CourseFragment) =
        (course.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CourseItemAdapter).data.map { it.lessonName }

    /** The lessons tab's row for [name], showing next month's lessons if it is not listed. */
    private fun row(course: CourseFragment, name: String): View {
        // Moves forward at most one month, so the lesson must be in this month or the next.
        if (name !in names(course)) nextMonthOf(course)
        // Clears ClickHelper's static last-click time so the next tap is not dropped as too fast
        // after earlier taps.
        ClickHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        return course.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(names(course).indexOf(name))!!.itemView
    }

    private fun nextMonthOf(course: CourseFragment) {
        // "›" is the calendar header's next-month arrow.
        cell(course.requireView(), "›").performClick()
        AppHost.run(course.requireActivity(), 600)
    }

    private fun detailOf(course: CourseFragment, name: String): CourseDetailActivity {
        row(course, name).performClick()
        return AppHost.run(course.requireActivity(), 800) as CourseDetailActivity
    }

    private fun tapStart(course: CourseFragment, name: String, twice: Boolean = false) {
        ShadowToast.reset()
        // The 5 ms pause keeps the second tap inside the fast-click window, since row cleared it
        // only before the first.
        row(course, name).findViewById<View>(R.id.icl_start_btn).apply { performClick(); if (twice) { Thread.sleep(5); performClick() } }
        AppHost.run(course.requireActivity(), 500)
    }

    /** Agrees in the app's permission dialog, then answers the system's request. */
    private fun allow(screen: Activity, granted: Boolean): Array<String> {
        // Taps the positive button of the app's own permission dialog, which shows the
        // need-camera-and-microphone toast.
        confirm()
        toasted("需要开启摄像头和麦克风的权限！")
        // Robolectric records the system permission request as a started activity with this
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).nextStartedActivity.action)
        val asked = shadowOf(screen).lastRequestedPermission
        // Grants in the shadow app first, so permission checks after the callback see the grant.
        if (granted) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // One result per requested permission, all granted or all denied.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { if (granted) PERMISSION_GRANTED else PERMISSION_DENIED })
        return asked.requestedPermissions
    }

    /** Opens the detail screen's more menu and taps [item] in it. */
    private fun more(detail: Activity, item: Int): Activity {
        // The more button then runs for 200 ms so its popup appears before the item is looked up.
        click(detail, R.id.iv_other)
        AppHost.run(detail, 200)
        popupView(item).performClick()
        return AppHost.run(detail, 400)
    }

    /**
     * Message text of the latest AlertDialog; fails if the latest dialog is another kind.
     */
    private fun message() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /** The visible calendar cell (day number, "‹" or "›") showing [text]. */
    private fun cell(root: View, text: String): TextView =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<TextView>().first { it.text.toString() == text && it.isShown }

    /** The day numbers of the calendar that carry a dot. */
    private fun dots(root: View) = (1..28).map { "$it" }.filter { d ->
        (cell(root, d).text as? Spanned)?.let { it.getSpans(0, it.length, DotSpan::class.java).isNotEmpty() } == true
    }

    /** Picks [at]'s date, then its time, in the form's picker dialogs. */
    private fun pick(form: Activity, at: Calendar) {
        // Date first, then time; each opens its own picker dialog.
        for (id in listOf(R.id.view_date, R.id.view_time)) {
            click(form, id)
            // The picker just opened is the latest dialog.
            val root = ShadowDialog.getLatestDialog().window!!.decorView
            // Depth-first search for the first descendant of the given class.
            fun <T : View> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v) else
                (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }
            // Whichever picker this dialog holds is set; the other find yields null and is
            // skipped.
            find(root, DatePicker::class.java)?.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
            find(root, TimePicker::class.java)?.apply { hour = at.get(Calendar.HOUR_OF_DAY); minute = at.get(Calendar.MINUTE) }
            // Exactly one confirm button is expected in the dialog.
            ArrayList<View>().also { root.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        }
    }

    /** Waits until a toast with [text] has been shown (Toast.makeText or blankj's ToastUtils). */
    private fun toasted(text: String) {
        // Flattens every TextView's text in a custom toast view.
        fun texts(v: View?): List<String> = if (v is TextView) listOf(v.text.toString())
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        // Passes on either a standard toast's text or a custom toast view containing the text.
        AppHost.idleUntil { ShadowToast.showedToast(text) || shadowOf(app).shownToasts.any { text in texts(it.view) } }
    }

    /** A view of a window on screen (a PopupWindow's content is one). */
    private fun popupView(id: Int): View {
        // Reads WindowManagerGlobal's list of root views by reflection, since a PopupWindow's
        // content is not in the activity's view tree.
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val views = wmg.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg.getMethod("getInstance").invoke(null)) as List<*>
        // Newest window first; firstNotNullOf throws if no window holds the id.
        return views.reversed().firstNotNullOf { (it as View).findViewById<View>(id) }
    }
}
