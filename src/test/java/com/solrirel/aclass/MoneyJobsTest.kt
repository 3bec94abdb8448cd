/*
 * Robolectric tests for the money screens: recharge goods and balance, paying an order through the
 * WeChat or Alipay hand-off, the paged My Orders tabs, the bill, coupon lists and buying a course
 * with a coupon. Each test signs in a phone number from LoginUi, seeds data through the stub
 * AclassServer tables or the real API client, then drives the screens, mostly starting from the
 * Mine tab via mine() and open(). The list helpers read RecyclerView rows through their view
 * holders and adapter data, and they only see rows that are laid out. Paging tests use a shorter
 * screen qualifier and scrollToEnd to trigger loading of the next page of 10.
 */
package com.solrirel.aclass

import com.solrirel.aclass.LoginUi.text
import com.solrirel.aclass.LoginUi.toast
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.account.BillListActivity
import com.solrirel.aclass.ui.account.CouponListActivity
import com.solrirel.aclass.ui.account.CouponOverListActivity
import com.solrirel.aclass.ui.account.PayActivity
import com.solrirel.aclass.ui.account.RechargeActivity
import com.solrirel.aclass.ui.account.RechargeListActivity
import com.solrirel.aclass.ui.account.fragment.RechargeListFragment
import com.solrirel.aclass.ui.cloud.file.data.AddOrderReq
import com.solrirel.aclass.ui.cloud.file.data.RechargeListInfo
import com.solrirel.aclass.ui.main.MainActivity
import com.solrirel.aclass.ui.main.discover.GoodsCourseDetailActivity
import com.solrirel.aclass.ui.main.discover.GoodsCourseMainActivity
import com.solrirel.aclass.ui.main.discover.GoodsCoursePayActivity
import com.solrirel.aclass.ui.main.mine.MineFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.AclassServer

