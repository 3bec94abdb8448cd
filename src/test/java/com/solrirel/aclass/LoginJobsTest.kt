/*
 * Drives the login screens under Robolectric against the AclassServer stub, typing into views and
 * clicking as a user would. Each test then checks the activity reached, the toast text, the stored
 * user and shared preferences. LoginUi holds the helpers: fresh phone numbers from a counter, view
 * access, reading toast text, and a direct API login check. Every test starts with LoginUi.agreed,
 * so screens open as for a user who has already consented, unless a test clears that flag itself.
 * The push tests build UMessage payloads, deliver them as clicks through PushAgent, and inspect
 * the next started activity.
 */
package com.solrirel.aclass

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.push.ThirdMiPushActivity
import com.solrirel.aclass.ui.cloud.exercises.LoginByPasswdMixedReq
import com.solrirel.aclass.ui.dialog.PivacyAgreeDialog
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.login.v2.CountryCodeActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.set.SetActivity
import com.solrirel.aclass.ui.splash.AdvertActivity
import com.solrirel.aclass.util.MD5Utils
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer

/** Small helpers for driving the login screens as a person does. */
object LoginUi {
    /**
     * The counter is seeded from the current seconds modulo 100000. A run starting at 1700000123 s
     * seeds 123, so the first phone() call gives 13700000124, and runs started at different
     * seconds usually begin at different numbers.
     */
    private var seq = (System.currentTimeMillis() / 1000 % 100000).toInt()

    /** A phone number no other test has used. */
    fun phone() = "137%08d".format(++seq)

    /**
     * The caller's type argument picks T. The cast is unchecked, so asking for the wrong view type
     * fails only where the result is used.
     */
    fun <T : View> view(a: Activity, id: Int): T = a.findViewById(id)
    fun type(a: Activity, id: Int, text: String) = view<TextView>(a, id).setText(text)
    /**
     * performClick returns false when the view has no click listener, and check then throws
     * IllegalStateException, so tapping a dead button fails the test here.
     */
    fun click(a: Activity, id: Int) = check(view<View>(a, id).performClick())
    fun text(a: Activity, id: Int) = view<TextView>(a, id).text.toString()

    /** The text of the latest toast, whether made by Toast.makeText or blankj's ToastUtils. */
    fun toast(): String? {
        // The toast may be posted from a callback after the click returns, so this waits until one
        // exists.
        AppHost.idleUntil { ShadowToast.getLatestToast() != null }
        // A toast made with makeText has its text recorded by the shadow, and that text is
        // returned directly.
        ShadowToast.getTextOfLatestToast()?.let { return it.toString() }
        // A custom-view toast has no recorded text. Its view tree is walked depth-first,
        // collecting each TextView's text in layout order, and the first non-blank text is taken
        // as the message.
        val texts = mutableListOf<String>()
        fun walk(v: View?) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(ShadowToast.getLatestToast().view)
        return texts.firstOrNull { it.isNotBlank() }
    }

    /**
     * Extras can only be Int values, and each pair becomes one putExtra call on an intent aimed at
     * cls.
     */
    fun launch(cls: Class<out Activity>, vararg extras: Pair<String, Int>): Activity =
        AppHost.start(Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { putExtra(it.first, it.second) } })

    /** Whether the server lets [account] log in with [password], through the app's own API. */
    fun canLogIn(account: String, password: String): Boolean {
        // An account containing '@' goes into the email field and anything else into mobilePhone.
        // The password is passed through MD5Utils.digest, and a response code of 0 counts as
        // success.
        val req = if ('@' in account) LoginByPasswdMixedReq(email = account, password = MD5Utils.digest(password))
        else LoginByPasswdMixedReq(mobilePhone = account, password = MD5Utils.digest(password))
        // runBlocking makes the suspending API call synchronous on the test thread.
        return runBlocking { RetrofitClient.apiService.loginByPasswdMixed(req).code == 0 }
    }

    fun agreed() {
        AppHost.reset()
        SPUtils.getInstance().put("app_privacy_agreement", true)
    }
}

