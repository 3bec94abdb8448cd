/*
 * Tests the cloud drive's file browser. Each test signs in a phone from LoginUi and puts folders
 * and files on the server, through the API or a raw upload. It opens FileMainDirectoryActivity as
 * a person would, then waits with AppHost.idleUntil until the folder list (DIRS) or the file list
 * (FILES) shows the expected names. Rows are read back through rows, names and row, which idle the
 * main looper first and treat a hidden list as empty. Picker screens mostly get no real run: their
 * results go back to the file screen through receiveResult. Outcomes are checked in AclassServer's
 * tables.
 */
package com.solrirel.aclass

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.activity.SystemFilePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile
import com.jalmetra.filepicker.filter.entity.NormalFile
import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.toast
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.cloud.file.FileMainDirectoryActivity
import com.solrirel.aclass.ui.cloud.file.data.AddDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.AddFileInfoReq
import com.solrirel.aclass.ui.cloud.file.data.NoParamReq
import com.solrirel.aclass.ui.cloud.file.dialog.CreateNameDialog
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.mine.MineFragment
import com.solrirel.aclass.ui.main.mine.edit.EditIconActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AclassServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

/** The cloud drive, reached from Mine → cloud hub → files tile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CloudDriveJobsTest {
    /**
     * A getter, so it is read from the current test's runtime.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = RetrofitClient.apiService
    /**
     * DIRS is the folder list and FILES the file list; the helpers below take either.
     */
    private val DIRS = R.id.folder_rv
    private val FILES = R.id.files_rv

    @Before
    fun setUp() = LoginUi.agreed()

    /**
     * Walks into a folder and out again, checking titles, icons, sizes, times and the empty state.
     */
    @Test
    fun browseFoldersAndFilesEnterAndComeBack() {
        AppHost.signIn(LoginUi.phone())
        val docs = dir("资料"); dir("空")
        // 1500 bytes is shown as "1.46KB": 1500 / 1024 = 1.4648, kept to two places.
        val pdf = put(docs, "大纲.pdf", ByteArray(1500) { 1 })
        val files = openFiles()
        // Folders are listed in the order they were made.
        AppHost.idleUntil { names(files, DIRS) == listOf("资料", "空") }
        assertEquals("文件", text(files, R.id.tv_title))
        assertEquals(View.GONE, vis(files, R.id.tv_no_data))
        val folder = row(files, DIRS, "资料")
        assertEquals(R.mipmap.doc_folder_icon, icon(folder))
        folder.performClick()
        AppHost.idleUntil { names(files, FILES) == listOf("大纲.pdf") }
        assertEquals("资料", text(files, R.id.tv_title))
        val file = row(files, FILES, "大纲.pdf")
        assertEquals(R.mipmap.cloud_type_pdf, icon(file))
        assertEquals("1.46KB", rowText(file, R.id.icd_size_tv))
        // The row's time is the server's createdTime, in seconds, formatted to the minute.
        assertEquals(time(AclassServer.table("file").get(pdf)), rowText(file, R.id.icd_time_tv))

        files.onBackPressed()
        // Back from a folder returns to the root, which holds both folders and no files, since the
        // pdf lives in 资料.
        AppHost.idleUntil { names(files, FILES).isEmpty() && names(files, DIRS).size == 2 }
        assertEquals("文件", text(files, R.id.tv_title))
        row(files, DIRS, "空").performClick()
        AppHost.idleUntil { vis(files, R.id.tv_no_data) == View.VISIBLE }
        assertEquals("空", text(files, R.id.tv_title))
        // Back to the root, then two quick backs there: the first closes the screen, the second has nothing left to pop.
        files.onBackPressed(); files.onBackPressed(); files.onBackPressed()
        // The third back reached the root and closed the screen.
        assertTrue(files.isFinishing)
    }

    /**
     * The new-folder dialog starts with a default name, keeps showing on an empty name and closes
     * once a folder is made.
     */
    @Test
    fun createAFolderAnEmptyNameKeepsTheDialog() {
        val me = AppHost.signIn(LoginUi.phone())
        val files = openFiles()
        AppHost.idleUntil { vis(files, R.id.tv_no_data) == View.VISIBLE }
        // Entry 0 of the "+" menu is the new-folder item.
        plus(files, 0)
        val d = nameDialog(files)!!
        assertEquals("新建文件夹", d.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("新建文件夹", d.requireView().findViewById<EditText>(R.id.et_content).text.toString())
        name(files, "")
        assertTrue(d.isShowing)
        name(files, "作业")
        AppHost.idleUntil { names(files, DIRS) == listOf("作业") }
        assertTrue(nameDialog(files) == null)
        // A folder made at the root gets parentDirectoryId 0, the same parent that dir uses by
        // default.
        assertEquals(0, AclassServer.table("directory").first { it["userId"].asInt == me.userId }!!["parentDirectoryId"].asInt)
    }

    /**
     * A picture from the image picker and a text file from the system document picker both land in
     * the open folder and count against the quota.
     */
    @Test
    fun uploadAPictureAndADocumentIntoAFolder() {
        val me = AppHost.signIn(LoginUi.phone())
        val lessons = dir("课件")
        val usedBefore = used()
        val files = openFiles()
        enter(files, "课件")

        // 700 bytes of content, so the quota check below has a known size.
        val png = File(app.filesDir, "板书.png").apply { writeBytes(ByteArray(700) { (it % 97).toByte() }) }
        plus(files, 1)
        val pick = shadowOf(files).nextStartedActivityForResult
        // Entry 1 opens the image picker, which is limited to one picture through MaxNumber.
        assertEquals(ImagePickActivity::class.java.name to 1, pick.intent.component!!.className to pick.intent.getIntExtra("MaxNumber", 0))
        // The result names the picture without an extension, yet the list shows "板书.png", taken
        // from the file's path.
        picked(files, pick.intent, ImageFile().apply { name = "板书"; path = png.path; size = png.length() })
        AppHost.idleUntil { names(files, FILES) == listOf("板书.png") }

        // The document comes through the system's document picker.
        val txt = File(app.filesDir, "讲义.txt").apply { writeText("第一课：分数的意义") }
        plus(files, 2)
        val req = shadowOf(files).nextStartedActivityForResult
        assertEquals(SystemFilePickActivity::class.java.name, req.intent.component!!.className)
        // Installs an app that answers ACTION_OPEN_DOCUMENT, so the picker's own request can
        // resolve.
        AppHost.install("docs.app", IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply { addCategory(Intent.CATEGORY_OPENABLE); addDataType("*/*") })
        // The picker activity is built by hand from the request the file screen sent. It starts
        // the open-document request itself.
        val picker = Robolectric.buildActivity(SystemFilePickActivity::class.java, req.intent).setup().get()
        val open = shadowOf(picker).nextStartedActivityForResult
        shadowOf(picker).receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(txt)))
        assertTrue(picker.isFinishing)
        // The picker's result code and intent are relayed to the file screen as its answer to the
        // picker request.
        shadowOf(files).receiveResult(req.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppHost.idleUntil { names(files, FILES).toSet() == setOf("板书.png", "讲义.txt") }

        val stored = AclassServer.table("file").find { it["userId"].asInt == me.userId }
        assertEquals(listOf(lessons, lessons), stored.map { it["directoryId"].asInt })
        // The used quota grows by exactly the two files' byte sizes.
        assertEquals(usedBefore + png.length() + txt.length(), used())
    }

    /**
     * A picture opens in the image screen, an office file opens in a web viewer, and a text file
     * with no viewer is downloaded.
     */
    @Test
    fun openAPictureAnOfficeFileAndDownloadAnyOther() {
        AppHost.signIn(LoginUi.phone())
        // An 8 x 8 PNG is real image data, so the image screen can decode it into a drawable.
        val pic = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val note = "分数的意义\n".repeat(40).toByteArray()
        put(0, "板书.png", pic); put(0, "教案.doc", "DOC".toByteArray()); put(0, "笔记.txt", note)
        val files = openFiles()
        AppHost.idleUntil { names(files, FILES).size == 3 }

        row(files, FILES, "板书.png").performClick()
        val full = next(files)
        assertTrue(full is EditIconActivity)
        assertEquals("板书.png", text(full, R.id.tv_title))
        // The URL the image screen gets serves the same bytes that were uploaded.
        assertArrayEquals(pic, fetch(full.intent.getStringExtra("URL")!!))
        AppHost.idleUntil { full.findViewById<ImageView>(R.id.aei_img).drawable != null }
        full.finish()

        row(files, FILES, "教案.doc").performClick()
        val web = next(files)
        assertTrue(web is WebActivity)
        val url = web.intent.getStringExtra("param_url")!!
        // An office file's URL is passed, URL-encoded, after src= on this viewer page, and
        // decoding it gives back the stored bytes.
        val viewer = "https://view.officeapps.live.com/op/view.aspx?src="
        assertTrue(url, url.startsWith(viewer))
        assertArrayEquals("DOC".toByteArray(), fetch(URLDecoder.decode(url.removePrefix(viewer), "UTF-8")))
        web.finish()

        // No app here opens a text file: the download lands, then the code's toast.
        ShadowToast.reset()
        row(files, FILES, "笔记.txt").performClick()
        assertEquals(app.getString(R.string.file_not_open), toast())
        // The download is written under the external cache's Download folder, using the file's
        // name.
        val local = File(app.externalCacheDir, Environment.DIRECTORY_DOWNLOADS + "/笔记.txt")
        assertArrayEquals(note, local.readBytes())

        // With a viewer installed, a second tap opens the copy already downloaded, asking for no new token.
        AppHost.install("text.viewer", IntentFilter(Intent.ACTION_VIEW, "text/plain"))
        // The token object is kept so that the identity check below proves no new token was
        // fetched.
        val token = files.mViewModel.stsToken.value
        row(files, FILES, "笔记.txt").performClick()
        // Waits until the app has recorded an activity start, since the open happens after looper
        // work.
        AppHost.idleUntil { shadowOf(files).peekNextStartedActivity() != null }
        val view = shadowOf(files).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("text/plain", view.type)
        // The file is shared through the file picker library's FileProvider authority, with a read
        // grant on the intent.
        assertEquals("com.jalmetra.filepicker.provider", view.data!!.authority)
        assertTrue(view.data!!.path!!.endsWith("/${Environment.DIRECTORY_DOWNLOADS}/笔记.txt"))
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(token === files.mViewModel.stsToken.value)
    }

    /**
     * Renames, moves and deletes both folders and files, and checks each change in the server's
     * tables.
     */
    @Test
    fun renameDeleteAndMoveFoldersAndFiles() {
        val me = AppHost.signIn(LoginUi.phone())
        val a = dir("甲"); val b = dir("乙")
        val f = put(0, "a.txt", "A".toByteArray())
        val files = openFiles()
        AppHost.idleUntil { names(files, FILES) == listOf("a.txt") }

        // The rename dialog opens with the folder's current name filled in.
        menu(files, DIRS, "甲", R.id.ldo_rename_tv)
        assertEquals("甲", nameDialog(files)!!.requireView().findViewById<EditText>(R.id.et_content).text.toString())
        name(files, "甲班")
        // Renaming keeps the folder's place in the list.
        AppHost.idleUntil { names(files, DIRS) == listOf("甲班", "乙") }
        menu(files, FILES, "a.txt", R.id.ldo_rename_tv)
        name(files, "b.txt")
        AppHost.idleUntil { names(files, FILES) == listOf("b.txt") }

        // Move the file into 乙: the target is picked from the root, then the code's toast and back to the root.
        menu(files, FILES, "b.txt", R.id.ldo_move_tv)
        // In move mode the move button shows and the file list hides, so only folders can be
        // picked as the target.
        assertEquals(View.VISIBLE to View.GONE, vis(files, R.id.btn_move) to vis(files, FILES))
        enter(files, "乙")
        assertEquals("移动成功", moveHere(files))
        // A successful move returns to the root, leaves move mode, and the moved file is gone from
        // the root list.
        AppHost.idleUntil { names(files, FILES).isEmpty() && names(files, DIRS).size == 2 }
        assertEquals("文件", text(files, R.id.tv_title))
        assertEquals(View.GONE to View.VISIBLE, vis(files, R.id.btn_move) to vis(files, FILES))
        assertEquals(b, AclassServer.table("file").get(f)["directoryId"].asInt)

        // Into itself is refused with the server's message, and the target is still being picked.
        menu(files, DIRS, "甲班", R.id.ldo_move_tv)
        enter(files, "甲班")
        assertEquals("不能移动到自身或子文件夹中", moveHere(files))
        // After the refusal the screen stays in 甲班 with the move button still showing.
        AppHost.run(files, 200)
        assertEquals("甲班" to View.VISIBLE, text(files, R.id.tv_title) to vis(files, R.id.btn_move))
        // Back goes up to the root while still picking a target.
        files.onBackPressed()
        enter(files, "乙")
        assertEquals("移动成功", moveHere(files))
        AppHost.idleUntil { names(files, DIRS) == listOf("乙") }
        // The moved folder now has 乙 as its parent.
        assertEquals(b, AclassServer.table("directory").get(a)["parentDirectoryId"].asInt)

        enter(files, "乙")
        AppHost.idleUntil { names(files, DIRS) == listOf("甲班") && names(files, FILES) == listOf("b.txt") }
        // Delete takes effect straight from the popup, with no confirm dialog.
        menu(files, FILES, "b.txt", R.id.ldo_delete_tv)
        AppHost.idleUntil { names(files, FILES).isEmpty() }
        menu(files, DIRS, "甲班", R.id.ldo_delete_tv)
        AppHost.idleUntil { vis(files, R.id.tv_no_data) == View.VISIBLE }
        assertTrue(AclassServer.table("file").get(f) == null && AclassServer.table("directory").get(a) == null)
        // Deleting 甲班 removed it from the user's folders, leaving only 乙.
        assertEquals(1, AclassServer.table("directory").find { it["userId"].asInt == me.userId }.size)
    }

    /**
     * Uploads are refused before sending when too large or untyped, and the server refuses one
     * that would pass the quota.
     */
    @Test
    fun uploadsTooLargeWithoutTypeOrOverQuotaAreRefused() {
        val me = AppHost.signIn(LoginUi.phone())
        val files = openFiles()
        AppHost.idleUntil { vis(files, R.id.tv_no_data) == View.VISIBLE }
        val f = File(app.filesDir, "大.pdf").apply { writeText("PDF") }
        // 1 shl 30 is 1073741824 bytes; one byte more is over the 1G limit. An empty mimeType is
        // refused as a wrong format.
        for ((file, msg) in listOf(NormalFile().apply { path = f.path; size = (1L shl 30) + 1; mimeType = "application/pdf" } to "文件只能上传1G以内",
            NormalFile().apply { path = f.path; size = 3; mimeType = "" } to "文件格式不对")) {
            plus(files, 2)
            val req = shadowOf(files).nextStartedActivityForResult
            ShadowToast.reset()
            // Entry 2's result carries the picked file as a single Parcelable under
            // "ResultSystemPickFILE".
            shadowOf(files).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("ResultSystemPickFILE", file as android.os.Parcelable))
            assertEquals(msg, toast())
        }
        // A full drive: the server refuses the upload and the code's failure toast shows.
        AclassServer.table("file").add(JsonObject().apply {
            addProperty("userId", me.userId); addProperty("directoryId", -1); addProperty("ossFileSize", (1L shl 30).toString())
        })
        plus(files, 1)
        val pick = shadowOf(files).nextStartedActivityForResult
        ShadowToast.reset()
        picked(files, pick.intent, ImageFile().apply { path = f.path; size = 3 })
        assertEquals(app.getString(R.string.uploading_fail), toast())
        AppHost.run(files, 300)
        // Nothing was added: the file list is empty and the only file row is the one seeded above.
        assertTrue(names(files, FILES).isEmpty() && AclassServer.table("file").find { it["userId"].asInt == me.userId }.size == 1)
    }

    // ---- helpers ----

    /** Mine tab → cloud hub → files tile, as a person goes. */
    private fun openFiles(): FileMainDirectoryActivity {
        // Empties the app's list of open activities before MainActivity starts.
        ActivityHelper.activities.clear()
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1000) as MainActivity
        LoginUi.click(main, R.id.view_tab_mine)
        AppHost.run(main, 800)
        // The last MineFragment is used in case more than one is attached.
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().last().requireView()
            .findViewById<View>(R.id.fm_cloud_set_ly).performClick()
        val hub = AppHost.run(main, 600)
        LoginUi.click(hub, R.id.fyc_file_ly)
        // The cast fails here if the files tile opened any other screen.
        return AppHost.run(hub, 800) as FileMainDirectoryActivity
    }

    /**
     * Image picker results come back as a list under "ResultPickImage", here with one picture.
     */
    private fun picked(a: Activity, pick: Intent, img: ImageFile) =
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("ResultPickImage", arrayListOf(img)))

    private fun vis(a: Activity, id: Int) = a.findViewById<View>(id).visibility

    /**
     * Waits for the folder to be listed, taps it, then waits until the title shows it, so the next
     * step sees the folder's content.
     */
    private fun enter(a: Activity, folder: String) {
        AppHost.idleUntil { folder in names(a, DIRS) }
        row(a, DIRS, folder).performClick()
        AppHost.idleUntil { text(a, R.id.tv_title) == folder }
    }

    private fun moveHere(a: Activity): String? {
        // Clears earlier toasts, so toast() returns the message of this move.
        ShadowToast.reset()
        LoginUi.click(a, R.id.btn_move)
        return toast()
    }

    /** The next screen [a] starts, once the app has started it. */
    private fun next(a: Activity): Activity {
        var top = a
        // Each pass runs the app for 50 ms; the loop ends once run returns another activity, or
        // fails after idleUntil's 10 seconds.
        AppHost.idleUntil { top = AppHost.run(a, 50); top !== a }
        return top
    }

    /**
     * Makes a folder through the API as the current user and returns its id; parent 0 is the root.
     */
    private fun dir(name: String, parent: Int = 0) = runBlocking { api.addDirectory(AddDirectoryReq(parent, name)).apiData() }.directoryId

    /** Stores a file as the server's upload and file-info calls do; returns its fileId. */
    private fun put(dirId: Int, name: String, bytes: ByteArray): Int {
        // Uploads the bytes as a multipart "file" part with the current user's token, so a user
        // must be signed in.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name, bytes.toRequestBody()).build()
        val res = OkHttpClient().newCall(Request.Builder().url(AppHost.server.url() + "file/setFileUploadCloud").post(body)
            .header("User-Token", UserInfoStore.getUserInfo()!!.userToken!!).build()).execute().use { JSONObject(it.body!!.string()) }
        // The upload reply gives the object key. addFileInfo then files that key under dirId with
        // the given name.
        val key = res.getJSONObject("data").getString("fileRelativePath")
        runBlocking { api.addFileInfo(AddFileInfoReq(dirId, name, "aclass", key)).apiData() }
        // The new row is found by its object key, which ties it to this upload.
        return AclassServer.table("file").first { it["ossFileObjectKey"]?.asString == key }!!["fileId"].asInt
    }

    private fun used() = runBlocking { api.getCloudInfo(NoParamReq()).apiData() }.userOssUsedSize

    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    /**
     * createdTime is in seconds, so it is multiplied by 1000 for Date, in the format the file rows
     * show.
     */
    private fun time(row: JsonObject) = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(row["createdTime"].asLong * 1000))

    private fun rows(a: Activity, list: Int): List<View> {
        // Idles first so pending list updates are drawn before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = a.findViewById<RecyclerView>(list)
        // A hidden list counts as empty, which is how names sees the file list during a move.
        if (rv.visibility != View.VISIBLE) return emptyList()
        // Only positions with a bound view holder yield a row.
        return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun names(a: Activity, list: Int) = rows(a, list).map { rowText(it, R.id.icd_name_tv) }

    private fun row(a: Activity, list: Int, name: String) = rows(a, list).first { rowText(it, R.id.icd_name_tv) == name }

    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Robolectric's drawable shadow records the resource id the icon was loaded from.
     */
    private fun icon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.icd_kind_img).drawable).createdFromResId

    /** "+" and the bottom menu's entry [index]. */
    private fun plus(a: Activity, index: Int) {
        LoginUi.click(a, R.id.iv_add)
        shadowOf(Looper.getMainLooper()).idle()
        // The menu list lives in the latest dialog. It is measured and laid out at 400 x 400 by
        // hand, so view holders exist to click.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
        list.measure(0, 0); list.layout(0, 0, 400, 400)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A row's "more" button, then the popup's [entry]. */
    private fun menu(a: Activity, list: Int, name: String, entry: Int) {
        row(a, list, name).findViewById<View>(R.id.icd_chose_img).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is a window of its own, outside the activity's views. WindowManagerGlobal's
        // private mViews lists every window's root view.
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val views = wmg.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg.getMethod("getInstance").invoke(null)) as List<*>
        // Searched from the newest window, so the popup just shown is found first.
        views.reversed().firstNotNullOf { (it as View).findViewById<View>(entry) }.performClick()
        AppHost.run(a, 300)
    }

    /**
     * Null when no name dialog is attached, which is how a closed dialog is detected.
     */
    private fun nameDialog(a: FileMainDirectoryActivity) =
        a.supportFragmentManager.fragments.filterIsInstance<CreateNameDialog>().lastOrNull()

    /**
     * Types the name and confirms, then gives the request 300 ms to run.
     */
    private fun name(a: FileMainDirectoryActivity, name: String) {
        val v = nameDialog(a)!!.requireView()
        v.findViewById<EditText>(R.id.et_content).setText(name)
        v.findViewById<View>(R.id.btn_sure).performClick()
        AppHost.run(a, 300)
    }
}
