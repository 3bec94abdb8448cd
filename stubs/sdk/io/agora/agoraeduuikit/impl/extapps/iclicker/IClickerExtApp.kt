// Stand-in for the Agora classroom SDK: iclicker extension app (nothing rendered).
package io.agora.agoraeduuikit.impl.extapps.iclicker

class IClickerExtApp
