/*
 * Robolectric tests for the Mine tab and the screens it leads to: profile editing, settings,
 * update check, about, feedback, real-name verification, the cloud hub, invite-code pickup and the
 * image viewer. AppHost starts activities and advances time. The AppHost.run calls used here
 * return the activity on top afterwards, and AppHost.idleUntil waits for asynchronous work.
 * AclassServer is the stub backend; its tables are read after each action to confirm what the app
 * sent. Each test signs in its own phone number, drives the screens by tapping or by direct
 * Intents, and then asserts on views, toasts and server rows. Every tap goes through click(),
 * which first clears the ClickHelper debounce so that quick repeated taps are not dropped.
 */
package com.solrirel.aclass

import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.toast
import com.solrirel.aclass.LoginUi.type
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.mine.MineFragment
import com.solrirel.aclass.ui.main.mine.about.AboutActivity
import com.solrirel.aclass.ui.main.mine.about.AppFeedbackActivity
import com.solrirel.aclass.ui.main.mine.auto.AutoActivity
import com.solrirel.aclass.ui.main.mine.edit.EditMineActivity
import com.solrirel.aclass.ui.main.mine.edit.EditNickNameActivity
import com.solrirel.aclass.ui.main.mine.edit.EditSignActivity
import com.solrirel.aclass.ui.set.SetActivity
import com.solrirel.aclass.util.ClickHelper
import org.junit.Assert.assertEquals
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
import java.io.File