/** Start-up, log in, consent, log out, session expiry, push clicks. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @Before
    fun setUp() = LoginUi.agreed()

    @Test
    fun advertShowsCountsDownAndSkipsToLogin() {
        // The advert image URL points at a file on the stub server, so the splash has an image to
        // load.
        AclassServer.addAdvert(AppHost.server.url() + "files/ad.png", "https://example.com/ad")
        LoginUi.canLogIn("warm@up.com", "-") // the JVM's first request builds the HTTP stack; the splash waits only 1 s
        try {
            var ad = AppHost.launch(50)
            // Polls up to 200 times, running 10 each time, until the activity reached is
            // AdvertActivity. The assert below reports the class name otherwise.
            repeat(200) { if (ad !is AdvertActivity) ad = AppHost.run(ad, 10) }
            assertTrue(ad.javaClass.name, ad is AdvertActivity)
            // The countdown digits change while the test runs, so only the fixed suffix of the
            // label is compared.
            assertTrue(LoginUi.text(ad, R.id.tv_time), LoginUi.text(ad, R.id.tv_time).endsWith("s跳过"))
            LoginUi.click(ad, R.id.tv_time)
            assertTrue(AppHost.run(ad, 100) is LoginActivity)
        } finally {
            // The advert table is cleared in finally so later tests in the same JVM start without
            // an advert.
            AclassServer.table("advert").rows.clear()
        }
    }

    @Test
    fun emailAndPasswordLogIn() {
        // Building the address from a fresh phone number keeps it unique across tests.
        val mail = "u${LoginUi.phone()}@mail.com"
        // The user is registered with no phone, so only the email identifies the account.
        AclassServer.addUser(null, mail, "secret9", "邮箱用户")
        val login = LoginUi.launch(LoginActivity::class.java)
        LoginUi.type(login, R.id.al_account_et, mail)
        LoginUi.type(login, R.id.al_password_et, "secret9")
        LoginUi.click(login, R.id.al_login_btn)
        assertTrue(AppHost.run(login, 1500) is MainActivity)
        assertEquals(mail, UserInfoStore.getUserInfo()!!.email)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val phone = LoginUi.phone()
        AclassServer.addUser(phone, null, "secret1", "用户")
        val login = LoginUi.launch(LoginActivity::class.java)
        LoginUi.type(login, R.id.al_account_et, phone)
        LoginUi.type(login, R.id.al_password_et, "wrong-one")
        LoginUi.click(login, R.id.al_login_btn)
        // Still being on LoginActivity after running shows that the failed login did not navigate
        // anywhere.
        assertTrue(AppHost.run(login, 1000) is LoginActivity)
        assertEquals("密码错误", LoginUi.toast())
        assertNull(UserInfoStore.getUserInfo())
    }

    @Test
    fun passwordLoginRefusesEmptyOrMalformedInput() {
        val login = LoginUi.launch(LoginActivity::class.java)
        // The shadow toasts are reset before each attempt, so the text returned belongs to that
        // attempt and not an earlier one.
        fun attempt(account: String, password: String): String? {
            ShadowToast.reset()
            LoginUi.type(login, R.id.al_account_et, account)
            LoginUi.type(login, R.id.al_password_et, password)
            LoginUi.click(login, R.id.al_login_btn)
            return LoginUi.toast()
        }
        // Checked in order: an empty account, then an empty password with a phone-shaped account,
        // then an account that is neither phone- nor email-shaped. Each case expects its own
        // validation toast.
        assertEquals("账号不能为空", attempt("", "secret1"))
        assertEquals("密码不能为空", attempt("13700000000", ""))
        assertEquals("请输入正确的账号", attempt("not-an-account", "secret1"))
    }

    @Test
    fun smsCodeLogsInANewPhone() {
        val phone = LoginUi.phone()
        val login = LoginUi.launch(LoginActivity::class.java)
        // btn_code switches the screen to code login, where the phone is typed into al_name_et.
        LoginUi.click(login, R.id.btn_code)
        LoginUi.type(login, R.id.al_name_et, phone)
        LoginUi.click(login, R.id.al_code_btn)
        assertEquals("验证码已发送", LoginUi.toast())
        // The test reads the code the stub server recorded for this phone instead of receiving an
        // SMS, waiting until one exists.
        AppHost.idleUntil { AclassServer.lastCode(phone) != null }
        LoginUi.type(login, R.id.al_code_et, AclassServer.lastCode(phone))
        LoginUi.click(login, R.id.al_login_btn)
        assertTrue(AppHost.run(login, 1500) is MainActivity)
        assertEquals(phone, UserInfoStore.getUserInfo()!!.mobilePhone)
    }

    @Test
    fun countryCodePickedIsShownByTheLoginScreen() {
        val login = LoginUi.launch(LoginActivity::class.java)
        LoginUi.click(login, R.id.tv_countryCode)
        val pick = AppHost.run(login, 1000)
        assertTrue(pick is CountryCodeActivity)
        val list = LoginUi.view<RecyclerView>(pick, R.id.recyclerView)
        AppHost.idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // The RecyclerView has no child views until it is measured and laid out, so it is given a
        // fixed 1080x1920 size before child 1 is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).performClick()
        assertTrue(pick.isFinishing)
        // The picker's result is not delivered back automatically here. receiveResult hands the
        // picker's result code and intent to the login activity, which then updates
        // tv_countryCode.
        shadowOf(login).receiveResult(pick.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals("+852", LoginUi.text(login, R.id.tv_countryCode))
    }

    @Test
    fun agreeingToPrivacyStoresItAndRegistersPush() {
        // Consent and the push token are cleared, so the dialog appears and the token check below
        // can pass only if agreeing registered push.
        SPUtils.getInstance().put("app_privacy_agreement", false)
        SPUtils.getInstance().remove("sp_push_device_token")
        val login = LoginUi.launch(LoginActivity::class.java) as FragmentActivity
        AppHost.idleUntil { login.supportFragmentManager.fragments.any { it is PivacyAgreeDialog } }
        val dialog = login.supportFragmentManager.fragments.first { it is PivacyAgreeDialog } as PivacyAgreeDialog
        dialog.requireView().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(SPUtils.getInstance().getBoolean("app_privacy_agreement"))
        assertFalse(SPUtils.getInstance().getString("sp_push_device_token").isNullOrEmpty())
        assertFalse(login.isFinishing)
    }

    @Test
    fun logOutFromSettingsEndsTheSession() {
        val user = AppHost.signIn(LoginUi.phone())
        val set = LoginUi.launch(SetActivity::class.java)
        LoginUi.click(set, R.id.login_out_btn)
        assertTrue(AppHost.run(set, 1000) is LoginActivity)
        assertNull(UserInfoStore.getUserInfo())
        assertTrue(set.isFinishing)
        // The pre-logout user and its token are put back so the call below uses the old session
        // token. The expected -5 is not the success code 0, so the token no longer works after
        // logout.
        UserInfoStore.setUserInfo(user)
        val code = runBlocking { RetrofitClient.apiService.getUser(com.solrirel.aclass.model.bean.UserDetailInfoReq()).code }
        assertEquals(-5, code)
    }

    @Test
    fun expiredSessionBringsTheLoginScreen() {
        val user = AppHost.signIn(LoginUi.phone())
        // Only userToken is replaced, so the rest of the stored user stays intact. Being sent to
        // login therefore comes from the rejected token alone.
        UserInfoStore.setUserInfo(user.copy(userToken = "expired"))
        val set = LoginUi.launch(SetActivity::class.java)
        assertTrue(AppHost.run(set, 1000) is LoginActivity)
        assertNull(UserInfoStore.getUserInfo())
    }

    private fun click(type: String, subType: String, code: String = "") {
        val app = RuntimeEnvironment.getApplication()
        // The message's extra object carries type, subType and code. The assert requires
        // deliverClick to return true for this message.
        val msg = UMessage(JSONObject().put("extra", JSONObject().put("type", type).put("subType", subType).put("code", code)))
        assertTrue(PushAgent.getInstance(app).deliverClick(app, msg))
    }

    @Test
    fun lessonPushOpensLoginWhenSignedOut() {
        // initUmeng runs inside the test before the click is delivered.
        AclassApplication.instance.initUmeng()
        click("sys", "begin_lesson")
        // The activity started by the click is taken from the shadow application's started-intent
        // list, then launched with AppHost.start to check that it actually opens.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(SPUtils.getInstance().getBoolean("sp_push_refresh_home"))
        assertTrue(AppHost.start(next) is LoginActivity)
    }

    @Test
    fun verifiedPushMarksTheUserAndOpensMain() {
        AppHost.signIn(LoginUi.phone())
        AclassApplication.instance.initUmeng()
        // subType "vertify" with code "1" must set isIdentification to 1 on the stored user and
        // open MainActivity.
        click("sys", "vertify", "1")
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(1, UserInfoStore.getUserInfo()!!.isIdentification)
    }

    @Test
    fun miPushActivityOpensMainForASignedInUser() {
        AppHost.signIn(LoginUi.phone())
        AclassApplication.instance.initUmeng()
        val intent = Intent(RuntimeEnvironment.getApplication(), ThirdMiPushActivity::class.java)
            .putExtra("body", """{"extra":{"type":"sys","subType":"begin_lesson"}}""")
        val push = AppHost.start(intent)
        // The push activity finishes itself right away, and running on from it reaches
        // MainActivity.
        assertTrue(push.isFinishing)
        assertTrue(AppHost.run(push, 500) is MainActivity)
    }
}
