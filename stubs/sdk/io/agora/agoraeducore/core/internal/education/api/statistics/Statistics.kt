// Stand-in for the Agora classroom SDK: network statistics values.
package io.agora.agoraeducore.core.internal.education.api.statistics

enum class NetworkQuality(val value: Int) { UNKNOWN(0), GOOD(1), BAD(2), DOWN(3) }
enum class ConnectionState(val value: Int) { DISCONNECTED(1), CONNECTING(2), CONNECTED(3), RECONNECTING(4), ABORTED(5) }
