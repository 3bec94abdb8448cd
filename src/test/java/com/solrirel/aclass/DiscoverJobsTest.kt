/*
 * Robolectric tests of MainActivity's Discover tab and the screens it opens: the banner, public
 * lives and their calendar, good courses and the player, sign-in rounds, tasks, the new-user gift
 * and media coverage. Data is seeded either straight into AclassServer tables through db and json,
 * or through the real API. eventually polls the UI through AppHost.idleUntil and then asserts, so
 * a timeout reports the last value actually seen. next runs the current screen until another
 * activity comes to the front, and every tap that should open a screen is followed by it. row
 * forces a measure and layout on a RecyclerView so that the requested position has a bound view.
 */
package com.solrirel.aclass

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.solrirel.aclass.LoginUi.phone
import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.toast
import com.solrirel.aclass.classroom.create.ClassCreateActivity
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ResAddPublicLessonBean
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.aclass.AddClassRoomActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.discover.*
import com.solrirel.aclass.ui.main.discover.data.*
import com.solrirel.aclass.ui.main.home.CouseListActivity
import com.solrirel.aclass.ui.main.mine.MineFragment
import com.solrirel.aclass.ui.main.mine.auto.AutoActivity
import com.youth.banner.Banner
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*
import stubserver.AclassServer
import java.text.SimpleDateFormat
import java.util.*

