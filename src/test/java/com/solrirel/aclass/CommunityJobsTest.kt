/*
 * Robolectric tests that drive the Community tab of MainActivity against the in-process
 * AclassServer stub. Each test seeds wish tasks through the real Retrofit API, signs a viewer in,
 * opens screens by clicking views, and then checks both the widgets and the stub's tables. The
 * helpers at the bottom go from MainActivity to CommunityFragment to FindTeacherFragment and read
 * the task list out of its BaseQuickAdapter. publish signs in whichever account it is given, so
 * any test that needs a particular viewer signs in, or restores UserInfoStore, after calling it.
 */
package com.solrirel.aclass

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solrirel.aclass.LoginUi.click
import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.toast
import com.solrirel.aclass.LoginUi.type
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.WebFragment
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.community.CommunityEditInfoActivity
import com.solrirel.aclass.ui.main.community.CommunityFragment
import com.solrirel.aclass.ui.main.community.CommunityTaskDetailActivity
import com.solrirel.aclass.ui.main.community.CommunityUserListActivity
import com.solrirel.aclass.ui.main.community.FindTeacherFragment
import com.solrirel.aclass.ui.main.community.MyCommunityTaskActivity
import com.solrirel.aclass.ui.main.community.MyCommunityTaskFragment
import com.solrirel.aclass.ui.main.community.PublishCommunityTaskActivity
import com.solrirel.aclass.ui.main.community.data.AddCommunityTaskReq
import com.solrirel.aclass.ui.main.community.data.CommunityTaskBean
import com.solrirel.aclass.ui.main.community.data.CommunityTaskOperateReq
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.AclassServer

