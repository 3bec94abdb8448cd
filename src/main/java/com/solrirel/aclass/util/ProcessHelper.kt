/*
 * Tells whether the code runs in the app's main process by comparing the package name with the
 * name of the running process whose id matches the current one.
 */
package com.solrirel.aclass.util

import android.app.ActivityManager
import android.content.Context

/**
 * 进程助手, 获取当前进程名以及判断是否是主进程
 */
fun isMainProcess(context: Context) : Boolean {
    return context.packageName == currentProcessName(context)
}

private fun currentProcessName(context: Context) : String {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningAppProcesses = am.runningAppProcesses
    for (appProcess in runningAppProcesses) {
        if (appProcess.pid == android.os.Process.myPid()) {
            return appProcess.processName
        }
    }
    // When no process matches, the name is empty, so isMainProcess reports false.
    return ""
}
