// Stand-in for the Agora classroom SDK: hands-up settings as read from room properties.
package io.agora.agoraeducore.core.internal.edu.common.bean.handsup

class HandsUpUser(val userUuid: String)
class HandsUpConfig(val enabled: Int, val timeout: Int, val accepted: List<HandsUpUser>?)
