/*
 * Screen for starting a new test paper. Once a non-empty title is typed, it hands the title to the
 * question editor in add-paper mode and closes itself. No paper is stored here, and the title
 * travels only as an intent extra.
 */
package com.solrirel.aclass.ui.cloud.testpaper

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.testpaper.viewmodel.EditTestPaperModel

/**
 *@Description: 添加试卷
 */
class AddTestPaperActivity : BaseVmActivity<EditTestPaperModel>() {
    override fun viewModelClass() = EditTestPaperModel::class.java

    override fun layoutRes() = R.layout.activity_add_test_paper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.add_test_paper)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_add_test_question).setOnClickListener {
            val title = findViewById<EditText>(R.id.et_title).text.toString()
            // Only an empty string is rejected. Unlike the edit screen, the title is not trimmed,
            // so a title made only of spaces passes.
            if (title.isEmpty()) {
                ToastUtils.showShort(R.string.input_test_paper_title)
            } else {
                // The sort is fixed at 1 because a paper that does not exist yet has no questions,
                // so the first question added comes first.
                ActivityHelper.start(
                    EditTestQuestionActivity::class.java, mapOf(
                        "testPaperTitle" to title, "operateType" to EditTestQuestionActivity.TYPE_ADD_TEST_PAPER,
                        "sort" to 1
                    )
                )
                // Because this form closes here, going back from the question editor skips it.
                finish()
            }
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener {

        }
    }
}
