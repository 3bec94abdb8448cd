/*
 * Lists picked audio files with delete and play controls, and plays at most one file at a time.
 * playPath marks the row to play: a play click sets it and rebinds all rows, and convert builds a
 * MediaPlayer only for the matching row. curPlayer and curTimer hold that single player and its
 * countdown, and stopPlay releases them and clears playPath.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrirel.aclass.R
import com.solrirel.aclass.util.TimeUtil
import com.jalmetra.filepicker.filter.entity.AudioFile

class WorkAudioAdapter : BaseQuickAdapter<AudioFile, WorkAudioAdapter.ViewHolder>(
    R.layout.item_work_audio,
    null
) {
    var mData: ArrayList<AudioFile> = ArrayList()
    var playPath = ""
    private var curPlayer: MediaPlayer? = null
    private var curTimer: CountDownTimer? = null

    /**
     * Cancels the timer before releasing the player, so no later onTick reads currentPosition from
     * a released MediaPlayer.
     */
    private fun releasePlayer() {
        curTimer?.cancel()
        curTimer = null
        curPlayer?.release()
        curPlayer = null
    }

    class ViewHolder(itemview: View) : BaseViewHolder(itemview) {
        var iv_delete: ImageView
        var iv_play: ImageView
        var tv_time: TextView
        var seekBar: SeekBar

        init {
            iv_delete = itemview.findViewById(R.id.iv_delete)
            iv_play = itemview.findViewById(R.id.iv_play)
            tv_time = itemview.findViewById(R.id.tv_time)
            seekBar = itemview.findViewById(R.id.seekBar);
        }
    }

    override fun convert(viewHolder: ViewHolder, item: AudioFile) {
        item?.let {
            viewHolder?.iv_delete?.setOnClickListener { mData.remove(item);notifyDataSetChanged() }
            viewHolder?.iv_play?.setOnClickListener {
                // Clicking the row that is already playing does nothing.
                if(playPath!=item.path) {
                    playPath = item.path
                    notifyDataSetChanged()
                }
            }
            viewHolder?.tv_time?.text = TimeUtil.stringForTimeMS(item.duration)
            if (item.path == playPath) {
                releasePlayer()
                val player = MediaPlayer()
                curPlayer = player
                player.setDataSource(item.path)
                // prepare runs synchronously on the calling thread, so the duration is known on
                // the next line.
                player.prepare()
                viewHolder.seekBar.max = player.duration
                // Ticks every 1000 ms over the track length. For a 5000 ms track, tv_time counts
                // down the remaining time while the seek bar follows the player position.
                curTimer = object : CountDownTimer(player.duration.toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        viewHolder.seekBar.progress = player.currentPosition
                        viewHolder?.tv_time?.text = TimeUtil.stringForTimeMS(millisUntilFinished)
                    }

                    override fun onFinish() {
                        viewHolder.seekBar.progress = 0
                        viewHolder?.iv_play?.setImageResource(R.mipmap.ic_item_play)
                        viewHolder?.tv_time?.text = TimeUtil.stringForTimeMS(item.duration)
                        // Clears the marker without rebinding, so the same row's play button can
                        // start it again.
                        playPath = ""
                    }
                }.start()
                player.start()
                viewHolder?.iv_play?.setImageResource(R.mipmap.ic_item_stop)
            }
        }
    }

    fun stopPlay() {
        releasePlayer()
        playPath = ""
        notifyDataSetChanged()
    }

    fun addNewData(data: ArrayList<AudioFile>) {
        mData.addAll(data)
        setNewData(mData)
        notifyDataSetChanged()
    }


}