/** The Discover tab and what it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class DiscoverJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHost.reset()
        // The storage permissions are granted up front, so the screens under test find them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun homeShowsBannerLivesAndCoursesAndOpensThem() {
        val cls = publicClass(phone(), "公开课首页")
        // Two banner pictures are added: one points at a web URL and the other at a path without a
        // scheme, which is handled differently on click.
        for (to in listOf("https://edu.example/news", "pages/index/index"))
            db("picture").add(json("fromUrl" to "", "toUrl" to to, "createTime" to "2024-01-01"))
        AppHost.signIn(phone())
        val main = openMain()
        val home = home(main)
        val banner = home.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner)
        // realCount counts only the seeded pictures, not the extra pages the looping banner adds.
        eventually(2) { banner.realCount }
        eventually(true) { lives(home).any { it.classId == cls["classId"].asInt } }
        // "入门公开课" is a vod row already present in the stub, not one this test seeds.
        eventually(listOf("入门公开课")) { data<GoodCourseBean>(home.findViewById(R.id.recyclerView_course)).map { it.vodName } }
        bannerPage(main, banner, 0).performClick()
        assertEquals("https://edu.example/news", web(main))
        AppHost.installWeChat()
        bannerPage(main, banner, 1).performClick()
        // The schemeless page keeps MainActivity in front and instead records a launch through
        // WeChatSide, whose first four arguments are compared.
        assertEquals(main, AppHost.run(main, 300))
        // The real WeChat SDK hands the mini-program page to WeChat.
        assertEquals(listOf("YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ORIGIN_ID", "pages/index/index", "0"), WeChatSide.args!!.take(4))
        row(home.findViewById(R.id.recyclerView_course), 0).performClick()
        // A course row opens a screen whose vodId extra is the id of that vod in the stub.
        assertEquals(vod("入门公开课"), next(main).intent.getIntExtra("vodId", 0))
    }

    @Test
    fun joinAPublicLiveFromTheHomeList() {
        val cls = publicClass(phone(), "公开课加入")
        AppHost.signIn(phone())
        val main = openMain()
        val home = home(main)
        eventually(true) { lives(home).any { it.classId == cls["classId"].asInt } }
        val pos = lives(home).indexOfFirst { it.classId == cls["classId"].asInt }
        tap(row(home.findViewById(R.id.recyclerView_live), pos), R.id.tv_join)
        // Joining asks for confirmation, and the dialog's message includes the class number.
        assertTrue(confirm().contains("班级号：${cls["classNumber"].asInt}"))
        assertTrue(next(main) is CouseListActivity)
        // The toast shadow is reset so that the next check sees only the toast from the second
        // join.
        ShadowToast.reset()
        tap(row(home.findViewById(R.id.recyclerView_live), pos), R.id.tv_join)
        assertEquals("你已经加入了", toast())
    }

    @Test
    fun publicLiveCalendarMarksEachClassDayAndJoins() {
        val cls = publicClass(phone(), "公开课日历")
        AppHost.signIn(phone())
        val live = fromDiscover(R.id.tv_live_more)
        val list = live.findViewById<RecyclerView>(R.id.recyclerView)
        eventually(true) { data<PublicClassBean>(list).any { it.classId == cls["classId"].asInt } }
        val pos = data<PublicClassBean>(list).indexOfFirst { it.classId == cls["classId"].asInt }
        // beginDatetime is parsed in the yyyy-MM-dd HH:mm pattern, in the device's time zone.
        val begin = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(data<PublicClassBean>(list)[pos].beginDatetime) }
        val calendar = live.findViewById<MaterialCalendarView>(R.id.calendarView)
        // Calendar.MONTH counts from 0 while currentDate.month is matched against MONTH + 1. For a
        // lesson in March, MONTH is 2, so the calendar pages forward until it shows month 3.
        while (calendar.currentDate.month != begin[Calendar.MONTH] + 1) calendar.goToNext()
        // The lesson's day of the month must be one of the day labels that carry a DotSpan.
        assertTrue(begin[Calendar.DATE].toString() in dotted(calendar))
        tap(row(list, pos), R.id.tv_join)
        confirm()
        assertTrue(next(live) is CouseListActivity)
    }

    @Test
    fun signInFollowsTheServersCountAndIsRefusedTwice() {
        // With two earlier days signed, today is day 3 of the round, which offers 3 chalk; days 1
        // and 2 are marked and day 3 is not.
        val me = signedBefore(2)
        val sign = fromDiscover(R.id.view_sign_in)
        eventually("点击签到可获得3粉笔") { text(sign, R.id.tv_today_sign_desc) }
        assertEquals(listOf(true, true, false), (1..3).map { marked(sign, it) })
        // A second sign-in screen is loaded before signing in, so it still offers today's sign-in
        // when tapped later.
        val stale = signScreen()
        eventually("点击签到可获得3粉笔") { text(stale, R.id.tv_today_sign_desc) }
        tap(sign, R.id.view_today_sign)
        assertEquals("签到成功", toast())
        // Signing in raises the total to three days, marks day 3 and announces the reward for day
        // 4 as 4 chalk.
        eventually("已累计签到3天") { text(sign, R.id.tv_today_sign) }
        eventually("明天签到可获得4粉笔") { text(sign, R.id.tv_today_sign_desc) }
        assertTrue(marked(sign, 3) && !marked(sign, 4))
        ShadowToast.reset()
        // The stale screen still shows the offer, but the server refuses a second sign-in on the
        // same day.
        tap(stale, R.id.view_today_sign)
        assertEquals("今天已经签到过了", toast())
        // Exactly one sign row is added today, on top of the two seeded ones.
        assertEquals(3, db("sign").find { it["userId"].asInt == me.userId }.size)
    }

    @Test
    fun signInRewardsRunInRoundsOfSevenDays() {
        // Six earlier days make today day 7, worth 10 chalk. Signing in completes the round: all
        // seven days are marked and the month's rewards are shown as used up.
        signedBefore(6)
        val last = signScreen()
        eventually("点击签到可获得10粉笔") { text(last, R.id.tv_today_sign_desc) }
        tap(last, R.id.view_today_sign)
        eventually("本月已领完，请等待下一个月") { text(last, R.id.tv_today_sign_desc) }
        assertTrue((1..7).all { marked(last, it) })
        // A new user with seven earlier days has already finished one round, so today starts again
        // at day 1 for 1 chalk with nothing marked.
        signedBefore(7)
        val next = signScreen()
        eventually("点击签到可获得1粉笔") { text(next, R.id.tv_today_sign_desc) }
        assertTrue((1..7).none { marked(next, it) })
    }

    @Test
    fun tasksOpenTheirScreensAndAreRewardedOnceDone() {
        val me = AppHost.signIn(phone())
        val sign = fromDiscover(R.id.view_sign_in)
        // Each task id is mapped to the activity its button must open.
        val screens = mapOf(3 to WebActivity::class.java, 4 to GoodsCourseMainActivity::class.java, 5 to MainActivity::class.java,
            6 to AutoActivity::class.java, 7 to ClassCreateActivity::class.java, 8 to AddClassRoomActivity::class.java)
        // The second list holds tasks 6 to 8, as task() picks it for every id above 5.
        eventually(3) { data<ActivityResp>(sign.findViewById(R.id.recyclerView2)).size }
        for ((id, cls) in screens) {
            task(sign, id).performClick()
            val screen = next(sign)
            assertEquals(cls, screen.javaClass)
            // Task 7 is only completed by actually creating a class, after which its userActivity
            // status becomes "1".
            if (id == 7) {
                screen.findViewById<TextView>(R.id.ca_classname_et).text = "任务班级"
                tap(screen, R.id.ca_create_btn)
                eventually("1") { done(me.userId, 7) }
            }
            screen.finish()
            // Pausing and resuming the sign-in screen makes it reload task statuses before the
            // next tap.
            InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(sign); callActivityOnResume(sign) }
        }
        // The completed task 7 now offers its reward, while task 6, which was only opened, still
        // reads as to be done.
        eventually("领取") { task(sign, 7).text.toString() }
        assertEquals("去完成", task(sign, 6).text.toString())
        task(sign, 7).performClick()
        eventually("已领取") { task(sign, 7).text.toString() }
        // Claiming the reward moves the status from "1" to "2".
        assertEquals("2", done(me.userId, 7))
    }

    @Test
    fun newUserGiftIsClaimedOnce() {
        val me = AppHost.signIn(phone())
        val main = openMain()
        val home = home(main)
        eventually("新人专属礼包￥30") { text(home, R.id.btn_new_user_reward) }
        tap(home, R.id.btn_new_user_reward)
        AppHost.run(main, 300)
        val dialog = fragment<NewUserRewardDialog>(main).requireView()
        // The gift dialog lists two coupons and offers to claim them all.
        assertEquals(2, dialog.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("领取全部", text(dialog, R.id.btn_reward))
        tap(dialog, R.id.btn_reward)
        assertEquals("领取成功", toast())
        // This recounts the coupon rows for the user on every call, so it can be compared before
        // and after the second tap.
        val coupons = { db("coupon").find { it["userId"].asInt == me.userId }.size }
        assertEquals(2, coupons())
        // The check waits until the Discover view model has learned that the gift was claimed, so
        // the reopened dialog shows the claimed label.
        eventually(1) { fragment<DiscoverFragment>(main).mViewModel.newUserReward.value!!.isGot }
        tap(home, R.id.btn_new_user_reward)
        AppHost.run(main, 300)
        val again = fragment<NewUserRewardDialog>(main).requireView()
        assertEquals("已领取", text(again, R.id.btn_reward))
        tap(again, R.id.btn_reward)
        AppHost.run(main, 300)
        // A second tap on the claimed label adds no coupons.
        assertEquals(2, coupons())
    }

    @Test
    fun goodCoursesHaveATabPerTypeRefreshAndPage() {
        // Eleven free type-2 vods are added alongside the stub's own courses.
        repeat(11) { db("vod").add(json("vodName" to "方法$it", "typeId" to 2, "isFree" to true)) }
        AppHost.signIn(phone())
        val goods = fromDiscover(R.id.tv_course_more) as GoodsCourseMainActivity
        // One tab is expected per course type, the recommended tab first, and each tab's mBean
        // names its type.
        eventually(listOf("推荐", "学习方法")) { tabs(goods).map { it.mBean!!.typeName } }
        eventually(listOf("入门公开课")) { data<GoodCourseBean>(tabList(tabs(goods)[0])).map { it.vodName } }
        val second = tabList(tabs(goods)[1])
        // Twelve rows are the eleven seeded vods plus the stub's "进阶课程", which comes first.
        eventually(12) { data<GoodCourseBean>(second).size }
        assertEquals("进阶课程", data<GoodCourseBean>(second)[0].vodName)
        // All twelve rows came at once, so load-more reports End.
        assertEquals(LoadMoreStatus.End, (second.adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreStatus)
        // One vod is removed on the stub and the tab is pulled to refresh, so the list drops to
        // 11.
        db("vod").rows.values.removeIf { it["vodName"].asString == "方法10" }
        pull(tabs(goods)[1].requireView().findViewById(R.id.swipeRefreshLayout))
        eventually(11) { data<GoodCourseBean>(second).size }
        row(second, 0).performClick()
        assertEquals(vod("进阶课程"), next(goods).intent.getIntExtra("vodId", 0))
    }

    @Test
    fun freeCourseIsAddedToAndRemovedFromMyCoursesAndListed() {
        AppHost.signIn(phone())
        val main = openMain()
        val courses = home(main).findViewById<RecyclerView>(R.id.recyclerView_course)
        eventually(false) { data<GoodCourseBean>(courses).isEmpty() }
        row(courses, 0).performClick()
        val detail = next(main)
        eventually(listOf("第一节", "第二节")) { data<GoodCourseSectionBean>(sectionList(detail)).map { it.title } }
        assertEquals("入门公开课", text(detail, R.id.tv_course_name))
        // For a free course the bottom purchase bar is hidden, and iv_other adds the course to or
        // removes it from my courses.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.view_bottom).visibility)
        tap(detail, R.id.iv_other)
        assertEquals("已添加到我的课程", toast())
        detail.finish()
        // The course is then found through the Mine tab's my-course entry.
        tap(main, R.id.view_tab_mine)
        AppHost.run(main, 300)
        tap(fragment<MineFragment>(main).requireView(), R.id.view_my_course)
        val list = next(main).findViewById<RecyclerView>(R.id.recyclerView)
        eventually(listOf("入门公开课")) { data<GoodCourseBean>(list).map { it.vodName } }
        row(list, 0).performClick()
        val again = next(main)
        eventually("入门公开课") { text(again, R.id.tv_course_name) }
        ShadowToast.reset()
        tap(again, R.id.iv_other)
        assertEquals("从我的课程中已移除", toast())
    }

    @Test
    fun paidCourseLocksSectionsAndThePlayerShowsTheServersRefusal() {
        val me = AppHost.signIn(phone())
        val goods = fromDiscover(R.id.tv_course_more) as GoodsCourseMainActivity
        eventually(2) { tabs(goods).size }
        val paid = tabList(tabs(goods)[1])
        eventually("进阶课程") { data<GoodCourseBean>(paid)[0].vodName }
        row(paid, 0).performClick()
        val detail = next(goods)
        eventually(2) { data<GoodCourseSectionBean>(sectionList(detail)).size }
        // The paid course shows its total in the bottom bar.
        assertEquals("合计金额：￥99.0", text(detail, R.id.tv_value))
        val sections = sectionList(detail)
        // Section 1 is locked: clicking it only toasts, and its lock icon is visible.
        row(sections, 1).performClick()
        assertEquals("请先购买", toast())
        assertEquals(View.VISIBLE, row(sections, 1).findViewById<View>(R.id.iv_free).visibility)
        // Section 0 opens the player, which gets a play auth for vid3 and starts playing. Watching
        // also completes task 4, whose status turns "1".
        row(sections, 0).performClick()
        val player = next(detail)
        val view = player.findViewById<AliyunVodPlayerView>(R.id.aliyunVodPlayerView)
        eventually("vid3") { view.authInfo.vid }
        assertTrue(view.authInfo.playAuth.startsWith("auth-vid3-") && view.isPlaying)
        eventually("1") { done(me.userId, 4) }
        ShadowToast.reset()
        // The player's own section list also refuses the locked section and keeps playing vid3.
        row(player.findViewById(R.id.recyclerView), 1).performClick()
        assertEquals("请先购买", toast())
        assertEquals("vid3", view.authInfo.vid)
    }

    @Test
    fun mediaCoverageRowOpensItsPage() {
        // createdTime is given in milliseconds.
        db("media").add(json("pictureUrl" to "", "toUrl" to "https://news.example/a", "theme" to "课堂上了报纸",
            "detail" to "报道", "createdTime" to 1704067200000L))
        AppHost.signIn(phone())
        val list = fromDiscover(R.id.view_meiti).findViewById<RecyclerView>(R.id.recyclerView)
        eventually("课堂上了报纸") { row(list, 0).findViewById<TextView>(R.id.tv_name).text.toString() }
        row(list, 0).performClick()
        assertEquals("https://news.example/a", web(list.context as Activity))
    }

    // Accepts either an Activity, whose decor view is searched, or a View.
    private fun tap(v: Any, id: Int) = ((v as? Activity)?.window?.decorView ?: v as View).findViewById<View>(id).performClick()
    private fun home(main: Activity) = fragment<DiscoverFragment>(main).requireView()

    /** Waits (as long as AppHost.idleUntil) for [actual] to give [expected], then checks it. */
    private fun <T> eventually(expected: T, actual: () -> T) {
        // The inner runCatching treats a throwing actual, such as a missing row or a null, as not
        // yet matched. The outer one swallows idleUntil's timeout so that assertEquals reports the
        // real value.
        runCatching { AppHost.idleUntil { runCatching { actual() == expected }.getOrDefault(false) } }
        assertEquals(expected, actual())
    }

    /** Runs [from] until it starts another screen (up to 5 s) and returns that screen. */
    private fun next(from: Activity): Activity {
        // This is 50 rounds of 100 ms, which makes the 5 s limit. The !== comparison is by
        // identity, and `from` is returned when nothing new appeared.
        repeat(50) { AppHost.run(from, 100).let { if (it !== from) return it } }
        return from
    }

    /** Confirms the dialog once it shows; returns its message. */
    private fun confirm(): String {
        AppHost.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The positive button is clicked first and the message is read afterwards, from the same
        // dialog object.
        return (ShadowDialog.getLatestDialog() as AlertDialog).run {
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            findViewById<TextView>(android.R.id.message)!!.text.toString()
        }
    }

    private fun web(from: Activity) = (next(from) as WebActivity).intent.getStringExtra("param_url")

    private fun openMain() = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 300) as MainActivity

    /** Taps [id] on Discover (where main opens) and returns the screen it leads to. */
    private fun fromDiscover(id: Int): Activity = openMain().let { tap(home(it), id); next(it) }

    private fun signScreen() = AppHost.start(Intent(app, SignInActivity::class.java))

    // last() takes the most recently added fragment, so a reopened dialog is found rather than an
    // earlier one.
    private inline fun <reified T : Fragment> fragment(a: Activity): T =
        (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().last()

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(list: RecyclerView): List<T> = (list.adapter as BaseQuickAdapter<T, *>).data

    private fun lives(home: View) = data<PublicClassBean>(home.findViewById(R.id.recyclerView_live))

    // Scrolling first and then laying the list out at 6000 × 6000 px binds a view for the
    // position, so the !! only fails if that position does not exist.
    private fun row(list: RecyclerView, pos: Int): View {
        list.scrollToPosition(pos)
        val spec = View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 6000, 6000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun bannerPage(main: Activity, banner: Banner<*, *>, real: Int): View {
        // stop() halts the banner's auto-turning. The page with real index r sits at ViewPager2
        // position r + 1, so index 0 is read from position 1.
        banner.stop().setCurrentItem(real + 1, false)
        AppHost.run(main, 100)
        return row(banner.viewPager2.getChildAt(0) as RecyclerView, real + 1)
    }

    private fun tabs(goods: FragmentActivity) = goods.supportFragmentManager.fragments.filterIsInstance<GoodCourseFragment>()
    private fun tabList(tab: Fragment): RecyclerView = tab.requireView().findViewById(R.id.recyclerView)

    private fun sectionList(detail: Activity): RecyclerView =
        fragment<GoodCourseSectionFragment>(detail).requireView().findViewById(R.id.recyclerView)

    private fun task(sign: Activity, id: Int): TextView {
        // Task ids up to 5 live in the first list and the higher ones in the second list.
        val list = sign.findViewById<RecyclerView>(if (id <= 5) R.id.recyclerView else R.id.recyclerView2)
        return row(list, data<ActivityResp>(list).indexOfFirst { it.activityId == id }).findViewById(R.id.tv_status)
    }

    // Returns the userActivity status as a string, and !! fails the test if the user has no row
    // for that activity.
    private fun done(user: Int, activity: Int) =
        db("userActivity").first { it["userId"].asInt == user && it["activityId"].asInt == activity }!!["status"].asString

    private val days = listOf(R.id.view_day1, R.id.view_day2, R.id.view_day3, R.id.view_day4, R.id.view_day5, R.id.view_day6, R.id.view_day7)
    // A day counts as marked when its background was inflated from shape_bg_cccccc.
    private fun marked(sign: Activity, day: Int) =
        shadowOf(sign.findViewById<View>(days[day - 1]).background).createdFromResId == R.drawable.shape_bg_cccccc

    /** Signs a new user in, with sign-ins on each of the [count] days before today. */
    private fun signedBefore(count: Int) = AppHost.signIn(phone()).also { me ->
        for (ago in 1..count) db("sign").add(json("userId" to me.userId,
            "date" to SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - ago * 86400_000L))))
    }

    /** The day numbers shown with a dot under them. */
    private fun dotted(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { dotted(v.getChildAt(it)) }
    else listOfNotNull((v as? TextView)?.text?.takeIf { it is Spanned && it.getSpans(0, it.length, DotSpan::class.java).any() }?.toString())

    // Fires the private refresh listener through reflection, as a pull gesture would.
    private fun pull(srl: SwipeRefreshLayout) {
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun db(name: String) = AclassServer.table(name)
    private fun vod(name: String) = db("vod").first { it["vodName"].asString == name }!!["vodId"].asInt

    // Gson turns the pairs into a JsonObject, so numbers, booleans and strings keep their JSON
    // types.
    private fun json(vararg kv: Pair<String, Any>): JsonObject = Gson().toJsonTree(mapOf(*kv)).asJsonObject

    /** A teacher makes a public lesson (and so a public class) for tomorrow; returns the class. */
    private fun publicClass(teacher: String, name: String): JsonObject {
        AppHost.signIn(teacher)
        // The lesson begins 86400 seconds from now, which is tomorrow, and the stub creates a
        // public class named after it that is returned below.
        val begin = (System.currentTimeMillis() / 1000 + 86400).toInt()
        runBlocking { RetrofitClient.apiService.addPublicLesson(ResAddPublicLessonBean(name, begin, 10, 1, 45)).apiData() }
        return db("class").first { it["className"].asString == name }!!
    }
}
