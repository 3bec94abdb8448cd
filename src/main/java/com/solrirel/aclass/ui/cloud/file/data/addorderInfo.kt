/*
 * Order result with an id and two amounts, made Parcelable so it can be passed between Android
 * components. Creator must read orderId and both doubles in exactly the order writeToParcel writes
 * them.
 */
package com.solrirel.aclass.ui.cloud.file.data

import android.os.Parcel
import android.os.Parcelable

data class addorderInfo(
    var orderId: String,
    var totalAmount: Double,
    var finalAmount: Double
):Parcelable {
     override fun describeContents():Int{
         return 0
     }
    override fun writeToParcel(parcel:Parcel,flags:Int){
        parcel.writeString(orderId)
        parcel.writeDouble(totalAmount)
        parcel.writeDouble(finalAmount)
     }
     class Creator:Parcelable.Creator<addorderInfo> {
         override fun createFromParcel(source:Parcel):addorderInfo {
             return addorderInfo(source.readString()!!,source.readDouble(),source.readDouble())
     }
     override fun newArray(size:Int):Array<addorderInfo?> {
         return arrayOfNulls(size)
     }
}
     companion object {
         @JvmField
         val CREATOR:Parcelable.Creator<addorderInfo> = Creator()
     }
}
