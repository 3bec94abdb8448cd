/*
 * An Android screen for adding or editing one test question (single choice, multiple choice or
 * true/false) and its answer options. The launching intent supplies an operate type and, when
 * editing, an existing question. initView fills the form and wires the buttons, setListData resets
 * the options adapter whenever the type changes, and the confirm button checks the input, builds
 * the answers from the adapter's two maps and sends an add or edit request through the view model.
 * observe keeps the exam id returned by an add and, once submitting turns true, opens the paper
 * screen, posts a list-changed event and closes.
 */
package com.solrirel.aclass.ui.cloud.testpaper

import android.view.View

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.AddTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.AddTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.EditTestPaperReq
import com.solrirel.aclass.ui.cloud.exercises.EditTestQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.QuestionAnswerReq
import com.solrirel.aclass.ui.cloud.exercises.TestQuestionBean
import com.solrirel.aclass.ui.cloud.exercises.adapter.ExerciseOptionsAdapter
import com.solrirel.aclass.ui.cloud.exercises.data.ExerciseConstants
import com.solrirel.aclass.ui.cloud.file.data.ExercisesType
import com.solrirel.aclass.ui.cloud.testpaper.viewmodel.EditTestQuestionModel
import com.solrirel.aclass.ui.dialog.BottomWithCancelListDialog
import com.solrirel.aclass.ui.dialog.bean.SexBean
import kotlinx.android.synthetic.main.activity_edit_test_question.*

import android.os.Handler

/**
 * 编辑试题
 *
 */
class EditTestQuestionActivity : BaseVmActivity<EditTestQuestionModel>() {

    /**
     * Holds one of the companion constants; with no extras it stays 0, which is
     * TYPE_ADD_TEST_PAPER.
     */
    private var mOperateType = 0
    /**
     * Set only from the detail bean and sent only in the edit request.
     */
    private var mQuestionId = 0
    /**
     * Taken from the extras, then replaced by the detail bean's sort when one is present.
     */
    private var mSort = 0
    private var mTestPaperTitle = ""
    /**
     * Stays null only when the intent has no extras, because Bundle.getInt returns 0 for a missing
     * key.
     */
    private var mTestPaperId: Int? = null
    private var mDetailBean: TestQuestionBean? = null


    /**
     * Current question type id, sent as typeId; setListData and the edit fill copy it into the
     * adapter.
     */
    var mExerciseType = ExercisesType.Singe.type

    override fun viewModelClass(): Class<EditTestQuestionModel> =
        EditTestQuestionModel::class.java

