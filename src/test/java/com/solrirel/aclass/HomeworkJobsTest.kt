/*
 * Robolectric tests for class homework: teachers assigning with pictures, links, media, files and
 * recordings; paging the list; ending, deleting and reviewing; students viewing, submitting and
 * editing answers; and the homework library reached from the cloud screen. setUp creates a student
 * and a teacher, a class owned by the teacher, and adds the student to it. Tests mix direct API
 * calls (homework, operate, submit), each of which first sets UserInfoStore to the acting user,
 * with UI walks that begin at workTab. Results are checked on screen and in AclassServer's tables.
 * Waiting is done by polling: until() with a 5 s limit, next() for the next screen of a given
 * type, and toasted() for toasts.
 */
package com.solrirel.aclass

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import androidx.viewpager.widget.ViewPager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.jalmetra.filepicker.filter.entity.*
import com.solrirel.aclass.LoginUi.click
import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.type
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.UserInfo
import com.solrirel.aclass.model.requestBean.*
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.aclass.*
import com.solrirel.aclass.ui.aclass.dialog.AddAudioDialog
import com.solrirel.aclass.ui.aclass.dialog.AddLinkDialog
import com.solrirel.aclass.ui.aclass.fragment.CommittedStudentFragment
import com.solrirel.aclass.ui.aclass.fragment.WorkFragment
import com.solrirel.aclass.ui.cloud.work.OperationDetailActivity
import com.solrirel.aclass.ui.cloud.work.OperationListActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.home.HomeFragment
import com.solrirel.aclass.ui.main.mine.CloudActivity
import com.solrirel.aclass.ui.main.mine.MineFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer
import java.io.File
import java.time.Duration

