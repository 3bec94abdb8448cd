/*
 * Pairs a CatalogBean with a list of RechargeListInfo order records.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class RechargeListResult(
        var catalog: CatalogBean,
        var records: List<RechargeListInfo>
)
