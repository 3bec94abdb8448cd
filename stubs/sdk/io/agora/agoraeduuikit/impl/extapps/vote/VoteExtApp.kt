// Stand-in for the Agora classroom SDK: vote extension app (nothing rendered).
package io.agora.agoraeduuikit.impl.extapps.vote

class VoteExtApp
