/*
 * Keeps the activities that are alive, in the order they were created, and uses the newest one to
 * launch other activities or to finish a chosen set. init must run first, because an empty list
 * makes every start variant throw. Each start variant builds an Intent, copies every map entry in
 * as an extra, then launches.
 */
package com.solrirel.aclass.common.core

import android.app.Activity
import android.app.Application
import android.content.Intent

import com.solrirel.aclass.common.simple.ActivityLifecycleCallbacksAdapter
import com.solrirel.aclass.ext.putExtras

object ActivityHelper {

    /**
     * Entries are added on create and removed on destroy, so the last entry is the newest activity
     * that has not been destroyed.
     */
    val activities: MutableList<Activity> = ArrayList()

    @JvmStatic
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(
                ActivityLifecycleCallbacksAdapter(
                        onActivityCreated = { activity, _ ->
                            activities.add(activity)
                        },
                        onActivityDestroyed = { activity ->
                            activities.remove(activity)
                        }
                )
        )
    }

    /**
     * Start a activity
     *
     * @param clazz
     * @param params
     */
    fun start(clazz: Class<out Activity>, params: Map<String, Any?> = emptyMap()) {
        // If the list is empty, lastIndex is -1 and this throws IndexOutOfBoundsException.
        val activity = activities[activities.lastIndex]
        val intent = Intent(activity, clazz)
        params.forEach { intent.putExtras(it.toPair()) }
        activity.startActivity(intent)
    }
    fun startWithFlag(clazz: Class<out Activity>, flag: Int, params: Map<String, Any?> = emptyMap()) {
        val activity = activities[activities.lastIndex]
        val intent = Intent(activity, clazz)
        params.forEach { intent.putExtras(it.toPair()) }
        // This assignment replaces all flags already on the intent instead of adding to them.
        intent.flags=(flag)
        activity.startActivity(intent)
    }
    fun start(clazz: Class<out Activity>, params: Map<String, Any?> = emptyMap(), code: Int) {
        val activity = activities[activities.lastIndex]
        val intent = Intent(activity, clazz)
        params.forEach { intent.putExtras(it.toPair()) }
        activity.startActivityForResult(intent, code)
    }

    fun finish(vararg clazz: Class<out Activity>) {
        activities.forEach {
            // The check needs an exact class match, so subclasses of a listed class are not
            // finished.
            if (clazz.contains(it.javaClass)) {
                it.finish()
            }
        }
    }

fun Loginout(){

    // Each activity leaves the list only when its destroy callback fires, which happens after this
    // call returns.
    activities.forEach {
        it.finish()
    }
}
}