/** Class homework and the homework library. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class HomeworkJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The shared Retrofit service. Calls act as whoever UserInfoStore holds at the time.
     */
    private val api get() = RetrofitClient.apiService
    private lateinit var teacher: UserInfo
    private lateinit var student: UserInfo
    /**
     * Set fresh in every setUp.
     */
    private var classId = 0

    @Before
    fun setUp() {
        LoginUi.agreed()
        student = AppHost.signIn(LoginUi.phone())
        // The teacher signs in last, so the class below is created and filled while the teacher is
        // the signed-in user.
        teacher = AppHost.signIn(LoginUi.phone())
        classId = runBlocking { api.addClass(ResAddClassBean("作业班")).apiData() }.classId!!
        // The student is the class's only member, so every homework expects 1 answer.
        runBlocking { api.addClassMember(ResAddMemClassBean(classId, arrayListOf(student.userId), teacher.userId)).apiData() }
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    fun browseClassHomeworkByPages() {
        // 12 homeworks in all. The first page holds 10, and scrolling to the end loads the other
        // 2. The list is newest first: 明天的作业 at 0, 作业11 at 1, and 作业1 last.
        val ids = (1..11).map { homework("作业$it") }
        // begin is in epoch seconds; now() + 86400 is one day ahead, so this row shows 未开始.
        homework("明天的作业", begin = now() + 86400)
        // An answer to 作业11 makes row 1 show 已提交：1/1 and 待批阅：1.
        submit(ids.last(), "答案")
        val list = workTab(teacher)
        until { rows(list).size == 10 }
        assertEquals(listOf("明天的作业", "未开始"), listOf(R.id.tv_title, R.id.tv_status).map { item(list, 0).text(it) })
        assertEquals(listOf("进行中", "教师：${teacher.nickName}", "已提交：1/1", "待批阅：1"),
            listOf(R.id.tv_status, R.id.tv_teacher, R.id.tv_number, R.id.tv_approve).map { item(list, 1).text(it) })
        assertTrue(item(list, 1).text(R.id.tv_time).matches(Regex("时间：.+ 至 .+")))
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        until { rows(list).size == 12 && rows(list).last().title == "作业1" }
        val mine = workTab(student)
        // The student's list hides the pending-review count, and tapping a homework that has not
        // started only gives a toast.
        assertEquals(View.GONE, item(mine, 0).findViewById<View>(R.id.tv_approve).visibility)
        item(mine, 0).performClick()
        toasted("作业还未开始")
    }

    @Test
    fun teacherAssignsHomeworkWithAPictureAndALink() {
        val list = workTab(teacher)
        val add = addWork(list)
        // The next step is refused with a toast while the content is empty.
        click(add, R.id.tv_other)
        toasted("请输入作业内容")
        type(add, R.id.et_title, "读书笔记"); type(add, R.id.et_content, "读一章")
        // The camera button goes through the picker, and its result list is keyed ResultPickImage.
        pick(add, R.id.view_pick_camera, "ResultPickImage", file("page.jpg", ImageFile()))
        link(add, "课本", WEB + "book")
        val hw = assign(add, "读书笔记")
        // fetch downloads the uploaded picture. Because file() writes each file's own name as its
        // content, the upload reads back as page.jpg.
        assertEquals(listOf(classId.toString(), "读一章", WEB + "book", "page.jpg"), listOf(hw["classId"].asString, hw["description"].asString,
            hw["homeworkUrls"].asJsonArray[0].asJsonObject["url"].asString, fetch(hw["homeworkPhotos"].asJsonArray[0].asString)))
        until { rows(list).map { it.title } == listOf("读书笔记") }
    }

    @Test
    fun photoTakenWithThePickersCameraIsUploadedAndSent() {
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the picker's camera button
        // has something to start.
        AppHost.install("camera.app", IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE)) // a camera app on the phone
        val add = addWork(workTab(teacher))
        type(add, R.id.et_title, "写生"); type(add, R.id.et_content, "画一棵树")
        click(add, R.id.view_pick_camera)
        // Each forResult takes a start-for-result request: the add screen starts the picker, and
        // the picker starts the camera.
        val toPicker = forResult(add)
        val picker = AppHost.start(toPicker)
        click(picker, R.id.fp_camera)
        val toCamera = forResult(picker)
        val camera = AppHost.start(toCamera)
        val capture = forResult(camera)
        // The camera app writes the photo where it is told and answers OK, as the system delivers it.
        app.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write("photo".toByteArray()) }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        // Results are delivered by hand back up the chain: the camera's result goes to the picker,
        // then the picker's goes to the add screen.
        shadowOf(picker).receiveResult(toCamera, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        // The picker counts picked items against its limit: 1 picked of 9 allowed.
        assertEquals("已选择 1/9", text(picker, R.id.fp_title))
        click(picker, R.id.fp_done)
        shadowOf(add).receiveResult(toPicker, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val hw = assign(add, "写生")
        // The uploaded bytes are the ones the camera wrote.
        assertEquals("photo", fetch(hw["homeworkPhotos"].asJsonArray.single().asString))
    }

    @Test
    fun pickedVideoDocumentAndRecordingAreUploadedAndSent() {
        // The permission is granted up front so the recorder dialog can record.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val add = addWork(workTab(teacher))
        type(add, R.id.et_title, "实验"); type(add, R.id.et_content, "写报告")
        // The video button's result list is keyed ResultPickMedia, and the file button's is keyed
        // ResultPickFILE.
        pick(add, R.id.view_pick_video, "ResultPickMedia", file("clip.mp4", MediaFile()).apply { duration = 3000 })
        pick(add, R.id.view_pick_file, "ResultPickFILE", file("plan.pdf", NormalFile()))
        assertEquals(1, add.findViewById<GridView>(R.id.gridView_video).adapter.count)
        click(add, R.id.view_pick_audio)
        val rec = dialog<AddAudioDialog>(add)
        rec.findViewById<View>(R.id.view_audio).performClick()
        // Records for about 300 ms of looper time before stop and finish.
        AppHost.run(add, 300)
        rec.findViewById<View>(R.id.view_audio_stop).performClick()
        rec.findViewById<View>(R.id.tv_finish).performClick()
        until { (add.findViewById<RecyclerView>(R.id.recyclerView_audio).adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        val hw = assign(add, "实验")
        fun one(key: String) = hw[key].asJsonArray.single().asString
        // Files picked in the test read back their own names. The recording is made by the app, so
        // only its .aac ending is checked.
        assertEquals(listOf("clip.mp4", "plan.pdf", true), listOf(fetch(one("homeworkVideos")), fetch(one("homeworkFiles")), one("homeworkAudios").endsWith(".aac")))
    }

    @Test
    fun tappedPictureOpensThePagerOnIt() {
        val add = addWork(workTab(teacher))
        // Both pictures are picked through the media button, so they share gridView_video.
        for (name in listOf("a.jpg", "b.jpg")) pick(add, R.id.view_pick_video, "ResultPickMedia", file(name, MediaFile()))
        val grid = add.findViewById<GridView>(R.id.gridView_video)
        grid.adapter.getView(1, null, grid).findViewById<View>(R.id.iv_media).performClick()
        // Tapping the second cell opens the pager on index 1.
        val pager = AppHost.start(shadowOf(add).nextStartedActivity)
        assertEquals(1, pager.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun teacherSeesStatusThenEndsOneHomeworkAndDeletesAnother() {
        // Created first, so it sits at position 1 below the later homework. It gets one photo and
        // one link for the detail checks.
        val ended = homework("要结束的作业", photos = listOf(WEB + "p.png"), links = listOf(HomeworkUrlReq("参考", WEB + "ref")))
        val deleted = homework("要删除的作业")
        val list = workTab(teacher)
        val detail = open<TeacherWorkDetailActivity>(list, 1)
        until { text(detail, R.id.tv_name) == "要结束的作业" }
        assertEquals(listOf("老师：${teacher.nickName}", "内容要结束的作业"), listOf(text(detail, R.id.tv_teacher), text(detail, R.id.tv_content)))
        val grid = detail.findViewById<GridView>(R.id.gridView_image)
        until { grid.childCount == 1 }
        grid.getChildAt(0).findViewById<View>(R.id.image).performClick()
        val pager = shadowOf(detail).nextStartedActivity
        // The intents are only inspected, not started: the photo opens ImagePagerActivity at
        // position 0, and the link opens WebActivity with param_url.
        assertEquals(listOf(ImagePagerActivity::class.java.name, 0), listOf(pager.component!!.className, pager.getIntExtra("position", -1)))
        val link = item(detail.findViewById(R.id.recyclerView_link), 0)
        assertEquals(listOf("参考", WEB + "ref"), listOf(link.text(R.id.tv_name), link.text(R.id.tv_link)))
        link.performClick()
        val web = shadowOf(detail).nextStartedActivity
        assertEquals(listOf(WebActivity::class.java.name, WEB + "ref"), listOf(web.component!!.className, web.getStringExtra("param_url")))
        val tabs = detail.findViewById<TabLayout>(R.id.tabLayout)
        // The three status tabs are uncommitted (type 0), committed (1) and reviewed (2).
        assertEquals(listOf("未提交", "已提交", "已批改"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf(student.nickName), students(detail, 0))
        // Menu item 0 ends the homework; the server row gets stopped = true and the list row shows
        // 已结束.
        more(detail, 0)
        until { detail.isFinishing }
        toasted("结束成功")
        assertTrue(AclassServer.table("homework").get(ended)["stopped"].asBoolean)
        until { item(list, 1).text(R.id.tv_status) == "已结束" }
        val other = open<TeacherWorkDetailActivity>(list, 0)
        until { text(other, R.id.tv_name) == "要删除的作业" }
        // Menu item 1 deletes. The table's get then yields null and the list keeps only the ended
        // homework.
        more(other, 1)
        until { other.isFinishing }
        toasted("删除成功")
        assertNull(AclassServer.table("homework").get(deleted))
        until { rows(list).map { it.title } == listOf("要结束的作业") }
    }

    @Test
    fun teacherReviewsAnAnswerAndTheStudentSeesGradeAndComment() {
        val hid = homework("周记")
        submit(hid, "我的周记")
        val detail = open<TeacherWorkDetailActivity>(workTab(teacher), 0)
        val review = review(detail, "我的周记")
        // In review mode the edit action in the title bar is hidden.
        assertEquals(View.GONE, review.findViewById<View>(R.id.tv_other).visibility)
        click(review, R.id.btn_teacher_correction)
        // Grading is refused with a toast until a comment is typed.
        toasted("请输入教师评语")
        // radio_grade2 stores grades 2 and approvedStatus 2. The student then sees 作业质量：良好, and
        // the student's name moves to the reviewed tab.
        review.findViewById<View>(R.id.radio_grade2).performClick()
        type(review, R.id.et_teacher_comments, "写得不错")
        click(review, R.id.btn_teacher_correction)
        until { review.isFinishing }
        until { students(detail, 2) == listOf(student.nickName) }
        assertEquals(listOf(2, 2), listOf(result(hid)["approvedStatus"].asInt, result(hid)["grades"].asInt))
        val mine = open<StudentWorkDetailActivity>(workTab(student), 0)
        until { text(mine, R.id.tv_grade) == "作业质量：良好" }
        assertEquals(listOf("已提交", "教师评价：写得不错"), listOf(text(mine, R.id.tv_work_status), text(mine, R.id.tv_comments)))
    }

    @Test
    fun studentViewsAnAssignmentAndCannotWriteOnceItEnded() {
        // Ended through the API before the list loads. Being created first, it sits at position 1.
        operate(homework("已结束的作业"), stop = true)
        homework("阅读", photos = listOf(WEB + "p.png"), links = listOf(HomeworkUrlReq("原文", WEB + "text")))
        val list = workTab(student)
        val view = open<StudentWorkDetailActivity>(list, 0)
        until { text(view, R.id.tv_name) == "阅读" }
        assertEquals(listOf("老师：${teacher.nickName}", "内容阅读", "未提交", "暂无评价", "写作业"),
            listOf(R.id.tv_teacher, R.id.tv_content, R.id.tv_work_status, R.id.tv_comments, R.id.btn_work).map { text(view, it) })
        // One photo gives one grid item, and one link gives one link row.
        assertEquals(1, view.findViewById<GridView>(R.id.gridView_image).adapter.count)
        assertEquals("原文", item(view.findViewById(R.id.recyclerView_link), 0).text(R.id.tv_name))
        click(view, R.id.iv_back)
        val ended = open<StudentWorkDetailActivity>(list, 1)
        until { text(ended, R.id.tv_name) == "已结束的作业" }
        click(ended, R.id.btn_work)
        // The write button on an ended homework gives a toast and the screen stays open.
        toasted("作业已结束")
        assertFalse(ended.isFinishing)
    }

    @Test
    fun studentSubmitsThenEditsAndTheTeacherSeesTheAnswer() {
        val r = result(homework("作文"))
        val list = workTab(student)
        val write = write(list)
        type(write, R.id.et_title, "我的作文"); type(write, R.id.et_content, "第一稿")
        pick(write, R.id.view_pick_camera, "ResultPickImage", file("draft.jpg", ImageFile()))
        link(write, "资料", WEB + "m")
        click(write, R.id.tv_other)
        until { write.isFinishing }
        val photo = r["homeworkResultPhotos"].asJsonArray.single().asString
        // After the first submit, approvedStatus is "1" and the student's detail shows 待批阅.
        assertEquals(listOf("1", "第一稿", "draft.jpg", WEB + "m"), listOf(r["approvedStatus"].asString, r["description"].asString,
            fetch(photo), r["homeworkResultUrls"].asJsonArray[0].asJsonObject["url"].asString))
        val view = open<StudentWorkDetailActivity>(list, 0)
        until { text(view, R.id.btn_work) == "查看作业" }
        assertEquals("待批阅", text(view, R.id.tv_work_status))
        click(view, R.id.btn_work)
        val look = next<LookEditWorkActivity>(view)
        until { text(look, R.id.et_title) == "我的作文" }
        // An existing answer opens read-only: et_content is disabled and the title-bar action
        // reads 编辑. The first tap enables editing and the second saves.
        assertEquals(listOf("编辑", false), listOf(text(look, R.id.tv_other), look.findViewById<View>(R.id.et_content).isEnabled))
        click(look, R.id.tv_other)
        type(look, R.id.et_content, "第二稿")
        click(look, R.id.tv_other)
        until { look.isFinishing }
        // Editing the text keeps the photo uploaded earlier.
        assertEquals(listOf("第二稿", photo), listOf(r["description"].asString, r["homeworkResultPhotos"].asJsonArray.single().asString))
        val detail = open<TeacherWorkDetailActivity>(workTab(teacher), 0)
        // The submitted answer puts the student in the teacher's committed tab.
        until { students(detail, 1) == listOf(student.nickName) }
    }

    @Test
    fun failedSubmitReviewEndAndDeleteLeaveTheScreenOpen() {
        val hid = homework("会结束的作业")
        val write = write(workTab(student))
        // The homework is ended after the write screen has opened, so the submit fails on the
        // server and the screen stays open.
        operate(hid, stop = true)
        type(write, R.id.et_title, "答"); type(write, R.id.et_content, "答案")
        click(write, R.id.tv_other)
        stays(write) { toasted("作业已结束") }
        val gone = homework("会删除的作业")
        submit(gone, "答案")
        val detail = open<TeacherWorkDetailActivity>(workTab(teacher), 0)
        val review = review(detail, "答案")
        // Deleted after the review screen has opened. Grading then fails with a toast beginning
        // 记录不存在, and ending or deleting it from the detail screen fails too.
        operate(gone, stop = false)
        type(review, R.id.et_teacher_comments, "好")
        click(review, R.id.btn_teacher_correction)
        stays(review) { toasted { it.startsWith("记录不存在") } }
        stays(detail) { more(detail, 0); toasted("结束失败") }
        stays(detail) { more(detail, 1); toasted("删除失败") }
    }

    @Test
    fun homeworkLibraryFromTheCloudHub() {
        // Only the teacher walks Mine, then the cloud entry, then the work entry.
        UserInfoStore.setUserInfo(teacher)
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 500) as FragmentActivity
        click(main, R.id.view_tab_mine)
        AppHost.run(main, 300)
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().last().requireView()
            .findViewById<View>(R.id.fm_cloud_set_ly).performClick()
        click(next<CloudActivity>(main), R.id.fy_work_ly)
        val lib = next<OperationListActivity>(main)
        assertEquals("作业库", text(lib, R.id.tv_title))
        val list = lib.findViewById<RecyclerView>(R.id.folder_rv)
        assertEquals(listOf("20200930家庭作业", "20200928家庭作业", "手工制作一个花瓶"), (0..2).map { item(list, it).text(R.id.icd_name_tv) })
        item(list, 0).performClick()
        assertEquals("作业详情", text(next<OperationDetailActivity>(lib), R.id.tv_title))
        click(lib, R.id.iv_other)
        // An add screen started from the library gets no classId extra.
        assertFalse(next<AddWorkActivity>(lib).intent.hasExtra("classId"))
    }

    // ---- helpers ----

    private val WEB = "https://example.com/"

    /**
     * Epoch seconds, matching homework begin and end times (86400 is one day).
     */
    private fun now() = System.currentTimeMillis() / 1000

    /** The teacher sets homework through the API; returns its id. */
    private fun homework(title: String, begin: Long = 0, photos: List<String> = listOf(), links: List<HomeworkUrlReq> = listOf()): Int {
        UserInfoStore.setUserInfo(teacher)
        runBlocking { api.addHomework(ResAddHomeworkBean(classId, title, "内容$title", begin, now() + 7 * 86400, photos, homeworkUrls = links)).apiData() }
        return AclassServer.table("homework").rows.keys.last()
    }

    private fun operate(hid: Int, stop: Boolean) {
        UserInfoStore.setUserInfo(teacher)
        // stop true ends the homework; false deletes it.
        runBlocking { OperatHomeWorkReq(classId, hid).let { if (stop) api.stopHomework(it) else api.deleteHomework(it) }.apiData() }
    }

    private fun submit(hid: Int, title: String) {
        UserInfoStore.setUserInfo(student)
        // Submits as the student with title as the answer title and 正文 as its text.
        runBlocking { api.editHomeworkResult(EditHomeworkReq(0, hid, title, "正文")).apiData() }
    }

    /** The student's answer row on the server (made for every student when the homework is set). */
    private fun result(hid: Int): JsonObject =
        AclassServer.table("homeworkResult").first { it["homeworkId"].asInt == hid && it["userId"].asInt == student.userId }!!

    /** [who] walks from the main screen: Home, 我的班级, the class, its 作业 tab. Returns the homework list. */
    private fun workTab(who: UserInfo): RecyclerView {
        // Starts a fresh MainActivity on every call, then opens the first class and selects tab 1,
        // the homework tab.
        UserInfoStore.setUserInfo(who)
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 500) as FragmentActivity
        click(main, R.id.view_tab_home)
        AppHost.run(main, 300)
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().last().requireView()
            .findViewById<View>(R.id.fh_myclass_ly).performClick()
        item(next<MyClassActivity>(main).findViewById(R.id.recyclerView), 0).performClick()
        val home = next<ClassMainActivity>(main)
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        AppHost.run(home, 300)
        return home.supportFragmentManager.fragments.filterIsInstance<WorkFragment>().single().requireView().findViewById(R.id.recyclerView)
    }

    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<HomeWorkBean, *>).data

    /** The laid-out row of item [pos], once loaded. */
    private fun item(list: RecyclerView, pos: Int): View {
        // The adapter position is offset by the header count, e.g. with one header, item 0 is at
        // adapter position 1. For a BaseQuickAdapter it also waits until more than pos items are
        // loaded.
        val a = list.adapter as? BaseQuickAdapter<*, *>
        val at = pos + (a?.headerLayoutCount ?: 0)
        until { (a == null || a.data.size > pos) && list.findViewHolderForAdapterPosition(at) != null }
        return list.findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private inline fun <reified T : Activity> open(list: RecyclerView, pos: Int): T {
        item(list, pos).performClick()
        // Waits for a T started from the list's activity.
        return next(list.context as Activity)
    }

    private fun addWork(list: RecyclerView) = (list.context as Activity).let { click(it, R.id.btn_add_work); next<AddWorkActivity>(it) }

    /** 下一步, then 完成 on the settings screen, which wants a start time first; returns the homework the server stored. */
    private fun assign(add: Activity, title: String): JsonObject {
        // The first tap moves on to the settings screen and finishes the add screen.
        click(add, R.id.tv_other)
        val setting = next<AddWorkSettingActivity>(add)
        assertTrue(add.isFinishing)
        click(setting, R.id.tv_other)
        toasted("请选择时间")
        click(setting, R.id.view_start) // the picker opens at this minute; 确定 takes it
        // Finds 确定 by its text in the newest dialog; single() fails if no such button exists or if
        // there are several.
        ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        click(setting, R.id.tv_other)
        until { setting.isFinishing }
        // !! fails if no stored homework has this title.
        return AclassServer.table("homework").first { it["title"].asString == title }!!
    }

    /** The student opens the first homework and taps 写作业. */
    private fun write(list: RecyclerView): LookEditWorkActivity {
        val view = open<StudentWorkDetailActivity>(list, 0)
        // Waiting for 未提交 makes sure the detail has loaded before 写作业 is tapped.
        until { text(view, R.id.tv_work_status) == "未提交" }
        click(view, R.id.btn_work)
        return next(view)
    }

    /** The teacher taps the first student of the 已提交 tab and waits for the answer [title]. */
    private fun review(detail: TeacherWorkDetailActivity, title: String): LookEditWorkActivity {
        // The status fragments must exist before tab 1 is selected.
        until { detail.supportFragmentManager.fragments.any { it is CommittedStudentFragment } }
        detail.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        item(studentList(detail, 1), 0).performClick()
        return next<LookEditWorkActivity>(detail).also { until { text(it, R.id.et_title) == title } }
    }

    /** The list of the status tab for [type] (0 uncommitted, 1 committed, 2 reviewed). */
    private fun studentList(detail: FragmentActivity, type: Int): RecyclerView = detail.supportFragmentManager.fragments
        .filterIsInstance<CommittedStudentFragment>().last { it.type == type }.requireView().findViewById(R.id.recyclerView)

    private fun students(detail: FragmentActivity, type: Int) =
        (studentList(detail, type).adapter as BaseQuickAdapter<CommittedStudent, *>?)?.data?.map { it.nickName } ?: emptyList()

    /** Taps item [pos] of the more menu. */
    private fun more(a: Activity, pos: Int) {
        click(a, R.id.iv_other)
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
        // The menu's list is not laid out by the dialog here, so it is measured and laid out at
        // 400×400 to create its view holders.
        menu.measure(0, 0); menu.layout(0, 0, 400, 400)
        menu.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /** Runs [failing] and checks that [screen] stays open afterwards. */
    private fun stays(screen: Activity, failing: () -> Unit) {
        failing()
        AppHost.run(screen, 300)
        // Checked after 300 ms of running, so a delayed finish would also be caught.
        assertFalse(screen.isFinishing)
    }

    /** A picked file holding its own name. */
    private fun <T : BaseFile> file(name: String, f: T): T =
        f.apply { this.name = name.substringBefore('.'); path = File(app.filesDir, name).apply { writeText(name) }.path; size = name.length.toLong() }

    /** Taps [id], which starts the project's picker, and answers with [picked]. */
    private fun pick(a: Activity, id: Int, key: String, picked: BaseFile) {
        click(a, id)
        // Answers the request the tap made with a one-item list under key, as the picker would.
        shadowOf(a).receiveResult(forResult(a), Activity.RESULT_OK, Intent().putParcelableArrayListExtra(key, arrayListOf(picked)))
    }

    /** The intent [a] started for a result, taken off the host's list of started screens. */
    private fun forResult(a: Activity): Intent =
        shadowOf(a).nextStartedActivityForResult.intent.also { shadowOf(a).nextStartedActivity }

    private inline fun <reified T : DialogFragment> dialog(a: FragmentActivity): View {
        // Waits until the dialog fragment exists and has created its view.
        until { a.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return a.supportFragmentManager.fragments.filterIsInstance<T>().last().requireView()
    }

    private fun link(a: FragmentActivity, title: String, url: String) {
        click(a, R.id.view_pick_link)
        val d = dialog<AddLinkDialog>(a)
        d.findViewById<EditText>(R.id.et_title).setText(title)
        d.findViewById<EditText>(R.id.et_link).setText(url)
        d.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals(title, item(a.findViewById(R.id.recyclerView_link), 0).text(R.id.tv_name))
    }

    /**
     * A blocking GET that returns the body as text; !! fails if there is no body.
     */
    private fun fetch(url: String) = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.string()

    /** Runs the app until the newest screen it started is a [T]. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        var top = from
        // At most 50 rounds of 100 ms. The first round always runs because top is still from.
        repeat(50) { if (top is T && top !== from) return top as T; top = AppHost.run(top, 100) }
        throw AssertionError("no ${T::class.java.simpleName}; at ${top.javaClass.simpleName}")
    }

    private fun until(done: () -> Boolean) {
        // Gives up after 5 s of real time, idling the looper 20 ms per pass.
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    private fun toasted(text: String) = toasted { it == text }

    /** Waits for a toast (Toast.makeText or blankj's ToastUtils) whose text matches. */
    private fun toasted(match: (String) -> Boolean) {
        // Collects the text of every TextView in a custom toast view.
        fun texts(v: View?): List<String> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        // Plain toasts keep their text in ShadowToast's private text field, read here by
        // reflection.
        val text = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
        // Checks every toast shown so far in the test, so an earlier identical toast also
        // satisfies the wait.
        until { shadowOf(app).shownToasts.any { t -> (texts(t.view) + "${text.get(Shadow.extract(t))}").any(match) } }
    }
}