/** The Mine tab, profile edit, settings, update check, about and app feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MineJobsTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric
     * created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test starts from AppHost's reset state, so sign-ins and stub data from earlier
        // tests cannot affect the assertions.
        AppHost.reset()
        // Granting microphone and camera access up front keeps screens that need them from
        // stopping at a runtime permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @Test
    fun mineShowsMeAndOpensItsEntries() {
        // A new account's default nickname is built from the phone number, which the assertion
        // below checks.
        AppHost.signIn("13800002201")
        // Waiting one second lets the main screen load before the Mine tab is tapped.
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1000) as MainActivity
        click(main, R.id.view_tab_mine)
        AppHost.run(main, 800)
        // The last MineFragment in the manager's list is used.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().last()
        val v = mine.requireView()
        assertEquals("用户13800002201", v.findViewById<TextView>(R.id.my_nickname).text.toString())
        // The !! fails the test if the cloud quota has not loaded within the 800 ms run above.
        val cloud = main.mViewModel.cloudInfoBean.value!!
        assertTrue(v.findViewById<TextView>(R.id.tv_cloud_size).text.toString().contains("/"))
        // The expected label is used size and free size, each passed through getFormateSize and
        // joined by a slash.
        assertEquals(v.findViewById<TextView>(R.id.tv_cloud_size).text.toString(),
            com.solrirel.aclass.util.getFormateSize(cloud.userOssUsedSize) + "/" + com.solrirel.aclass.util.getFormateSize(cloud.userOssFreeSize))
        // Pairs each Mine entry view with the activity class it must open.
        for ((id, cls) in listOf(R.id.my_edit_tv to EditMineActivity::class.java, R.id.em_set_ly to SetActivity::class.java,
            R.id.my_about_ly to AboutActivity::class.java, R.id.fm_account_set_ly to AutoActivity::class.java)) {
            v.findViewById<View>(id).performClick()
            val screen = AppHost.run(main, 600)
            assertEquals(cls, screen.javaClass)
            // Finishing the opened screen and running briefly brings main back on top, so the next
            // iteration's run returns the newly opened screen and not this one.
            screen.finish()
            AppHost.run(main, 100)
        }
        // A nickname change posted by the edit screen refreshes the hub.
        UserInfoStore.getUserInfo()!!.let { it.nickName = "新名字"; UserInfoStore.setUserInfo(it) }
        // The store is updated first, and then the bus event is posted. The hub re-reads the
        // stored user on this event, so the order of these two steps matters.
        com.jeremyliao.liveeventbus.LiveEventBus.get("use_info_changed", Boolean::class.javaObjectType).post(true)
        AppHost.run(main, 300)
        assertEquals("新名字", v.findViewById<TextView>(R.id.my_nickname).text.toString())
    }

    @Test
    fun editProfileSavesNicknameGenderAndSignature() {
        // The returned user supplies userId for the server lookup at the end.
        val me = AppHost.signIn("13800002301")
        val edit = AppHost.start(Intent(app, EditMineActivity::class.java))
        click(edit, R.id.em_nickname_ly)
        val nick = AppHost.run(edit, 500)
        assertTrue(nick is EditNickNameActivity)
        // The nickname editor opens prefilled with the current nickname.
        assertEquals("用户13800002301", text(nick, R.id.edit_nackname_et))
        nick.findViewById<TextView>(R.id.edit_nackname_et).text = "小明"
        // tv_other is the save action on the editor toolbar; saving finishes the editor and hands
        // the value back to the profile screen.
        click(nick, R.id.tv_other)
        AppHost.run(nick, 300)
        assertEquals("小明", text(edit, R.id.edit_nickname_tv))

        click(edit, R.id.em_sign_ly)
        val sign = AppHost.run(edit, 500)
        assertTrue(sign is EditSignActivity)
        sign.findViewById<TextView>(R.id.aes_sign_et).text = "好好学习"
        click(sign, R.id.tv_other)
        AppHost.run(sign, 300)
        assertEquals("好好学习", text(edit, R.id.em_sign_tv))

        click(edit, R.id.em_gender_ly)
        AppHost.run(edit, 300)
        // The gender picker is a dialog holding a RecyclerView.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
        // Dialog content is not laid out on its own here, so it is measured and laid out by hand;
        // without this the view holder lookup below returns null.
        list.measure(0, 0); list.layout(0, 0, 400, 400)
        // Position 1 shows as "女" on screen and is saved as "F" on the server, as the assertion
        // further down checks.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppHost.run(edit, 200)
        assertEquals("女", text(edit, R.id.em_gender_tv))

        click(edit, R.id.em_sure_btn)
        // The save is a network call, so the test waits until the screen finishes instead of using
        // a fixed delay.
        AppHost.idleUntil { edit.isFinishing }
        assertEquals("修改成功", toast())
        val u = AclassServer.table("user").get(me.userId)
        // One row check covers all three edited fields.
        assertEquals(listOf("小明", "F", "好好学习"), listOf(u["nickName"].asString, u["gender"].asString, u["signature"].asString))
        // The local user store must match the server after the save.
        assertEquals("小明", UserInfoStore.getUserInfo()!!.nickName)
    }

    @Test
    fun settingsShowBindingStateAndClearTheCache() {
        AppHost.signIn("13800002601")
        // 2048 bytes in the cache directory are expected to show as "2.00KB" below.
        File(app.cacheDir, "junk.bin").writeBytes(ByteArray(2048))
        val set = AppHost.run(AppHost.start(Intent(app, SetActivity::class.java)), 1000)
        assertEquals("13800002601", text(set, R.id.tv_phone))
        // The phone row is disabled because this account is bound to a phone. The email row stays
        // enabled while no email is set.
        assertTrue(!set.findViewById<View>(R.id.view_phone).isEnabled)
        assertEquals("未设置", text(set, R.id.tv_email))
        assertTrue(set.findViewById<View>(R.id.view_email).isEnabled)
        assertEquals("重置密码", text(set, R.id.tv_password))
        assertEquals("2.00KB", text(set, R.id.tvClearCache))
        click(set, R.id.llClearCache)
        AppHost.run(set, 200)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.run(set, 200)
        // An emptied cache is shown as "0B", and the file written above is gone.
        assertEquals("0B", text(set, R.id.tvClearCache))
        assertTrue(!File(app.cacheDir, "junk.bin").exists())
    }

    @Test
    fun aboutChecksForUpdatesAndDownloadsANewerApk() {
        AppHost.signIn("13800003001")
        val about = AppHost.run(AppHost.start(Intent(app, AboutActivity::class.java)), 1000)
        // Opening About runs an update check at once. The stub's baseline upgrade record produces
        // the already-up-to-date toast.
        assertEquals("你已经是最新版本", toast())
        // Any leftover APK is deleted, so exists() can only become true through this download.
        val apk = File(app.cacheDir, "aclass_9.9.apk").apply { delete() }
        val url = AppHost.server.url() + "files/release/aclass-9.9.apk"
        // A PUT to the stub server stores the bytes, so the URL then serves them.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url)
            .put(okhttp3.RequestBody.create(null, "APK-9.9".toByteArray())).build()).execute().close()
        // The upgrade record now names 9.9 and the uploaded file, so the next check finds a newer
        // version.
        AclassServer.setUpgrade("9.9", 99, true, url)
        try {
            ShadowToast.reset()
            click(about, R.id.about_version_ly)
            // The download lands in the cache directory under a name built from the version.
            AppHost.idleUntil { apk.exists() }
            assertEquals("APK-9.9", apk.readText())
            // This path must show no toast at all, which is why toasts were reset before the tap.
            assertEquals(0, ShadowToast.shownToastCount())
        } finally {
            // The finally block restores the baseline record even if an assertion fails, so later
            // tests still see an up-to-date app.
            AclassServer.setUpgrade("1.0", 1, true, "")
        }
    }

    @Test
    fun feedbackNeedsTextAndIsStored() {
        val me = AppHost.signIn("13800003201")
        val about = AppHost.run(AppHost.start(Intent(app, AboutActivity::class.java)), 800)
        click(about, R.id.view_feedback)
        val fb = AppHost.run(about, 500)
        assertTrue(fb is AppFeedbackActivity)
        // Toasts are reset so toast() reads only the message from the next tap.
        ShadowToast.reset()
        // Submitting with empty content gives a prompt and leaves the screen open.
        click(fb, R.id.tv_other)
        assertEquals("请输入您的问题", toast())
        fb.findViewById<TextView>(R.id.et_content).text = "视频卡顿"
        ShadowToast.reset()
        click(fb, R.id.tv_other)
        AppHost.idleUntil { fb.isFinishing }
        assertEquals("提交成功", toast())
        // The stored feedback row is found by this user's id.
        val row = AclassServer.table("feedback").first { it["userId"].asInt == me.userId }!!
        assertEquals("视频卡顿", row["content"].asString)
    }

    @Test
    fun realNameVerificationChecksInputsUploadsAndMarksMe() {
        val me = AppHost.signIn("13800002501")
        val auto = AppHost.start(Intent(app, AutoActivity::class.java))
        // These are the validation messages, in the order the next button checks them. Each is
        // cleared only by fixing its own input.
        val steps = listOf("真实姓名不能为空", "身份证号不正确", "身份证正面还没有选择")
        // A one-character name still triggers the first message.
        type(auto, R.id.aa_name_et, "张")
        click(auto, R.id.ca_classnext_btn); assertEquals(steps[0], toast()); ShadowToast.reset()
        type(auto, R.id.aa_name_et, "张三")
        click(auto, R.id.ca_classnext_btn); assertEquals(steps[1], toast()); ShadowToast.reset()
        // An 18-character ID number passes the ID check, which moves the failure on to the missing
        // front photo.
        type(auto, R.id.aa_idcard_et, "110101199001011234")
        click(auto, R.id.ca_classnext_btn); assertEquals(steps[2], toast()); ShadowToast.reset()
        // Each image slot starts the file picker for a result. The test answers with an ImageFile
        // whose path points to a real file holding a labelled text.
        for ((id, label) in listOf(R.id.aa_front_img to "front", R.id.aa_back_img to "back", R.id.aa_person_img to "hold")) {
            click(auto, id)
            val pick = shadowOf(auto).nextStartedActivityForResult
            assertEquals("com.jalmetra.filepicker.activity.ImagePickActivity", pick.intent.component!!.className)
            val f = File(app.filesDir, "$label.jpg").apply { writeText("JPG-$label") }
            val img = com.jalmetra.filepicker.filter.entity.ImageFile().apply { name = label; path = f.path; size = f.length() }
            // The picker's result is returned under the "ResultPickImage" extra as a one-item
            // list.
            shadowOf(auto).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("ResultPickImage", arrayListOf(img)))
        }
        // With all three images set, the unchecked privacy checkbox is the last thing blocking
        // submission.
        click(auto, R.id.ca_classnext_btn); assertEquals("隐私协议还没有选择", toast()); ShadowToast.reset()
        auto.findViewById<android.widget.CheckBox>(R.id.aa_sure_cb).isChecked = true
        click(auto, R.id.ca_classnext_btn)
        AppHost.idleUntil { auto.isFinishing }
        assertEquals("上传成功！", toast())
        val u = AclassServer.table("user").get(me.userId)
        assertEquals(1, u["isIdentification"].asInt)
        val id = u["identification"].asJsonObject
        assertEquals("张三", id["realName"].asString)
        assertEquals("110101199001011234", id["idCardNumber"].asString)
        // The held-ID image URL stored on the server is fetched, to prove the file picked for that
        // slot is the one that was uploaded.
        val hold = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(id["holdUrl"].asString).build()).execute().body!!.string()
        assertEquals("JPG-hold", hold)
        assertEquals(1, UserInfoStore.getUserInfo()!!.isIdentification)
        // Waits until the server records a userActivity row with activityId 6 for this user.
        AppHost.idleUntil { AclassServer.table("userActivity").first { it["userId"].asInt == me.userId && it["activityId"].asInt == 6 } != null }
    }

    @Test
    fun classNicknameFriendRemarkAndClassIntroductionAreSaved() {
        // The friend signs in first only to obtain a userId. Signing in as "me" afterwards makes
        // the API calls below run as "me".
        val friend = AppHost.signIn("13800002702")
        val me = AppHost.signIn("13800002701")
        val api = com.solrirel.aclass.model.api.RetrofitClient.apiService
        // The class is created through the API as "me", so "me" is a member whose class nickname
        // can be edited.
        val classId = kotlinx.coroutines.runBlocking { api.addClass(com.solrirel.aclass.model.requestBean.ResAddClassBean("班级27")).apiData() }.classId!!
        // The contact is added with an initial remark, which the remark editor must show.
        kotlinx.coroutines.runBlocking { api.addContact(com.solrirel.aclass.model.requestBean.AddContactBean("旧备注", friend.userId)) }

        // param_type 1 with param_id turns the nickname editor into a class-nickname editor for
        // that class.
        val nick = AppHost.start(Intent(app, EditNickNameActivity::class.java)
            .putExtra("param_type", 1).putExtra("param_id", classId).putExtra("param_name", "老王"))
        assertEquals("老王", text(nick, R.id.edit_nackname_et))
        type(nick, R.id.edit_nackname_et, "王老师")
        click(nick, R.id.tv_other)
        AppHost.idleUntil { nick.isFinishing }
        // The class nickname is saved on this user's member row in that class.
        assertEquals("王老师", AclassServer.table("member").first { it["classId"].asInt == classId && it["userId"].asInt == me.userId }!!["classNickName"].asString)

        // param_type 3 edits a friend remark, and the FriendBean itself is passed as param_name.
        val remark = AppHost.start(Intent(app, EditNickNameActivity::class.java).putExtra("param_type", 3)
            .putExtra("param_name", com.solrirel.aclass.model.bean.FriendBean(userId = friend.userId, contactComment = "旧备注")))
        assertEquals("旧备注", text(remark, R.id.edit_nackname_et))
        type(remark, R.id.edit_nackname_et, "同桌")
        click(remark, R.id.tv_other)
        AppHost.idleUntil { remark.isFinishing }
        assertEquals("同桌", AclassServer.table("contact").first { it["userId"].asInt == me.userId && it["contactUserId"].asInt == friend.userId }!!["contactComment"].asString)

        // param_type 1 turns the signature editor into a class-introduction editor for classId.
        val intro = AppHost.start(Intent(app, EditSignActivity::class.java).putExtra("param_type", 1)
            .putExtra("classId", classId).putExtra("sign", "旧简介"))
        assertEquals("旧简介", text(intro, R.id.aes_sign_et))
        type(intro, R.id.aes_sign_et, "每周一三五上课")
        // The counter is the text length over the limit; the new introduction is 7 characters,
        // which gives "7/100".
        assertEquals("7/100", text(intro, R.id.aes_sign_tv))
        click(intro, R.id.tv_other)
        AppHost.idleUntil { intro.isFinishing }
        assertEquals("每周一三五上课", AclassServer.table("class").get(classId)["introduction"].asString)
    }

    @Test
    fun cloudHubLinksToFilesPapersExercisesAndHomework() {
        AppHost.signIn("13800002901")
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1000) as MainActivity
        click(main, R.id.view_tab_mine)
        AppHost.run(main, 800)
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().last().requireView()
            .findViewById<View>(R.id.fm_cloud_set_ly).performClick()
        val cloud = AppHost.run(main, 600)
        assertEquals(com.solrirel.aclass.ui.main.mine.CloudActivity::class.java, cloud.javaClass)
        // Targets are named by their short class names, so the test does not have to import those
        // activities.
        val names = listOf(R.id.fyc_file_ly to "FileMainDirectoryActivity", R.id.view_test_paper to "TestPaperListActivity",
            R.id.fy_exercises_ly to "ExercisesListActivity", R.id.fy_work_ly to "OperationListActivity")
        for ((id, name) in names) {
            click(cloud, id)
            // nextStartedActivity consumes each recorded intent, so every tap is checked against
            // exactly the intent it started.
            assertEquals(name, shadowOf(cloud).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
    }

    @Test
    fun aboutOpensAgreementsAndDialsSupport() {
        val about = AppHost.start(Intent(app, AboutActivity::class.java))
        click(about, R.id.about_ysxy_ly)
        // The agreement pages are passed to the opened screen through the param_url extra.
        assertEquals("https://company.example/privacy.html", shadowOf(about).nextStartedActivity.getStringExtra("param_url"))
        click(about, R.id.about_userxy_ly)
        assertEquals("https://company.example/agreement.html", shadowOf(about).nextStartedActivity.getStringExtra("param_url"))
        click(about, R.id.view_customer)
        // The dial intent is read from the application shadow.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:12300000000", dial.data.toString())
    }

    @Test
    fun copiedInviteCodeOpensJoinClassOnce() {
        AppHost.signIn("13800002401")
        // The first account creates the class, and its invite code is read straight from the
        // server table.
        val classId = kotlinx.coroutines.runBlocking {
            com.solrirel.aclass.model.api.RetrofitClient.apiService.addClass(com.solrirel.aclass.model.requestBean.ResAddClassBean("班级24")).apiData()
        }.classId!!
        val code = AclassServer.table("class").get(classId)["inviteCode"].asString
        // A second account signs in, so the copied code belongs to someone else's class.
        AppHost.signIn("13800002402")
        val cm = app.getSystemService(android.content.ClipboardManager::class.java)
        // The clipboard holds the code inside the invite sentence.
        cm.setPrimaryClip(android.content.ClipData.newPlainText("invite", "张老师邀请你加入班级【邀请码：$code】打开Aclass即可加入"))
        val set = AppHost.start(Intent(app, SetActivity::class.java))
        // Opening a screen is enough for the copied code to be noticed. The join screen appears on
        // top with the code passed as "data".
        val join = AppHost.run(set, 1500)
        assertTrue(join.javaClass.name, join is com.solrirel.aclass.classroom.detail.JoinClassActivity)
        assertEquals(code, join.intent.getStringExtra("data"))
        join.finish()
        val again = AppHost.start(Intent(app, SetActivity::class.java))
        // With the same clipboard content, a second screen stays on top, so each copied code opens
        // the join screen only once.
        assertTrue(AppHost.run(again, 1500) === again)
    }

    @Test
    fun imageOpensFullScreenWithItsName() {
        // An 8×8 bitmap is PNG-encoded and uploaded to the stub server, giving the viewer a real
        // image to load.
        val bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
        val png = java.io.ByteArrayOutputStream().also { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val url = AppHost.server.url() + "files/pics/p28.png"
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url)
            .put(okhttp3.RequestBody.create(null, png)).build()).execute().close()
        val screen = AppHost.start(Intent(app, com.solrirel.aclass.ui.main.mine.edit.EditIconActivity::class.java)
            .putExtra("NAME", "板书.png").putExtra("URL", url))
        assertEquals("板书.png", text(screen, R.id.tv_title))
        val img = screen.findViewById<com.solrirel.aclass.widget.ZoomImageView>(R.id.aei_img)
        // The test passes once the zoom view has a drawable, meaning the URL was loaded and
        // decoded.
        AppHost.idleUntil { img.drawable != null }
    }

    // ---- helpers ----

    private fun click(a: Activity, id: Int) {
        // lastClickTime is static, hence the null receiver. Setting it to 0 makes ClickHelper
        // treat every tap as the first.
        ClickHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // check() fails the test when performClick returns false, meaning the view had no click
        // listener.
        check(a.findViewById<View>(id).performClick())
    }

}
