/*
 * Parcelable page of contacts that pairs the catalog paging metadata with the records returned for
 * that page.
 */
package com.solrirel.aclass.ui.main.friend

import android.os.Parcelable
import com.solrirel.aclass.model.bean.Catalog
import com.solrirel.aclass.model.bean.FriendBean
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FriendListBean(

    val catalog: Catalog,
    val records: MutableList<FriendBean>

) : Parcelable
