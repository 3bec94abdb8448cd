/*
 * Holds four Int values, each nullable, unlike the non-null CatalogBean.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class Catalog(
    var current: Int?,
    var pages: Int?,
    var size: Int?,
    var total: Int?
)
