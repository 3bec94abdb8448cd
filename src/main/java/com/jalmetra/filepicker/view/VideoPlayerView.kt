package com.jalmetra.filepicker.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import com.jalmetra.filepicker.filter.entity.MediaFile

/**
 * Plays one video with the system media controls; playback stops when the view leaves the window.
 */
class VideoPlayerView(context: Context, file: MediaFile) : FrameLayout(context) {
    private val video = VideoView(context)

    init {
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        video.setMediaController(MediaController(context).also { it.setAnchorView(this) })
        video.setVideoPath(file.path)
    }

    override fun onDetachedFromWindow() {
        video.stopPlayback()
        super.onDetachedFromWindow()
    }
}
