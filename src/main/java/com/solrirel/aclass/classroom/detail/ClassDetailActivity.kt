/*
 * Shows one class's detail screen: it reads the class id from the intent, asks ClassDetailModel
 * for the details, and renders the returned fields and a four-column member grid. Data flows back
 * through the view model's LiveData: classdetailLiveDate fills classDetailBean and the header,
 * elements fills the adapter, and classOwn switches between owner and member controls. Editing
 * screens, the member-picker screens and LiveEventBus keys all lead back to another getclassdetail
 * call. A new icon travels from the image picker's result through updateImg, the upload callback
 * and updateClassIcon.
 */
package com.solrirel.aclass.classroom.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.bean.ClassDetailBean
import com.solrirel.aclass.model.bean.ClassMember
import com.solrirel.aclass.model.bean.ClassMemberInfo
import com.solrirel.aclass.model.bean.FriendBean
import com.solrirel.aclass.model.requestBean.ResUpdateClassIconBean
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.friend.inviation.InvitationFriendsActivity
import com.solrirel.aclass.ui.main.friend.seclet.FriendSecletActivity
import com.solrirel.aclass.ui.main.mine.edit.EditMineActivity
import com.solrirel.aclass.ui.main.mine.edit.EditNickNameActivity
import com.solrirel.aclass.ui.main.mine.edit.EditSignActivity
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.UploadFileManager
import com.solrirel.aclass.widget.ConfirmDialog
import com.jalmetra.filepicker.activity.CameraPickActivity
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile
import kotlinx.android.synthetic.main.activity_class_detail.*

class ClassDetailActivity : BaseVmActivity<ClassDetailModel>() {

    companion object {
        /**
         * Intent key for the int class id read in initview; if the extra is absent, classId
         * becomes 0.
         */
        const val PARAM_CLASS = "param_class"
    }


    override fun viewModelClass(): Class<ClassDetailModel> = ClassDetailModel::class.java

    override fun layoutRes(): Int = R.layout.activity_class_detail

