// Stand-in for the Agora classroom SDK (Herewhite whiteboard): audio-mixing bridge.
package com.herewhite.sdk

interface AudioMixerBridge {
    fun startAudioMixing(filepath: String, loopback: Boolean, replace: Boolean, cycle: Int)
    fun stopAudioMixing()
    fun setAudioMixingPosition(position: Int)
}
