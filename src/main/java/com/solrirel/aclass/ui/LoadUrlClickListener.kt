/*
 * Click handler that takes the text from the fragment's URL field, trims it, and loads it into the
 * fragment's web view unless the result is blank.
 */
package com.solrirel.aclass.ui

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.solrirel.aclass.R

internal class LoadUrlClickListener(private val fragment: WebFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Needs the fragment's view to exist when clicked; the !! throws otherwise.
        val editView = fragment.view!!.findViewById<EditText>(R.id.et_url)
        editView.text.toString().trim().let {
            if (it.isNotEmpty()) {
                fragment.view!!.findViewById<WebView>(R.id.webContainer).loadUrl(it)
            }
        }
    }
}
