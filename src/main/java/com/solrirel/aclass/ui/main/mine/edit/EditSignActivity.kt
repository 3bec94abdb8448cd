/*
 * Lets the user edit a text of at most 100 characters in one of two modes, chosen by the
 * PARAM_TYPE intent extra. onCreate runs initview, which sets up the toolbar, the live counter and
 * the length filter, and then initdate, which reads the extras, prefills the field and binds the
 * finish button. In mode PARAM_TYPE_1 the button sends the class id and text to EditSignViewModel,
 * and observe broadcasts "class_introduce_changed" and closes once classsuccess becomes true. In
 * mode PARAM_TYPE_2 the text is posted on "use_sign_changed" and the screen closes at once, with
 * no network call.
 */
package com.solrirel.aclass.ui.main.mine.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity

class EditSignActivity : BaseVmActivity<EditSignViewModel>() {

    //1-->公开课程介绍  2-->用户签名
    private var type = 1
    private var classId = 5
    private var signText = ""


    override fun viewModelClass(): Class<EditSignViewModel> = EditSignViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_edit_sign

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initview must come first so the counter watcher and the 100-character filter are in
        // place before initdate prefills the field, so the counter shows the prefilled length.
        initview()
        initdate()
    }

    private fun initdate() {
        // A missing extra falls back to mode 1; a value other than 1 or 2 matches no branch,
        // leaving the title and the finish button unbound.
        val type = intent.getIntExtra(PARAM_TYPE, PARAM_TYPE_1)
        this.type = type
        when (type) {
            PARAM_TYPE_1 -> {
                findViewById<TextView>(R.id.tv_title).setText(R.string.class_detail_introduce_)
                // A missing extra yields 1, replacing the field's initial value.
                classId = intent.getIntExtra(PARAM_CLASSID, 1)
                signText = intent.getStringExtra(PARAM_SIGN) ?: ""
                findViewById<EditText>(R.id.aes_sign_et).setText(signText)
                findViewById<TextView>(R.id.tv_other).setOnClickListener {
                    // The field is read at click time, so the edited text is sent, not the
                    // prefilled signText.
                    mViewModel.editClassIntroduction(classId, findViewById<EditText>(R.id.aes_sign_et).text.toString())
                }
            }
            PARAM_TYPE_2 -> {
                findViewById<TextView>(R.id.tv_title).setText(R.string.mine_edit_signname)
                signText = intent.getStringExtra(PARAM_SIGN) ?: ""
                findViewById<EditText>(R.id.aes_sign_et).setText(signText)
                findViewById<TextView>(R.id.tv_other).setOnClickListener {
                    // Listeners on this key receive the new signature; the screen closes without
                    // waiting for them.
                    LiveEventBus.get("use_sign_changed", String::class.java)
                        .post(findViewById<EditText>(R.id.aes_sign_et).text.toString())
                    finish()
                }
            }
        }
    }


    private fun initview() {
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.iv_other).visibility = View.GONE
        findViewById<TextView>(R.id.tv_other).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_other).setText(R.string.finish)
        findViewById<EditText>(R.id.aes_sign_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Shows the current length against the cap, e.g. 37 characters gives "37/100".
                findViewById<TextView>(R.id.aes_sign_tv).setText("" + charSequence.length + "/100")
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        // The 100 here must match the counter's denominator.
        findViewById<EditText>(R.id.aes_sign_et).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(100))
    }

    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this) {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        }
        // A false value after a failed request keeps the screen open so the user can press finish
        // again.
        mViewModel.classsuccess.observe(this) {
            if (it) {
                LiveEventBus.get("class_introduce_changed", Boolean::class.javaObjectType).post(true)
                finish()
            }
        }
    }


    //1-->公开课程介绍  2-->用户签名
    companion object {
        const val PARAM_TYPE = "param_type"
        const val PARAM_TYPE_1 = 1
        const val PARAM_TYPE_2 = 2
        const val PARAM_CLASSID = "classId"
        const val PARAM_SIGN = "sign"
    }

}
