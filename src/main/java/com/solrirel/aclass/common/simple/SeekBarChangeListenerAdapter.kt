/*
 * Implements SeekBar.OnSeekBarChangeListener by forwarding each of its three callbacks to an
 * optional constructor lambda. Unset lambdas are skipped, so callers supply only the events they
 * handle.
 */
package com.solrirel.aclass.common.simple

import android.widget.SeekBar

class SeekBarChangeListenerAdapter(
    private val onProgressChanged: ((SeekBar?, Int, Boolean) -> Unit)? = null,
    private val onStartTrackingTouch: ((SeekBar?) -> Unit)? = null,
    private val onStopTrackingTouch: ((SeekBar?) -> Unit)? = null
) : SeekBar.OnSeekBarChangeListener {
    /**
     * fromUser is true for drag or key changes and false when progress was set in code, letting
     * the lambda ignore programmatic updates.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        onProgressChanged?.invoke(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        onStartTrackingTouch?.invoke(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        onStopTrackingTouch?.invoke(seekBar)
    }
}
