/*
 * Drives the class screens under Robolectric against AclassServer. Each test signs accounts in
 * through AppHost and builds classes and memberships through the app's own API. It then opens a
 * screen with AppHost.start, lets it work with AppHost.run, and checks both the views and the
 * server's tables. The users map, filled by classWithStudent, keeps each signed-in account by
 * phone so that details can make that account current again before opening the class home. The
 * 3000dp-tall screen gives each list room to lay out its rows, so findViewHolderForAdapterPosition
 * has a holder for the positions the tests tap.
 */
package com.solrirel.aclass

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.solrirel.aclass.classroom.create.ClassCreateActivity
import com.solrirel.aclass.classroom.detail.ClassDetailActivity
import com.solrirel.aclass.classroom.detail.ClassEditActivity
import com.solrirel.aclass.classroom.detail.ClassNickNameActivity
import com.solrirel.aclass.classroom.detail.JoinClassActivity
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.classroom.fragment.AddFriendListFragment
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.model.requestBean.AddContactBean
import com.solrirel.aclass.ui.main.friend.inviation.InvitationFriendsActivity
import com.solrirel.aclass.ui.main.friend.seclet.FriendSecletActivity
import com.solrirel.aclass.model.requestBean.ResAddClassBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.aclass.ClassMainActivity
import com.solrirel.aclass.ui.aclass.fragment.CourseFragment
import com.solrirel.aclass.ui.aclass.fragment.WorkFragment
import com.solrirel.aclass.model.bean.UserInfo
import com.solrirel.aclass.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer

