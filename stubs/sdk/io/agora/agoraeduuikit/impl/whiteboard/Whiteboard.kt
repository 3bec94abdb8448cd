// Stand-in for the Agora classroom SDK: whiteboard widget (nothing rendered) and its audio-mixing listener.
package io.agora.agoraeduuikit.impl.whiteboard

class AgoraWhiteBoardWidget

interface WhiteBoardAudioMixingBridgeListener {
    fun onStartAudioMixing(filepath: String, loopback: Boolean, replace: Boolean, cycle: Int)
    fun onStopAudioMixing()
    fun onSetAudioMixingPosition(position: Int)
}