/** Recharge, paying an order, my orders, the account bill, coupons, buying a course. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MoneyJobsTest {
    /**
     * A getter, so each access reads the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Starts every test from AppHost's reset state.
        AppHost.reset()
        // Storage permissions are granted so no screen stops at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun rechargeShowsGoodsAndBalanceAndOrdersThePickedOne() {
        val me = AppHost.signIn(LoginUi.phone())
        // A gift of 15.5 plus the finished 100 recharge below gives the "115.50 支" balance.
        AclassServer.table("gift").add(json("userId", me.userId, "giftAmount", 15.5))
        // order() places the order through the API; status() then marks it finished directly in
        // the server table.
        status(order(1), "finish") // an earlier recharge of 100, paid by test code
        val (main, mine) = mine()
        val recharge = open(main, mine, R.id.fm_recharge_btn)
        assertTrue(recharge is RechargeActivity)
        assertEquals("115.50 支", text(recharge, R.id.rechrge_account_value_tv))
        val list = recharge.findViewById<RecyclerView>(R.id.rechrge_good_rv)
        assertEquals(listOf("100支粉笔", "500支粉笔", "1000支粉笔"), texts(list, R.id.ig_pro_name))
        // The first product is preselected when the list loads.
        assertEquals(listOf(true, false, false), checks(list))
        // Tapping row 1 moves the single check to that row.
        row(list, 1).performClick()
        AppHost.run(recharge, 100)
        assertEquals(listOf(false, true, false), checks(list))
        recharge.findViewById<View>(R.id.btn_pay).performClick()
        val pay = AppHost.run(recharge, 800)
        assertTrue(pay is PayActivity)
        // orders() is ordered newest first, so index 0 is the order just placed.
        val order = orders(me.userId)[0]
        assertEquals("订单号:${order["orderId"]}", text(pay, R.id.ap_orderid_tv))
        // The pay screen shows the price of the picked product, which is productId 2 here.
        assertEquals("45.0", text(pay, R.id.ap_account_tv))
        assertEquals(listOf("2", "active"), listOf(order["productId"].asString, order["status"].asString))
    }

    @Test
    fun rechargeWithNothingPickedAsksForAProduct() {
        AppHost.signIn(LoginUi.phone())
        val (main, mine) = mine()
        synchronized(AppHost.server) { // the goods list cannot arrive before the tap
            mine.findViewById<View>(R.id.fm_my_ly).performClick()
            val recharge = AppHost.run(main, 300)
            assertTrue(recharge is RechargeActivity)
            // With no goods loaded, nothing is selected, so paying only shows a prompt.
            recharge.findViewById<View>(R.id.btn_pay).performClick()
            assertEquals("还没选择商品哦", toast())
        }
    }

    @Test
    fun payHandsTheOrderToTheWeChatMiniProgram() {
        // The pay screen is reached with a fresh order for product 1, priced 10.0.
        val (pay, id) = payFromRecharge()
        // After this, WeChatSide.args records what the app passed to the WeChat hand-off.
        AppHost.installWeChat()
        pay.findViewById<View>(R.id.confirm_pay_btn).performClick()
        assertTrue(pay.isFinishing)
        assertEquals(listOf("YOUR_WECHAT_APP_ID", "YOUR_MINIPROGRAM_ID", "pages/payment/payment?orderId=$id&totalOrderAmt=10.0" +
            "&spbillCreateIp=192.168.1.100&longitude=43.123&latitude=122.12&terminalType=androidPhone", "0"), WeChatSide.args!!.take(4))
        // Handing off to the mini program leaves the order active on the server.
        assertEquals("active", AclassServer.table("order").get(id)["status"].asString)
    }

    @Test
    fun alipayConfirmOpensMyOrdersWhereTheOrderIsStillUnpaid() {
        val (pay, id) = payFromRecharge()
        // Choosing Alipay unchecks WeChat, so confirm takes the Alipay path.
        pay.findViewById<View>(R.id.pay_zfb_ly).performClick()
        assertTrue(!pay.findViewById<CheckBox>(R.id.pay_wx_cb).isChecked)
        pay.findViewById<View>(R.id.confirm_pay_btn).performClick()
        // In the Alipay link the query fields are joined with | instead of &.
        assertEquals("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/payment/payment?query=orderId=$id" +
            "|totalOrderAmt=10.0|spbillCreateIp=192.168.1.100|longitude=43.123|latitude=122.12|terminalType=androidPhone",
            shadowOf(app).nextStartedActivity.dataString)
        AppHost.run(pay, 200)
        // Returning from Alipay asks whether the order was paid. Confirming opens My Orders.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("订单已支付？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val orders = AppHost.run(pay, 1000)
        assertTrue(orders is RechargeListActivity)
        val all = tab(orders, RechargeListFragment.TYPE_ALL)
        // The only order still shows as awaiting payment.
        assertEquals(listOf("待付款"), texts(all, R.id.tv_status))
        assertEquals("active", AclassServer.table("order").get(id)["status"].asString)
    }

    @Test
    @Config(qualifiers = "w400dp-h500dp")
    fun myOrdersShowEachTabPagedAndAnUnpaidOneOpensPay() {
        val me = AppHost.signIn(LoginUi.phone())
        // For it = 1..12, 1 + it % 3 cycles products 2, 3, 1, so the newest order (it = 12) is
        // product 1.
        val ids = (1..12).map { order(1 + it % 3) }
        status(ids[0], "finish")
        status(ids[1], "dead")
        val (main, mine) = mine()
        val orders = open(main, mine, R.id.fm_recharge_ly)
        assertTrue(orders is RechargeListActivity)
        val all = tab(orders, RechargeListFragment.TYPE_ALL)
        // The first page holds the 10 newest orders, newest first.
        assertEquals(ids.reversed().take(10).map { it.toLong() }, data(all).map { (it as RechargeListInfo).orderId })
        // The top row is the newest order, for product 1: price 10.0 and 100 chalk.
        assertEquals(listOf("价格：10.0 元", "粉笔：100.0 支"), listOf(R.id.tv_old_value, R.id.tv_value).map { texts(all, it)[0] })
        scrollToEnd(orders, all, 12)
        // Once all 12 are loaded, the two oldest orders come last: ids[1] (cancelled) and then
        // ids[0] (finished).
        assertEquals(listOf("已取消", "已完成"), texts(all, R.id.tv_status).takeLast(2))
        // Ten of the twelve orders are still active.
        assertEquals(10, data(tab(orders, RechargeListFragment.TYPE_ACTIVE)).size)
        assertEquals(listOf("已完成"), texts(tab(orders, RechargeListFragment.TYPE_FINISH), R.id.tv_status))
        assertEquals(listOf("已取消"), texts(tab(orders, RechargeListFragment.TYPE_DEAD), R.id.tv_status))
        assertEquals(12, orders(me.userId).size)
        // Row 11 is the finished order ids[0].
        row(all, 11).performClick() // a finished order opens nothing
        assertNull(shadowOf(app).nextStartedActivity)
        // Scrolling back up gives row 0 a view holder again before it is tapped.
        all.scrollToPosition(0)
        AppHost.run(orders, 200)
        // Row 0 is the newest, unpaid order, so tapping it opens the pay screen for ids.last().
        row(all, 0).performClick()
        val pay = AppHost.run(orders, 800)
        assertTrue(pay is PayActivity)
        assertEquals("订单号:${ids.last()}", text(pay, R.id.ap_orderid_tv))
    }

    @Test
    @Config(qualifiers = "w400dp-h500dp")
    fun billListsPaidRechargesPaged() {
        AppHost.signIn(LoginUi.phone())
        // Twelve finished recharges of product 1 fill more than one page of 10 in the bill.
        val ids = (1..12).map { order(1) }
        ids.forEach { status(it, "finish") } // paid by test code only
        val (main, mine) = mine()
        val bill = open(main, mine, R.id.fm_bill_ly)
        assertTrue(bill is BillListActivity)
        val list = bill.findViewById<RecyclerView>(R.id.bill_rv)
        assertEquals(10, data(list).size)
        // A paid recharge of product 1 appears as +100.0 with a reason naming the product.
        assertEquals(listOf("+100.0", "充值 100支粉笔"), listOf(texts(list, R.id.tv_value)[0], texts(list, R.id.ibl_reason_tv)[0]))
        scrollToEnd(bill, list, 12)
    }

    @Test
    fun couponsListTheValidOnesAndSendEachTypeToItsUse() {
        val me = AppHost.signIn(LoginUi.phone())
        // Type "1" coupons open the course list and type "2" coupons open recharge, as the loop
        // further down checks.
        coupon(me.userId, "课程券", "1")
        coupon(me.userId, "充值券", "2")
        // A toTime in the past makes this coupon expired.
        coupon(me.userId, "过期券", "2", "2020-01-01")
        val used = coupon(me.userId, "已用券", "2")
        // Using the coupon's memcCode on a finished order marks the coupon as used.
        status(order(1, used["memcCode"].asString), "finish")
        val (main, mine) = mine()
        val coupons = open(main, mine, R.id.coupon_ly)
        assertTrue(coupons is CouponListActivity)
        val list = coupons.findViewById<RecyclerView>(R.id.coupon_rv)
        // Only the coupons that are valid and unused are listed.
        assertEquals(listOf("课程券", "充值券"), texts(list, R.id.tv_name))
        assertEquals(listOf("代金券", "抵用券"), texts(list, R.id.tv_type))
        row(list, 0).findViewById<View>(R.id.view_detail_info).performClick()
        // The description "name;满减;限本人" is split on ";" after the name, and each part is shown
        // with a leading "*".
        assertEquals(listOf("*满减", "*限本人"), listOf(texts(list, R.id.tv_desc1)[0], texts(list, R.id.tv_desc2)[0]))
        for ((pos, screen) in listOf(0 to GoodsCourseMainActivity::class.java, 1 to RechargeActivity::class.java)) {
            row(list, pos).findViewById<View>(R.id.tv_status).performClick()
            val next = AppHost.run(coupons, 600)
            assertEquals(screen, next.javaClass)
            next.finish()
        }
        // Expired and used coupons move to a separate list, each with its own status.
        coupons.findViewById<View>(R.id.tv_over_coupon).performClick()
        val over = AppHost.run(coupons, 800)
        assertTrue(over is CouponOverListActivity)
        val overList = over.findViewById<RecyclerView>(R.id.coupon_rv)
        assertEquals(listOf("过期券", "已用券"), texts(overList, R.id.tv_name))
        assertEquals(listOf("已失效", "已使用"), texts(overList, R.id.tv_status))
    }

    @Test
    @Config(qualifiers = "w400dp-h500dp")
    fun couponsLoadTheNextPage() {
        val me = AppHost.signIn(LoginUi.phone())
        // Twelve valid coupons make a first page of 10 and a second page of 2.
        repeat(12) { coupon(me.userId, "券$it", "2") }
        val (main, mine) = mine()
        val coupons = open(main, mine, R.id.coupon_ly)
        val list = coupons.findViewById<RecyclerView>(R.id.coupon_rv)
        assertEquals(10, data(list).size)
        scrollToEnd(coupons, list, 12)
    }

    @Test
    fun usedOrExpiredListPicksTheRowTapped() {
        val me = AppHost.signIn(LoginUi.phone())
        coupon(me.userId, "好券", "2")
        val old = coupon(me.userId, "过期券", "2", "2020-01-01")
        // isSelect makes the used-or-expired list act as a picker. Its only row is the expired
        // coupon.
        val over = AppHost.run(AppHost.start(Intent(app, CouponOverListActivity::class.java).putExtra("isSelect", true)), 800)
        row(over.findViewById(R.id.coupon_rv), 0).performClick()
        assertTrue(over.isFinishing)
        // The picked coupon is returned through the memcCode result extra.
        assertEquals(old["memcCode"].asString, shadowOf(over).resultIntent.getStringExtra("memcCode"))
    }

    @Test
    fun buyingACourseOrdersItWithThePickedCouponAndLeavesItLocked() {
        val me = AppHost.signIn(LoginUi.phone())
        val coupon = coupon(me.userId, "课程券", "1")
        val vodId = AclassServer.table("vod").first { it["vodName"].asString == "进阶课程" }["vodId"].asInt
        val detail = AppHost.run(AppHost.start(Intent(app, GoodsCourseDetailActivity::class.java).putExtra("vodId", vodId)), 1000)
        // Before any coupon is applied, the course total is 99.0.
        assertEquals("合计金额：￥99.0", text(detail, R.id.tv_value))
        detail.findViewById<View>(R.id.tv_pay).performClick()
        val buy = AppHost.run(detail, 1000)
        assertTrue(buy is GoodsCoursePayActivity)
        assertEquals("合计金额：￥99.0", text(buy, R.id.tv_final_value))
        buy.findViewById<View>(R.id.view_coupon).performClick()
        val picker = AppHost.run(buy, 800)
        assertTrue(picker is CouponListActivity)
        row(picker.findViewById(R.id.coupon_rv), 0).performClick()
        assertTrue(picker.isFinishing)
        // The picker's result code and intent are handed to the buy screen, which then handles the
        // picked coupon.
        shadowOf(buy).receiveResult(Intent(buy, CouponListActivity::class.java), shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppHost.run(buy, 800)
        // 99.0 minus the coupon's cpnsPoint of 10 gives the 89.0 total.
        assertEquals(listOf("课程券", "合计金额：￥89.0"), listOf(text(buy, R.id.tv_coupon), text(buy, R.id.tv_final_value)))
        val made = orders(me.userId)
        // Two orders exist: the older one without a coupon and the newer one with the picked
        // coupon. reversed() lists the oldest first.
        assertEquals(listOf(null, coupon["memcCode"].asString), made.map { it["memcCode"]?.takeIf { v -> !v.isJsonNull }?.asString }.reversed())
        buy.findViewById<View>(R.id.tv_pay).performClick()
        val pay = AppHost.run(buy, 800)
        assertTrue(pay is PayActivity)
        // made[0] is the newest order, the one carrying the coupon, and the pay screen shows it at
        // 89.0.
        assertEquals(listOf("订单号:${made[0]["orderId"]}", "89.0"), listOf(text(pay, R.id.ap_orderid_tv), text(pay, R.id.ap_account_tv)))
        val again = AppHost.run(AppHost.start(Intent(app, GoodsCourseDetailActivity::class.java).putExtra("vodId", vodId)), 1000)
        // An ordered but unpaid course is still not bought, so the bottom buy bar stays visible.
        assertEquals(0, (again as GoodsCourseDetailActivity).mGoodCourseDetailResult!!.boughtFlag)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.view_bottom).visibility)
    }

    // ---- helpers ----

    private fun mine(): Pair<MainActivity, View> {
        // Opens the main screen, switches to the Mine tab, and returns the main activity together
        // with the Mine fragment's root view.
        val main = AppHost.run(AppHost.start(Intent(app, MainActivity::class.java)), 1000) as MainActivity
        main.findViewById<View>(R.id.view_tab_mine).performClick()
        AppHost.run(main, 800)
        return main to main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().last().requireView()
    }

    private fun open(main: Activity, mine: View, id: Int): Activity {
        // Taps a Mine entry and returns whatever activity is on top one second later.
        mine.findViewById<View>(id).performClick()
        return AppHost.run(main, 1000)
    }

    /** Mine → recharge → pay for the first product; the pay screen and its order id. */
    private fun payFromRecharge(): Pair<Activity, Int> {
        val me = AppHost.signIn(LoginUi.phone())
        val (main, mine) = mine()
        val recharge = open(main, mine, R.id.fm_recharge_btn)
        recharge.findViewById<View>(R.id.btn_pay).performClick()
        // single() fails unless this user has exactly one order.
        return AppHost.run(recharge, 800) to orders(me.userId).single()["orderId"].asInt
    }

    private fun json(vararg kv: Any): JsonObject = JsonObject().apply {
        // Arguments are read as key/value pairs. Numbers are stored as JSON numbers and anything
        // else as strings; an odd argument count runs past the end of the array.
        for (i in kv.indices step 2) kv[i + 1].let { v -> if (v is Number) addProperty(kv[i] as String, v) else addProperty(kv[i] as String, v.toString()) }
    }

    /**
     * The default toTime keeps the coupon valid. The added row is returned so callers can read its
     * memcCode.
     */
    private fun coupon(uid: Int, name: String, type: String, to: String = "2099-12-31"): JsonObject =
        AclassServer.table("coupon").add(json("userId", uid, "memcCode", "C$name${LoginUi.phone()}", "ruleId", 1, "cpnsName", name,
            "cpnsPoint", 10, "memcUsedTimes", 0, "realCpnsType", type, "description", "$name;满减;限本人", "info", "满100元可用",
            "fromTime", "2020-01-01", "toTime", to))

    /**
     * The order is placed through the app's API client as the signed-in user, and the new orderId
     * is returned as an Int.
     */
    private fun order(productId: Int, memcCode: String? = null): Int =
        runBlocking { RetrofitClient.apiService.addOrder(AddOrderReq(productId, memcCode)).apiData() }.orderId.toInt()

    /**
     * Writes the status onto the row returned by the stub table, so no app code runs for the
     * change.
     */
    private fun status(id: Int, status: String) = AclassServer.table("order").get(id).addProperty("status", status)

    /**
     * This user's orders in reverse table order, so callers treat index 0 as the most recent.
     */
    private fun orders(uid: Int) = AclassServer.table("order").find { it["userId"].asInt == uid }.reversed()

    /**
     * Picks the order tab fragment whose mType matches and returns its list.
     */
    private fun tab(orders: Activity, type: Int): RecyclerView = (orders as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<RechargeListFragment>().first { it.mType == type }.requireView().findViewById(R.id.recyclerView)

    /**
     * The adapter's data includes rows that are loaded but have no view holder.
     */
    private fun data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    /**
     * The !! fails when the row at pos has no view holder, for example when it is scrolled out of
     * view.
     */
    private fun row(list: RecyclerView, pos: Int): View = list.findViewHolderForAdapterPosition(pos)!!.itemView

    /**
     * Positions without a view holder are skipped, so texts() and checks() cover only rows that
     * are laid out.
     */
    private fun rows(list: RecyclerView) = (0 until data(list).size).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }

    private fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    private fun checks(list: RecyclerView) = rows(list).map { it.findViewById<CheckBox>(R.id.ig_cb).isChecked }

    /** Scrolls to the list's end until [rows] rows are loaded (or 5 s pass). */
    private fun scrollToEnd(a: Activity, list: RecyclerView, rows: Int) {
        // The 5-second deadline stops the loop when no further page ever arrives.
        val end = System.currentTimeMillis() + 5000
        while (data(list).size < rows && System.currentTimeMillis() < end) {
            // Scrolling to the current last item triggers loading of the next page.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppHost.run(a, 200)
        }
        // Afterwards the list scrolls to the last expected row, so it gets a view holder for later
        // row and texts calls.
        list.scrollToPosition(rows - 1)
        AppHost.run(a, 200)
        assertEquals(rows, data(list).size)
    }
}
