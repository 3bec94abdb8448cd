/*
 * A plain View subclass that draws nothing itself; the two-argument constructor lets layout XML
 * inflate it through the primary one.
 */
package com.solrirel.aclass.education

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

class EditTextTipsView (context: Context)  : View(context) {

    private val tag = "EditTextTipsView"

    init {
        LayoutInflater.from(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context)
}
