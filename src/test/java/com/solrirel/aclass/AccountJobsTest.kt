/*
 * Drives the login, registration and settings screens under Robolectric against the AclassServer
 * stub, and reads the issued codes from the stub. enterCode and setPassword cover the shared steps
 * on the verification and set-password screens. Each test ends by checking which passwords
 * LoginUi.canLogIn accepts or what the settings screen shows.
 */
package com.solrirel.aclass

import android.app.Activity
import com.solrirel.aclass.ui.login.ForgetPasswordActivity
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.login.v2.BindAccountActivity
import com.solrirel.aclass.ui.login.v2.RegisterAccountActivity
import com.solrirel.aclass.ui.login.v2.ResetAccountActivity
import com.solrirel.aclass.ui.login.v2.SetPasswordActivity
import com.solrirel.aclass.ui.login.v2.VerificationCodeActivity
import com.solrirel.aclass.ui.set.SetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.AclassServer

/** Register, reset a forgotten password (v2 and v1), bind an e-mail. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Before
    fun setUp() = LoginUi.agreed()

    /** Types the code the server issued for [account] on the verification screen and goes on. */
    private fun enterCode(screen: Activity, account: String): Activity {
        // Fails with the real class name when the flow reached a different screen.
        assertTrue(screen.javaClass.name, screen is VerificationCodeActivity)
        // The code must already have been issued for this account, so the send step has to come
        // first.
        LoginUi.type(screen, R.id.et_code, AclassServer.lastCode(account))
        LoginUi.click(screen, R.id.btn_next)
        // Returns the screen the flow moved on to; callers check its type.
        return AppHost.run(screen, 1000)
    }

    private fun setPassword(screen: Activity, password: String) {
        assertTrue(screen.javaClass.name, screen is SetPasswordActivity)
        LoginUi.type(screen, R.id.et_password, password)
        LoginUi.type(screen, R.id.et_password_two, password)
        LoginUi.click(screen, R.id.btn_next)
        // The set-password screen finishes instead of opening a new one, so the helper waits for
        // that.
        AppHost.idleUntil { screen.isFinishing }
    }

    @Test
    fun registerByEmailThenTheNewAccountLogsIn() {
        // The r prefix keeps this address apart from the b-prefixed address of the bind test.
        val mail = "r${LoginUi.phone()}@mail.com"
        val login = LoginUi.launch(LoginActivity::class.java)
        LoginUi.click(login, R.id.btn_register)
        val reg = AppHost.run(login, 300)
        assertTrue(reg is RegisterAccountActivity)
        LoginUi.click(reg, R.id.tv_register_method)
        LoginUi.type(reg, R.id.et_email, mail)
        LoginUi.type(reg, R.id.et_name, "新同学")
        LoginUi.click(reg, R.id.iv_icon_select)
        LoginUi.click(reg, R.id.btn_next)
        val verify = AppHost.run(reg, 1000)
        // The exact toast text is asserted, so any rewording in the app breaks this test.
        assertEquals("发生验证码成功", LoginUi.toast())
        setPassword(enterCode(verify, mail), "newpass1")
        assertTrue(LoginUi.canLogIn(mail, "newpass1"))
    }

    @Test
    fun resetForgottenPasswordByPhone() {
        val phone = LoginUi.phone()
        AclassServer.addUser(phone, null, "oldpass1", "忘记")
        val login = LoginUi.launch(LoginActivity::class.java)
        LoginUi.click(login, R.id.btn_forget_password)
        val reset = AppHost.run(login, 300)
        assertTrue(reset is ResetAccountActivity)
        LoginUi.type(reset, R.id.et_accout, phone)
        LoginUi.click(reset, R.id.btn_next)
        setPassword(enterCode(AppHost.run(reset, 1000), phone), "newpass2")
        // Both sides are checked: the old password is refused and the new one is accepted.
        assertFalse(LoginUi.canLogIn(phone, "oldpass1"))
        assertTrue(LoginUi.canLogIn(phone, "newpass2"))
    }

    @Test
    fun oldForgetPasswordScreenResetsThePassword() {
        val phone = LoginUi.phone()
        // Signs in with a known password, since this flow starts from the settings screen.
        AppHost.signIn(phone, "oldpass3")
        val set = LoginUi.launch(SetActivity::class.java)
        LoginUi.click(set, R.id.layout_resetpwd)
        val forget = AppHost.run(set, 300)
        assertTrue(forget is ForgetPasswordActivity)
        LoginUi.type(forget, R.id.et_account, phone)
        LoginUi.click(forget, R.id.btn_send_code)
        // Sending happens asynchronously, so the test waits until the stub holds a code before
        // typing it.
        AppHost.idleUntil { AclassServer.lastCode(phone) != null }
        LoginUi.type(forget, R.id.et_code, AclassServer.lastCode(phone))
        LoginUi.type(forget, R.id.et_password, "newpass3")
        LoginUi.type(forget, R.id.et_confirm_password, "newpass3")
        LoginUi.click(forget, R.id.btn_save)
        AppHost.run(forget, 1000)
        assertEquals("重置成功", LoginUi.toast())
        assertFalse(LoginUi.canLogIn(phone, "oldpass3"))
        assertTrue(LoginUi.canLogIn(phone, "newpass3"))
    }

    @Test
    fun bindAnEmailShowsOnTheSettingsScreen() {
        val mail = "b${LoginUi.phone()}@mail.com"
        AppHost.signIn(LoginUi.phone())
        val set = LoginUi.launch(SetActivity::class.java)
        // Waiting for the "未设置" placeholder first shows that the e-mail was unset before binding.
        AppHost.idleUntil { LoginUi.text(set, R.id.tv_email) == "未设置" }
        LoginUi.click(set, R.id.view_email)
        val bind = AppHost.run(set, 300)
        assertTrue(bind is BindAccountActivity)
        LoginUi.type(bind, R.id.et_email, mail)
        LoginUi.click(bind, R.id.btn_next)
        val verify = AppHost.run(bind, 1000)
        // In this bind flow, the verification screen's button reads "保存".
        assertEquals("保存", LoginUi.text(verify, R.id.btn_next))
        // The returned screen is ignored, because in this flow the verification screen itself
        // finishes.
        enterCode(verify, mail)
        assertTrue(verify.isFinishing)
        // A fresh settings screen loads the bound address again.
        val again = LoginUi.launch(SetActivity::class.java)
        AppHost.idleUntil { LoginUi.text(again, R.id.tv_email) == mail }
    }
}