    //结构初始化
    override fun initView() {
        //状态栏的颜色
        BarColor(R.color.theme_color)

        //设置返回
        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = "添加题目"
        // The extras are read once; whether mDetailBean is non-null later decides between the edit
        // fill and a blank single-choice list.
        intent?.extras?.let {
            mOperateType = it.getInt("operateType")
            mDetailBean = it.getParcelable("data")
            mTestPaperTitle = it.getString("testPaperTitle", "")
            mTestPaperId = it.getInt("testPaperId")
            mSort = it.getInt("sort", 0)
        }

        // Dialog positions 0, 1 and 2 follow the list order (single, multiple, judgment); any
        // choice calls setListData, which replaces the current options and clears the typed
        // answers.
        view_type.setOnClickListener {
            val list: MutableList<SexBean> = ArrayList()
            list.add(SexBean(ExercisesType.Singe.desc, false))
            list.add(SexBean(ExercisesType.Multiple.desc, false))
            list.add(SexBean(ExercisesType.Judgment.desc, false))
            BottomWithCancelListDialog.getDefault().showBottomMenu(
                this,
                list,
                "请选中题型",
                BottomWithCancelListDialog.ListClickListener { position, option ->
                    if (position == 0) {
                        tv_type.text = ExercisesType.Singe.desc
                        mExerciseType = ExercisesType.Singe.type
                        setListData(mExerciseType)
                    } else if (position == 1) {
                        tv_type.text = ExercisesType.Multiple.desc
                        mExerciseType = ExercisesType.Multiple.type
                        setListData(mExerciseType)
                    } else if (position == 2) {
                        tv_type.text = ExercisesType.Judgment.desc
                        mExerciseType = ExercisesType.Judgment.type
                        setListData(mExerciseType)
                    }
                })
        }

        recyclerView.adapter = mAdapter

        btn_sure.setOnClickListener {
            val content = et_content.text.toString().trim()
            val score = et_score.text.toString().trim()

            // Content and score must both be non-empty after trimming, or only a toast is shown.
            if (content.isNotEmpty() && score.isNotEmpty()) {
                var scoreNum = 0
                try {
                    // toInt rejects input such as "5.5" or a value beyond Int range, so the click
                    // ends with a toast.
                    scoreNum = score.toInt()
                } catch (e: Exception) {
                    ToastUtils.showShort(
                        "请输入正确的分数"
                    )
                    return@setOnClickListener
                }

                // Runs before either adapter map is read below.
                mAdapter.updateAnswer()

                var flag = false
                // Any empty option text in the answer map stops the submit.
                for ((_, value) in mAdapter.mExerciseAnswerMap.entries) {
                    if (value.isEmpty()) {
                        flag = true
                        break
                    }
                }
                if (flag) {
                    ToastUtils.showShort(R.string.input_options)
                    return@setOnClickListener
                }

                var isCorrect = false
                val map = mAdapter.mExerciseMap
                val answerList = mutableListOf<QuestionAnswerReq>()
                // Each option in mExerciseMap gets its text replaced by the answer-map entry with
                // the same key; only options in mExerciseMap are sent, in that map's iteration
                // order.
                for ((key, value) in map.entries) {
                    if (value.isCorrect) isCorrect = true
                    val answer = mAdapter.mExerciseAnswerMap[key]
                    answer?.let { value.answer = answer }
                    answerList.add(value)
                }

                // At least one option must be marked correct before anything is sent.
                if (!isCorrect) {
                    ToastUtils.showShort("请选中正确答案")
                    return@setOnClickListener
                }



                // The exam id is passed as null here, so the request carries only the paper title
                // along with the question.
                if (mOperateType == TYPE_ADD_TEST_PAPER) {
                    mViewModel.addTextQuestion(
                        AddTestPaperReq(
                            mTestPaperTitle,
                            null,
                            toolsQuestion = AddTestQuestionReq(
                                title = et_title.text.toString(),
                                scores = scoreNum,
                                sort = mSort,
                                question = content,
                                typeId = mExerciseType,
                                answers = answerList
                            )
                        )
                    )
                }
                // Same request, but tied to the existing paper through mTestPaperId.
                if (mOperateType == TYPE_ADD_TEST_QUESTION) {
                    mViewModel.addTextQuestion(
                        AddTestPaperReq(
                            mTestPaperTitle,
                            mTestPaperId,
                            toolsQuestion = AddTestQuestionReq(
                                title = et_title.text.toString(),
                                scores = scoreNum,
                                sort = mSort,
                                question = content,
                                typeId = mExerciseType,
                                answers = answerList
                            )
                        )
                    )
                }

                // The edit request sends mQuestionId instead of a sort value, and the !! throws if
                // mTestPaperId is null.
                if (mOperateType == TYPE_EDIT_TEST_QUESTION) {
                    mViewModel.editTextQuestion(
                        EditTestPaperReq(
                            examId = mTestPaperId!!,
                            examName = mTestPaperTitle,
                            toolsQuestion = EditTestQuestionReq(
                                title = et_title.text.toString(),
                                scores = scoreNum,
                                questionId = mQuestionId,
                                question = content,
                                typeId = mExerciseType,
                                answers = answerList
                            )
                        )
                    )
                }

            } else {
                ToastUtils.showShort(R.string.input_options)
            }
        }


        view_add.setOnClickListener {
            // Options are capped at 10. The new option's label is looked up by the current count,
            // e.g. with four options the key is 4, and the !! throws if the map has no entry.
            if (mAdapter.data.size >= 10) return@setOnClickListener
            val list = mutableListOf<QuestionAnswerReq>()
            list.addAll(mAdapter.data)
            list.add(QuestionAnswerReq(ExerciseConstants.orderLetterMap[mAdapter.data.size]!!))
            // The update is posted to the looper of the thread that created the Handler, so it
            // runs after the current click has finished.
            Handler().post {
                mAdapter.updateAnswer()
                mAdapter.setNewData(list)
            }
        }

        //如果是编辑则用详情填充
        if (mDetailBean != null) {
            // Edit mode: the form and the adapter are filled from the existing question.
            mQuestionId = mDetailBean!!.questionId
            et_title.setText(mDetailBean!!.title)
            et_content.setText(mDetailBean!!.question)
            et_score.setText("${mDetailBean!!.scores}")
            mSort = mDetailBean!!.sort

            mExerciseType = mDetailBean!!.typeId
            if (mExerciseType == ExercisesType.Singe.type) {
                tv_type.text = ExercisesType.Singe.desc
            } else if (mExerciseType == ExercisesType.Multiple.type) {
                tv_type.text = ExercisesType.Multiple.desc
            } else if (mExerciseType == ExercisesType.Judgment.type) {
                tv_type.text = ExercisesType.Judgment.desc
                // True/false questions keep their two fixed options, so the add button is hidden.
                view_add.visibility = View.GONE
            }
            mAdapter.mExerciseType = mExerciseType

            val answerNum = mDetailBean!!.answers.size

            // For single choice and true/false, the last option marked correct becomes the
            // selected position; if none is marked, 0 is used.
            var singePosition = 0
            for (i in 0 until answerNum) {
                // The answer texts are keyed by index 0 to answerNum - 1, matching the order of
                // the list given to the adapter below.
                mAdapter.mExerciseAnswerMap[i] = mDetailBean!!.answers[i].answer
                if (mExerciseType == ExercisesType.Singe.type || mExerciseType == ExercisesType.Judgment.type) {
                    if (mDetailBean!!.answers[i].isCorrect) {
                        singePosition = i
                    }
                }
            }
            mAdapter.mSingePosition = singePosition

            // The adapter is given new QuestionAnswerReq objects built from the bean's fields, not
            // the bean's own answer objects.
            val list = mutableListOf<QuestionAnswerReq>()
            mDetailBean!!.answers.forEach {
                list.add(
                    QuestionAnswerReq(
                        it.answerNum,
                        it.answer,
                        it.answerOrder,
                        it.isCorrect
                    )
                )
            }
            mAdapter.setNewData(list)

        } else {
            // A new question starts as single choice, matching the initial value of mExerciseType.
            setListData(ExercisesType.Singe.type)
        }

    }

