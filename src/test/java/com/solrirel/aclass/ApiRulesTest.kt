/*
 * Checks the reply envelope and the session and upgrade handling under Robolectric, with
 * AppHost.pointAtServer run before each test.
 */
package com.solrirel.aclass

import com.solrirel.aclass.model.api.ApiException
import com.solrirel.aclass.model.api.ApiResult
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.AclassServer

/** The rules every job rests on: the reply envelope and BaseViewModel's session/upgrade codes. */
@RunWith(RobolectricTestRunner::class)
class ApiRulesTest {
    @Before
    fun setUp() = AppHost.pointAtServer()

    @Test
    fun apiDataGivesDataOnlyForCodeZero() {
        assertEquals("x", ApiResult(0, "ok", "x").apiData())
        // Any non-zero code throws ApiException carrying the reply's code and message; the cast
        // fails the test if anything else is thrown, or nothing at all.
        val e = runCatching { ApiResult(3, "失败了", "x").apiData() }.exceptionOrNull() as ApiException
        assertEquals(3, e.code)
        assertEquals("失败了", e.message)
    }

    @Test
    fun unknownSessionClearsTheUserAndReportsIt() {
        val user = AppHost.signIn("13800000002")
        // Swaps in a token the stub does not know, so the next request is rejected.
        UserInfoStore.setUserInfo(user.copy(userToken = "no-such-token"))
        val vm = MainViewModel()
        vm.getCloudInfo()
        AppHost.idleUntil { vm.loginStatusInvalid.value == true }
        assertNull(UserInfoStore.getUserInfo())
    }

    @Test
    fun unsupportedVersionAsksForTheUpgrade() {
        AppHost.signIn("13800000003")
        // Requires a newer version for this test; the finally block restores the stub's default so
        // later tests are not affected.
        AclassServer.setUpgrade("9.9", 99, false, AppHost.server.url() + "files/app.apk")
        try {
            val vm = MainViewModel()
            vm.getCloudInfo()
            AppHost.idleUntil { vm.updateforce.value == true }
        } finally {
            AclassServer.setUpgrade("1.0", 1, true, "")
        }
    }
}
