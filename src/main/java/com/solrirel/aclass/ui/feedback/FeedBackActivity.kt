/*
 * Collects after-class feedback on two ViewPager2 pages, one FeedBackFragment of type 0 and one of
 * type 1, reached by swiping or by the tv_good and tv_bad tabs. initView first reads the intent
 * extras, then attaches the adapter and listeners, and switchTab keeps tab colours and the shown
 * page in step. In edit mode a submit button gathers each fragment's selection string and sends a
 * SaveInteractReq through the view model. observe shows a progress dialog while refreshStatus is
 * true and closes the screen once submitResult turns true.
 */
package com.solrirel.aclass.ui.feedback

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ColorUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.adapter.GeneralViewPager2Adapter
import com.solrirel.base.ToastManager

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedBackActivity : BaseVmActivity<FeedBackViewModel>() {

    var lessonId:Int = 0
    // These defaults are replaced in initView by the intent extras; the remarks keep them when a
    // caller has none to hand on.
    var badRemark = "0,0,0,0,0"
    var goodRemark = "0,0,0,0,0"
    var role = "teacher"
    var commentUserId = 0
    var isEdit:Boolean = false
    // The lazy adapter is built on first access in initView, and that access is also what creates
    // both fragments.
    private val mPagerAdapter: GeneralViewPager2Adapter by lazy {
        GeneralViewPager2Adapter(this, mFragments)
    }
    // List order fixes page indices: 0 is the good page and 1 is the bad page, matching switchTab
    // and the tab listeners.
    private val mFragments: List<Fragment> by lazy {
        listOf(mGoodFragment, mBadFragment)
    }

    private val mGoodFragment: Fragment by lazy {
        FeedBackFragment.newInstance(0)
    }

    private val mBadFragment: Fragment by lazy {
        FeedBackFragment.newInstance(1)
    }
    override fun viewModelClass(): Class<FeedBackViewModel> {
        return  FeedBackViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<TextView>(R.id.tv_title).setText(R.string.feedback_after_class)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        lessonId = intent.getIntExtra("lessonId", 0)
        // role must be present, or !! throws a NullPointerException as the screen opens.
        role =  intent.getStringExtra("role")!!
        // The Elvis fallback keeps the "0,0,0,0,0" default when the caller passes no remark.
        badRemark =  intent.getStringExtra("badRemark") ?: badRemark
        goodRemark =  intent.getStringExtra("goodRemark") ?: goodRemark
        commentUserId =  intent.getIntExtra("commentUserId",0)
        isEdit = intent.getBooleanExtra("isEdit",false)
        viewPager.adapter = mPagerAdapter
        // This keeps the tab highlight in step when the user swipes rather than tapping a tab.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
            }
        })
        // Without edit mode the button is gone, so the pages can be looked at but nothing can be
        // submitted.
        if(isEdit){
            btn_sure.visibility = View.VISIBLE
        }else{
            btn_sure.visibility = View.GONE
        }
        btn_sure.setOnClickListener {
            // The casts hold because both lazy values come from FeedBackFragment.newInstance.
            // Selections are read at click time, and the ids go out as strings, e.g. lessonId 42
            // becomes "42".
            val fragment1 = mGoodFragment as FeedBackFragment
            val goodSelect = fragment1.getSelectString()
            val fragment2 = mBadFragment as FeedBackFragment
            val badSelect = fragment2.getSelectString()
            mViewModel.saveInteract(SaveInteractReq(lessonId.toString(),commentUserId.toString(),role,goodSelect,badSelect))
        }
        tv_good.setOnClickListener {
            switchTab(0)
        }
        tv_bad.setOnClickListener {
            switchTab(1)
        }
        viewPager.setCurrentItem(0)
    }

    // Both tabs are reset to black on white first, and then only the chosen one is drawn white on
    // the theme colour. Any index other than 0 or 1 leaves both tabs plain.
    private fun switchTab(index:Int){
        tv_good.setTextColor(ColorUtils.getColor(R.color.black))
        tv_bad.setTextColor(ColorUtils.getColor(R.color.black))
        tv_good.setBackgroundColor(ColorUtils.getColor(R.color.white))
        tv_bad.setBackgroundColor(ColorUtils.getColor(R.color.white))
        when(index){
            0->{
                tv_good.setTextColor(ColorUtils.getColor(R.color.white))
                tv_good.setBackgroundColor(ColorUtils.getColor(R.color.theme_color))
            }
            1->{
                tv_bad.setTextColor(ColorUtils.getColor(R.color.white))
                tv_bad.setBackgroundColor(ColorUtils.getColor(R.color.theme_color))
            }
        }
        viewPager.setCurrentItem(index)
    }

    override fun observe() {
        super.observe()
        // A true value shows the loading dialog, and a false value dismisses it.
        mViewModel.refreshStatus.observe(this, Observer {
            if(it){
                showProgressDialog(R.string.loading)
            }else{
                dismissProgressDialog()
            }
        })
        // A false result does nothing, so the screen stays open for another try.
        mViewModel.submitResult.observe(this, Observer {
            if(it){
                ToastManager.showShort("提交成功！")
                finish()
            }
        })
    }

}
