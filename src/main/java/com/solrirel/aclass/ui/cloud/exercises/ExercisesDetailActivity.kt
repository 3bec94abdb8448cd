/*
 * Shows one question's details. The question id from the launching intent's extras goes to the
 * view model, and its detailBean observer fills in the type, title, question text, correct answer
 * and option list. The delete and edit buttons get their click handlers only after a non-null
 * detail arrives, so they do nothing before then. Progress dialogs follow the view model's
 * submitting and deleteIng flags. Editing starts EditExercisesActivity with the detail under the
 * key "data" and closes this screen.
 */
package com.solrirel.aclass.ui.cloud.exercises

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.adapter.ExerciseDetailOptionsAdapter
import com.solrirel.aclass.ui.cloud.exercises.viewmodel.ExercisesDetailModel
import com.solrirel.aclass.ui.cloud.file.data.ExercisesType
import kotlinx.android.synthetic.main.activity_exercises_detail.*

class ExercisesDetailActivity : BaseVmActivity<ExercisesDetailModel>() {

    // Stays 0 when the extras lack "questionId", and 0 is then still sent to the view model.
    private var mQuestionId = 0
    private val mAdapter by lazy {
        val adapter = ExerciseDetailOptionsAdapter()
        adapter.setOnItemClickListener { _, _, _ ->
        }
        adapter.animationEnable = true
        adapter
    }

    override fun viewModelClass(): Class<ExercisesDetailModel> = ExercisesDetailModel::class.java

    override fun layoutRes(): Int = R.layout.activity_exercises_detail

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "随堂题详情"
        iv_other.setImageResource(R.mipmap.ic_more)

        // If there are no extras at all, getQuestion is never called and the detail fields stay
        // empty.
        intent?.extras?.let {
            mQuestionId = it.getInt("questionId", 0)
            mViewModel.getQuestion(QuestionIdReq(mQuestionId))
        }
    }

    override fun observe() {
        super.observe()
        // A false value means the delete succeeded. Listeners on "exercise_list_changed" are told
        // to refresh, then this screen closes.
        mViewModel.deleteIng.observe(this,{
            if(it){
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
                LiveEventBus.get("exercise_list_changed", Boolean::class.java).post(true)
                finish()
            }
        })

        mViewModel.submitting.observe(this, {
            if(it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })

        mViewModel.detailBean.observe(this, detail@{
            if (it == null) return@detail
            // Handlers are set again on every detail emission, so delete and edit always use the
            // latest question.
            btn_delete.setOnClickListener { _ ->
                mViewModel.deleteQuestion(QuestionIdReq(it.questionId))
            }
            btn_edit.setOnClickListener { _ ->
                ActivityHelper.start(EditExercisesActivity::class.java, mapOf("data" to it))
                // The screen closes right after starting the editor, so going back from the editor
                // does not return here.
                finish()
            }
            // When typeId matches no known type, the single-choice label is shown and the answer
            // stays empty.
            var type = ExercisesType.Singe.desc
            var answer = ""
            when (it.typeId) {
                ExercisesType.Singe.type -> {
                    type = ExercisesType.Singe.desc
                    // For single-choice and judgment questions, the last correct option wins if
                    // several are marked correct.
                    for (option in it.answers) {
                        if (option.isCorrect) {
                            answer = option.answerNum
                        }
                    }
                }
                ExercisesType.Multiple.type -> {
                    type = ExercisesType.Multiple.desc
                    for (option in it.answers) {
                        if (option.isCorrect) {
                            // Correct option numbers are joined in list order with no separator;
                            // for example, correct A and C give "AC".
                            answer += option.answerNum
                        }
                    }
                }
                ExercisesType.Judgment.type -> {
                    type = ExercisesType.Judgment.desc
                    for (option in it.answers) {
                        if (option.isCorrect) {
                            answer = option.answerNum
                        }
                    }
                }
                else -> {

                }
            }
            tv_question_type.text = "题型：${type}"
            tv_question_title.text = "标题：${it.title}"
            tv_question_content.text = "问题：${it.question}"
            tv_question_answer.text = "正确答案：${answer}"

            // Each option is copied into a QuestionAnswerReq holding its number, text, order and
            // correct flag, and setNewData replaces the adapter's whole list.
            recyclerView.adapter = mAdapter
            val options = mutableListOf<QuestionAnswerReq>()
            for(option in it.answers) {
                options.add(QuestionAnswerReq(option.answerNum, option.answer,option.answerOrder,option.isCorrect))
            }
            mAdapter.setNewData(options)
        })
    }
}
