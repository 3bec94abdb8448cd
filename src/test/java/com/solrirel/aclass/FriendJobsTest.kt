/*
 * Robolectric tests that drive the contacts list, friend detail, remark editing, class member
 * picking and class invitation screens against the in-process AclassServer, then check both the
 * screens and the server's tables. Test data is seeded straight into server tables (befriend) or
 * through RetrofitClient calls made while signed in. Each test tracks the activities itself as a
 * stack of ActivityControllers. open() starts a screen and stops the one it covers. go() advances
 * the main looper, opens any activity the app asked to start, and pops finished screens so the one
 * below resumes. tearDown() destroys whatever is left, newest first.
 */
package com.solrirel.aclass

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.solrirel.aclass.ui.aclass.MyClassActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.friend.FriendActivity
import com.solrirel.aclass.ui.main.friend.FriendAdapter
import com.solrirel.aclass.ui.main.friend.FriendFragment
import com.solrirel.aclass.ui.main.friend.friendmanage.AddFriendActivity
import com.solrirel.aclass.ui.main.friend.friendmanage.FriendDetailActivity
import com.solrirel.aclass.ui.main.mine.edit.EditNickNameActivity
import com.solrirel.aclass.util.ClickHelper
import com.solrirel.aclass.widget.CommonAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.solrirel.aclass.classroom.detail.JoinClassActivity
import com.solrirel.aclass.ui.main.friend.inviation.InvitationFriendsActivity
import org.junit.Assert.assertFalse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solrirel.aclass.classroom.detail.ClassDetailActivity
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.ClassMember
import com.solrirel.aclass.model.requestBean.ResAddClassBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.ui.main.friend.seclet.FriendSecletActivity
import com.solrirel.aclass.ui.main.friend.seclet.FriendSelectAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Before
import android.os.Looper
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.AclassServer

