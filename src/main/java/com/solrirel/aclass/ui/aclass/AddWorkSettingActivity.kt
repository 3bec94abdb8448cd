/*
 * Lets the user set a start and end time on a homework bean handed in through the intent extra
 * "bean", then submits it through AddHomeworkViewModel. The end time defaults to seven days from
 * now, so the start time is the one the user must pick before the complete button will submit.
 * Each picker writes its confirmed date into startTime or endTime and into the matching label. The
 * checks made while scrolling only show a toast and do not block confirming. Once the view model
 * reports success, an event is posted on "classmain_homework_changed" and the screen closes.
 */
package com.solrirel.aclass.ui.aclass

import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.requestBean.ResAddHomeworkBean
import com.solrirel.aclass.ui.aclass.viewmodel.AddHomeworkViewModel

import kotlinx.android.synthetic.main.activity_add_wrok_setting.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 作业设置
 *
 */
class AddWorkSettingActivity : BaseVmActivity<AddHomeworkViewModel>() {

    /**
     * Set in initView from the extra; the `!!` throws if the extra is missing, and the cast throws
     * if it holds another type.
     */
    lateinit var mHomeworkBean: ResAddHomeworkBean

    /**
     * Epoch milliseconds of the chosen start; 0 means no start has been picked yet, and the
     * complete button refuses to submit in that state.
     */
    var startTime: Long = 0L

    /**
     * Epoch milliseconds of the end, preset in initView to now plus seven days.
     */
    var endTime: Long = 0


    override fun layoutRes(): Int = R.layout.activity_add_wrok_setting

    override fun viewModelClass(): Class<AddHomeworkViewModel> = AddHomeworkViewModel::class.java

    override fun initView() {
        BarColor(R.color.theme_color)
        mHomeworkBean = intent.getParcelableExtra<Parcelable>("bean")!! as ResAddHomeworkBean

        iv_back.setOnClickListener { finish() }
        tv_title.setText(R.string.work_setting)
        tv_other.setText(R.string.complate)
        tv_other.visibility = View.VISIBLE


        // Calendar.add rolls past the month's end, so adding 7 days on the 28th lands early in the
        // next month.
        var calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        endTime = calendar.getTime().time
        tv_time_end.text = getTime(calendar.time)

        tv_other.setOnClickListener {
            // endTime is already above 0 from the default, so in practice this waits only for a
            // start to be confirmed.
            if (startTime > 0 && endTime > 0) {
                // 开始、结束时间均以秒提交
                mHomeworkBean.beginTime = startTime / 1000
                mHomeworkBean.endTime = endTime / 1000
                mViewModel.addHomework(mHomeworkBean)
            } else {
                ToastUtils.showShort("请选择时间")
            }
        }

        view_start.setOnClickListener {
            showTimePicker(view_start, 1)
        }

        view_end.setOnClickListener {
            showTimePicker(view_end, 2)
        }
    }

    private fun showTimePicker(view: View, type: Int) {
        // type 1 targets the start fields and type 2 the end fields; the confirm callback writes
        // only into the pair that matches.
        val pvTime = TimePickerBuilder(this) { date, v ->
            if (type == 1) {
                startTime = date.time
                tv_time_start.text = getTime(date)
            }
            if (type == 2) {
                endTime = date.time
                tv_time_end.text = getTime(date)
            }
        }
            .setTimeSelectChangeListener {
                if (type == 1) {
                    val nowTime = Calendar.getInstance()

                    val otherTime = Calendar.getInstance()
                    otherTime.time = it

                    // Compared against the moment of each scroll, so a start set a few minutes
                    // ahead can still pass here and be in the past by the time it is submitted.
                    if (nowTime.time!!.time > otherTime.time!!.time) {
                        ToastUtils.showShort("开始时间必须大于当前时间")
                    }
                }
                if (type == 2) {
                    val otherTime = Calendar.getInstance()
                    otherTime.time = it

                    // While no start is picked, startTime is 0, so this warning never fires.
                    if (startTime > otherTime.time.time) {
                        ToastUtils.showShort("结束时间必须大于开始时间")
                    }
                }
            }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .setItemVisibleCount(6)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build()

        // Turns the dialog into a full-width sheet anchored to the bottom; this is skipped when no
        // dialog is returned.
        val mDialog = pvTime.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
        pvTime.show(view)
    }

    private fun getTime(date: Date): String {
        // The pattern drops seconds and uses the device's default locale, for example "2030-01-05
        // 14:30".
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    override fun observe() {
        super.observe()
        // Shows the progress dialog while a submit is in flight and removes it when the flag turns
        // false.
        mViewModel.submitting.observe(this, Observer {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })
        mViewModel.success.observe(this, Observer {
            if (it) {
                // Sent before finish so that listeners on this key can refresh the homework list.
                LiveEventBus.get("classmain_homework_changed", Boolean::class.java).post(true)
                finish()
            }
        })
    }
}
