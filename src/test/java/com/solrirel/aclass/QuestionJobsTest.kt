/*
 * Drives the cloud question bank, test-paper and lesson-quiz screens under Robolectric against the
 * AclassServer tables, then reads those tables to check what each action stored. Set-up data is
 * made by calling the app's Retrofit API inside runBlocking, so it exists before any screen opens.
 * The screens are then worked through the helpers at the bottom. click, tap, menu and popup each
 * press one view, run the looper briefly and return the newest activity, so a test follows
 * navigation by chaining them. reach and until poll every 50 ms for at most 8 s, and be switches
 * which user the app acts as through UserInfoStore.
 */
package com.solrirel.aclass

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonElement
import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.toast
import com.solrirel.aclass.LoginUi.type
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ResAddClassBean
import com.solrirel.aclass.model.requestBean.ResAddLessonBean
import com.solrirel.aclass.model.requestBean.ResAddMemClassBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.cloud.exercises.*
import com.solrirel.aclass.ui.cloud.file.dialog.CreateNameDialog
import com.solrirel.aclass.ui.cloud.testpaper.*
import com.solrirel.aclass.ui.cloud.testpaper.data.TestPaperRepository
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.mine.MineFragment
import com.solrirel.aclass.util.ClickHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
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

/** The question bank, test papers and the in-lesson quiz calls. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class QuestionJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = RetrofitClient.apiService

    @Before
    fun setUp() = AppHost.reset()

    @Test
    fun questionBankFoldersAndQuestionsAreOrganised() {
        AppHost.signIn("13800013101")
        // Made before the hub opens, so the question is already in the root folder when the list
        // first loads.
        val qid = question("叶绿体")
        val list = hub(R.id.fy_exercises_ly)
        // Each pass taps add, takes the first entry of the dialog's menu and confirms a name,
        // which creates one folder; the check below expects the folders in the order they were
        // made.
        for (n in listOf("单元一", "单元二")) { click(list, R.id.iv_add); menu(list, 0); name(list, n) }
        until(list) { names(list) == listOf("单元一", "单元二") }
        // Row 0's chooser icon opens a popup, and its rename entry brings up the same name dialog,
        // now renaming 单元一.
        tap(list, R.id.folder_rv, 0, R.id.iv_chose_img); popup(list, R.id.ldo_rename_tv); name(list, "第一单元")
        until(list) { names(list) == listOf("第一单元", "单元二") }
        // d1 is the folder now called 第一单元 and d2 is 单元二, in list order.
        val (d1, d2) = dirs(list).map { it.directoryId }
        // Move the question, then 第一单元, into 单元二: toast, back at the root.
        tap(list, R.id.files_rv, 0, R.id.iv_chose_img); popup(list, R.id.ldo_move_tv)
        // In the move view, row 1 is 单元二; opening it lists its subfolders, none yet, so an empty
        // folder list shows that the target is open.
        tap(list, R.id.folder_rv, 1); until(list) { names(list).isEmpty() }
        click(list, R.id.btn_move)
        assertEquals("移动成功", toast())
        // After the move the screen is back at the root: both folders remain and the root holds no
        // question.
        until(list) { names(list).size == 2 && qs(list).isEmpty() }
        assertEquals("随堂题库", text(list, R.id.tv_title))
        assertEquals(d2, tb("question").get(qid)["directoryId"].asInt)
        tap(list, R.id.folder_rv, 0, R.id.iv_chose_img); popup(list, R.id.ldo_move_tv)
        tap(list, R.id.folder_rv, 1); until(list) { names(list).isEmpty() }
        click(list, R.id.btn_move)
        until(list) { names(list) == listOf("单元二") }
        // The moved folder keeps its id d1 and now hangs under d2 through parentDirectoryId.
        assertEquals(d2, tb("qdir").get(d1)["parentDirectoryId"].asInt)
        // Delete the question in 单元二, then 单元二 with all it holds.
        tap(list, R.id.folder_rv, 0); until(list) { names(list) == listOf("第一单元") && qs(list).size == 1 }
        tap(list, R.id.files_rv, 0, R.id.iv_chose_img); popup(list, R.id.ldo_delete_tv)
        until(list) { qs(list).isEmpty() }
        assertNull(tb("question").get(qid))
        list.onBackPressed(); until(list) { names(list) == listOf("单元二") }
        tap(list, R.id.folder_rv, 0, R.id.iv_chose_img); popup(list, R.id.ldo_delete_tv)
        until(list) { names(list).isEmpty() }
        // d1 was never deleted by itself; its row is gone only because it sat inside the deleted
        // 单元二.
        assertNull(tb("qdir").get(d1))
        // Two quick backs at the root: the first closes the screen, the second has nothing left to pop.
        list.onBackPressed(); list.onBackPressed()
        assertTrue(list.isFinishing)
    }

    @Test
    fun addedMultipleChoiceQuestionListsInItsFolder() {
        AppHost.signIn("13800013201")
        val list = hub(R.id.fy_exercises_ly)
        click(list, R.id.iv_add)
        // The add menu's second entry opens the question editor instead of the folder-name dialog.
        val edit = reach<EditExercisesActivity>(menu(list, 1))
        // The same text is expected for an empty form and again for a form with title and content
        // but no option texts.
        val needed = app.getString(R.string.input_options)
        click(edit, R.id.btn_sure); assertEquals(needed, toast())
        type(edit, R.id.et_title, "光合作用"); type(edit, R.id.et_content, "产物？")
        click(edit, R.id.btn_sure); assertEquals(needed, toast())
        // The type picker's second entry is the type saved as typeId 2, and it keeps more than one
        // option marked correct.
        click(edit, R.id.view_type); menu(edit, 1)
        options(edit, "氧气", "葡萄糖", "氮气", "水")
        click(edit, R.id.btn_sure); assertEquals("请选中正确答案", toast())
        tap(edit, R.id.recyclerView, 0, R.id.tv_num); tap(edit, R.id.recyclerView, 1, R.id.tv_num)
        // view_add appends a fifth empty row; options then sets all five texts, writing the first
        // four again unchanged.
        click(edit, R.id.view_add)
        options(edit, "氧气", "葡萄糖", "氮气", "水", "二氧化碳")
        // Saving closes the editor, and only after that is the list expected to show the new
        // question.
        click(edit, R.id.btn_sure); AppHost.idleUntil { edit.isFinishing }
        until(list) { qs(list).map { it.title } == listOf("光合作用") }
        val q = tb("question").rows.values.last()
        assertEquals(2, q["typeId"].asInt)
        assertEquals("氧气 葡萄糖 氮气 水 二氧化碳", q["answers"].asJsonArray.joinToString(" ") { it.asJsonObject["answer"].asString })
        assertEquals("A,B", correct(q["answers"]))
    }

    @Test
    fun deletingAnOptionKeepsTheOtherTextsAndTheCorrectOne() {
        AppHost.signIn("13800013251")
        val list = hub(R.id.fy_exercises_ly)
        click(list, R.id.iv_add)
        val edit = reach<EditExercisesActivity>(menu(list, 1))
        type(edit, R.id.et_title, "颜色"); type(edit, R.id.et_content, "哪个不是三原色？")
        options(edit, "红", "绿", "黑", "蓝")
        // Marks row 2, 黑, which is C among 红 绿 黑 蓝.
        tap(edit, R.id.recyclerView, 2, R.id.tv_num)
        // Deleting row 1, 绿, moves the later rows up: the texts become 红 黑 蓝 and the mark follows
        // 黑, whose letter changes from C to B.
        tap(edit, R.id.recyclerView, 1, R.id.iv_delete)
        click(edit, R.id.btn_sure); AppHost.idleUntil { edit.isFinishing }
        val q = tb("question").rows.values.last()
        assertEquals("红 黑 蓝", q["answers"].asJsonArray.joinToString(" ") { it.asJsonObject["answer"].asString })
        assertEquals("B", correct(q["answers"]))
    }

    @Test
    fun questionIsShownEditedAndDeleted() {
        AppHost.signIn("13800013301")
        val qid = question("细胞核")
        val list = hub(R.id.fy_exercises_ly)
        var detail = reach<ExercisesDetailActivity>(tap(list, R.id.files_rv, 0))
        // The helper's question has A correct, which the detail screen shows as 单选题 and 正确答案：A.
        until(detail) { AppHost.texts(detail).containsAll(listOf("题型：单选题", "标题：细胞核", "正确答案：A")) }
        val edit = reach<EditExercisesActivity>(click(detail, R.id.btn_edit))
        assertEquals("细胞核", text(edit, R.id.et_title))
        type(edit, R.id.et_title, "细胞核的作用")
        // In this single-choice question, tapping B moves the mark away from A instead of adding a
        // second one, so the detail later shows B alone.
        tap(edit, R.id.recyclerView, 1, R.id.tv_num)
        click(edit, R.id.btn_sure); AppHost.idleUntil { edit.isFinishing }
        until(list) { qs(list).map { it.title } == listOf("细胞核的作用") }
        // The detail screen is opened again from the refreshed list so that it shows the saved
        // values.
        detail = reach(tap(list, R.id.files_rv, 0))
        until(detail) { AppHost.texts(detail).containsAll(listOf("标题：细胞核的作用", "正确答案：B")) }
        click(detail, R.id.btn_delete); AppHost.idleUntil { detail.isFinishing }
        until(list) { qs(list).isEmpty() }
        assertNull(tb("question").get(qid))
    }

    @Test
    fun papersListWithCountTotalAndTimeAndDelete() {
        AppHost.signIn("13800013401")
        // 期中 gets two questions worth 5 and 10, so the list shows a count of 2 and a total of 15;
        // 期末 has one question worth 20.
        val mid = paper("期中", 5, 10)
        paper("期末", 20)
        val list = hub(R.id.view_test_paper)
        until(list) { AppHost.texts(list).containsAll(listOf("期中", "题目的数量：2", "总分数：15", "期末", "总分数：20")) }
        // The update time must read as a four-digit year, month and day, then hours and minutes,
        // with no seconds.
        assertTrue(AppHost.texts(list).any { it.matches(Regex("更新时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) })
        tap(list, R.id.recyclerView, 0, R.id.iv_choose); popup(list, R.id.ldo_delete_tv)
        until(list) { data<TestPaperBean>(list, R.id.recyclerView).map { it.examName } == listOf("期末") }
        assertNull(tb("exam").get(mid))
    }

    @Test
    fun paperIsCreatedWithItsFirstQuestion() {
        AppHost.signIn("13800013501")
        val add = reach<AddTestPaperActivity>(click(hub(R.id.view_test_paper), R.id.iv_other))
        // A paper title is required before the paper's first question can be added.
        click(add, R.id.btn_add_test_question); assertEquals(app.getString(R.string.input_test_paper_title), toast())
        type(add, R.id.et_title, "单元测验")
        val q = reach<EditTestQuestionActivity>(click(add, R.id.btn_add_test_question))
        click(q, R.id.btn_sure); assertEquals(app.getString(R.string.input_options), toast())
        type(q, R.id.et_title, "加法"); type(q, R.id.et_content, "1+1=?"); type(q, R.id.et_score, "5.5")
        // A decimal score such as 5.5 is refused; 5 passes that check, and the missing options are
        // reported next.
        click(q, R.id.btn_sure); assertEquals("请输入正确的分数", toast())
        type(q, R.id.et_score, "5"); click(q, R.id.btn_sure); assertEquals(app.getString(R.string.input_options), toast())
        options(q, "1", "2", "3", "4"); tap(q, R.id.recyclerView, 1, R.id.tv_num)
        // Saving the first question creates the paper and moves on to the paper editor, whose
        // totals count that one question.
        val edit = reach<EditTestPaperActivity>(click(q, R.id.btn_sure))
        until(edit) { t(edit, R.id.et_name, R.id.tv_all_count, R.id.tv_all_scores) == listOf("单元测验", "试题数：1", "总分：5") }
        assertEquals(1, tb("exam").rows.values.last()["examStatus"].asInt)
        val tq = tb("examQ").rows.values.last()
        // Expected: title 加法, score 5, sort 1 as the paper's first question, and B as the only
        // correct option.
        assertEquals("加法 5 1 B", listOf("title", "scores", "sort").joinToString(" ") { tq[it].asString } + " " + correct(tq["answers"]))
    }

    @Test
    fun paperIsViewedAndItsQuestionsEditedAddedAndDeleted() {
        AppHost.signIn("13800013601")
        // Three questions, 题目1 to 题目3, worth 5, 10 and 15, for a total of 30.
        val eid = paper("周测", 5, 10, 15)
        val detail = reach<TestPaperDetailActivity>(tap(hub(R.id.view_test_paper), R.id.recyclerView, 0))
        // Only the second question is worth 10, so 【10分】 shows that the detail lists more than the
        // first row.
        until(detail) { AppHost.texts(detail).containsAll(listOf("周测", "第1题：题目1", "【10分】")) }
        click(detail, R.id.iv_other)
        var edit = reach<EditTestPaperActivity>(popup(detail, R.id.ldo_edit_tv))
        until(edit) { t(edit, R.id.tv_all_count, R.id.tv_all_scores) == listOf("试题数：3", "总分：30") }
        // Edit the first question's score: the editor waits for the reply, then opens the paper again.
        var q = reach<EditTestQuestionActivity>(tap(edit, R.id.recyclerView, 0))
        assertEquals("5", text(q, R.id.et_score))
        type(q, R.id.et_score, "8")
        edit = reach(click(q, R.id.btn_sure))
        // 30 − 5 + 8 = 33, so the total follows the edited score.
        until(edit) { text(edit, R.id.tv_all_scores) == "总分：33" }
        q = reach(click(edit, R.id.btn_add_test_question))
        type(q, R.id.et_content, "题目4"); type(q, R.id.et_score, "7")
        options(q, "甲", "乙", "丙", "丁")
        edit = reach(click(q, R.id.btn_sure))
        // Adding 题目4 worth 7 gives four questions and 33 + 7 = 40.
        until(edit) { t(edit, R.id.tv_all_count, R.id.tv_all_scores) == listOf("试题数：4", "总分：40") }
        // Delete the second question: the rest are renumbered 1..3.
        tap(edit, R.id.recyclerView, 1, R.id.iv_choose)
        // Removing the 10-point question gives 40 − 10 = 30 over three questions.
        until(edit) { t(edit, R.id.tv_all_count, R.id.tv_all_scores) == listOf("试题数：3", "总分：30") }
        val qs = tb("examQ").find { it["examId"].asInt == eid }.sortedBy { it["sort"].asInt }
        assertEquals(listOf("题目1:8:1", "题目3:15:2", "题目4:7:3"), qs.map { "${it["question"].asString}:${it["scores"].asString}:${it["sort"].asString}" })
        // The detail screen is still open beneath the editors, so its menu can delete the whole
        // paper.
        click(detail, R.id.iv_other); popup(detail, R.id.ldo_delete_tv)
        AppHost.idleUntil { detail.isFinishing }
        assertNull(tb("exam").get(eid))
    }

    @Test
    fun lessonQuizBeginsTakesAnswersAndCountsThem() {
        val teacher = AppHost.signIn("13800013701")
        val eid = paper("随堂测", 5, 10)
        // The class and the lesson are made while the teacher is signed in; the lesson starts one
        // minute from now, counted in Unix seconds.
        val classId = runBlocking { api.addClass(ResAddClassBean("班级137")).apiData() }.classId!!
        runBlocking { api.addLesson(ResAddLessonBean(classId, "课节137", (System.currentTimeMillis() / 1000).toInt() + 60, 45, 1, 10)).apiData() }
        val lid = tb("lesson").rows.keys.last()
        // In table order, q1 is the 5-point question and q2 the 10-point one.
        val (q1, q2) = tb("examQ").find { it["examId"].asInt == eid }.map { it["questionId"].asInt }
        val student = AppHost.signIn("13800013702")
        runBlocking { api.addClassMember(ResAddMemClassBean(classId, arrayListOf(student.userId), teacher.userId)).apiData() }
        // be changes the stored user without sending any request, so the calls below act as the
        // teacher again.
        be(teacher)
        // The detail screen's view model is driven directly instead of through its buttons.
        val vm = reach<TestPaperDetailActivity>(tap(hub(R.id.view_test_paper), R.id.recyclerView, 0)).mViewModel
        val req = beginLessonTestQuestionReq(lid, eid, "")
        vm.beginLessonQuestion(req)
        AppHost.idleUntil { vm.beginresult.value?.examId == eid }
        be(student)
        fun answer(qid: Int, num: String) = commitQuestionReq(lid, eid, qid, "", mutableListOf(manswers(true, num)))
        // A is the correct option of both questions, so q1 earns its 5 points and q2 is wrong.
        vm.submitTestPaperAnswer(SubmitTestQuestionReq(mutableListOf(answer(q1, "A"), answer(q2, "B"))))
        AppHost.idleUntil { vm.submitting.value == true }
        vm.queryResult(req)
        AppHost.idleUntil { vm.studentquereyResult.value != null }
        val mine = vm.studentquereyResult.value!!
        // Expected: paper total 5 + 10 = 15, 2 questions, 5 points earned and 1 wrong.
        assertEquals(listOf(15, 2, 5, 1), mine.student!!.run { listOf(examTotalPoints, questionSize, studentTotalPoints, wrongNum) })
        assertEquals(listOf("A", "B"), mine.questionList!!.map { it.studentAnswer })
        be(teacher)
        val repo = TestPaperRepository()
        val all = runBlocking { repo.examResult(req) }
        // One member has submitted and none is left; the student is listed under 用户 followed by
        // the phone number, with 5 points.
        assertEquals("1 0 用户13800013702 5 2", all.run { "$submitPersonNum $unSubmitPersonNum " } +
            all.submitStudent!![0].run { "$userName $totalScores $wrongQuestion" })
        // Once the teacher ends the quiz, a later submit from the student fails with 答题已结束.
        runBlocking { repo.endTestPaperAnswer(endTestQuestionReq(eid, lid, "")) }
        // Earlier toasts are cleared so the toast read next comes from the late submit.
        be(student); ShadowToast.reset()
        vm.submitTestPaperAnswer(SubmitTestQuestionReq(mutableListOf(answer(q2, "A"))))
        assertEquals("答题已结束", toast())
        be(teacher)
        // Closing is a separate call made after ending, and it is the call that sets the
        // lessonExam state to closed.
        runBlocking { repo.closeTestPaperAnswer(endTestQuestionReq(eid, lid, "")) }
        assertEquals("closed", tb("lessonExam").rows.values.last()["state"].asString)
    }

    @Test
    fun failedRequestsKeepTheirScreens() {
        AppHost.signIn("13800013801")
        val qid = question("题")
        val eid = paper("卷", 5)
        // A refused delete leaves the question screen open.
        val detail = reach<ExercisesDetailActivity>(tap(hub(R.id.fy_exercises_ly), R.id.files_rv, 0))
        // The row is removed only on the server, so the open screen still holds the question and
        // its delete request is refused.
        tb("question").rows.remove(qid)
        click(detail, R.id.btn_delete); assertEquals("记录不存在", toast())
        // Running for 200 ms more shows that the refusal does not close the screen.
        AppHost.run(detail, 200); assertFalse(detail.isFinishing)
        // A refused paper question edit keeps the editor open and opens nothing.
        val tq = tb("examQ").find { it["examId"].asInt == eid }.single()
        // Built from the paper's one question id, with the same answers as ab copied into the
        // answer bean type.
        val bean = TestQuestionBean(tq["questionId"].asInt, 5, 1, "题1", "题目1", 1, null,
            ab.map { TestQuestionAnswerBean(answerNum = it.answerNum, answer = it.answer, isCorrect = it.isCorrect) }.toMutableList())
        // The editor is started directly with the bean, the paper id and operateType 2, instead of
        // being reached through the paper screens.
        val q = AppHost.start(Intent(app, EditTestQuestionActivity::class.java).putExtra("data", bean)
            .putExtra("testPaperId", eid).putExtra("operateType", 2))
        tb("examQ").rows.remove(tq["questionId"].asInt)
        // assertSame shows that the refused save leaves this editor as the newest screen and opens
        // no paper editor.
        assertSame(q, click(q, R.id.btn_sure))
        assertEquals("题目不存在", toast())
        assertSame(q, AppHost.run(q, 300)); assertFalse(q.isFinishing)
    }

    // ---- helpers ----

    /** From the main screen: Mine → cloud hub → [tile]; returns the screen it opens. */
    private fun hub(tile: Int): Activity {
        // MainActivity runs for 800 ms before its tab is pressed.
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 800) as MainActivity
        AppHost.run(click(main, R.id.view_tab_mine), 300)
        // Takes the newest MineFragment, in case the manager holds more than one, and presses its
        // cloud entry.
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().last().requireView().findViewById<View>(R.id.fm_cloud_set_ly).performClick()
        // AppHost.run returns the newest screen, here the cloud hub, where the tile is pressed;
        // the result is the screen that tile opens.
        return AppHost.run(click(AppHost.run(main, 300), tile), 300)
    }

    /**
     * Two answers: A 对 marked correct and B 错 not. This is a getter, so each use builds a new
     * list.
     */
    private val ab get() = listOf(QuestionAnswerReq("A", "对", 0, true), QuestionAnswerReq("B", "错", 1, false))

    /** Set-up through the app's own API: a single-choice question (A correct) in the root folder. */
    private fun question(title: String): Int {
        runBlocking { api.addQuestion(AddQuestionReq(0, title, "$title？", 1, ab)).apiData() }
        // The new id is read back from the server table as its last key.
        return tb("question").rows.keys.last()
    }

    /** Set-up likewise: a paper with one such question per score; returns its examId. */
    private fun paper(name: String, vararg scores: Int): Int {
        // Starts as null. The first call creates the paper and returns its examId, and each later
        // call passes that id so its question joins the same paper. paper("期中", 5, 10) thus makes
        // 题1 worth 5 at sort 1, then 题2 worth 10 at sort 2. With no scores, eid stays null and !!
        // throws.
        var eid: Int? = null
        scores.forEachIndexed { i, s ->
            val tq = AddTestQuestionReq("题${i + 1}", s, i + 1, "题目${i + 1}", 1, ab)
            eid = runBlocking { api.addTextQuestion(AddTestPaperReq(name, eid, tq)).apiData() }.examId
        }
        return eid!!
    }

    /** Taps [id] and runs on; returns the newest screen (so do [tap], [menu] and [popup]). */
    private fun click(a: Activity, id: Int): Activity {
        // Sets ClickHelper's static lastClickTime to zero by reflection before every press, so no
        // earlier press's time carries over into this one.
        ClickHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        ShadowToast.reset()
        // check fails the test when the view has no click listener, because performClick then
        // returns false.
        check(a.findViewById<View>(id).performClick())
        return AppHost.run(a, 100)
    }

    /** Runs on from [a] until a screen of type [T] is the newest one. */
    private inline fun <reified T : Activity> reach(a: Activity): T {
        var top = a
        val end = System.currentTimeMillis() + 8000
        // Polls every 50 ms; after 8 s the check fails and names the screen type it was waiting
        // for.
        while (top !is T) { check(System.currentTimeMillis() < end) { "no ${T::class.simpleName}" }; top = AppHost.run(top, 50) }
        return top
    }

    /** Runs [a]'s looper (and its frames) until [done] holds; fails after 8 s. */
    private fun until(a: Activity, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done()) { check(System.currentTimeMillis() < end) { "timed out" }; AppHost.run(a, 50) }
    }

    private fun row(a: Activity, list: Int, pos: Int): View {
        val rv = a.findViewById<RecyclerView>(list)
        // findViewHolderForAdapterPosition returns null until that row is laid out, so the looper
        // runs until the row exists.
        until(a) { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun tap(a: Activity, list: Int, pos: Int, child: Int = 0): Activity {
        val v = row(a, list, pos)
        // A child of 0 presses the whole row; any other id presses that view inside the row.
        check((if (child == 0) v else v.findViewById(child)).performClick())
        return AppHost.run(a, 100)
    }

    private fun menu(a: Activity, pos: Int): Activity {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)
        // The dialog's list is given a layout pass by hand, in a 400 by 400 box, so its entries
        // have view holders that can be pressed.
        list.measure(0, 0); list.layout(0, 0, 400, 400)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        return AppHost.run(a, 100)
    }

    private fun popup(a: Activity, id: Int): Activity {
        // latestPopupWindow is the popup shown last, such as the one a chooser icon has just
        // opened.
        check(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick())
        return AppHost.run(a, 100)
    }

    /** Types [value] into the name dialog now showing and confirms it. */
    private fun name(a: Activity, value: String) {
        val fm = (a as FragmentActivity).supportFragmentManager
        // Waits for a resumed dialog so that its view exists before the text is typed.
        until(a) { fm.fragments.any { it is CreateNameDialog && it.isResumed } }
        val d = fm.fragments.last { it is CreateNameDialog }.requireView()
        d.findViewById<EditText>(R.id.et_content).setText(value)
        d.findViewById<View>(R.id.btn_sure).performClick()
        until(a) { fm.fragments.none { it is CreateNameDialog } }
    }

    private fun options(a: Activity, vararg texts: String) =
        texts.forEachIndexed { i, t -> row(a, R.id.recyclerView, i).findViewById<EditText>(R.id.et_answer).setText(t) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(a: Activity, list: Int) = (a.findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<T, *>).data

    private fun be(u: com.solrirel.aclass.model.bean.UserInfo) = UserInfoStore.setUserInfo(u)
    private fun tb(name: String) = AclassServer.table(name)
    private fun dirs(a: Activity) = data<QuestionDirBean>(a, R.id.folder_rv)
    private fun names(a: Activity) = dirs(a).map { it.directoryName }
    private fun qs(a: Activity) = data<QuestionBean>(a, R.id.files_rv)
    private fun correct(a: JsonElement) =
        a.asJsonArray.map { it.asJsonObject }.filter { it["isCorrect"].asBoolean }.joinToString(",") { it["answerNum"].asString }
    private fun t(a: Activity, vararg ids: Int) = ids.map { text(a, it) }
}