/** Contacts, adding and removing friends, remarks, class invitations and members. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class FriendJobsTest {
    /**
     * The Robolectric application, used to build intents, read started activities and reach the
     * clipboard service.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The activities this test started, oldest first; only the newest is resumed, as on a phone. */
    private val stack = mutableListOf<ActivityController<Activity>>()
    /**
     * Controllers that are already paused and stopped because a newer screen covers them. They are
     * checked before pause().stop() so no controller is stopped twice, and go() uses them to know
     * which uncovered screen needs restart().resume().
     */
    private val stopped = mutableSetOf<ActivityController<Activity>>()

    @Before
    fun setUp() = LoginUi.agreed()

    @After
    fun tearDown() {
        // Destroys newest first, like a back stack unwinding. Only the uncovered top still needs
        // pause().stop() before destroy().
        for (c in stack.reversed()) {
            if (c !in stopped) c.pause().stop()
            c.destroy()
        }
    }

    @Test
    fun contactsListSearchAndDeleteByLongPress() {
        // addUser returns the new user's id as an Int, which befriend and the contact-table
        // lookups compare against userId fields.
        val me = AppHost.signIn(LoginUi.phone())
        val b = AclassServer.addUser(LoginUi.phone(), null, "secret1", "好友乙")
        val c = AclassServer.addUser(LoginUi.phone(), null, "secret1", "同学丙")
        befriend(me.userId, b)
        befriend(me.userId, c)
        val friends = openFriends()
        // single() fails the test if the friends screen hosts no FriendFragment or more than one.
        val f = (friends as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<FriendFragment>().single()
        val v = f.requireView()
        val box = v.findViewById<EditText>(R.id.ff_serch_et)
        // The search hint carries the contact count: two befriend rows give a hint starting with 共
        // 2 人.
        assertTrue(box.hint.toString(), box.hint.startsWith("共 2 人"))
        assertEquals(listOf("好友乙", "同学丙"), names(v))

        // Typing alone does not filter; the search image must be clicked. go(friends, 800) then
        // lets the request finish and the list redraw.
        box.setText("乙")
        v.findViewById<View>(R.id.ff_search_img).performClick()
        go(friends, 800)
        assertEquals(listOf("好友乙"), names(v))

        // A term matching nobody leaves the adapter empty and shows the search_no_data text
        // instead of the friends_no_data text.
        box.setText("无此人")
        v.findViewById<View>(R.id.ff_search_img).performClick()
        go(friends, 800)
        assertEquals(emptyList<String>(), names(v))
        assertEquals(friends.getString(R.string.search_no_data), v.findViewById<TextView>(R.id.tv_no_data).text.toString())
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tv_no_data).visibility)

        // Reload both clears the search box and brings back every contact.
        v.findViewById<View>(R.id.btnReload).performClick()
        go(friends, 800)
        assertEquals("", box.text.toString())
        assertEquals(listOf("好友乙", "同学丙"), names(v))

        // Row 1 is 同学丙 (user c). A long press asks for confirmation through a CommonAlertDialog
        // added to the fragment's child fragment manager, not the activity's.
        row(v, 1).performLongClick()
        go(friends, 300)
        val dialog = f.childFragmentManager.fragments.filterIsInstance<CommonAlertDialog>().single()
        assertEquals("确定要删除好友吗？", dialog.requireView().findViewById<TextView>(R.id.jdx_alert_dialog_content).text.toString())
        dialog.requireView().findViewById<View>(R.id.jdx_alert_dialog_positive).performClick()
        go(friends, 1000)
        // The test expects first to yield null once the me→c contact row is gone after the
        // positive button.
        assertNull(AclassServer.table("contact").first { it["userId"].asInt == me.userId && it["contactUserId"].asInt == c })
        assertEquals(listOf("好友乙"), names(v))
        // The count in the hint follows the deletion: 2 contacts minus 1 gives 共 1 人.
        assertTrue(box.hint.toString(), box.hint.startsWith("共 1 人"))
    }

    @Test
    fun addFriendByPhoneWithRemarkThenEditRemarkAndDelete() {
        val me = AppHost.signIn(LoginUi.phone())
        val phone = LoginUi.phone()
        val other = AclassServer.addUser(phone, null, "secret1", "新朋友")
        // Puts a MainActivity at the bottom of the stack. Adding the friend at the end of the flow
        // lands back on a MainActivity; if the app starts it with FLAG_ACTIVITY_CLEAR_TOP, open()
        // ends this instance and every screen above it first.
        go(open(Intent(app, MainActivity::class.java)), 800)
        val friends = openFriends()
        LoginUi.click(friends, R.id.iv_other)
        val add = go(friends, 300)
        assertTrue(add.javaClass.name, add is AddFriendActivity)
        // Submitting with an empty phone field gives a toast and no new screen.
        LoginUi.click(add, R.id.aaf_sure_btn)
        assertEquals("手机号不能为空", LoginUi.toast())
        LoginUi.type(add, R.id.af_tell_et, phone)
        LoginUi.click(add, R.id.aaf_sure_btn)
        val detail = go(add, 1000)
        assertTrue(detail.javaClass.name, detail is FriendDetailActivity)
        assertEquals("新朋友", LoginUi.text(detail, R.id.fd_name_tv))
        // The phone is masked as its first 3 digits, ****, then everything from index 7 on, e.g.
        // 12345678901 becomes 123****8901.
        assertEquals(phone.take(3) + "****" + phone.drop(7), LoginUi.text(detail, R.id.fd_mobile_tv))
        // For a user who is not yet a friend, the add button shows and the delete button is gone.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.fd_add_btn).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.fd_detele_btn).visibility)

        // The remark is set before adding. It comes back to the detail screen and is stored as
        // contactComment only when the add button is pressed.
        LoginUi.click(detail, R.id.fd_nickname_ly)
        val remark = go(detail, 300)
        assertTrue(remark.javaClass.name, remark is EditNickNameActivity)
        LoginUi.type(remark, R.id.edit_nackname_et, "老同学")
        LoginUi.click(remark, R.id.tv_other)
        go(remark, 300)
        // Saving finishes the edit screen; go() pops it and resumes the detail underneath.
        assertTrue(remark.isFinishing)
        assertEquals("老同学", LoginUi.text(detail, R.id.fd_nickname_tv))
        LoginUi.click(detail, R.id.fd_add_btn)
        val main = go(detail, 1000)
        assertTrue(main.javaClass.name, main is MainActivity)
        assertEquals("老同学", contact(me.userId, other)!!["contactComment"].asString)

        // F4: the friend's row in the list opens the detail, where the remark is edited.
        val list = openFriends()
        // v is kept and read again at the end, after the detail screen is popped and this list
        // resumes.
        val v = (list as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<FriendFragment>().single().requireView()
        assertEquals(listOf("老同学"), names(v))
        // row() is used before the click so this click is not affected by the last recorded click
        // time.
        row(v, 0).performClick()
        val shown = go(list, 500)
        assertTrue(shown.javaClass.name, shown is FriendDetailActivity)
        assertEquals("老同学", LoginUi.text(shown, R.id.fd_nickname_tv))
        // For an existing friend, the delete button is visible.
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.fd_detele_btn).visibility)
        LoginUi.click(shown, R.id.fd_nickname_ly)
        val edit = go(shown, 300)
        // The edit screen opens pre-filled with the current remark.
        assertEquals("老同学", LoginUi.text(edit, R.id.edit_nackname_et))
        LoginUi.type(edit, R.id.edit_nackname_et, "同桌")
        LoginUi.click(edit, R.id.tv_other)
        // When reached from an existing friend, saving writes the new remark to the server
        // straight away, and the detail screen shows it when it regains focus.
        go(edit, 800)
        assertTrue(edit.isFinishing)
        assertEquals("同桌", contact(me.userId, other)!!["contactComment"].asString)
        assertEquals("同桌", LoginUi.text(shown, R.id.fd_nickname_tv))

        // Deleting removes the server row and finishes the detail screen.
        LoginUi.click(shown, R.id.fd_detele_btn)
        go(shown, 800)
        assertTrue(shown.isFinishing)
        assertNull(contact(me.userId, other))
        // Running the list lets go() pop the finished detail and resume the list, which then shows
        // no rows and the friends_no_data text.
        go(list, 800)
        assertEquals(emptyList<String>(), names(v))
        assertEquals(list.getString(R.string.friends_no_data), v.findViewById<TextView>(R.id.tv_no_data).text.toString())
    }

    @Test
    fun classOwnerAddsAndRemovesMembersFromContacts() {
        val b = AclassServer.addUser(LoginUi.phone(), null, "secret1", "学生乙")
        val c = AclassServer.addUser(LoginUi.phone(), null, "secret1", "好友丙")
        val me = AppHost.signIn(LoginUi.phone())
        // The class is created while me is signed in. apiData() unwraps the response body, and
        // classId!! fails if the server sent none.
        val classId = runBlocking { RetrofitClient.apiService.addClass(ResAddClassBean("好友班")).apiData() }.classId!!
        // Only b is made a member; c is just a friend, so the picker has one friend who is already
        // in the class and one who is not.
        runBlocking { RetrofitClient.apiService.addClassMember(ResAddMemClassBean(classId, arrayListOf(b), me.userId)).apiData() }
        befriend(me.userId, b)
        befriend(me.userId, c)
        // ClassDetailActivity receives the class id through its PARAM_CLASS extra.
        val detail = go(open(Intent(app, ClassDetailActivity::class.java).putExtra(ClassDetailActivity.PARAM_CLASS, classId)), 1000)

        // The member grid has an add cell whose ClassMember userId is -1; member() finds it by
        // that id.
        member(detail, -1).performClick()
        val pick = go(detail, 1000)
        assertTrue(pick.javaClass.name, pick is FriendSecletActivity)
        val list = pick.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (list.adapter as FriendSelectAdapter).data
        // Both contacts are listed in insertion order. b is already a member, so its row shows
        // ifs_img and hides the checkbox.
        assertEquals(listOf("学生乙", "好友丙"), rows.map { it.nickName })
        val rowB = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, rowB.findViewById<View>(R.id.ifs_img).visibility)
        assertEquals(View.GONE, rowB.findViewById<View>(R.id.ifs_cb).visibility)
        // Confirming with nothing ticked gives a toast and keeps the picker open.
        LoginUi.click(pick, R.id.afs_btn_sure)
        assertEquals("请选择好友！", LoginUi.toast())
        // Position 1 is 好友丙; ticking it and confirming adds c to the class and finishes the
        // picker.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ifs_cb).performClick()
        LoginUi.click(pick, R.id.afs_btn_sure)
        go(pick, 1000)
        assertTrue(pick.isFinishing)
        assertTrue(isMember(classId, c))
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("好友丙"))

        // The -2 cell opens the same picker for removing. Now both friends are members, and
        // position 0 (学生乙) is ticked.
        member(detail, -2).performClick()
        val drop = go(detail, 1000)
        assertTrue(drop.javaClass.name, drop is FriendSecletActivity)
        val list2 = drop.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("学生乙", "好友丙"), (list2.adapter as FriendSelectAdapter).data.map { it.nickName })
        list2.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ifs_cb).performClick()
        LoginUi.click(drop, R.id.afs_btn_sure)
        go(drop, 1000)
        assertTrue(drop.isFinishing)
        assertFalse(isMember(classId, b))
        assertTrue(isMember(classId, c))
        assertFalse(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("学生乙"))
    }

    @Test
    fun ownerCopiesTheClassPasswordAndAnotherPhoneOpensJoin() {
        val me = AppHost.signIn(LoginUi.phone())
        val classId = runBlocking { RetrofitClient.apiService.addClass(ResAddClassBean("邀请班")).apiData() }.classId!!
        // The invite code is read from the server's class row so the screen and clipboard text can
        // be compared with it.
        val code = AclassServer.table("class").get(classId)["inviteCode"].asString
        val detail = go(open(Intent(app, ClassDetailActivity::class.java).putExtra(ClassDetailActivity.PARAM_CLASS, classId)), 1000)
        LoginUi.click(detail, R.id.view_qr_code)
        val invite = go(detail, 1000)
        assertTrue(invite.javaClass.name, invite is InvitationFriendsActivity)
        assertTrue(AppHost.texts(invite).toString(), AppHost.texts(invite).contains("班级：邀请班\n邀请码：$code"))
        LoginUi.click(invite, R.id.btn_copy)
        assertEquals(invite.getString(R.string.inviation_copy_success), LoginUi.toast())
        // The copied text starts with the owner's nickname and embeds the class name and code.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.contains("邀请你加入班级「邀请班」【邀请码：$code】") && clip.startsWith(me.nickName!!))
        // Copying stores true in SPUtils under the invite code itself as the key.
        assertTrue(SPUtils.getInstance().getBoolean(code))

        // The owner's own app does not open its invitation when it comes back.
        LoginUi.click(invite, R.id.iv_back)
        // === checks that no new screen, such as JoinClassActivity, was started and that the
        // original detail instance is back on top.
        assertTrue(go(invite, 500) === detail)

        // On a phone that has not seen the code, a signed-in student is sent to join the class.
        SPUtils.getInstance().remove(code)
        // Removing the key and signing in a different user reproduces a device that has the copied
        // text but has never marked this code.
        AppHost.signIn(LoginUi.phone())
        val join = go(open(Intent(app, MainActivity::class.java)), 1000)
        assertTrue(join.javaClass.name, join is JoinClassActivity)
        // JoinClassActivity receives the code in its "data" extra, and the code is marked in
        // SPUtils again.
        assertEquals(code, join.intent.getStringExtra("data"))
        assertTrue(SPUtils.getInstance().getBoolean(code))
    }

    /**
     * True when the member table has a row with both this classId and this userId.
     */
    private fun isMember(classId: Int, user: Int) =
        AclassServer.table("member").first { it["classId"].asInt == classId && it["userId"].asInt == user } != null

    /** The class detail's member cell for [userId] (-1 add, -2 delete). */
    private fun member(detail: Activity, userId: Int): View {
        // indexOfFirst gives -1 when no cell matches. The view holder lookup then yields null and
        // !! fails, and it also fails for a cell that is not laid out.
        val grid = detail.findViewById<RecyclerView>(R.id.cd_recycleview)
        val pos = (grid.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as ClassMember).userId == userId }
        return grid.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    // ---- helpers ----

    /** My classes, then its friends entry, as a person reaches the contacts. */
    private fun openFriends(): Activity {
        // Goes through MyClassActivity's my_firends entry rather than starting FriendActivity
        // directly. The 1500 ms wait lets the contacts load.
        val mine = go(open(Intent(app, MyClassActivity::class.java)), 500)
        LoginUi.click(mine, R.id.my_firends)
        val friends = go(mine, 1500)
        assertTrue(friends.javaClass.name, friends is FriendActivity)
        return friends
    }

    /** Starts [intent]'s activity on top, stopping the one it covers (CLEAR_TOP first ends the old instance and all above it). */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        // The newest stacked controller whose activity has the same class as the intent's target,
        // or -1.
        val old = stack.indexOfLast { it.get().javaClass.name == intent.component!!.className }
        // Only with CLEAR_TOP and an existing instance: pops from the top down to and including
        // that instance, so the new one replaces it.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && old >= 0) while (stack.size > old) {
            val c = stack.removeAt(stack.lastIndex)
            if (c !in stopped) c.pause().stop()
            // Keeps stopped limited to controllers still on the stack.
            stopped -= c
            c.destroy()
        }
        // The screen being covered is paused and stopped once and recorded, so go() can restart
        // and resume it later.
        stack.lastOrNull()?.let { if (it !in stopped) { it.pause().stop(); stopped += it } }
        // The intent is copied before use. setup() drives the new activity through create, start
        // and resume to visible.
        val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, Intent(intent)).setup()
        stack += c
        return c.get()
    }

    /** Like AppHost.run, and a finished top is destroyed and the one below it comes back. */
    private fun go(first: Activity, millis: Long): Activity {
        // The window is measured in wall-clock time; each pass advances the looper 50 ms and
        // sleeps 10 ms, so looper time runs ahead of real time.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A start request may be recorded on the application or on any stacked activity. The
            // first one found is opened, and continue skips the sleep so chained starts open at
            // once.
            val next = shadowOf(app).nextStartedActivity
                ?: stack.firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
            if (next != null) { open(next); continue }
            // Pops every finishing top but always keeps the bottom screen. Each uncovered screen
            // is restarted and resumed only if it had been stopped.
            while (stack.size > 1 && stack.last().get().isFinishing) {
                val top = stack.removeAt(stack.lastIndex)
                if (top !in stopped) top.pause().stop()
                top.destroy()
                val back = stack.last()
                if (back in stopped) { back.restart().resume(); stopped -= back }
            }
            Thread.sleep(10)
        }
        // Returns the current top, or first if the stack is empty.
        return stack.lastOrNull()?.get() ?: first
    }

    /**
     * Writes one contact row from me to other only; no reverse row is created.
     */
    private fun befriend(me: Int, other: Int) {
        AclassServer.table("contact").add(JsonObject().apply {
            addProperty("userId", me); addProperty("contactUserId", other)
        })
    }

    private fun contact(me: Int, other: Int) =
        AclassServer.table("contact").first { it["userId"].asInt == me && it["contactUserId"].asInt == other }

    /**
     * Reads names from the laid-out row views. !! fails for any row without a view holder, which
     * the class's tall screen qualifier gives room for.
     */
    private fun names(v: View): List<String> {
        val list = v.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (list.adapter as FriendAdapter).data.size
        return (0 until rows).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.if_name).text.toString() }
    }

    private fun row(v: View, pos: Int): View {
        // Sets ClickHelper's static lastClickTime to 0 by reflection each time a row is fetched
        // for clicking, so earlier clicks in the test do not count against this one.
        ClickHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        return v.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(pos)!!.itemView
    }
}
