package com.solrirel.aclass

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.UserInfo
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.cloud.exercises.LoginByPasswdMixedReq
import com.solrirel.aclass.util.MD5Utils
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer
import java.io.File
import java.time.Duration

/**
 * The host's part under Robolectric: the server stand-in, the base-API setting pointed at it, and
 * the system's job of starting each activity that the app asks for.
 */
object AppHost {
    val server: AclassServer by lazy { AclassServer.start(0) }

    /** Ends the screens earlier tests left open (see [closeAll]), sets the framework's clock, forgets FileProvider's roots and points the app's base-API setting at the local server stand-in. */
    fun pointAtServer() {
        closeAll()
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's clock reads the real time, as on a phone
        // Each test is a fresh app process with its own folders: FileProvider's roots are read anew.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().put("sp_debug_base_api", server.url())
    }

    /** A fresh start for a test: earlier screens closed, the app pointed at the server, nobody signed in, no toasts. */
    fun reset() {
        pointAtServer()
        UserInfoStore.clearUserInfo()
        ActivityHelper.activities.clear()
        ShadowToast.reset()
    }

    /** Makes an account on the server, logs it in through the app's own API and stores it as the app does. */
    fun signIn(phone: String, password: String = "secret1"): UserInfo {
        AclassServer.addUser(phone, null, password, "用户$phone")
        val req = LoginByPasswdMixedReq(mobilePhone = phone, password = MD5Utils.digest(password))
        return runBlocking { RetrofitClient.apiService.loginByPasswdMixed(req).apiData() }
            .also { UserInfoStore.setUserInfo(it) }
    }

    /** Starts the manifest's launcher activity and lets the app run on by itself for [millis]. */
    fun launch(millis: Long = 3000): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        return run(start(intent), millis)
    }

    /** Runs the main looper and the network for [millis], starting every activity the app starts; returns the newest one. */
    fun run(first: Activity, millis: Long = 2000): Activity {
        var top = first
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: shadowOf(top).nextStartedActivity
            if (next != null) top = start(next) else Thread.sleep(10)
        }
        return top
    }

    /** Runs the main looper until [done] holds; fails after 10 s (a slower CI machine may load classes on the way). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Another app on the device whose activity answers [filter]. */
    fun install(pkg: String, filter: IntentFilter) {
        val c = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(c)
        pm.addIntentFilterForActivity(c, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Installs the WeChat app as the real SDK checks for it, with [WeChatSide] taking its mini-program hand-off. */
    fun installWeChat() {
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; signatures = arrayOf(Signature(sig))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        WeChatSide.args = null
        Robolectric.setupContentProvider(WeChatSide::class.java, "com.tencent.mm.sdk.comm.provider")
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, Intent(intent)).setup().also { started += it }.get()

    /** The texts that a person sees on the activity's screen. */
    fun texts(activity: Activity): List<String> =
        mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(v: View, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Ends every activity started here so far: a screen an earlier test left open still hears the app's bus events. */
    fun closeAll() {
        for (c in started.reversed()) runCatching { c.pause().stop().destroy() }
        started.clear()
    }
}

/** The system's media store as far as the app uses it: each insert makes a file, which its uri opens. */
class MediaSide : ContentProvider() {
    val saved = mutableListOf<File>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, saved.size + 1L).also { saved += File(context!!.cacheDir, "media${saved.size + 1}") }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(saved[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** The WeChat app's side of the SDK's mini-program hand-off (a content provider), as the tests see it. */
class WeChatSide : ContentProvider() {
    companion object { var args: List<String?>? = null }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? {
        if (uri.path == "/launchWXMiniprogram") args = a?.toList()
        return null
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
