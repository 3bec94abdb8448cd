/*
 * Builds the discover tab: a banner sized to the screen, two horizontal lists (public live classes
 * and recommended courses), shortcut entries to other screens, and a new-user reward button.
 * initView wires the views and asks the view model for four data sets. observe subscribes to the
 * view model's LiveData and pushes each result into the banner, an adapter or the button text.
 * Joining a class takes several steps: tapping join calls searchLesson, searchResult shows a
 * confirm dialog if the user has not joined, confirming calls addClassMember, and addmemSucsess
 * opens the course list.
 */
package com.solrirel.aclass.ui.main.discover

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.discover.data.ActivityRewardReq
import com.solrirel.aclass.ui.main.discover.data.DiscoverPictureBean
import com.solrirel.aclass.ui.main.discover.data.PublicClassListReq
import com.solrirel.aclass.ui.main.discover.viewmodel.DiscoverViewModel
import com.solrirel.aclass.ui.main.home.CouseListActivity
import com.solrirel.aclass.util.TimeUtil
import com.solrirel.aclass.widget.ConfirmDialog
import com.solrirel.base.ToastManager
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.transformer.RotateYTransformer

class DiscoverFragment: BaseVmFragment<DiscoverViewModel>() {
    override fun viewModelClass(): Class<DiscoverViewModel> {
        return DiscoverViewModel::class.java
    }

    companion object{
        fun newInstance(): DiscoverFragment {
            return DiscoverFragment();
        }
    }

    /**
     * Only clicks on the tv_join child react. The row is read from the adapter's own data at the
     * clicked index, and its classNumber goes to searchLesson; the answer arrives later through
     * searchResult.
     */
    private val mAdapter by lazy{
        PublicLiveListAdapter().apply {
            setOnItemChildClickListener { _, view, i ->
                val item = data[i]
                if (view.id == R.id.tv_join){
                    mViewModel.searchLesson(item.classNumber)
                }
            }

            animationEnable = true
        }
    }

