/*
 * Holds the same four Int fields as Catalog, but none may be null.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class CatalogBean(var current: Int, var size: Int, var pages: Int, var total: Int)