/** Classes and the class home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ClassJobsTest {
    /**
     * A getter, so each read gets the application Robolectric made for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so no test inherits another's screens, signed-in user or toasts.
     */
    @Before
    fun setUp() {
        // This closes activities earlier tests left open and points the base API at the server
        // again.
        AppHost.pointAtServer()
        // Nobody is signed in until the test itself calls signIn.
        UserInfoStore.clearUserInfo()
        // assertToast scans every shown toast, so toasts from an earlier test must be gone.
        ShadowToast.reset()
    }

    /**
     * Makes a class through the create screen, then follows the "next" button home.
     */
    @Test
    fun createAClass() {
        val me = AppHost.signIn("13800003101")
        // The creator is already current through signIn, so the create request carries that
        // account.
        val screen = AppHost.run(AppHost.start(Intent(app, ClassCreateActivity::class.java)), 300)
        // A name of three spaces counts as empty: the create button refuses it with the empty-name
        // toast and sends nothing.
        screen.findViewById<EditText>(R.id.ca_classname_et).setText("   ")
        screen.findViewById<View>(R.id.ca_create_btn).performClick()
        assertToast("班级名称不能为空")
        screen.findViewById<EditText>(R.id.ca_classname_et).setText("三年二班")
        screen.findViewById<View>(R.id.ca_create_btn).performClick()
        // Gives the create request time to reach the server and its reply time to change the
        // screen.
        AppHost.run(screen, 800)
        val cls = AclassServer.table("class").first { it["className"].asString == "三年二班" }!!
        assertEquals(me.userId, cls["createdUserId"].asInt)
        // After a success the name form hides and only the next button is left.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ca_classnext_btn).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ca_classname_ly).visibility)
        screen.findViewById<View>(R.id.ca_classnext_btn).performClick()
        assertTrue(screen.isFinishing)
        // The tap finishes the create screen and starts MainActivity, which run picks up as the
        // newest activity.
        assertTrue(AppHost.run(screen, 300) is MainActivity)
    }

    /**
     * The class home's details list the members, and the owner gets the dissolve button.
     */
    @Test
    fun classHomeOpensDetailsWithMembers() {
        val cls = classWithStudent("13800003201", "13800003202")
        val details = details(cls, "13800003201")
        // The list is the message of a failed assertion, so a miss shows every visible text.
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).containsAll(listOf("班级13800003201", cls["classNumber"].asString)))
        val grid = details.findViewById<RecyclerView>(R.id.cd_recycleview)
        // A class with one teacher and one student shows four tiles, the two members and two more.
        // One of the extra tiles carries userId -1.
        assertEquals(4, grid.adapter!!.itemCount)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.cd_dissolve_btn).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.cd_exit_btn).visibility)
        @Suppress("UNCHECKED_CAST")
        val tiles = (grid.adapter as com.chad.library.adapter.base.BaseQuickAdapter<com.solrirel.aclass.model.bean.ClassMember, *>).data
        // The tile with userId -1 is found by its data, not its position, and tapping it opens the
        // friend picker for this class.
        grid.findViewHolderForAdapterPosition(tiles.indexOfFirst { it.userId == -1 })!!.itemView.performClick()
        val pick = AppHost.run(details, 500)
        assertTrue(pick.javaClass.name, pick is FriendSecletActivity)
        assertEquals(-1, pick.intent.getIntExtra("param_code", 0))
        assertEquals(cls["classId"].asInt, pick.intent.getIntExtra("param_class", 0))
    }

    /**
     * The class id 999999 gets no class here, so the details screen has nothing loaded.
     */
    @Test
    fun detailsThatFailedToLoadIgnoreTheRowsThatNeedThem() {
        AppHost.signIn("13800003251")
        val details = AppHost.run(AppHost.start(Intent(app, ClassDetailActivity::class.java).putExtra(ClassDetailActivity.PARAM_CLASS, 999999)), 800)
        // The nickname, sign-name and QR rows each need the loaded class. Tapping them must start
        // no screen.
        for (id in listOf(R.id.cd_nickname_ly, R.id.cd_signname_ly, R.id.view_qr_code)) details.findViewById<View>(id).performClick()
        // run returns its first activity when nothing new was started.
        assertSame(details, AppHost.run(details, 300))
    }

    /**
     * The owner taps the name row, edits it on ClassEditActivity, and details shows the new name.
     */
    @Test
    fun ownerRenamesTheClass() {
        val cls = classWithStudent("13800003301", "13800003302")
        val details = details(cls, "13800003301")
        details.findViewById<View>(R.id.acd_name_lv).performClick()
        val edit = AppHost.run(details, 300)
        assertTrue(edit.javaClass.name, edit is ClassEditActivity)
        edit.findViewById<EditText>(R.id.ca_classname_et).setText("新名字")
        edit.findViewById<View>(R.id.ca_create_btn).performClick()
        AppHost.run(edit, 800)
        assertToast("班级名称修改成功！")
        // The class table is keyed by classId, so get reads the renamed row directly.
        assertEquals("新名字", AclassServer.table("class").get(cls["classId"].asInt)["className"].asString)
        assertTrue(edit.isFinishing)
        // The edit screen has finished, and details needs this time to show the name anew.
        AppHost.run(details, 800)
        assertEquals("新名字", details.findViewById<TextView>(R.id.acd_name_tv).text.toString())
    }

    /**
     * Tapping a member's tile opens the nickname screen, and the saved nickname lands on that
     * member's row.
     */
    @Test
    fun ownerSetsAMembersNickname() {
        val cls = classWithStudent("13800003401", "13800003402")
        val details = details(cls, "13800003401")
        val student = users.getValue("13800003402").userId
        val grid = details.findViewById<RecyclerView>(R.id.cd_recycleview)
        // The student's position is searched in the adapter's data, because the tile order is not
        // fixed by this test.
        val pos = (0 until grid.adapter!!.itemCount).first {
            ((grid.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[it] as com.solrirel.aclass.model.bean.ClassMember).userId == student
        }
        grid.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        val nick = AppHost.run(details, 300)
        assertTrue(nick.javaClass.name, nick is ClassNickNameActivity)
        nick.findViewById<EditText>(R.id.acn_cn_et).setText("小明")
        nick.findViewById<View>(R.id.tv_sure).performClick()
        AppHost.run(nick, 800)
        assertToast("修改成功！")
        assertTrue(nick.isFinishing)
        // The classId check compares JSON elements, while the userId check compares ints.
        assertEquals("小明", AclassServer.table("member").first { it["classId"] == cls["classId"] && it["userId"].asInt == student }!!["classNickName"].asString)
    }

    /**
     * A student leaves the class through a confirm dialog, then the owner dissolves it the same
     * way.
     */
    @Test
    fun memberLeavesAndOwnerDissolves() {
        val cls = classWithStudent("13800003501", "13800003502")
        val id = cls["classId"].asInt
        // Opened as the student, details shows the exit button, not dissolve.
        val left = details(cls, "13800003502")
        left.findViewById<View>(R.id.cd_exit_btn).performClick()
        AppHost.run(left, 200)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.run(left, 800) is MainActivity)
        // Leaving removes only the leaver's membership: exactly one member row is left for the
        // class.
        assertEquals(1, AclassServer.table("member").rows.values.count { it["classId"].asInt == id })
        val owner = details(cls, "13800003501")
        owner.findViewById<View>(R.id.cd_dissolve_btn).performClick()
        AppHost.run(owner, 200)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.run(owner, 800) is MainActivity)
        // Dissolving deletes the class row itself.
        assertNull(AclassServer.table("class").rows[id])
    }

    /**
     * The owner adds a contact to the class from the invitation screen. A contact who is already a
     * member is listed but disabled.
     */
    @Test
    fun ownerAddsFriendsAsStudents() {
        val cls = classWithStudent("13800003701", "13800003702")
        val friend = AppHost.signIn("13800003703")
        // The teacher is made current again, because signIn for the friend switched the current
        // account.
        val teacher = users.getValue("13800003701").also { UserInfoStore.setUserInfo(it) }
        runBlocking {
            // Both the friend and the class's student become the teacher's contacts, so both
            // appear in the add list.
            RetrofitClient.apiService.addContact(AddContactBean("", friend.userId)).apiData()
            RetrofitClient.apiService.addContact(AddContactBean("", users.getValue("13800003702").userId)).apiData()
        }
        val invite = AppHost.run(AppHost.start(Intent(app, InvitationFriendsActivity::class.java)
            .putExtra("class_id", cls["classId"].asInt).putExtra("class_name", cls["className"].asString)
            .putExtra("teacher_name", teacher.nickName).putExtra("invitation_type", 0)), 1000) as InvitationFriendsActivity
        val tab = invite.supportFragmentManager.fragments.filterIsInstance<AddFriendListFragment>().single().requireView()
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<FriendBean, *>).data
        // The map pairs each userId with its disabled flag: the existing student is true and the
        // new friend false.
        assertEquals(mapOf(friend.userId to false, users.getValue("13800003702").userId to true), rows.associate { it.userId to it.disabled })
        // Confirming with nothing ticked changes nothing, and the screen stays open.
        tab.findViewById<View>(R.id.ffa_btn_sure).performClick()
        AppHost.run(invite, 300)
        assertTrue(!invite.isFinishing)
        val pos = rows.indexOfFirst { it.userId == friend.userId }
        // The checkbox is inside the friend's row, found by the friend's position in the adapter
        // data.
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.ifs_cb).performClick()
        tab.findViewById<View>(R.id.ffa_btn_sure).performClick()
        AppHost.run(invite, 800)
        assertToast("添加学生成功")
        assertTrue(invite.isFinishing)
        // The added contact joins with roleCode "student".
        assertEquals("student", AclassServer.table("member").first { it["classId"] == cls["classId"] && it["userId"].asInt == friend.userId }!!["roleCode"].asString)
    }

    /**
     * A signed-in outsider opens the join screen by class id, sees the class name and joins.
     */
    @Test
    fun joinAClassById() {
        val cls = classWithStudent("13800003801", "13800003802")
        val me = AppHost.signIn("13800003803")
        val join = AppHost.run(AppHost.start(Intent(app, JoinClassActivity::class.java).putExtra("classId", cls["classId"].asInt)), 800)
        assertEquals("班级13800003801", join.findViewById<TextView>(R.id.tv_class_name).text.toString())
        join.findViewById<View>(R.id.btn_join).performClick()
        AppHost.run(join, 800)
        assertToast("加入成功")
        assertTrue(join.isFinishing)
        assertTrue(AclassServer.table("member").rows.values.any { it["classId"] == cls["classId"] && it["userId"].asInt == me.userId })
    }

    // ---- helpers ----

    private val users = mutableMapOf<String, UserInfo>()

    /** Waits until a toast with [text] has been shown (Toast.makeText or blankj's ToastUtils). */
    private fun assertToast(text: String) {
        // Reads every TextView under a toast's custom view, because a toast shown with a custom
        // view keeps its text there.
        fun texts(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Polls until a matching toast appears, and fails after AppHost.idleUntil's 10 seconds.
        AppHost.idleUntil {
            org.robolectric.Shadows.shadowOf(app).shownToasts.any { t ->
                val shadow = org.robolectric.shadow.api.Shadow.extract<ShadowToast>(t)
                // The text a plain Toast.makeText toast was given sits in a private field of
                // ShadowToast, read by reflection. Otherwise the toast's own view is searched.
                ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(shadow) == text || text in texts(t.view)
            }
        }
    }

    /** Signs [who] in, opens the class home and taps its "详情". */
    private fun details(cls: JsonObject, who: String): ClassDetailActivity {
        // The account must come from users, so [who] must have been signed in by classWithStudent.
        // It becomes the current user before any screen loads.
        val me = users.getValue(who).also { UserInfoStore.setUserInfo(it) }
        // roleCode is "teacher" only when this account created the class, which decides between
        // the owner's and the member's buttons.
        val intent = Intent(app, ClassMainActivity::class.java).putExtra("classId", cls["classId"].asInt)
            .putExtra("roleCode", if (cls["createdUserId"].asInt == me.userId) "teacher" else "student")
            .putExtra("className", cls["className"].asString).putExtra("userName", me.nickName)
        val home = AppHost.run(AppHost.start(intent), 800) as ClassMainActivity
        assertTrue(home.supportFragmentManager.fragments.any { it is CourseFragment })
        assertTrue(home.supportFragmentManager.fragments.any { it is WorkFragment })
        // The home publishes the open class id in a static field, and the check confirms it took
        // the one passed in.
        assertEquals(cls["classId"].asInt, ClassMainActivity.CURRENT_CLASSID)
        home.findViewById<View>(R.id.tv_other).performClick()
        // run returns the activity the tap started, or the home itself if nothing started within
        // the second.
        val screen = AppHost.run(home, 1000)
        assertTrue(screen.javaClass.name, screen is ClassDetailActivity)
        return screen as ClassDetailActivity
    }

    /** The teacher makes a class and a student joins it. */
    private fun classWithStudent(teacher: String, student: String): JsonObject {
        // Signing the teacher in first makes addClass run as the teacher, so the teacher is the
        // class's creator.
        users[teacher] = AppHost.signIn(teacher)
        // classId is nullable in the reply; a missing id fails here.
        val classId = runBlocking { RetrofitClient.apiService.addClass(ResAddClassBean("班级$teacher")).apiData() }.classId!!
        val cls = AclassServer.table("class").get(classId)
        // After this the student is the current user, and the addClassMember call below is made
        // with the student signed in. It names the creator explicitly.
        val me = AppHost.signIn(student).also { users[student] = it }
        runBlocking {
            RetrofitClient.apiService.addClassMember(ResAddMemClassBean(classId, arrayListOf(me.userId), cls["createdUserId"].asInt)).apiData()
        }
        // Returns the server's class row, whose classId, className, classNumber and createdUserId
        // fields the tests read.
        return cls
    }
}
