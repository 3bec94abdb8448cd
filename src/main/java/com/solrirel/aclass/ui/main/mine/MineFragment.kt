/*
 * Builds the profile tab from three parts. initData fills the avatar, nickname and verification
 * tap from the stored user info. initView wires each row to the screen it opens and shows cloud
 * usage from the activity-scoped MainViewModel. observe re-runs initData whenever one of four
 * event-bus keys reports a change. Web links open in WebActivity with a title and URL passed as a
 * map.
 */
package com.solrirel.aclass.ui.main.mine

import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmFragment
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.bean.Customer
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.account.BillListActivity
import com.solrirel.aclass.ui.account.CouponListActivity
import com.solrirel.aclass.ui.account.RechargeActivity
import com.solrirel.aclass.ui.account.RechargeListActivity
import com.solrirel.aclass.ui.main.MainViewModel
import com.solrirel.aclass.ui.main.discover.MyGoodsCourseActivity
import com.solrirel.aclass.ui.main.mine.about.AboutActivity
import com.solrirel.aclass.ui.main.mine.auto.AutoActivity
import com.solrirel.aclass.ui.main.mine.edit.EditMineActivity
import com.solrirel.aclass.ui.set.SetActivity
import com.solrirel.aclass.util.ImageLoaderManager
import com.solrirel.aclass.util.getFormateSize
import com.solrirel.aclass.widget.RoundImageView
import com.solrirel.aclass.widget.RoundTextView
import com.blankj.utilcode.util.ToastUtils

class MineFragment : BaseVmFragment<MainViewModel>() {

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun layoutRes(): Int = R.layout.fragment_my

    override fun initData() {

        // With no stored user nothing here runs, so the avatar, nickname and account-row listener
        // keep what they had before, and on first run the account row gets no listener.
        val userInfo = UserInfoStore.getUserInfo()
        if (userInfo != null) {
            // The avatar loads only when iconPath is set and nickName is not the empty string; the
            // !! below relies on the null check on this line.
            if (userInfo.iconPath != null && "" != userInfo.nickName) {
                ImageLoaderManager.getInstance().displayImage(
                    userInfo.iconPath!!,
                    requireView().findViewById<RoundImageView>(R.id.my_icon),
                    R.mipmap.mine_icon,
                    R.mipmap.mine_icon
                )
            }
            requireView().findViewById<TextView>(R.id.my_nickname).text = userInfo.nickName
            // The lambda captures this userInfo snapshot, so isIdentification is the value read
            // when initData last ran, not re-read on tap; 0 opens AutoActivity, any other value
            // shows a toast instead.
            requireView().findViewById<LinearLayout>(R.id.fm_account_set_ly).setOnClickListener {
                if (userInfo.isIdentification == 0)
                    ActivityHelper.start(AutoActivity::class.java)
                else
                    ToastUtils.showLong("已认证")

            }
        }


    }

    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.fm_cloud_set_ly).setOnClickListener {
            ActivityHelper.start(CloudActivity::class.java)
        }

        requireView().findViewById<TextView>(R.id.my_edit_tv).setOnClickListener {
            ActivityHelper.start(EditMineActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.em_set_ly).setOnClickListener {
            ActivityHelper.start(SetActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.my_about_ly).setOnClickListener {
            ActivityHelper.start(AboutActivity::class.java)
        }
        // Builds a Customer from user info read at tap time, serializes it to JSON with Gson and
        // percent-escapes it with Uri.encode so braces and quotes survive as one query value; with
        // no stored user the tap does nothing.
        requireView().findViewById<LinearLayout>(R.id.view_customer).setOnClickListener {
            val tmp = UserInfoStore.getUserInfo()
            tmp?.let {
                val customer = Customer(
                    tmp.nickName,
                    tmp.mobilePhone,
                    tmp.email
                )
                val s = Uri.encode(Gson().toJson(customer))
                ActivityHelper.start(
                    WebActivity::class.java,
                    mapOf("param_title" to "联系客服", "param_url" to "https://app.example/chat.html?customer=$s")
                )
            }

        }
        requireView().findViewById<LinearLayout>(R.id.my_share_ly).setOnClickListener {
            // Sends the download text through the system share chooser; context?.apply skips the
            // launch when the fragment has no context.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Aclass下载地址：https://app.example/static/app-last-release.apk")
            context?.apply {
                startActivity(Intent.createChooser(shareIntent, "Aclass"))
            }
        }
        // This row and the recharge button below both open RechargeActivity.
        requireView().findViewById<LinearLayout>(R.id.fm_my_ly).setOnClickListener {
            ActivityHelper.start(RechargeActivity::class.java)
        }

        requireView().findViewById<RoundTextView>(R.id.fm_recharge_btn).setOnClickListener {
            ActivityHelper.start(RechargeActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.fm_recharge_ly).setOnClickListener {
            ActivityHelper.start(RechargeListActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.fm_bill_ly).setOnClickListener {
            ActivityHelper.start(BillListActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.coupon_ly).setOnClickListener {
            ActivityHelper.start(CouponListActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.view_my_course).setOnClickListener {
            ActivityHelper.start(MyGoodsCourseActivity::class.java)
        }

        // The token is read at tap time through a safe call, so with no stored user the link still
        // opens and string interpolation writes the text null into userToken.
        requireView().findViewById<LinearLayout>(R.id.view_test).setOnClickListener {
            ActivityHelper.start(
                WebActivity::class.java,
                mapOf("param_url" to "https://app.example/activity/#/report?userToken=${UserInfoStore.getUserInfo()?.userToken}")
            )
        }

        // Uses the MainViewModel scoped to the host activity, so the value comes from the instance
        // shared with that activity. Observing with viewLifecycleOwner stops delivery once this
        // view is destroyed, and null values leave the label unchanged. The label reads used size,
        // a slash, then free size.
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java).cloudInfoBean.observe(viewLifecycleOwner) {
            if (null != it) {
                requireView().findViewById<TextView>(R.id.tv_cloud_size).text =
                    getFormateSize(it.userOssUsedSize) + "/" + getFormateSize(it.userOssFreeSize)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.view_invite).setOnClickListener {
            UserInfoStore.getUserInfo()?.let {
                val s = it.userToken
                ActivityHelper.start(
                    WebActivity::class.java,
                    mapOf("param_title" to "邀请好友", "param_url" to "https://app.example/activity/#/promote?userToken=$s")
                )
            }
        }

    }

    /**
     * Every key below refreshes by calling initData, which re-reads UserInfoStore instead of using
     * the posted value.
     */
    override fun observe() {
        super.observe()
        LiveEventBus.get("use_info_changed", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                initData()
            }
        }
        // Any non-null nickname triggers the refresh; the posted string itself is not shown.
        LiveEventBus.get("use_nick_changed", String::class.java).observe(viewLifecycleOwner) {
            if (it != null) {
                initData()
            }
        }

        // After refreshing, the handler posts false to the same key, replacing the stored true.
        // The observer then receives false and skips, so each true post leads to one refresh.
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                initData()
                LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(false)
            }
        }

        // Same refresh-then-reset pattern as the login key above.
        LiveEventBus.get("use_ccount_changed", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                initData()
                LiveEventBus.get("use_ccount_changed", Boolean::class.java).post(false)
            }
        }


    }

}
