package com.solrirel.aclass.ui.main.mine.edit

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseActivity
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.widget.ZoomImageView

class EditIconActivity: BaseActivity() {

    lateinit var url:String
    lateinit var name:String

    override fun layoutRes(): Int {
        return R.layout.activity_edit_icon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: initdate reads the lateinit url and name that initview assigns, and
        // would throw if they were unset.
        this.initview()
        this.initdate()
    }

    private fun initdate() {
        if(this.url!=null){
            ImageLoaderManager.getInstance().displayImage(this.url, this.findViewById<ZoomImageView>(R.id.aei_img))
        }
        if(this.name!=null){
            this.findViewById<TextView>(R.id.tv_title).text = this.name
        }else{this.findViewById<TextView>(R.id.tv_title).text = "图片"}
    }


    private fun initview() {
        BarColor(R.color.theme_color)
        // A missing URL extra becomes the text "null" through toString() and a missing NAME falls
        // back to the default title, so name and url are always assigned here.
        this.name = this.intent.getStringExtra("NAME") ?: "图片"
        this.url = this.intent.getStringExtra("URL").toString()
        this.findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            this.finish()
        }
    }
}
