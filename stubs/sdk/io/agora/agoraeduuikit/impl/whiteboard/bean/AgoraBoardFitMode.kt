// Stand-in for the Agora classroom SDK: whiteboard fit modes.
package io.agora.agoraeduuikit.impl.whiteboard.bean

enum class AgoraBoardFitMode { Auto, Retain }
