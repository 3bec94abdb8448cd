/*
 * Screen for creating a class from a name the user types. It starts in input mode, with the name
 * field and create button shown and the result text and next button hidden. The create button
 * checks that the name is not blank, then hands it to the view model's addClass. The activity
 * observes the view model: submitting shows or hides a progress dialog, and a true success posts a
 * bus event, calls doActivityReword(7) and switches to result mode. In result mode the next button
 * closes this screen and opens MainActivity.
 */
package com.solrirel.aclass.classroom.create

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.ui.main.MainActivity

class ClassCreateActivity  : BaseVmActivity<ClassCreateViewModel>(){
    override fun layoutRes(): Int {
        return R.layout.activity_create_class
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview()
        initdate()
    }


     override fun viewModelClass(): Class<ClassCreateViewModel> = ClassCreateViewModel::class.java

    private fun initview() {
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).setText(R.string.class_detail_create)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //先让申请好教室id框消失
        findViewById<TextView>(R.id.ca_creates_tv).setVisibility(View.GONE)
        //填写班级名称的布局显示
        findViewById<LinearLayout>(R.id.ca_classname_ly).setVisibility(View.VISIBLE)
        // These four visibility settings are reversed in the success observer, so each mode shows
        // exactly one of the two buttons.
        findViewById<Button>(R.id.ca_create_btn).setVisibility(View.VISIBLE)
        findViewById<Button>(R.id.ca_classnext_btn).setVisibility(View.GONE)
        //创建班级按钮事件
        findViewById<Button>(R.id.ca_create_btn).setOnClickListener {
            var classname=findViewById<EditText>(R.id.ca_classname_et).getText().toString()
            // A name with only spaces, such as "   ", is not empty, so it passes this check but
            // fails the trimmed check below and gets the same toast.
            if(classname.isEmpty())
            {
                showToast("班级名称不能为空")
            }else if(classname.trim().isEmpty()){
                showToast("班级名称不能为空")
            }
            else
            {
                // The untrimmed text is sent, so any leading or trailing spaces stay in the name.
                mViewModel.addClass(classname)
            }

        }
        // The activity finishes before MainActivity starts, so back navigation does not return to
        // this screen.
        findViewById<Button>(R.id.ca_classnext_btn).setOnClickListener {
                 finish()
                 ActivityHelper.start(MainActivity::class.java)
        }
        findViewById<ImageView>(R.id.ca_classname_clean_img).setOnClickListener {
            findViewById<EditText>(R.id.ca_classname_et).setText("")
        }

    }
    private fun initdate() {

    }

    /**
     * 监听数据变化
     */
    override fun observe() {
        super.observe()
        mViewModel.run {
            // The view model sets this to true before the request and to false on both success and
            // failure, so the dialog is always dismissed.
            submitting.observe(this@ClassCreateActivity, Observer {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            })
            // Only true is handled here; on failure the screen stays in input mode so the user can
            // try again.
            success.observe(this@ClassCreateActivity, Observer {
                if (it) {
                    LiveEventBus.get("homework_number_changed", Boolean::class.javaObjectType).post(true)
                    mViewModel.doActivityReword(7)
                    findViewById<TextView>(R.id.ca_creates_tv).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.ca_classname_ly).setVisibility(View.GONE)
                    findViewById<Button>(R.id.ca_create_btn).setVisibility(View.GONE)
                    findViewById<Button>(R.id.ca_classnext_btn).setVisibility(View.VISIBLE)
                }
            })

        }
    }
}