/** The Community tab's forum and wish tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CommunityJobsTest {
    @Before
    fun setUp() {
        LoginUi.agreed()
        // Only the task and taskUser rows are removed, so every wish list below holds just the
        // tasks the current test publishes.
        listOf("task", "taskUser").forEach { AclassServer.table(it).rows.clear() }
    }

    @Test
    fun forumLoadsWithTheFlarumCookie() {
        val me = AppHost.signIn(LoginUi.phone())
        val main = openCommunity()
        // single() fails the test unless exactly one WebFragment sits among the Community
        // fragment's children.
        val web = community(main).childFragmentManager.fragments.filterIsInstance<WebFragment>().single()
        val url = "https://forum.example/bbs/"
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this checks that
        // the fragment asked for the forum page.
        assertEquals(url, shadowOf(web.requireView().findViewById<WebView>(R.id.webContainer)).lastLoadedUrl)
        // The token stored on the stub's user row has to reach both the shared preferences and a
        // flarum_remember cookie for the forum URL. The cookie assertion uses the whole cookie
        // string as its failure message.
        val token = AclassServer.table("user").get(me.userId)["flarumToken"].asString
        assertEquals(token, SPUtils.getInstance().getString("sp_flarum_token"))
        assertTrue(CookieManager.getInstance().getCookie(url), CookieManager.getInstance().getCookie(url).contains("flarum_remember=$token"))
    }

    @Test
    fun wishTasksListRefreshAndPage() {
        // Twelve tasks are published by one fresh account, and the list is expected newest first,
        // so "心愿2-12" comes before "心愿2-1".
        publish(LoginUi.phone(), *(1..12).map { "心愿2-$it" }.toTypedArray())
        AppHost.signIn(LoginUi.phone())
        val main = openCommunity()
        val find = findTeacher(main)
        AppHost.idleUntil { tasks(find).size == 12 }
        assertEquals((12 downTo 1).map { "心愿2-$it" }, tasks(find).map { it.taskContent })
        // With all twelve rows shown, load-more must report End, so the pager does not ask for
        // another page.
        assertEquals(LoadMoreStatus.End, adapter(find).loadMoreModule.loadMoreStatus)
        val row = rowOf(find, 0)
        assertEquals("心愿2-12", row.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("0", row.findViewById<TextView>(R.id.tv_count).text.toString())
        // A task published meanwhile shows after a pull to refresh.
        val who = UserInfoStore.getUserInfo()
        publish(LoginUi.phone(), "心愿2-13")
        UserInfoStore.setUserInfo(who!!)
        // SwipeRefreshLayout has no public way to fire its listener. The private mListener is read
        // by reflection and onRefresh is called, just as a pull gesture would call it.
        val swipe = find.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppHost.idleUntil { tasks(find).size == 13 }
        assertEquals("心愿2-13", tasks(find).first().taskContent)
        // Once the new row is in, the refresh spinner must have been turned off.
        assertTrue(!swipe.isRefreshing)
    }

    @Test
    fun viewAndClaimATask() {
        publish(LoginUi.phone(), "心愿3")
        val me = AppHost.signIn(LoginUi.phone())
        val main = openCommunity()
        val find = findTeacher(main)
        rowOf(find, 0).performClick()
        // AppHost.run returns whichever activity is in front after the wait, which here should be
        // the task detail.
        val detail = AppHost.run(main, 800)
        assertTrue(detail.javaClass.name, detail is CommunityTaskDetailActivity)
        // tv_staus is empty until the detail has loaded, so the checks below wait for it.
        AppHost.idleUntil { text(detail, R.id.tv_staus).isNotEmpty() }
        assertTrue(AppHost.texts(detail).contains("心愿3"))
        // A viewer who does not own the task sees the claim label, and the delete button is hidden
        // from them.
        assertEquals("领取任务", text(detail, R.id.tv_staus))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btn_delete).visibility)
        click(detail, R.id.tv_staus)
        assertEquals("领取成功", toast())
        AppHost.idleUntil { text(detail, R.id.tv_staus) == "已领取" }
        // After the claim, the stub must hold a taskUser row that links this task to the signed-in
        // user.
        val task = AclassServer.table("task").first { it["taskContent"].asString == "心愿3" }!!
        assertTrue(AclassServer.table("taskUser").first { it["taskId"] == task["taskId"] && it["userId"].asInt == me.userId } != null)
        // taskPv must read exactly 2 once the detail has been opened and the task claimed.
        assertEquals(2, task["taskPv"].asInt)
    }

    @Test
    fun publishATask() {
        AppHost.signIn(LoginUi.phone())
        val main = openCommunity()
        val find = findTeacher(main)
        find.requireView().findViewById<View>(R.id.view_publish_task).performClick()
        val publish = AppHost.run(main, 600)
        assertTrue(publish.javaClass.name, publish is PublishCommunityTaskActivity)
        // Content made only of spaces is refused with a toast and nothing is published.
        type(publish, R.id.et_content, "   ")
        click(publish, R.id.btn_publish)
        assertEquals("请输入内容", toast())
        // The surrounding spaces are trimmed, because the list later shows "心愿4" without them.
        type(publish, R.id.et_content, "  心愿4  ")
        click(publish, R.id.btn_publish)
        // The publish screen closes itself on success, and the wish list then reloads with the new
        // task first.
        AppHost.idleUntil { publish.isFinishing }
        AppHost.idleUntil { tasks(find).firstOrNull()?.taskContent == "心愿4" }
    }

    @Test
    fun ownerSeesClaimersAndDeletes() {
        // Another account's older task stays behind, so the last assertion proves that only the
        // owner's task was deleted.
        publish(LoginUi.phone(), "心愿5-旧")
        val owner = AppHost.signIn(LoginUi.phone())
        // A null phone makes publish use the owner who is already signed in; it returns the id of
        // the new task.
        val id = publish(null, "心愿5")
        val claimer = AppHost.signIn(LoginUi.phone())
        // The claimer claims through the API directly, not through the UI.
        runBlocking { RetrofitClient.apiService.addCommunityWxUserTask(CommunityTaskOperateReq(id)).apiData() }
        // The owner becomes the viewer again without a new sign-in.
        UserInfoStore.setUserInfo(owner)
        val main = openCommunity()
        val find = findTeacher(main)
        rowOf(find, 0).performClick()
        val detail = AppHost.run(main, 800)
        AppHost.idleUntil { text(detail, R.id.tv_staus).isNotEmpty() }
        // The owner sees the publishing status rather than the claim button, along with a count of
        // one claimer.
        assertEquals("发布中", text(detail, R.id.tv_staus))
        assertEquals("1人领取", text(detail, R.id.tv_num))
        click(detail, R.id.view_look)
        val users = AppHost.run(detail, 800)
        assertTrue(users.javaClass.name, users is CommunityUserListActivity)
        // The claimer list must show the claimer's nickname and phone number.
        AppHost.idleUntil { AppHost.texts(users).containsAll(listOf(claimer.nickName, claimer.mobilePhone)) }
        // Closing the user list brings the detail back to the front for the delete click.
        users.finish()
        click(detail, R.id.btn_delete)
        assertEquals("删除成功", toast())
        AppHost.idleUntil { detail.isFinishing }
        assertNull(AclassServer.table("task").get(id))
        AppHost.idleUntil { tasks(find).map { it.taskContent } == listOf("心愿5-旧") }
    }

    @Test
    fun myTasksReceivedAndPublished() {
        // The other account's task id is kept, so that the new user can claim it before publishing
        // a task of their own.
        val other = publish(LoginUi.phone(), "心愿6-别人")
        AppHost.signIn(LoginUi.phone())
        runBlocking { RetrofitClient.apiService.addCommunityWxUserTask(CommunityTaskOperateReq(other)).apiData() }
        publish(null, "心愿6-我的")
        val main = openCommunity()
        findTeacher(main).requireView().findViewById<View>(R.id.view_my_task).performClick()
        val mine = AppHost.run(main, 1000) as MyCommunityTaskActivity
        // The two tabs are told apart by mType: 0 lists claimed tasks and 1 lists published ones,
        // as the assertions below expect.
        val tabs = mine.supportFragmentManager.fragments.filterIsInstance<MyCommunityTaskFragment>()
        AppHost.idleUntil { tabs.all { tasks(it).isNotEmpty() } }
        assertEquals(listOf("心愿6-别人"), tasks(tabs.single { it.mType == 0 }).map { it.taskContent })
        assertEquals(listOf("心愿6-我的"), tasks(tabs.single { it.mType == 1 }).map { it.taskContent })
        // A task in the claimed tab carries receiveFlag 1.
        assertEquals(1, tasks(tabs.single { it.mType == 0 }).single().receiveFlag)
    }

    @Test
    fun editCommunityProfile() {
        val me = AppHost.signIn(LoginUi.phone())
        val main = openCommunity()
        findTeacher(main).requireView().findViewById<View>(R.id.view_my_info).performClick()
        val edit = AppHost.run(main, 600)
        assertTrue(edit.javaClass.name, edit is CommunityEditInfoActivity)
        // This picks the third role and the second option in each of the need and way groups.
        for (id in listOf(R.id.view_role3, R.id.view_need2, R.id.view_way2)) click(edit, id)
        assertTrue(edit.findViewById<View>(R.id.view_role3).isSelected && !edit.findViewById<View>(R.id.view_role1).isSelected)
        click(edit, R.id.btn_commit)
        AppHost.idleUntil { edit.isFinishing }
        // Compared with the defaults test, moving need and way from option 1 to option 2 turns
        // valueIdList from [14,1] into [15,2], while role is stored as the option number.
        assertEquals("""{"role":3,"valueIdList":[15,2]}""", AclassServer.table("user").get(me.userId)["community"].toString())
    }

    // ---- rules and error paths ----

    @Test
    fun profileDefaultsAreWhatTheScreenShows() {
        val me = AppHost.signIn(LoginUi.phone())
        // The edit screen is started directly by intent, without going through MainActivity.
        val edit = AppHost.start(Intent(RuntimeEnvironment.getApplication(), CommunityEditInfoActivity::class.java))
        // On a first open, the first option of every group is preselected.
        assertTrue(listOf(R.id.view_role1, R.id.view_need1, R.id.view_way1).all { edit.findViewById<View>(it).isSelected })
        click(edit, R.id.btn_commit)
        AppHost.idleUntil { edit.isFinishing }
        assertEquals("""{"role":1,"valueIdList":[14,1]}""", AclassServer.table("user").get(me.userId)["community"].toString())
    }

    @Test
    fun claimingATaskDeletedMeanwhileShowsTheServersMessage() {
        val id = publish(LoginUi.phone(), "心愿9")
        AppHost.signIn(LoginUi.phone())
        // The detail is opened straight on the published task's id, passed as the taskId extra.
        val detail = LoginUi.launch(CommunityTaskDetailActivity::class.java, "taskId" to id)
        AppHost.idleUntil { text(detail, R.id.tv_staus) == "领取任务" }
        // The task is deleted on the stub after the detail has loaded and before the claim, so the
        // claim reaches a task that no longer exists.
        AclassServer.table("task").rows.remove(id)
        click(detail, R.id.tv_staus)
        // The toast shows the server's own error text, checked by its prefix.
        assertTrue(toast()!!.startsWith("记录不存在"))
        // After the failure, the status keeps the claim label and the screen stays open.
        AppHost.run(detail, 300)
        assertEquals("领取任务", text(detail, R.id.tv_staus))
        assertTrue(!detail.isFinishing)
    }

    // ---- helpers ----

    /** [phone] (a new account, or the one signed in when null) publishes [texts] through the API; returns the last task id. */
    private fun publish(phone: String?, vararg texts: String): Int {
        // A non-null phone signs that account in and switches the current user. A null phone uses
        // the current user, and !! throws if nobody is signed in.
        val uid = (if (phone != null) AppHost.signIn(phone) else UserInfoStore.getUserInfo()!!).userId
        texts.forEach { runBlocking { RetrofitClient.apiService.addCommunityTask(AddCommunityTaskReq(it)).apiData() } }
        // This takes this user's rows in the stub's order and returns the id of the last one,
        // which is taken to be the task just published.
        return AclassServer.table("task").find { it["userId"].asInt == uid }.last()["taskId"].asInt
    }

    private fun openCommunity(): MainActivity {
        // MainActivity gets one second to settle before the people tab is clicked, and then
        // another 800 ms for the Community page to attach.
        val main = AppHost.run(AppHost.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)), 1000) as MainActivity
        click(main, R.id.view_tab_people)
        AppHost.run(main, 800)
        return main
    }

    private fun community(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<CommunityFragment>().single()

    /** Selects the community tab's second page, the wish tasks. */
    private fun findTeacher(main: MainActivity): FindTeacherFragment {
        val c = community(main)
        // Index 1 is the wish-task tab, and !! fails the test if the tab layout has fewer tabs.
        c.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        AppHost.run(main, 1000)
        return c.childFragmentManager.fragments.filterIsInstance<FindTeacherFragment>().single()
    }

    /**
     * The cast is unchecked. Each list read through it is expected to hold CommunityTaskBean rows.
     */
    @Suppress("UNCHECKED_CAST")
    private fun adapter(f: androidx.fragment.app.Fragment) =
        f.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<CommunityTaskBean, *>

    private fun tasks(f: androidx.fragment.app.Fragment): List<CommunityTaskBean> = adapter(f).data

    private fun rowOf(f: androidx.fragment.app.Fragment, pos: Int): View =
        f.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(pos)!!.itemView
}
