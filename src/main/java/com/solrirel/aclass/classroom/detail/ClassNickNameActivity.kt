/*
 * Lets a class member change the nickname shown for them in one class. initView reads the
 * ClassMemberInfo passed under CLASSINFO and fills in the avatar, display name and class name. On
 * confirm it sends the typed name through ClassDetailModel.updateUserName. observe waits for
 * editNickNameSuccess; on true it posts a change event, returns RESULT_OK and closes. The click
 * only starts the request, and whether the screen closes depends on the model's answer.
 */
package com.solrirel.aclass.classroom.detail

import android.app.Activity
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.model.bean.ClassMemberInfo
import com.solrirel.aclass.model.requestBean.ResupdateUserNameBean
import com.solrirel.aclass.model.requestBean.updateUserNameBean
import com.solrirel.aclass.util.ImageLoaderManager
import kotlinx.android.synthetic.main.activity_class_nickname.*

import java.util.ArrayList

class ClassNickNameActivity : BaseVmActivity<ClassDetailModel>() {


    companion object
    {
        const val CLASSINFO = "classinfo"
    }


    private lateinit var classInfo: ClassMemberInfo

    override fun viewModelClass(): Class<ClassDetailModel> = ClassDetailModel::class.java

    override fun layoutRes(): Int = R.layout.activity_class_nickname

    override fun initView() {
        super.initView()
        BarColor(R.color.theme_color)
        tv_title.setText(R.string.class_nickname_tv)
        iv_back.setOnClickListener { finish() }

        // Non-null assertion: starting this screen without a ClassMemberInfo extra under CLASSINFO
        // throws here, before any field below is read.
        classInfo = intent.getParcelableExtra<ClassMemberInfo>(CLASSINFO)!!

        if (classInfo.classMember.iconPath != null) {
            ImageLoaderManager.getInstance().displayImage(
                classInfo.classMember.iconPath,
                acn_icon_img,
                R.mipmap.mine_icon,
                R.mipmap.mine_icon
            )
        }

        // Display name precedence is contact remark, then class nickname, then account nickname;
        // e.g. an empty remark and a class nickname "Amy" shows "Amy".
        if (!TextUtils.isEmpty(classInfo.classMember.contactComment)) {
            acn_name_tv.text = classInfo.classMember.contactComment
        } else {
            if (TextUtils.isEmpty(classInfo.classMember.classNickName)) {
                acn_name_tv.text = classInfo.classMember.nickName
            } else {
                acn_name_tv.text = classInfo.classMember.classNickName
            }
        }
        // The current class nickname is only a hint, so the field starts empty and confirming
        // without typing sends an empty string.
        acn_cn_et.hint = classInfo.classMember.classNickName
        acn_class_name_tv.text = classInfo.className

        tv_sure.setOnClickListener {
            val updateUserNameBeans: ArrayList<updateUserNameBean> = ArrayList()
            val updateUserNameBean = classInfo.classMember.run {
                // A bean is built only when roleCode is non-null; otherwise the request goes out
                // with an empty list.
                roleCode?.let {
                    updateUserNameBean(classInfo.classId, userId, acn_cn_et.text.toString(), it)
                }
            }
            updateUserNameBean?.let { updateUserNameBeans.add(it) }
            mViewModel.updateUserName(ResupdateUserNameBean(updateUserNameBeans))
        }
    }

    override fun observe() {
        super.observe()

        // A false value leaves the screen open and shows no message.
        mViewModel.editNickNameSuccess.observe(this) {
            if (it) {
                ToastUtils.showShort("修改成功！")
                LiveEventBus.get("class_number_state_changed", Boolean::class.javaObjectType).post(true)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
