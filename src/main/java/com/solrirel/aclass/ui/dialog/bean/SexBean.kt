package com.solrirel.aclass.ui.dialog.bean

/**
 * A row of BottomWithCancelListDialog: its text and whether it shows as the current choice.
 */
data class SexBean(var sex: String, var isSelected: Boolean)
