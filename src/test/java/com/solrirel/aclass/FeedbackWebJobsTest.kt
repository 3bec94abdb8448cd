/*
 * Robolectric tests that drive the app's screens against the stub AclassServer through the AppHost
 * helper. Each test signs users in, sets up data through RetrofitClient or by writing server
 * tables directly, opens activities with AppHost.start and lets them run with AppHost.run or
 * AppHost.idleUntil. It then taps views and checks screen text, toasts, started intents and stored
 * server rows. setUp runs before each test, so every test begins from AppHost.reset with audio and
 * camera already granted. The private helpers find fragments, rows and the picker result that
 * several tests share.
 */
package com.solrirel.aclass

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile
import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.toast
import com.solrirel.aclass.classroom.detail.ClassDetailActivity
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ResAddClassBean
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.aclass.ClassMainActivity
import com.solrirel.aclass.ui.aclass.CourseDetailActivity
import com.solrirel.aclass.ui.feedback.FeedBackActivity
import com.solrirel.aclass.ui.feedback.FeedBackFragment
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.home.CourseListFragment
import com.solrirel.aclass.ui.main.home.CouseListActivity
import com.solrirel.aclass.ui.main.mine.CloudActivity
import com.solrirel.aclass.ui.main.mine.MineFragment
import com.solrirel.aclass.ui.main.mine.edit.EditMineActivity
import com.solrirel.aclass.ui.main.mine.edit.EditNickNameActivity
import com.solrirel.aclass.util.ClickHelper
import com.solrirel.aclass.util.getFormateSize
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer
import java.io.File

