/*
 * Records microphone audio in a bottom-anchored dialog and returns the file path and elapsed time
 * to the caller. A tap on the record panel or the re-record text first requests the microphone
 * permission. Once it is granted, only the stop panel is shown and startRecord builds a fresh
 * MediaRecorder that writes to a time-named file. A five-minute CountDownTimer updates mDuration
 * and the time label every second, and calls stopRecord when it runs out. stopRecord resets the
 * recorder and shows the play panel; the finish text returns path and duration with code 1001, and
 * dismiss and onDestroyView release the recorder and cancel the timer.
 */
package com.solrirel.aclass.ui.aclass.dialog

import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.solrirel.aclass.R
import com.solrirel.aclass.util.TimeUtil
import com.jalmetra.filepicker.camera.util.LogUtil
import io.selnorio.iopay.fragment.base.BaseDialogFragment
import java.io.File
import java.util.Calendar
import java.util.Locale

class AddAudioDialog : BaseDialogFragment() {

    /**
     * Replaced by every startRecord; the isInitialized checks keep release calls from touching it
     * before any recording exists.
     */
    lateinit var mMediaRecorder: MediaRecorder
    /**
     * Null until the first recording; cancelled on stop, dismiss and view destruction.
     */
    var mTimer: CountDownTimer? = null

    // 录音文件
    var mFilePath: String = ""

    // 录音时长
    var mDuration: Long = 0

    /**
     * Record and re-record run the same permission flow, so a retake starts a new file and
     * overwrites mFilePath and mDuration.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(R.id.view_audio).setOnClickListener {
            // The request is asynchronous: startRecord runs only from onGranted, and a denial only
            // shows a toast and leaves the panels as they were.
            PermissionUtils.permission("MICROPHONE")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        requireView().findViewById<RelativeLayout>(R.id.view_audio).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.view_audio_stop).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.view_audio_play).visibility =
                            View.GONE
                        startRecord()
                    }

                    override fun onDenied() {
                        ToastUtils.showShort("权限被拒绝")
                    }

                }).request()
        }

        requireView().findViewById<RelativeLayout>(R.id.view_audio_stop).setOnClickListener {
            stopRecord()
        }
        requireView().findViewById<TextView>(R.id.tv_re_audio).setOnClickListener {
            PermissionUtils.permission("MICROPHONE")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        requireView().findViewById<RelativeLayout>(R.id.view_audio).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.view_audio_stop).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.view_audio_play).visibility =
                            View.GONE
                        startRecord()
                    }

                    override fun onDenied() {
                        ToastUtils.showShort("权限被拒绝")
                    }

                }).request()
        }
        // The caller reads the extras "path" (absolute file path) and "duration" (milliseconds).
        requireView().findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            if (mFilePath != null) {
                val intent = Intent()
                intent.putExtra("path", mFilePath)
                intent.putExtra("duration", mDuration)
                dismissAllowingStateLoss(1001, intent)
            }
        }
    }

    /**
     * Releases any earlier recorder and configures a new one for microphone input, MPEG-4
     * container and AAC encoding. It then names the file by local time to the second, so two takes
     * started in the same second get the same name.
     */
    fun startRecord() {
        try {
            if (::mMediaRecorder.isInitialized) mMediaRecorder.release()
            mMediaRecorder = MediaRecorder()
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC) //音频输入源
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4) //格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        } catch (e: Exception) {
            LogUtil.i("call startAmr(File mRecAudioFile) failed!" + e.message)
        }
        val sdf = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))
        val filename = "$sdf.aac"

        // The file goes in the app-specific external "aclass" directory, and createOrExistsFile
        // makes it, with its parent folders, before the recorder opens it.
        mFilePath = context?.getExternalFilesDir("aclass")?.absolutePath + File.separator + filename

        val file = File(mFilePath)
        FileUtils.createOrExistsFile(file)

        // MediaRecorder needs the output file set before prepare() and prepare() before start();
        // exceptions from these three calls are not caught here.
        mMediaRecorder.setOutputFile(mFilePath)
        mMediaRecorder.prepare()
        mMediaRecorder.start() // 开始录音

        // Runs for 300000 ms with 1000 ms ticks; when millisUntilFinished is 297000, mDuration
        // becomes 300000 - 297000 = 3000 and the label shows that time.
        mTimer = object : CountDownTimer((5 * 60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mDuration = (5 * 60 * 1000) - millisUntilFinished
                requireView().findViewById<TextView>(R.id.tv_time).text = TimeUtil.stringForTimeMS(mDuration)
            }

            // At the five-minute limit the take ends the same way as a tap on the stop panel.
            override fun onFinish() {
                cancel()
                stopRecord()
            }
        }
        mTimer?.start()
    }

    /**
     * Needs a recorder from startRecord; the stop panel that calls it is only made visible just
     * before startRecord runs.
     */
    fun stopRecord() {
        mMediaRecorder.reset()
        mTimer?.cancel()
        requireView().findViewById<RelativeLayout>(R.id.view_audio).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.view_audio_stop).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.view_audio_play).visibility = View.VISIBLE

    }
    /**
     * The dialog and its window exist by onStart, so the bottom gravity, full width and
     * wrap-content height are applied here.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val params = window?.attributes
            window?.setGravity(Gravity.BOTTOM)

            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            window?.attributes = params
        }
    }

    /**
     * stop() has its own try because MediaRecorder throws when nothing is being recorded, and that
     * exception must not skip release and the timer cancel.
     */
    override fun dismiss() {
        super.dismiss()

        try {
            try {
                mMediaRecorder.stop()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            mMediaRecorder.release()
            mTimer?.cancel()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * The timer is cancelled first because onTick calls requireView, which throws once the view is
     * gone.
     */
    override fun onDestroyView() {
        mTimer?.cancel()
        if (::mMediaRecorder.isInitialized) mMediaRecorder.release()
        super.onDestroyView()
    }
    override fun getDialogLayoutID(): Int = R.layout.dlg_add_audio
}
