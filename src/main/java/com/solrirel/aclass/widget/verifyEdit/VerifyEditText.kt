package com.solrirel.aclass.widget.verifyEdit

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input for a numeric verification code of up to 6 digits; content is what was typed.
 */
class VerifyEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(6))
        letterSpacing = 0.5f
    }

    val content: String
        get() = text?.toString() ?: ""
}
