// Stand-in for the Agora classroom SDK: widget configs.
package io.agora.agoraeducore.extensions.widgets

enum class AgoraWidgetDefaultId(val id: String) { Chat("easemobIM"), WhiteBoard("netlessBoard") }

class AgoraWidgetConfig(
    val clazz: Class<*>,
    val widgetId: String,
    val extraProperties: Map<String, Any>? = null,
    val roomProperties: Map<String, Any>? = null
)
