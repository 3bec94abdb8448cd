/*
 * Handles a tapped push notification through the Umeng click activity: it shows its layout, then
 * on the message callback opens the main screen when a user is logged in or the login screen
 * otherwise.
 */
package com.solrirel.aclass.push

import android.content.Intent
import android.os.Bundle
import com.solrirel.aclass.R
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.isLogin
import com.solrirel.aclass.ui.login.LoginActivity
import com.solrirel.aclass.ui.main.MainActivity
import com.umeng.message.UmengNotifyClickActivity

/**
 * @document: 小米推送
 */
class ThirdMiPushActivity:UmengNotifyClickActivity(){

    val TAG = "ThirdMiPushActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mi_push)
    }

    //获取通知栏判断是否点击跳转的页面
    override fun onMessage(intent: Intent) {//可以接受处理的Cusom数据
        super.onMessage(intent)
        intent.getStringExtra("body")
        if (isLogin()){
            ActivityHelper.start(MainActivity::class.java)
        }else{
            ActivityHelper.start(LoginActivity::class.java)
        }
        // Finishing after either start keeps this activity from staying on top of the screen it
        // just opened.
        finish()
    }


}
