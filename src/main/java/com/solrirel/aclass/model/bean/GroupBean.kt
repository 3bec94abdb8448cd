/*
 * Plain data holder: four Int counters plus an ArrayList of Record entries.
 */
package com.solrirel.aclass.model.bean

import java.util.ArrayList

data class GroupBean(
        var total: Int,
        var current: Int,
        var pages: Int,
        var size: Int,
        var records: ArrayList<Record>
)
