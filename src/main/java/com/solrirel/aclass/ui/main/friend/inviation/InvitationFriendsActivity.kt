/*
 * Hosts the class invitation screen. It reads class details and an invitation type from the
 * launching Intent, copies them into the view model, and builds a tabbed pager of invitation
 * fragments. The classroom type puts a contact-list tab before the password and QR tabs. The
 * companion object holds the extra keys and type values that callers must use.
 */
package com.solrirel.aclass.ui.main.friend.inviation

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.classroom.fragment.AddFriendListFragment
import com.solrirel.aclass.common.adapter.SimpleFragmentPagerAdapter

/**
 *班级邀请
 */

class InvitationFriendsActivity : BaseVmActivity<InvitationFriendsMainViewModel>(){

    var mClassId = 0
    var mClassName :String? = null
    var mTeacherName :String? = null
    var mLessonNumber :String? = null
    var  mType = 0

    private lateinit var mFragments : List<androidx.fragment.app.Fragment>

    override fun viewModelClass(): Class<InvitationFriendsMainViewModel> = InvitationFriendsMainViewModel::class.java

    override fun layoutRes(): Int = R.layout.activity_invitation_friends

    override fun initView() {
        BarColor(R.color.theme_color)

        // Missing extras fall back to 0 for the id and type and to null for the strings. A missing
        // type therefore selects INVITATION_TYPE_CLASSROOM, since both are 0.
        mClassId = intent.getIntExtra(CLASS_ID,0)
        mClassName = intent.getStringExtra(CLASS_NAME)
        mTeacherName = intent.getStringExtra(TEACHER_NAME)
        mLessonNumber = intent.getStringExtra(LESSON_NUMBER)
        mType = intent.getIntExtra(INVITATION_TYPE,0)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        mViewModel.mClassId = mClassId
        mViewModel.mClassName = mClassName
        mViewModel.mTeacherName = mTeacherName
        // The LESSON_NUMBER extra goes into the view model's mLessonName field.
        mViewModel.mLessonName = mLessonNumber

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = getString(R.string.inviation_friends_title)
        val fragments = arrayListOf<androidx.fragment.app.Fragment>()
        val titles = arrayListOf<String>()

        // Fragments and titles are appended in the same order, so tab i gets the title at index i.
        // For example, the classroom type gives three tabs and the detail type gives two.
        if(mType == INVITATION_TYPE_CLASSROOM){
           fragments.add(AddFriendListFragment.newInstance(mClassId))
           titles.add(getString(R.string.inviation_friends_contract))
        }

        fragments.add(InvitationPasswordFragment.newInstance())
        fragments.add(InvitationQRFragment.newInstance())

        titles.add(getString(R.string.inviation_friends_password))
        titles.add(getString(R.string.inviation_friends_qr))

        mFragments = fragments

        findViewById<ViewPager>(R.id.viewPager).adapter = SimpleFragmentPagerAdapter(supportFragmentManager, mFragments, titles)
        // Setting the limit to the page count keeps every tab's fragment alive when switching
        // tabs, rather than recreating it.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mFragments.size
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    override fun observe() {
        super.observe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    companion object{
       const val  CLASS_ID = "class_id"
       const val  CLASS_NAME = "class_name"
       const val  TEACHER_NAME = "teacher_name"
       const val  LESSON_NUMBER = "lesson_number"
       const val  INVITATION_TYPE = "invitation_type"
       /**
        * Values for the INVITATION_TYPE extra. Only CLASSROOM is checked in initView, so DETAIL
        * and any other value get just the password and QR tabs.
        */
       const val INVITATION_TYPE_CLASSROOM = 0
       const val INVITATION_TYPE_DETAIL = 1
    }
}