    //根据题目的类型设置list
    fun setListData(type: Int) {
        // Each branch clears both maps and the selected position together, so nothing from the
        // previous type remains.
        mAdapter.mExerciseType = type
        if (type == ExercisesType.Singe.type) {
            // Single and multiple choice start with four options; only the first is given the
            // label "A", and the rest use the default constructor.
            val list = mutableListOf<QuestionAnswerReq>(
                QuestionAnswerReq("A", "", 0, false),
                QuestionAnswerReq(),
                QuestionAnswerReq(),
                QuestionAnswerReq()
            )
            mAdapter.mExerciseAnswerMap.clear()
            mAdapter.mExerciseMap.clear()
            mAdapter.mSingePosition = 0
            mAdapter.setNewData(list)
            view_add.visibility = View.VISIBLE
        } else if (type == ExercisesType.Multiple.type) {
            val list = mutableListOf<QuestionAnswerReq>(
                QuestionAnswerReq("A", "", 0, false),
                QuestionAnswerReq(),
                QuestionAnswerReq(),
                QuestionAnswerReq()
            )
            mAdapter.mExerciseAnswerMap.clear()
            mAdapter.mExerciseMap.clear()
            mAdapter.mSingePosition = 0
            mAdapter.setNewData(list)
            view_add.visibility = View.VISIBLE
        } else if (type == ExercisesType.Judgment.type) {
            val list = mutableListOf<QuestionAnswerReq>(
                QuestionAnswerReq("√", "正确", 0, false),
                QuestionAnswerReq("✘", "错误", 0, false)
            )
            mAdapter.mExerciseAnswerMap.clear()
            // The two true/false texts are preloaded so the empty-answer check on submit passes
            // without any typing.
            mAdapter.mExerciseAnswerMap[0] = "正确"
            mAdapter.mExerciseAnswerMap[1] = "错误"

            mAdapter.mExerciseMap.clear()
            mAdapter.mSingePosition = 0
            mAdapter.setNewData(list)
            view_add.visibility = View.GONE
        }
    }


    /**
     * Created on first access, which is the adapter assignment in initView; both click listeners
     * do nothing.
     */
    private val mAdapter: ExerciseOptionsAdapter by lazy {
        ExerciseOptionsAdapter().apply {

            setOnItemClickListener { adapter, view, position ->

            }

            setOnItemChildClickListener { adapter, view, position ->
            }

            animationEnable = true
        }
    }

    //数据监听
    override fun observe() {
        super.observe()
        mViewModel.apply {

            //显示加载提示
            loading.observe(this@EditTestQuestionActivity, Observer {
                // Shows the loading dialog while the view model reports true and hides it
                // otherwise.
                if (it) showProgressDialog(R.string.loading) else dismissProgressDialog()
            })

            addTestPaperResp.observe(this@EditTestQuestionActivity, Observer {
                // Keeps the exam id from an add response so that the navigation after submitting
                // opens that paper.
                mTestPaperId = it.examId
            })

            // On true, the paper screen is opened and the list-changed event posted only if
            // mTestPaperId is non-null, while finish runs either way.
            submitting.observe(this@EditTestQuestionActivity, Observer {
                if (it) {
                    if (mTestPaperId != null) {
                        ActivityHelper.start(
                            EditTestPaperActivity::class.java,
                            mapOf("examId" to mTestPaperId!!)
                        )
                        LiveEventBus.get("test_paper_list_changed", Boolean::class.javaObjectType)
                            .post(true)
                    }
                    finish()
                }
            })
        }
    }


    /**
     * Values for mOperateType, passed in the intent extra "operateType".
     */
    companion object {
        //添加试题
        const val TYPE_ADD_TEST_PAPER = 0

        //向试卷添加题目
        const val TYPE_ADD_TEST_QUESTION = 1

        //编辑题目
        const val TYPE_EDIT_TEST_QUESTION = 2
    }

    /**
     * The layout whose views the synthetic imports refer to in initView.
     */
    override fun layoutRes(): Int = R.layout.activity_edit_test_question



}
