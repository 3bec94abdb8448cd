/*
 * Sets up the app process when it starts: it registers itself as a static instance and initializes
 * the web engine, crash reporting, preferences, toasts, the classroom SDK with its hosts and
 * plugins, a debug panel, the default load-more view and push messaging. The classroom app id
 * comes from a string resource into a static field that other code reads with getAppId. Push is
 * only pre-initialized at first; the full setup in initUmeng runs at startup only once the
 * privacy-agreement preference is true. A tapped push notification may update stored user info or
 * a refresh flag, then opens the main or login screen.
 */
package com.solrirel.aclass;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.module.LoadMoreModuleConfig;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solrirel.aclass.common.core.ActivityHelper;
import com.solrirel.aclass.common.loadmore.CommonLoadMoreView;
import com.solrirel.aclass.debug.EnvSwitchKit;
import com.solrirel.aclass.debug.TestKit;
import com.solrirel.base.PreferenceManager;
import com.solrirel.aclass.model.bean.UserInfo;
import com.solrirel.aclass.model.store.UserInfoStore;
import com.solrirel.aclass.ui.login.LoginActivity;
import com.solrirel.aclass.ui.main.MainActivity;
import com.solrirel.base.ToastManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.agora.agoraclasssdk.AgoraClassSdk;
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDK;
import io.agora.agoraeducore.extensions.extapp.AgoraExtAppConfiguration;
import io.agora.agoraeducore.extensions.extapp.AgoraExtAppLayoutParam;
import io.agora.agoraeduuikit.impl.extapps.countdown.CountDownExtApp;
import io.agora.agoraeduuikit.impl.extapps.iclicker.IClickerExtApp;
import io.agora.agoraeduuikit.impl.extapps.vote.VoteExtApp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class AclassApplication extends Application {
    private static final String TAG = "AclassApplication";
    /**
     * Null until onCreate runs, then it holds the single application object for static access.
     */
    public static AclassApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Passing null means no callback is told when the web engine is ready.
        QbSdk.initX5Environment(this, null);
        //异常捕获
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //数据存储
        PreferenceManager.init(this);
        ToastManager.init(this);
        // An empty resource value is reported as null by getAppId.
        appId = getString(R.string.agora_app_id);
        String host = getString(R.string.agora_api_host);

        // The host is applied only if it is non-empty and differs from the literal "Agora API
        // Host". A host h is sent as the JSON text {"edu.apiUrl":"h"}.
        if (!TextUtils.isEmpty(host) && !host.equals("Agora API Host")) {
            AgoraEduSDK.setParameters(String.format("{\"edu.apiUrl\":\"%s\"}", host));
        }

        String reportHost = getString(R.string.agora_report_host);
        // The same check as for the API host, but against "Report API Host" and the
        // "edu.reportUrl" key.
        if (!TextUtils.isEmpty(reportHost) && !reportHost.equals("Report API Host")) {
            AgoraEduSDK.setParameters(String.format("{\"edu.reportUrl\":\"%s\"}", reportHost));
        }
        //插件
        ArrayList<AgoraExtAppConfiguration> appList = new ArrayList<>();
        // Each plugin entry gives an id, a wrap-content layout, the class to launch, the device
        // language, a toolbox icon and a label.
        appList.add(new AgoraExtAppConfiguration(
                "io.agora.vote",
                new AgoraExtAppLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                VoteExtApp.class,
                Locale.getDefault().getLanguage(),
                R.drawable.agora_toolbox_icon_vote,
                getString(R.string.agora_toolbox_vote)
        ));
        appList.add(new AgoraExtAppConfiguration(
                "io.agora.countdown",
                new AgoraExtAppLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                CountDownExtApp.class,
                Locale.getDefault().getLanguage(),
                R.drawable.agora_toolbox_icon_countdown,
                getString(R.string.agora_toolbox_countdown)
        ));
        appList.add(new AgoraExtAppConfiguration(
                "io.agora.answer",
                new AgoraExtAppLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                IClickerExtApp.class,
                Locale.getDefault().getLanguage(),
                R.drawable.agora_toolbox_icon_iclicker,
                getString(R.string.agora_toolbox_iclicker)
        ));

        // The list holds three plugins: vote, countdown and answer.
        AgoraClassSdk.INSTANCE.registerExtensionApp(appList);

        ActivityHelper.init(this);
        initDoraemonKit();
        PreferenceManager.init(this);
        ToastManager.init(this);

        // Every adapter that uses the load-more module gets this view by default.
        LoadMoreModuleConfig.setDefLoadMoreView(new CommonLoadMoreView());

        // Pre-init only registers the key and channel. Full init and push registration wait for
        // initUmeng.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Umeng");

        // If the preference is false or not set, push stays uninitialized at startup. initUmeng is
        // public so it can run later.
        if (SPUtils.getInstance().getBoolean("app_privacy_agreement")) {
            initUmeng();
        }
    }

    /**
     * Adds the environment switch and test kits to the debug panel's own tools.
     */
    private void initDoraemonKit() {
        List<AbstractKit> extKits = new LinkedList<>();
        extKits.add(new EnvSwitchKit());
        extKits.add(new TestKit());

        DoraemonKit.install(this, extKits, "pId");
    }

    /**
     * The order matters here: the push agent is fetched, the SDK is fully initialized, vendor
     * channels are registered, then the device registers for a token and the click handler is set.
     */
    public void initUmeng() {

        PushAgent mPushAgent = PushAgent.getInstance(this);

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, "YOUR_UMENG_MESSAGE_SECRET");

        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        HuaWeiRegister.register(this);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is kept under "sp_push_device_token". A failed registration stores
                // nothing.
                SPUtils.getInstance().put("sp_push_device_token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                try {
                    if (uMessage.extra != null) {
                        Map<String, String> map = uMessage.extra;
                        String type = map.get("type");
                        String subType = map.get("subType");
                        String code = map.get("code");
                        String message = map.get("message");
                        if ("sys".equals(type)) {
                            if ("vertify".equals(subType)) {
                                //实名认证成功
                                UserInfo userInfo = UserInfoStore.INSTANCE.getUserInfo();
                                // A missing or non-numeric code makes parseInt throw, as does a
                                // null user. The catch below absorbs this, so the screen still
                                // opens.
                                userInfo.setIdentification(Integer.parseInt(code));
                                UserInfoStore.INSTANCE.setUserInfo(userInfo);
                            } else if ("begin_lesson".equals(subType)) {
                                //上课刷新首页数据
                                SPUtils.getInstance().put("sp_push_refresh_home", true);
                                LiveEventBus.get("class_number_changed")
                                        .post(true);

                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Runs for every tapped custom action, whatever the extras hold.
                goMain();
            }
        });
    }

    public void goMain() {

        // With stored user info the main screen opens; otherwise the login screen opens.
        if (UserInfoStore.INSTANCE.getUserInfo() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }


    }


    public static String getAppId() {
        // Both null and "" come back as null, so callers check only for null.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        return appId;
    }

    public static void setAppId(String appId) {
        AclassApplication.appId = appId;
    }

    /**
     * Set from resources in onCreate and replaceable later with setAppId.
     */
    private static String appId;
}
