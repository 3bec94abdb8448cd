/*
 * Shows one existing test paper, identified by the examId extra, with its name, question count,
 * total score and a list of its questions. onCreate reads the id, binds the adapter and requests
 * the paper. observe then stores the returned bean in mTestPaperBean and refills the views.
 * Tapping a question opens it for editing, a child click deletes it and renumbers the rest, and
 * the add button opens a new question placed at the end. Whenever submitting emits true, the paper
 * is queried again and an event is posted on test_paper_list_changed.
 */
package com.solrirel.aclass.ui.cloud.testpaper

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.DeleteTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.OperateTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.TestPaperBean
import com.solrirel.aclass.ui.cloud.exercises.TestQuestionSort
import com.solrirel.aclass.ui.cloud.testpaper.adapter.TestQuestionEditAdapter
import com.solrirel.aclass.ui.cloud.testpaper.viewmodel.EditTestPaperModel

/**
 *@Description: 编辑试卷
 */
class EditTestPaperActivity : BaseVmActivity<EditTestPaperModel>() {
    /**
     * Paper id read from the examId extra in onCreate. It stays 0 when the extra is missing, and
     * that 0 is then sent in every request.
     */
    var mExamId = 0
    /**
     * Null until the first mData result arrives, so the list and add handlers fall back to
     * defaults or do nothing before the paper has loaded.
     */
    var mTestPaperBean: TestPaperBean? = null
    private val mAdapter by lazy {
        TestQuestionEditAdapter().apply {
            // position indexes toolsQuestion directly, which holds because observe gives that same
            // list to the adapter. The question keeps its own sort, and this screen closes after
            // launching the editor.
            setOnItemClickListener { adapter, view, position ->
                mTestPaperBean?.run {
                    val data = this.toolsQuestion[position]
                    ActivityHelper.start(
                        EditTestQuestionActivity::class.java,
                        mapOf(
                            "data" to data,
                            "testPaperId" to this.examId,
                            "testPaperTitle" to this.examName,
                            "operateType" to EditTestQuestionActivity.TYPE_EDIT_TEST_QUESTION,
                            "sort" to data.sort
                        )
                    )
                    finish()
                }
            }
            // Every child click is treated as a delete. The paper id sent is mExamId from the
            // intent, not examId from the loaded bean.
            setOnItemChildClickListener { adapter, view, position ->
                mTestPaperBean?.run {
                    val data = this.toolsQuestion[position]
                    // The question is left out before renumbering, so the remaining ones get
                    // contiguous sorts from 1. Deleting the 2nd of 3 sends sorts 1 and 2 for the
                    // other two.
                    val remaining = this.toolsQuestion.filterIndexed { i, _ -> i != position }
                    // Renumber the remaining questions starting from 1
                    val sort = arrayListOf<TestQuestionSort>()
                    // For three questions with the first removed, this yields the pairs (second
                    // id, 1) and (third id, 2).
                    for (i in remaining.indices) {
                        sort.add(TestQuestionSort(remaining[i].questionId, i + 1))
                    }
                    // The list is not changed locally. It refreshes only when submitting emits
                    // true and the paper is fetched again.
                    mViewModel.deleteTestQuestion(
                        DeleteTestQuestionReq(
                            data.questionId,
                            mExamId,
                            sort
                        )
                    )
                }
            }
            animationEnable = true
        }
    }

    override fun viewModelClass() = EditTestPaperModel::class.java

    override fun layoutRes() = R.layout.activity_edit_test_paper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.test_paper_edit)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        intent?.run {
            extras?.let { mExamId = it.getInt("examId", 0) }
        }
        findViewById<Button>(R.id.btn_add_test_question).setOnClickListener {
            // The typed name is trimmed and checked, but it is only passed on as the title extra;
            // nothing here saves a rename.
            val title = findViewById<EditText>(R.id.et_name).text.toString().trim()
            if (title.isBlank()) {
                ToastUtils.showShort(R.string.input_test_paper_title)
            } else {
                // A new question goes after the last one. With 3 loaded questions the sort is 4,
                // and before anything has loaded it is 1.
                val size = if (mTestPaperBean == null) {
                    1
                } else {
                    mTestPaperBean!!.toolsQuestion.size + 1
                }
                ActivityHelper.start(
                    EditTestQuestionActivity::class.java, mapOf(
                        "testPaperTitle" to title,
                        "testPaperId" to mExamId,
                        "operateType" to EditTestQuestionActivity.TYPE_ADD_TEST_QUESTION,
                        "sort" to size
                    )
                )
                finish()
            }
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The request is sent at once, and its result comes back through mData in observe.
        mViewModel.queryTestPaper(OperateTestPaperReq(mExamId))
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            mData.observe(this@EditTestPaperActivity) {
                it?.run {
                    // Each result replaces the stored bean, so later clicks index the current list
                    // rather than an older one.
                    mTestPaperBean = this
                    findViewById<EditText>(R.id.et_name).setText(this.examName)
                    findViewById<TextView>(R.id.tv_all_count).text =
                        "试题数：${this.toolsQuestion.size}"
                    findViewById<TextView>(R.id.tv_all_scores).text =
                        "总分：${this.totalPoints}"
                    mAdapter.setNewData(this.toolsQuestion)
                }
            }
            // A true value re-queries the paper so the screen redraws with the new data. It also
            // posts true on test_paper_list_changed so other screens observing that key hear of
            // the change.
            submitting.observe(this@EditTestPaperActivity, {
                if (it) {
                    mViewModel.queryTestPaper(
                        OperateTestPaperReq(
                            mExamId
                        )
                    )
                    LiveEventBus.get("test_paper_list_changed", Boolean::class.java).post(true)
                }
            })
        }
    }
}
