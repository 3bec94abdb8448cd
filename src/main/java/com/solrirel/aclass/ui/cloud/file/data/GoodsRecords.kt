/*
 * Wraps a list of GoodBean items in the goodsRecords field.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class GoodsRecords(var goodsRecords: List<GoodBean>)
