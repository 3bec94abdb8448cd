// Stand-in for the Agora classroom SDK: classroom UI container type.
package io.agora.agoraeduuikit.interfaces.protocols

interface IAgoraUIContainer