/** Lesson feedback, web pages, WeChat share, poster, the class icon, nickname/avatar and the cloud hub's quota. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class FeedbackWebJobsTest {
    /**
     * A getter, so the current application is fetched on every use rather than captured once when
     * the test object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHost.reset()
        // Audio and camera are granted to the shadow application up front, so checks for them pass
        // without a prompt; storage is left ungranted for the save-picture test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /**
     * Tracks one rating round trip: before rating, the teacher's row shows +0 and -0. After
     * picking good tag 1 and bad tag 0, the server stores one flag per tag in tab order ("0,1,0"
     * and "1,0") and the row shows +1 and -1. Reopening the rating shows only the second good tag
     * selected.
     */
    @Test
    fun studentRatesTheTeacherAndSeesItAgain() {
        val (teacher, lessonId) = lessonWithStudent("13800003801", "13800003802")
        val courses = AppHost.run(AppHost.start(Intent(app, CouseListActivity::class.java)), 1000)
        // Declared with var because both values are replaced after the first details screen is
        // closed.
        var (detail, row) = teacherRow(courses)
        assertEquals(listOf("+0", "-0"), listOf(text(row, R.id.tv_goodScores), text(row, R.id.tv_badScores)))
        click(row)
        val rate = AppHost.run(detail, 800) as FeedBackActivity
        assertEquals(listOf("teacher", teacher, true), listOf(rate.role, rate.commentUserId, rate.isEdit))
        assertEquals(listOf("讲解清晰", "耐心细致", "互动积极"), tags(rate, 0).map { text(it, R.id.tv_name) })
        click(tags(rate, 0)[1])
        click(rate.findViewById(R.id.tv_bad))
        // Switching to the bad tab needs time to run before its tag rows exist.
        AppHost.run(rate, 500)
        assertEquals(listOf("语速太快", "准备不足"), tags(rate, 1).map { text(it, R.id.tv_name) })
        click(tags(rate, 1)[0])
        click(rate.findViewById(R.id.btn_sure))
        // The toast and the saved row are read only after the rating screen has started finishing.
        AppHost.idleUntil { rate.isFinishing }
        assertEquals("提交成功！", toast())
        val saved = AclassServer.table("interact").first { it["lessonId"].asInt == lessonId }!!
        assertEquals(listOf("0,1,0", "1,0"), listOf(saved["goodRemark"].asString, saved["badRemark"].asString))

        // Closing the details lets teacherRow open a new details screen, which loads the updated
        // counts.
        detail.finish()
        teacherRow(courses).also { detail = it.first; row = it.second }
        assertEquals(listOf("+1", "-1"), listOf(text(row, R.id.tv_goodScores), text(row, R.id.tv_badScores)))
        click(row)
        val again = AppHost.run(detail, 800) as FeedBackActivity
        // isShown is true only for the selected tag's tick, so the list mirrors the stored
        // "0,1,0".
        assertEquals(listOf(false, true, false), tags(again, 0).map { it.findViewById<View>(R.id.iv_icon_select).isShown })
    }

    @Test
    fun leavingTheClassroomAsTeacherOpensTheLessonsFeedback() {
        val (_, lessonId) = lessonWithStudent("13800003811", "13800003812")
        AclassServer.table("lesson").get(lessonId).addProperty("state", "running")
        val courses = AppHost.run(AppHost.start(Intent(app, CouseListActivity::class.java)), 1000)
        val list = courses(courses).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        click(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.ic_class_begin_btn))
        val room = AppHost.run(courses, 1500)
        // The class name is the failure message, so a wrong screen is named in the report.
        assertTrue(room.javaClass.name, room is io.agora.agoraclasssdk.StandInClassActivity)
        // The classroom hands back code 71 for the teacher's role (1) when the teacher leaves.
        courses(courses).onActivityResult(101, 808, Intent().putExtra("code", 71).putExtra("reason", "已离开教室").putExtra("role", 1))
        val rate = AppHost.run(courses, 800) as FeedBackActivity
        // Opened from leaving the room, the rating is not in edit mode, and its submit button
        // stays hidden.
        assertEquals(listOf(lessonId, "teacher", false), listOf(rate.lessonId, rate.role, rate.isEdit))
        assertEquals(3, tags(rate, 0).size)
        assertEquals(View.GONE, rate.findViewById<View>(R.id.btn_sure).visibility)
    }

    @Test
    fun inviteFromMineOpensThePageWithCookiesAndBackWalksItsHistory() {
        val me = AppHost.signIn("13800003821")
        val web = mineWeb(R.id.view_invite)
        val url = "https://app.example/activity/#/promote?userToken=${me.userToken}"
        assertEquals("邀请好友", text(web, R.id.tv_title))
        val page = webView(web)
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        val cookies = CookieManager.getInstance().getCookie(url)
        for (c in listOf("Site-Token=${me.userToken}", "User-Terminal-Type-Code=androidPhone", "account=13800003821",
                "flarum_remember=${SPUtils.getInstance().getString("sp_flarum_token")}"))
            assertTrue(cookies, cookies.contains(c))
        // Two history entries give the page somewhere to go back to. The first back press calls
        // goBack once and keeps the screen open; the second finishes it.
        shadowOf(page).pushEntryToHistory(url)
        shadowOf(page).pushEntryToHistory("https://app.example/activity/#/rules")
        web.onBackPressed()
        AppHost.run(web, 200)
        assertEquals(1, shadowOf(page).goBackInvocations)
        assertTrue(!web.isFinishing)
        web.onBackPressed()
        AppHost.run(web, 200)
        assertTrue(web.isFinishing)
    }

    @Test
    fun pageShareLinkSendsTheRegisterUrlToWeChat() {
        val me = AppHost.signIn("13800003831")
        val web = mineWeb(R.id.view_invite)
        assertTrue(follow(web, "https://share/"))
        val sent = shadowOf(web).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        // The request is rebuilt from the extras of the intent sent to the WeChat package, so
        // scene, title and link can be read back.
        val req = SendMessageToWX.Req().apply { fromBundle(sent.extras) }
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("邀请新用户即送奖励", req.message.title)
        // The nickname is URL-encoded with Uri.encode inside the register link.
        assertEquals("https://promo.example/activity/#/register?nickName=${Uri.encode(me.nickName)}&phone=13800003831",
            (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun pageSavePictureLinkSavesThePosterWithItsQrCode() {
        val me = AppHost.signIn("13800003841")
        val web = mineWeb(R.id.view_invite)
        // The poster is fetched once ahead, as the page shows it, so it is at hand before the QR code arrives.
        val poster = AclassServer.table("activity").first { it["promotion"].asInt == 2 }!!["shareUrl"].asString
        // Glide's blocking submit().get() must not run on the main thread, so it runs on a
        // separate thread that the test joins.
        Thread { Glide.with(app).asBitmap().load(poster).submit().get() }.apply { start(); join() }
        // MediaSide is registered under MediaStore.AUTHORITY, so the picture the app inserts lands
        // there and can be read back from media.saved.
        val media = Robolectric.setupContentProvider(MediaSide::class.java, MediaStore.AUTHORITY)

        assertTrue(follow(web, "aclass://save-picture"))
        AppHost.idleUntil { shadowOf(web).peekNextStartedActivity() != null }
        val ask = AppHost.start(shadowOf(web).nextStartedActivity)
        val asked = shadowOf(ask).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // Each requested permission is answered with -1, which is
        // PackageManager.PERMISSION_DENIED.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        assertEquals("需要存储权限", toast())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The earlier denial toast is cleared, so the next toast() call sees only the result of
        // the second attempt.
        ShadowToast.reset()
        assertTrue(follow(web, "aclass://save-picture"))
        assertEquals("图片已保存", toast())
        val saved = shadowOf(app.contentResolver).insertStatements.last().contentValues
        assertEquals("aclass_invitation2_qr.jpg", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // The saved picture is the poster with the QR code drawn on it where the code puts it (460,800, 200x200).
        val pic = android.graphics.BitmapFactory.decodeFile(media.saved.single().path)
        assertEquals(listOf(720, 1100), listOf(pic.width, pic.height))
        // Samples every 4th pixel in the 200x200 box, which is 50 by 50 points. The check passes
        // if any point has red below 64, a dark mark that the plain poster is taken not to have
        // there.
        assertTrue((460 until 660 step 4).any { x -> (800 until 1000 step 4).any { y -> android.graphics.Color.red(pic.getPixel(x, y)) < 64 } })
        // Saving also sets the user's row for activity 2 to status "1" on the server.
        assertEquals("1", AclassServer.table("userActivity").first { it["userId"].asInt == me.userId && it["activityId"].asInt == 2 }!!["status"].asString)
    }

    @Test
    fun ownerChangesTheClassIcon() {
        val me = AppHost.signIn("13800003851")
        val classId = runBlocking { RetrofitClient.apiService.addClass(ResAddClassBean("班级3851")).apiData() }.classId!!
        val details = classDetails(classId)
        click(details.findViewById(R.id.acd_icon_img))
        // A 4-byte file stands in for the picked image, so the upload can be compared byte for
        // byte.
        val png = File(app.filesDir, "icon.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // 0x100 equals 256, the same request code the avatar pick below uses.
        pickImage(details, 0x100, png)
        // Polls the server row until the upload and the class update have both finished.
        AppHost.idleUntil { AclassServer.table("class").get(classId)["iconPath"].asString.isNotEmpty() }
        val url = AclassServer.table("class").get(classId)["iconPath"].asString
        // Uploads are stored under the stub server's files/upload/<userId>/ path.
        assertTrue(url, url.startsWith(AppHost.server.url() + "files/upload/${me.userId}/"))
        assertEquals(listOf<Byte>(1, 2, 3, 4), fetch(url).toList())
        details.finish()
        val again = classDetails(classId)
        assertEquals(url, again.mViewModel.classdetailLiveDate.value!!.iconPath)
    }

    @Test
    fun nicknameAndAvatarEditedFromMineShowOnTheMineTab() {
        val me = AppHost.signIn("13800003861")
        val main = mainOnMine()
        click(mine(main).findViewById(R.id.my_edit_tv))
        val edit = AppHost.run(main, 600) as EditMineActivity
        click(edit.findViewById(R.id.em_nickname_ly))
        val nick = AppHost.run(edit, 500) as EditNickNameActivity
        LoginUi.type(nick, R.id.edit_nackname_et, "小红")
        // tv_other submits the typed name; the short run lets the edit screen take it.
        click(nick.findViewById(R.id.tv_other))
        AppHost.run(nick, 300)
        assertEquals("小红", text(edit, R.id.edit_nickname_tv))
        // The Mine tab takes the posted name as it is sent (a String): the bus reports no cast error.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("[LiveEventBus]").none { it.msg.startsWith("class cast error") })

        click(edit.findViewById(R.id.em_icon_ly))
        pickImage(edit, 256, File(app.filesDir, "me.png").apply { writeBytes(byteArrayOf(9, 8, 7)) })
        // Waits for the local user record, which is filled only after the upload completes.
        AppHost.idleUntil { !UserInfoStore.getUserInfo()!!.iconPath.isNullOrEmpty() }
        val icon = AclassServer.table("user").get(me.userId)["iconPath"].asString
        assertEquals(icon, UserInfoStore.getUserInfo()!!.iconPath)
        assertEquals(listOf<Byte>(9, 8, 7), fetch(icon).toList())

        click(edit.findViewById(R.id.em_sure_btn))
        AppHost.idleUntil { edit.isFinishing }
        // Main needs to run after the edit screen finishes before the Mine tab shows the new name.
        AppHost.run(main, 300)
        assertEquals("小红", text(mine(main), R.id.my_nickname))
        assertEquals("小红", AclassServer.table("user").get(me.userId)["nickName"].asString)
    }

    @Test
    fun cloudHubShowsTheServersQuota() {
        val me = AppHost.signIn("13800003871")
        // A file row of 3000 bytes is added for the user, with the size as a string, before the
        // hub loads.
        AclassServer.table("file").add(JsonObject().apply { addProperty("userId", me.userId); addProperty("ossFileSize", "3000") })
        val main = mainOnMine()
        click(mine(main).findViewById(R.id.fm_cloud_set_ly))
        val hub = AppHost.run(main, 800)
        assertTrue(hub.javaClass.name, hub is CloudActivity)
        AppHost.idleUntil { text(hub, R.id.tv_used).isNotEmpty() }
        assertEquals("已使用容量：" + 3000L.getFormateSize(), text(hub, R.id.tv_used))
        // 1L shl 30 is 1073741824, so the free amount is 1073738824 bytes, formatted with the same
        // getFormateSize the screen uses.
        assertEquals("剩余容量：" + ((1L shl 30) - 3000).getFormateSize(), text(hub, R.id.tv_free))
    }

    // ---- helpers ----

    private fun click(v: View) {
        // Sets ClickHelper's private static lastClickTime to 0 through reflection (setLong on a
        // null receiver), so quick taps in a row aren't treated as repeats. check fails the test
        // if no click listener handled the tap.
        ClickHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        check(v.performClick())
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The teacher makes a class with a lesson in an hour, and the student joins it and stays signed in. */
    private fun lessonWithStudent(teacher: String, student: String): Pair<Int, Int> {
        val t = AppHost.signIn(teacher)
        val api = RetrofitClient.apiService
        val classId = runBlocking { api.addClass(ResAddClassBean("班级$teacher")).apiData() }.classId!!
        // The lesson starts at the current time in seconds plus 3600, one hour ahead.
        runBlocking { api.addLesson(ResAddLessonBean(classId, "课节$teacher", (System.currentTimeMillis() / 1000).toInt() + 3600, 45, 1, 10)).apiData() }
        val s = AppHost.signIn(student)
        // The student is signed in last, so that session stays current after this helper returns.
        runBlocking { api.addClassMember(ResAddMemClassBean(classId, arrayListOf(s.userId), t.userId)).apiData() }
        // Returns the teacher's user id and the id of the first lesson found for the new class.
        return t.userId to AclassServer.table("lesson").first { it["classId"].asInt == classId }!!["lessonId"].asInt
    }

    /**
     * Picks the list fragment created with type 5; first() throws if none is attached.
     */
    private fun courses(a: Activity): CourseListFragment = (a as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<CourseListFragment>().first { it.requireArguments().getInt("type") == 5 }

    /** Taps the course list's first lesson and returns its details with the teacher's participant row. */
    private fun teacherRow(courses: Activity): Pair<CourseDetailActivity, View> {
        val list = courses(courses).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // headerLayoutCount is the position of the first data row, so header rows are skipped.
        click(list.findViewHolderForAdapterPosition((list.adapter as BaseQuickAdapter<*, *>).headerLayoutCount)!!.itemView)
        val detail = AppHost.run(courses, 800) as CourseDetailActivity
        val grid = detail.findViewById<ViewGroup>(R.id.gridView)
        // The details grid is ready once both participants are shown; child 0 is taken as the
        // teacher's row.
        AppHost.idleUntil { grid.childCount == 2 }
        return detail to grid.getChildAt(0)
    }

    /** The tag rows of the feedback screen's good (0) or bad (1) tab. */
    private fun tags(rate: FeedBackActivity, type: Int): List<View> {
        val grid = rate.supportFragmentManager.fragments.filterIsInstance<FeedBackFragment>()
            .first { it.requireArguments().getInt("type") == type }.requireView() as ViewGroup
        AppHost.idleUntil { grid.childCount > 0 }
        // The extra run after rows appear lets them finish laying out before they are read or
        // tapped.
        AppHost.run(rate, 100)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    private fun mainOnMine(): MainActivity {
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1000) as MainActivity
        click(main.findViewById(R.id.view_tab_mine))
        AppHost.run(main, 800)
        return main
    }

    /**
     * Takes the last MineFragment, since more than one may be held by the fragment manager.
     */
    private fun mine(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().last().requireView()

    /** Opens Main, the Mine tab and the web entry [id] there. */
    private fun mineWeb(id: Int): WebActivity {
        val main = mainOnMine()
        click(mine(main).findViewById(id))
        val web = AppHost.run(main, 800)
        assertTrue(web.javaClass.name, web is WebActivity)
        return web as WebActivity
    }

    private fun webView(web: Activity): WebView = web.findViewById(R.id.webContainer)

    /** The page follows a link: the WebView asks the fragment's client whether to load it. */
    private fun follow(web: Activity, url: String): Boolean {
        val page = webView(web)
        // A minimal main-frame GET request with a gesture and no headers, enough for the client's
        // link handling.
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Calls the client registered on the shadow WebView directly, so no page is actually
        // loaded.
        return shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request)
    }

    /** Checks the project's picker was opened for one image with [code], and hands [file] back as its pick. */
    private fun pickImage(screen: Activity, code: Int, file: File) {
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ImagePickActivity::class.java.name, pick.intent.component!!.className)
        // The picker must be opened with the given request code and a MaxNumber extra of 1.
        assertEquals(listOf(code, 1), listOf(pick.requestCode, pick.intent.getIntExtra("MaxNumber", 0)))
        val img = ImageFile().apply { name = file.nameWithoutExtension; path = file.path; size = file.length() }
        // Takes the same start off the plain started-activity queue, so later checks of that queue
        // don't see the picker.
        shadowOf(screen).nextStartedActivity
        // Returns the ImageFile to the screen in the ResultPickImage list, the way the picker
        // would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("ResultPickImage", arrayListOf(img)))
    }

    private fun classDetails(classId: Int): ClassDetailActivity {
        val me = UserInfoStore.getUserInfo()!!
        // The class home is opened as a teacher with the signed-in user's nickname, and its
        // tv_other opens the class details.
        val home = AppHost.run(AppHost.start(Intent(app, ClassMainActivity::class.java).putExtra("classId", classId)
            .putExtra("roleCode", "teacher").putExtra("className", "班级").putExtra("userName", me.nickName)), 800)
        click(home.findViewById(R.id.tv_other))
        return AppHost.run(home, 1000) as ClassDetailActivity
    }

    private fun fetch(url: String): ByteArray =
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.bytes()
}
