/*
 * Pairs a catalog with the homework records listed under it.
 */
package com.solrirel.aclass.model.requestBean

import com.solrirel.aclass.model.bean.Catalog


data class HomeWorkListBean(var catalog: Catalog,var records: MutableList<HomeWorkBean>)
