/*
 * Carries one page of Record2 entries and its paging counters as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle fields in the same order: current, hitCount, pages, the
 * record count followed by each record, searchCount, size, total. Every nullable field is preceded
 * by an int flag, so a null costs one int and a present value costs two.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcel
import android.os.Parcelable

data class resPageLessonListForState(
    var current: Int? = 0,
    var hitCount: Boolean? = false,
    var pages: Int? = 0,
    var records: List<Record2>,
    var searchCount: Boolean? = false,
    var size: Int? = 0,
    var total: Int? = 0
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    // Nullable values are written as a presence flag followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val current = current
        if (current != null) {
            dest.writeInt(1)
            dest.writeInt(current)
        } else {
            dest.writeInt(0)
        }
        val hitCount = hitCount
        if (hitCount != null) {
            dest.writeInt(1)
            // Booleans travel as ints, so hitCount = true writes 1 then 1, and null writes a
            // single 0.
            dest.writeInt(if (hitCount) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        val pages = pages
        if (pages != null) {
            dest.writeInt(1)
            dest.writeInt(pages)
        } else {
            dest.writeInt(0)
        }
        // records is non-null, so it has no presence flag, only a count that tells the reader how
        // many records follow.
        dest.writeInt(records.size)
        for (record in records) {
            record.writeToParcel(dest, 0)
        }
        val searchCount = searchCount
        if (searchCount != null) {
            dest.writeInt(1)
            dest.writeInt(if (searchCount) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        val size = size
        if (size != null) {
            dest.writeInt(1)
            dest.writeInt(size)
        } else {
            dest.writeInt(0)
        }
        val total = total
        if (total != null) {
            dest.writeInt(1)
            dest.writeInt(total)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<resPageLessonListForState> {
        override fun createFromParcel(source: Parcel): resPageLessonListForState {
            val current = if (source.readInt() != 0) source.readInt() else null
            // Reads the flag first, and only reads a value if the flag is non-zero, mirroring
            // writeToParcel; a stored 1 becomes true.
            val hitCount = if (source.readInt() != 0) source.readInt() != 0 else null
            val pages = if (source.readInt() != 0) source.readInt() else null
            var count = source.readInt()
            val records = ArrayList<Record2>(count)
            // Runs count times, so a count of 0 yields an empty list.
            while (count != 0) {
                // Relies on Record2.CREATOR consuming exactly what Record2.writeToParcel wrote, or
                // every later field is read from the wrong offset.
                records.add(Record2.CREATOR.createFromParcel(source))
                count--
            }
            val searchCount = if (source.readInt() != 0) source.readInt() != 0 else null
            val size = if (source.readInt() != 0) source.readInt() else null
            val total = if (source.readInt() != 0) source.readInt() else null
            return resPageLessonListForState(current, hitCount, pages, records, searchCount, size, total)
        }

        override fun newArray(size: Int): Array<resPageLessonListForState?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<resPageLessonListForState> = Creator()
    }
}
