/*
 * Shows a read-only class report for one record passed in the intent under "record". It sets a
 * fixed title, lets the back icon close the screen, then fills in the name, avatar, star rating, a
 * tip text chosen by star count, and the remark. When the extra is missing, it only shows a toast
 * and leaves the views as the layout defines them.
 */
package com.solrirel.aclass.ui.feedback

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseActivity
import com.solrirel.aclass.model.requestBean.Records
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.widget.RoundImageView
import com.solrirel.base.ToastManager

class FeedBackDetailActivity : BaseActivity() {

    override fun layoutRes(): Int {
        return R.layout.activity_feedback_detail
    }

    /**
     * Assigned only in onCreate when the intent carries a record; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var record: Records

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)

        findViewById<TextView>(R.id.tv_title).text = "课堂报告"
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // This local shadows the field and is null when the extra is absent.
        var record = intent.getParcelableExtra<Records>("record")

        if (record != null) {
            this.record = record

            findViewById<TextView>(R.id.iaf_studentName).text = this.record.userName

            // A null or empty path shows the default student image, and a non-empty path is loaded
            // through ImageLoaderManager with that same image as placeholder and error image.
            if (this.record.iconPath != null) {
                if (this.record.iconPath!!.isNotEmpty()) {
                    var manager = ImageLoaderManager.getInstance()
                    manager.displayImage(this.record.iconPath!!, findViewById<RoundImageView>(R.id.iafd_icon), R.mipmap.class_student, R.mipmap.class_student)
                } else {
                    findViewById<RoundImageView>(R.id.iafd_icon).setImageResource(R.mipmap.class_student)

                }
            } else {
                findViewById<RoundImageView>(R.id.iafd_icon).setImageResource(R.mipmap.class_student)
            }



            // The star count, converted to a float, becomes the bar's rating directly.
            findViewById<RatingBar>(R.id.iaf_rb).rating = this.record.userStar?.toFloat()!!


            // Counts 1 to 5 each get their own fixed tip text and 0 clears it; any other value
            // leaves the tip as the layout sets it.
            when (this.record.userStar) {
                0 -> {
                    findViewById<TextView>(R.id.iaf_rb_tips).text = ""
                }
                1 -> {
                    findViewById<TextView>(R.id.iaf_rb_tips).text = "表现很差哦"
                }
                2 -> {
                    findViewById<TextView>(R.id.iaf_rb_tips).text = "有待加油哦"
                }
                3 -> {
                    findViewById<TextView>(R.id.iaf_rb_tips).text = "表现一般哦"
                }
                4 -> {
                    findViewById<TextView>(R.id.iaf_rb_tips).text = "表现很好哦"
                }
                5 -> {
                    findViewById<TextView>(R.id.iaf_rb_tips).text = "表现非常棒哦"
                }
            }

            // The remark is copied only when it is non-null, and it is wrapped as an Editable
            // before setText.
            if (this.record.remark != null) {
                findViewById<TextView>(R.id.iaf_et).setText(Editable.Factory.getInstance().newEditable(this.record.remark))

            }

        } else {
            ToastManager.showShort("没有评论类容哦")
        }
    }

}
