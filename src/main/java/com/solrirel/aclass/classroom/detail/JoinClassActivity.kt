/*
 * Lets the user join a class, either from a class id or from an invitation string passed in the
 * launching intent. onCreate reads the extras and picks a mode. In invitation mode it checks the
 * invitation, and the join button accepts it; otherwise it loads the class detail, and the join
 * button sends a join request. observe renders whichever result arrives into the same name, icon
 * and status views, and drives the progress dialog. It closes the screen after a successful join.
 */
package com.solrirel.aclass.classroom.detail

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.requestBean.JoinClassReq
import com.solrirel.aclass.ui.cloud.exercises.CheckInviteReq
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.widget.RoundImageView

/**
 *  classId -> 展示班级信息
 *  data -> 展示邀请信息
 */
class JoinClassActivity :  BaseVmActivity<ClassDetailModel>() {

    override fun viewModelClass(): Class<ClassDetailModel> {
        return ClassDetailModel::class.java
    }


    override fun layoutRes(): Int {
        return R.layout.activity_class_join
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarColor(R.color.theme_color)
        val TvTitle = findViewById<TextView>(R.id.tv_title)
        val Ivback = findViewById<AppCompatImageView>(R.id.iv_back)
        Ivback.setOnClickListener {
            finish()
        }
        TvTitle.setText(R.string.inviation_friends_title)
        val Iv = findViewById<AppCompatImageView>(R.id.iv_back)
         Iv.setOnClickListener {
             finish()
         }
        //展示班级信息
        mClassId = intent?.getIntExtra("classId",0) ?: 0
        mDate = intent.getStringExtra("data")
        // The mode depends only on whether "data" is present: with data "abc" and classId 5, mType
        // is 1 and the class id is never used.
        mType = if (mDate != null) 1 else 0
        if(mType == 1) {
            // Copying the mutable property into a local val lets the null check smart-cast it, so
            // the click listener captures a non-null string.
            val date = mDate
            if(date != null) {
                // The check starts at once, and a click sends the same string again to accept the
                // invitation.
                mViewModel.checkInvite(CheckInviteReq(date))
                val Btn = findViewById<Button>(R.id.btn_join)
                Btn.setOnClickListener {
                    mViewModel.inviteClassUser(CheckInviteReq(date))
                }
            }

        } else {
            // With no classId extra, this still requests class 0.
            mViewModel.getclassdetail(mClassId)
            val btn = findViewById<Button>(R.id.btn_join)
            btn.setOnClickListener {
                mViewModel.joinClass(JoinClassReq(mClassId))
            }
        }

    }

    override fun observe() {
        super.observe()
        mViewModel.classdetailLiveDate.observe(this) {
            // A null value is ignored, so the views keep their layout defaults.
            if(it != null){
                val tv_class = findViewById<TextView>(R.id.tv_class_name)
                tv_class.setText(it.className)
                ImageLoaderManager.getInstance().displayImage(it.iconPath,findViewById<RoundImageView>(R.id.iv_icon),R.mipmap.class_detail_icon,R.mipmap.class_detail_icon)
            }
        }
        //渲染判断结果
        mViewModel.invitationResp.observe(this) {
            if(it != null){
                val tv_class = findViewById<TextView>(R.id.tv_class_name)
                tv_class.setText(it.className)
                val tv_des = findViewById<TextView>(R.id.tv_status)
                // The message is built from createdClassName, while the title line above shows
                // className.
                tv_des.setText("${it.createdClassName}邀请你加入班级，快快加入班级，体验老师带来的课程吧！")
                ImageLoaderManager.getInstance().displayImage(it.iconPath,findViewById<RoundImageView>(R.id.iv_icon),R.mipmap.class_detail_icon,R.mipmap.class_detail_icon)

            }
        }
        //渲染提示语
        mViewModel.invitationError.observe(this) {
            // Blank text changes nothing; once the button is hidden, no code here shows it again.
            if(it.isNotBlank()){
                val tv_des = findViewById<TextView>(R.id.tv_status)
                tv_des.setText(it)
                val btn = findViewById<Button>(R.id.btn_join)
                btn.visibility = View.GONE
            }
        }
        //刷新
        mViewModel.updateing.observe(this){
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        }
        //刷新
        mViewModel.refreshStatus.observe(this) {
            // This and updateing drive the same dialog, so whichever flag changed last decides
            // whether it is shown.
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        }

        mViewModel.joining.observe(this){
            // Only true acts: the class-number event is posted before finish so that observers
            // elsewhere can refresh while this screen closes.
            if (it){
                ToastUtils.showShort("加入成功")
                LiveEventBus.get("class_number_changed", Boolean::class.javaObjectType).post(true)
                finish()
            }
        }
    }

    /**
     * These are set in onCreate and read later by the join button listeners.
     */
    var mType = 0 // classId/0 还是 data/1
    var mClassId = 0
    var mDate: String? = null
}