    // Holds the image last chosen in the picker; it is set only in onActivityResult for request
    // 0x100.
    lateinit var frant: ImageFile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview()
    }

    // Assigned only in setClassDetailInfo, so it is unset until the first detail response arrives;
    // reading it earlier throws, which is why the click handlers check isInitialized.
    lateinit var classDetailBean: ClassDetailBean
    // Every view-model call and child screen on this page uses this id.
    var classId = 0
    private fun initview() {
        BarColor(R.color.theme_color)
        classId = intent.getIntExtra(PARAM_CLASS, 0)
        tv_title.setText(R.string.class_detail_title)
        iv_back.setOnClickListener {
            finish()
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // Pull-to-refresh sends the detail request again; the spinner stops through the
        // refreshStatus observer, not here.
        swipeRefreshLayout.setOnRefreshListener {
            mViewModel.getclassdetail(classId);
        }
        mViewModel.getclassdetail(classId);
        mAdapter = ElementAdapter().apply {
            // Grid clicks take one of three routes, depending on the tapped member's userId.
            this.setOnItemClickListener { _, _, position ->
                val item = data[position] as ClassMember
                // Entries with a negative userId open the friend picker for a result, passing that
                // id as param_code; a RESULT_OK reply with resurtcode triggers a refetch.
                if (item.userId < 0) {
                    ActivityHelper.start(FriendSecletActivity::class.java, mapOf("param_class" to classId, "param_code" to item.userId), resurtcode)
                } else {

                    val userid = item.userId
                    val userInfo = UserInfoStore.getUserInfo()
                    // Tapping your own tile opens the profile editor, whether or not you own the
                    // class.
                    if (userInfo != null && userid == userInfo.userId) {
                        ActivityHelper.start(EditMineActivity::class.java)
                    } else {
                        // Other members' tiles react only for the owner; if classOwn holds false
                        // or null, the tap does nothing.
                        if (mViewModel.classOwn.value == true) {
                            val member = ClassMemberInfo(item, classDetailBean!!.className, classId)
                            ActivityHelper.start(ClassNickNameActivity::class.java, mapOf("classinfo" to member), resurtcode)

                        }
                    }
                }
            }
        }
        mAdapter.animationEnable = true
        // Four members per row.
        cd_recycleview.layoutManager = GridLayoutManager(this, 4)
        cd_recycleview.adapter = mAdapter

        cd_nickname_ly.setOnClickListener {
            // These click handlers do nothing until the first detail response has called
            // setClassDetailInfo.
            if (!::classDetailBean.isInitialized) return@setOnClickListener
            // The current nickname text is passed as param_name, or an empty string when the view
            // is blank.
            ActivityHelper.start(EditNickNameActivity::class.java, mapOf("param_type" to 1, "param_name" to (if (TextUtils.isEmpty(cd_nickname_tv.text)) {
                ""
            } else cd_nickname_tv.text), "param_id" to classDetailBean.classId))
        }
        cd_signname_ly.setOnClickListener {
            if (!::classDetailBean.isInitialized) return@setOnClickListener
            val info = (if (TextUtils.isEmpty(classDetailBean.introduction)) {
                ""
            } else classDetailBean.introduction)

            ActivityHelper.start(EditSignActivity::class.java, mapOf("param_type" to 1, "sign" to info, "classId" to classDetailBean.classId))
        }
        cd_exit_btn.setOnClickListener {
            // The class is left only after the user confirms; cancelling does nothing.
            ConfirmDialog.normal(getString(R.string.confirm_leave_class_content), object : ConfirmDialog.DialogClickListener {
                override fun onClick(confirmed: Boolean) {
                    if (confirmed) {
                        mViewModel.quitClass(classId)
                    }
                }
            }).show(supportFragmentManager, null)
        }
        cd_dissolve_btn.setOnClickListener {
            ConfirmDialog.normal(getString(R.string.confirm_dissolve_class_content), object : ConfirmDialog.DialogClickListener {
                override fun onClick(confirmed: Boolean) {
                    if (confirmed) {
                        mViewModel.dissolveClass(classId)
                    }
                }
            }).show(supportFragmentManager, null)
        }


        // orEmpty sends an empty teacher name instead of null.
        view_qr_code.setOnClickListener {
            if (!::classDetailBean.isInitialized) return@setOnClickListener
            ActivityHelper.start(InvitationFriendsActivity::class.java, mapOf("class_id" to classDetailBean.classId, "class_name" to classDetailBean.className, "invitation_type" to InvitationFriendsActivity.INVITATION_TYPE_DETAIL, "teacher_name" to classDetailBean.createdClassUserName.orEmpty()))

        }
    }

    fun gocamera() {
        startActivityForResult(Intent(this, CameraPickActivity::class.java), 1280);
    }

    fun gopicpick() {
        val intent = Intent(this, ImagePickActivity::class.java);
        intent.putExtra("IsNeedCamera", true);
        intent.putExtra("MaxNumber", 1);

        startActivityForResult(intent, 0x100);

    }

    override fun observe() {
        super.observe()
        // Each member list replaces the adapter data with a mutable copy, then looks for the
        // signed-in user so their class nickname can be shown; if no entry matches, the label
        // keeps its earlier text.
        mViewModel.elements.observe(this, Observer<List<ClassMember>> {
            mAdapter.setNewData(it.toMutableList())
            it.forEach {
                val userInfo = UserInfoStore.getUserInfo()
                if (userInfo != null && userInfo.userId == it.userId) {
                    cd_nickname_tv.text = it.classNickName
                }
            }
        })
        mViewModel.refreshStatus.observe(this, Observer<Boolean> {
            swipeRefreshLayout.isRefreshing = it
        })
        // Runs on each classOwn change and swaps the click listeners as well as the visibility.
        // The non-owner branch sets an empty icon listener, which replaces any picker listener set
        // earlier.
        mViewModel.classOwn.observe(this, Observer<Boolean> {

            if (it) {
                view_qr_code.visibility = View.VISIBLE
                cd_dissolve_btn.visibility = View.VISIBLE
                acd_name_img.visibility = View.VISIBLE
                cd_exit_btn.visibility = View.GONE
                acd_icon_img.setOnClickListener {
                    gopicpick()
                }
                acd_name_lv.setOnClickListener {
                    if (classDetailBean != null)
                        ActivityHelper.start(ClassEditActivity::class.java,
                                mapOf("className" to classDetailBean.className, "classId" to classDetailBean.classId))

                }
                // The sign row is clickable only for the owner; for other members it is disabled
                // and its arrow is hidden.
                cd_signname_ly.isEnabled = true
                iv_signname_next.visibility = View.VISIBLE

            } else {
                view_qr_code.visibility = View.GONE
                acd_name_img.visibility = View.GONE
                cd_exit_btn.visibility = View.VISIBLE
                cd_dissolve_btn.visibility = View.GONE
                acd_icon_img.setOnClickListener {

                }
                cd_signname_ly.isEnabled = false
                iv_signname_next.visibility = View.GONE
            }

        })
        // The updateing flag drives the progress dialog for the icon upload.
        mViewModel.updateing.observe(this, Observer<Boolean> {
            if (it) showProgressDialog(R.string.uploading)
            else dismissProgressDialog()
        })

        // The emitted value is ignored; setClassDetailInfo reads the LiveData's current value
        // instead.
        mViewModel.classdetailLiveDate.observe(this, Observer<ClassDetailBean> {
            setClassDetailInfo(mViewModel.classdetailLiveDate)

        })
        mViewModel.deleteSuccess.observe(this, Observer<Boolean> {
            if (it) {
                // Other screens are told that the class count changed; then this screen closes and
                // MainActivity opens.
                LiveEventBus.get("class_number_changed", Boolean::class.javaObjectType).post(true)
                finish()
                ActivityHelper.start(MainActivity::class.java)
            }
        })
        LiveEventBus.get("class_number_state_changed", Boolean::class.javaObjectType).observe(this, Observer<Boolean> {
            if (it) mViewModel.getclassdetail(classId)
        })
        LiveEventBus.get("class_sign_changed", Boolean::class.javaObjectType).observe(this, Observer<Boolean> {
            if (it) {
                mViewModel.getclassdetail(classId)
                // Posting false back to the key resets it, and this observer ignores false, so the
                // reset does not start a second fetch.
                LiveEventBus.get("class_sign_changed", Boolean::class.javaObjectType).post(false)
            }
        })
        LiveEventBus.get("class_introduce_changed", Boolean::class.javaObjectType).observe(this, Observer<Boolean> {
            if (it) {
                mViewModel.getclassdetail(classId)
                LiveEventBus.get("class_introduce_changed", Boolean::class.javaObjectType).post(false)
            }
        })
    }

    // Request code shared by the member screens; any RESULT_OK returned under it reloads the
    // details.
    var resurtcode = 8888

    fun setClassDetailInfo(classdetailLiveDate: MutableLiveData<ClassDetailBean>?) {
        // value!! throws if the LiveData is null or holds no value.
        classDetailBean = classdetailLiveDate?.value!!
        acd_name_tv.text = classDetailBean.className
        tv_class_id.text = classDetailBean.classNumber.toString()
        cd_introduce_tv.text = classDetailBean.introduction
        // The icon is replaced only when iconPath is non-null, with the default class icon as
        // placeholder and error image.
        if (classDetailBean.iconPath != null) ImageLoaderManager.getInstance().displayImage(classDetailBean.iconPath, acd_icon_img, R.mipmap.class_detail_icon, R.mipmap.class_detail_icon)
    }


    private lateinit var mAdapter: ElementAdapter
    private fun ClassMemberToFriendBean(classMember: ClassMember): FriendBean {
        return FriendBean().apply {
            this.userId = classMember.userId
            this.nickName = classMember.nickName
            this.contactComment = classMember.contactComment
            this.mobilePhone = classMember.mobilePhone
        }
    }


    // Raises updateing first so the progress dialog shows before the upload starts.
    fun updateImg(img: ImageFile) {
        mViewModel.updateing.value = true

        val url = RetrofitClient.getUploadUrl()
        val path = img.path;
        // The picker's name gets ".jpg" appended, so "IMG_1" is uploaded as "IMG_1.jpg".
        val fileName = img.name + ".jpg"
        val mediaType = "application/jpg"

        UploadFileManager.upload(url, path, fileName, mediaType, object : UploadFileManager.UploadListener {
            override fun onProgress(totalBytes: Long, remainingBytes: Long, done: Boolean) {

            }

            override fun onFailure(errorMsg: String?) {

                // The callbacks post back with runOnUiThread because setValue on LiveData must run
                // on the main thread.
                this@ClassDetailActivity.runOnUiThread {
                    // On failure only the progress flag is cleared; no message is shown and the
                    // local preview stays.
                    mViewModel.updateing.setValue(false)
                }
            }

            // The error message is ignored here; webUrl from the upload result becomes the new
            // icon in the request.
            override fun onComplete(bean: UploadFileManager.UploadSuccessBean, errorMsg: String?) {

                this@ClassDetailActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // The flag is cleared before updateClassIcon is called, so the dialog
                        // closes before the icon update runs.
                        mViewModel.updateing.value = false
                        mViewModel.updateClassIcon(ResUpdateClassIconBean(bean.webUrl, classId))
                    }

                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 0x100 matches the request code in gopicpick; because MaxNumber is 1, only the first
        // entry of the result list is used.
        if (requestCode == 0x100) {
            if (resultCode == Activity.RESULT_OK && data != null) { //是否选择，没选择就不会继续
                val list = data.getParcelableArrayListExtra<ImageFile>("ResultPickImage") as ArrayList<ImageFile>
                frant = list[0]
                updateImg(frant)

                // The local file is shown as a preview right away, before the upload finishes.
                ImageLoaderManager.getInstance().displayImage(frant.path, acd_icon_img)
            }
        }
        // Results from the member screens started with resurtcode reload the details only when
        // they return RESULT_OK.
        if (requestCode == resurtcode && resultCode == Activity.RESULT_OK) {
            mViewModel.getclassdetail(classId)
        }
    }
}
