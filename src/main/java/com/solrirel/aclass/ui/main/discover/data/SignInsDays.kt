package com.solrirel.aclass.ui.main.discover.data

/**
 * One sign-in of the current period.
 */
data class SignInsDays(var signId: Int, var signDate: String)
