/*
 * Holds a recording response made of three nullable lists (individual-mode, mix-mode and snapshot
 * entries) and lets the whole tree be flattened into an Android Parcel and rebuilt from it. Each
 * class pairs a Parcel constructor with writeToParcel, and the two must walk the same fields in
 * the same order. The outer class hands each list item to that item's own writeToParcel and
 * CREATOR. IndividualModeData does the same for its File entries. Nullable numbers and booleans
 * are preceded by an int flag (1 present, 0 null), while strings go through
 * writeString/readString, which carry null themselves.
 */
package com.solrirel.aclass.classroom.bean.record

import android.os.Parcel
import android.os.Parcelable

/**
 * All three lists default to empty rather than null, so a default instance writes flag 1 and size
 * 0 for each list. Example: two individual items, mixModeData null and snapshotData empty give 1,
 * 2, item, item, 0, 1, 0.
 */
data class getRecordingRes(
    var individualModeData: List<IndividualModeData>? =mutableListOf<IndividualModeData>(),
    var mixModeData: List<MixModeData>? =mutableListOf<MixModeData>(),
    var snapshotData: List<SnapshotData>? =mutableListOf<SnapshotData>()
) : Parcelable {
    // Each list is written as a presence flag, then its size and items; a zero flag means null.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt()!=0) {
            mutableListOf<IndividualModeData>().apply {
                // The size is only read after a non-zero flag, so a null list consumes exactly one
                // int.
                val len =parcel.readInt()
                for (i in 0 until len){
                    // Items carry no per-item null flag, so each nested constructor must consume
                    // exactly what its writeToParcel produced, or every later field shifts.
                    add(IndividualModeData.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt()!=0) {
            mutableListOf<MixModeData>().apply {
                val len =parcel.readInt()
                for (i in 0 until len){
                    add(MixModeData.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt()!=0) {
            mutableListOf<SnapshotData>().apply {
                val len =parcel.readInt()
                for (i in 0 until len){
                    add(SnapshotData.CREATOR.createFromParcel(parcel))
                }
            }
        } else null) {
    }

    /**
     * Writes individual, mix and snapshot lists in that order to match the constructor. The flags
     * argument is not used, and nested writers are always given 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        individualModeData?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel,0)
            }
        }?:parcel.writeInt(0)
        mixModeData?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel,0)
            }
        }?:parcel.writeInt(0)
        snapshotData?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel,0)
            }
        }?:parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static field of that name on the class,
     * which is where Android's Parcelable machinery looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<getRecordingRes> {
        override fun createFromParcel(parcel: Parcel): getRecordingRes {
            return getRecordingRes(parcel)
        }

        override fun newArray(size: Int): Array<getRecordingRes?> {
            // Only allocates an array of nulls of the requested size; Parcel fills it in when
            // reading typed arrays.
            return arrayOfNulls(size)
        }
    }

    /**
     * Wire layout: flag+long createdTime, string fileName, flag+int lessonRecordingId, flag+long
     * updatedTime, flag+int userId. Example: createdTime null, fileName "a", lessonRecordingId 5
     * writes 0, "a", 1, 5, and so on.
     */
    data class SnapshotData(
        var createdTime: Long? = 0,
        var fileName: String? = "",
        var lessonRecordingId: Int? = 0,
        var updatedTime: Long? = 0,
        var userId: Int? = 0
    ):Parcelable {
        /**
         * Inside run, this is the flag just read. A zero flag reads nothing more, so the next
         * field starts right after the flag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().run { if (this!=0) parcel.readLong() else null },
            parcel.readString(),
            parcel.readInt().run { if (this!=0) parcel.readInt() else null },
            parcel.readInt().run { if (this!=0) parcel.readLong() else null },
            parcel.readInt().run { if (this!=0) parcel.readInt() else null }
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
           // writeLong returns Unit, so the elvis fallback writes 0 only when createdTime is null.
           createdTime?.let {
               parcel.writeInt(1)
               parcel.writeLong(it)
           }?:parcel.writeInt(0)
            // No flag here: writeString records null itself, and readString in the constructor
            // returns it as null.
            parcel.writeString(fileName)
            lessonRecordingId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }?:parcel.writeInt(0)
            updatedTime?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }?:parcel.writeInt(0)
            userId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }?:parcel.writeInt(0)
        }


        companion object CREATOR : Parcelable.Creator<SnapshotData> {
            override fun createFromParcel(parcel: Parcel): SnapshotData {
                return SnapshotData(parcel)
            }

            override fun newArray(size: Int): Array<SnapshotData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same fields and same wire layout as SnapshotData. The two stay separate types, so a
     * MixModeData can't be read through SnapshotData's CREATOR at the type level even though the
     * data order matches.
     */
    data class MixModeData(
        var createdTime: Long? = 0,
        var fileName: String? = "",
        var lessonRecordingId: Int? = 0,
        var updatedTime: Long? = 0,
        var userId: Int? = 0
    ) :Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt().run { if (this!=0) parcel.readLong() else null },
            parcel.readString(),
            parcel.readInt().run { if (this!=0)parcel.readInt() else null },
            parcel.readInt().run { if (this!=0)parcel.readLong() else null },
            parcel.readInt().run { if (this!=0)parcel.readInt() else null }
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            createdTime?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }?:parcel.writeInt(0)
            parcel.writeString(fileName)
            lessonRecordingId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }?:parcel.writeInt(0)
            updatedTime?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }?:parcel.writeInt(0)
            userId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }?:parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MixModeData> {
            override fun createFromParcel(parcel: Parcel): MixModeData {
                return MixModeData(parcel)
            }

            override fun newArray(size: Int): Array<MixModeData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Like the other entry types, but fileName is replaced by a list whose elements may themselves
     * be null.
     */
    data class IndividualModeData(
        var createdTime: Long? = 0,
        var fileList: List<File?>? = mutableListOf(),
        var lessonRecordingId: Int? = 0,
        var updatedTime: Long? = 0,
        var userId: Int? = 0
    ) :Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt().run { if (this!=0) parcel.readLong() else null },
            if (parcel.readInt()!=0) {
                mutableListOf<File?>().also {
                    val len =parcel.readInt()
                    // Each element reads its own flag first, so a null entry consumes one int and
                    // stays in place as null, keeping list positions intact.
                    for (i in 0 until len)it.add(
                        parcel.readInt().run { if (this!=0)File.CREATOR.createFromParcel(parcel) else null }
                    )
                }
            } else null,
            parcel.readInt().run { if (this!=0) parcel.readInt() else null },
            parcel.readInt().run { if (this!=0) parcel.readLong() else null },
            parcel.readInt().run { if (this!=0) parcel.readInt() else null }
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            createdTime?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }?:parcel.writeInt(0)
            fileList?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    // A per-element flag is needed here because File? allows null entries, unlike
                    // the outer lists' item types.
                    it?.let {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel,0)
                    }?:parcel.writeInt(0)


                }
            }?:parcel.writeInt(0)
            lessonRecordingId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }?:parcel.writeInt(0)
            updatedTime?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }?:parcel.writeInt(0)
            userId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }?:parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IndividualModeData> {
            override fun createFromParcel(parcel: Parcel): IndividualModeData {
                return IndividualModeData(parcel)
            }

            override fun newArray(size: Int): Array<IndividualModeData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Wire layout: string filename, flag+bool isPlayable, flag+bool mixedAllUser, flag+long
         * sliceStartTime, string trackType, flag+int userId.
         */
        data class File(
            var filename: String? = "",
            var isPlayable: Boolean? = false,
            var mixedAllUser: Boolean? = false,
            var sliceStartTime: Long? = 0,
            var trackType: String? = "",
            var userId: Int? = 0
        ) :Parcelable{
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readInt().run { if (this!=0) parcel.readInt()!=0 else null },
                parcel.readInt().run { if (this!=0) parcel.readInt()!=0 else null },
                parcel.readInt().run { if (this!=0) parcel.readLong() else null },
                parcel.readString(),
                parcel.readInt().run { if (this!=0) parcel.readInt() else null }
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
              parcel.writeString(filename)
                isPlayable?.let {
                 parcel.writeInt(1)
                 // Writes 1 or 0 so that the constructor's readInt()!=0 gets back the same
                 // Boolean.
                 parcel.writeInt(if (it)1 else 0)
                }?:parcel.writeInt(0)
                mixedAllUser?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(if (it)1 else 0)
                }?:parcel.writeInt(0)
                sliceStartTime?.let {
                    parcel.writeInt(1)
                    parcel.writeLong(it)
                }?:parcel.writeInt(0)
                // trackType has no presence flag for the same reason as filename: writeString
                // already handles null.
                parcel.writeString(trackType)
                userId?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }?:parcel.writeInt(0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<File> {
                override fun createFromParcel(parcel: Parcel): File {
                    return File(parcel)
                }

                override fun newArray(size: Int): Array<File?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
