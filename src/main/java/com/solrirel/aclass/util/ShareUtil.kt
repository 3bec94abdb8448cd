/*
 * Opens the system share chooser for plain text, using the title, which defaults to the app name,
 * as both subject and chooser heading.
 */
package com.solrirel.aclass.util

import android.app.Activity
import androidx.core.app.ShareCompat
import com.solrirel.aclass.R

fun share(activity: Activity, title: String? = activity.getString(R.string.app_name), content: String?) {
    ShareCompat.IntentBuilder
        .from(activity)
        .setType("text/plain")
        .setSubject(title)
        .setText(content)
        .setChooserTitle(title)
        .startChooser()
}
