/*
 * One row of the work list; isfolder picks the row's icon and arrow.
 */
package com.solrirel.aclass.ui.cloud.work

data class OperationBean(
    val fieldName: String,
    val fieldtime: String,
    val isfolder: Boolean
)
