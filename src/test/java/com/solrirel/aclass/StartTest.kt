/*
 * Launches the app through AppHost.launch and checks which screen it settles on. setUp points the
 * app at the server and clears the stored user, so only the test that signs in first has a stored
 * user.
 */
package com.solrirel.aclass

import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.model.store.UserInfoStore
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher intent moves on by itself to login, or to main for a stored user. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() {
        AppHost.pointAtServer()
        UserInfoStore.clearUserInfo()
    }

    @Test
    fun noStoredUserArrivesAtLogin() {
        val screen = AppHost.launch()
        // The class name is the failure message, so a wrong landing screen is named in the report.
        assertTrue(screen.javaClass.name, screen is LoginActivity)
        assertTrue(AppHost.texts(screen).contains("登录"))
    }

    @Test
    fun loggedInUserArrivesAtMain() {
        AppHost.signIn("13800000001")
        val screen = AppHost.launch()
        assertTrue(screen.javaClass.name, screen is MainActivity)
    }
}
