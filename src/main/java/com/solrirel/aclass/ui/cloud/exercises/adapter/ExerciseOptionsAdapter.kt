/*
 * Edits the answer options of a question of the single, multiple or judgment type. On each bind,
 * convert reuses one QuestionAnswerReq per row position from mExerciseMap, writes its order and
 * number, and restores the typed text from mExerciseAnswerMap. Tapping the number marks an option
 * as correct: for single and judgment this moves mSingePosition, and for multiple it toggles that
 * option. Both the number tap and the delete icon first save the EditText contents with
 * updateAnswer and then post a full rebind. convert reads mExerciseType on every bind, so the
 * value in place when rows bind decides editing, numbering and how correctness works.
 */
package com.solrirel.aclass.ui.cloud.exercises.adapter

import android.os.Handler
import android.view.View
import android.widget.EditText
import androidx.annotation.LayoutRes
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.ui.cloud.exercises.QuestionAnswerReq
import com.solrirel.aclass.ui.cloud.exercises.data.ExerciseConstants
import com.solrirel.aclass.ui.cloud.file.data.ExercisesType
import kotlinx.android.synthetic.main.item_exercise_options.view.*

class ExerciseOptionsAdapter(@LayoutRes layoutRes: Int = R.layout.item_exercise_options) : BaseQuickAdapter<QuestionAnswerReq, BaseViewHolder>(layoutRes),
    LoadMoreModule {

    // Index of the one correct row for the single and judgment types; it starts at 0, so the first
    // row is marked correct until the user taps another.
    var mSingePosition: Int = 0  // 单选
    // Beans keyed by row position; it is cleared on delete so that positions are rebuilt from the
    // shifted data list.
    var mExerciseMap = mutableMapOf<Int, QuestionAnswerReq>()
    // Typed text keyed by row position, because every bind overwrites et_answer from this map.
    var mExerciseAnswerMap = mutableMapOf<Int, String>()
    var mExerciseType =    ExercisesType.Singe.type

    init {

        addChildClickViewIds(R.id.iv_delete)

    }



    override fun convert(holder: BaseViewHolder, bean: QuestionAnswerReq) {
        holder.itemView.run {


            bean?.let {

                // The click handlers below capture this bind-time position.
                val position = holder.layoutPosition
                // On the first bind of a position, the list's own bean is stored; later binds
                // change that same stored object.
                val newBean = mExerciseMap[position] ?:it
                if (mExerciseMap[position]==null){
                    mExerciseMap[position] =newBean
                }

                newBean.answerOrder = position


                // Judgment rows keep their preset answerNum and cannot be edited or deleted. Other
                // types take answerNum from orderLetterMap by position, so after a delete the
                // remaining rows are renumbered.
                if (mExerciseType== ExercisesType.Judgment.type){

                    iv_delete.visibility = View.GONE
                    et_answer.isEnabled = false
                    tv_num.text = newBean.answerNum

                }else{
                    iv_delete.visibility = View.VISIBLE
                    et_answer.isEnabled = true

                    ExerciseConstants.orderLetterMap[position]?.let {
                        newBean.answerNum = it
                    }

                    tv_num.text = ExerciseConstants.orderLetterMap[position]

                }

                // Any text not yet saved by updateAnswer would be lost here, which is why both
                // click handlers call it before rebinding.
                et_answer.setText(mExerciseAnswerMap[position])


                // For single and judgment, correctness is worked out again on every bind, so only
                // the row at mSingePosition is marked. For multiple, isCorrect stays as stored on
                // the bean.
                if (mExerciseType== ExercisesType.Singe.type  || mExerciseType== ExercisesType.Judgment.type ){
                    newBean.isCorrect =  if (position == mSingePosition) true else false
                }


                if (newBean.isCorrect){
                    tv_num.setBackgroundResource(R.drawable.bg_circle_theme)
                    tv_num.setTextColor(ColorUtils.getColor(R.color.white))
                }else{
                    tv_num.setBackgroundResource(R.drawable.bg_circle_white_gray)
                    tv_num.setTextColor(ColorUtils.getColor(R.color.gray_666666))
                }


                tv_num.setOnClickListener {
                    if (mExerciseType == ExercisesType.Singe.type || mExerciseType == ExercisesType.Judgment.type) {
                        newBean.isCorrect = true
                        mSingePosition=position
                    } else {
                        newBean.isCorrect = !newBean.isCorrect
                    }


                    mExerciseMap[position] = newBean

                    // Saves what was typed before notifyDataSetChanged rebinds the rows and resets
                    // their fields.
                    updateAnswer()
                    //更新页面刷新焦点
                    Handler().post(){
                        notifyDataSetChanged()


                    }
                }


                iv_delete.setOnClickListener {

                    // At least two options are kept, so delete does nothing on a two-row list.
                    if (data.size == 2){
                        return@setOnClickListener
                    }


                    updateAnswer()
                    data.removeAt(position)
                    // Keeps the correct mark on the same option when rows above it move up. For
                    // example, deleting row 0 while mSingePosition is 2 makes it 1.
                    if (position < mSingePosition) mSingePosition--
                    mExerciseMap.clear()
                    // Typed text after the removed row moves up one position.
                    mExerciseAnswerMap = (0 until data.size).associateWith { mExerciseAnswerMap[if (it < position) it else it + 1] ?: "" }.toMutableMap()

                    Handler().post(){

                        notifyDataSetChanged()
                    }
                }



            }



        }


    }


    // Drops text kept for positions past the end of the list, then copies the trimmed text from
    // each row whose EditText getViewByPosition can find. Rows with no view found keep their
    // stored text through continue.
    fun updateAnswer() {
        mExerciseAnswerMap.keys.retainAll { it < data.size }
        for (item in 0 until data.size) {
            val text = (getViewByPosition(item, R.id.et_answer) as? EditText)?.text?.toString()?.trim() ?: continue
            mExerciseAnswerMap[item] = text
        }
    }

}
