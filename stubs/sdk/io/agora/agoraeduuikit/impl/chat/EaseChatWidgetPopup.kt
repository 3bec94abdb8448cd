// Stand-in for the Agora classroom SDK: chat widget (nothing rendered).
package io.agora.agoraeduuikit.impl.chat

class EaseChatWidgetPopup
