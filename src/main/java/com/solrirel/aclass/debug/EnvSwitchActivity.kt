/*
 * A debug screen that chooses which base API URL the app uses. It stores the choice under the
 * "sp_debug_base_api" key through SPUtils. On create it reads the stored URL, using a default when
 * none exists, and checks the matching radio button. When the user picks another button, it writes
 * that URL. If the URL differs from the one read at creation, it ends the process half a second
 * later. Stored values are matched by exact string equality, so a stored URL that matches none of
 * the four literals leaves every button unchecked.
 */
package com.solrirel.aclass.debug

import android.os.Bundle
import android.os.Handler
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SPUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseActivity

class EnvSwitchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarColor(R.color.theme_color)

        findViewById<TextView>(R.id.tv_title).setText(R.string.debug_env)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

            // Read once. The listener compares against this value, not against the latest write,
            // so choosing the original URL again writes it back without ending the process.
            val preApi: String? = SPUtils.getInstance().getString("sp_debug_base_api", "http://dev.school.example:16002/course/")
            when (preApi) {
                "http://203.0.113.10:16002/course/" -> {
                    findViewById<RadioButton>(R.id.base_api_dev)?.isChecked = true
                }
                "http://dev.school.example:16002/course/" -> {
                    findViewById<RadioButton>(R.id.base_api_test)?.isChecked = true
                }
                "https://school.example/aclass/course/" -> {
                    findViewById<RadioButton>(R.id.base_api_product)?.isChecked = true
                }
                " https://school.example/aclass/test/course/" -> {
                    findViewById<RadioButton>(R.id.base_api_uat)?.isChecked = true
                }
            }


        // Attached only after the initial button is checked, so restoring the saved selection
        // neither writes the preference nor ends the process.
        findViewById<RadioGroup>(R.id.base_api_switcher)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Example: stored value is the default test URL and the user taps dev. The dev URL
                // is written, preApi differs, and rebootApp() schedules the kill.
                R.id.base_api_dev -> {
                    SPUtils.getInstance().put("sp_debug_base_api", "http://203.0.113.10:16002/course/")
                    if (preApi != "http://203.0.113.10:16002/course/") {
                        rebootApp()
                    }
                }
                R.id.base_api_test -> {
                    SPUtils.getInstance().put("sp_debug_base_api", "http://dev.school.example:16002/course/")
                    if (preApi != "http://dev.school.example:16002/course/") {
                        rebootApp()
                    }
                }
                R.id.base_api_uat -> {
                    SPUtils.getInstance().put("sp_debug_base_api", " https://school.example/aclass/test/course/")
                    if (preApi != " https://school.example/aclass/test/course/") {
                        rebootApp()
                    }
                }
                R.id.base_api_product -> {
                    SPUtils.getInstance().put("sp_debug_base_api", "https://school.example/aclass/course/")
                    if (preApi != "https://school.example/aclass/course/") {
                        rebootApp()
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler posts to the looper of the calling thread, here the main thread. The
     * process is killed after 500 ms, not at once.
     */
    fun rebootApp() {
        Handler().postDelayed({
            android.os.Process.killProcess(android.os.Process.myPid())
        }, 500)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_base_api_switch
    }

}
