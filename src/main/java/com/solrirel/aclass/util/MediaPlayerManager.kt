/*
 * Plays audio from a path through one MediaPlayer, held by a lazily created shared instance that
 * uses the utility library's application context. play ignores calls while something is playing,
 * so a new path only takes effect once the current one has stopped.
 */
package com.solrirel.aclass.util

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import java.io.IOException

class MediaPlayerManager() {

    companion object {
        @JvmStatic
        private var mInstance : MediaPlayerManager? = null

        fun getInstance(): MediaPlayerManager? {
            if (mInstance == null) {
                mInstance = MediaPlayerManager()
            }
            return mInstance
        }
    }

    private val mContext : Context
    private val mMediaPlayer : MediaPlayer
    private var mPath : String? = null

    init {
        mContext = Utils.getApp()
        mMediaPlayer = MediaPlayer()
    }

    fun isPlaying() : Boolean {
        return mMediaPlayer.isPlaying
    }

    fun play(path: String) {
        try {
            if (!TextUtils.isEmpty(path) && !isPlaying()) {
                // reset returns the player to the idle state, which setDataSource requires after
                // an earlier playback.
                mMediaPlayer.reset()
                mMediaPlayer.setDataSource(path)
                mPath = path
                // prepare blocks until the source is ready, so a slow path holds up the calling
                // thread; failures to open it are only printed.
                mMediaPlayer.prepare()
                mMediaPlayer.start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    interface MediaPlayerListener {
        fun playProgress(progress: Long, maxProgress: Long)

        fun playFinish()
    }
}
