package com.solrirel.aclass

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the program under Robolectric from its launcher intent, with the server stand-in running,
 * and prints the screen it arrives at. Not matched by Surefire's test names; run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        AppHost.pointAtServer()
        val activity = AppHost.launch((System.getProperty("launch.millis") ?: "4000").toLong())
        println("screen: ${activity.javaClass.name}")
        AppHost.texts(activity).forEach { println("  $it") }
    }
}
