/*
 * Shows a checkout screen for one course and gets an order from the server for it, re-requesting
 * the order whenever a coupon is picked. The course detail comes in through the "bean" extra and
 * fills the cover, name, intro and list price, then `addorder(productId)` is sent to
 * `RechargeViewModel`. Each `addorderResult` is stored as the current order and replaces the shown
 * total with its `finalAmount`. The pay button forwards that stored order to `PayActivity`. A
 * coupon chosen in `CouponListActivity` (request 1001) comes back through `onActivityResult` and
 * triggers a new `addorder` call with its code.
 */
package com.solrirel.aclass.ui.main.discover

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.account.CouponListActivity
import com.solrirel.aclass.ui.account.PayActivity
import com.solrirel.aclass.ui.account.RechargeViewModel
import com.solrirel.aclass.ui.cloud.file.data.addorderInfo
import com.solrirel.aclass.ui.main.discover.data.GoodCourseDetailResult
import com.solrirel.aclass.util.ImageLoaderManager
import kotlinx.android.synthetic.main.activity_good_course_pay.*

class GoodsCoursePayActivity : BaseVmActivity<RechargeViewModel>() {
    companion object {

    }

    // Set once from the intent; `onActivityResult` reads its `productId` to re-create the order
    // with a coupon.
    var mGoodCourseDetailResult: GoodCourseDetailResult? = null
    // Latest order from `addorderResult`; while it is still null, tapping pay does nothing.
    var mAddorderInfo: addorderInfo? = null
    // Name from the coupon picker, held until the next `addorderResult` arrives, so the coupon
    // label only changes once the re-priced order is back.
    var mCouponName: String? = null

    override fun layoutRes(): Int = R.layout.activity_good_course_pay

    override fun viewModelClass(): Class<RechargeViewModel> {
        return RechargeViewModel::class.java
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            finish()
        }
        val title = getString(R.string.good_course_coupon);
        tv_title.text = title

        // If the "bean" extra is missing, no content is filled and neither click listener is set,
        // so pay and coupon stay inert.
        intent?.getParcelableExtra<GoodCourseDetailResult>("bean")?.apply {
            mGoodCourseDetailResult = this

            coverUrl?.let{
                ImageLoaderManager.getInstance().displayImage(it, iv_image)
            }

            tv_course_name.text = vodName
            tv_course_intro.text = vodIntro

            tv_final_value.text = "合计金额：￥${price}"
            mViewModel.addorder(productId)

            tv_pay.setOnClickListener {
                mAddorderInfo?.let {
                    ActivityHelper.start(PayActivity::class.java, mapOf("good" to it))
                }
            }

            view_coupon.setOnClickListener {
                // Request code 1001 must match the check in `onActivityResult`, or the chosen
                // coupon is ignored.
                ActivityHelper.start(CouponListActivity::class.java, mapOf("isSelect" to true), 1001)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
            // A missing extra gives a null code, which is still passed on to `addorder`.
            val memcCode = data?.extras?.getString("memcCode")
            mCouponName = data?.extras?.getString("name")
            mGoodCourseDetailResult?.apply {
                mViewModel.addorder(productId, memcCode)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun observe() {
        super.observe()

        val model = mViewModel

        // Shows or hides the loading dialog while a request is in flight.
        model.submiting.observe(this, Observer {
            if(it) {
                showProgressDialog(R.string.loading)
            } else {
                dismissProgressDialog()
            }
        })

        model.addorderResult.observe(this, Observer {
            mAddorderInfo = it
            mCouponName?.let { name ->
                tv_coupon.text = name
            }
            tv_final_value.text = "合计金额：￥${it.finalAmount}"
        })

    }
}
