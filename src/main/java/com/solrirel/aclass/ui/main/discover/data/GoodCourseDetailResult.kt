/*
 * Holds a course's full details, including its sections, and converts them to and from a Parcel.
 * Each nullable Double or Boolean is written after a 1/0 presence flag. The section list is
 * written as a count followed by each section's own parcel data. The constructor must mirror
 * writeToParcel step for step, since the stream carries no field names.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcel
import android.os.Parcelable

data class GoodCourseDetailResult(
    var vodName: String?,
    var productId: Int,
    var vodIntro: String?,
    var voBrief: String?,
    var coverUrl: String?,
    var imageUrl: String?,
    var mktprice: Double?,
    var price: Double?,
    var vodId: Int,
    var boughtFlag: Int,
    var marketable: Boolean?,
    var isFree: Boolean?,
    var detailsList: List<GoodCourseSectionBean>,
) : Parcelable{
    /**
     * A flag of 0 yields null without reading a value, so a missing mktprice uses one int instead
     * of an int plus a double.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        mutableListOf<GoodCourseSectionBean>().apply {
            // This count, written by writeToParcel, sets how many sections to rebuild; with 0 the
            // list stays empty.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(GoodCourseSectionBean.CREATOR.createFromParcel(parcel))
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vodName)
        parcel.writeInt(productId)
        parcel.writeString(vodIntro)
        parcel.writeString(voBrief)
        parcel.writeString(coverUrl)
        parcel.writeString(imageUrl)
        // nullable values are preceded by a presence flag
        if(mktprice!=null){
            parcel.writeInt(1)
            parcel.writeDouble(mktprice!!)
        }else
            parcel.writeInt(0)
        if(price!=null){
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        }else
            parcel.writeInt(0)
        parcel.writeInt(vodId)
        parcel.writeInt(boughtFlag)
        if(marketable!=null){
            parcel.writeInt(1)
            parcel.writeInt(if(marketable!!) 1 else 0)
        }else
            parcel.writeInt(0)
        if(isFree!=null){
            parcel.writeInt(1)
            parcel.writeInt(if(isFree!!) 1 else 0)
        }else
            parcel.writeInt(0)
        // Two sections, for example, write 2 and then both items in list order, and the
        // constructor's loop reads them back in that order.
        parcel.writeInt(detailsList.size)
        for(item: GoodCourseSectionBean in detailsList){
            item.writeToParcel(parcel, 0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodCourseDetailResult> {
        override fun createFromParcel(parcel: Parcel): GoodCourseDetailResult {
            return GoodCourseDetailResult(parcel)
        }

        override fun newArray(size: Int): Array<GoodCourseDetailResult?> {
            return arrayOfNulls(size)
        }
    }
}
