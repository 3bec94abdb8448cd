/*
 * Groups a BillRecord list with one Catalog; neither property may be null.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class BillRes(
    var billRecords: List<BillRecord>,
    var catalog: Catalog
)
