/*
 * Holds a content entry that is both a Base record and a list Item, and can be passed through a
 * Parcel; writeToParcel and CREATOR must keep the same field order and types.
 */
package com.app.module.domain.model

import android.os.Parcel
import android.os.Parcelable

data class EntryItem (
    override val id: Int = 0,
    override val title: String,
    override val audio: String? = null,
    val image: String? = null,
    override val content: String? = null,
    val description: String? = null,
    val video: String? = null,
    override val category: String? = null,
    override var favorite: String? = null,
    override val isSection: Boolean = false,
    override val table: TABLE = TABLE.RADIO
): Base,Item,Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeInt(id)
            writeString(title)
            writeString(audio)
            writeString(image)
            writeString(content)
            writeString(description)
            writeString(video)
            writeString(category)
            writeString(favorite)
            // The Boolean is written as 1 or 0 and read back as nonzero.
            writeInt(if(isSection) 1 else 0 )
            // Stored by name and rebuilt with TABLE.valueOf, so renaming a constant breaks reading
            // a parcel that holds the old name.
            writeString(table.name)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EntryItem> {
        override fun createFromParcel(parcel: Parcel): EntryItem {
            // Positional arguments must follow the write order: id, title, audio, image, content,
            // description, video, category, favorite, isSection, table.
            return EntryItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                TABLE.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<EntryItem?> {
            return arrayOfNulls(size)
        }
    }
}
