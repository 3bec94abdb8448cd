/*
 * Builds the adapter, LiveData observers and click listeners that HomeFragment attaches, and the
 * callback that starts a classroom. The "+" popup entries go through popupAction, which closes the
 * popup first and runs its action only for a signed-in user. The my-class, contacts and plan
 * listeners open their screens with no login check. entryRoomCallback reads host.lesson,
 * host.rtmToken and the user name from the fragment when the config arrives, so those must be set
 * by then.
 */
package com.solrirel.aclass.ui.main.home

import android.util.Log
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import com.jalmetra.zxing.ZXing
import com.solrirel.aclass.classroom.config.ConfigData
import com.solrirel.aclass.classroom.create.ClassCreateActivity
import com.solrirel.aclass.classroom.detail.JoinClassActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.requestBean.Record2
import com.solrirel.aclass.model.store.isLogin
import com.solrirel.aclass.ui.aclass.AddClassRoomActivity
import com.solrirel.aclass.ui.aclass.MyClassActivity
import com.solrirel.aclass.ui.aclass.plan.MyPlanActivity
import com.solrirel.aclass.ui.main.friend.FriendActivity
import com.solrirel.aclass.widget.ConfirmDialog
import com.solrirel.base.ToastManager
import io.agora.agoraclasssdk.AgoraClassSdk
import io.agora.agoraclasssdk.AgoraClassSdkConfig
import io.agora.agoraeducore.core.context.EduContextVideoEncoderConfig
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.launch.AgoraEduEvent
import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchCallback
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.agoraeducore.core.internal.launch.AgoraEduStreamState
import io.agora.agoraeducore.core.internal.launch.AgoraEduStreamStatus
import io.agora.agoraeducore.extensions.widgets.AgoraWidgetConfig
import io.agora.agoraeducore.extensions.widgets.AgoraWidgetDefaultId
import io.agora.agoraeduuikit.impl.chat.EaseChatWidgetPopup
import io.agora.agoraeduuikit.impl.whiteboard.AgoraWhiteBoardWidget
import io.agora.agoraeduuikit.impl.whiteboard.bean.AgoraBoardFitMode

// The pieces HomeFragment wires up: list adapter, view-model observers and click listeners.

internal fun newClassRoomAdapter(host: HomeFragment) = HomeFragmentMAdapter(host).invoke()

internal fun HomeFragment.groupList2Observer(): Observer<List<Record2>> = HomeFragmentRecordsObserver(this)

internal fun HomeFragment.searchResultObserver() = HomeFragmentLessonObserver(this)

internal fun HomeFragment.beginLessonObserver() = HomeFragmentBeginLessonObserver(mViewModel, this)

internal fun editClickListener(record: Record2, popWin: PopupWindow) = HomeFragmentEditClickListener(record, popWin)

internal fun deleteClickListener(host: HomeFragment, popWin: PopupWindow) = HomeFragmentDeleteClickListener(host, popWin)

/** A "+" popup entry: closes the popup, then runs the action if a user is signed in. */
private fun popupAction(popWin: PopupWindow, action: () -> Unit) = View.OnClickListener {
    // Dismissed first, so the popup closes even when the login check below stops the action.
    popWin.dismiss()
    if (isLogin()) action()
}

/** Scanning a class QR code (".../joinClass?cid=N") opens that class's join page. */
internal fun HomeFragment.scanClickListener(view: View, popWin: PopupWindow) = popupAction(popWin) {
    // A null result is handled like text without a class id.
    ZXing.startScanCode(requireContext()) { result ->
        val classId = Regex("cid=(\\d+)").find(result ?: "")?.groupValues?.get(1)?.toInt()
        if (classId != null) ActivityHelper.start(JoinClassActivity::class.java, mapOf("classId" to classId))
        else ToastManager.showShort("无法识别的二维码")
    }
}

/**
 * Login-gated through popupAction, like the scan entry.
 */
internal fun HomeFragment.addClassClickListener(view: View, popWin: PopupWindow) =
    popupAction(popWin) { ActivityHelper.start(ClassCreateActivity::class.java) }

internal fun HomeFragment.addClassroomClickListener(view: View, popWin: PopupWindow) =
    popupAction(popWin) { ActivityHelper.start(AddClassRoomActivity::class.java) }

/**
 * Each read of this property builds a new listener, and unlike the popup entries it opens
 * MyClassActivity without checking login.
 */
internal val HomeFragment.myClassClickListener
    get() = View.OnClickListener { ActivityHelper.start(MyClassActivity::class.java) }

internal val HomeFragment.contractClickListener
    get() = View.OnClickListener { ActivityHelper.start(FriendActivity::class.java) }

internal val HomeFragment.planClickListener
    get() = View.OnClickListener { ActivityHelper.start(MyPlanActivity::class.java) }

/** Teachers only get told to use the PC; there is nothing to do after that. */
internal val HomeFragment.preroomDialogListener get() = ConfirmDialog.DialogClickListener {}

/**
 * Launches the classroom for host.lesson once the user's classroom config arrives.
 */
internal fun entryRoomCallback(host: HomeFragment, userId: String, role: Int, roomType: Int, region: String) =
    object : EduCallback<ConfigData> {
        override fun onSuccess(res: ConfigData?) {
            // A null config ends here quietly: no classroom launches and no toast appears.
            val data = res ?: return
            // Registers the chat and whiteboard widgets; the whiteboard gets fitMode Retain
            // through its room properties.
            val widgets = mutableListOf(
                AgoraWidgetConfig(EaseChatWidgetPopup::class.java, AgoraWidgetDefaultId.Chat.id),
                AgoraWidgetConfig(
                    AgoraWhiteBoardWidget::class.java, AgoraWidgetDefaultId.WhiteBoard.id,
                    roomProperties = mutableMapOf(Pair("fitMode", AgoraBoardFitMode.Retain))
                )
            )
            // The same Enabled value fills both arguments of AgoraEduStreamState below.
            val enabled = AgoraEduStreamStatus.Enabled.value
            // The arguments are positional, so their order must match the constructor; lessonName
            // and lessonId, as a string, fill the third and fourth places.
            val config = AgoraEduLaunchConfig(
                host.getusername(), userId, host.lesson.lessonName, host.lesson.lessonId.toString(), role,
                roomType, host.rtmToken, null, 41400, region, EduContextVideoEncoderConfig(320, 240, 15, 200),
                null, AgoraEduStreamState(enabled, enabled), AgoraEduLatencyLevel.AgoraEduLatencyLevelLow,
                mutableMapOf(), widgets
            )
            // The app id from the config goes into the launch config and also into the SDK config,
            // which is set before launch.
            config.setAppId(data.appId)
            AgoraClassSdk.setConfig(AgoraClassSdkConfig(data.appId))
            // When the fragment is detached, its context is null and nothing launches, with no
            // message.
            host.context?.let {
                AgoraClassSdk.launch(it, config, object : AgoraEduLaunchCallback {
                    override fun onCallback(event: AgoraEduEvent) {
                        // Launch events are only logged; no event changes the fragment's state
                        // here.
                        Log.e("HomeFragment", ":launch-课堂状态:" + event.name)
                    }
                })
            }
        }

        override fun onFailure(error: EduError) {
            // The toast shows the region, the user id and the error's message.
            ToastManager.showShort("Request auth data error: region: $region, user: $userId, ${error.msg}")
        }
    }
