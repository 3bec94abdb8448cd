// Stand-in for the Agora classroom SDK: extension app registration entries.
package io.agora.agoraeducore.extensions.extapp

class AgoraExtAppLayoutParam(val width: Int, val height: Int)

class AgoraExtAppConfiguration(
    val appIdentifier: String,
    val layoutParam: AgoraExtAppLayoutParam,
    val extAppClass: Class<*>,
    val language: String,
    val imageResource: Int,
    val appName: String
)
