/*
 * Holds one bill entry; every field may be null except billFlag.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class BillRecord(
    var billAmount: Double?,
    var billId: Int?,
    var billNum: Double?,
    var billReason: String?,
    var calculateCode: String?,
    var billFlag: String,
    var createdTime: Int?
)