    /**
     * The click reads vodId from the view model's listData at the clicked position, not from the
     * adapter. The indexes match because the listData observer copies that same list into this
     * adapter. A null list or a null vodId starts nothing.
     */
    private val mAdapter2 by lazy {
        CourseRecommendListAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                mViewModel.listData.value?.get(position)?.vodId?.let {
                    ActivityHelper.start(GoodsCourseDetailActivity::class.java, mapOf(
                        "vodId" to it
                    ))
                }
            }
            animationEnable = true
        }
    }

    override fun layoutRes() = R.layout.fragment_discover

    override fun initView() {
        super.initView()

        // 初始化banner
        val screenWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20f)
        view!!.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner).apply {
            // 设置等比例高度
            post {
                val params = view!!.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner).layoutParams
                params.height = screenWidth * 46 / 100
                view!!.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner).layoutParams = params
            }
        }

        requireView().findViewById<LinearLayout>(R.id.view_sign_in).setOnClickListener {
            ActivityHelper.start(SignInActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.view_good_course).setOnClickListener {
            ActivityHelper.start(GoodsCourseMainActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_course_more).setOnClickListener {
            ActivityHelper.start(GoodsCourseMainActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_live_more).setOnClickListener {
            ActivityHelper.start(PublicLiveMainActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.view_meiti).setOnClickListener {
            ActivityHelper.start(MediaCoverageActivity::class.java)
        }

        // Each RecyclerView gets its own layout manager, since one manager instance cannot be
        // shared between two lists.
        val liveLayoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val courseLayoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView_live).layoutManager = liveLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView_course).layoutManager = courseLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView_live).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_course).adapter = mAdapter2

        // These calls only start the loads; nothing is drawn here, and the results reach the views
        // through the observers set up in observe.
        mViewModel.getPublicClassList(PublicClassListReq())
        mViewModel.discoverPicture()
        mViewModel.getVodListByType(1)
        mViewModel.getActivityRewardList(ActivityRewardReq(9))

        // If newUserReward has not loaded yet, the dialog opens without a bean. The values are
        // added before commitAddValues and show, and only a RESULT_OK result asks the view model
        // to claim the reward.
        requireView().findViewById<Button>(R.id.btn_new_user_reward).setOnClickListener {
            val dialog = NewUserRewardDialog()
            mViewModel.newUserReward.value?.let { it1 ->
                dialog.addValues("bean",
                    it1
                )
            }
            dialog.setFragmentResultCallback { requestCode, resultCode, data ->
                if (resultCode == Activity.RESULT_OK){
                    mViewModel.getNewUserActivityReward(ActivityRewardReq(9))
                }
            }
            dialog.commitAddValues()
            dialog.showAllowingStateLoss(activity)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.banners.observe(viewLifecycleOwner, Observer {
            // An empty list leaves the banner as it was. Each non-empty emission builds a new
            // adapter and sets the indicator, transformer and gravity again.
            if (it.isNotEmpty()) {
                val cardHolderImageAdapter = DiscoverBannerAdapter(it, requireActivity())
                view!!.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner).addBannerLifecycleObserver(
                    viewLifecycleOwner
                ).setAdapter(cardHolderImageAdapter)
                view!!.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner).setIndicator(RectangleIndicator(context))
                view!!.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner).setPageTransformer(RotateYTransformer())
                view!!.findViewById<Banner<DiscoverPictureBean, DiscoverBannerAdapter>>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            }
        })

        mViewModel.publicClassList.observe(viewLifecycleOwner){
            // Both lists are replaced with a mutable copy on every emission rather than merged.
            mAdapter.setNewData(it.toMutableList())
        }

        mViewModel.listData.observe(viewLifecycleOwner){
            mAdapter2.setNewData(it.toMutableList())
        }

        mViewModel.newUserReward.observe(viewLifecycleOwner){
            // The label is rebuilt on every emission, so reloading the reward list also refreshes
            // this button.
            requireView().findViewById<Button>(R.id.btn_new_user_reward).text = "新人专属礼包￥"+it.totalReward
        }

        mViewModel.getNewUserReward.observe(viewLifecycleOwner){
            // After a successful claim, the reward list is requested again with the same request
            // value so newUserReward and the label update.
            if (it){
                mViewModel.getActivityRewardList(ActivityRewardReq(9))
                ToastUtils.showLong("领取成功")
            }
        }

        mViewModel.addmemSucsess.observe(viewLifecycleOwner){
            if (it) {
                ActivityHelper.start(CouseListActivity::class.java)
            }
        }

        mViewModel.searchResult.observe(viewLifecycleOwner){
            // Only isJoin == 0 opens the join dialog; any other value just shows the
            // already-joined toast.
            if (it.isJoin == 0){
                //弹出确认框
                val confirmDialog: ConfirmDialog = ConfirmDialog.normalWithButton(
                    ("课节名称：" + it.className + "\n创建人：" + it.teacherName + "\n班级号：" + it.classNumber + "\n开课日期：" + TimeUtil.longTimeToString(
                        "MM月dd日 HH:mm",
                        it.beginTime
                    )), "取消", "加入教室", 3,
                    object : ConfirmDialog.DialogClickListener {
                        override fun onClick(isOk: Boolean) {
                            if (isOk) {
                                //加入教室
                                val ids = ArrayList<Int>()
                                val userInfo = UserInfoStore.getUserInfo()
                                // If no user info is stored, ids stays empty and addClassMember is
                                // still called with it.
                                if (userInfo != null) ids.add(userInfo.userId)
                                mViewModel.addClassMember(it.classId,ids,it.classCreatedUserId)
                            }
                        }
                    })
                // The dialog uses MainActivity's fragment manager, so this cast requires the
                // fragment to be hosted by MainActivity.
                confirmDialog.show((context as MainActivity).supportFragmentManager,null)
            }else{
                ToastManager.showShort("你已经加入了")
            }
        }
    }
}
