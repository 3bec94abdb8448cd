// Stand-in for the Agora classroom SDK: countdown extension app (nothing rendered).
package io.agora.agoraeduuikit.impl.extapps.countdown

class CountDownExtApp
