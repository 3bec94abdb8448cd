/*
 * Lets the user rename a class. The class id and current name arrive as intent extras, and the
 * name prefills the edit field. The confirm button passes a non-blank name to the view model named
 * by viewModelClass. The submitting flag shows or hides a progress dialog. A true
 * editClassNameSuccess posts true on the class_number_state_changed event bus key, shows a toast
 * and closes the screen.
 */
package com.solrirel.aclass.classroom.detail

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.ext.showToast
import com.solrirel.base.ToastManager

class ClassEditActivity :BaseVmActivity<ClassDetailModel>() {
    /**
     * Set in initview. It is lateinit, so reading it before initview runs would throw.
     */
    private lateinit var className: String
    /**
     * Falls back to 0 when the CLASSID extra is missing, and that 0 is then sent with the rename.
     */
    private var classId : Int =0



    override fun viewModelClass(): Class<ClassDetailModel> {
        return ClassDetailModel::class.java
    }

    companion object{
        public const val CLASSID ="classId"
        public const val CLASSNAME="className"

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview()
        initdate()
    }
    private  fun initview(){
        BarColor(R.color.theme_color)
        //找到标题栏并命名
        findViewById<TextView>(R.id.tv_title).setText("班级名称")
        // If the extra is absent, null.toString() makes className the literal text null.
        className=intent.getStringExtra(CLASSNAME).toString()
        classId=intent.getIntExtra(CLASSID,0)
       findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener{
           finish()
       }
        // 获取 EditText 并设置默认文本
       val editText = findViewById<EditText>(R.id.ca_classname_et)
        // 将className 设置为默认文本
        editText.setText(className)

        findViewById<Button>(R.id.ca_create_btn).setOnClickListener{
            //取出班级名称
            val name  = findViewById<EditText>(R.id.ca_classname_et).text.toString()
            // Both "" and "   " get the same toast and send no request.
            if(name.length==0){
                showToast("班级名称不能为空")
            }else if(name.trim().isEmpty()){
                showToast("班级名称不能为空")
            }else{
                // The untrimmed text is sent, so " 3班 " keeps its spaces.
                mViewModel.editClassName(classId,name)
            }
        }
        findViewById<ImageView>(R.id.ca_classname_clean_img).setOnClickListener {
            findViewById<EditText>(R.id.ca_classname_et).setText("")
        }

    }



    /**
     * Observers are bound to this activity's lifecycle, so updates stop once it is destroyed.
     */
    override fun observe() {
        super.observe()
        mViewModel.run {
            submitting.observe(this@ClassEditActivity) {
                if (it) {
                    showProgressDialog(R.string.loading)
                } else {
                    dismissProgressDialog()
                }
            }
            //修改成功后通知班级信息变化并关闭页面
           editClassNameSuccess.observe(this@ClassEditActivity){
                // A false value is ignored, which leaves the screen open with the typed text.
                if (it) {
                    LiveEventBus.get("class_number_state_changed",Boolean::class.java).post(true)
                    ToastManager.showShort("班级名称修改成功！")
                    finish()
                }
            }
        }


    }


    /**
     * Must contain every view id that initview looks up.
     */
    override fun layoutRes(): Int {
        return R.layout.activity_edit_class
    }


    /**
     * 初始化数据
     */
    private  fun initdate(){

    }



}
