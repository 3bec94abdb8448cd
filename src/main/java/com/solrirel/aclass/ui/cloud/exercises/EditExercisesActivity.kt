/*
 * Lets a user create a new quiz question or edit an existing one, including its type, title,
 * content, answer options and correct answer. initView reads the intent extras, wires the type
 * picker, the add-option button and the submit button, and then fills the form either from a
 * passed question or with blank single-choice options. The adapter's mExerciseType,
 * mExerciseAnswerMap, mExerciseMap and mSingePosition are shared state that this activity resets
 * and reads. On submit it checks the input, copies the answer texts into the option objects and
 * calls addQuestionDirectory or editQuestion on the view model. observe then posts a list-changed
 * event and closes the screen once the view model reports success.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Handler
import android.view.View

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ui.cloud.exercises.adapter.ExerciseOptionsAdapter
import com.solrirel.aclass.ui.cloud.exercises.data.ExerciseConstants
import com.solrirel.aclass.ui.cloud.exercises.viewmodel.EditExercisesModel
import com.solrirel.aclass.ui.cloud.file.data.ExercisesType
import com.solrirel.aclass.ui.dialog.BottomWithCancelListDialog
import com.solrirel.aclass.ui.dialog.bean.SexBean
import kotlinx.android.synthetic.main.activity_edit_exercises.*

class EditExercisesActivity : BaseVmActivity<EditExercisesModel>() {

    // Set only from the passed question's questionId and used only as the id in EditQuestionReq,
    // so it stays 0 when adding.
    private var mQuestionId = 0
    // Read from the "directoryId" extra, defaulting to 0, and sent only with AddQuestionReq.
    private var mParentDirectoryId: Int = 0
    // Non-null means edit mode, and the submit handler checks it to choose between editing and
    // adding.
    private var mDetailBean: QuestionBean? = null
    // The current question type, sent as typeId on submit. The type picker and the passed question
    // overwrite it.
    var mExerciseType: Int = ExercisesType.Singe.type
    // Built on first access and attached to the RecyclerView in initView.
    private val mAdapter: ExerciseOptionsAdapter by lazy {
        ExerciseOptionsAdapter().apply {
            setOnItemClickListener { adapter, view, position ->

            }
            setOnItemChildClickListener { adapter, view, position ->

            }
            animationEnable = true
        }
    }

    override fun viewModelClass(): Class<EditExercisesModel> = EditExercisesModel::class.java

    override fun layoutRes(): Int = R.layout.activity_edit_exercises

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "添加随堂题库"

        // These extras must be read before the mDetailBean check at the end of initView, or edit
        // mode would never fill the form.
        intent?.extras?.run {
            mParentDirectoryId = getInt("directoryId", 0)
            mDetailBean = getParcelable("data")
        }

        // The rows are added in the order single, multiple, judgment, and the position in the
        // click callback maps to that order.
        view_type.setOnClickListener {
            val list = mutableListOf<SexBean>()
            list.add(SexBean(ExercisesType.Singe.desc, false))
            list.add(SexBean(ExercisesType.Multiple.desc, false))
            list.add(SexBean(ExercisesType.Judgment.desc, false))
            BottomWithCancelListDialog.getDefault().showBottomMenu(
                this, list, "请选中题型",
                object : BottomWithCancelListDialog.ListClickListener {
                    override fun onItemClick(position: Int, item: Any?) {
                        // For example, tapping position 1 sets the Multiple label and type, and
                        // setListData then throws away any options already entered.
                        when (position) {
                            0 -> {
                                tv_type.text = ExercisesType.Singe.desc
                                mExerciseType = ExercisesType.Singe.type
                                setListData(mExerciseType)
                            }
                            1 -> {
                                tv_type.text = ExercisesType.Multiple.desc
                                mExerciseType = ExercisesType.Multiple.type
                                setListData(mExerciseType)
                            }
                            2 -> {
                                tv_type.text = ExercisesType.Judgment.desc
                                mExerciseType = ExercisesType.Judgment.type
                                setListData(mExerciseType)
                            }
                        }

                    }

                })
        }

        recyclerView.adapter = mAdapter

        btn_sure.setOnClickListener {
            val title = et_title.text.toString().trim()
            val content = et_content.text.toString().trim()
            if (title.isEmpty() || content.isEmpty()) {
                ToastUtils.showShort(R.string.input_options)
                return@setOnClickListener
            }

            //手动更新editText的值
            mAdapter.updateAnswer()

            /*检测是否是填写完整*/
            mAdapter.mExerciseAnswerMap.forEach {
                // The first option with blank text stops the submit with a toast. Only entries
                // that exist in the map are checked.
                if (it.value.isEmpty()) {
                    ToastUtils.showShort(R.string.input_options)
                    return@setOnClickListener
                }
            }

            // isCorrect turns true when any option in mExerciseMap is marked correct. The
            // submitted list is built from mExerciseMap, so only options recorded there are sent.
            var isCorrect = false
            val list = mutableListOf<QuestionAnswerReq>()
            mAdapter.mExerciseMap.forEach {
                if (it.value.isCorrect) {
                    isCorrect = true
                }
                // Copies the answer text stored under the same key into the option object before
                // adding it to the list.
                mAdapter.mExerciseAnswerMap[it.key]?.let { answer -> it.value.answer = answer }
                list.add(it.value)
            }

            if (!isCorrect) {
                ToastUtils.showShort("请选中正确答案")
                return@setOnClickListener
            }
            // A null mDetailBean means a new question under mParentDirectoryId. Otherwise the edit
            // request uses mQuestionId.
            if (mDetailBean == null) {
                val req = AddQuestionReq(
                    mParentDirectoryId,
                    title = title,
                    question = content,
                    typeId = mExerciseType,
                    answers = list
                )
                mViewModel.addQuestionDirectory(req)
            } else mDetailBean?.run {
                //编辑题目
                val req = EditQuestionReq(
                    mQuestionId,
                    title = title,
                    question = content,
                    typeId = mExerciseType,
                    answers = list
                )
                mViewModel.editQuestion(req)

            }
        }

         view_add.setOnClickListener {
             // Options are capped at 10. The new option's label is looked up by the current row
             // count, so with 4 rows it uses the entry at key 4. The !! throws if the map has no
             // entry for that count.
             if (mAdapter.data.size >= 10) {
                 return@setOnClickListener
             }
             val list = mutableListOf<QuestionAnswerReq>()
             list.addAll(mAdapter.data)
             list.add(QuestionAnswerReq(ExerciseConstants.orderLetterMap[mAdapter.data.size]!!))
             // The update is posted to run later on the main looper. updateAnswer saves the
             // visible text before setNewData replaces the rows, and the new list reuses the
             // existing item objects.
             Handler().post(object : Runnable {
                 override fun run() {
                     mAdapter.updateAnswer()
                     mAdapter.setNewData(list)
                 }
             })
         }

        //默认是单选题
        mDetailBean?.run {
            // Kept here so the edit request can send it on submit.
            mQuestionId = questionId

            et_title.setText(title)
            et_content.setText(question)
            mExerciseType = typeId
            if (mExerciseType == ExercisesType.Singe.type) {
                tv_type.setText(ExercisesType.Singe.desc)
            } else if (mExerciseType == ExercisesType.Multiple.type) {
                tv_type.setText(ExercisesType.Multiple.desc)
            } else if (mExerciseType == ExercisesType.Judgment.type) {
                tv_type.setText(ExercisesType.Judgment.desc)
                // Judgment questions have exactly two fixed options, so adding more is hidden.
                view_add.visibility = View.GONE
            }
            mAdapter.mExerciseType = mExerciseType
            var position = 0

            // Fills the answer text by index. For single-choice and judgment questions it records
            // the index of the last option marked correct, staying 0 if none is marked.
            for (i in 0 until answers.size) {
                mAdapter.mExerciseAnswerMap[i] = answers[i].answer
                if (mExerciseType == ExercisesType.Singe.type
                    || mExerciseType == ExercisesType.Judgment.type
                ) {
                    if (answers[i].isCorrect) {
                        position = i
                    }
                }
            }
            // For example, if answers 0 and 2 are both marked correct, position ends as 2.
            mAdapter.mSingePosition = position
            // Each answer is copied into a new QuestionAnswerReq and the copies are handed to the
            // adapter.
            val list = mutableListOf<QuestionAnswerReq>()
            answers.forEach {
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

        } ?: kotlin.run {
            // With no passed question, the form starts as single choice.
            setListData(ExercisesType.Singe.type)
        }
    }

    // Resets the adapter for a type by clearing both maps, setting mSingePosition to 0 and loading
    // new rows. Single and multiple choice get four rows, the first labelled "A" and the others
    // default-constructed. Judgment gets two fixed rows.
    fun setListData(type: Int) {
        mAdapter.mExerciseType = type
        if (type == ExercisesType.Singe.type) {
            val list = mutableListOf<QuestionAnswerReq>(
                QuestionAnswerReq("A", "", 0, false),
                QuestionAnswerReq(), QuestionAnswerReq(), QuestionAnswerReq()
            )

            mAdapter.mExerciseAnswerMap.clear()
            mAdapter.mExerciseMap.clear()
            mAdapter.mSingePosition = 0
            mAdapter.setNewData(list)
            view_add.visibility = View.VISIBLE
        } else if (type == ExercisesType.Multiple.type) {
            val list = mutableListOf<QuestionAnswerReq>(
                QuestionAnswerReq("A", "", 0, false), QuestionAnswerReq(), QuestionAnswerReq(), QuestionAnswerReq()
            )
            mAdapter.mExerciseAnswerMap.clear()
            mAdapter.mExerciseMap.clear()
            mAdapter.mSingePosition = 0
            mAdapter.setNewData(list)
            view_add.visibility = View.VISIBLE
        } else if (type == ExercisesType.Judgment.type) {
            val list = mutableListOf<QuestionAnswerReq>(
                QuestionAnswerReq("√", "正确", 0, false), QuestionAnswerReq(
                    "✘",
                    "错误", 0, false
                )
            )

            mAdapter.mExerciseAnswerMap.clear()
            // The judgment texts are put into the answer map here so that the empty-text check on
            // submit passes without any typing.
            mAdapter.mExerciseAnswerMap[0] = "正确"
            mAdapter.mExerciseAnswerMap[1] = "错误"
            mAdapter.mExerciseMap.clear()
            mAdapter.mSingePosition = 0
            mAdapter.setNewData(list)
            view_add.visibility = View.GONE
        }
    }

    // loading shows or hides the progress dialog. A true value from submitting or editing posts
    // true on the "exercise_list_changed" bus channel and then closes the activity.
    override fun observe() {
        super.observe()
        mViewModel.apply {
            loading.observe(this@EditExercisesActivity, Observer {
                if (it) showProgressDialog(R.string.loading) else dismissProgressDialog()
            })
            submitting.observe(this@EditExercisesActivity, Observer {
                if(it){
                    LiveEventBus.get("exercise_list_changed", Boolean::class.javaObjectType).post(true)
                    finish()
                }
            })

            editing.observe(this@EditExercisesActivity, Observer {
                if(it){
                    LiveEventBus.get("exercise_list_changed", Boolean::class.javaObjectType).post(true)
                    finish()
                }
            })
        }
    }
}
